/*
 * Binds comments into recycled RecyclerView rows, choosing a text or image layout for each
 * comment, and turns taps into navigation, analytics screens or CommentAction events sent to the
 * view model. The row menu is one BottomSheetDialog shared by every row: a tap on a row's menu
 * button first fills the sheet for that comment as an owner menu or a reader menu, and only then
 * shows it. An upvote tap changes the row's count text and the comment object in place and sends
 * an upvote or downvote event. When voting is off, the tap opens the paywall instead.
 */
package com.mi.great.features.news.comments.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mi.great.R
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.comments.model.Comment
import com.mi.great.util.ViewUtils
import timber.log.Timber

/**
 * Rows are diffed with CommentDiffCallback, so a submitted list redraws only rows whose uuid or
 * contents changed.
 */
class CommentsAdapter(
    private val commentsViewModel: CommentsViewModel,
    private val bottomSheetDialog: BottomSheetDialog,
    private val navigator: FeatureNavigator,
    private val activity: Activity,
    private val analyticsService: AnalyticsManager,
    private val votingEnabled: Boolean
) : ListAdapter<Comment, CommentsAdapter.CommentViewHolder>(
    CommentDiffCallback()
) {

    /**
     * Builds a new dialog prefilled with the comment's current attachment text. Submit sends the
     * edited text as an EditComment draft keyed by the comment uuid and then closes the dialog.
     * Cancel only closes it.
     */
    private fun showEditDialog(context: Context, comment: Comment) {
        val alertDialog = AlertDialog.Builder(context).create()
        val dialogLayout = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.comments_custom_dialog, null)
        val editText: EditText = dialogLayout.findViewById(R.id.comments_custom_dialog_edit)
        editText.setText(comment.attachment)
        val buttonCancel: Button = dialogLayout.findViewById(R.id.buttonCancel)
        val buttonSubmit: Button = dialogLayout.findViewById(R.id.buttonSubmit)

        buttonCancel.setOnClickListener { alertDialog.dismiss() }
        buttonSubmit.setOnClickListener {
            commentsViewModel.onEvent(
                CommentAction.UpdateTextComment(
                    CommentDraft.EditComment(
                        comment.uuid,
                        editText.text.toString()
                    )
                )
            )
            alertDialog.dismiss()
        }
        alertDialog.setView(dialogLayout)
        analyticsService.trackScreen(activity, Screen.EditCommentScreen())
        alertDialog.show()
    }

    /**
     * All three entries get their visibility set on every call because the sheet is shared, and
     * entries left visible by another row's menu would otherwise stay shown. A listener set by an
     * earlier reader menu stays on the report entry, which is hidden here.
     */
    private fun showOwnerMenu(
        deleteButton: TextView?,
        editButton: TextView?,
        reportButton: TextView?,
        comment: Comment,
        holder: CommentViewHolder
    ) {
        deleteButton?.visibility = View.VISIBLE
        editButton?.visibility = View.VISIBLE
        reportButton?.visibility = View.GONE

        // Delete sends the event and closes the sheet with no confirmation step.
        deleteButton?.setOnClickListener {
            commentsViewModel.onEvent(CommentAction.DeleteComment(comment.uuid))
            bottomSheetDialog.dismiss()
        }

        editButton?.setOnClickListener {
            showEditDialog(holder.body.context, comment)
            bottomSheetDialog.dismiss()
        }
    }

    /**
     * Only the report entry is shown, and it opens the report flow for this comment and its author
     * with the content type "comment". The row's context is cast to Activity, so rows must be
     * inflated from an Activity context.
     */
    private fun showNonOwnerMenu(
        deleteButton: TextView?,
        editButton: TextView?,
        reportButton: TextView?,
        holder: CommentViewHolder,
        comment: Comment
    ) {
        deleteButton?.visibility = View.GONE
        editButton?.visibility = View.GONE
        reportButton?.visibility = View.VISIBLE

        reportButton?.setOnClickListener {
            navigator.reportContent(
                holder.itemView.context as Activity,
                comment.uuid,
                comment.author.uuid,
                "comment"
            )
        }
    }

    /**
     * Flips the comment's upvoted flag and moves the shown count by one. For example, a count of
     * "5" on a comment that is not upvoted becomes "6" and upvoted, and a second tap gives "5" and
     * not upvoted. The count text is read back with toInt, so it must hold a plain integer.
     */
    private fun toggleUpvote(upvoteCount: TextView, upvoteIcon: ImageView, comment: Comment) {
        val shouldUpvote = !comment.upvoted
        val x = when {
            shouldUpvote -> {
                comment.upvoted = true
                Timber.d("UUID OF COMMENT UPVOTED INTO COMMENT SCREEN: %s", comment.uuid)
                commentsViewModel.onEvent(CommentAction.UpvoteComment(comment.uuid))
                upvoteCount.text.toString().toInt().plus(1).toString()
            }
            comment.upvoted -> {
                comment.upvoted = false
                Timber.d("UUID OF COMMENT DOWNVOTED INTO COMMENT SCREEN: %s", comment.uuid)
                commentsViewModel.onEvent(CommentAction.DownvoteComment(comment.uuid))
                upvoteCount.text.toString().toInt().minus(1).toString()
            }
            else -> upvoteCount.text
        }
        upvoteCount.text = x
        // The comment keeps the new count, which a later bind of the row shows.
        comment.counts.upvotes = x.toString().toInt()
        // The icon is redrawn from the flag that was just set.
        updateUpvoteIcon(upvoteIcon, comment)
    }

    /**
     * Looks up the menu entries in the shared sheet on each call; an entry that is not found is
     * null, and the safe calls skip it. OwnComment instances get the edit and delete menu and
     * every other comment gets the report menu, each logging its own analytics screen.
     */
    private fun showCommentMenu(
        holder: CommentViewHolder,
        comment: Comment,
        activity: Activity
    ) {
        val deleteButton: TextView? = bottomSheetDialog.findViewById(R.id.comments_menu_delete)
        val editButton: TextView? = bottomSheetDialog.findViewById(R.id.comments_menu_edit)
        val reportButton: TextView? = bottomSheetDialog.findViewById(R.id.comments_menu_inappropriate)

        when (comment) {
            is Comment.OwnComment -> {
                showOwnerMenu(deleteButton, editButton, reportButton, comment, holder)
                analyticsService.trackScreen(activity, Screen.EditMenuScreen())
            }
            else -> {
                showNonOwnerMenu(deleteButton, editButton, reportButton, holder, comment)
                analyticsService.trackScreen(activity, Screen.ReportMenuScreen())
            }
        }
    }

    /**
     * Image rows hide the body and show the content image; the attachment text is still written
     * into the hidden body.
     */
    private fun bindImageComment(holder: CommentViewHolder, comment: Comment) {
        holder.commentImage.visibility = View.VISIBLE
        holder.body.visibility = View.GONE

        val authorName = "${comment.author.firstname} ${comment.author.lastname}"

        ViewUtils.loadUserImage(holder.userImage, comment.author.profilePic)
        ViewUtils.loadImage(holder.commentImage, comment.content)
        holder.authorName.text = authorName
        holder.body.text = comment.attachment
        holder.upvoteCount.text = comment.counts.upvotes.toString()
    }

    @SuppressLint("SetTextI18n")
    private fun bindTextComment(holder: CommentViewHolder, comment: Comment) {
        holder.commentImage.visibility = View.GONE
        holder.body.visibility = View.VISIBLE

        ViewUtils.loadUserImage(holder.userImage, comment.author.profilePic)
        holder.authorName.text = "${comment.author.firstname} ${comment.author.lastname}"
        holder.body.text = comment.attachment
        holder.upvoteCount.text = comment.counts.upvotes.toString()
    }

    /**
     * Shows the outlined icon when the comment is not upvoted and the filled one when it is.
     */
    private fun updateUpvoteIcon(view: ImageView, comment: Comment) {
        when {
            !comment.upvoted -> view.setImageResource(R.drawable.ic_upvote)
            comment.upvoted -> view.setImageResource(R.drawable.ic_upvote_filled)
        }
    }

    /**
     * Every bind resets the views and listeners, since a recycled holder still carries another
     * comment's state. The listeners capture the comment returned by getItem, so upvote toggles
     * change the same object the current list holds.
     */
    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        val comment = getItem(position)

        // A null content means a text-only comment; any other value is loaded as the comment
        // image.
        when (comment.content) {
            null -> bindTextComment(holder, comment)
            else -> bindImageComment(holder, comment)
        }

        holder.userImage.isClickable = true
        holder.authorName.isClickable = true

        holder.userImage.setOnClickListener {
            navigator.openPublicProfile(activity, comment.author.uuid)
        }

        holder.authorName.setOnClickListener {
            navigator.openPublicProfile(activity, comment.author.uuid)
        }

        holder.menuButton.setOnClickListener {
            showCommentMenu(holder, comment, activity)
            bottomSheetDialog.show()
        }

        // Set on every bind so a recycled icon does not keep the previous comment's filled state.
        updateUpvoteIcon(holder.upvoteIcon, comment)

        holder.upvoteIcon.setOnClickListener {
            // With voting off, a tap opens the paywall and leaves the count and the flag
            // unchanged.
            when (votingEnabled) {
                true -> {
                    toggleUpvote(holder.upvoteCount, holder.upvoteIcon, comment)
                }
                false -> {
                    navigator.openPaywall(activity)
                }
            }
        }
    }

    /**
     * The parent is passed only for layout params; the row is not attached here because
     * RecyclerView adds it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.screen_comments_item, parent, false)
        return CommentViewHolder(view)
    }

    /**
     * Looks up each child view once per inflated row, so later binds reuse the references.
     */
    class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val userImage: ImageView = itemView.findViewById(R.id.comment_user_image)
        val authorName: TextView = itemView.findViewById(R.id.comment_author_name)
        val body: TextView = itemView.findViewById(R.id.comment_body)
        val commentImage: ImageView = itemView.findViewById(R.id.comment_image)
        val menuButton: ImageView = itemView.findViewById(R.id.comment_menu)
        val upvoteCount: TextView = itemView.findViewById(R.id.upvote_num)
        val upvoteIcon: ImageView = itemView.findViewById(R.id.comment_upvote)
    }
}
