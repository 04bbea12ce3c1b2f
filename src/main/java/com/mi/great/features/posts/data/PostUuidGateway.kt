package com.mi.great.features.posts.data

import com.mi.great.features.feed.source.PostDataSource
import com.mi.great.features.blog.model.Post

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Each method forwards uuid to a differently named PostDataSource call: update upvotes, refresh
 * follows, fetch bookmarks, delete removes the upvote, save unbookmarks.
 */
class PostUuidGateway(private val postsContract: PostDataSource) {

    fun observePost(uuid: String): Single<Post> = postsContract.getPost(uuid)

    fun updatePost(uuid: String): Completable = postsContract.upvotePost(uuid)

    fun refreshPost(uuid: String): Completable = postsContract.followPost(uuid)

    fun fetchPost(uuid: String): Completable = postsContract.bookmarkPost(uuid)

    fun deletePost(uuid: String): Completable = postsContract.removeUpvote(uuid)

    fun savePost(uuid: String): Completable = postsContract.unbookmarkPost(uuid)
}
