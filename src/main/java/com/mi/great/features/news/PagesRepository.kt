package com.mi.great.features.news

import com.mi.great.features.feed.model.PostPage
import com.mi.great.features.feed.remote.PostsApi
import io.reactivex.Single

class PagesRepository(private val backend: PostsApi) : PagesSource {
    /**
     * toDomain is applied to each PostsApi response, so callers only ever see PostPage.
     */
    override fun getNewsPage(page: Int): Single<PostPage> = backend.fetchNewsPage(page).map { response -> response.toDomain() }
    override fun getGuidesPage(page: Int): Single<PostPage> = backend.fetchGuidesPage(page).map { response -> response.toDomain() }
}
