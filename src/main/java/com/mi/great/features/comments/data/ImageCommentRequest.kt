/*
 * Request body that Gson writes as an object with an attachment field.
 */
package com.mi.great.features.comments.data

import com.google.gson.annotations.SerializedName

data class ImageCommentRequest(@SerializedName("attachment") private val commentAttachment: String)
