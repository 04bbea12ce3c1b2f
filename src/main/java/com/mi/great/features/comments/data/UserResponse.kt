package com.mi.great.features.comments.data

import com.google.gson.annotations.SerializedName
import com.mi.great.features.comments.model.CommentAuthor

class UserResponse {
    @SerializedName("uuid")
    private lateinit var uuid: String
    @SerializedName("firstname")
    private lateinit var firstName: String
    @SerializedName("lastname")
    private lateinit var lastName: String
    @SerializedName("profilePic")
    private lateinit var profilePicture: String

    fun toDomain() = CommentAuthor(
            uuid,
            firstName,
            lastName,
            if (::profilePicture.isInitialized) profilePicture else ""
    )
}
