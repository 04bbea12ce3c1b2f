/*
 * Request body that Gson serializes to a JSON object with a single message string.
 */
package com.mi.great.features.friendship.data.api.request

import com.google.gson.annotations.SerializedName

data class FriendshipRequest constructor(@SerializedName("message") private val message : String)
