package com.mi.great.features.documents.remote.response

import com.google.gson.annotations.SerializedName
import com.mi.great.features.documents.model.Document
import com.mi.great.features.documents.model.toDocumentType

/**
 * Gson sets these fields without Kotlin's null checks. Only validator is declared nullable.
 */
data class DocumentResponse(
        @SerializedName("uuid") var uuid: String,
        @SerializedName("type") var type: String,
        @SerializedName("validatedAt") var validatedAt: String,
        @SerializedName("createdAt") var createdAt: String,
        @SerializedName("updatedAt") var updatedAt: String,
        @SerializedName("validator") var validator: ValidatorResponse?,
        @SerializedName("file") var file: FileResponse
) {
    /**
     * A missing validator maps to a null validator rather than an error.
     */
    fun toDocument() = Document(uuid = uuid,
            type = type.toDocumentType(),
            validatedAt = validatedAt,
            createdAt = createdAt,
            updatedAt = updatedAt,
            validator = validator?.toValidator(),
            file = file.toFile())
}
