package com.mi.great.network

import i.y

/**
 * Parsed once and reused; refreshToken sends its body with this type.
 */
private val JSON_MEDIA_TYPE: y = y.c.b("application/json")

fun getJsonMediaType(): y {
    return JSON_MEDIA_TYPE
}
