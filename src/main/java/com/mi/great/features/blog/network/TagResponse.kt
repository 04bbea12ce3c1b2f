/*
 * Reads a tag object from JSON and converts it to the model Tag.
 */
package com.mi.great.features.blog.network

import com.google.gson.annotations.SerializedName
import com.mi.great.features.blog.model.Tag

internal class TagResponse {
    @SerializedName("uuid")
    private lateinit var uuid: String
    @SerializedName("name")
    private lateinit var name: String
    @SerializedName("slug")
    private lateinit var slug: String
    @SerializedName("source")
    private lateinit var source: String
    @SerializedName("counts")
    private lateinit var counts: CategoryCountsResponse

    /**
     * The JSON name becomes Tag's tag field; slug, source and counts are not passed on. A missing
     * uuid or name makes this throw on lateinit access.
     */
    fun toTag(): Tag {
        return Tag(uuid, name)
    }
}
