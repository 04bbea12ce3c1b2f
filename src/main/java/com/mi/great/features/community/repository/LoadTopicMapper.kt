package com.mi.great.features.community.repository

import com.mi.great.features.community.domain.Topic
import com.mi.great.features.community.network.dto.TopicDto
import io.reactivex.functions.Function

/**
 * Convert received topic data {@link TopicDto} from the network to an object of
 * {@link Topic}
 */
internal object LoadTopicMapper : Function<TopicDto, Topic> {

    /**
     * Transform the loaded from network data topic [TopicDto] to domain model object [Topic].
     *
     * @param topic The data from network as [TopicDto]
     * @see [TopicDto]
     *
     * @return The [Topic] object ready  to be displayed in UI.
     */
    override fun apply(topic: TopicDto): Topic {
        return topic.toDomain()
    }
}
