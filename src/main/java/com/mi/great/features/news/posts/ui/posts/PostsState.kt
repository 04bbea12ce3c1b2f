/*
 * States the presenter emits: Loading before each request, then the first page with the user's
 * registration, a later page alone, or the failure.
 */
package com.mi.great.features.news.posts.ui.posts

import com.mi.great.features.blog.model.PaginatedPosts
import com.mi.great.user.domain.UserRegistration

sealed class PostsState {
    object Loading : PostsState()
    data class FirstPageLoaded(val page: PaginatedPosts, val userRegistration: UserRegistration) : PostsState()
    data class NextPageLoaded(val page: PaginatedPosts) : PostsState()
    data class Error(val error: Throwable) : PostsState()
}
