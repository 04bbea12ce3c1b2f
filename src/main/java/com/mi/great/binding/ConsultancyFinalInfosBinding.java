/*
 * Holds typed references to the views of the screen_consultancy_final_infos layout. The inflate
 * methods inflate that layout and pass the result to bind, which can also be called on a tree that
 * already exists. bind checks each required view in turn, builds a nested CustomToolbarBinding for
 * the included toolbar, and constructs the binding only when nothing is missing, so every public
 * field of a returned instance refers to a view that was found. The layout root must be a
 * CoordinatorLayout and is exposed both through getRoot and as contentRoot.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.mi.great.R;

public final class ConsultancyFinalInfosBinding {
  /**
   * Returned by getRoot; bind passes the same root object here and to contentRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final EditText consultancyFinalInfosAdditionalDescription;

  @NonNull
  public final TextView consultancyFinalInfosAdditionalTitle;

  /**
   * The field name follows the layout ID consultancy_final_infos_addtional_character_counter, and
   * bind looks the view up by that exact ID, so the spelling in the layout and in bind must stay
   * in step.
   */
  @NonNull
  public final TextView consultancyFinalInfosAddtionalCharacterCounter;

  @NonNull
  public final ConstraintLayout consultancyFinalInfosCalendarFrame;

  @NonNull
  public final ImageView consultancyFinalInfosCalendarIcon;

  @NonNull
  public final RelativeLayout consultancyFinalInfosContainer;

  @NonNull
  public final Button consultancyFinalInfosContinueAction;

  @NonNull
  public final CoordinatorLayout contentRoot;

  @NonNull
  public final TextView consultancyFinalInfosDate;

  /**
   * Typed as plain View, so any kind of view carrying R.id.consultancy_final_infos_divider
   * satisfies the lookup.
   */
  @NonNull
  public final View consultancyFinalInfosDivider;

  @NonNull
  public final TextView consultancyFinalInfosPaymentAmount;

  @NonNull
  public final TextView consultancyFinalInfosPaymentStatus;

  @NonNull
  public final TextView consultancyFinalInfosPriceLabel;

  @NonNull
  public final TextView consultancyFinalInfosScheduledHour;

  @NonNull
  public final TextView consultancyFinalInfosStatusLabel;

  @NonNull
  public final TextView consultancyFinalInfosTitle;

  /**
   * Wraps the included toolbar; the toolbar's own views are reached through this nested binding,
   * not through fields of this class.
   */
  @NonNull
  public final CustomToolbarBinding includeCustomToolbar;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so instances come only from bind, which has already rejected any null view before
   * calling it.
   */
  private ConsultancyFinalInfosBinding(@NonNull CoordinatorLayout rootView,
      @NonNull EditText consultancyFinalInfosAdditionalDescription,
      @NonNull TextView consultancyFinalInfosAdditionalTitle,
      @NonNull TextView consultancyFinalInfosAddtionalCharacterCounter,
      @NonNull ConstraintLayout consultancyFinalInfosCalendarFrame,
      @NonNull ImageView consultancyFinalInfosCalendarIcon,
      @NonNull RelativeLayout consultancyFinalInfosContainer,
      @NonNull Button consultancyFinalInfosContinueAction,
      @NonNull CoordinatorLayout contentRoot, @NonNull TextView consultancyFinalInfosDate,
      @NonNull View consultancyFinalInfosDivider,
      @NonNull TextView consultancyFinalInfosPaymentAmount,
      @NonNull TextView consultancyFinalInfosPaymentStatus,
      @NonNull TextView consultancyFinalInfosPriceLabel,
      @NonNull TextView consultancyFinalInfosScheduledHour,
      @NonNull TextView consultancyFinalInfosStatusLabel,
      @NonNull TextView consultancyFinalInfosTitle,
      @NonNull CustomToolbarBinding includeCustomToolbar, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.consultancyFinalInfosAdditionalDescription = consultancyFinalInfosAdditionalDescription;
    this.consultancyFinalInfosAdditionalTitle = consultancyFinalInfosAdditionalTitle;
    this.consultancyFinalInfosAddtionalCharacterCounter = consultancyFinalInfosAddtionalCharacterCounter;
    this.consultancyFinalInfosCalendarFrame = consultancyFinalInfosCalendarFrame;
    this.consultancyFinalInfosCalendarIcon = consultancyFinalInfosCalendarIcon;
    this.consultancyFinalInfosContainer = consultancyFinalInfosContainer;
    this.consultancyFinalInfosContinueAction = consultancyFinalInfosContinueAction;
    this.contentRoot = contentRoot;
    this.consultancyFinalInfosDate = consultancyFinalInfosDate;
    this.consultancyFinalInfosDivider = consultancyFinalInfosDivider;
    this.consultancyFinalInfosPaymentAmount = consultancyFinalInfosPaymentAmount;
    this.consultancyFinalInfosPaymentStatus = consultancyFinalInfosPaymentStatus;
    this.consultancyFinalInfosPriceLabel = consultancyFinalInfosPriceLabel;
    this.consultancyFinalInfosScheduledHour = consultancyFinalInfosScheduledHour;
    this.consultancyFinalInfosStatusLabel = consultancyFinalInfosStatusLabel;
    this.consultancyFinalInfosTitle = consultancyFinalInfosTitle;
    this.includeCustomToolbar = includeCustomToolbar;
    this.progressBar = progressBar;
  }

  /**
   * Gives back the root passed to bind, which is the view to add to a parent when inflate did not
   * attach it.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching; the root then gets no layout
   * params from a parent.
   */
  @NonNull
  public static ConsultancyFinalInfosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsultancyFinalInfosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout params suited to
    // parent, while the inflater still returns the layout root rather than parent.
    View root = inflater.inflate(R.layout.screen_consultancy_final_infos, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the required IDs in the order below; the first null lookup stops the walk and is named
   * in a NullPointerException, so a layout missing several views reports only the earliest.
   */
  @NonNull
  public static ConsultancyFinalInfosBinding bind(@NonNull View rootView) {
    // Always holds the ID of the lookup under way, which is what the message after the block
    // reports.
    int id;
    // A break from any check jumps past the return to the code that builds the error message.
    missingId: {
      id = R.id.consultancy_final_infos_additional_description;
      EditText consultancyFinalInfosAdditionalDescription = rootView.findViewById(id);
      if (consultancyFinalInfosAdditionalDescription == null) {
        break missingId;
      }

      id = R.id.consultancy_final_infos_additional_title;
      TextView consultancyFinalInfosAdditionalTitle = rootView.findViewById(id);
      if (consultancyFinalInfosAdditionalTitle == null) {
        break missingId;
      }

      id = R.id.consultancy_final_infos_addtional_character_counter;
      TextView consultancyFinalInfosAddtionalCharacterCounter = rootView.findViewById(id);
      if (consultancyFinalInfosAddtionalCharacterCounter == null) {
        break missingId;
      }

      id = R.id.consultancy_final_infos_calendar_frame;
      ConstraintLayout consultancyFinalInfosCalendarFrame = rootView.findViewById(id);
      if (consultancyFinalInfosCalendarFrame == null) {
        break missingId;
      }

      id = R.id.consultancy_final_infos_calendar_icon;
      ImageView consultancyFinalInfosCalendarIcon = rootView.findViewById(id);
      if (consultancyFinalInfosCalendarIcon == null) {
        break missingId;
      }

      id = R.id.consultancy_final_infos_container;
      RelativeLayout consultancyFinalInfosContainer = rootView.findViewById(id);
      if (consultancyFinalInfosContainer == null) {
        break missingId;
      }

      id = R.id.consultancy_final_infos_continue_action;
      Button consultancyFinalInfosContinueAction = rootView.findViewById(id);
      if (consultancyFinalInfosContinueAction == null) {
        break missingId;
      }

      // The root doubles as contentRoot. This cast comes after seven lookups, so a root of the
      // wrong type throws ClassCastException only once those views have been found.
      CoordinatorLayout contentRoot = (CoordinatorLayout) rootView;

      id = R.id.consultancy_final_infos_date;
      TextView consultancyFinalInfosDate = rootView.findViewById(id);
      if (consultancyFinalInfosDate == null) {
        break missingId;
      }

      id = R.id.consultancy_final_infos_divider;
      View consultancyFinalInfosDivider = rootView.findViewById(id);
      if (consultancyFinalInfosDivider == null) {
        break missingId;
      }

      id = R.id.consultancy_final_infos_payment_amount;
      TextView consultancyFinalInfosPaymentAmount = rootView.findViewById(id);
      if (consultancyFinalInfosPaymentAmount == null) {
        break missingId;
      }

      id = R.id.consultancy_final_infos_payment_status;
      TextView consultancyFinalInfosPaymentStatus = rootView.findViewById(id);
      if (consultancyFinalInfosPaymentStatus == null) {
        break missingId;
      }

      id = R.id.consultancy_final_infos_price_label;
      TextView consultancyFinalInfosPriceLabel = rootView.findViewById(id);
      if (consultancyFinalInfosPriceLabel == null) {
        break missingId;
      }

      id = R.id.consultancy_final_infos_scheduled_hour;
      TextView consultancyFinalInfosScheduledHour = rootView.findViewById(id);
      if (consultancyFinalInfosScheduledHour == null) {
        break missingId;
      }

      id = R.id.consultancy_final_infos_status_label;
      TextView consultancyFinalInfosStatusLabel = rootView.findViewById(id);
      if (consultancyFinalInfosStatusLabel == null) {
        break missingId;
      }

      id = R.id.consultancy_final_infos_title;
      TextView consultancyFinalInfosTitle = rootView.findViewById(id);
      if (consultancyFinalInfosTitle == null) {
        break missingId;
      }

      // The view returned here is the top of the included toolbar layout; it is checked for null
      // before being handed to CustomToolbarBinding.bind.
      id = R.id.include_custom_toolbar;
      View includeCustomToolbar = rootView.findViewById(id);
      if (includeCustomToolbar == null) {
        break missingId;
      }
      // If the nested bind throws, the progressBar lookup below is never reached.
      CustomToolbarBinding binding_includeCustomToolbar = CustomToolbarBinding.bind(includeCustomToolbar);

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout a second time; it is the same object already held in
      // contentRoot.
      return new ConsultancyFinalInfosBinding((CoordinatorLayout) rootView,
          consultancyFinalInfosAdditionalDescription, consultancyFinalInfosAdditionalTitle,
          consultancyFinalInfosAddtionalCharacterCounter, consultancyFinalInfosCalendarFrame,
          consultancyFinalInfosCalendarIcon, consultancyFinalInfosContainer,
          consultancyFinalInfosContinueAction, contentRoot, consultancyFinalInfosDate,
          consultancyFinalInfosDivider, consultancyFinalInfosPaymentAmount,
          consultancyFinalInfosPaymentStatus, consultancyFinalInfosPriceLabel,
          consultancyFinalInfosScheduledHour, consultancyFinalInfosStatusLabel,
          consultancyFinalInfosTitle, binding_includeCustomToolbar, progressBar);
    }
    // Example: with R.id.consultancy_final_infos_date absent, the walk stops there with id still
    // set to that ID, and the message becomes "Missing required view with ID: " followed by the
    // full name that getResourceName returns for it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
