/*
 * Request body that Gson writes as an object with a content field.
 */
package com.mi.great.features.comments.data

import com.google.gson.annotations.SerializedName

data class TextCommentRequest(@SerializedName("content") private val commentContent: String)
