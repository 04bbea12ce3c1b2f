/*
 * Shows the comments of one post, whose uuid arrives in the launching Intent, in a paged list
 * where registered users can post text comments or pick images to upload. User input becomes
 * CommentAction events sent to the injected CommentsViewModel, and the activity redraws itself
 * from the CommentState values it observes. A FirstPageLoaded state installs a fresh
 * CommentsAdapter and wires the send and upload buttons according to the user's registration.
 * States that append comments reuse that adapter, so they rely on a first page having arrived.
 * commentCount holds the server's total and decides whether scrolling to the end asks for another
 * page.
 */
package com.mi.great.features.news.comments.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.mi.great.R
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.CommentsBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.comments.model.Comment
import com.mi.great.user.domain.UserRegistration
import com.mi.great.util.ViewUtils
import org.koin.android.ext.android.inject
import timber.log.Timber

class CommentsScreen : AppCompatActivity() {

  companion object {
    /**
     * Tags the image picker launch so onActivityResult can recognise its result among other
     * activity results.
     */
    private const val IMAGE_REQUEST_CODE_KEY = 7700

    /**
     * Use this to start the screen, because onCreate reads this extra with !! and throws if it is
     * missing.
     */
    fun createIntent(context: Context, postUuid: String): Intent {
      return Intent(context, CommentsScreen::class.java)
        .putExtra("BUNDLE_POST_UUID", postUuid)
    }
  }

  private lateinit var binding: CommentsBinding
  private lateinit var postUuid: String

  private val viewModel: CommentsViewModel by inject()
  private val navigator: FeatureNavigator by inject()
  private val analytics: AnalyticsManager by inject()

