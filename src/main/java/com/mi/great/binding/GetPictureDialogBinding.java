/*
 * Binds the camera button, gallery button, title and layout of the picture-source dialog to typed
 * fields. The inflate overloads create the view from the screen_get_picture_dialog layout and then
 * call bind. bind finds each view under the given root and either returns a complete binding or
 * throws for the first id it cannot find. Every field is final and non-null once construction
 * succeeds.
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

public final class GetPictureDialogBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button cameraButton;

  @NonNull
  public final Button galleryButton;

  @NonNull
  public final TextView getPictureDialogTitle;

  @NonNull
  public final ConstraintLayout relativeLayout;

  private GetPictureDialogBinding(@NonNull CardView rootView, @NonNull Button cameraButton,
      @NonNull Button galleryButton, @NonNull TextView getPictureDialogTitle,
      @NonNull ConstraintLayout relativeLayout) {
    this.rootView = rootView;
    this.cameraButton = cameraButton;
    this.galleryButton = galleryButton;
    this.getPictureDialogTitle = getPictureDialogTitle;
    this.relativeLayout = relativeLayout;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static GetPictureDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GetPictureDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; it is never attached by the inflater itself,
    // which keeps attachment under the attachToParent flag.
    View root = inflater.inflate(R.layout.screen_get_picture_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GetPictureDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run camera, gallery, title, layout. If several views are missing, only the first in
    // this order is reported.
    missingId: {
      id = R.id.camera_button;
      Button cameraButton = rootView.findViewById(id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.gallery_button;
      Button galleryButton = rootView.findViewById(id);
      if (galleryButton == null) {
        break missingId;
      }

      id = R.id.get_picture_dialog_title;
      TextView getPictureDialogTitle = rootView.findViewById(id);
      if (getPictureDialogTitle == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      ConstraintLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      // The cast comes after all four lookups, so a root that is not a CardView fails with
      // ClassCastException only once every child has been found.
      return new GetPictureDialogBinding((CardView) rootView, cameraButton, galleryButton,
          getPictureDialogTitle, relativeLayout);
    }
    // For example, if only get_picture_dialog_title is absent, id equals
    // R.id.get_picture_dialog_title at this point and the exception text ends with that resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
