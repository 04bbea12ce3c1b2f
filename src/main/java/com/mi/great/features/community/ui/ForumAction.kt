/*
 * Closed set of four argument-free actions, each a singleton object.
 */
package com.mi.great.features.community.ui

 sealed class ForumAction {
    object Refresh : ForumAction()
    object Retry : ForumAction()
    object Dismiss : ForumAction()
     object Close : ForumAction()
}
