/*
 * Binds the login screen under a CoordinatorLayout root. It holds email and password inputs with
 * their TextInputLayout wrappers, buttons with ids login_with_credentials, login_google and
 * login_facebook, texts for forgot-password, register and the or-divider, a header image, an inner
 * ConstraintLayout, a progress bar and an included toolbar. inflate creates the tree from
 * screen_login and calls bind. bind performs fourteen lookups in order and casts the root. The
 * first missing view ends binding with a NullPointerException, and only a fully resolved set
 * reaches the private constructor.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mi.great.R;

public final class LoginScreenBinding {
  /**
   * Kept private and returned by getRoot; container refers to the same CoordinatorLayout.
   */
  private final CoordinatorLayout rootView;

  public final CustomToolbarBinding toolbar;

  public final AppCompatImageView localeHeaderImage;

  /**
   * The editable field itself, separate from loginEmailLayout; each is found by its own id, and
   * neither is taken from the other.
   */
  public final TextInputEditText loginEmail;

  public final TextInputLayout loginEmailLayout;

  public final Button loginFacebook;

  public final TextView loginForgotPassword;

  public final Button loginGoogle;

  public final TextView loginOrDivider;

  public final TextInputEditText loginPassword;

  public final TextInputLayout loginPasswordLayout;

  public final TextView loginRegister;

  public final CoordinatorLayout container;

  /**
   * A ConstraintLayout found by id inside the tree; it is not the root, which is held in
   * container.
   */
  public final ConstraintLayout loginScreenLayout;

  public final Button loginWithCredentials;

  public final ProgressBar progressBar;

  private LoginScreenBinding(CoordinatorLayout rootView,
      CustomToolbarBinding toolbar, AppCompatImageView localeHeaderImage,
      TextInputEditText loginEmail, TextInputLayout loginEmailLayout,
      Button loginFacebook, TextView loginForgotPassword,
      Button loginGoogle, TextView loginOrDivider,
      TextInputEditText loginPassword, TextInputLayout loginPasswordLayout,
      TextView loginRegister, CoordinatorLayout container,
      ConstraintLayout loginScreenLayout, Button loginWithCredentials,
      ProgressBar progressBar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.localeHeaderImage = localeHeaderImage;
    this.loginEmail = loginEmail;
    this.loginEmailLayout = loginEmailLayout;
    this.loginFacebook = loginFacebook;
    this.loginForgotPassword = loginForgotPassword;
    this.loginGoogle = loginGoogle;
    this.loginOrDivider = loginOrDivider;
    this.loginPassword = loginPassword;
    this.loginPasswordLayout = loginPasswordLayout;
    this.loginRegister = loginRegister;
    this.container = container;
    this.loginScreenLayout = loginScreenLayout;
    this.loginWithCredentials = loginWithCredentials;
    this.progressBar = progressBar;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument overload with a null parent and no attachment, so the
   * result is unattached.
   */
  public static LoginScreenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LoginScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout parameters; attaching happens separately
    // below so that bind always receives the inflated root.
    View root = inflater.inflate(R.layout.screen_login, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoginScreenBinding bind(View rootView) {
    int id;
    missingId: {
      // The toolbar include is checked first, so when it is missing it is reported ahead of every
      // other absent view.
      id = R.id.include_custom_toolbar;
      View includeCustomToolbar = rootView.findViewById(id);
      if (includeCustomToolbar == null) {
        break missingId;
      }
      // The nested binding receives the included view, not the screen root, so its own lookups
      // search only inside the include.
      CustomToolbarBinding toolbar = CustomToolbarBinding.bind(includeCustomToolbar);

      id = R.id.locale_headerImage;
      AppCompatImageView localeHeaderImage = (AppCompatImageView) rootView.findViewById(id);
      if (localeHeaderImage == null) {
        break missingId;
      }

      id = R.id.login_email;
      TextInputEditText loginEmail = (TextInputEditText) rootView.findViewById(id);
      if (loginEmail == null) {
        break missingId;
      }

      id = R.id.login_email_layout;
      TextInputLayout loginEmailLayout = (TextInputLayout) rootView.findViewById(id);
      if (loginEmailLayout == null) {
        break missingId;
      }

      id = R.id.login_facebook;
      Button loginFacebook = (Button) rootView.findViewById(id);
      if (loginFacebook == null) {
        break missingId;
      }

      id = R.id.login_forgot_password;
      TextView loginForgotPassword = (TextView) rootView.findViewById(id);
      if (loginForgotPassword == null) {
        break missingId;
      }

      id = R.id.login_google;
      Button loginGoogle = (Button) rootView.findViewById(id);
      if (loginGoogle == null) {
        break missingId;
      }

      id = R.id.login_or_divider;
      TextView loginOrDivider = (TextView) rootView.findViewById(id);
      if (loginOrDivider == null) {
        break missingId;
      }

      id = R.id.login_password;
      TextInputEditText loginPassword = (TextInputEditText) rootView.findViewById(id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.login_password_layout;
      TextInputLayout loginPasswordLayout = (TextInputLayout) rootView.findViewById(id);
      if (loginPasswordLayout == null) {
        break missingId;
      }

      id = R.id.login_register;
      TextView loginRegister = (TextView) rootView.findViewById(id);
      if (loginRegister == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root of another type fails here with
      // ClassCastException.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.login_screen_layout;
      ConstraintLayout loginScreenLayout = (ConstraintLayout) rootView.findViewById(id);
      if (loginScreenLayout == null) {
        break missingId;
      }

      id = R.id.login_with_credentials;
      Button loginWithCredentials = (Button) rootView.findViewById(id);
      if (loginWithCredentials == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The argument order must match the constructor parameters exactly, since several neighbours
      // share a type: swapping loginEmail and loginPassword, for instance, would still compile.
      return new LoginScreenBinding((CoordinatorLayout) rootView, toolbar, localeHeaderImage,
          loginEmail, loginEmailLayout, loginFacebook, loginForgotPassword, loginGoogle,
          loginOrDivider, loginPassword, loginPasswordLayout, loginRegister, container,
          loginScreenLayout, loginWithCredentials, progressBar);
    }
    // For example, when login_password_layout is absent, the message ends with that id's resource
    // name of the form package:id/login_password_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
