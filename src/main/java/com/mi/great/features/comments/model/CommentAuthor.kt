/*
 * Author data for a comment; CommentsUseCase compares uuid with the user id to decide ownership.
 */
package com.mi.great.features.comments.model

data class CommentAuthor(
    val uuid: String,
    val firstname: String?,
    val lastname: String?,
    val profilePic: String?
)
