/*
 * States for one topic: loading, the loaded Topic, or the Throwable that failed it.
 */
package com.mi.great.features.community.ui

import com.mi.great.features.community.domain.Topic

sealed class TopicState {
    data class TopicLoaded(val topic: Topic) : TopicState()
    data class Error(val error: Throwable) : TopicState()
    object TopicLoading : TopicState()
}
