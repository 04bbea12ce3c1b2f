package com.mi.great.features.posts.data

import com.mi.great.features.feed.source.PostDataSource
import com.mi.great.features.blog.model.PaginatedPosts

import io.reactivex.Single

class PostListGateway(private val postsContract: PostDataSource) {

    /**
     * The first two getPosts arguments are always null; only page, categoryId and tagId vary.
     */
    fun loadPosts(page: Int, categoryId: String?, tagId: String?): Single<PaginatedPosts> =
            postsContract.getPosts(null, null, page, categoryId, tagId)
}
