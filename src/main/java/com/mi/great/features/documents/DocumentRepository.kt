package com.mi.great.features.documents

import com.mi.great.features.documents.model.Document
import com.mi.great.features.documents.model.PaginatedDocuments
import com.mi.great.features.documents.remote.request.DocumentRequest
import f.a.b_2
import f.a.l_2

/**
 * Document operations. Create, get and update yield the domain Document, while delete yields only
 * completion.
 */
interface DocumentRepository {
    fun createDocument(documentRequest: DocumentRequest): l_2<Document>
    fun getDocument(documentUuid:String): l_2<Document>
    fun updateDocument(documentUuid:String,documentRequest: DocumentRequest): l_2<Document>
    fun deleteDocument(documentUuid:String): b_2
    fun getDocuments(page:Int): l_2<PaginatedDocuments>
}
