/*
 * Binds the bottom_sheet_comment layout to typed references: a LinearLayout root and three
 * TextViews. Both inflate overloads build the view tree and pass it to bind. bind looks up each
 * option by id in a fixed order and either returns a fully filled instance or throws. Every field
 * is final, so an instance never changes after bind returns.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mi.great.R;

public final class BottomSheetCommentBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView deleteOption;

  @NonNull
  public final TextView editOption;

  @NonNull
  public final TextView inappropriateOption;

  private BottomSheetCommentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull TextView deleteOption, @NonNull TextView editOption,
      @NonNull TextView inappropriateOption) {
    this.rootView = rootView;
    this.layout = layout;
    this.deleteOption = deleteOption;
    this.editOption = editOption;
    this.inappropriateOption = inappropriateOption;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters. The
    // view is added by hand below, so parent must be non-null whenever attachToParent is true, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.bottom_sheet_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetCommentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root itself is cast and kept as layout, so the layout field and getRoot() return the
      // same object. A root that is not a LinearLayout fails here with ClassCastException, before
      // any lookup runs.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.comments_menu_delete;
      TextView deleteOption = rootView.findViewById(id);
      if (deleteOption == null) {
        break missingId;
      }

      id = R.id.comments_menu_edit;
      TextView editOption = rootView.findViewById(id);
      if (editOption == null) {
        break missingId;
      }

      id = R.id.comments_menu_inappropriate;
      TextView inappropriateOption = rootView.findViewById(id);
      if (inappropriateOption == null) {
        break missingId;
      }

      return new BottomSheetCommentBinding((LinearLayout) rootView, layout, deleteOption,
          editOption, inappropriateOption);
    }
    // Example: if the delete option is found but the edit option is not, id still holds
    // R.id.comments_menu_edit, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
