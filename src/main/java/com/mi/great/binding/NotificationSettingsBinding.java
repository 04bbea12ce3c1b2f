/*
 * Holds typed references to the notification settings screen's views, inflated from
 * R.layout.screen_notification_settings or bound from an existing tree. bind finds the included
 * toolbar first and wraps it. It then casts the root and looks up the remaining children, passing
 * all of them to the private constructor. A missing child throws a NullPointerException naming its
 * id, so a returned instance has no null fields.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mi.great.R;

public final class NotificationSettingsBinding {
  private final ConstraintLayout rootView;

  public final CustomToolbarBinding includeCustomToolbar;

  /**
   * The root view, cast rather than looked up, so it is the same object getRoot returns.
   */
  public final ConstraintLayout container;

  public final TextView pauseNotification;

  /**
   * Kept as a plain View, since the code needs no subtype for it.
   */
  public final View postDivider;

  public final ProgressBar progressBar;

  public final SwitchCompat switchPauseNotification;

  private NotificationSettingsBinding(ConstraintLayout rootView,
      CustomToolbarBinding includeCustomToolbar, ConstraintLayout container,
      TextView pauseNotification, View postDivider,
      ProgressBar progressBar, SwitchCompat switchPauseNotification) {
    this.rootView = rootView;
    this.includeCustomToolbar = includeCustomToolbar;
    this.container = container;
    this.pauseNotification = pauseNotification;
    this.postDivider = postDivider;
    this.progressBar = progressBar;
    this.switchPauseNotification = switchPauseNotification;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static NotificationSettingsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and then attaches by hand when asked, so bind receives the layout's root.
   * Passing true with a null parent throws at addView.
   */
  public static NotificationSettingsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.screen_notification_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout. Each typed child local casts on assignment and throws
   * ClassCastException for a view of another class.
   */
  public static NotificationSettingsBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      // Checked first, so a layout lacking the toolbar fails before any other lookup.
      id = R.id.include_custom_toolbar;
      View includeCustomToolbar = rootView.findViewById(id);
      if (includeCustomToolbar == null) {
        break missingId;
      }
      CustomToolbarBinding binding_includeCustomToolbar = CustomToolbarBinding.bind(includeCustomToolbar);

      // Cast after the toolbar step. A missing toolbar is reported before a root of the wrong type
      // is noticed.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.pause_notification;
      TextView pauseNotification = rootView.findViewById(id);
      if (pauseNotification == null) {
        break missingId;
      }

      id = R.id.post_divider;
      View postDivider = rootView.findViewById(id);
      if (postDivider == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.switch_pause_notification;
      SwitchCompat switchPauseNotification = rootView.findViewById(id);
      if (switchPauseNotification == null) {
        break missingId;
      }

      // Only reached when all five lookups succeeded.
      return new NotificationSettingsBinding((ConstraintLayout) rootView,
          binding_includeCustomToolbar, container, pauseNotification, postDivider, progressBar,
          switchPauseNotification);
    }
    // The message ends with the resource name of the missing id, for example one ending in
    // id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
