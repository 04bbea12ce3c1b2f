/*
 * Binds the screen_consultancy_topic_selection layout: a RelativeLayout root, a title TextView, a
 * RecyclerView and a ProgressBar. Inflation goes through the three-argument inflate only. That
 * method always inflates detached, attaches by hand if asked, and then calls bind. bind resolves
 * the three children in order and throws a NullPointerException naming the first id it cannot
 * find.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.mi.great.R;

public final class ConsultancyTopicSelectionBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final RecyclerView topicsList;

  @NonNull
  public final ProgressBar progressBar;

  private ConsultancyTopicSelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView titleView, @NonNull RecyclerView topicsList,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.topicsList = topicsList;
    this.progressBar = progressBar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * This overload is the only way this class inflates. Callers pass a null parent and false to get
   * a detached root they add themselves.
   */
  @NonNull
  public static ConsultancyTopicSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. With attachToParent true, parent must be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.screen_consultancy_topic_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsultancyTopicSelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.consultancy_topic_selection_title;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.consultancy_topics;
      RecyclerView topicsList = rootView.findViewById(id);
      if (topicsList == null) {
        break missingId;
      }

      // findViewById returns the first view in the tree carrying R.id.progressBar. If the layout
      // holds more than one view with that shared id, the earliest one found is the one bound.
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The RelativeLayout cast of the root happens only after every lookup succeeds. A root of
      // the wrong type throws ClassCastException rather than the missing-view error.
      return new ConsultancyTopicSelectionBinding((RelativeLayout) rootView, titleView, topicsList,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
