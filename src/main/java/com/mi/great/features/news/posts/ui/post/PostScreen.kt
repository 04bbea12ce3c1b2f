/*
 * Shows one news post: onCreate reads the post id from the launching intent, subscribes to the
 * view model's state stream and then sends LoadPost. Each state updates the screen: loading shows
 * the progress bar, a loaded post is bound through showPost, an error shows a retry snackbar, and
 * done shows a short confirmation. Registered users get working upvote and bookmark toggles, while
 * guests get paywall links on the same controls. Toggles flip flags on the shown Post, update
 * icons and counters at once and send matching events to the view model. Each resume also sends a
 * ViewPost event.
 */
package com.mi.great.features.news.posts.ui.post

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import com.google.android.material.snackbar.Snackbar
import com.mi.great.R
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.PostBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.blog.model.Post
import com.mi.great.features.news.posts.ui.post.d.CategoryAdapter
import com.mi.great.features.news.posts.ui.post.d.RelatedPostAdapter
import com.mi.great.ui.decoration.BottomSpacingDecoration
import com.mi.great.ui.decoration.EdgeSpacingDecoration
import com.mi.great.ui.decoration.RightSpacingDecoration
import com.mi.great.ui.flowlayout.FlowDirection
import com.mi.great.ui.flowlayout.FlowLayoutManager
import com.mi.great.user.domain.UserRegistration
import com.mi.great.util.RtlLayoutChecker
import com.mi.great.util.SpannedTextCleaner
import com.mi.great.util.exhaustive
import com.mi.great.util.loadAvatar
import com.mi.great.util.loadRoundedImage
import com.mi.great.util.navigateUp
import com.mi.great.util.setVisible
import org.koin.android.ext.android.inject
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import timber.log.Timber

class PostScreen : AppCompatActivity() {

    private lateinit var binding: PostBinding
    private lateinit var postId: String
    private lateinit var currentPost: Post
    private val viewModel: PostViewModel by inject()
    private val navigator: FeatureNavigator by inject()
    private val layoutDirectionHelper: RtlLayoutChecker by inject()
    private val analytics: AnalyticsManager by inject()

    // Categories flow from the right in RTL layouts.
    private val layoutDirection = if (layoutDirectionHelper.isRtl()) FlowDirection.RIGHT else FlowDirection.LEFT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PostBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The `!!` throws if the extra is missing, so this screen must be started with an intent
        // from createIntent.
        postId = intent.getStringExtra(BUNDLE_POST_UUID)!!

        analytics.trackScreen(this, Screen.PostScreen())

        // Added once here, while the related-posts adapter is replaced on each loaded state, so
        // the spacing does not depend on which adapter is set.
        binding.relatedNews.addItemDecoration(EdgeSpacingDecoration(resources.getDimensionPixelSize(R.dimen.mgrt_margin_smaller), layoutDirectionHelper.isRtl()))
        binding.relatedNews.itemAnimator = DefaultItemAnimator()

