/*
 * Closed set of four roles, each a singleton holding its lowercase string.
 */
package com.mi.great.features.friendship.domain

sealed class Role(val role: String) {

    object User : Role("user")
    object Moderator : Role("moderator")
    object Admin : Role("admin")
    object Consultant : Role("consultant")
}
