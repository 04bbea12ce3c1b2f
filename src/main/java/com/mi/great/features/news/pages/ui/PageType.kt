/*
 * Which of the two lists, news or guides, a pages screen loads.
 */
package com.mi.great.features.news.pages.ui

sealed class PageType {
    object News : PageType()
    object Guides : PageType()
}
