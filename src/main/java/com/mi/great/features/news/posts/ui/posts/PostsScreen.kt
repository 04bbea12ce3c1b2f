package com.mi.great.features.news.posts.ui.posts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.mi.great.R
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.databinding.ScreenPostsBinding
import com.mi.great.features.blog.model.Category
import com.mi.great.util.closeScreen
import org.koin.android.ext.android.inject

class PostsScreen : AppCompatActivity() {
    private lateinit var binding: ScreenPostsBinding
    private val routerLazy: AnalyticsManager by inject()

    /**
     * When both names are present, the tag title is set last and wins.
     */
    private fun setupToolbar(categoryName: String?, tagName: String?) {
        binding.includeCustomToolbar.toolbarMain.setNavigationIcon(R.drawable.ic_arrow_back)
        // Tints the back arrow with the dusk colour so it shows against the white toolbar set
        // below.
        binding.includeCustomToolbar.toolbarMain.navigationIcon?.setColorFilter(
            c.i.e.a.a(ContextCompat.getColor(this, R.color.dusk), c.i.e.b_2.SRC_ATOP)
        )
        binding.includeCustomToolbar.toolbarMain.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        setSupportActionBar(binding.includeCustomToolbar.toolbarMain)
        supportActionBar?.s(true)
        if (categoryName != null) {
            supportActionBar?.v(String.format(getString(R.string.screen_posts_category_title), categoryName))
        }
        if (tagName != null) {
            supportActionBar?.v(String.format(getString(R.string.screen_posts_tag_title), tagName))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ScreenPostsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        routerLazy.trackScreen(this, Screen.Posts())

        // Keys must match createIntent, which fills only the category extras.
        val categoryId = intent.getStringExtra("BUNDLE_CATEGORY_ID")
        val categoryName = intent.getStringExtra("BUNDLE_CATEGORY_NAME")

        val tagId = intent.getStringExtra("BUNDLE_TAG_ID")
        val tagName = intent.getStringExtra("BUNDLE_TAG_NAME")

        l.a.a.a("opening PostsScreen with category id = %s and name = %s", categoryId, categoryName)

        // A category id takes precedence over a tag id. With neither there is nothing to filter,
        // so the screen closes.
        if (categoryId != null) {
            supportFragmentManager.i()
                .p(R.id.content, FilteredPostsScreen.createForCategory(categoryId))
                .i()
        } else if (tagId != null) {
            supportFragmentManager.i()
                .p(R.id.content, FilteredPostsScreen.createForTag(tagId))
                .i()
        } else {
            closeScreen()
        }

        // Still runs after closeScreen when both ids are missing.
        setupToolbar(categoryName, tagName)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The home item is the back arrow set up in setupToolbar.
            android.R.id.home -> {
                closeScreen()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        fun createIntent(context: Context, category: Category): Intent {
            return Intent(context, PostsScreen::class.java)
                .putExtra("BUNDLE_CATEGORY_ID", category.uuid)
                .putExtra("BUNDLE_CATEGORY_NAME", category.name)
        }
    }
}
