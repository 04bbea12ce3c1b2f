/*
 * Request body with the new profile picture string under profilePic.
 */
package com.mi.great.user.request

import com.google.gson.annotations.SerializedName

data class ChangeProfileImageRequest(@SerializedName("profilePic") private val profilePic: String)
