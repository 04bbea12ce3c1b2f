package com.mi.great.util

object ViewUtils {
    /**
     * Makes the `when` passed in an expression, so the compiler requires every case; the value is
     * returned unchanged.
     */
    fun <T> wrap(value: T): T = value
}
