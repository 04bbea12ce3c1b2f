package com.mi.great.util

/**
 * Makes the receiver (typically a `when`) an expression, so the compiler requires every case to be
 * handled. The value is returned unchanged.
 */
fun <T> T.validate(): T = this
