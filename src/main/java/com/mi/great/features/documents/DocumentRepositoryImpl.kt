package com.mi.great.features.documents

import com.mi.great.features.documents.model.Document
import com.mi.great.features.documents.model.PaginatedDocuments
import com.mi.great.features.documents.remote.DocumentRemoteSource
import com.mi.great.features.documents.remote.request.DocumentRequest
import com.mi.great.features.documents.remote.response.DocumentResponse
import com.mi.great.features.documents.remote.response.PaginatedDocumentsResponse
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function

class DocumentRepositoryImpl(private val backend: DocumentRemoteSource) : DocumentRepository {

    override fun createDocument(documentRequest: DocumentRequest): Single<Document> = backend.createDocument(documentRequest).map(DocumentCreateMapper)

    override fun getDocument(documentUuid:String): Single<Document> = backend.getDocument(documentUuid).map(DocumentGetMapper)

    override fun updateDocument(documentUuid:String,documentRequest: DocumentRequest): Single<Document> = backend.updateDocument(documentUuid, documentRequest).map(DocumentUpdateMapper)

    override fun deleteDocument(documentUuid: String): Completable = backend.deleteDocument(documentUuid)

    override fun getDocuments(page: Int): Single<PaginatedDocuments> = backend.listDocuments(page).map(DocumentsPageMapper)

    /**
     * Stateless singleton objects, so one instance of each mapper is shared by every call.
     */
    private object DocumentsPageMapper : Function<PaginatedDocumentsResponse, PaginatedDocuments> {
        override fun apply(it: PaginatedDocumentsResponse): PaginatedDocuments = it.toPaginatedDocuments()
    }

    private object DocumentCreateMapper : Function<DocumentResponse, Document> {
        override fun apply(it: DocumentResponse): Document = it.toDocument()
    }

    private object DocumentGetMapper : Function<DocumentResponse, Document> {
        override fun apply(it: DocumentResponse): Document = it.toDocument()
    }

    private object DocumentUpdateMapper : Function<DocumentResponse, Document> {
        override fun apply(it: DocumentResponse): Document = it.toDocument()
    }
}
