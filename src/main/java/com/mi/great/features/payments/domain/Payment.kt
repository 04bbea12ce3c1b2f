/*
 * Mutable record of a payment: its amount, transaction id, timestamps and the linked
 * ConsultancyParticipant and Consultancy. equals, hashCode and toString each cover all eight
 * fields in the same order. A field added later has to go into all three, or equal payments could
 * hash differently.
 */
package com.mi.great.features.payments.domain

import com.mi.great.features.consultancy.domain.Consultancy
import com.mi.great.features.consultancy.domain.ConsultancyParticipant
import org.threeten.bp.OffsetDateTime

class Payment {
    var uuid: String? = null
    var type: String? = null
    var amount: Float = 0.0f
    var transactionId: String? = null
    var createdAt: OffsetDateTime? = null
    var updatedAt: OffsetDateTime? = null
    var user: ConsultancyParticipant? = null
    var entity: Consultancy? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Payment) return false

        if (uuid != other.uuid) return false
        if (type != other.type) return false
        // compareTo gives a total order on floats, which keeps this test consistent with
        // amount.hashCode() below.
        if (amount.compareTo(other.amount) != 0) return false
        if (transactionId != other.transactionId) return false
        // OffsetDateTime equality compares the local date-time and the offset, so the same instant
        // written with different offsets is unequal.
        if (createdAt != other.createdAt) return false
        if (updatedAt != other.updatedAt) return false
        if (user != other.user) return false
        if (entity != other.entity) return false

        return true
    }

    override fun hashCode(): Int {
        // Each field is folded in with the multiplier 31 and nulls count as 0, matching the fields
        // tested in equals.
        var result = uuid?.hashCode() ?: 0
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + amount.hashCode()
        result = 31 * result + (transactionId?.hashCode() ?: 0)
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + (updatedAt?.hashCode() ?: 0)
        result = 31 * result + (user?.hashCode() ?: 0)
        result = 31 * result + (entity?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Payment(uuid=$uuid, type=$type, amount=$amount, transactionId=$transactionId, createdAt=$createdAt, updatedAt=$updatedAt, user=$user, entity=$entity)"
    }

}
