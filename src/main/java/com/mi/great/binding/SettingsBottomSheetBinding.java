/*
 * Binds the logout bottom sheet: a logged-as text, a title, a logout button and a stay-logged
 * button, with the root stored as both rootView and container. inflate builds the
 * bottom_sheet_settings layout and passes it to bind. bind casts the root to LinearLayout before
 * any lookup, then checks four ids in order and throws naming the first one missing.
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

import com.mi.great.R;

public final class SettingsBottomSheetBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, taken from a cast of the root and not from an id.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView loggedAsText;

  @NonNull
  public final Button logoutButton;

  @NonNull
  public final TextView logoutTitleText;

  @NonNull
  public final Button stayLoggedButton;

  private SettingsBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView loggedAsText,
      @NonNull Button logoutButton, @NonNull TextView logoutTitleText,
      @NonNull Button stayLoggedButton) {
    this.rootView = rootView;
    this.container = container;
    this.loggedAsText = loggedAsText;
    this.logoutButton = logoutButton;
    this.logoutTitleText = logoutTitleText;
    this.stayLoggedButton = stayLoggedButton;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static SettingsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; attaching is left to addView under the flag, which
    // needs a non-null parent when true.
    View root = inflater.inflate(R.layout.bottom_sheet_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBottomSheetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast comes first, so a root that is not a LinearLayout throws ClassCastException
      // before any view is looked up, even when views are also missing.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.setting_loggedAs;
      TextView loggedAsText = rootView.findViewById(id);
      if (loggedAsText == null) {
        break missingId;
      }

      id = R.id.settings_logout;
      Button logoutButton = rootView.findViewById(id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.settings_logout_title;
      TextView logoutTitleText = rootView.findViewById(id);
      if (logoutTitleText == null) {
        break missingId;
      }

      id = R.id.settings_stayLogged;
      Button stayLoggedButton = rootView.findViewById(id);
      if (stayLoggedButton == null) {
        break missingId;
      }

      return new SettingsBottomSheetBinding((LinearLayout) rootView, container, loggedAsText,
          logoutButton, logoutTitleText, stayLoggedButton);
    }
    // id holds the last of the four lookups tried. For example, a missing settings_stayLogged puts
    // that name in the message, since the three earlier views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
