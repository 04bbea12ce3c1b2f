/*
 * Holds typed references to the views of the screen_consultancy_initial_payment layout. Callers
 * inflate the layout through inflate, which then calls bind, or call bind on a tree they already
 * have. bind checks every required view by ID, wraps the included toolbar in a
 * CustomToolbarBinding, and constructs the binding only after all checks pass. The root must be a
 * CoordinatorLayout and appears both in getRoot and as paymentContainer.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.mi.great.R;

public final class ConsultancyInitialPaymentBinding {
  /**
   * Returned by getRoot; it is the same object as paymentContainer.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout calendarFrame;

  @NonNull
  public final ImageView calendarIcon;

  @NonNull
  public final Button confirmAction;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView descriptionInfo;

  /**
   * Built from the included toolbar view by CustomToolbarBinding.bind during bind, so its views
   * are reached through this nested object.
   */
  @NonNull
  public final CustomToolbarBinding includeCustomToolbar;

  @NonNull
  public final TextView paymentAmount;

  @NonNull
  public final TextView paymentCardId;

  /**
   * Not looked up by ID: bind uses the root view itself here, cast to CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout paymentContainer;

  @NonNull
  public final TextView paymentDescription;

  @NonNull
  public final TextView paymentStatus;

  @NonNull
  public final TextView paymentTopic;

  @NonNull
  public final TextView priceLabel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView scheduledHour;

  @NonNull
  public final TextView statusLabel;

  @NonNull
  public final ImageView stripeIcon;

  @NonNull
  public final TextView stripeLabel;

  /**
   * Private, so bind is the only caller and every reference passed in has already been checked for
   * null.
   */
  private ConsultancyInitialPaymentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout calendarFrame, @NonNull ImageView calendarIcon,
      @NonNull Button confirmAction, @NonNull TextView date, @NonNull TextView description,
      @NonNull TextView descriptionInfo, @NonNull CustomToolbarBinding includeCustomToolbar,
      @NonNull TextView paymentAmount, @NonNull TextView paymentCardId,
      @NonNull CoordinatorLayout paymentContainer, @NonNull TextView paymentDescription,
      @NonNull TextView paymentStatus, @NonNull TextView paymentTopic, @NonNull TextView priceLabel,
      @NonNull ProgressBar progressBar, @NonNull TextView scheduledHour,
      @NonNull TextView statusLabel, @NonNull ImageView stripeIcon,
      @NonNull TextView stripeLabel) {
    this.rootView = rootView;
    this.calendarFrame = calendarFrame;
    this.calendarIcon = calendarIcon;
    this.confirmAction = confirmAction;
    this.date = date;
    this.description = description;
    this.descriptionInfo = descriptionInfo;
    this.includeCustomToolbar = includeCustomToolbar;
    this.paymentAmount = paymentAmount;
    this.paymentCardId = paymentCardId;
    this.paymentContainer = paymentContainer;
    this.paymentDescription = paymentDescription;
    this.paymentStatus = paymentStatus;
    this.paymentTopic = paymentTopic;
    this.priceLabel = priceLabel;
    this.progressBar = progressBar;
    this.scheduledHour = scheduledHour;
    this.statusLabel = statusLabel;
    this.stripeIcon = stripeIcon;
    this.stripeLabel = stripeLabel;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsultancyInitialPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsultancyInitialPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root with layout params built
    // from parent; attaching happens in the next step.
    View root = inflater.inflate(R.layout.screen_consultancy_initial_payment, parent, false);
    // A true flag with a null parent fails here, since addView is called on parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the required views in a fixed order and stops at the first one missing, whose
   * resource name goes into the thrown NullPointerException; otherwise it returns a fully
   * populated binding.
   */
  @NonNull
  public static ConsultancyInitialPaymentBinding bind(@NonNull View rootView) {
    // Set before every lookup, so a break leaves it holding the ID that was not found.
    int id;
    missingId: {
      id = R.id.calendar_frame;
      ConstraintLayout calendarFrame = rootView.findViewById(id);
      if (calendarFrame == null) {
        break missingId;
      }

      id = R.id.calendar_icon;
      ImageView calendarIcon = rootView.findViewById(id);
      if (calendarIcon == null) {
        break missingId;
      }

      id = R.id.confirm_action;
      Button confirmAction = rootView.findViewById(id);
      if (confirmAction == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_info;
      TextView descriptionInfo = rootView.findViewById(id);
      if (descriptionInfo == null) {
        break missingId;
      }

      // The included toolbar's top view is kept as a plain View because it is only passed to
      // CustomToolbarBinding.bind.
      id = R.id.include_custom_toolbar;
      View includeCustomToolbar = rootView.findViewById(id);
      if (includeCustomToolbar == null) {
        break missingId;
      }
      CustomToolbarBinding binding_includeCustomToolbar = CustomToolbarBinding.bind(includeCustomToolbar);

      id = R.id.payment_amount;
      TextView paymentAmount = rootView.findViewById(id);
      if (paymentAmount == null) {
        break missingId;
      }

      id = R.id.payment_card_id;
      TextView paymentCardId = rootView.findViewById(id);
      if (paymentCardId == null) {
        break missingId;
      }

      // This cast sits between lookups; a root that is not a CoordinatorLayout throws
      // ClassCastException here, after the earlier views have been found.
      CoordinatorLayout paymentContainer = (CoordinatorLayout) rootView;

      id = R.id.payment_description;
      TextView paymentDescription = rootView.findViewById(id);
      if (paymentDescription == null) {
        break missingId;
      }

      id = R.id.payment_status;
      TextView paymentStatus = rootView.findViewById(id);
      if (paymentStatus == null) {
        break missingId;
      }

      id = R.id.payment_topic;
      TextView paymentTopic = rootView.findViewById(id);
      if (paymentTopic == null) {
        break missingId;
      }

      id = R.id.price_label;
      TextView priceLabel = rootView.findViewById(id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scheduled_hour;
      TextView scheduledHour = rootView.findViewById(id);
      if (scheduledHour == null) {
        break missingId;
      }

      id = R.id.status_label;
      TextView statusLabel = rootView.findViewById(id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.stripe_icon;
      ImageView stripeIcon = rootView.findViewById(id);
      if (stripeIcon == null) {
        break missingId;
      }

      id = R.id.stripe_label;
      TextView stripeLabel = rootView.findViewById(id);
      if (stripeLabel == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so root and paymentContainer refer to one
      // object.
      return new ConsultancyInitialPaymentBinding((CoordinatorLayout) rootView, calendarFrame,
          calendarIcon, confirmAction, date, description, descriptionInfo, binding_includeCustomToolbar,
          paymentAmount, paymentCardId, paymentContainer, paymentDescription, paymentStatus,
          paymentTopic, priceLabel, progressBar, scheduledHour, statusLabel, stripeIcon, stripeLabel
          );
    }
    // Reached only through a break; for example, a missing stripe_label leaves id at
    // R.id.stripe_label, and its full resource name is added to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
