/*
 * Domain model of a document's stored file: its name, MIME type, URL and role.
 */
package com.mi.great.features.documents.model

data class DocumentFile(
    val uuid : String,
    val createdAt : String,
    val name : String,
    val mimeType : String,
    val url : String,
    val role : String
)
