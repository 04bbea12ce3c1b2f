package com.mi.great.util

/**
 * Turns a `when` into an expression, so the compiler demands a branch for every subtype.
 */
val <T> T.exhaustive: T
    get() = this

/**
 * The same for a `when` passed in: the value is returned unchanged.
 */
fun <T> exhaustive(value: T): T = value
