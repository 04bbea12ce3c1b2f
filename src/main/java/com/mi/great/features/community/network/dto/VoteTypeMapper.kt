package com.mi.great.features.community.network.dto

import com.mi.great.features.community.domain.VoteType

// Anything other than the upvote name counts as a downvote.
fun toVoteType(value: String?): VoteType {
    // This is an exact, case-sensitive match on the enum constant's name.
    return if (value == VoteType.Upvote.name) {
        VoteType.Upvote
    } else {
        VoteType.Downvote
    }
}
