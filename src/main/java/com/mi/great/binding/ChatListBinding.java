/*
 * Holds typed references to the chat list screen's views, built from R.layout.screen_chat by the
 * inflate overloads or from an existing tree by bind. bind casts the root, looks up each required
 * child by id, and wraps the included toolbar before calling the private constructor. Any missing
 * child stops binding with a NullPointerException naming its id, so every field of a returned
 * instance is set. The root must be a CoordinatorLayout.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mi.great.R;

public final class ChatListBinding {
  private final CoordinatorLayout rootView;

  /**
   * The root itself, not a child. It is the same object that getRoot returns.
   */
  public final CoordinatorLayout coordinatorLayout;

  public final ImageView chatListPlaceholderImage;

  public final TextView chatListPlaceholderText;

  public final RecyclerView chatListRv;

  public final NestedScrollView chatScrollView;

  public final TextView emptyLayoutChatList;

  /**
   * Binding for the included view with id include_custom_toolbar, which must be a Toolbar.
   */
  public final CustomToolbarBinding includeCustomToolbar;

  public final TextView noChatText;

  public final SwipeRefreshLayout pullToRefresh;

  public final Button startConsultancyAction;

  private ChatListBinding(CoordinatorLayout rootView,
      CoordinatorLayout coordinatorLayout, ImageView chatListPlaceholderImage,
      TextView chatListPlaceholderText, RecyclerView chatListRv,
      NestedScrollView chatScrollView, TextView emptyLayoutChatList,
      CustomToolbarBinding includeCustomToolbar, TextView noChatText,
      SwipeRefreshLayout pullToRefresh, Button startConsultancyAction) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.chatListPlaceholderImage = chatListPlaceholderImage;
    this.chatListPlaceholderText = chatListPlaceholderText;
    this.chatListRv = chatListRv;
    this.chatScrollView = chatScrollView;
    this.emptyLayoutChatList = emptyLayoutChatList;
    this.includeCustomToolbar = includeCustomToolbar;
    this.noChatText = noChatText;
    this.pullToRefresh = pullToRefresh;
    this.startConsultancyAction = startConsultancyAction;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ChatListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and adds the root to parent only when asked, so bind always
   * receives the layout's root. A true flag with a null parent throws at addView.
   */
  public static ChatListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.screen_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast before id is first assigned, so a root of the wrong type throws
   * ClassCastException before any child lookup.
   */
  public static ChatListBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.chat_list_placeholder_image;
      ImageView chatListPlaceholderImage = rootView.findViewById(id);
      if (chatListPlaceholderImage == null) {
        break missingId;
      }

      id = R.id.chat_list_placeholder_text;
      TextView chatListPlaceholderText = rootView.findViewById(id);
      if (chatListPlaceholderText == null) {
        break missingId;
      }

      id = R.id.chat_list_rv;
      RecyclerView chatListRv = rootView.findViewById(id);
      if (chatListRv == null) {
        break missingId;
      }

      id = R.id.chat_scroll_view;
      NestedScrollView chatScrollView = rootView.findViewById(id);
      if (chatScrollView == null) {
        break missingId;
      }

      id = R.id.empty_layout_chat_list;
      TextView emptyLayoutChatList = rootView.findViewById(id);
      if (emptyLayoutChatList == null) {
        break missingId;
      }

      // Fetched untyped; the Toolbar check happens inside CustomToolbarBinding.bind.
      id = R.id.include_custom_toolbar;
      View includeCustomToolbar = rootView.findViewById(id);
      if (includeCustomToolbar == null) {
        break missingId;
      }
      CustomToolbarBinding binding_includeCustomToolbar = CustomToolbarBinding.bind(includeCustomToolbar);

      id = R.id.noChatText;
      TextView noChatText = rootView.findViewById(id);
      if (noChatText == null) {
        break missingId;
      }

      id = R.id.pullToRefresh;
      // Assigning to a SwipeRefreshLayout casts the found view, so a view of another class with
      // this id throws ClassCastException instead of breaking out.
      SwipeRefreshLayout pullToRefresh = rootView.findViewById(id);
      if (pullToRefresh == null) {
        break missingId;
      }

      id = R.id.start_consultancy_action;
      Button startConsultancyAction = rootView.findViewById(id);
      if (startConsultancyAction == null) {
        break missingId;
      }

      // Only reached when all nine child lookups succeeded.
      return new ChatListBinding((CoordinatorLayout) rootView, coordinatorLayout,
          chatListPlaceholderImage, chatListPlaceholderText, chatListRv, chatScrollView,
          emptyLayoutChatList, binding_includeCustomToolbar, noChatText, pullToRefresh,
          startConsultancyAction);
    }
    // Looks up the name of the id that failed. The name ends in id/ followed by the entry, for
    // example id/chat_list_rv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
