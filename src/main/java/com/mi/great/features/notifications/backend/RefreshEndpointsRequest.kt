/*
 * JSON body for the refresh-endpoints call; it pairs the install id with the FCM token under the
 * keys installUUID and token.
 */
package com.mi.great.features.notifications.backend

import com.google.gson.annotations.SerializedName

data class RefreshEndpointsRequest(
  @SerializedName("installUUID") private val installUUID: String,
  @SerializedName("token") private val token: String
) {
  override fun toString() = "Refresh(installUUID=$installUUID, token=$token)"
}
