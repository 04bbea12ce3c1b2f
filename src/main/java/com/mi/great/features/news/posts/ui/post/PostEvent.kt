/*
 * Actions on a single post, each naming the post by its uuid: load it, bookmark or unbookmark it,
 * vote it up or down, or record a view.
 */
package com.mi.great.features.news.posts.ui.post

sealed class PostEvent {
    data class LoadPost(val uuid: String) : PostEvent()
    data class BookmarkPost(val uuid: String) : PostEvent()
    data class UnbookmarkPost(val uuid: String) : PostEvent()
    data class UpvotePost(val uuid: String) : PostEvent()
    data class DownvotePost(val uuid: String) : PostEvent()
    data class ViewPost(val uuid: String) : PostEvent()
}
