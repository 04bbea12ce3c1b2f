package com.mi.great.features.friendship.ui

import com.mi.great.features.friendship.domain.Friendship
import com.mi.great.user.domain.UserRegistration

sealed class ProfileState {
    object ProfileLoading : ProfileState()                                  // Loading a public profile
    data class PublicProfileLoaded(val profile: Friendship, val user: UserRegistration) : ProfileState() // A Public profile is ready to be shown
    /**
     * Distinct from ProfileLoading: nothing is pending and nothing is shown.
     */
    object ProfileIdle: ProfileState()                                      // Nothing to be shown
    data class FriendshipSent(val profile: Friendship) : ProfileState()     // Friend request successfully sent to the remote user
    /**
     * Carries the failure of any profile load or friend-request action.
     */
    data class Error(val error: Throwable) : ProfileState()
}
