/*
 * States ForumPresenter sets: Loading first, then ForumLoaded with the forum, or Error.
 */
package com.mi.great.features.community.ui

import com.mi.great.features.community.domain.Forum

sealed class ForumState {

    data class Error(val error: Throwable) : ForumState()
    object Loading : ForumState()
    data class ForumLoaded(val forum: Forum) : ForumState()
}
