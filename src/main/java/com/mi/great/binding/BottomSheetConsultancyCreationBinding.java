/*
 * Binds the bottom_sheet_consultancy_creation layout to typed references: two TextViews and two
 * Buttons under a LinearLayout root. The one-argument inflate delegates to the three-argument one,
 * which inflates the tree and hands it to bind. bind returns an instance only when all four views
 * exist; otherwise it throws a NullPointerException naming the first absent id.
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

public final class BottomSheetConsultancyCreationBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final Button noButton;

  @NonNull
  public final Button yesButton;

  private BottomSheetConsultancyCreationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionView, @NonNull TextView titleView, @NonNull Button noButton,
      @NonNull Button yesButton) {
    this.rootView = rootView;
    this.descriptionView = descriptionView;
    this.titleView = titleView;
    this.noButton = noButton;
    this.yesButton = yesButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetConsultancyCreationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root comes back detached. The caller must
    // place getRoot() into a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetConsultancyCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; addView below does it. A true attachToParent
    // with a null parent therefore throws NullPointerException.
    View root = inflater.inflate(R.layout.bottom_sheet_consultancy_creation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetConsultancyCreationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups run in the order description, title, no, yes. If several views are absent, only
    // the earliest one in that order is reported.
    missingId: {
      id = R.id.consultancy_creation_confirm_description;
      TextView descriptionView = rootView.findViewById(id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.consultancy_creation_confirm_title;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.consultancy_creation_no;
      Button noButton = rootView.findViewById(id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.consultancy_creation_yes;
      Button yesButton = rootView.findViewById(id);
      if (yesButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four lookups succeed. A root of another
      // type therefore shows up as a ClassCastException, not as a missing-view error.
      return new BottomSheetConsultancyCreationBinding((LinearLayout) rootView, descriptionView,
          titleView, noButton, yesButton);
    }
    // getResourceName turns the numeric id into its full resource name for the message. The
    // message reports the first absent view only.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
