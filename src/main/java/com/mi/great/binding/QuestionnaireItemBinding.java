/*
 * Binds a card-shaped list item and exposes its two text views and two image views as typed final
 * fields. There is no inflate method, so the caller inflates the view and hands it to bind. bind
 * casts the root to CardView first, then finds the children by id in a fixed order. It throws a
 * NullPointerException naming the first id that is not found.
 */
package com.mi.great.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.mi.great.R;

public final class QuestionnaireItemBinding {
  @NonNull
  private final androidx.cardview.widget.CardView rootView;

  /**
   * Holds the same object as rootView, because bind assigns the one cast root to both.
   */
  @NonNull
  public final androidx.cardview.widget.CardView cardView;

  @NonNull
  public final TextView questionnaireDescription;

  @NonNull
  public final AppCompatImageView questionnaireForward;

  @NonNull
  public final AppCompatImageView questionnaireImage;

  @NonNull
  public final TextView questionnaireName;

  private QuestionnaireItemBinding(@NonNull androidx.cardview.widget.CardView rootView,
      @NonNull androidx.cardview.widget.CardView cardView,
      @NonNull TextView questionnaireDescription,
      @NonNull AppCompatImageView questionnaireForward,
      @NonNull AppCompatImageView questionnaireImage, @NonNull TextView questionnaireName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.questionnaireDescription = questionnaireDescription;
    this.questionnaireForward = questionnaireForward;
    this.questionnaireImage = questionnaireImage;
    this.questionnaireName = questionnaireName;
  }

  @NonNull
  public androidx.cardview.widget.CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionnaireItemBinding bind(@NonNull View rootView) {
    int id;
    // A missing child breaks out of this block so the return is skipped. The shared id variable
    // then tells the code below which view was absent.
    missingId: {
      // A root of any other type throws ClassCastException here, before a single child is looked
      // up.
      androidx.cardview.widget.CardView cardView = (androidx.cardview.widget.CardView) rootView;

      id = R.id.questionnaire_description;
      TextView questionnaireDescription = rootView.findViewById(id);
      if (questionnaireDescription == null) {
        break missingId;
      }

      id = R.id.questionnaire_forward;
      AppCompatImageView questionnaireForward = rootView.findViewById(id);
      if (questionnaireForward == null) {
        break missingId;
      }

      id = R.id.questionnaire_image;
      AppCompatImageView questionnaireImage = rootView.findViewById(id);
      if (questionnaireImage == null) {
        break missingId;
      }

      id = R.id.questionnaire_name;
      TextView questionnaireName = rootView.findViewById(id);
      if (questionnaireName == null) {
        break missingId;
      }

      return new QuestionnaireItemBinding((androidx.cardview.widget.CardView) rootView, cardView,
          questionnaireDescription, questionnaireForward, questionnaireImage, questionnaireName);
    }
    // For example, if questionnaire_description and questionnaire_forward are found but
    // questionnaire_image is not, id equals R.id.questionnaire_image, and that name appears in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
