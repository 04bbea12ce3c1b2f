/*
 * Wraps the views of the about-screen layout in one immutable holder, so callers get typed
 * references instead of repeated lookups. Either inflate overload builds the view tree and hands
 * its root to bind. bind looks up each required view by id and throws at the first one it cannot
 * find; otherwise it passes them all to the private constructor. The toolbar comes from an
 * included layout and is wrapped in its own nested binding.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mi.great.R;

public final class AboutScreenBinding {
  /**
   * Same object as container; bind sets it and getRoot returns it.
   */
  private final ConstraintLayout rootView;

  public final TextView aboutUs;

  public final TextView aboutUsDescription;

  public final AppCompatImageView aboutUsLogo;

  public final ConstraintLayout container;

  public final View divider;

  public final CustomToolbarBinding toolbar;

  private AboutScreenBinding(ConstraintLayout rootView, TextView aboutUs,
      TextView aboutUsDescription, AppCompatImageView aboutUsLogo,
      ConstraintLayout container, View divider,
      CustomToolbarBinding toolbar) {
    this.rootView = rootView;
    this.aboutUs = aboutUs;
    this.aboutUsDescription = aboutUsDescription;
    this.aboutUsLogo = aboutUsLogo;
    this.container = container;
    this.divider = divider;
    this.toolbar = toolbar;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AboutScreenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AboutScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout parameters from the
    // parent without adding the root to it, so a null parent is allowed here. If attachToParent is
    // true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.screen_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AboutScreenBinding bind(View rootView) {
    int id;
    // Each id is stored before its lookup, so when a break leaves this labeled block, id still
    // holds the view that was not found.
    missingId: {
      id = R.id.about_us;
      TextView aboutUs = (TextView) rootView.findViewById(id);
      if (aboutUs == null) {
        break missingId;
      }

      id = R.id.about_us_description;
      TextView aboutUsDescription = (TextView) rootView.findViewById(id);
      if (aboutUsDescription == null) {
        break missingId;
      }

      id = R.id.about_us_logo;
      AppCompatImageView aboutUsLogo = (AppCompatImageView) rootView.findViewById(id);
      if (aboutUsLogo == null) {
        break missingId;
      }

      // No lookup is needed because the root itself is the container; the cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.include_custom_toolbar;
      View includeCustomToolbar = rootView.findViewById(id);
      if (includeCustomToolbar == null) {
        break missingId;
      }
      CustomToolbarBinding toolbar = CustomToolbarBinding.bind(includeCustomToolbar);

      return new AboutScreenBinding((ConstraintLayout) rootView, aboutUs, aboutUsDescription,
          aboutUsLogo, container, divider, toolbar);
    }
    // For example, if about_us is absent, getResourceName gives a name of the form
    // package:id/about_us, and that name is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
