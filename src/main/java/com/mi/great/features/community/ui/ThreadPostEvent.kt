/*
 * Requests NewThreadPresenter handles: load the user's profile, post a thread directly, or screen
 * its title and content first.
 */
package com.mi.great.features.community.ui

sealed class ThreadPostEvent {
    object LoadRegisteredUser : ThreadPostEvent()
    data class AddThread(val topicUuid : String , val threadTitle: String , val threadDescription: String) : ThreadPostEvent()
    data class CheckForBannedWords(val topicUuid : String , val title :String , val content : String) : ThreadPostEvent()
}
