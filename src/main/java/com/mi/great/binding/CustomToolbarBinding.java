/*
 * Wraps a view that must itself be a Toolbar and exposes it both as the root and as the toolbar
 * field.
 */
package com.mi.great.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

public final class CustomToolbarBinding {
  private final Toolbar rootView;

  public final Toolbar toolbar;

  private CustomToolbarBinding(Toolbar rootView, Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  public Toolbar getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException on null and ClassCastException when the view is not a Toolbar.
   */
  public static CustomToolbarBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    Toolbar toolbar = (Toolbar) rootView;

    return new CustomToolbarBinding((Toolbar) rootView, toolbar);
  }
}
