/*
 * Holds the states the post screen can be in: loading, a post loaded with its user, an action
 * done, or an error.
 */
package com.mi.great.features.news.posts.ui.post

import com.mi.great.features.blog.model.Post
import com.mi.great.user.domain.UserRegistration

sealed class PostState {
    object PostStateLoading : PostState()

    data class PostLoaded(val post: Post, val user: UserRegistration) : PostState()

    object PostStateDone : PostState()


    data class Error(val error: Throwable) :
        PostState()
}
