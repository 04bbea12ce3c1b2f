package com.mi.great.features.posts.data

import com.mi.great.features.feed.source.PostDataSource
import com.mi.great.features.blog.model.Post

import f.a.l_2

import f.a.b_2

/**
 * Each method forwards uuid to a differently named PostDataSource call: update upvotes, refresh
 * follows, fetch bookmarks, delete removes the upvote, save unbookmarks.
 */
class PostUuidGateway(private val postsContract: PostDataSource) {

    fun observePost(uuid: String): l_2<Post> = postsContract.getPost(uuid)

    fun updatePost(uuid: String): b_2 = postsContract.upvotePost(uuid)

    fun refreshPost(uuid: String): b_2 = postsContract.followPost(uuid)

    fun fetchPost(uuid: String): b_2 = postsContract.bookmarkPost(uuid)

    fun deletePost(uuid: String): b_2 = postsContract.removeUpvote(uuid)

    fun savePost(uuid: String): b_2 = postsContract.unbookmarkPost(uuid)
}
