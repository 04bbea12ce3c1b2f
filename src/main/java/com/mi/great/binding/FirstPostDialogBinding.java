/*
 * Inflates the first-post dialog layout, or binds one already inflated, and exposes its two
 * buttons, two text views and inner ConstraintLayout as typed final fields. Both inflate overloads
 * end in bind. bind checks each child by id in a fixed order and throws a NullPointerException
 * naming the first one that is missing. It casts the root to CardView only after every lookup
 * succeeds.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mi.great.R;

public final class FirstPostDialogBinding {
  @NonNull
  private final androidx.cardview.widget.CardView rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonSubmit;

  @NonNull
  public final TextView customDialogText;

  @NonNull
  public final TextView customDialogTitle;

  @NonNull
  public final ConstraintLayout relativeLayout;

  private FirstPostDialogBinding(@NonNull androidx.cardview.widget.CardView rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonSubmit,
      @NonNull TextView customDialogText, @NonNull TextView customDialogTitle,
      @NonNull ConstraintLayout relativeLayout) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonSubmit = buttonSubmit;
    this.customDialogText = customDialogText;
    this.customDialogTitle = customDialogTitle;
    this.relativeLayout = relativeLayout;
  }

  @NonNull
  public androidx.cardview.widget.CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstPostDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching, so the caller must add
    // getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstPostDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. Passing parent still lets the inflater build layout params
    // for the root from it, and attaching is done by hand below so that bind always receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.first_post_custom_dialog, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstPostDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching. A null result breaks out of this block with id naming
    // the failing view, and the return is skipped.
    missingId: {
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

      // The root is cast only here, so a non-CardView root whose children all exist fails with
      // ClassCastException at this point.
      return new FirstPostDialogBinding((androidx.cardview.widget.CardView) rootView, buttonCancel,
          buttonSubmit, customDialogText, customDialogTitle, relativeLayout);
    }
    // For example, if buttonCancel is found but buttonSubmit is not, the loop stops with id equal
    // to R.id.buttonSubmit, and that resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
