/*
 * Lets callers act on one post by its uuid string: fetch it as a Single, or upvote, record a view,
 * bookmark, and undo the upvote or bookmark as Completables. The class keeps no state besides the
 * source, so calls need no order.
 */
package com.mi.great.features.posts.data

import com.mi.great.features.feed.source.PostDataSource
import com.mi.great.features.blog.model.Post

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Each method forwards uuid to the PostDataSource call of the same name.
 */
class PostUuidGateway(private val postsContract: PostDataSource) {

    fun getPost(uuid: String): Single<Post> = postsContract.getPost(uuid)

    fun upvotePost(uuid: String): Completable = postsContract.upvotePost(uuid)

    fun recordView(uuid: String): Completable = postsContract.recordView(uuid)

    fun bookmarkPost(uuid: String): Completable = postsContract.bookmarkPost(uuid)

    fun removeUpvote(uuid: String): Completable = postsContract.removeUpvote(uuid)

    fun unbookmarkPost(uuid: String): Completable = postsContract.unbookmarkPost(uuid)
}
