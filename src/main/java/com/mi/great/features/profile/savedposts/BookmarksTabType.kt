/*
 * Names the three bookmark tabs; each key is the string the screen stores and reads in its
 * arguments.
 */
package com.mi.great.features.profile.savedposts

sealed class BookmarksTabType(val key: String) {
    object PostsTab : BookmarksTabType("posts")
    object TopicTab : BookmarksTabType("topic")
    object ThreadTab : BookmarksTabType("thread")
}
