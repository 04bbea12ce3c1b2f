/*
 * Body for editing a comment, written as an object with content.
 */
package com.mi.great.features.comments.data

import com.google.gson.annotations.SerializedName

data class UpdateCommentContentRequest(@SerializedName("content") private val commentContent: String)
