/*
 * Binds the messages screen, whose root is a CoordinatorLayout. It wraps three included layouts in
 * their own bindings: a toolbar, an enjoy-and-follow section, and a messages header bound with
 * ThreadMessageItemBinding. It also covers a message input with two floating action buttons, a
 * recycler list, a nested scroll view, a section layout, pull-to-refresh, and a set of reply-popup
 * views. inflate creates the tree from screen_messages and calls bind. bind makes seventeen
 * lookups in order plus a root cast, and it throws for the first missing id. All references are
 * final and assigned once through the private constructor.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mi.great.R;

public final class MessagesScreenBinding {
  /**
   * The same CoordinatorLayout as container, exposed through getRoot.
   */
  private final CoordinatorLayout rootView;

  public final CustomToolbarBinding toolbar;

  /**
   * Built by EnjoyFollowBinding.bind on the view found at include_enjoy_and_follow.
   */
  public final EnjoyFollowBinding enjoyAndFollow;

  /**
   * Typed ThreadMessageItemBinding because the header include is bound through that binding's bind
   * method.
   */
  public final ThreadMessageItemBinding messagesHeader;

  public final FloatingActionButton leaveMessage;

  public final EditText messageAdd;

  public final FloatingActionButton messageUploadImage;

  /**
   * A ConstraintLayout found by id inside the tree; it is not the root, which container holds.
   */
  public final ConstraintLayout messagesCoordinatorLayout;

  public final CoordinatorLayout container;

  /**
   * Filled from the constructor parameter messagesList.
   */
  public final RecyclerView messagesListRecyclerView;

  public final NestedScrollView messagesScroll;

  public final LinearLayout messagesSection;

  public final TextView popupRepliedAuthor;

  public final ImageView popupRepliedImage;

  public final TextView popupRepliedMessage;

  public final SwipeRefreshLayout pullToRefresh;

  public final ImageButton replyDismissButton;

  public final CardView replyPopupCardView;

  public final TextView replyTextView;

  /**
   * Nineteen parameters, several sharing a type, such as three TextViews in a row; callers must
   * keep the order in step with the field assignments below.
   */
  private MessagesScreenBinding(CoordinatorLayout rootView,
      CustomToolbarBinding toolbar, EnjoyFollowBinding enjoyAndFollow,
      ThreadMessageItemBinding messagesHeader,
      FloatingActionButton leaveMessage, EditText messageAdd,
      FloatingActionButton messageUploadImage,
      ConstraintLayout messagesCoordinatorLayout,
      CoordinatorLayout container, RecyclerView messagesList,
      NestedScrollView messagesScroll, LinearLayout messagesSection,
      TextView popupRepliedAuthor, ImageView popupRepliedImage,
      TextView popupRepliedMessage, SwipeRefreshLayout pullToRefresh,
      ImageButton replyDismissButton, CardView replyPopupCardView,
      TextView replyTextView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.enjoyAndFollow = enjoyAndFollow;
    this.messagesHeader = messagesHeader;
    this.leaveMessage = leaveMessage;
    this.messageAdd = messageAdd;
    this.messageUploadImage = messageUploadImage;
    this.messagesCoordinatorLayout = messagesCoordinatorLayout;
    this.container = container;
    this.messagesListRecyclerView = messagesList;
    this.messagesScroll = messagesScroll;
    this.messagesSection = messagesSection;
    this.popupRepliedAuthor = popupRepliedAuthor;
    this.popupRepliedImage = popupRepliedImage;
    this.popupRepliedMessage = popupRepliedMessage;
    this.pullToRefresh = pullToRefresh;
    this.replyDismissButton = replyDismissButton;
    this.replyPopupCardView = replyPopupCardView;
    this.replyTextView = replyTextView;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static MessagesScreenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MessagesScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attachment is done by addView below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.screen_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MessagesScreenBinding bind(View rootView) {
    int id;
    missingId: {
      // The three includes are resolved first, in the order toolbar, enjoy-and-follow, then
      // header. Each nested bind receives the included view, so its lookups stay inside that
      // subtree.
      id = R.id.include_custom_toolbar;
      View includeCustomToolbar = rootView.findViewById(id);
      if (includeCustomToolbar == null) {
        break missingId;
      }
      CustomToolbarBinding toolbar = CustomToolbarBinding.bind(includeCustomToolbar);

      id = R.id.include_enjoy_and_follow;
      View includeEnjoyAndFollow = rootView.findViewById(id);
      if (includeEnjoyAndFollow == null) {
        break missingId;
      }
      EnjoyFollowBinding enjoyAndFollow = EnjoyFollowBinding.bind(includeEnjoyAndFollow);

      id = R.id.include_messages_header;
      View includeMessagesHeader = rootView.findViewById(id);
      if (includeMessagesHeader == null) {
        break missingId;
      }
      // The header binding is created before any direct child is checked, so a later missing view
      // is reported only after this nested bind has already run.
      ThreadMessageItemBinding messagesHeader = ThreadMessageItemBinding.bind(includeMessagesHeader);

      id = R.id.leave_message;
      FloatingActionButton leaveMessage = (FloatingActionButton) rootView.findViewById(id);
      if (leaveMessage == null) {
        break missingId;
      }

      id = R.id.message_add;
      EditText messageAdd = (EditText) rootView.findViewById(id);
      if (messageAdd == null) {
        break missingId;
      }

      id = R.id.message_upload_image;
      FloatingActionButton messageUploadImage = (FloatingActionButton) rootView.findViewById(id);
      if (messageUploadImage == null) {
        break missingId;
      }

      // Despite the id, the cast is to ConstraintLayout; a view of another type under this id
      // throws ClassCastException rather than taking the missing-view path.
      id = R.id.messagesCoordinatorLayout;
      ConstraintLayout messagesCoordinatorLayout = (ConstraintLayout) rootView.findViewById(id);
      if (messagesCoordinatorLayout == null) {
        break missingId;
      }

      // The root is cast instead of looked up; a root of another type fails here.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.messages_list_recyclerView;
      RecyclerView messagesList = (RecyclerView) rootView.findViewById(id);
      if (messagesList == null) {
        break missingId;
      }

      id = R.id.messages_scroll_view;
      NestedScrollView messagesScroll = (NestedScrollView) rootView.findViewById(id);
      if (messagesScroll == null) {
        break missingId;
      }

      id = R.id.messages_section_layout;
      LinearLayout messagesSection = (LinearLayout) rootView.findViewById(id);
      if (messagesSection == null) {
        break missingId;
      }

      id = R.id.popup_replied_author;
      TextView popupRepliedAuthor = (TextView) rootView.findViewById(id);
      if (popupRepliedAuthor == null) {
        break missingId;
      }

      id = R.id.popup_replied_image;
      ImageView popupRepliedImage = (ImageView) rootView.findViewById(id);
      if (popupRepliedImage == null) {
        break missingId;
      }

      id = R.id.popup_replied_message;
      TextView popupRepliedMessage = (TextView) rootView.findViewById(id);
      if (popupRepliedMessage == null) {
        break missingId;
      }

      id = R.id.pullToRefresh;
      SwipeRefreshLayout pullToRefresh = (SwipeRefreshLayout) rootView.findViewById(id);
      if (pullToRefresh == null) {
        break missingId;
      }

      id = R.id.reply_dismiss_button;
      ImageButton replyDismissButton = (ImageButton) rootView.findViewById(id);
      if (replyDismissButton == null) {
        break missingId;
      }

      id = R.id.reply_popup_card_view;
      CardView replyPopupCardView = (CardView) rootView.findViewById(id);
      if (replyPopupCardView == null) {
        break missingId;
      }

      id = R.id.reply_text_view;
      TextView replyTextView = (TextView) rootView.findViewById(id);
      if (replyTextView == null) {
        break missingId;
      }

      // rootView and container are passed as the same object, once through each cast, so both
      // fields point at the root.
      return new MessagesScreenBinding((CoordinatorLayout) rootView, toolbar, enjoyAndFollow,
          messagesHeader, leaveMessage, messageAdd, messageUploadImage, messagesCoordinatorLayout,
          container, messagesList, messagesScroll, messagesSection, popupRepliedAuthor,
          popupRepliedImage, popupRepliedMessage, pullToRefresh, replyDismissButton,
          replyPopupCardView, replyTextView);
    }
    // For example, a missing reply_text_view, the last lookup, gives a message ending in its
    // resource name of the form package:id/reply_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
