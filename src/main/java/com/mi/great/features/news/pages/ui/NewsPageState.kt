/*
 * States the news list can be in: loading, failed with its cause, or a page of posts together with
 * the user registration, with page 1 and later pages as distinct types.
 */
package com.mi.great.features.news.pages.ui

import com.mi.great.features.feed.model.PostPage
import com.mi.great.user.domain.UserRegistration

sealed class NewsPageState {
    object Loading : NewsPageState()
    data class Error(val error: Throwable) : NewsPageState()

    data class FirstPageLoaded(
        val page: PostPage,
        val user: UserRegistration
    ) : NewsPageState()

    data class NextPageLoaded(
        val page: PostPage,
        val user: UserRegistration
    ) : NewsPageState()
}
