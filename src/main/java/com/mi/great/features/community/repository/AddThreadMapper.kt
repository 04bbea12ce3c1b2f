package com.mi.great.features.community.repository

import com.mi.great.features.community.domain.Thread
import com.mi.great.features.community.network.dto.ThreadDto
import io.reactivex.functions.Function

/**
 * Convert the received new thread data from network as {@link ThreadDto}
 * to domain model object as {@link Thread}.
 */
internal object AddThreadMapper : Function<ThreadDto, Thread> {

    /**
     * Transform the received thread raw data [ThreadDto] from network to model object [Thread].
     *
     * @param thread The raw object [ThreadDto] containing the new thread as loaded from network.
     * @see [ThreadDto]
     *
     * @return The [Thread] object ready for display.
     */
    override fun apply(thread: ThreadDto): Thread {
        return thread.toDomain()
    }
}
