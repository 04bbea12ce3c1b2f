/*
 * Hosts FilteredPostsScreen in an activity and picks its filter from intent extras. A category id
 * takes priority over a tag id, and with neither the screen closes itself. The toolbar is set up
 * after the fragment transaction, and its title comes from whichever name extra is present.
 * createIntent fills only the category extras.
 */
package com.mi.great.features.news.posts.ui.posts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.mi.great.R
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.PostsBinding
import com.mi.great.features.blog.model.Category
import com.mi.great.util.closeScreen
import org.koin.android.ext.android.inject
import timber.log.Timber

class PostsScreen : AppCompatActivity() {
    private lateinit var binding: PostsBinding
    private val analytics: AnalyticsManager by inject()

    private fun setupToolbar(categoryName: String?, tagName: String?) {
        binding.includeCustomToolbar.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        // The back arrow is tinted with the dusk color through SRC_ATOP so it shows on the white
        // toolbar background set on the next line.
        binding.includeCustomToolbar.toolbar.navigationIcon?.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(this, R.color.dusk), BlendModeCompat.SRC_ATOP)
        )
        binding.includeCustomToolbar.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        setSupportActionBar(binding.includeCustomToolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (categoryName != null) {
            supportActionBar?.title = String.format(getString(R.string.screen_posts_category_title), categoryName)
        }
        if (tagName != null) {
            // When both names are present, the tag title replaces the category title because it is
            // assigned last.
            supportActionBar?.title = String.format(getString(R.string.screen_posts_tag_title), tagName)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PostsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        analytics.trackScreen(this, Screen.PostsScreen())

        val categoryId = intent.getStringExtra("BUNDLE_CATEGORY_ID")
        val categoryName = intent.getStringExtra("BUNDLE_CATEGORY_NAME")

        val tagId = intent.getStringExtra("BUNDLE_TAG_ID")
        val tagName = intent.getStringExtra("BUNDLE_TAG_NAME")

        Timber.d("opening PostsScreen with category id = %s and name = %s", categoryId, categoryName)

        // The ids are passed on to the fragment, while the names are used only for the toolbar
        // title.
        if (categoryId != null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.content, FilteredPostsScreen.createForCategory(categoryId))
                .commit()
        } else if (tagId != null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.content, FilteredPostsScreen.createForTag(tagId))
                .commit()
        } else {
            // The toolbar is still set up after this call, because setupToolbar runs after every
            // branch.
            closeScreen()
        }

        setupToolbar(categoryName, tagName)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow enabled in setupToolbar arrives as android.R.id.home and closes the
            // screen the same way as a missing filter.
            android.R.id.home -> {
                closeScreen()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * Only the category id and name are put into the intent, so screens started this way
         * always use the category branch and the category title.
         */
        fun createIntent(context: Context, category: Category): Intent {
            return Intent(context, PostsScreen::class.java)
                .putExtra("BUNDLE_CATEGORY_ID", category.uuid)
                .putExtra("BUNDLE_CATEGORY_NAME", category.name)
        }
    }
}
