/*
 * Domain model of a document: its type, string timestamps, attached file, and nullable validation
 * details.
 */
package com.mi.great.features.documents.model

data class Document(
    val uuid : String,
    val type : DocumentType,
    val validatedAt : String?,
    val createdAt : String,
    val updatedAt : String,
    val validator : Validator?,
    val file : DocumentFile
)
