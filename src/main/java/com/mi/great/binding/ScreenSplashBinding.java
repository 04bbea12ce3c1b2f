/*
 * Inflates the splash layout, or binds an existing one, and exposes its progress bar, image and
 * root as typed final fields. Both inflate overloads end in bind. bind looks up two children by id
 * and throws a NullPointerException naming the first one missing, then casts the root to
 * ConstraintLayout.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mi.great.R;

public final class ScreenSplashBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the view with id progressBarSplash, not an id matching this field's name.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatImageView splashScreenImage;

  @NonNull
  public final ConstraintLayout rootContainer;

  private ScreenSplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull AppCompatImageView splashScreenImage,
      @NonNull ConstraintLayout rootContainer) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.splashScreenImage = splashScreenImage;
    this.rootContainer = rootContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches by hand below; when attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.screen_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenSplashBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to the missing view's id.
    missingId: {
      id = R.id.progressBarSplash;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.splash_screen_image;
      AppCompatImageView splashScreenImage = rootView.findViewById(id);
      if (splashScreenImage == null) {
        break missingId;
      }

      // Same object as rootView; a root of another type throws ClassCastException here, after both
      // lookups.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      return new ScreenSplashBinding((ConstraintLayout) rootView, progressBar, splashScreenImage,
          rootContainer);
    }
    // If splash_screen_image is missing while progressBarSplash exists, id is
    // R.id.splash_screen_image and its name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