        setupToolbar()
        // Observation starts before the first LoadPost event, so the screen is already subscribed
        // when states for this id are emitted.
        observeState(postId)
        viewModel.handleEvent(PostEvent.LoadPost(postId))
    }

    @SuppressLint("StringFormatInvalid")
    private fun bindPostTexts(post: Post) {
        binding.title.text = SpannedTextCleaner(post.title).trimText().build()
        binding.author.text = getString(R.string.author_by, post.author.name)
        // Uses publishedAt when present and falls back to createdAt when it is null, formatted as
        // a medium-length date for the current locale.
        binding.date.text = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(post.publishedAt ?: post.createdAt)
        // The body is shown as text with images and links removed, then trimmed.
        binding.body.text = SpannedTextCleaner(post.content).removeImages().removeLinks().trimText().build()
    }

    private fun bindPostDetails(post: Post) {
        binding.image.loadRoundedImage(post.coverImage, resources.getDimensionPixelSize(R.dimen.news_detail_image_radius))
        binding.bookmarkNum.text = post.counts.bookmarks.toString()
        binding.upvoteNum.text = post.counts.upvotes.toString()
        binding.authorImage.loadAvatar(post.author.pictureUrl)
        binding.authorName.text = post.author.name

        // A count of zero gets its own string; any other count picks a plural form and is also the
        // format argument. For example, 3 selects the plural form for 3 and inserts "3".
        post.counts.comments.let { commentCount ->
            if (commentCount == 0) binding.readCommentsButton.text = getString(R.string.news_detail_read_comments_action_empty)
            else binding.readCommentsButton.text = resources.getQuantityString(R.plurals.news_detail_read_comments_action, commentCount, commentCount)
        }

        binding.readCommentsButton.setOnClickListener { openComments(post.uuid) }
        binding.shareCard.setOnClickListener { navigator.sharePost(this, post) }
    }

    private fun setupCategories(post: Post) {
        binding.categoriesList.itemAnimator = DefaultItemAnimator()
        binding.categoriesList.addItemDecoration(BottomSpacingDecoration(resources.getDimensionPixelSize(R.dimen.mgrt_margin_smaller)))
        binding.categoriesList.addItemDecoration(RightSpacingDecoration(resources.getDimensionPixelSize(R.dimen.mgrt_margin_smaller)))
        val lm = FlowLayoutManager()
        lm.setFlowDirection(layoutDirection)
        binding.categoriesList.layoutManager = lm
        val adapter = CategoryAdapter(navigator)
        adapter.submitList(post.categories)
        binding.categoriesList.adapter = adapter
    }

    /**
     * Every PostState case is handled, and `.exhaustive` forces the when to stay complete if new
     * states are added.
     */
    private fun observeState(postId: String) = viewModel.observe(lifecycleScope) { state ->
        when (state) {
            PostState.PostStateLoading -> showLoading()
            is PostState.PostLoaded -> {
                setVisible(binding.progressBar, false)
                showPost(state.post, state.user)
            }
            is PostState.Error -> {
                setVisible(binding.progressBar, false)
                showLoadError(state.error, postId)
            }
            PostState.PostStateDone -> showDone()
        }.exhaustive
    }

    private fun showPost(post: Post, user: UserRegistration) {
        currentPost = post

        setVisible(binding.progressBar, false)

        // Only a RegisteredUser gets working toggles; any other registration state gets the guest
        // bindings that open the paywall.
        if (user is UserRegistration.RegisteredUser) {
            bindRegisteredActions(post)
        } else {
            bindGuestActions(post)
        }

        // The title is trimmed the same way as the title view in bindPostTexts.
        supportActionBar?.let { it.title = SpannedTextCleaner(post.title).trimText().build() }
        bindPostTexts(post)
        setupCategories(post)
        bindPostDetails(post)
        bindBottomToolbar(post)

        // The scroll view is made visible only after all fields are bound.
        setVisible(binding.scrollView, true)
    }

    private fun bindBottomToolbar(post: Post) {
        setVisible(binding.bottomToolbar.toolbar, true)
        binding.bottomToolbar.bottomBarShare.setOnClickListener { navigator.sharePost(this, post) }
        binding.bottomToolbar.bottomBarComment.setOnClickListener { openComments(post.uuid) }
        binding.bottomToolbar.bottomBarCommentText.setOnClickListener { openComments(post.uuid) }
    }

    private fun bindRegisteredActions(post: Post) {
        updateUpvoteIcon(post)
        binding.upvoteCard.setOnClickListener { toggleUpvote(post) }

        updateBookmarkIcon(post)
        binding.bookmarkCard.setOnClickListener { toggleBookmark(post) }
        binding.bottomToolbar.bottomBarBookmark.setOnClickListener { toggleBookmark(post) }
        binding.bottomToolbar.bottomBarUpvote.setOnClickListener { toggleUpvote(post) }

        // The boolean passed here is true for registered users and false in bindGuestActions; both
        // paths pass the view model to the adapter.
        binding.relatedNews.adapter = RelatedPostAdapter(navigator, resources, true, viewModel)
        showRelatedPosts(post.relatedPosts)
    }

    private fun bindGuestActions(post: Post) {
        binding.upvoteCard.setOnClickListener { navigator.openPaywall(this) }
        binding.bookmarkCard.setOnClickListener { navigator.openPaywall(this) }
        binding.bottomToolbar.bottomBarUpvote.setOnClickListener { navigator.openPaywall(this) }
        binding.bottomToolbar.bottomBarBookmark.setOnClickListener { navigator.openPaywall(this) }
        binding.relatedNews.adapter = RelatedPostAdapter(navigator, resources, false, viewModel)
        showRelatedPosts(post.relatedPosts)
    }

    /**
     * The cast relies on bind*Actions having already set a RelatedPostAdapter on this list.
     */
    private fun showRelatedPosts(relatedPosts: List<Post>?) {
        (binding.relatedNews.adapter as RelatedPostAdapter).submitList(relatedPosts)
        // The section is hidden when the list is null or empty, but the list is still submitted to
        // the adapter.
        setVisible(binding.relatedNewsLayout, !relatedPosts.isNullOrEmpty())
    }

    /**
     * Both the card and the bottom toolbar button get the same icon, so the two controls always
     * show the same state.
     */
    private fun updateUpvoteIcon(post: Post) {
        when {
            !post.isUpvoted -> {
                binding.upvoteCard.setImageResource(R.drawable.ic_upvote)
                binding.bottomToolbar.bottomBarUpvote.setImageResource(R.drawable.ic_upvote)
            }
            post.isUpvoted -> {
                binding.upvoteCard.setImageResource(R.drawable.ic_upvote_filled)
                binding.bottomToolbar.bottomBarUpvote.setImageResource(R.drawable.ic_upvote_filled)
            }
        }
    }

    private fun updateBookmarkIcon(post: Post) {
        when {
            !post.isBookmarked -> {
                binding.bookmarkCard.setImageResource(R.drawable.ic_bookmark)
                binding.bottomToolbar.bottomBarBookmark.setImageResource(R.drawable.ic_bookmark)
            }
            post.isBookmarked -> {
                binding.bookmarkCard.setImageResource(R.drawable.ic_bookmark_filled)
                binding.bottomToolbar.bottomBarBookmark.setImageResource(R.drawable.ic_bookmark_filled)
            }
        }
    }

    private fun toggleUpvote(post: Post) {
        // The flag is changed on the Post instance captured by the click listeners, so the next
        // click sees the new state.
        post.isUpvoted = !post.isUpvoted
        // The counter is read back from the displayed text rather than from post.counts. For
        // example, "12" becomes "13" on upvote and returns to "12" on the next toggle.
        var upvotes = binding.upvoteNum.text.toString().toInt()

        when {
            post.isUpvoted -> {
                ++upvotes
                binding.upvoteNum.text = upvotes.toString()
                viewModel.handleEvent(PostEvent.UpvotePost(post.uuid))
            }
            else -> {
                --upvotes
                binding.upvoteNum.text = upvotes.toString()
                viewModel.handleEvent(PostEvent.DownvotePost(post.uuid))
            }
        }
        updateUpvoteIcon(post)
    }

    private fun toggleBookmark(post: Post) {
        // Unlike toggleUpvote, this does not change the bookmark counter text; only the icon and
        // the sent event change.
        post.isBookmarked = !post.isBookmarked

        when {
            post.isBookmarked -> viewModel.handleEvent(PostEvent.BookmarkPost(post.uuid))
            else -> viewModel.handleEvent(PostEvent.UnbookmarkPost(post.uuid))
        }

        updateBookmarkIcon(post)
    }

    private fun openComments(postUuid: String) {
        navigator.openComments(this, postUuid)
        // This activity closes after opening comments, so leaving the comments screen does not
        // return here.
        finish()
    }

    /**
     * Hides the progress bar, related posts and bottom toolbar so only the error snackbar is left
     * to act on.
     */
    private fun showLoadError(e: Throwable?, postId: String) {
        Timber.e(e, "error loading article")
        setVisible(binding.progressBar, false)
        setVisible(binding.relatedNewsLayout, false)
        setVisible(binding.bottomToolbar.toolbar, false)
        // The snackbar stays until dismissed. Retry sends LoadPost again with the same id, which
        // brings back the loading state.
        Snackbar.make(binding.rootCoordinator, resources.getString(R.string.error_loading_news), Snackbar.LENGTH_INDEFINITE)
            .setAction(resources.getString(R.string.retry)) { viewModel.handleEvent(PostEvent.LoadPost(postId)) }
            .show()
    }

    private fun showLoading() {
        setVisible(binding.progressBar, true)
    }

    /**
     * Shown when the view model reports PostStateDone; it hides the progress bar and shows a short
     * confirmation.
     */
    private fun showDone() {
        setVisible(binding.progressBar, false)
        Snackbar.make(binding.rootCoordinator, getString(R.string.operation_executed), Snackbar.LENGTH_SHORT).show()
    }

    private fun setupToolbar() {
        binding.customToolbar.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        // Tints the back arrow with the dusk color using SRC_ATOP, so the tint replaces the
        // drawable's color but keeps its shape.
        binding.customToolbar.toolbar.navigationIcon?.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(this, R.color.dusk), BlendModeCompat.SRC_ATOP))
        // The toolbar must be set as the action bar before supportActionBar is used here and in
        // showPost.
        setSupportActionBar(binding.customToolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow in the toolbar reports this id; navigateUp handles it and the click is
            // marked as consumed.
            android.R.id.home -> {
                navigateUp(this)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the first one right after onCreate, so ViewPost is
        // sent each time the screen comes back to the foreground.
        viewModel.handleEvent(PostEvent.ViewPost(postId))
    }

    /**
     * The key is private, so createIntent is the only shown way to supply the post id that
     * onCreate requires.
     */
    companion object IntentFactory {
        private const val BUNDLE_POST_UUID = "BUNDLE_POST_UUID"

        fun createIntent(context: Context, postUuid: String): Intent {
            return Intent(context, PostScreen::class.java).putExtra(BUNDLE_POST_UUID, postUuid)
        }
    }
}
