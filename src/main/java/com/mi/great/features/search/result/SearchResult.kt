/*
 * Holds combined search hits grouped by category; any list may be null as well as empty, so
 * callers must handle both cases.
 */
package com.mi.great.features.search.result

import com.mi.great.features.community.domain.Forum
import com.mi.great.features.community.domain.Message
import com.mi.great.features.community.domain.Thread
import com.mi.great.features.community.domain.Topic
import com.mi.great.features.blog.model.Post

data class SearchResult(
	val news: List<Post>?,
	val guides: List<Post>?,
	val forums: List<Forum>?,
	val topics: List<Topic>?,
	val threads: List<Thread>?,
	val messages: List<Message>?,
)
