/*
 * Mutable holder of a Pagination2 and an untyped list, with hand-written value equality and
 * hashing over both fields.
 */
package com.mi.great.features.payments.domain

import com.mi.great.features.payments.network.response.Pagination2

class PaginatedPayments {
    var pagination: Pagination2? = null
    /**
     * The list is untyped, so equality depends on each element's own equals.
     */
    var data: List<*>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaginatedPayments) return false

        if (pagination != other.pagination) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields hash as 0, so an instance with both fields null hashes to 0.
        var result = pagination?.hashCode() ?: 0
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PaginatedPayments(pagination=$pagination, data=$data)"
    }
}
