/*
 * Holds the combined search reply as Gson parses it and converts it into a SearchResult of domain
 * objects. Each category field is read from the JSON key of the same name and stays null when that
 * key is absent.
 */
package com.mi.great.features.search.api

import com.google.gson.annotations.SerializedName
import com.mi.great.features.blog.network.PostResponse
import com.mi.great.features.community.network.dto.ForumDto
import com.mi.great.features.community.network.dto.MessageDto
import com.mi.great.features.community.network.dto.ThreadDto
import com.mi.great.features.community.network.dto.TopicDto
import com.mi.great.features.search.result.SearchResult

class SearchResponse {

    @SerializedName("news")
    private var news: List<PostResponse>? = null

    @SerializedName("guides")
    private var guides: List<PostResponse>? = null

    @SerializedName("forums")
    private var forums: List<ForumDto>? = null

    @SerializedName("topics")
    private var topics: List<TopicDto>? = null

    @SerializedName("threads")
    private var threads: List<ThreadDto>? = null

    @SerializedName("messages")
    private var messages: List<MessageDto>? = null

    /**
     * A missing category stays null rather than becoming an empty list, so it remains distinct
     * from a category with no hits. Each item is converted by its own DTO's mapping function.
     */
    fun toResults(): SearchResult = SearchResult(
        news = news?.map(PostResponse::toPost),
        guides = guides?.map(PostResponse::toPost),
        forums = forums?.map(ForumDto::toDomain),
        topics = topics?.map(TopicDto::toDomain),
        threads = threads?.map(ThreadDto::toDomain),
        messages = messages?.map(MessageDto::toDomain),
    )

}
