/*
 * Gives typed access to the views of the screen_consultancy_navigation layout: a fragment
 * container, a progress bar and an included toolbar. Both inflate overloads build the view tree
 * and hand its root to bind. bind looks each required view up by id in a fixed order. It either
 * returns a holder with every field set or throws naming the first id it could not find.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.mi.great.R;

public final class ScreenConsultancyNavigationBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView consultancyContainer;

  /**
   * Not a view but a nested binding, made by passing the view found under include_custom_toolbar
   * to CustomToolbarBinding.bind.
   */
  @NonNull
  public final CustomToolbarBinding toolbar;

  @NonNull
  public final ProgressBar progressBar;

  private ScreenConsultancyNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView consultancyContainer,
      @NonNull CustomToolbarBinding toolbar, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.consultancyContainer = consultancyContainer;
    this.toolbar = toolbar;
    this.progressBar = progressBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenConsultancyNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenConsultancyNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout root itself, which bind
    // needs; attaching happens by hand next. With attachToParent true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.screen_consultancy_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenConsultancyNavigationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.consultancy_container;
      FragmentContainerView consultancyContainer = rootView.findViewById(id);
      if (consultancyContainer == null) {
        break missingId;
      }

      id = R.id.include_custom_toolbar;
      View includeCustomToolbar = rootView.findViewById(id);
      if (includeCustomToolbar == null) {
        break missingId;
      }
      CustomToolbarBinding binding_toolbar = CustomToolbarBinding.bind(includeCustomToolbar);

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ScreenConsultancyNavigationBinding((ConstraintLayout) rootView,
          consultancyContainer, binding_toolbar, progressBar);
    }
    // id still holds the id whose lookup returned null. For example, with the include absent the
    // message ends with a name of the form package:id/include_custom_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
