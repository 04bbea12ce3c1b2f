/*
 * Binds the screen_news layout, whose CoordinatorLayout root holds a swipe-refresh area, a nested
 * scroll view, a featured list with its title and container, the main news list and empty-state
 * texts. inflate creates the layout and passes its root to bind. bind resolves ten children by id
 * and reuses the root itself as newsFragment. It then builds the immutable holder, or throws
 * naming the first id not found.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mi.great.R;

public final class NewsBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView emptyLayoutCta;

  @NonNull
  public final TextView emptyLayoutMessage;

  /**
   * A CoordinatorLayout nested under the root, found by R.id.newsContent. It is a different object
   * from newsFragment, which is the root.
   */
  @NonNull
  public final CoordinatorLayout newsContent;

  /**
   * The root itself, stored a second time under this name. bind takes it by casting rather than
   * looking it up.
   */
  @NonNull
  public final CoordinatorLayout newsFragment;

  @NonNull
  public final RecyclerView newsFeatured;

  @NonNull
  public final RelativeLayout newsFeaturedLayout;

  @NonNull
  public final TextView newsFeaturedTitle;

  /**
   * The main list, distinct from newsFeatured; both are RecyclerViews, so their order in the
   * constructor call decides which field gets which list.
   */
  @NonNull
  public final RecyclerView newsRecyclerView;

  @NonNull
  public final NestedScrollView newsScrollView;

  @NonNull
  public final LinearLayout newsSectionLayout;

  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  /**
   * Only bind calls this. Several neighbouring parameters share a type (two TextViews first, two
   * CoordinatorLayouts, two RecyclerViews), so argument order has to match bind's call exactly.
   */
  private NewsBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView emptyLayoutCta,
      @NonNull TextView emptyLayoutMessage, @NonNull CoordinatorLayout newsContent,
      @NonNull CoordinatorLayout newsFragment, @NonNull RecyclerView newsFeatured,
      @NonNull RelativeLayout newsFeaturedLayout, @NonNull TextView newsFeaturedTitle,
      @NonNull RecyclerView newsRecyclerView, @NonNull NestedScrollView newsScrollView,
      @NonNull LinearLayout newsSectionLayout, @NonNull SwipeRefreshLayout pullToRefresh) {
    this.rootView = rootView;
    this.emptyLayoutCta = emptyLayoutCta;
    this.emptyLayoutMessage = emptyLayoutMessage;
    this.newsContent = newsContent;
    this.newsFragment = newsFragment;
    this.newsFeatured = newsFeatured;
    this.newsFeaturedLayout = newsFeaturedLayout;
    this.newsFeaturedTitle = newsFeaturedTitle;
    this.newsRecyclerView = newsRecyclerView;
    this.newsScrollView = newsScrollView;
    this.newsSectionLayout = newsSectionLayout;
    this.pullToRefresh = pullToRefresh;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes the inflater return the layout root, not the parent. When attachToParent
    // is true the parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.screen_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.empty_layout_cta;
      TextView emptyLayoutCta = rootView.findViewById(id);
      if (emptyLayoutCta == null) {
        break missingId;
      }

      id = R.id.empty_layout_message;
      TextView emptyLayoutMessage = rootView.findViewById(id);
      if (emptyLayoutMessage == null) {
        break missingId;
      }

      // The id keeps its camelCase name; a view with a differently cased id in the layout would
      // not match and would be reported missing.
      id = R.id.newsContent;
      CoordinatorLayout newsContent = rootView.findViewById(id);
      if (newsContent == null) {
        break missingId;
      }

      // No lookup or null check here: the root is cast directly, so this step fails only with
      // ClassCastException when the root is not a CoordinatorLayout.
      CoordinatorLayout newsFragment = (CoordinatorLayout) rootView;

      // After the cast above, id still holds R.id.newsContent until this assignment, which does
      // not matter because that step never breaks out.
      id = R.id.news_featured;
      RecyclerView newsFeatured = rootView.findViewById(id);
      if (newsFeatured == null) {
        break missingId;
      }

      id = R.id.news_featured_layout;
      RelativeLayout newsFeaturedLayout = rootView.findViewById(id);
      if (newsFeaturedLayout == null) {
        break missingId;
      }

      id = R.id.news_featured_title;
      TextView newsFeaturedTitle = rootView.findViewById(id);
      if (newsFeaturedTitle == null) {
        break missingId;
      }

      id = R.id.news_recycler_view;
      RecyclerView newsRecyclerView = rootView.findViewById(id);
      if (newsRecyclerView == null) {
        break missingId;
      }

      id = R.id.news_scroll_view;
      NestedScrollView newsScrollView = rootView.findViewById(id);
      if (newsScrollView == null) {
        break missingId;
      }

      id = R.id.news_section_layout;
      LinearLayout newsSectionLayout = rootView.findViewById(id);
      if (newsSectionLayout == null) {
        break missingId;
      }

      // The pullToRefresh and empty_layout_message ids also appear in BookmarkedPostsBinding. Each
      // binding searches under its own root, so the shared names do not clash.
      id = R.id.pullToRefresh;
      SwipeRefreshLayout pullToRefresh = rootView.findViewById(id);
      if (pullToRefresh == null) {
        break missingId;
      }

      // The root is cast again here for rootView, so rootView and newsFragment refer to the same
      // object.
      return new NewsBinding((CoordinatorLayout) rootView, emptyLayoutCta, emptyLayoutMessage,
          newsContent, newsFragment, newsFeatured, newsFeaturedLayout, newsFeaturedTitle,
          newsRecyclerView, newsScrollView, newsSectionLayout, pullToRefresh);
    }
    // Reached only by a break; for example, a missing news_scroll_view leaves id at
    // R.id.news_scroll_view and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
