/*
 * Shows categories as buttons labelled with the trimmed category name, and tapping a button opens
 * that category's posts. As a ListAdapter it takes whole lists, and CategoryDiffCallback decides
 * which rows change. Rows match by uuid and are rebound when the Category values are no longer
 * equal.
 */
package com.mi.great.features.news.posts.ui.post.d

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.mi.great.R
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.blog.model.Category
import com.mi.great.util.SpannedTextCleaner

class CategoryAdapter(
        private val navigator: FeatureNavigator
) : ListAdapter<Category, CategoryAdapter.CategoryViewHolder>(CategoryDiffCallback()) {

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = getItem(position)
        holder.categoryName.text = SpannedTextCleaner(category.name)
                .trimText()
                .build()
        // The listener is set again on every bind and captures this position's category, so a
        // recycled holder never opens a stale category.
        holder.categoryName.setOnClickListener {
            // The cast requires the button to come from an Activity context; any other context
            // throws ClassCastException.
            navigator.openCategoryPosts(holder.categoryName.context as Activity, category)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.screen_post_categoryitem, parent, false)

        return CategoryViewHolder(itemView)
    }

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val categoryName: Button = itemView.findViewById(R.id.category_name)
    }

    class CategoryDiffCallback : DiffUtil.ItemCallback<Category>() {
        /**
         * A matching uuid keeps the same row even if the name changed, and areContentsTheSame then
         * decides whether it is rebound.
         */
        override fun areItemsTheSame(oldItem: Category, newItem: Category): Boolean = oldItem.uuid == newItem.uuid

        override fun areContentsTheSame(oldItem: Category, newItem: Category): Boolean =
                oldItem == newItem
    }
}
