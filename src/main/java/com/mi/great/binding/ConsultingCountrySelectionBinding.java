/*
 * Binds the screen_consulting_country_selection layout: a RelativeLayout root, a Button, a
 * RecyclerView, a title TextView, a ProgressBar, and an included toolbar that is wrapped in its
 * own CustomToolbarBinding. Both inflate overloads end in bind. bind walks the ids in a fixed
 * order, so any absent view is reported by its resource name in a NullPointerException, and only a
 * complete binding is ever returned.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.mi.great.R;

public final class ConsultingCountrySelectionBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button countryAction;

  @NonNull
  public final RecyclerView countryList;

  @NonNull
  public final TextView selectionTitle;

  @NonNull
  public final CustomToolbarBinding toolbar;

  @NonNull
  public final ProgressBar progressBar;

  private ConsultingCountrySelectionBinding(@NonNull RelativeLayout rootView,
      @NonNull Button countryAction, @NonNull RecyclerView countryList,
      @NonNull TextView selectionTitle, @NonNull CustomToolbarBinding toolbar,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.countryAction = countryAction;
    this.countryList = countryList;
    this.selectionTitle = selectionTitle;
    this.toolbar = toolbar;
    this.progressBar = progressBar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsultingCountrySelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the returned root is detached and the caller must
    // add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsultingCountrySelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView does it below. A true attachToParent with a null parent
    // therefore throws NullPointerException.
    View root = inflater.inflate(R.layout.screen_consulting_country_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsultingCountrySelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run as action button, list, title, toolbar include, progress bar. The exception
      // names only the earliest absent one in that order.
      id = R.id.consulting_country_action;
      Button countryAction = rootView.findViewById(id);
      if (countryAction == null) {
        break missingId;
      }

      id = R.id.consulting_country_list;
      RecyclerView countryList = rootView.findViewById(id);
      if (countryList == null) {
        break missingId;
      }

      id = R.id.consulting_country_selection_title;
      TextView selectionTitle = rootView.findViewById(id);
      if (selectionTitle == null) {
        break missingId;
      }

      // The include is first found as a plain View, so that a null can be reported under
      // include_custom_toolbar. The toolbar field holds the nested binding built from this view,
      // not the raw view.
      id = R.id.include_custom_toolbar;
      View includeCustomToolbar = rootView.findViewById(id);
      if (includeCustomToolbar == null) {
        break missingId;
      }
      // This runs before the progress bar lookup. Any exception thrown inside
      // CustomToolbarBinding.bind therefore surfaces before the progress bar is checked.
      CustomToolbarBinding binding_toolbar = CustomToolbarBinding.bind(includeCustomToolbar);

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all five lookups succeed. A root of
      // another type throws ClassCastException instead of the missing-view error.
      return new ConsultingCountrySelectionBinding((RelativeLayout) rootView, countryAction,
          countryList, selectionTitle, binding_toolbar, progressBar);
    }
    // Example: if everything up to the toolbar is present but R.id.progressBar is absent, id holds
    // R.id.progressBar and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
