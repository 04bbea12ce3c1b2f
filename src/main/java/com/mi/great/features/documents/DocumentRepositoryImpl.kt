package com.mi.great.features.documents

import com.mi.great.features.documents.model.Document
import com.mi.great.features.documents.model.PaginatedDocuments
import com.mi.great.features.documents.remote.DocumentRemoteSource
import com.mi.great.features.documents.remote.request.DocumentRequest
import com.mi.great.features.documents.remote.response.DocumentResponse
import com.mi.great.features.documents.remote.response.PaginatedDocumentsResponse
import f.a.b_2
import f.a.l_2
import f.a.s.f_2

class DocumentRepositoryImpl(private val backend: DocumentRemoteSource) : DocumentRepository {

    override fun createDocument(documentRequest: DocumentRequest): l_2<Document> = backend.createDocument(documentRequest).n(DocumentCreateMapper)

    override fun getDocument(documentUuid:String): l_2<Document> = backend.getDocument(documentUuid).n(DocumentGetMapper)

    override fun updateDocument(documentUuid:String,documentRequest: DocumentRequest): l_2<Document> = backend.updateDocument(documentUuid, documentRequest).n(DocumentUpdateMapper)

    override fun deleteDocument(documentUuid: String): b_2 = backend.deleteDocument(documentUuid)

    override fun getDocuments(page: Int): l_2<PaginatedDocuments> = backend.getDocuments(page).n(DocumentsPageMapper)

    /**
     * The mappers are objects, so each call reuses a single instance instead of allocating a
     * lambda.
     */
    private object DocumentsPageMapper : f_2<PaginatedDocumentsResponse, PaginatedDocuments> {
        override fun a(it: PaginatedDocumentsResponse): PaginatedDocuments = it.toDomain()
    }

    /**
     * Create, get and update each use their own mapper, although all three perform the same
     * conversion.
     */
    private object DocumentCreateMapper : f_2<DocumentResponse, Document> {
        override fun a(it: DocumentResponse): Document = it.toDomain()
    }

    private object DocumentGetMapper : f_2<DocumentResponse, Document> {
        override fun a(it: DocumentResponse): Document = it.toDomain()
    }

    private object DocumentUpdateMapper : f_2<DocumentResponse, Document> {
        override fun a(it: DocumentResponse): Document = it.toDomain()
    }
}
