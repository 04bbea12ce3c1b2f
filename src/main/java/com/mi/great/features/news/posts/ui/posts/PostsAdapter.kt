/*
 * Shows posts in a RecyclerView and uses PostDiffCallback to work out row changes when a new list
 * is submitted. Each row is inflated from the news item layout and bound with the navigator, view
 * model and showActions flag given to this adapter.
 */
package com.mi.great.features.news.posts.ui.posts

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.mi.great.R
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.blog.model.Post
import com.mi.great.features.news.posts.ui.post.PostViewModel

class PostsAdapter(private val featureNavigator: FeatureNavigator,
                   private val postViewModel: PostViewModel,
                   private val showActions: Boolean) : ListAdapter<Post, PostViewHolder>(PostDiffCallback()) {
    override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
        val post = getItem(position)
        holder.bind(post, showActions, postViewModel, featureNavigator)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.screen_news_item, parent, false)
        return PostViewHolder(view)
    }
}
