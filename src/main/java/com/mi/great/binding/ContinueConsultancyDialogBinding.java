/*
 * Gives typed, final references to the four required views of the continue-consultancy dialog
 * layout, so callers skip repeated lookups. Either inflate method builds the layout and passes the
 * new view to bind; bind can also be used on a view that already exists. bind looks up each child
 * in a fixed order and stops at the first one that is absent, throwing an exception that names its
 * resource id. Only the private constructor sets the fields, so a returned binding always holds
 * every view.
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

public final class ContinueConsultancyDialogBinding {
  /**
   * The view bind received, cast to CardView; getRoot returns it so callers can show it or attach
   * it.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView consultancyDialogTitle;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final Button newConsultancyButton;

  @NonNull
  public final ConstraintLayout relativeLayout;

  private ContinueConsultancyDialogBinding(@NonNull CardView rootView,
      @NonNull TextView consultancyDialogTitle, @NonNull Button continueButton,
      @NonNull Button newConsultancyButton, @NonNull ConstraintLayout relativeLayout) {
    this.rootView = rootView;
    this.consultancyDialogTitle = consultancyDialogTitle;
    this.continueButton = continueButton;
    this.newConsultancyButton = newConsultancyButton;
    this.relativeLayout = relativeLayout;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContinueConsultancyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContinueConsultancyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater uses parent only to build layout params; attaching, when
    // asked for, is done by addView below. A true flag with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.continue_consultancy_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContinueConsultancyDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.consultancy_dialog_title;
      TextView consultancyDialogTitle = rootView.findViewById(id);
      if (consultancyDialogTitle == null) {
        break missingId;
      }

      id = R.id.continue_button;
      Button continueButton = rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.new_consultancy_button;
      Button newConsultancyButton = rootView.findViewById(id);
      if (newConsultancyButton == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      ConstraintLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      return new ContinueConsultancyDialogBinding((CardView) rootView, consultancyDialogTitle,
          continueButton, newConsultancyButton, relativeLayout);
    }
    // id still holds the lookup that failed. For example, a missing new_consultancy_button leaves
    // R.id.new_consultancy_button here, and the message names that entry in getResourceName's
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
