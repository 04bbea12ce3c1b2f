package com.mi.great.features.feed.remote

import com.google.gson.annotations.SerializedName
import com.mi.great.features.blog.model.Author

class RemoteAuthor {
    @SerializedName("uuid")
    private lateinit var uuid: String
    @SerializedName("name")
    private lateinit var name: String
    @SerializedName("source")
    private lateinit var source: String
    @SerializedName("picture")
    private lateinit var picture: String
    @SerializedName("counts")
    private lateinit var counts: RemoteAuthorCounts

    /**
     * Throws if uuid, name, picture or counts never arrived, because reading an unset lateinit
     * fails; source is not read here, so its absence does no harm.
     */
    fun toDomain(): Author {
        return Author(
            uuid = uuid,
            name = name,
            pictureUrl = picture,
            counts = counts.toDomain()
        )
    }
}
