/*
 * Lists related posts with date, title and author, and tapping a row opens its post. When
 * interactive is true, the bookmark and upvote icons toggle optimistically. The adapter flips the
 * flag on the Post, swaps the icon, then sends the matching PostEvent to the shared PostViewModel.
 * When interactive is false, both icons open the paywall instead. Rows are diffed by
 * PostDiffCallback.
 */
package com.mi.great.features.news.posts.ui.post.d

import android.app.Activity
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.mi.great.R
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.blog.model.Post
import com.mi.great.features.news.posts.ui.post.PostEvent
import com.mi.great.features.news.posts.ui.post.PostViewModel
import com.mi.great.util.SpannedTextCleaner
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

class RelatedPostAdapter(
        private val navigator: FeatureNavigator,
        private val resources: Resources,
        private val interactive: Boolean,

        private val postViewModel: PostViewModel
) : ListAdapter<Post, RelatedPostAdapter.RelatedPostViewHolder>(PostDiffCallback()) {

    override fun onBindViewHolder(holder: RelatedPostViewHolder, position: Int) {
        val post =  getItem(position)

        // publishedAt is used when set, and createdAt is the fallback when it is null.
        // FormatStyle.MEDIUM gives a locale-dependent date style.
        holder.dateView.text = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
                .format(post.publishedAt ?: post.createdAt)

        holder.titleView.text = SpannedTextCleaner(post.title)
                .trimText()
                .build()
        holder.authorView.text = resources.getString(R.string.author_by, post.author.name)

        // Tapping the row passes the post uuid to openPost. The cast requires an Activity
        // context.
        holder.itemView.setOnClickListener { navigator.openPost(it.context as Activity, post.uuid) }

        // interactive is fixed per adapter, so every row binds its icon listeners in the same
        // mode.
        if (interactive) {
            bindActions(post, holder)
        } else {
            bindNavigation(holder)
        }
    }

    private fun bindNavigation(holder: RelatedPostViewHolder) {
        // Both icons lead to the paywall, and the cast requires an Activity context, as in the row
        // listener.
        holder.upvoteCard.setOnClickListener { navigator.openPaywall(holder.itemView.context as Activity) }
        holder.bookmarkCard.setOnClickListener { navigator.openPaywall(holder.itemView.context as Activity) }
    }

    private fun bindActions(post: Post, holder: RelatedPostViewHolder) {
        updateBookmarkIcon(holder.bookmarkCard, post)
        // The listener reads post.isBookmarked at tap time, not at bind time, so successive taps
        // alternate between adding and removing.
        holder.bookmarkCard.setOnClickListener { if (post.isBookmarked) removeBookmark(holder.bookmarkCard, post) else addBookmark(holder.bookmarkCard, post) }

        updateUpvoteIcon(holder.upvoteCard, post)
        holder.upvoteCard.setOnClickListener { if (post.isUpvoted) removeUpvote(holder.upvoteCard, post) else addUpvote(holder.upvoteCard, post) }
    }

    /**
     * The flag and icon change at once, before the view model's request. The view model may ignore
     * the event while a bookmark or unbookmark request is pending. This adapter does not read the
     * resulting PostState.
     */
    private fun addBookmark(view: ImageView, post: Post) {
        post.isBookmarked = true
        view.setImageResource(R.drawable.ic_bookmark_filled)
        postViewModel.handleEvent(PostEvent.BookmarkPost(post.uuid))
    }

    /**
     * The icon is set from the current flag, so a recycled view shows this post's state rather
     * than the previous post's.
     */
    private fun updateBookmarkIcon(view: ImageView, post: Post) {
        if (post.isBookmarked) {
            view.setImageResource(R.drawable.ic_bookmark_filled)
        } else {
            view.setImageResource(R.drawable.ic_bookmark)
        }
    }

    private fun removeBookmark(view: ImageView, post: Post) {
        post.isBookmarked = false
        view.setImageResource(R.drawable.ic_bookmark)
        postViewModel.handleEvent(PostEvent.UnbookmarkPost(post.uuid))
    }

    /**
     * This works the same way as addBookmark, but for the upvote flag and icon.
     */
    private fun addUpvote(view: ImageView, post: Post) {
        post.isUpvoted = true
        view.setImageResource(R.drawable.ic_upvote_filled)
        postViewModel.handleEvent(PostEvent.UpvotePost(post.uuid))
    }

    private fun updateUpvoteIcon(view: ImageView, post: Post) {
        if (post.isUpvoted) {
            view.setImageResource(R.drawable.ic_upvote_filled)
        } else {
            view.setImageResource(R.drawable.ic_upvote)
        }
    }

    /**
     * Removing an upvote sends DownvotePost, which the view model carries out as removeUpvote.
     */
    private fun removeUpvote(view: ImageView, post: Post) {
        post.isUpvoted = false
        view.setImageResource(R.drawable.ic_upvote)
        postViewModel.handleEvent(PostEvent.DownvotePost(post.uuid))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelatedPostViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.screen_post_related_item, parent, false)

        return RelatedPostViewHolder(itemView)
    }

    /**
     * All five views are looked up once per holder, so binding needs no findViewById calls.
     */
    class RelatedPostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dateView: TextView = itemView.findViewById(R.id.news_date)
        val titleView: TextView = itemView.findViewById(R.id.news_title)
        val authorView: TextView = itemView.findViewById(R.id.news_author)
        val bookmarkCard: ImageView = itemView.findViewById(R.id.bookmark_card)
        val upvoteCard: ImageView = itemView.findViewById(R.id.upvote_card)
    }
}
