/*
 * Pairs a person profile with an optional friend request and defines status and sent-direction
 * tags; ReceivedFriendship and SentFriendship rewrap an existing friendship as distinct subtypes.
 */
package com.mi.great.features.friendship.domain

open class Friendship(
  val personProfile: PersonProfile,
  val friendRequest: FriendRequest?
) {
  sealed class Status(private val status: String) {
    object Pending : Status("pending")
    object Accepted : Status("accepted")
    object Denied : Status("denied")
    object NotSet : Status("notSet")
  }

  sealed class UiConfiguration(private val status: String) {
    object SentFromMe : UiConfiguration("sentFromMe")
    object SentFromOther : UiConfiguration("sentFromOther")
    object NotSet : UiConfiguration("notSet")
  }

  /**
   * friendRequest may be null, and the subclass shares the same profile and request objects.
   */
  class ReceivedFriendship(friendship: Friendship) : Friendship(friendship.personProfile, friendship.friendRequest)

  class SentFriendship(friendship: Friendship) : Friendship(friendship.personProfile, friendship.friendRequest)
}
