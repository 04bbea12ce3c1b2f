/*
 * Reads a category object from JSON and converts it to the model Category.
 */
package com.mi.great.features.blog.network

import com.google.gson.annotations.SerializedName
import com.mi.great.features.blog.model.Category

internal class CategoryResponse {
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
     * Only uuid and name reach Category; slug, source and counts are read but not passed on. A
     * missing uuid or name makes this throw on lateinit access.
     */
    fun toCategory(): Category {
        return Category(uuid, name)
    }
}
