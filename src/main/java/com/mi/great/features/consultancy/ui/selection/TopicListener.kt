/*
 * Callback that the topic list calls with the topic a user tapped.
 */
package com.mi.great.features.consultancy.ui.selection

import com.mi.great.features.consultancy.domain.ConsultancyTopic

interface TopicListener {
    fun onTopicSelected(item: ConsultancyTopic)
}
