/*
 * Pairs one page of documents with the paging metadata that describes it.
 */
package com.mi.great.features.documents.model

data class PaginatedDocuments(
    val pagination : DocumentsPagination,
    val data : List<Document>
)
