package com.mi.great.features.documents.model

sealed class DocumentType(val value: String) {
    object PersonalId : DocumentType("personal-id")
    object Passport : DocumentType("passport")
    object DriverLicense : DocumentType("driver-license")
    object Visa : DocumentType("visa")
    object JobAgreement : DocumentType("job-agreement")
    object Citizenship : DocumentType("citizenship")
}
