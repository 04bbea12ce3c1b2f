/*
 * Binds the paywall layout, whose ConstraintLayout root contains a header LinearLayout, a login
 * text view, a signup button and a verification-info text view. The one-argument inflate delegates
 * with no parent and no attachment. The three-argument form inflates, optionally adds the root to
 * the parent, and passes it to bind. bind looks up the four children and either builds the
 * instance or throws a NullPointerException naming the first absent id.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mi.great.R;

public final class PaywallBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the private rootView and as getRoot's result.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView loginText;

  @NonNull
  public final Button signupButton;

  @NonNull
  public final TextView verificationInfo;

  private PaywallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull LinearLayout header,
      @NonNull TextView loginText, @NonNull Button signupButton,
      @NonNull TextView verificationInfo) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.header = header;
    this.loginText = loginText;
    this.signupButton = signupButton;
    this.verificationInfo = verificationInfo;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaywallBinding inflate(@NonNull LayoutInflater inflater) {
    // attachToParent is false here, so the addView branch never runs on the null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaywallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so it returns the layout root rather than the
    // parent and bind gets the right view.
    View root = inflater.inflate(R.layout.screen_paywall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaywallBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast comes before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any missing-id check.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.paywall_header;
      LinearLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.paywall_login;
      TextView loginText = rootView.findViewById(id);
      if (loginText == null) {
        break missingId;
      }

      id = R.id.paywall_signup;
      Button signupButton = rootView.findViewById(id);
      if (signupButton == null) {
        break missingId;
      }

      id = R.id.paywall_verification_info;
      TextView verificationInfo = rootView.findViewById(id);
      if (verificationInfo == null) {
        break missingId;
      }

      // The root goes in twice: once as the private rootView and once as rootLayout.
      return new PaywallBinding((ConstraintLayout) rootView, rootLayout, header, loginText,
          signupButton, verificationInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
