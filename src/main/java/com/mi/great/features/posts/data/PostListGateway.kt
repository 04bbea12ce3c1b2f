package com.mi.great.features.posts.data

import com.mi.great.features.feed.source.PostDataSource
import com.mi.great.features.blog.model.PaginatedPosts

import io.reactivex.Single

class PostListGateway(private val postsContract: PostDataSource) {

    /**
     * The first two getPosts arguments are always null; only page, userId and sortBy vary.
     */
    fun loadPosts(page: Int, userId: String?, sortBy: String?): Single<PaginatedPosts> =
            postsContract.getPosts(null, null, page, userId, sortBy)
}
