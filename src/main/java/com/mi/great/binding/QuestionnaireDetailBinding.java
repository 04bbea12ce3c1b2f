/*
 * Wraps an inflated questionnaire_detail layout so callers reach its twelve child views through
 * typed final fields instead of calling findViewById themselves. Both inflate overloads end in
 * bind, which looks each view up by id in a fixed order and hands them all, with the root cast to
 * LinearLayout, to the private constructor. The first lookup that returns null stops the sequence,
 * and its id becomes a resource name in the thrown NullPointerException, so a caller either gets a
 * binding holding every view or gets no binding.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mi.great.R;

/**
 * Holds the views of questionnaire_detail (one question of a questionnaire with up to two answer
 * slots, each in a big and a normal variant, and a home button). Only bind creates instances, after
 * null-checking every view.
 */
public final class QuestionnaireDetailBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button answerHomeButton;

  @NonNull
  public final TextView answerLabel1;

  @NonNull
  public final TextView answerLabel2;

  @NonNull
  public final TextView answerLabelBig1;

  @NonNull
  public final TextView answerLabelBig2;

  /**
   * Each answer slot has both a big and a normal button; the binding holds all four and leaves
   * choosing which one to show to the caller.
   */
  @NonNull
  public final ImageButton answerWithBigButton1;

  @NonNull
  public final ImageButton answerWithBigButton2;

  @NonNull
  public final ImageButton answerWithNormalButton1;

  @NonNull
  public final ImageButton answerWithNormalButton2;

  @NonNull
  public final TextView questionDescription;

  @NonNull
  public final TextView questionTitle;

  @NonNull
  public final ImageView resultImage;

  /**
   * Stores the views exactly as bind found them, with no checks of its own; the parameters follow
   * the order of bind's lookups.
   */
  private QuestionnaireDetailBinding(@NonNull LinearLayout rootView,
      @NonNull Button answerHomeButton, @NonNull TextView answerLabel1,
      @NonNull TextView answerLabel2, @NonNull TextView answerLabelBig1,
      @NonNull TextView answerLabelBig2, @NonNull ImageButton answerWithBigButton1,
      @NonNull ImageButton answerWithBigButton2, @NonNull ImageButton answerWithNormalButton1,
      @NonNull ImageButton answerWithNormalButton2, @NonNull TextView questionDescription,
      @NonNull TextView questionTitle, @NonNull ImageView resultImage) {
    this.rootView = rootView;
    this.answerHomeButton = answerHomeButton;
    this.answerLabel1 = answerLabel1;
    this.answerLabel2 = answerLabel2;
    this.answerLabelBig1 = answerLabelBig1;
    this.answerLabelBig2 = answerLabelBig2;
    this.answerWithBigButton1 = answerWithBigButton1;
    this.answerWithBigButton2 = answerWithBigButton2;
    this.answerWithNormalButton1 = answerWithNormalButton1;
    this.answerWithNormalButton2 = answerWithNormalButton2;
    this.questionDescription = questionDescription;
    this.questionTitle = questionTitle;
    this.resultImage = resultImage;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionnaireDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no container to build layout params from, so the
    // layout_width and layout_height set on the root are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionnaireDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root that bind expects. With attachToParent
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.questionnaire_detail, parent, false);
    if (attachToParent) {
      // The root is added to parent before bind runs, so if bind throws, the root stays attached
      // to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionnaireDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump to the one shared error path with a single
    // break, instead of repeating the throw for each view.
    missingId: {
      id = R.id.answer_home_button;
      Button answerHomeButton = rootView.findViewById(id);
      if (answerHomeButton == null) {
        break missingId;
      }

      id = R.id.answer_label_1;
      TextView answerLabel1 = rootView.findViewById(id);
      if (answerLabel1 == null) {
        break missingId;
      }

      id = R.id.answer_label_2;
      TextView answerLabel2 = rootView.findViewById(id);
      if (answerLabel2 == null) {
        break missingId;
      }

      id = R.id.answer_label_big_1;
      TextView answerLabelBig1 = rootView.findViewById(id);
      if (answerLabelBig1 == null) {
        break missingId;
      }

      id = R.id.answer_label_big_2;
      TextView answerLabelBig2 = rootView.findViewById(id);
      if (answerLabelBig2 == null) {
        break missingId;
      }

      id = R.id.answer_with_big_button_1;
      ImageButton answerWithBigButton1 = rootView.findViewById(id);
      if (answerWithBigButton1 == null) {
        break missingId;
      }

      id = R.id.answer_with_big_button_2;
      ImageButton answerWithBigButton2 = rootView.findViewById(id);
      if (answerWithBigButton2 == null) {
        break missingId;
      }

      id = R.id.answer_with_normal_button_1;
      ImageButton answerWithNormalButton1 = rootView.findViewById(id);
      if (answerWithNormalButton1 == null) {
        break missingId;
      }

      id = R.id.answer_with_normal_button_2;
      ImageButton answerWithNormalButton2 = rootView.findViewById(id);
      if (answerWithNormalButton2 == null) {
        break missingId;
      }

      id = R.id.question_description;
      TextView questionDescription = rootView.findViewById(id);
      if (questionDescription == null) {
        break missingId;
      }

      id = R.id.question_title;
      TextView questionTitle = rootView.findViewById(id);
      if (questionTitle == null) {
        break missingId;
      }

      id = R.id.result_image;
      ImageView resultImage = rootView.findViewById(id);
      if (resultImage == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the cast to LinearLayout happens only here,
      // so a root of another type fails with ClassCastException after every child was found.
      return new QuestionnaireDetailBinding((LinearLayout) rootView, answerHomeButton,
          answerLabel1, answerLabel2, answerLabelBig1, answerLabelBig2, answerWithBigButton1,
          answerWithBigButton2, answerWithNormalButton1, answerWithNormalButton2,
          questionDescription, questionTitle, resultImage);
    }
    // Only a break reaches this line, so id holds the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the package:type/entry form, e.g. com.mi.great:id/result_image, so the
    // message names the view. The exception is unchecked and also escapes from both inflate
    // overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
