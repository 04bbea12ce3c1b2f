/*
 * Wraps a Toolbar root that carries a floating action button and a header image; NewsGuidesBinding
 * builds it from its included toolbar view. bind resolves the two children by id, reuses the root
 * as toolbarWithAction and builds the immutable holder. If a child is missing, it throws naming
 * the first id not found.
 */
package com.mi.great.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mi.great.R;

public final class ToolbarWithActionBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final FloatingActionButton toolbarButtonRight;

  @NonNull
  public final AppCompatImageView toolbarHeaderImage;

  /**
   * The root itself, cast in bind rather than looked up, and the same object as rootView.
   */
  @NonNull
  public final Toolbar toolbarWithAction;

  private ToolbarWithActionBinding(@NonNull Toolbar rootView,
      @NonNull FloatingActionButton toolbarButtonRight,
      @NonNull AppCompatImageView toolbarHeaderImage, @NonNull Toolbar toolbarWithAction) {
    this.rootView = rootView;
    this.toolbarButtonRight = toolbarButtonRight;
    this.toolbarHeaderImage = toolbarHeaderImage;
    this.toolbarWithAction = toolbarWithAction;
  }

  @NonNull
  public static ToolbarWithActionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.toolbar_button_right;
      FloatingActionButton toolbarButtonRight = rootView.findViewById(id);
      if (toolbarButtonRight == null) {
        break missingId;
      }

      id = R.id.toolbar_header_image;
      AppCompatImageView toolbarHeaderImage = rootView.findViewById(id);
      if (toolbarHeaderImage == null) {
        break missingId;
      }

      // Cast only after both children are found, so a root that is not a Toolbar fails with
      // ClassCastException only when both ids exist.
      Toolbar toolbarWithAction = (Toolbar) rootView;

      return new ToolbarWithActionBinding((Toolbar) rootView, toolbarButtonRight, toolbarHeaderImage,
          toolbarWithAction);
    }
    // Reports the first missing id, either toolbar_button_right or toolbar_header_image, by its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
