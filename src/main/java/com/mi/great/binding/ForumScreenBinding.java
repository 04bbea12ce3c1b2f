/*
 * Binds the forum screen, built from the screen_topics layout, whose root is a FrameLayout. The
 * screen has a header with a name, a description and an image, a share icon, pull-to-refresh, an
 * empty-list message, a topics list, a scroll view and a toolbar. Control runs from inflate to
 * bind to the private constructor. bind makes ten id lookups plus a cast of the root, and it
 * returns a binding only when every lookup succeeds. Otherwise it throws for the first id that is
 * missing.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mi.great.R;

public final class ForumScreenBinding {
  /**
   * Typed FrameLayout because the screen_topics layout root is cast to FrameLayout in bind;
   * container holds the same object.
   */
  private final FrameLayout rootView;

  public final ConstraintLayout forumHeaderLayout;

  public final TextView headerForumDescription;

  public final ImageView headerForumImage;

  public final TextView headerForumName;

  public final CustomToolbarBinding toolbar;

  public final SwipeRefreshLayout pullToRefresh;

  public final ImageView shareIconForum;

  public final FrameLayout container;

  public final TextView topicsEmptyLayoutMessage;

  /**
   * Filled from the constructor parameter topicsList, so the field and parameter names differ.
   */
  public final RecyclerView topicsListRecyclerView;

  public final NestedScrollView topicsScroll;

  private ForumScreenBinding(FrameLayout rootView,
      ConstraintLayout forumHeaderLayout, TextView headerForumDescription,
      ImageView headerForumImage, TextView headerForumName,
      CustomToolbarBinding toolbar, SwipeRefreshLayout pullToRefresh,
      ImageView shareIconForum, FrameLayout container,
      TextView topicsEmptyLayoutMessage, RecyclerView topicsList,
      NestedScrollView topicsScroll) {
    this.rootView = rootView;
    this.forumHeaderLayout = forumHeaderLayout;
    this.headerForumDescription = headerForumDescription;
    this.headerForumImage = headerForumImage;
    this.headerForumName = headerForumName;
    this.toolbar = toolbar;
    this.pullToRefresh = pullToRefresh;
    this.shareIconForum = shareIconForum;
    this.container = container;
    this.topicsEmptyLayoutMessage = topicsEmptyLayoutMessage;
    this.topicsListRecyclerView = topicsList;
    this.topicsScroll = topicsScroll;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ForumScreenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ForumScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout inflated is screen_topics, not one named after this class; a change to that
    // layout's view ids must keep every id that bind requires.
    View root = inflater.inflate(R.layout.screen_topics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ForumScreenBinding bind(View rootView) {
    int id;
    // Checks run top to bottom, so when several views are missing, only the first is reported. For
    // example, if both header_forum_name and topics_scroll_view are absent, the exception names
    // header_forum_name.
    missingId: {
      id = R.id.forum_header_layout;
      ConstraintLayout forumHeaderLayout = (ConstraintLayout) rootView.findViewById(id);
      if (forumHeaderLayout == null) {
        break missingId;
      }

      id = R.id.header_forum_description;
      TextView headerForumDescription = (TextView) rootView.findViewById(id);
      if (headerForumDescription == null) {
        break missingId;
      }

      id = R.id.header_forum_image;
      ImageView headerForumImage = (ImageView) rootView.findViewById(id);
      if (headerForumImage == null) {
        break missingId;
      }

      id = R.id.header_forum_name;
      TextView headerForumName = (TextView) rootView.findViewById(id);
      if (headerForumName == null) {
        break missingId;
      }

      id = R.id.include_custom_toolbar;
      View includeCustomToolbar = rootView.findViewById(id);
      if (includeCustomToolbar == null) {
        break missingId;
      }
      // The toolbar binding is built as soon as its include is found, before the later views are
      // checked.
      CustomToolbarBinding toolbar = CustomToolbarBinding.bind(includeCustomToolbar);

      id = R.id.pullToRefresh;
      SwipeRefreshLayout pullToRefresh = (SwipeRefreshLayout) rootView.findViewById(id);
      if (pullToRefresh == null) {
        break missingId;
      }

      id = R.id.share_icon_forum;
      ImageView shareIconForum = (ImageView) rootView.findViewById(id);
      if (shareIconForum == null) {
        break missingId;
      }

      // The root doubles as the container; a non-FrameLayout root throws ClassCastException here
      // instead of a missing-view error.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.topics_empty_layout_message;
      TextView topicsEmptyLayoutMessage = (TextView) rootView.findViewById(id);
      if (topicsEmptyLayoutMessage == null) {
        break missingId;
      }

      id = R.id.topics_list_recyclerView;
      RecyclerView topicsList = (RecyclerView) rootView.findViewById(id);
      if (topicsList == null) {
        break missingId;
      }

      id = R.id.topics_scroll_view;
      NestedScrollView topicsScroll = (NestedScrollView) rootView.findViewById(id);
      if (topicsScroll == null) {
        break missingId;
      }

      return new ForumScreenBinding((FrameLayout) rootView, forumHeaderLayout,
          headerForumDescription, headerForumImage, headerForumName, toolbar, pullToRefresh,
          shareIconForum, container, topicsEmptyLayoutMessage, topicsList, topicsScroll);
    }
    // Turns the failed integer id into its resource name, so the exception names the view rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
