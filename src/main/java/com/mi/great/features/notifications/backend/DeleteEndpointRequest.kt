/*
 * JSON body for the delete-endpoint call; Gson writes the field under the key installUUID.
 */
package com.mi.great.features.notifications.backend

import com.google.gson.annotations.SerializedName

data class DeleteEndpointRequest(
  @SerializedName("installUUID") private val installUUID: String
) {
  override fun toString() = "Delete(installUUID=$installUUID)"
}