  /**
   * Total reported by the server, not the number of comments loaded so far; the scroll listener
   * compares the adapter's item count against it.
   */
  private var commentCount = 0
  private var pendingText: String? = null
  private fun setupPagination() {
    binding.commentsRecyclerView.addOnScrollListener(
      object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
          super.onScrollStateChanged(recyclerView, newState)
          // Despite its name this is the adapter's item count. For example, with 20 items shown
          // and the last visible index at 19, lastItem is 20, so a total of 35 triggers a page
          // load and a total of 20 does not.
          val firstVisible = recyclerView.layoutManager?.itemCount
          val lastItem = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() + 1
          // Requests the next page once the end of the list is reached and more comments remain
          if (firstVisible != null && firstVisible == lastItem && firstVisible < commentCount) {
            viewModel.onEvent(CommentAction.LoadNextPage)
          }
        }
      }
    )
  }

  private fun observeState() {
    viewModel.observe(lifecycleScope) {
      ViewUtils.exhaustive(
        when (it) {
          CommentState.Retrying -> binding.pullToRefresh.setRefreshing(true)
          is CommentState.FirstPageLoaded -> {
            // Every first-page load, including pull-to-refresh and retry, builds a new adapter
            // here, which replaces the previous list.
            showCommentSheet(it.userRegistration)
            renderComments(it.paginatedComments.comments, it.paginatedComments.pagination.totalComments)
          }
          is CommentState.NextPageLoaded -> mergeComments(it.paginatedComments.comments, it.paginatedComments.pagination.totalComments)
          is CommentState.CommentUploaded -> {
            Toast.makeText(this, resources.getString(R.string.operation_executed), Toast.LENGTH_LONG).show()
            binding.pullToRefresh.setRefreshing(false)
            // Wraps the uploaded comment as the user's own, appends it after the loaded items and
            // raises the total by one, e.g. 12 becomes 13. The title and the pagination limit
            // follow that new total.
            mergeComments(listOf(Comment.OwnComment(it.comment)), commentCount + 1)
            binding.commentAdd.text.clear()
          }
          CommentState.Loading -> {
            Toast.makeText(this, resources.getString(R.string.operation_executed), Toast.LENGTH_LONG).show()
          }
          CommentState.Idle -> {
            Toast.makeText(this, resources.getString(R.string.operation_executed), Toast.LENGTH_LONG).show()
          }
          is CommentState.Error -> showLoadError(it.error)
          is CommentState.Refreshing -> {
            Toast.makeText(this, resources.getString(R.string.operation_executed), Toast.LENGTH_LONG).show()
          }
          is CommentState.Empty -> {
            Toast.makeText(this, resources.getString(R.string.operation_executed), Toast.LENGTH_LONG).show()
          }
          CommentState.Initial -> {
            Toast.makeText(this, resources.getString(R.string.banned_words_error), Toast.LENGTH_LONG).show()
            binding.pullToRefresh.setRefreshing(false)
          }
        }
      )
    }
  }

  /**
   * The button is always enabled; registered users get the image picker, everyone else is sent to
   * openPaywall instead.
   */
  private fun setupUploadButton(registration: UserRegistration) {
    binding.uploadImageInComment.isEnabled = true
    if (registration is UserRegistration.RegisteredUser) {
      binding.uploadImageInComment.setOnClickListener {
        ViewUtils.openImagePicker(this, navigator, IMAGE_REQUEST_CODE_KEY)
      }
    } else {
      binding.uploadImageInComment.setOnClickListener { navigator.openPaywall(this) }
    }
  }

  private fun setupSendButton(registration: UserRegistration) {
    binding.leaveComment.isEnabled = true
    if (registration is UserRegistration.RegisteredUser) {
      binding.leaveComment.setOnClickListener {
        when {
          // Whitespace-only input counts as blank, so no event is sent for it.
          binding.commentAdd.text.isBlank() -> {
            Toast.makeText(this, getString(R.string.content_error), Toast.LENGTH_LONG).show()
          }
          else -> {
            val draft = CommentDraft.NewComment(
              postUuid,
              binding.commentAdd.text.toString()
            )

            // The text input is not cleared here; the CommentUploaded state clears it once the
            // upload succeeds.
            viewModel.onEvent(CommentAction.AddCommentForPost(draft))

            pendingText = binding.commentAdd.text.toString()

            ViewUtils.hideKeyboard(this)
          }
        }
      }
    } else {
      binding.leaveComment.setOnClickListener { navigator.openPaywall(this) }
    }
  }

  private fun setupToolbar() {
    val toolbar = findViewById<Toolbar>(R.id.include_custom_toolbar)

    toolbar.setNavigationIcon(R.drawable.ic_arrow_back)

    // SRC_ATOP tints only the icon's visible pixels with the dusk colour and leaves its shape
    // unchanged.
    toolbar.navigationIcon?.setColorFilter(
      BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
        ContextCompat.getColor(this, R.color.dusk),
        BlendModeCompat.SRC_ATOP
      )
    )
    setSupportActionBar(toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
  }

  /**
   * The sheet view is inflated without a parent because the BottomSheetDialog becomes its
   * container; the lint annotation covers that null root.
   */
  @SuppressLint("InflateParams")
  private fun showCommentSheet(registration: UserRegistration) {
    val view = layoutInflater.inflate(R.layout.bottom_sheet_comment, null)
    val dialog = BottomSheetDialog(this)

    dialog.setContentView(view)

    // The dialog and the registration flag go into the adapter, which decides what registered and
    // unregistered users can do per item.
    binding.commentsRecyclerView.setAdapter(CommentsAdapter(viewModel, dialog, navigator, this, analytics, (registration is UserRegistration.RegisteredUser)))

    setupSendButton(registration)
    setupUploadButton(registration)
  }

  private fun showLoadError(e: Throwable) {
    Timber.w(e, "error loading comments")
    binding.pullToRefresh.setRefreshing(false)
    // The snackbar stays until the user acts; its retry action requests the first page again,
    // which replaces the current list.
    Snackbar.make(binding.commentsContainer, resources.getString(R.string.network_error), Snackbar.LENGTH_INDEFINITE)
      .setAction(resources.getString(R.string.retry)) { viewModel.onEvent(CommentAction.LoadFirstPage(postUuid)) }
      .show()
  }

  /**
   * Requires an adapter installed by an earlier first-page load, since the cast fails if none is
   * set. New comments are always appended after the current list.
   */
  private fun mergeComments(comments: List<Comment>, totalCount: Int) {
    val adapter = binding.commentsRecyclerView.adapter as CommentsAdapter
    val currentComments = adapter.currentList

    renderComments(currentComments + comments, totalCount)
  }

  private fun renderComments(comments: List<Comment>, totalCount: Int) {
    binding.pullToRefresh.setRefreshing(false)

    val adapter = binding.commentsRecyclerView.adapter as CommentsAdapter
    adapter.submitList(comments)
    // The full rebind is requested after handing over the new list.
    adapter.notifyDataSetChanged()

    commentCount = totalCount

    // The total both picks the plural form and fills the number, so 1 yields the singular title
    // and 0 or 5 yield the other forms.
    supportActionBar?.title = resources.getQuantityString(R.plurals.comments_title, totalCount, totalCount)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    super.onActivityResult(requestCode, resultCode, intent)

    // Cancelled picks and results for other request codes are ignored, as is a result whose Intent
    // carries no data Uri.
    if (requestCode == IMAGE_REQUEST_CODE_KEY && resultCode == Activity.RESULT_OK) {
      Timber.d("got new comment image: $intent")
      val path = intent?.data
      if (path != null) {
        Timber.d("got new comment image path: $path")
        viewModel.onEvent(CommentAction.UploadImage(postUuid, path))
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = CommentsBinding.inflate(layoutInflater)
    setContentView(binding.root)
    // binding and postUuid must be assigned before the observer and the events below run, because
    // their handlers read both lateinit fields.
    postUuid = intent.getStringExtra("BUNDLE_POST_UUID")!!
    analytics.trackScreen(this, Screen.CommentsScreen())

    observeState()

    viewModel.onEvent(CommentAction.LoadFirstPage(postUuid))

    setupToolbar()

    binding.commentsRecyclerView.setItemAnimator(DefaultItemAnimator())

    // Pull-to-refresh reloads the first page, which resets the list and the total.
    binding.pullToRefresh.setOnRefreshListener { viewModel.onEvent(CommentAction.LoadFirstPage(postUuid)) }

    setupPagination()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      // The toolbar's up arrow behaves like the system back button.
      android.R.id.home -> {
        onBackPressed()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }
}
