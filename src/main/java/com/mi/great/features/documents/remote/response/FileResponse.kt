/*
 * Holds the metadata of the file attached to a document, decoded by Gson. toFile copies each field
 * by name into a DocumentFile and changes no value, so the url and mimeType strings pass through
 * as sent.
 */
package com.mi.great.features.documents.remote.response

import com.google.gson.annotations.SerializedName
import com.mi.great.features.documents.model.DocumentFile

data class FileResponse(
        @SerializedName("uuid") var uuid: String,
        @SerializedName("createdAt") var createdAt: String,
        @SerializedName("name") var name: String,
        @SerializedName("mimeType") var mimeType: String,
        @SerializedName("url") var url: String,
        @SerializedName("role") var role: String
) {
    fun toFile() = DocumentFile(uuid = uuid,
            createdAt = createdAt,
            name = name,
            mimeType = mimeType,
            url = url,
            role = role)
}
