/*
 * Reads an author object from JSON through Gson and maps it to Author, nesting the counts
 * conversion.
 */
package com.mi.great.features.blog.network

import com.google.gson.annotations.SerializedName
import com.mi.great.features.blog.model.Author

internal class AuthorResponse {
    @SerializedName("uuid")
    private lateinit var uuid: String
    @SerializedName("name")
    private lateinit var name: String
    @SerializedName("source")
    private lateinit var source: String
    @SerializedName("picture")
    private var picture: String? = null
    @SerializedName("counts")
    private lateinit var counts: AuthorCountsResponse

    /**
     * uuid, name and counts are lateinit, so a JSON object lacking any of them makes this throw
     * UninitializedPropertyAccessException; picture may stay null.
     */
    fun toAuthor(): Author {
        return Author(uuid, name, picture, counts.toAuthorCounts())
    }
}
