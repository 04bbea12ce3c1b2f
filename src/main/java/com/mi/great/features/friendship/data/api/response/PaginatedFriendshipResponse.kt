/*
 * Holds one page of friendships. Each FriendshipResponse in data is converted in order, and the
 * deserialized Pagination is reused as it is.
 */
package com.mi.great.features.friendship.data.api.response

import com.google.gson.annotations.SerializedName
import com.mi.great.features.friendship.domain.PaginatedFriendship
import com.mi.great.features.friendship.domain.Pagination

class PaginatedFriendshipResponse {

    @SerializedName("pagination")
    private lateinit var pagination: Pagination
    @SerializedName("data")
    private lateinit var data: List<FriendshipResponse>

    fun toPaginatedFriendship() = PaginatedFriendship(data.map { it.toFriendship() }, pagination)
}
