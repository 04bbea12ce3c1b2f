/*
 * Position and totals reported along with one loaded page of comments.
 */
package com.mi.great.features.comments.model

data class CommentPagination(
    val totalComments: Int,
    val currentPage: Int,
    val totalPages: Int
)
