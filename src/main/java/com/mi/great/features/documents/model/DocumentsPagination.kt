/*
 * Paging metadata for one page of documents, carried with its list in PaginatedDocuments.
 */
package com.mi.great.features.documents.model

data class DocumentsPagination(
    val count : Int,
    val page : Int,
    val pagelen : Int,
    val pageCount : Int,
    val prevPage : Int,
    val nextPage : Int
)
