package com.mi.great.features.news

import com.mi.great.features.feed.model.PostPage
import f.a.l_2

/**
 * Passes page through unchanged without checking it.
 */
class PagesInteractor(private val pagesContract: PagesSource) {
    fun getGuidesPage(page: Int): l_2<PostPage> = pagesContract.getGuidesPage(page)
    fun getNewsPage(page: Int): l_2<PostPage> = pagesContract.getNewsPage(page)
}
