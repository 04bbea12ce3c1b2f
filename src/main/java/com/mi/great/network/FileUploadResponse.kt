/*
 * Gson target for the body returned by the file upload endpoint; uuid and url are lateinit, so
 * reading either one when the JSON lacked it throws.
 */
package com.mi.great.network

import com.google.gson.annotations.SerializedName

import org.threeten.bp.OffsetDateTime

class FileUploadResponse {
    @SerializedName("uuid")
    lateinit var uuid: String

    @SerializedName("createdAt")
    var createdAt: OffsetDateTime? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("mimeType")
    var mimeType: String? = null

    @SerializedName("url")
    lateinit var url: String

    @SerializedName("role")
    var role: String? = null
}
