/*
 * Fills one post row with its date, title, excerpt, images, author and counts, then wires the
 * click handlers. Tapping upvote or bookmark updates the row at once: the Post object itself is
 * changed (its flag and counts) and an event goes to PostViewModel, so the row does not wait for a
 * reply. When actions are off, those two buttons open the paywall instead. Share and taps on the
 * whole row go through FeatureNavigator.
 */
package com.mi.great.features.news.posts.ui.posts

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi.great.R
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.blog.model.Post
import com.mi.great.features.news.posts.ui.post.PostEvent
import com.mi.great.features.news.posts.ui.post.PostViewModel
import com.mi.great.util.SpannedTextCleaner
import com.mi.great.util.ViewUtils
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

open class PostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val headerImage: ImageView = itemView.findViewById(R.id.headerImageCard)
    private val date: TextView = itemView.findViewById(R.id.news_date)
    private val title: TextView = itemView.findViewById(R.id.news_title)
    private val body: TextView = itemView.findViewById(R.id.news_body)

    private val authorAvatar: ImageView = itemView.findViewById(R.id.author_avatar)
    private val author: TextView = itemView.findViewById(R.id.news_author)

    private val bookmarkButton: ImageView = itemView.findViewById(R.id.bookmark_card)
    private val upvoteButton: ImageView = itemView.findViewById(R.id.upvote_card)
    private val shareButton: ImageView = itemView.findViewById(R.id.share_card)
    private val bookmarkCount: TextView = itemView.findViewById(R.id.bookmark_num)
    private val upvoteCount: TextView = itemView.findViewById(R.id.upvote_num)

    fun bind(post: Post,
             showActions: Boolean,
             postViewModel: PostViewModel,
             featureNavigator: FeatureNavigator) {
        // The localized medium style follows the device locale; publishedAt is shown, or createdAt
        // when the post has no publish date.
        val df = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
        date.text = df.format(post.publishedAt ?: post.createdAt)
        title.text = SpannedTextCleaner(post.title).trimText().build()
        // The excerpt loses its images and links before trimming, so the card body shows plain
        // text only.
        body.text = SpannedTextCleaner(post.excerpt)
                .removeImages()
                .removeLinks()
                .trimText()
                .build()
        ViewUtils.loadImage(headerImage, post.coverImage)

        author.text = post.author.name
        ViewUtils.loadImage(authorAvatar, post.author.pictureUrl)

        // The add and remove methods later read this label back, so it must hold only the plain
        // integer written here.
        upvoteCount.text = post.counts.upvotes.toString()
        updateUpvoteIcon(post)

        bookmarkCount.text = post.counts.bookmarks.toString()
        updateBookmarkIcon(post)

        // Both branches set listeners on both buttons, replacing any left from the post this
        // recycled holder showed before.
        if (showActions) {
            bindVoteClicks(post, postViewModel)
        } else {
            bindLoginPromptClicks(featureNavigator)
        }
        shareButton.setOnClickListener {
            // The cast expects the row to live in an Activity context and throws otherwise.
            featureNavigator.sharePost(it.context as Activity, post)
        }
        itemView.setOnClickListener {
            featureNavigator.openPost(it.context as Activity, post.uuid)
        }
    }

    private fun bindVoteClicks(post: Post, postViewModel: PostViewModel) {
        upvoteButton.setOnClickListener {
            // The choice is read from the post's flag, which add or remove flips before
            // updateUpvoteIcon reads it on the next line.
            if (post.isUpvoted) {
                removeUpvote(post, postViewModel)
            } else {
                addUpvote(post, postViewModel)
            }
            updateUpvoteIcon(post)
        }

        bookmarkButton.setOnClickListener {
            if (post.isBookmarked) {
                removeBookmark(post, postViewModel)
            } else {
                addBookmark(post, postViewModel)
            }
            updateBookmarkIcon(post)
        }
    }

    private fun bindLoginPromptClicks(featureNavigator: FeatureNavigator) {
        upvoteButton.setOnClickListener {
            featureNavigator.openPaywall(itemView.context as Activity)
        }
        bookmarkButton.setOnClickListener {
            featureNavigator.openPaywall(itemView.context as Activity)
        }
    }

    /**
     * The icon comes only from the post's flag, not from the count.
     */
    private fun updateUpvoteIcon(post: Post) {
        if (post.isUpvoted) {
            upvoteButton.setImageResource(R.drawable.ic_upvote_filled)
        } else {
            upvoteButton.setImageResource(R.drawable.ic_upvote)
        }
    }

    private fun addUpvote(post: Post, postViewModel: PostViewModel) {
        // The flag is set first so that updateUpvoteIcon, called by the click handler afterwards,
        // shows the filled icon.
        post.isUpvoted = true
        postViewModel.handleEvent(PostEvent.UpvotePost(post.uuid))
        // The count is read back from the label, so it must hold a plain integer: "12" becomes
        // "13". The post keeps the new count, which a later bind of the row shows.
        val upvotes = upvoteCount.text.toString().toInt()
        upvoteCount.text = (upvotes + 1).toString()
        post.counts = post.counts.copy(upvotes = upvotes + 1)
    }

    private fun removeUpvote(post: Post, postViewModel: PostViewModel) {
        post.isUpvoted = false
        postViewModel.handleEvent(PostEvent.DownvotePost(post.uuid))
        // Mirror of addUpvote: a label of "13" becomes "12", and the post keeps 12.
        val upvotes = upvoteCount.text.toString().toInt()
        upvoteCount.text = (upvotes - 1).toString()
        post.counts = post.counts.copy(upvotes = upvotes - 1)
    }

    private fun updateBookmarkIcon(post: Post) {
        if (post.isBookmarked) {
            bookmarkButton.setImageResource(R.drawable.ic_bookmark_filled)
        } else {
            bookmarkButton.setImageResource(R.drawable.ic_bookmark)
        }
    }

    private fun addBookmark(post: Post, postViewModel: PostViewModel) {
        post.isBookmarked = true
        postViewModel.handleEvent(PostEvent.BookmarkPost(post.uuid))
        // Bookmark counterpart of addUpvote: a label of "4" becomes "5" and the post's bookmarks
        // count becomes 5.
        val upvotes = bookmarkCount.text.toString().toInt()
        bookmarkCount.text = (upvotes + 1).toString()
        post.counts = post.counts.copy(bookmarks = upvotes + 1)
    }

    private fun removeBookmark(post: Post, postViewModel: PostViewModel) {
        post.isBookmarked = false
        postViewModel.handleEvent(PostEvent.UnbookmarkPost(post.uuid))
        // A label of "5" becomes "4", and the post's bookmarks count is set to match.
        val upvotes = bookmarkCount.text.toString().toInt()
        bookmarkCount.text = (upvotes - 1).toString()
        post.counts = post.counts.copy(bookmarks = upvotes - 1)
    }
}
