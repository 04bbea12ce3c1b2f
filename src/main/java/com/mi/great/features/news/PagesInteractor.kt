/*
 * Forwards news and guides page requests unchanged to the injected PagesSource and returns its
 * Single streams as they are.
 */
package com.mi.great.features.news

import com.mi.great.features.feed.model.PostPage
import io.reactivex.Single

class PagesInteractor(private val pagesContract: PagesSource) {
    fun getGuidesPage(page: Int): Single<PostPage> = pagesContract.getGuidesPage(page)
    fun getNewsPage(page: Int): Single<PostPage> = pagesContract.getNewsPage(page)
}
