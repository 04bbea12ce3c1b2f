/*
 * Presenter requests: restart at page one with filters, or load the next page.
 */
package com.mi.great.features.news.posts.ui.posts

sealed class PostsEvent {
    data class LoadFirstPage(val categoryId: String?, val tagId: String?) : PostsEvent()
    object LoadNextPage : PostsEvent()
}
