/*
 * Gathers the sign-up screen's included toolbar, header image, name, email and password fields
 * with their wrapping layouts, social and credential buttons, divider, progress bar and login text
 * into one object. inflate creates the screen_signup layout and calls bind. bind checks seventeen
 * ids one after another, wrapping the toolbar include in a CustomToolbarBinding, and throws for
 * the first missing id. All fields are final, so a binding, once built, always refers to the same
 * views.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mi.great.R;

public final class ScreenSignupBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding for the include, not the toolbar view itself.
   */
  @NonNull
  public final CustomToolbarBinding toolbar;

  @NonNull
  public final AppCompatImageView headerImage;

  /**
   * Each input field comes with a matching TextInputLayout field for the same entry, such as
   * loginEmailInput with loginEmailLayout, and both are looked up separately by their own ids.
   */
  @NonNull
  public final TextInputEditText loginEmailInput;

  @NonNull
  public final TextInputLayout loginEmailLayout;

  @NonNull
  public final Button facebookButton;

  @NonNull
  public final TextInputEditText firstNameInput;

  @NonNull
  public final TextInputLayout firstNameLayout;

  @NonNull
  public final Button googleButton;

  @NonNull
  public final TextInputEditText lastNameInput;

  @NonNull
  public final TextInputLayout lastNameLayout;

  @NonNull
  public final LinearLayout loginLayout;

  @NonNull
  public final TextView orDivider;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView signupLoginText;

  @NonNull
  public final Button signupWithCredentialsButton;

  /**
   * Many parameters share a type (four TextInputEditText, four TextInputLayout, three Button), so
   * a swapped argument compiles silently. The call at the end of bind must keep this exact order.
   */
  private ScreenSignupBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomToolbarBinding toolbar, @NonNull AppCompatImageView headerImage,
      @NonNull TextInputEditText loginEmailInput, @NonNull TextInputLayout loginEmailLayout,
      @NonNull Button facebookButton, @NonNull TextInputEditText firstNameInput,
      @NonNull TextInputLayout firstNameLayout, @NonNull Button googleButton,
      @NonNull TextInputEditText lastNameInput, @NonNull TextInputLayout lastNameLayout,
      @NonNull LinearLayout loginLayout, @NonNull TextView orDivider,
      @NonNull TextInputEditText passwordInput, @NonNull TextInputLayout passwordLayout,
      @NonNull ProgressBar progressBar, @NonNull TextView signupLoginText,
      @NonNull Button signupWithCredentialsButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.headerImage = headerImage;
    this.loginEmailInput = loginEmailInput;
    this.loginEmailLayout = loginEmailLayout;
    this.facebookButton = facebookButton;
    this.firstNameInput = firstNameInput;
    this.firstNameLayout = firstNameLayout;
    this.googleButton = googleButton;
    this.lastNameInput = lastNameInput;
    this.lastNameLayout = lastNameLayout;
    this.loginLayout = loginLayout;
    this.orDivider = orDivider;
    this.passwordInput = passwordInput;
    this.passwordLayout = passwordLayout;
    this.progressBar = progressBar;
    this.signupLoginText = signupLoginText;
    this.signupWithCredentialsButton = signupWithCredentialsButton;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ScreenSignupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.screen_signup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenSignupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several views are missing; the toolbar
      // include comes first.
      id = R.id.include_custom_toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Reached only when the include exists, so CustomToolbarBinding.bind gets a non-null view.
      CustomToolbarBinding binding_toolbar = CustomToolbarBinding.bind(toolbar);

      id = R.id.locale_headerImage;
      AppCompatImageView headerImage = rootView.findViewById(id);
      if (headerImage == null) {
        break missingId;
      }

      // Email, first name, last name and password are each found as an input and a layout under
      // distinct ids; a missing layout is reported even when its input exists.
      id = R.id.login_email;
      TextInputEditText loginEmailInput = rootView.findViewById(id);
      if (loginEmailInput == null) {
        break missingId;
      }

      id = R.id.login_email_layout;
      TextInputLayout loginEmailLayout = rootView.findViewById(id);
      if (loginEmailLayout == null) {
        break missingId;
      }

      id = R.id.login_facebook;
      Button facebookButton = rootView.findViewById(id);
      if (facebookButton == null) {
        break missingId;
      }

      id = R.id.login_firstname;
      TextInputEditText firstNameInput = rootView.findViewById(id);
      if (firstNameInput == null) {
        break missingId;
      }

      id = R.id.login_firstname_layout;
      TextInputLayout firstNameLayout = rootView.findViewById(id);
      if (firstNameLayout == null) {
        break missingId;
      }

      id = R.id.login_google;
      Button googleButton = rootView.findViewById(id);
      if (googleButton == null) {
        break missingId;
      }

      id = R.id.login_lastname;
      TextInputEditText lastNameInput = rootView.findViewById(id);
      if (lastNameInput == null) {
        break missingId;
      }

      id = R.id.login_lastname_layout;
      TextInputLayout lastNameLayout = rootView.findViewById(id);
      if (lastNameLayout == null) {
        break missingId;
      }

      id = R.id.login_layout;
      LinearLayout loginLayout = rootView.findViewById(id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.login_or_divider;
      TextView orDivider = rootView.findViewById(id);
      if (orDivider == null) {
        break missingId;
      }

      id = R.id.login_password;
      TextInputEditText passwordInput = rootView.findViewById(id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.login_password_layout;
      TextInputLayout passwordLayout = rootView.findViewById(id);
      if (passwordLayout == null) {
        break missingId;
      }

      // R.id.progressBar is also looked up by other bindings, but findViewById only searches this
      // root and its children, so the shared id causes no clash.
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.signup_login;
      TextView signupLoginText = rootView.findViewById(id);
      if (signupLoginText == null) {
        break missingId;
      }

      id = R.id.signup_with_credentials;
      Button signupWithCredentialsButton = rootView.findViewById(id);
      if (signupWithCredentialsButton == null) {
        break missingId;
      }

      // The cast is last, so a root that is not a ConstraintLayout raises ClassCastException only
      // after all seventeen lookups succeed.
      return new ScreenSignupBinding((ConstraintLayout) rootView, binding_toolbar, headerImage,
          loginEmailInput, loginEmailLayout, facebookButton, firstNameInput, firstNameLayout,
          googleButton, lastNameInput, lastNameLayout, loginLayout, orDivider, passwordInput,
          passwordLayout, progressBar, signupLoginText, signupWithCredentialsButton);
    }
    // For example, if login_password_layout is absent, id holds R.id.login_password_layout, and
    // later views such as progressBar are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
