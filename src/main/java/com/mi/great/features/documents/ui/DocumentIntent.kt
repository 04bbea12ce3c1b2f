package com.mi.great.features.documents.ui

import android.net.Uri
import com.mi.great.features.documents.model.Document
import com.mi.great.features.documents.model.DocumentType

/**
 * Documents intents.
 *
 */
sealed class DocumentIntent {
    /**
     * Get all documents.
     *
     * @property page Page's number.
     */
    data class GetDocuments(val page: Int) : DocumentIntent()

    /**
     * Create a new document.
     *
     * @property filePath Path to file.
     * @property documentType Document's type.
     */
    data class CreateDocument(val filePath: Uri, val documentType: DocumentType) : DocumentIntent()

    /**
     * Get a document.
     *
     * @property documentUuid Document's UUID.
     */
    data class GetDocument(
        var documentUuid: String? = null
    ) : DocumentIntent()

    /**
     * Update a document.
     *
     * @property filePath Path to file.
     * @property document Document to update.
     */
    data class UpdateDocument(
        val filePath: Uri,
        val document: Document
    ) : DocumentIntent()

    /**
     * Delete a document.
     *
     * @property documentUuid Document's UUID.
     */
    data class DeleteDocument(
        var documentUuid: String? = null
    ) : DocumentIntent()
}
