/*
 * Parses application/json into a MediaType once and returns that same instance to every caller.
 */
package com.mi.great.network

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

private val JSON_MEDIA_TYPE: MediaType = "application/json".toMediaType()

fun getJsonMediaType(): MediaType {
    return JSON_MEDIA_TYPE
}
