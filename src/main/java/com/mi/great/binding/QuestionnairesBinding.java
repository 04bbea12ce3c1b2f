/*
 * Binds the screen_questionnaires layout under a ConstraintLayout root: an included toolbar
 * wrapped in a CustomToolbarBinding, a ProgressBar, a back TextView, and a RecyclerView. Both
 * inflate overloads end in bind. bind checks four ids in a fixed order and either returns a
 * complete instance or throws a NullPointerException with the first absent id's resource name.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mi.great.R;

public final class QuestionnairesBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomToolbarBinding toolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView backAction;

  @NonNull
  public final RecyclerView questionnairesList;

  private QuestionnairesBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomToolbarBinding toolbar, @NonNull ProgressBar progressBar,
      @NonNull TextView backAction, @NonNull RecyclerView questionnairesList) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.progressBar = progressBar;
    this.backAction = backAction;
    this.questionnairesList = questionnairesList;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionnairesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root is returned detached and must be added
    // to a container by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionnairesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView does it below. A true attachToParent therefore needs a
    // non-null parent, or NullPointerException is thrown.
    View root = inflater.inflate(R.layout.screen_questionnaires, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionnairesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The toolbar include is checked first. A layout without it is reported under
      // include_custom_toolbar, even if later views are also absent.
      id = R.id.include_custom_toolbar;
      View includeCustomToolbar = rootView.findViewById(id);
      if (includeCustomToolbar == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups. An exception from
      // CustomToolbarBinding.bind therefore comes before the progress bar, back action and list
      // are checked.
      CustomToolbarBinding binding_toolbar = CustomToolbarBinding.bind(includeCustomToolbar);

      // findViewById returns the first view in the tree with this shared id. If several views
      // share it, the earliest found is bound.
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.questionnaires_back_action;
      TextView backAction = rootView.findViewById(id);
      if (backAction == null) {
        break missingId;
      }

      id = R.id.questionnaires_list_recyclerView;
      RecyclerView questionnairesList = rootView.findViewById(id);
      if (questionnairesList == null) {
        break missingId;
      }

      // The ConstraintLayout cast of the root runs only after all four lookups succeed. A root of
      // another type raises ClassCastException, not the missing-view error.
      return new QuestionnairesBinding((ConstraintLayout) rootView, binding_toolbar, progressBar,
          backAction, questionnairesList);
    }
    // Example: with toolbar, progress bar and back action present but the list absent, id is
    // R.id.questionnaires_list_recyclerView when the message is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
