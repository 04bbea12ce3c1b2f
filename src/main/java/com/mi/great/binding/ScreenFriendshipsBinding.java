/*
 * Binds the friendships screen: an empty-state message, a list, a scroll view, a pull-to-refresh
 * layout and an included toolbar held as a CustomToolbarBinding. inflate creates the
 * screen_friendships layout and hands the new view to bind. bind mixes a cast of the root, used as
 * container, with five id lookups, and throws naming the first missing id. The finished binding
 * stores the root twice, as rootView and as container.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mi.great.R;

public final class ScreenFriendshipsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyFriendshipsMessage;

  /**
   * The same object as rootView, produced by casting the root rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView friendshipList;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CustomToolbarBinding toolbar;

  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  private ScreenFriendshipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyFriendshipsMessage, @NonNull ConstraintLayout container,
      @NonNull RecyclerView friendshipList, @NonNull NestedScrollView scrollView,
      @NonNull CustomToolbarBinding toolbar, @NonNull SwipeRefreshLayout pullToRefresh) {
    this.rootView = rootView;
    this.emptyFriendshipsMessage = emptyFriendshipsMessage;
    this.container = container;
    this.friendshipList = friendshipList;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.pullToRefresh = pullToRefresh;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ScreenFriendshipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenFriendshipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.screen_friendships, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenFriendshipsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.empty_friendships_message;
      TextView emptyFriendshipsMessage = rootView.findViewById(id);
      if (emptyFriendshipsMessage == null) {
        break missingId;
      }

      // The cast sits after the first lookup. For example, a LinearLayout root that lacks
      // empty_friendships_message throws NullPointerException for that id, while the same root
      // with the message present throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.friendship_rv;
      RecyclerView friendshipList = rootView.findViewById(id);
      if (friendshipList == null) {
        break missingId;
      }

      id = R.id.friendship_scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.include_custom_toolbar;
      // Plain View because only the include's root is needed; CustomToolbarBinding.bind takes it
      // from here.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      CustomToolbarBinding binding_toolbar = CustomToolbarBinding.bind(toolbar);

      id = R.id.pullToRefresh;
      SwipeRefreshLayout pullToRefresh = rootView.findViewById(id);
      if (pullToRefresh == null) {
        break missingId;
      }

      // The second cast of the same root cannot fail, because the cast for container already
      // succeeded.
      return new ScreenFriendshipsBinding((ConstraintLayout) rootView, emptyFriendshipsMessage,
          container, friendshipList, scrollView, binding_toolbar, pullToRefresh);
    }
    // id names the last lookup attempted, one of the five listed above; the container cast never
    // sets it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
