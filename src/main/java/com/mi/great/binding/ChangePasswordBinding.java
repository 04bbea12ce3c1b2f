/*
 * Binds the screen_change_password layout: two password inputs with their wrapping layouts, a
 * submit button, a progress bar and an included custom toolbar under a RelativeLayout root.
 * inflate creates the layout and passes its root to bind. bind looks each child up by id, wraps
 * the toolbar include in a CustomToolbarBinding and builds the immutable holder, or throws naming
 * the first id not found.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mi.great.R;

public final class ChangePasswordBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button changePassword;

  /**
   * Holds a nested binding built by CustomToolbarBinding.bind from the include_custom_toolbar
   * view, not the raw view.
   */
  @NonNull
  public final CustomToolbarBinding includeCustomToolbar;

  /**
   * The editable field. Its TextInputLayout wrapper is a separate view under its own id, held in
   * newPasswordLayout; the repeat field and repeatPasswordLayout follow the same pattern.
   */
  @NonNull
  public final TextInputEditText newPassword;

  @NonNull
  public final TextInputLayout newPasswordLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputEditText repeatPassword;

  @NonNull
  public final TextInputLayout repeatPasswordLayout;

  /**
   * Only bind calls this, after every lookup succeeded. The two TextInputEditText and two
   * TextInputLayout parameters sit next to each other by type, so their order must match bind's
   * call exactly.
   */
  private ChangePasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull Button changePassword, @NonNull CustomToolbarBinding includeCustomToolbar,
      @NonNull TextInputEditText newPassword, @NonNull TextInputLayout newPasswordLayout,
      @NonNull ProgressBar progressBar, @NonNull TextInputEditText repeatPassword,
      @NonNull TextInputLayout repeatPasswordLayout) {
    this.rootView = rootView;
    this.changePassword = changePassword;
    this.includeCustomToolbar = includeCustomToolbar;
    this.newPassword = newPassword;
    this.newPasswordLayout = newPasswordLayout;
    this.progressBar = progressBar;
    this.repeatPassword = repeatPassword;
    this.repeatPasswordLayout = repeatPasswordLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller places getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root, not the parent. When attachToParent
    // is true the parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.screen_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangePasswordBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.change_password;
      Button changePassword = rootView.findViewById(id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.include_custom_toolbar;
      // Fetched as a plain View because it is only passed on to CustomToolbarBinding.bind on the
      // next step.
      View includeCustomToolbar = rootView.findViewById(id);
      if (includeCustomToolbar == null) {
        break missingId;
      }
      // Runs before the new_password lookup, so any failure inside the toolbar's own bind shows up
      // before the password fields are checked.
      CustomToolbarBinding binding_includeCustomToolbar = CustomToolbarBinding.bind(includeCustomToolbar);

      id = R.id.new_password;
      TextInputEditText newPassword = rootView.findViewById(id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.new_password_layout;
      // new_password and new_password_layout are distinct ids; finding the field does not imply
      // its layout exists, so each is checked on its own.
      TextInputLayout newPasswordLayout = rootView.findViewById(id);
      if (newPasswordLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.repeat_password;
      TextInputEditText repeatPassword = rootView.findViewById(id);
      if (repeatPassword == null) {
        break missingId;
      }

      id = R.id.repeat_password_layout;
      TextInputLayout repeatPasswordLayout = rootView.findViewById(id);
      if (repeatPasswordLayout == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all seven children were found.
      return new ChangePasswordBinding((RelativeLayout) rootView, changePassword,
          binding_includeCustomToolbar, newPassword, newPasswordLayout, progressBar, repeatPassword,
          repeatPasswordLayout);
    }
    // id still holds the lookup that broke out, so the message names exactly that view as
    // package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
