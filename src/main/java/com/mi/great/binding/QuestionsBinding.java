/*
 * Binds the screen_questions layout under a ConstraintLayout root: an included toolbar wrapped in
 * a CustomToolbarBinding, a ProgressBar, and a FrameLayout. Both inflate overloads end in bind.
 * bind checks the three ids in a fixed order and either returns a complete instance or throws a
 * NullPointerException naming the first one not found.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mi.great.R;

public final class QuestionsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomToolbarBinding toolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout questionScreen;

  private QuestionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomToolbarBinding toolbar, @NonNull ProgressBar progressBar,
      @NonNull FrameLayout questionScreen) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.progressBar = progressBar;
    this.questionScreen = questionScreen;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller receives a detached root to add
    // wherever it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and addView below does it instead. A true
    // attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.screen_questions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The include is looked up as a plain View so that its absence is reported under
      // include_custom_toolbar. Only a found view reaches CustomToolbarBinding.bind.
      id = R.id.include_custom_toolbar;
      View includeCustomToolbar = rootView.findViewById(id);
      if (includeCustomToolbar == null) {
        break missingId;
      }
      CustomToolbarBinding binding_toolbar = CustomToolbarBinding.bind(includeCustomToolbar);

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.question_screen;
      // The FrameLayout is only located and stored here; the binding places nothing inside it.
      FrameLayout questionScreen = rootView.findViewById(id);
      if (questionScreen == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all lookups pass. A root of another type
      // throws ClassCastException rather than the missing-view error.
      return new QuestionsBinding((ConstraintLayout) rootView, binding_toolbar, progressBar,
          questionScreen);
    }
    // Example: if the toolbar and progress bar exist but question_screen does not, id is
    // R.id.question_screen and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
