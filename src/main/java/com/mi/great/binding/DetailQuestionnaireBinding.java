/*
 * Binds the screen_detail_questionnaire layout to typed references under a ConstraintLayout root.
 * The references are two TextViews for description and subtitle, a close TextView, an
 * AppCompatImageView, a Button, a ProgressBar, and an included toolbar wrapped in a
 * CustomToolbarBinding. Both inflate overloads end in bind. bind checks seven ids in a fixed order
 * and returns an instance only when all of them resolve; otherwise it throws a
 * NullPointerException with the first absent id's resource name.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mi.great.R;

public final class DetailQuestionnaireBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final CustomToolbarBinding toolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView backClose;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final Button proceedButton;

  @NonNull
  public final TextView subtitleView;

  private DetailQuestionnaireBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descriptionView, @NonNull CustomToolbarBinding toolbar,
      @NonNull ProgressBar progressBar, @NonNull TextView backClose,
      @NonNull AppCompatImageView imageView, @NonNull Button proceedButton,
      @NonNull TextView subtitleView) {
    this.rootView = rootView;
    this.descriptionView = descriptionView;
    this.toolbar = toolbar;
    this.progressBar = progressBar;
    this.backClose = backClose;
    this.imageView = imageView;
    this.proceedButton = proceedButton;
    this.subtitleView = subtitleView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailQuestionnaireBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the caller gets a detached root and must add
    // getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; the addView call below does. If attachToParent is
    // true, parent must be non-null, or a NullPointerException is thrown.
    View root = inflater.inflate(R.layout.screen_detail_questionnaire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailQuestionnaireBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order of checks is description, toolbar include, progress bar, close, image, proceed
      // button, subtitle. Only the first absent view in this sequence is reported.
      id = R.id.description_questionnaire;
      TextView descriptionView = rootView.findViewById(id);
      if (descriptionView == null) {
        break missingId;
      }

      // The include is found as a plain View so that its absence can be reported by id. Only a
      // non-null include reaches CustomToolbarBinding.bind.
      id = R.id.include_custom_toolbar;
      View includeCustomToolbar = rootView.findViewById(id);
      if (includeCustomToolbar == null) {
        break missingId;
      }
      // The nested binding, not the raw include view, is what ends up in the toolbar field.
      CustomToolbarBinding binding_toolbar = CustomToolbarBinding.bind(includeCustomToolbar);

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.questionnaire_back_close;
      TextView backClose = rootView.findViewById(id);
      if (backClose == null) {
        break missingId;
      }

      id = R.id.questionnaire_image;
      // findViewById infers its type from the assignment. A view with this id that is not an
      // AppCompatImageView throws ClassCastException here, instead of taking the missing-id path.
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.questionnaire_proceed_button;
      Button proceedButton = rootView.findViewById(id);
      if (proceedButton == null) {
        break missingId;
      }

      id = R.id.subtitle_questionnaire;
      TextView subtitleView = rootView.findViewById(id);
      if (subtitleView == null) {
        break missingId;
      }

      // The ConstraintLayout cast of the root is the last step. A root of another type fails with
      // ClassCastException only after every lookup has passed.
      return new DetailQuestionnaireBinding((ConstraintLayout) rootView, descriptionView,
          binding_toolbar, progressBar, backClose, imageView, proceedButton, subtitleView);
    }
    // Example: if all views exist except subtitle_questionnaire, id is R.id.subtitle_questionnaire
    // on leaving the block, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
