/*
 * Inflates the guides screen, or binds an existing one, and exposes its text views, containers,
 * list, scroll view and refresh layout as typed final fields. inflate always ends in bind. bind
 * finds seven children by id in a fixed order and throws a NullPointerException naming the first
 * one that is missing. The root must be a CoordinatorLayout, and rootContainer is that same root.
 * Only the three-argument inflate is offered, so callers always state parent and attachment.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mi.great.R;

public final class ScreenGuidesBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView emptyLayoutCta;

  @NonNull
  public final TextView emptyLayoutMessage;

  /**
   * A CoordinatorLayout found by id inside the root. It is separate from rootContainer, which is
   * the root itself.
   */
  @NonNull
  public final CoordinatorLayout newsContent;

  /**
   * Same object as rootView; bind casts the root rather than searching for it.
   */
  @NonNull
  public final CoordinatorLayout rootContainer;

  @NonNull
  public final RecyclerView newsRecyclerView;

  @NonNull
  public final NestedScrollView newsScrollView;

  @NonNull
  public final LinearLayout newsSectionLayout;

  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  private ScreenGuidesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView emptyLayoutCta, @NonNull TextView emptyLayoutMessage,
      @NonNull CoordinatorLayout newsContent, @NonNull CoordinatorLayout rootContainer,
      @NonNull RecyclerView newsRecyclerView, @NonNull NestedScrollView newsScrollView,
      @NonNull LinearLayout newsSectionLayout, @NonNull SwipeRefreshLayout pullToRefresh) {
    this.rootView = rootView;
    this.emptyLayoutCta = emptyLayoutCta;
    this.emptyLayoutMessage = emptyLayoutMessage;
    this.newsContent = newsContent;
    this.rootContainer = rootContainer;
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
  public static ScreenGuidesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand below, so the returned binding's root is
    // always the layout root. When parent is given, it still lets the inflater create the root's
    // layout params.
    View root = inflater.inflate(R.layout.screen_guides, parent, false);
    // A true attachToParent with a null parent fails on this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenGuidesBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in declaration order. The first null one breaks out with id left pointing at
    // it, skipping the constructor call.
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

      id = R.id.newsContent;
      CoordinatorLayout newsContent = rootView.findViewById(id);
      if (newsContent == null) {
        break missingId;
      }

      // This cast sits after three lookups. A wrong root type with empty_layout_cta missing
      // reports the missing view, while a wrong root type with those three present fails here with
      // ClassCastException.
      CoordinatorLayout rootContainer = (CoordinatorLayout) rootView;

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

      id = R.id.pullToRefresh;
      SwipeRefreshLayout pullToRefresh = rootView.findViewById(id);
      if (pullToRefresh == null) {
        break missingId;
      }

      return new ScreenGuidesBinding((CoordinatorLayout) rootView, emptyLayoutCta,
          emptyLayoutMessage, newsContent, rootContainer, newsRecyclerView, newsScrollView,
          newsSectionLayout, pullToRefresh);
    }
    // For example, if every view through news_scroll_view is found but news_section_layout is not,
    // the message names R.id.news_section_layout, and pullToRefresh is never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
