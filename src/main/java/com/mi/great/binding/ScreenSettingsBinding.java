/*
 * Holds the settings screen's included toolbar, progress bar and twelve text entries as typed
 * fields. inflate creates the screen_settings layout and passes the new root to bind; bind can
 * also take a root that already exists. Lookups run in a fixed order, the toolbar and progress bar
 * first and then the text entries, and the first missing id stops the method with an exception.
 * The toolbar is kept as a nested CustomToolbarBinding built from the included view.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mi.great.R;

public final class ScreenSettingsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding for the included toolbar, created by CustomToolbarBinding.bind during bind.
   */
  @NonNull
  public final CustomToolbarBinding toolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView aboutText;

  @NonNull
  public final TextView helpText;

  @NonNull
  public final TextView languageText;

  @NonNull
  public final TextView logOutText;

  @NonNull
  public final TextView notificationText;

  @NonNull
  public final TextView passwordChangeText;

  @NonNull
  public final TextView paymentMethodText;

  @NonNull
  public final TextView personalDataText;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final TextView profileText;

  @NonNull
  public final TextView myProductsText;

  /**
   * Twelve of these parameters are TextView, so swapping two arguments still compiles but binds a
   * field to the wrong view. Keep this order in step with the call at the end of bind.
   */
  private ScreenSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomToolbarBinding toolbar, @NonNull ProgressBar progressBar,
      @NonNull TextView aboutText, @NonNull TextView helpText, @NonNull TextView languageText,
      @NonNull TextView logOutText, @NonNull TextView notificationText,
      @NonNull TextView passwordChangeText, @NonNull TextView paymentMethodText,
      @NonNull TextView personalDataText, @NonNull TextView privacyText,
      @NonNull TextView versionText, @NonNull TextView profileText,
      @NonNull TextView myProductsText) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.progressBar = progressBar;
    this.aboutText = aboutText;
    this.helpText = helpText;
    this.languageText = languageText;
    this.logOutText = logOutText;
    this.notificationText = notificationText;
    this.passwordChangeText = passwordChangeText;
    this.paymentMethodText = paymentMethodText;
    this.personalDataText = personalDataText;
    this.privacyText = privacyText;
    this.versionText = versionText;
    this.profileText = profileText;
    this.myProductsText = myProductsText;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ScreenSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the layout is built without parent layout params and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; the flag below decides whether addView runs. A true
    // flag with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.screen_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The toolbar is checked first, so a layout missing it reports include_custom_toolbar even
      // when other views are also absent.
      id = R.id.include_custom_toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Built only after the include was found, so the nested binding never receives null from
      // this path.
      CustomToolbarBinding binding_toolbar = CustomToolbarBinding.bind(toolbar);

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The twelve text entries follow, each set into id before its lookup so the failure path can
      // report it. A new entry needs a field, a constructor parameter and a lookup in this same
      // shape.
      id = R.id.settings_about;
      TextView aboutText = rootView.findViewById(id);
      if (aboutText == null) {
        break missingId;
      }

      id = R.id.settings_help;
      TextView helpText = rootView.findViewById(id);
      if (helpText == null) {
        break missingId;
      }

      id = R.id.settings_language_and_localization;
      TextView languageText = rootView.findViewById(id);
      if (languageText == null) {
        break missingId;
      }

      id = R.id.settings_logOut;
      TextView logOutText = rootView.findViewById(id);
      if (logOutText == null) {
        break missingId;
      }

      id = R.id.settings_notification;
      TextView notificationText = rootView.findViewById(id);
      if (notificationText == null) {
        break missingId;
      }

      id = R.id.settings_password_change;
      TextView passwordChangeText = rootView.findViewById(id);
      if (passwordChangeText == null) {
        break missingId;
      }

      id = R.id.settings_payment_method;
      TextView paymentMethodText = rootView.findViewById(id);
      if (paymentMethodText == null) {
        break missingId;
      }

      id = R.id.settings_personal_data;
      TextView personalDataText = rootView.findViewById(id);
      if (personalDataText == null) {
        break missingId;
      }

      id = R.id.settings_privacy;
      TextView privacyText = rootView.findViewById(id);
      if (privacyText == null) {
        break missingId;
      }

      id = R.id.settings_version;
      TextView versionText = rootView.findViewById(id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.settings_profile;
      TextView profileText = rootView.findViewById(id);
      if (profileText == null) {
        break missingId;
      }

      id = R.id.settings_my_products;
      TextView myProductsText = rootView.findViewById(id);
      if (myProductsText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, only after all
      // fourteen lookups have succeeded.
      return new ScreenSettingsBinding((ConstraintLayout) rootView, binding_toolbar, progressBar,
          aboutText, helpText, languageText, logOutText, notificationText, passwordChangeText,
          paymentMethodText, personalDataText, privacyText, versionText, profileText,
          myProductsText);
    }
    // For example, a layout lacking only settings_version breaks out with id equal to
    // R.id.settings_version, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
