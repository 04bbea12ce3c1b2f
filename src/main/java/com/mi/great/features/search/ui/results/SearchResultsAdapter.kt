/*
 * Turns a mixed list of search results into RecyclerView rows, with one row kind per result class.
 * getItemViewType maps each item's runtime class to the id of a SearchFilter object.
 * onCreateViewHolder and onBindViewHolder both switch on that same id, so the three when blocks
 * must stay in step: the id chosen for a class decides which layout is inflated, which holder is
 * built and which casts are made at bind time. Items arrive through ListAdapter's submitList and
 * are compared by SearchResultsDiffCallback. The constructor's dependencies are not used by the
 * adapter itself and are only handed on to the holders.
 */
package com.mi.great.features.search.ui.results

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.mi.great.R
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.community.domain.Forum
import com.mi.great.features.community.domain.Message
import com.mi.great.features.community.domain.Topic
import com.mi.great.features.community.domain.Thread as CommunityThread
import com.mi.great.features.community.ui.ForumMessagesPresenter
import com.mi.great.features.community.ui.adapter.ForumsAdapter
import com.mi.great.features.community.ui.adapter.MessageViewHolder
import com.mi.great.features.community.ui.adapter.ThreadViewHolder
import com.mi.great.features.community.ui.adapter.TopicAdapter
import com.mi.great.features.blog.model.Post
import com.mi.great.features.news.posts.ui.post.PostViewModel
import com.mi.great.features.news.posts.ui.posts.PostViewHolder
import com.mi.great.features.search.presenter.SearchFilter.GuidesFilter
import com.mi.great.features.search.presenter.SearchFilter.MessagesFilter
import com.mi.great.features.search.presenter.SearchFilter.NewsFilter
import com.mi.great.features.search.presenter.SearchFilter.ThreadsFilter
import com.mi.great.features.search.presenter.SearchFilter.TopicsFilter

/**
 * showAuthors is forwarded to both post and message rows, while analyticsService reaches only
 * message rows, and it is passed when the holder is created rather than at bind time.
 */
internal class SearchResultsAdapter(
        private val navigator: FeatureNavigator,
        private val postViewModel: PostViewModel,
        private val messageViewModel: ForumMessagesPresenter,
        private val showAuthors: Boolean,
        private val activity: Activity,
        private val analyticsService: AnalyticsManager
) : ListAdapter<Any,RecyclerView.ViewHolder>(SearchResultsDiffCallback()) {

    /**
     * The filter ids serve only as view-type keys: Post gets TopicsFilter.id, Forum
     * ThreadsFilter.id, Topic GuidesFilter.id, CommunityThread MessagesFilter.id and Message
     * NewsFilter.id. Any other class falls back to the post id and is inflated and bound as a
     * post. Branches are tested from the top and the first matching class wins.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).run {
        when (this) {
            is Post -> TopicsFilter.id
            is Forum -> ThreadsFilter.id
            is Topic -> GuidesFilter.id
            is CommunityThread -> MessagesFilter.id
            is Message -> NewsFilter.id
            else -> TopicsFilter.id
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed from the item at this position with the same mapping RecyclerView
        // used to create the holder, and this agreement is what the unchecked casts below rely on.
        val itemViewType = getItemViewType(position)
        when (itemViewType) {
            TopicsFilter.id -> {
                bindPostHolder(position, holder)
            }
            ThreadsFilter.id -> {
                val post = getItem(position)
                (holder as ForumsAdapter.ForumViewHolder).bind(post as Forum, navigator, activity)
            }
            GuidesFilter.id -> {
                val topic = getItem(position)
                (holder as TopicAdapter.TopicViewHolder).bind(
                        topic as Topic,
                        navigator,
                        activity
                )
            }
            // Thread rows get null as their second bind argument, unlike the other rows, which
            // receive navigator and activity.
            MessagesFilter.id -> {
                val thread = getItem(position)
                (holder as ThreadViewHolder).bind(
                        thread as CommunityThread,
                        null
                )
            }
            // Message rows are the only ones given the messages presenter.
            NewsFilter.id -> {
                val message = getItem(position)
                (holder as MessageViewHolder).bind(
                        message as Message,
                        messageViewModel,
                        showAuthors,
                        navigator,
                        activity
                )
            }
            else -> bindPostHolder(position, holder)
        }
    }

    /**
     * Used by both the post branch and the fallback branch; it casts both the holder and the item,
     * so it needs a PostViewHolder and a Post at the position.
     */
    private fun bindPostHolder(position: Int, holder: RecyclerView.ViewHolder) {
        val post = getItem(position)
        (holder as PostViewHolder).bind(
                post as Post,
                showAuthors,
                postViewModel,
                navigator
        )
    }

    /**
     * Each branch inflates with attachToRoot false because RecyclerView attaches the row itself,
     * while parent still supplies the layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TopicsFilter.id -> {
                createPostViewHolder(parent)
            }
            ThreadsFilter.id -> {
                val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.screen_forums_item,
                        parent,
                        false
                )
                ForumsAdapter.ForumViewHolder(view)
            }
            GuidesFilter.id -> {
                val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.screen_topics_item,
                        parent,
                        false
                )
                TopicAdapter.TopicViewHolder(view)
            }
            MessagesFilter.id -> {
                val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.screen_threads_item,
                        parent,
                        false
                )
                ThreadViewHolder(view)
            }
            NewsFilter.id -> {
                val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.screen_messages_item,
                        parent,
                        false
                )
                // Message holders are the only ones that take dependencies at creation time: the
                // analytics object and the navigator.
                MessageViewHolder(
                        view,
                        analyticsService,
                        navigator
                )
            }
            else -> {
                createPostViewHolder(parent)
            }
        }
    }

    /**
     * Serves the post type and any unknown view type, and both inflate the news item layout.
     */
    private fun createPostViewHolder(parent: ViewGroup): PostViewHolder =
            PostViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                            R.layout.screen_news_item,
                            parent,
                            false
                    )
            )
}
