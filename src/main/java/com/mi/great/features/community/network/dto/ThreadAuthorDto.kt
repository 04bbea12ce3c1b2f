package com.mi.great.features.community.network.dto

import com.google.gson.annotations.SerializedName
import com.mi.great.features.community.domain.Thread

class ThreadAuthorDto(
    @SerializedName("uuid")
    val uuid: String,
    @SerializedName("firstname")
    val firstname: String,
    @SerializedName("lastname")
    val lastname: String,
    @SerializedName("profilePic")
    val profilePic: String
) {
    /**
     * The four String fields are passed by position, so changing their order would compile but mix
     * up names and ids.
     */
    fun toDomain(): Thread.ThreadAuthor {
        return Thread.ThreadAuthor(
            uuid,
            firstname,
            lastname,
            profilePic
        )
    }

}
