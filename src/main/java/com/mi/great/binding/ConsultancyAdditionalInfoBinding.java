/*
 * Wraps the additional-info consultancy layout in one object that holds its ConstraintLayout root
 * and five required child views: two buttons, a text view, an edit text and a progress bar.
 * Callers either go through inflate, which builds the view tree and hands it to bind, or pass an
 * already inflated root straight to bind. bind finds every child by id before it calls the private
 * constructor, so each view it stores is non-null, and a missing child ends the call with a
 * NullPointerException that names its id.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mi.great.R;

public final class ConsultancyAdditionalInfoBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addDocumentButton;

  @NonNull
  public final TextView characterCounter;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final EditText infoEditText;

  @NonNull
  public final ProgressBar progressBar;

  private ConsultancyAdditionalInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addDocumentButton, @NonNull TextView characterCounter,
      @NonNull Button confirmButton, @NonNull EditText infoEditText,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.addDocumentButton = addDocumentButton;
    this.characterCounter = characterCounter;
    this.confirmButton = confirmButton;
    this.infoEditText = infoEditText;
    this.progressBar = progressBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsultancyAdditionalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters can be resolved against it.
    // Passing false stops the inflater from attaching, so it returns the layout root itself rather
    // than the parent, and bind gets the right view.
    View root = inflater.inflate(R.layout.screen_consultancy_additional_info, parent, false);
    // parent must be non-null when attachToParent is true, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsultancyAdditionalInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.add_document_action;
      Button addDocumentButton = rootView.findViewById(id);
      if (addDocumentButton == null) {
        break missingId;
      }

      id = R.id.character_counter;
      TextView characterCounter = rootView.findViewById(id);
      if (characterCounter == null) {
        break missingId;
      }

      id = R.id.confirm_action;
      Button confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.info_edit_text;
      EditText infoEditText = rootView.findViewById(id);
      if (infoEditText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed, and it throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ConsultancyAdditionalInfoBinding((ConstraintLayout) rootView, addDocumentButton,
          characterCounter, confirmButton, infoEditText, progressBar);
    }
    // id still holds the lookup that failed, and getResourceName turns it into the resource's full
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
