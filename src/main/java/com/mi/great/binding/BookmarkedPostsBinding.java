/*
 * Gives typed access to the screen_bookmarked_posts layout: a recycler view, an empty-state
 * message and a swipe-refresh container under a ConstraintLayout root. inflate creates the layout
 * and passes its root to bind. bind casts the root, resolves the three children by id and builds
 * the immutable holder, or throws naming the first id it could not find. Callers of inflate always
 * pass a parent and the attach flag.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mi.great.R;

public final class BookmarkedPostsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView. bind assigns the cast root to both, so no lookup or null check is
   * needed for it.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final RecyclerView bookmarkedPostsRecyclerView;

  @NonNull
  public final TextView emptyLayoutMessage;

  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  private BookmarkedPostsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull RecyclerView bookmarkedPostsRecyclerView,
      @NonNull TextView emptyLayoutMessage, @NonNull SwipeRefreshLayout pullToRefresh) {
    this.rootView = rootView;
    this.layout = layout;
    this.bookmarkedPostsRecyclerView = bookmarkedPostsRecyclerView;
    this.emptyLayoutMessage = emptyLayoutMessage;
    this.pullToRefresh = pullToRefresh;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarkedPostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so it returns the layout root itself and
    // the parent only supplies layout params. When attachToParent is true the parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.screen_bookmarked_posts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarkedPostsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before any child is checked.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.bookmarked_posts_recycler_view;
      RecyclerView bookmarkedPostsRecyclerView = rootView.findViewById(id);
      if (bookmarkedPostsRecyclerView == null) {
        break missingId;
      }

      id = R.id.empty_layout_message;
      TextView emptyLayoutMessage = rootView.findViewById(id);
      if (emptyLayoutMessage == null) {
        break missingId;
      }

      id = R.id.pullToRefresh;
      SwipeRefreshLayout pullToRefresh = rootView.findViewById(id);
      if (pullToRefresh == null) {
        break missingId;
      }

      return new BookmarkedPostsBinding((ConstraintLayout) rootView, layout,
          bookmarkedPostsRecyclerView, emptyLayoutMessage, pullToRefresh);
    }
    // id holds the last lookup tried, so the message names the first absent view in the order
    // bookmarked_posts_recycler_view, empty_layout_message, pullToRefresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
