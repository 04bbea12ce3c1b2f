/*
 * Shows saved bookmarks as rows with a localized date and a cleaned title, and on tap opens the
 * bookmarked post, topic or thread. ListAdapter holds the current list and uses the diff callback
 * to match old rows to new ones. onBindViewHolder reads the item at each position into a holder
 * built by onCreateViewHolder. Every tap is reported to analytics before navigation.
 */
package com.mi.great.features.profile.savedposts

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.mi.great.R
import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.features.FeatureNavigator
import com.mi.great.user.domain.CombinedBookmark
import com.mi.great.util.SpannedTextCleaner
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import timber.log.Timber

class BookmarkedPostsRecyclerViewAdapter(
    private val navigator: FeatureNavigator,
    private val analyticsService: AnalyticsManager
) : ListAdapter<CombinedBookmark, BookmarkedPostsRecyclerViewAdapter.BookmarkViewHolder>(
    BookmarkedPostsRecyclerViewAdapter.BookmarkDiffCallback()
) {

    class BookmarkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dateView: TextView = itemView.findViewById(R.id.news_date)
        val titleView: TextView = itemView.findViewById(R.id.news_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookmarkViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because the RecyclerView attaches row views itself; the parent is
        // passed only so the layout params are resolved.
        val view = layoutInflater.inflate(R.layout.screen_bookmarked_post_item, parent, false)

        return BookmarkViewHolder(view)
    }

    override fun onBindViewHolder(holder: BookmarkViewHolder, position: Int) {
        val item = getItem(position)

        // An item without an entity is logged and its row's text and click listener are cleared.
        if (item.entity != null) {
            // MEDIUM style follows the device locale, so the same createdAt may read differently
            // across devices.
            val formattedPublishedDate = DateTimeFormatter
                .ofLocalizedDate(FormatStyle.MEDIUM)
                .format(item.createdAt)
            holder.dateView.text = formattedPublishedDate

            val cleanedTitle = SpannedTextCleaner(item.entity.title.orEmpty()).trimText().build()
            holder.titleView.text = cleanedTitle

            // Holders are recycled, so the listener is set again on every bind; this captures the
            // current item rather than the one bound before.
            holder.itemView.setOnClickListener {
                analyticsService.trackEvent(AnalyticsEvent.ProfileOpenBookmark)

                // A type other than these three strings still records the analytics event but
                // opens nothing.
                when (item.type) {
                    "post" -> {
                        // Requires the row's context to be an Activity and the entity's uuid to be
                        // non-null, otherwise the tap throws.
                        navigator.openPost(it.context as Activity, item.entity.uuid!!)
                    }

                    "topic" -> {
                        navigator.openTopic(it.context as Activity, item.entity.uuid!!)
                    }

                    "thread" -> {
                        navigator.openThread(it.context as Activity, item.entity.uuid!!)
                    }
                }
            }
        } else {
            Timber.v("Combined Bookmark Entity is null!")
            holder.dateView.text = null
            holder.titleView.text = null
            holder.itemView.setOnClickListener(null)
        }
    }

    /**
     * Rows count as the same item only when the whole bookmarks are equal; only for such pairs
     * does the uuid comparison decide whether the row is rebound.
     */
    class BookmarkDiffCallback : DiffUtil.ItemCallback<CombinedBookmark>() {
        override fun areItemsTheSame(
            oldItem: CombinedBookmark, newItem: CombinedBookmark
        ): Boolean = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: CombinedBookmark, newItem: CombinedBookmark
        ): Boolean = oldItem.uuid == newItem.uuid
    }
}
