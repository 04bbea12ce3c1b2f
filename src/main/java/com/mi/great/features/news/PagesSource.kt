package com.mi.great.features.news

import com.mi.great.features.feed.model.PostPage
import f.a.l_2

/**
 * Lets PagesInteractor depend on this contract rather than on PostsApi.
 */
interface PagesSource {
    fun getNewsPage(page: Int): l_2<PostPage>
    fun getGuidesPage(page: Int): l_2<PostPage>
}
