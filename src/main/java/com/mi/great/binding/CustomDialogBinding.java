/*
 * Binds the tcpp_custom_dialog layout, a CardView holding a title, a message text, cancel and
 * submit buttons, and an inner ConstraintLayout. inflate creates the layout and defers to bind.
 * bind resolves the five children in a fixed order and builds the immutable holder, or throws
 * naming the first id it could not find.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mi.great.R;

public final class CustomDialogBinding {
  /**
   * The CardView root that getRoot returns; bind casts the passed view to CardView only after
   * every child is found.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final TextView customDialogText;

  @NonNull
  public final TextView customDialogTitle;

  /**
   * Named relativeLayout but typed and cast as ConstraintLayout. The same R.id.relativeLayout id
   * is bound as a ConstraintLayout in ThreadMessageItemBinding, and each binding searches only
   * under its own root.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  private CustomDialogBinding(@NonNull CardView rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonSubmit, @NonNull TextView customDialogText,
      @NonNull TextView customDialogTitle, @NonNull ConstraintLayout relativeLayout) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonSubmit = buttonSubmit;
    this.customDialogText = customDialogText;
    this.customDialogTitle = customDialogTitle;
    this.relativeLayout = relativeLayout;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller must add getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's own root. When attachToParent is true the parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.tcpp_custom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // Buttons are checked first, so a dialog layout missing both buttonCancel and
      // custom_dialog_title reports only buttonCancel.
      id = R.id.buttonCancel;
      Button buttonCancel = rootView.findViewById(id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonSubmit;
      Button buttonSubmit = rootView.findViewById(id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.custom_dialog_text;
      TextView customDialogText = rootView.findViewById(id);
      if (customDialogText == null) {
        break missingId;
      }

      id = R.id.custom_dialog_title;
      TextView customDialogTitle = rootView.findViewById(id);
      if (customDialogTitle == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      ConstraintLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      // The two Buttons and two TextViews sit next to each other by type, so their argument order
      // must match the constructor's or they would be swapped silently.
      return new CustomDialogBinding((CardView) rootView, buttonCancel, buttonSubmit,
          customDialogText, customDialogTitle, relativeLayout);
    }
    // Turns the id of the failed lookup into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
