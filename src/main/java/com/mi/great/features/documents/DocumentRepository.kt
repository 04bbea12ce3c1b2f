/*
 * Declares the document operations the feature uses: create, read, update and delete by UUID as Rx
 * results, plus listing documents one page at a time by page number.
 */
package com.mi.great.features.documents

import com.mi.great.features.documents.model.Document
import com.mi.great.features.documents.model.PaginatedDocuments
import com.mi.great.features.documents.remote.request.DocumentRequest
import io.reactivex.Completable
import io.reactivex.Single

interface DocumentRepository {
    fun createDocument(documentRequest: DocumentRequest): Single<Document>
    fun getDocument(documentUuid:String): Single<Document>
    fun updateDocument(documentUuid:String,documentRequest: DocumentRequest): Single<Document>
    fun deleteDocument(documentUuid:String): Completable
    fun getDocuments(page:Int): Single<PaginatedDocuments>
}
