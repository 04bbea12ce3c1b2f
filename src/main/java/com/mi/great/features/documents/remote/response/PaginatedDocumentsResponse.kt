/*
 * Wraps one page of the list reply, with its paging metadata and that page's documents.
 */
package com.mi.great.features.documents.remote.response

import com.google.gson.annotations.SerializedName
import com.mi.great.features.documents.model.PaginatedDocuments

data class PaginatedDocumentsResponse(
        @SerializedName("pagination") var pagination: DocumentsPaginationResponse,
        @SerializedName("data") var data: List<DocumentResponse>
) {
    /**
     * Documents keep the server's order, and an empty data list gives an empty list.
     */
    fun toPaginatedDocuments() = PaginatedDocuments(
            pagination = pagination.toPagination(),
            data = data.map { it.toDocument() }
    )
}
