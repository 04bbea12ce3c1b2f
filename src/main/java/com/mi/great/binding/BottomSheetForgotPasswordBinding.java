/*
 * Binds the bottom_sheet_forgotpassword layout to typed references: a LinearLayout root, two
 * Buttons, a title TextView, and a Material email text field with its TextInputLayout. Inflation
 * always goes through bind. bind resolves five ids in a fixed order and either returns a complete
 * instance or throws a NullPointerException carrying the resource name of the first id it could
 * not find.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mi.great.R;

public final class BottomSheetForgotPasswordBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextInputEditText emailField;

  @NonNull
  public final TextInputLayout emailLayout;

  private BottomSheetForgotPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull Button cancelButton,
      @NonNull Button confirmButton, @NonNull TextView titleView,
      @NonNull TextInputEditText emailField, @NonNull TextInputLayout emailLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.titleView = titleView;
    this.emailField = emailField;
    this.emailLayout = emailLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; addView does it below. So when attachToParent is true,
    // parent must be non-null or the call throws NullPointerException.
    View root = inflater.inflate(R.layout.bottom_sheet_forgotpassword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetForgotPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // contentLayout is the root itself, cast to LinearLayout, so contentLayout and getRoot() are
      // the same object. A root of any other type throws ClassCastException here, before the first
      // lookup.
      LinearLayout layout = (LinearLayout) rootView;

      // Order matters for error reporting: cancel, confirm, title, email field, then email layout.
      // Only the first null among these is named in the exception.
      id = R.id.login_cancel_passwordReset;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.login_confirm_passwordReset;
      Button confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.login_pass_reset_title;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.reset_email;
      TextInputEditText emailField = rootView.findViewById(id);
      if (emailField == null) {
        break missingId;
      }

      // The edit field and its wrapping layout are found by separate ids. Both must exist, even
      // though one normally sits inside the other.
      id = R.id.reset_email_layout;
      TextInputLayout emailLayout = rootView.findViewById(id);
      if (emailLayout == null) {
        break missingId;
      }

      return new BottomSheetForgotPasswordBinding((LinearLayout) rootView, layout, cancelButton,
          confirmButton, titleView, emailField, emailLayout);
    }
    // Example: with both buttons and the title present but reset_email absent, id is
    // R.id.reset_email when the block is left, and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
