package com.mi.great.features.feed.remote

import com.google.gson.annotations.SerializedName
import com.mi.great.features.blog.model.Tag

class RemoteTag {
    @SerializedName("uuid")
    private lateinit var uuid: String
    @SerializedName("name")
    private lateinit var name: String
    @SerializedName("slug")
    private lateinit var slug: String
    @SerializedName("source")
    private lateinit var source: String
    @SerializedName("counts")
    private lateinit var counts: RemoteCategoryCounts

    /**
     * The JSON name goes into the tag field of Tag.
     */
    fun toDomain(): Tag {
        return Tag(
            uuid = uuid,
            tag = name
        )
    }
}
