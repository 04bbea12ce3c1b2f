/*
 * Events ForumPresenter accepts; LoadForum carries the identifier of the forum to fetch.
 */
package com.mi.great.features.community.ui

sealed class ForumEvent {
    data class LoadForum(val forumUuid: String ) : ForumEvent()
}
