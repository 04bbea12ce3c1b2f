package com.mi.great.features.news

import com.mi.great.features.feed.model.PostPage
import com.mi.great.features.feed.remote.PostsApi
import f.a.l_2

class PagesRepository(private val backend: PostsApi) : PagesSource {
    /**
     * toPage is applied to each PostsApi response, so callers only ever see PostPage.
     */
    override fun getNewsPage(page: Int): l_2<PostPage> = backend.getNewsPage(page).n { response -> response.toPage() }
    override fun getGuidesPage(page: Int): l_2<PostPage> = backend.getGuidesPage(page).n { response -> response.toPage() }
}
