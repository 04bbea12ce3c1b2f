/*
 * Holds typed references to the views of the screen_consultancy_description layout, so callers
 * reach them without their own lookups. Both inflate methods inflate the layout and end in bind,
 * while bind alone accepts a view tree that already exists. bind finds each required view by ID
 * under the root, wraps the included toolbar in a nested CustomToolbarBinding, and only then calls
 * the private constructor, so every instance it returns has all views present. The root must be a
 * RelativeLayout, and it is exposed both through getRoot and as contentRoot.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mi.great.R;

public final class ConsultancyDescriptionBinding {
  /**
   * Kept private and returned by getRoot; it is the same object as contentRoot, because bind casts
   * the one root view to RelativeLayout for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout consultancyDescriptionContent;

  @NonNull
  public final RelativeLayout contentRoot;

  @NonNull
  public final TextView howDoesItWork;

  @NonNull
  public final TextView howDoesItWorkFirstDescription;

  @NonNull
  public final AppCompatImageView howDoesItWorkFirstImage;

  @NonNull
  public final TextView howDoesItWorkFirstTitle;

  @NonNull
  public final TextView howDoesItWorkSecondDescription;

  @NonNull
  public final AppCompatImageView howDoesItWorkSecondImage;

  @NonNull
  public final TextView howDoesItWorkSecondTitle;

  @NonNull
  public final TextView howDoesItWorkThirdDescription;

  @NonNull
  public final AppCompatImageView howDoesItWorkThirdImage;

  @NonNull
  public final TextView howDoesItWorkThirdTitle;

  @NonNull
  public final TextView howMuchItCosts;

  @NonNull
  public final TextView howMuchItCostsSecondDescription;

  @NonNull
  public final AppCompatImageView howMuchItCostsSecondImage;

  @NonNull
  public final TextView howMuchItCostsSecondPrice;

  @NonNull
  public final TextView howMuchItCostsSecondTitle;

  /**
   * A nested binding rather than a view: CustomToolbarBinding.bind builds it from the view found
   * under R.id.include_custom_toolbar, so the toolbar's contents are reached through this object.
   */
  @NonNull
  public final CustomToolbarBinding includeCustomToolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button scheduleFirstMeeting;

  /**
   * Private, so bind is the only way to create an instance; it stores the references and checks
   * none of them, relying on bind to have found each one.
   */
  private ConsultancyDescriptionBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout consultancyDescriptionContent, @NonNull RelativeLayout contentRoot,
      @NonNull TextView howDoesItWork, @NonNull TextView howDoesItWorkFirstDescription,
      @NonNull AppCompatImageView howDoesItWorkFirstImage,
      @NonNull TextView howDoesItWorkFirstTitle, @NonNull TextView howDoesItWorkSecondDescription,
      @NonNull AppCompatImageView howDoesItWorkSecondImage,
      @NonNull TextView howDoesItWorkSecondTitle, @NonNull TextView howDoesItWorkThirdDescription,
      @NonNull AppCompatImageView howDoesItWorkThirdImage,
      @NonNull TextView howDoesItWorkThirdTitle, @NonNull TextView howMuchItCosts,
      @NonNull TextView howMuchItCostsSecondDescription,
      @NonNull AppCompatImageView howMuchItCostsSecondImage,
      @NonNull TextView howMuchItCostsSecondPrice, @NonNull TextView howMuchItCostsSecondTitle,
      @NonNull CustomToolbarBinding includeCustomToolbar, @NonNull ProgressBar progressBar,
      @NonNull Button scheduleFirstMeeting) {
    this.rootView = rootView;
    this.consultancyDescriptionContent = consultancyDescriptionContent;
    this.contentRoot = contentRoot;
    this.howDoesItWork = howDoesItWork;
    this.howDoesItWorkFirstDescription = howDoesItWorkFirstDescription;
    this.howDoesItWorkFirstImage = howDoesItWorkFirstImage;
    this.howDoesItWorkFirstTitle = howDoesItWorkFirstTitle;
    this.howDoesItWorkSecondDescription = howDoesItWorkSecondDescription;
    this.howDoesItWorkSecondImage = howDoesItWorkSecondImage;
    this.howDoesItWorkSecondTitle = howDoesItWorkSecondTitle;
    this.howDoesItWorkThirdDescription = howDoesItWorkThirdDescription;
    this.howDoesItWorkThirdImage = howDoesItWorkThirdImage;
    this.howDoesItWorkThirdTitle = howDoesItWorkThirdTitle;
    this.howMuchItCosts = howMuchItCosts;
    this.howMuchItCostsSecondDescription = howMuchItCostsSecondDescription;
    this.howMuchItCostsSecondImage = howMuchItCostsSecondImage;
    this.howMuchItCostsSecondPrice = howMuchItCostsSecondPrice;
    this.howMuchItCostsSecondTitle = howMuchItCostsSecondTitle;
    this.includeCustomToolbar = includeCustomToolbar;
    this.progressBar = progressBar;
    this.scheduleFirstMeeting = scheduleFirstMeeting;
  }

  /**
   * Returns the root view that bind received, which is the view to place in a window or parent
   * when inflate was called without attaching.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no parent to build layout params for the root, and the
   * result is left detached.
   */
  @NonNull
  public static ConsultancyDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsultancyDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater builds the root's layout params from parent but
    // still returns the layout root itself; attaching is done separately below.
    View root = inflater.inflate(R.layout.screen_consultancy_description, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the required views in a fixed order and returns a binding only when all are found;
   * the first one missing ends the search and is reported by resource name.
   */
  @NonNull
  public static ConsultancyDescriptionBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the ID of the view that was
    // not found.
    int id;
    // Each break leaves this labeled block and falls through to the throw after it; the only
    // normal exit is the return at its end.
    missingId: {
      id = R.id.consultancy_description_content;
      ConstraintLayout consultancyDescriptionContent = rootView.findViewById(id);
      if (consultancyDescriptionContent == null) {
        break missingId;
      }

      // The root itself serves as contentRoot; if the layout's root is not a RelativeLayout this
      // cast throws ClassCastException rather than the NullPointerException below.
      RelativeLayout contentRoot = (RelativeLayout) rootView;

      id = R.id.how_does_it_work;
      TextView howDoesItWork = rootView.findViewById(id);
      if (howDoesItWork == null) {
        break missingId;
      }

      id = R.id.how_does_it_work_first_description;
      TextView howDoesItWorkFirstDescription = rootView.findViewById(id);
      if (howDoesItWorkFirstDescription == null) {
        break missingId;
      }

      id = R.id.how_does_it_work_first_image;
      AppCompatImageView howDoesItWorkFirstImage = rootView.findViewById(id);
      if (howDoesItWorkFirstImage == null) {
        break missingId;
      }

      id = R.id.how_does_it_work_first_title;
      TextView howDoesItWorkFirstTitle = rootView.findViewById(id);
      if (howDoesItWorkFirstTitle == null) {
        break missingId;
      }

      id = R.id.how_does_it_work_second_description;
      TextView howDoesItWorkSecondDescription = rootView.findViewById(id);
      if (howDoesItWorkSecondDescription == null) {
        break missingId;
      }

      id = R.id.how_does_it_work_second_image;
      AppCompatImageView howDoesItWorkSecondImage = rootView.findViewById(id);
      if (howDoesItWorkSecondImage == null) {
        break missingId;
      }

      id = R.id.how_does_it_work_second_title;
      TextView howDoesItWorkSecondTitle = rootView.findViewById(id);
      if (howDoesItWorkSecondTitle == null) {
        break missingId;
      }

      id = R.id.how_does_it_work_third_description;
      TextView howDoesItWorkThirdDescription = rootView.findViewById(id);
      if (howDoesItWorkThirdDescription == null) {
        break missingId;
      }

      id = R.id.how_does_it_work_third_image;
      AppCompatImageView howDoesItWorkThirdImage = rootView.findViewById(id);
      if (howDoesItWorkThirdImage == null) {
        break missingId;
      }

      id = R.id.how_does_it_work_third_title;
      TextView howDoesItWorkThirdTitle = rootView.findViewById(id);
      if (howDoesItWorkThirdTitle == null) {
        break missingId;
      }

      id = R.id.how_much_it_costs;
      TextView howMuchItCosts = rootView.findViewById(id);
      if (howMuchItCosts == null) {
        break missingId;
      }

      id = R.id.how_much_it_costs_second_description;
      TextView howMuchItCostsSecondDescription = rootView.findViewById(id);
      if (howMuchItCostsSecondDescription == null) {
        break missingId;
      }

      id = R.id.how_much_it_costs_second_image;
      AppCompatImageView howMuchItCostsSecondImage = rootView.findViewById(id);
      if (howMuchItCostsSecondImage == null) {
        break missingId;
      }

      id = R.id.how_much_it_costs_second_price;
      TextView howMuchItCostsSecondPrice = rootView.findViewById(id);
      if (howMuchItCostsSecondPrice == null) {
        break missingId;
      }

      id = R.id.how_much_it_costs_second_title;
      TextView howMuchItCostsSecondTitle = rootView.findViewById(id);
      if (howMuchItCostsSecondTitle == null) {
        break missingId;
      }

      // The included layout's top view is kept as a plain View because it is only handed on to
      // CustomToolbarBinding.bind.
      id = R.id.include_custom_toolbar;
      View includeCustomToolbar = rootView.findViewById(id);
      if (includeCustomToolbar == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups, so if that call throws,
      // progressBar and scheduleFirstMeeting are never checked.
      CustomToolbarBinding binding_includeCustomToolbar = CustomToolbarBinding.bind(includeCustomToolbar);

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.schedule_first_meeting;
      Button scheduleFirstMeeting = rootView.findViewById(id);
      if (scheduleFirstMeeting == null) {
        break missingId;
      }

      return new ConsultancyDescriptionBinding((RelativeLayout) rootView,
          consultancyDescriptionContent, contentRoot, howDoesItWork, howDoesItWorkFirstDescription,
          howDoesItWorkFirstImage, howDoesItWorkFirstTitle, howDoesItWorkSecondDescription,
          howDoesItWorkSecondImage, howDoesItWorkSecondTitle, howDoesItWorkThirdDescription,
          howDoesItWorkThirdImage, howDoesItWorkThirdTitle, howMuchItCosts,
          howMuchItCostsSecondDescription, howMuchItCostsSecondImage, howMuchItCostsSecondPrice,
          howMuchItCostsSecondTitle, binding_includeCustomToolbar, progressBar, scheduleFirstMeeting
          );
    }
    // Example: if every lookup before how_does_it_work_first_image succeeds and that one returns
    // null, id still holds R.id.how_does_it_work_first_image. getResourceName turns it into its
    // full package:type/entry name, and the exception message is "Missing required view with ID: "
    // followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
