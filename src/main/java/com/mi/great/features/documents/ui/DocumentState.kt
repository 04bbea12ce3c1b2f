package com.mi.great.features.documents.ui

import com.mi.great.features.documents.model.Document
import com.mi.great.features.documents.model.PaginatedDocuments

/**
 * Documents state.
 *
 */
sealed class DocumentState {
    /**
     * Idle.
     */
    object Idle : DocumentState()

    /**
     * Data is loading.
     */
    object Loading : DocumentState()

    /**
     * Document has been created.
     *
     * @property document Newly-created document.
     */
    data class DocumentCreated(val document: Document) : DocumentState()

    /**
     * Document is loaded.
     *
     * @property document Requested document.
     */
    data class DocumentLoaded(
        private val document: Document
    ) : DocumentState()

    /**
     * Documents are loaded.
     *
     * @property paginatedDocuments Documents.
     */
    data class DocumentsLoaded(
        val paginatedDocuments: PaginatedDocuments
    ) : DocumentState()

    /**
     * Exception is thrown.
     *
     * @property error Throwable exception.
     */
    data class Error(
        private val error: Throwable
    ) : DocumentState()
}
