package com.mi.great.features.feed.remote

import com.google.gson.annotations.SerializedName
import com.mi.great.features.blog.model.Category

class RemoteCategory {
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
     * Reading uuid or name throws if either was absent, since both are lateinit.
     */
    fun toDomain(): Category {
        return Category(
            uuid = uuid,
            name = name
        )
    }
}
