/*
 * Binds the screen_search_results layout under a ConstraintLayout root. The references are an
 * empty-state TextView, a placeholder ImageView and TextView, a SwipeRefreshLayout, and a
 * RecyclerView, plus the root itself exposed as contentLayout. Inflation goes only through the
 * three-argument inflate, which inflates detached, attaches by hand if asked, and calls bind. bind
 * either returns a complete instance or throws a NullPointerException naming the first absent id.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mi.great.R;

public final class SearchResultsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyMessage;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView placeholderImage;

  @NonNull
  public final TextView placeholderText;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView resultsList;

  private SearchResultsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyMessage, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView placeholderImage, @NonNull TextView placeholderText,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView resultsList) {
    this.rootView = rootView;
    this.emptyMessage = emptyMessage;
    this.contentLayout = contentLayout;
    this.placeholderImage = placeholderImage;
    this.placeholderText = placeholderText;
    this.refreshLayout = refreshLayout;
    this.resultsList = resultsList;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does it below. When attachToParent is true, parent must
    // be non-null, or a NullPointerException is thrown.
    View root = inflater.inflate(R.layout.screen_search_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This lookup runs before the root cast. A missing empty-state view is therefore reported
      // even when the root is not a ConstraintLayout.
      id = R.id.empty_layout_message;
      TextView emptyMessage = rootView.findViewById(id);
      if (emptyMessage == null) {
        break missingId;
      }

      // contentLayout is the root cast to ConstraintLayout, so it is the same object as getRoot().
      // A root of another type throws ClassCastException here, after the first lookup has passed.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.search_placeholder_image;
      ImageView placeholderImage = rootView.findViewById(id);
      if (placeholderImage == null) {
        break missingId;
      }

      id = R.id.search_placeholder_text;
      TextView placeholderText = rootView.findViewById(id);
      if (placeholderText == null) {
        break missingId;
      }

      id = R.id.search_pullToRefresh;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The list is checked last. If it is absent together with earlier views, only the earliest
      // absent one is named.
      id = R.id.searched_news_recycler_view;
      RecyclerView resultsList = rootView.findViewById(id);
      if (resultsList == null) {
        break missingId;
      }

      // rootView and layout are passed as two arguments but refer to the single root view.
      return new SearchResultsBinding((ConstraintLayout) rootView, emptyMessage, layout,
          placeholderImage, placeholderText, refreshLayout, resultsList);
    }
    // Example: if the placeholder image is absent, id is R.id.search_placeholder_image when the
    // block is left, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
