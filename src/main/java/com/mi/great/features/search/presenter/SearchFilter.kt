/*
 * Fixed set of search categories, each with a distinct integer id, from 0 for all categories to 7
 * for users.
 */
package com.mi.great.features.search.presenter

sealed class SearchFilter(val id: Int) {
    object AllFilter : SearchFilter(0)
    object TopicsFilter : SearchFilter(1)
    object ForumsFilter : SearchFilter(2)
    object ThreadsFilter : SearchFilter(3)
    object GuidesFilter : SearchFilter(4)
    object MessagesFilter : SearchFilter(5)
    object NewsFilter : SearchFilter(6)
    object UsersFilter : SearchFilter(7)
}
