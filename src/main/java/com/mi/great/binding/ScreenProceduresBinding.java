/*
 * Gives typed access to the views of the screen_procedures layout. It covers two cards, for
 * appointments and chats, each with a floating action button, title and forward arrow, plus a
 * heading, two call-to-action buttons, a container, a progress bar and an included toolbar.
 * inflate builds the tree and hands the root to bind, which resolves each view by id in a fixed
 * order. bind stops at the first one missing and throws with its name; otherwise it returns a
 * holder whose fields are all set.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mi.great.R;

/**
 * The constructor is private, so bind is the only way to get an instance; every field is final and
 * set once.
 */
public final class ScreenProceduresBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CardView appointmentsCard;

  @NonNull
  public final AppCompatImageView appointmentsForward;

  @NonNull
  public final FloatingActionButton appointmentsImage;

  @NonNull
  public final AppCompatTextView appointmentsTitle;

  @NonNull
  public final AppCompatImageView chatForward;

  @NonNull
  public final FloatingActionButton chatImage;

  @NonNull
  public final AppCompatTextView chatTitle;

  @NonNull
  public final CardView chatsCard;

  @NonNull
  public final AppCompatTextView consultancyManagementTitle;

  /**
   * Holds a ToolbarWithActionBinding rather than a view, so callers go through that nested
   * binding.
   */
  @NonNull
  public final ToolbarWithActionBinding toolbar;

  @NonNull
  public final RelativeLayout proceduresContainer;

  @NonNull
  public final AppCompatButton proceduresDiscoverCta;

  @NonNull
  public final AppCompatButton prodecuresAppointmentCta;

  @NonNull
  public final ProgressBar progressBar;

  private ScreenProceduresBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CardView appointmentsCard, @NonNull AppCompatImageView appointmentsForward,
      @NonNull FloatingActionButton appointmentsImage, @NonNull AppCompatTextView appointmentsTitle,
      @NonNull AppCompatImageView chatForward, @NonNull FloatingActionButton chatImage,
      @NonNull AppCompatTextView chatTitle, @NonNull CardView chatsCard,
      @NonNull AppCompatTextView consultancyManagementTitle,
      @NonNull ToolbarWithActionBinding toolbar, @NonNull RelativeLayout proceduresContainer,
      @NonNull AppCompatButton proceduresDiscoverCta, @NonNull AppCompatButton prodecuresAppointmentCta,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.appointmentsCard = appointmentsCard;
    this.appointmentsForward = appointmentsForward;
    this.appointmentsImage = appointmentsImage;
    this.appointmentsTitle = appointmentsTitle;
    this.chatForward = chatForward;
    this.chatImage = chatImage;
    this.chatTitle = chatTitle;
    this.chatsCard = chatsCard;
    this.consultancyManagementTitle = consultancyManagementTitle;
    this.toolbar = toolbar;
    this.proceduresContainer = proceduresContainer;
    this.proceduresDiscoverCta = proceduresDiscoverCta;
    this.prodecuresAppointmentCta = prodecuresAppointmentCta;
    this.progressBar = progressBar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument form exists here; pass null and false to inflate without a parent.
   */
  @NonNull
  public static ScreenProceduresBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root, which bind must receive.
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.screen_procedures, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenProceduresBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // Checks run in declaration order and stop at the first null. If appointments_card and
      // chat_title are both missing, only appointments_card is reported.
      id = R.id.appointments_card;
      CardView appointmentsCard = rootView.findViewById(id);
      if (appointmentsCard == null) {
        break missingId;
      }

      id = R.id.appointments_forward;
      AppCompatImageView appointmentsForward = rootView.findViewById(id);
      if (appointmentsForward == null) {
        break missingId;
      }

      id = R.id.appointments_image;
      // The typed local makes this a cast: a view with this id that is not a FloatingActionButton
      // throws ClassCastException instead of the missing-view error.
      FloatingActionButton appointmentsImage = rootView.findViewById(id);
      if (appointmentsImage == null) {
        break missingId;
      }

      id = R.id.appointments_title;
      AppCompatTextView appointmentsTitle = rootView.findViewById(id);
      if (appointmentsTitle == null) {
        break missingId;
      }

      id = R.id.chat_forward;
      AppCompatImageView chatForward = rootView.findViewById(id);
      if (chatForward == null) {
        break missingId;
      }

      id = R.id.chat_image;
      FloatingActionButton chatImage = rootView.findViewById(id);
      if (chatImage == null) {
        break missingId;
      }

      id = R.id.chat_title;
      AppCompatTextView chatTitle = rootView.findViewById(id);
      if (chatTitle == null) {
        break missingId;
      }

      id = R.id.chats_card;
      CardView chatsCard = rootView.findViewById(id);
      if (chatsCard == null) {
        break missingId;
      }

      id = R.id.consultancy_management_title;
      AppCompatTextView consultancyManagementTitle = rootView.findViewById(id);
      if (consultancyManagementTitle == null) {
        break missingId;
      }

      // The include tag's id replaces the id of the included layout's root, so this finds that
      // root, which is then handed whole to the nested binding.
      id = R.id.include_custom_toolbar;
      View includeCustomToolbar = rootView.findViewById(id);
      if (includeCustomToolbar == null) {
        break missingId;
      }
      ToolbarWithActionBinding binding_toolbar = ToolbarWithActionBinding.bind(includeCustomToolbar);

      id = R.id.procedures_container;
      RelativeLayout proceduresContainer = rootView.findViewById(id);
      if (proceduresContainer == null) {
        break missingId;
      }

      id = R.id.procedures_discover_cta;
      AppCompatButton proceduresDiscoverCta = rootView.findViewById(id);
      if (proceduresDiscoverCta == null) {
        break missingId;
      }

      id = R.id.prodecures_appointment_cta;
      AppCompatButton prodecuresAppointmentCta = rootView.findViewById(id);
      if (prodecuresAppointmentCta == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The layout root must be a CoordinatorLayout, or this cast throws ClassCastException.
      return new ScreenProceduresBinding((CoordinatorLayout) rootView, appointmentsCard,
          appointmentsForward, appointmentsImage, appointmentsTitle, chatForward, chatImage,
          chatTitle, chatsCard, consultancyManagementTitle, binding_toolbar, proceduresContainer,
          proceduresDiscoverCta, prodecuresAppointmentCta, progressBar);
    }
    // id holds the id of the lookup that broke out, and its resource name, package:id/entry, is
    // appended to the message. For example, it ends in prodecures_appointment_cta when only that
    // button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
