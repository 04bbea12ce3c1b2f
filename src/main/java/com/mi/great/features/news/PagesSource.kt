/*
 * Loads one page of news or guide posts, by page number, as a Single.
 */
package com.mi.great.features.news

import com.mi.great.features.feed.model.PostPage
import io.reactivex.Single

interface PagesSource {
    fun getNewsPage(page: Int): Single<PostPage>
    fun getGuidesPage(page: Int): Single<PostPage>
}
