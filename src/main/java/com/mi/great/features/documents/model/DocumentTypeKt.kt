/*
 * Parses a document type key into its DocumentType singleton by exact, case-sensitive match. Any
 * unlisted string, such as "Passport" with a capital letter, falls back to PersonalId instead of
 * failing.
 */
package com.mi.great.features.documents.model

import com.mi.great.util.exhaustive

fun String.toDocumentType(): DocumentType = exhaustive(
    when (this) {
        "personal-id" -> DocumentType.PersonalId
        "passport" -> DocumentType.Passport
        "driver-license" -> DocumentType.DriverLicense
        "visa" -> DocumentType.Visa
        "job-agreement" -> DocumentType.JobAgreement
        "citizenship" -> DocumentType.Citizenship
        else -> DocumentType.PersonalId
    }
)
