/*
 * States NewThreadPresenter sets: Loading before each request, then ThreadUploaded with a
 * first-post flag, Error with its cause, or CheckFailed without one.
 */
package com.mi.great.features.community.ui

import com.mi.great.features.community.domain.Thread

sealed class ThreadPostState {

    data class ThreadUploaded(val thread : Thread , val isFirstPost: Boolean) : ThreadPostState()

    data class Error(val error: Throwable) : ThreadPostState()

    object Loading : ThreadPostState()

    data class UserProfileLoaded(val name: String, val profilePic: String?) : ThreadPostState()

    object UserUnregistered : ThreadPostState()

    object CheckFailed  : ThreadPostState()
}
