/*
 * Binds a layout whose CardView root holds an inner ConstraintLayout, a divider, the author image
 * and name, a date, a title, a description, a menu icon, share, bookmark and upvote icons, and an
 * upvote count. The class offers bind alone, which takes a root that is already inflated. bind
 * casts that root to CardView, looks up twelve children in a fixed order and builds the immutable
 * holder, or throws naming the first id not found.
 */
package com.mi.great.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mi.great.R;

public final class ThreadMessageItemBinding {
  /**
   * Private and assigned the same cast root as cardView.
   */
  @NonNull
  private final CardView rootView;

  /**
   * The root itself, exposed publicly; bind casts rather than looks it up.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ConstraintLayout relativeLayout;

  /**
   * Typed as plain View, so any view class under thread_header_divider is accepted and the
   * assignment can't throw ClassCastException.
   */
  @NonNull
  public final View threadHeaderDivider;

  @NonNull
  public final ImageView threadMessageAuthorImage;

  @NonNull
  public final TextView threadMessageAuthorName;

  /**
   * The field name differs from its id. bind finds this view under
   * R.id.thread_message_bookmark_card, and the constructor stores its threadMessageBookmarkCard
   * parameter here.
   */
  @NonNull
  public final ImageView bookmarkCard;

  @NonNull
  public final TextView threadMessageDate;

  @NonNull
  public final TextView threadMessageDescription;

  @NonNull
  public final ImageView threadMessageMenu;

  @NonNull
  public final ImageView threadMessageShareCard;

  @NonNull
  public final TextView threadMessageTitle;

  /**
   * Like bookmarkCard, the field name differs from its id: the view comes from
   * R.id.thread_message_upvote_card through the threadMessageUpvoteCard parameter.
   */
  @NonNull
  public final ImageView upvoteCard;

  /**
   * The count text next to upvoteCard, found by R.id.thread_message_upvote_num.
   */
  @NonNull
  public final TextView threadMessageUpvoteNum;

  /**
   * Parameter order must match bind's call. Four ImageView icons and several TextViews sit among
   * each other, so a swap would compile and bind the wrong views.
   */
  private ThreadMessageItemBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull ConstraintLayout relativeLayout, @NonNull View threadHeaderDivider,
      @NonNull ImageView threadMessageAuthorImage, @NonNull TextView threadMessageAuthorName,
      @NonNull ImageView threadMessageBookmarkCard, @NonNull TextView threadMessageDate,
      @NonNull TextView threadMessageDescription, @NonNull ImageView threadMessageMenu,
      @NonNull ImageView threadMessageShareCard, @NonNull TextView threadMessageTitle,
      @NonNull ImageView threadMessageUpvoteCard, @NonNull TextView threadMessageUpvoteNum) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.relativeLayout = relativeLayout;
    this.threadHeaderDivider = threadHeaderDivider;
    this.threadMessageAuthorImage = threadMessageAuthorImage;
    this.threadMessageAuthorName = threadMessageAuthorName;
    // Maps the threadMessageBookmarkCard parameter to the differently named bookmarkCard field.
    this.bookmarkCard = threadMessageBookmarkCard;
    this.threadMessageDate = threadMessageDate;
    this.threadMessageDescription = threadMessageDescription;
    this.threadMessageMenu = threadMessageMenu;
    this.threadMessageShareCard = threadMessageShareCard;
    this.threadMessageTitle = threadMessageTitle;
    // Maps the threadMessageUpvoteCard parameter to upvoteCard.
    this.upvoteCard = threadMessageUpvoteCard;
    this.threadMessageUpvoteNum = threadMessageUpvoteNum;
  }

  @NonNull
  public static ThreadMessageItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a CardView throws
      // ClassCastException before any child is checked.
      CardView cardView = (CardView) rootView;

      // This id is shared with CustomDialogBinding's inner layout. Each binding searches only
      // under its own root, so the two do not interfere.
      id = R.id.relativeLayout;
      ConstraintLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.thread_header_divider;
      View threadHeaderDivider = rootView.findViewById(id);
      if (threadHeaderDivider == null) {
        break missingId;
      }

      id = R.id.thread_message_author_image;
      ImageView threadMessageAuthorImage = rootView.findViewById(id);
      if (threadMessageAuthorImage == null) {
        break missingId;
      }

      id = R.id.thread_message_author_name;
      TextView threadMessageAuthorName = rootView.findViewById(id);
      if (threadMessageAuthorName == null) {
        break missingId;
      }

      id = R.id.thread_message_bookmark_card;
      ImageView threadMessageBookmarkCard = rootView.findViewById(id);
      if (threadMessageBookmarkCard == null) {
        break missingId;
      }

      id = R.id.thread_message_date;
      TextView threadMessageDate = rootView.findViewById(id);
      if (threadMessageDate == null) {
        break missingId;
      }

      id = R.id.thread_message_description;
      TextView threadMessageDescription = rootView.findViewById(id);
      if (threadMessageDescription == null) {
        break missingId;
      }

      id = R.id.thread_message_menu;
      ImageView threadMessageMenu = rootView.findViewById(id);
      if (threadMessageMenu == null) {
        break missingId;
      }

      id = R.id.thread_message_share_card;
      ImageView threadMessageShareCard = rootView.findViewById(id);
      if (threadMessageShareCard == null) {
        break missingId;
      }

      id = R.id.thread_message_title;
      TextView threadMessageTitle = rootView.findViewById(id);
      if (threadMessageTitle == null) {
        break missingId;
      }

      // The upvote icon and the count below are separate ids, so either can be the one reported
      // missing.
      id = R.id.thread_message_upvote_card;
      ImageView threadMessageUpvoteCard = rootView.findViewById(id);
      if (threadMessageUpvoteCard == null) {
        break missingId;
      }

      id = R.id.thread_message_upvote_num;
      TextView threadMessageUpvoteNum = rootView.findViewById(id);
      if (threadMessageUpvoteNum == null) {
        break missingId;
      }

      // The root is cast to CardView again for rootView, giving rootView and cardView the same
      // object.
      return new ThreadMessageItemBinding((CardView) rootView, cardView, relativeLayout,
          threadHeaderDivider, threadMessageAuthorImage, threadMessageAuthorName,
          threadMessageBookmarkCard, threadMessageDate, threadMessageDescription, threadMessageMenu,
          threadMessageShareCard, threadMessageTitle, threadMessageUpvoteCard,
          threadMessageUpvoteNum);
    }
    // Reached only by a break; the message names the first missing id in lookup order, from
    // relativeLayout through thread_message_upvote_num.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
