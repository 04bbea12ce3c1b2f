/*
 * Binds the screen_news_guides layout: a ViewPager, two buttons to switch between news and guides,
 * and an included toolbar under a ConstraintLayout root. inflate creates the layout and passes its
 * root to bind. bind resolves the children, wraps the toolbar include in a
 * ToolbarWithActionBinding and builds the immutable holder, or throws naming the first id not
 * found.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.mi.great.R;

public final class NewsGuidesBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button guidesAction;

  /**
   * A ToolbarWithActionBinding, not the CustomToolbarBinding that AppointmentsBinding and
   * ChangePasswordBinding build from the same include_custom_toolbar id. Which wrapper applies
   * depends on the layout each class inflates.
   */
  @NonNull
  public final ToolbarWithActionBinding includeCustomToolbar;

  @NonNull
  public final Button newsAction;

  @NonNull
  public final ViewPager newsGuidesViewpager;

  private NewsGuidesBinding(@NonNull ConstraintLayout rootView, @NonNull Button guidesAction,
      @NonNull ToolbarWithActionBinding includeCustomToolbar, @NonNull Button newsAction,
      @NonNull ViewPager newsGuidesViewpager) {
    this.rootView = rootView;
    this.guidesAction = guidesAction;
    this.includeCustomToolbar = includeCustomToolbar;
    this.newsAction = newsAction;
    this.newsGuidesViewpager = newsGuidesViewpager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsGuidesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root; parent only supplies layout params. When
    // attachToParent is true the parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.screen_news_guides, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsGuidesBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.guides_action;
      Button guidesAction = rootView.findViewById(id);
      if (guidesAction == null) {
        break missingId;
      }

      id = R.id.include_custom_toolbar;
      // Fetched as a plain View because it is handed straight to ToolbarWithActionBinding.bind.
      View includeCustomToolbar = rootView.findViewById(id);
      if (includeCustomToolbar == null) {
        break missingId;
      }
      // ToolbarWithActionBinding.bind casts this view to Toolbar and requires toolbar_button_right
      // and toolbar_header_image inside it. Its exception therefore surfaces here, before
      // news_action is checked.
      ToolbarWithActionBinding binding_includeCustomToolbar = ToolbarWithActionBinding.bind(includeCustomToolbar);

      id = R.id.news_action;
      Button newsAction = rootView.findViewById(id);
      if (newsAction == null) {
        break missingId;
      }

      id = R.id.news_guides_viewpager;
      ViewPager newsGuidesViewpager = rootView.findViewById(id);
      if (newsGuidesViewpager == null) {
        break missingId;
      }

      // guidesAction and newsAction are both Buttons, so their positions in this call decide which
      // field receives which button.
      return new NewsGuidesBinding((ConstraintLayout) rootView, guidesAction,
          binding_includeCustomToolbar, newsAction, newsGuidesViewpager);
    }
    // id still holds the failed lookup, so the message names that view by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
