/*
 * Gives typed access to the views of the screen_appointments layout so callers can reach them
 * without repeated lookups. Either inflate creates the layout and hands its root to bind, or bind
 * is called directly on a root that already exists. bind resolves each required child by id and
 * wraps the included toolbar view in its own CustomToolbarBinding. It then passes everything to
 * the private constructor, so every field is final and fixed once bind returns.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.mi.great.R;

public final class AppointmentsBinding {
  /**
   * The layout root that getRoot returns. bind casts the view it receives to LinearLayout only
   * after all children are found, so a wrongly typed root fails with ClassCastException only when
   * every required id is present.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout appointmentsContainer;

  @NonNull
  public final TextView appointmentsTitle;

  @NonNull
  public final TextView consultancyPastAppointments;

  @NonNull
  public final TextView consultancyScheduled;

  @NonNull
  public final TextView descriptionInfo;

  @NonNull
  public final TextView emptyProcedures;

  /**
   * Holds a nested binding, not a view. bind wraps the include_custom_toolbar view with
   * CustomToolbarBinding.bind, so the toolbar's own children are resolved while this binding is
   * built.
   */
  @NonNull
  public final CustomToolbarBinding includeCustomToolbar;

  @NonNull
  public final RecyclerView pastConsultancies;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView scheduledConsultancies;

  @NonNull
  public final Button startConsultancyAction;

  /**
   * Only bind calls this, and only after every lookup returned non-null, so the constructor just
   * stores the references.
   */
  private AppointmentsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout appointmentsContainer, @NonNull TextView appointmentsTitle,
      @NonNull TextView consultancyPastAppointments, @NonNull TextView consultancyScheduled,
      @NonNull TextView descriptionInfo, @NonNull TextView emptyProcedures,
      @NonNull CustomToolbarBinding includeCustomToolbar, @NonNull RecyclerView pastConsultancies,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView scheduledConsultancies,
      @NonNull Button startConsultancyAction) {
    this.rootView = rootView;
    this.appointmentsContainer = appointmentsContainer;
    this.appointmentsTitle = appointmentsTitle;
    this.consultancyPastAppointments = consultancyPastAppointments;
    this.consultancyScheduled = consultancyScheduled;
    this.descriptionInfo = descriptionInfo;
    this.emptyProcedures = emptyProcedures;
    this.includeCustomToolbar = includeCustomToolbar;
    this.pastConsultancies = pastConsultancies;
    this.progressBar = progressBar;
    this.scheduledConsultancies = scheduledConsultancies;
    this.startConsultancyAction = startConsultancyAction;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppointmentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppointmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than the parent, which
    // bind needs. The parent here only supplies layout params for that root.
    View root = inflater.inflate(R.layout.screen_appointments, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    // Binding runs after attaching, so if a required view is missing the exception is thrown with
    // the root already added to the parent.
    return bind(root);
  }

  @NonNull
  public static AppointmentsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first failure, so only one missing id is ever
      // reported. For example, if appointments_container exists but appointments_title does not,
      // id holds R.id.appointments_title when the break happens.
      id = R.id.appointments_container;
      LinearLayout appointmentsContainer = rootView.findViewById(id);
      if (appointmentsContainer == null) {
        break missingId;
      }

      id = R.id.appointments_title;
      TextView appointmentsTitle = rootView.findViewById(id);
      if (appointmentsTitle == null) {
        break missingId;
      }

      id = R.id.consultancy_past_appointments;
      TextView consultancyPastAppointments = rootView.findViewById(id);
      if (consultancyPastAppointments == null) {
        break missingId;
      }

      id = R.id.consultancy_scheduled;
      TextView consultancyScheduled = rootView.findViewById(id);
      if (consultancyScheduled == null) {
        break missingId;
      }

      id = R.id.description_info;
      TextView descriptionInfo = rootView.findViewById(id);
      if (descriptionInfo == null) {
        break missingId;
      }

      id = R.id.empty_procedures;
      TextView emptyProcedures = rootView.findViewById(id);
      if (emptyProcedures == null) {
        break missingId;
      }

      id = R.id.include_custom_toolbar;
      // Fetched as a plain View because it is not used directly; the next step turns it into a
      // CustomToolbarBinding.
      View includeCustomToolbar = rootView.findViewById(id);
      if (includeCustomToolbar == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so any failure raised inside
      // CustomToolbarBinding.bind shows up ahead of the checks on past_consultancies and the views
      // after it.
      CustomToolbarBinding binding_includeCustomToolbar = CustomToolbarBinding.bind(includeCustomToolbar);

      id = R.id.past_consultancies;
      RecyclerView pastConsultancies = rootView.findViewById(id);
      if (pastConsultancies == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scheduled_consultancies;
      RecyclerView scheduledConsultancies = rootView.findViewById(id);
      if (scheduledConsultancies == null) {
        break missingId;
      }

      id = R.id.start_consultancy_action;
      Button startConsultancyAction = rootView.findViewById(id);
      if (startConsultancyAction == null) {
        break missingId;
      }

      // Arguments must follow the constructor's order. Several neighbours share a type (two
      // RecyclerViews, several TextViews), so a swap would still compile but bind the wrong views.
      return new AppointmentsBinding((LinearLayout) rootView, appointmentsContainer,
          appointmentsTitle, consultancyPastAppointments, consultancyScheduled, descriptionInfo,
          emptyProcedures, binding_includeCustomToolbar, pastConsultancies, progressBar,
          scheduledConsultancies, startConsultancyAction);
    }
    // Reached only through a break, with id set to the lookup that failed. getResourceName expands
    // it to a full name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries the missing view's name; inflate does not catch it, so it
    // reaches inflate's caller too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
