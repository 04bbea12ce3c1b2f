/*
 * User actions on profiles and friend requests: loading a profile by uuid or mail, answering a
 * request by its uuid, or sending one with an attached message.
 */
package com.mi.great.features.friendship.ui

sealed class FriendshipIntent {
    data class LoadProfileByUuid(val uuid: String) : FriendshipIntent()
    data class LoadProfileByMail(val mail: String? = null) : FriendshipIntent()
    data class AcceptFriendRequest(val friendRequestUuid: String) : FriendshipIntent()
    data class DenyFriendRequest(val friendRequestUuid: String) : FriendshipIntent()
    data class BlockFriendRequest(val friendRequestUuid: String) : FriendshipIntent()
    data class FriendshipRequestByUuid(val profileUuid: String, val attachedMessage: String) : FriendshipIntent()
}
