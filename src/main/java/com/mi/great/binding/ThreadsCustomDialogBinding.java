/*
 * Inflates the threads dialog layout, or binds an existing one, and exposes its ConstraintLayout,
 * two buttons, text input and title as typed final fields. Both inflate overloads end in bind.
 * bind finds the five children by id in a fixed order and throws a NullPointerException naming the
 * first one absent. It casts the root to CardView only at the end.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mi.great.R;

public final class ThreadsCustomDialogBinding {
  @NonNull
  private final androidx.cardview.widget.CardView rootView;

  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final Button threadsButtonCancel;

  @NonNull
  public final Button threadsButtonSubmit;

  /**
   * Text input of the dialog; its content is read from this field, since the binding keeps no copy
   * of the text.
   */
  @NonNull
  public final EditText threadsCustomDialogEdit;

  @NonNull
  public final TextView threadsCustomDialogTitle;

  private ThreadsCustomDialogBinding(@NonNull androidx.cardview.widget.CardView rootView,
      @NonNull ConstraintLayout relativeLayout, @NonNull Button threadsButtonCancel,
      @NonNull Button threadsButtonSubmit, @NonNull EditText threadsCustomDialogEdit,
      @NonNull TextView threadsCustomDialogTitle) {
    this.rootView = rootView;
    this.relativeLayout = relativeLayout;
    this.threadsButtonCancel = threadsButtonCancel;
    this.threadsButtonSubmit = threadsButtonSubmit;
    this.threadsCustomDialogEdit = threadsCustomDialogEdit;
    this.threadsCustomDialogTitle = threadsCustomDialogTitle;
  }

  @NonNull
  public androidx.cardview.widget.CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreadsCustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreadsCustomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the layout root is what bind receives. A non-null parent still lends
    // its layout params to the root.
    View root = inflater.inflate(R.layout.screen_threads_custom_dialog, parent, false);
    // When this is true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreadsCustomDialogBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup exits this block. id, declared outside it, still names the missing view for
    // the error path.
    missingId: {
      id = R.id.relativeLayout;
      ConstraintLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.threads_buttonCancel;
      Button threadsButtonCancel = rootView.findViewById(id);
      if (threadsButtonCancel == null) {
        break missingId;
      }

      id = R.id.threads_buttonSubmit;
      Button threadsButtonSubmit = rootView.findViewById(id);
      if (threadsButtonSubmit == null) {
        break missingId;
      }

      id = R.id.threads_custom_dialog_edit;
      EditText threadsCustomDialogEdit = rootView.findViewById(id);
      if (threadsCustomDialogEdit == null) {
        break missingId;
      }

      id = R.id.threads_custom_dialog_title;
      TextView threadsCustomDialogTitle = rootView.findViewById(id);
      if (threadsCustomDialogTitle == null) {
        break missingId;
      }

      // The CardView cast happens only after all five children are found, so a missing child is
      // reported ahead of a wrong root type.
      return new ThreadsCustomDialogBinding((androidx.cardview.widget.CardView) rootView,
          relativeLayout, threadsButtonCancel, threadsButtonSubmit, threadsCustomDialogEdit,
          threadsCustomDialogTitle);
    }
    // For example, if the three views before it exist but threads_custom_dialog_edit does not, id
    // is R.id.threads_custom_dialog_edit. Its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
