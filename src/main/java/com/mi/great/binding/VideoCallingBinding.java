/*
 * Holds typed references to the views of a layout with a record button, a label and an icon. It
 * offers only bind, so the caller must inflate the tree elsewhere. bind looks up each required
 * child, casts the root to a LinearLayout, and passes all of them to the private constructor. A
 * missing child throws a NullPointerException naming its id.
 */
package com.mi.great.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mi.great.R;

public final class VideoCallingBinding {
  private final LinearLayout rootView;

  public final Button recordVideoButton;

  public final LinearLayout layout;

  public final TextView verifyLabel;

  public final ImageView videoCallingIcon;

  private VideoCallingBinding(LinearLayout rootView, Button recordVideoButton,
      LinearLayout layout, TextView verifyLabel,
      ImageView videoCallingIcon) {
    this.rootView = rootView;
    this.recordVideoButton = recordVideoButton;
    this.layout = layout;
    this.verifyLabel = verifyLabel;
    this.videoCallingIcon = videoCallingIcon;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Every field of the result is non-null; a wrong root type or child class throws
   * ClassCastException.
   */
  public static VideoCallingBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.record_video_button;
      Button recordVideoButton = rootView.findViewById(id);
      if (recordVideoButton == null) {
        break missingId;
      }

      // Cast after the button lookup, so a missing record_video_button is reported before a wrong
      // root type.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.verify_label;
      TextView verifyLabel = rootView.findViewById(id);
      if (verifyLabel == null) {
        break missingId;
      }

      id = R.id.video_calling_icon;
      ImageView videoCallingIcon = rootView.findViewById(id);
      if (videoCallingIcon == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; layout and rootView are the same view.
      return new VideoCallingBinding((LinearLayout) rootView, recordVideoButton, layout,
          verifyLabel, videoCallingIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
