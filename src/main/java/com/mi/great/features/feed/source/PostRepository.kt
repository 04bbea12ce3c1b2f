/*
 * Implements PostDataSource by handing each call to PostApiClient. Mutations return the backend
 * Completable unchanged. Reads turn network responses into domain models through two stateless
 * RxJava Function objects, and errors from the backend pass through map untouched.
 */
package com.mi.great.features.feed.source

import com.mi.great.features.blog.model.PaginatedPosts
import com.mi.great.features.blog.model.Post
import com.mi.great.features.blog.network.PaginatedPostsResponse
import com.mi.great.features.blog.network.PostApiClient
import com.mi.great.features.blog.network.PostResponse
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function

class PostRepository(
    private val backend: PostApiClient
) : PostDataSource {

    override fun bookmarkPost(uuid: String): Completable {
        return backend.addBookmark(uuid)
    }

    override fun unbookmarkPost(uuid: String): Completable {
        return backend.removeBookmark(uuid)
    }

    override fun upvotePost(uuid: String): Completable {
        return backend.addUpvote(uuid)
    }

    override fun removeUpvote(uuid: String): Completable {
        return backend.removeUpvote(uuid)
    }

    override fun recordView(uuid: String): Completable {
        return backend.recordView(uuid)
    }

    override fun getPost(uuid: String): Single<Post> {
        return backend.getPost(uuid)
            .map(PostToDomainMapper)
    }

    override fun getPosts(
        country: String?,
        language: String?,
        page: Int,
        categoryId: String?,
        tagId: String?
    ): Single<PaginatedPosts> {
        // Always requests the news type; page is the third argument here but the last one in the
        // backend call.
        return backend.getPosts(country, language, "news", categoryId, tagId, page)
            .map(PostsPageToDomainMapper)
    }

    /**
     * One object serves every getPost call and converts the response through PostResponse.toPost.
     */
    private object PostToDomainMapper : Function<PostResponse, Post> {
        override fun apply(post: PostResponse): Post {
            return post.toPost()
        }
    }

    /**
     * Converts a whole response page through toPaginatedPosts on each successful emission.
     */
    private object PostsPageToDomainMapper : Function<PaginatedPostsResponse, PaginatedPosts> {
        override fun apply(response: PaginatedPostsResponse): PaginatedPosts {
            return response.toPaginatedPosts()
        }
    }
}
