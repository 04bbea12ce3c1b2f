package com.mi.great.features.feed.source

import com.mi.great.features.blog.model.PaginatedPosts
import com.mi.great.features.blog.model.Post
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Mutations complete without a value; reads emit domain models through Single.
 */
interface PostDataSource {
    fun bookmarkPost(uuid: String): Completable
    fun unbookmarkPost(uuid: String): Completable
    fun upvotePost(uuid: String): Completable
    fun removeUpvote(uuid: String): Completable
    fun recordView(uuid: String): Completable

    fun getPost(uuid: String): Single<Post>
    /**
     * Country, language, categoryId and tagId may be null; page selects which page of results.
     */
    fun getPosts(
        country: String?,
        language: String?,
        page: Int,
        categoryId: String?,
        tagId: String?
    ): Single<PaginatedPosts>
}
