/*
 * Gson encodes this body for create and update as a JSON object with type and fileUuid.
 */
package com.mi.great.features.documents.remote.request

import com.google.gson.annotations.SerializedName

data class DocumentRequest(
        @SerializedName("type") val type: String,
        @SerializedName("fileUuid") val fileUuid: String
)
