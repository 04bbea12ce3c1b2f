/*
 * Gives typed access to the views of the screen_consultancy_phone_selection layout: a country code
 * picker, phone field, title and description texts, continue button, container and progress bar.
 * inflate builds the tree and passes its root to bind, which resolves each view by id in a fixed
 * order. The holder is built only when all views are found; otherwise bind throws with the name of
 * the first missing id. The root is a CoordinatorLayout and is exposed twice, through getRoot and
 * rootLayout.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.hbb20.CountryCodePicker;
import com.mi.great.R;

public final class ScreenConsultancyPhoneSelectionBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CountryCodePicker consultancyPhoneInfoCcp;

  @NonNull
  public final RelativeLayout consultancyPhoneInfoContainer;

  @NonNull
  public final Button consultancyPhoneInfoContinueAction;

  /**
   * Same object as rootView; bind takes it from the root itself rather than searching for it.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final TextView consultancyPhoneInfoDescription;

  @NonNull
  public final EditText consultancyPhoneInfoPhone;

  @NonNull
  public final TextView consultancyPhoneInfoTitle;

  @NonNull
  public final ProgressBar progressBar;

  private ScreenConsultancyPhoneSelectionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CountryCodePicker consultancyPhoneInfoCcp,
      @NonNull RelativeLayout consultancyPhoneInfoContainer,
      @NonNull Button consultancyPhoneInfoContinueAction,
      @NonNull CoordinatorLayout rootLayout, @NonNull TextView consultancyPhoneInfoDescription,
      @NonNull EditText consultancyPhoneInfoPhone, @NonNull TextView consultancyPhoneInfoTitle,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.consultancyPhoneInfoCcp = consultancyPhoneInfoCcp;
    this.consultancyPhoneInfoContainer = consultancyPhoneInfoContainer;
    this.consultancyPhoneInfoContinueAction = consultancyPhoneInfoContinueAction;
    this.rootLayout = rootLayout;
    this.consultancyPhoneInfoDescription = consultancyPhoneInfoDescription;
    this.consultancyPhoneInfoPhone = consultancyPhoneInfoPhone;
    this.consultancyPhoneInfoTitle = consultancyPhoneInfoTitle;
    this.progressBar = progressBar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * There is no single-argument overload here; callers without a parent pass null and false.
   */
  @NonNull
  public static ScreenConsultancyPhoneSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so it returns the layout root rather than the parent.
    // An attach request is carried out by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.screen_consultancy_phone_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenConsultancyPhoneSelectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null, so only the earliest missing view is
      // reported even if several are absent.
      id = R.id.consultancy_phone_info_ccp;
      // findViewById returns whatever type the local is declared as. A view with this id that is
      // not a CountryCodePicker fails here with ClassCastException rather than as a missing view.
      CountryCodePicker consultancyPhoneInfoCcp = rootView.findViewById(id);
      if (consultancyPhoneInfoCcp == null) {
        break missingId;
      }

      id = R.id.consultancy_phone_info_container;
      RelativeLayout consultancyPhoneInfoContainer = rootView.findViewById(id);
      if (consultancyPhoneInfoContainer == null) {
        break missingId;
      }

      id = R.id.consultancy_phone_info_continue_action;
      Button consultancyPhoneInfoContinueAction = rootView.findViewById(id);
      if (consultancyPhoneInfoContinueAction == null) {
        break missingId;
      }

      // The root is cast instead of looked up. id keeps its previous value, which is harmless
      // because nothing between here and the next assignment breaks out.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.consultancy_phone_info_description;
      TextView consultancyPhoneInfoDescription = rootView.findViewById(id);
      if (consultancyPhoneInfoDescription == null) {
        break missingId;
      }

      id = R.id.consultancy_phone_info_phone;
      EditText consultancyPhoneInfoPhone = rootView.findViewById(id);
      if (consultancyPhoneInfoPhone == null) {
        break missingId;
      }

      id = R.id.consultancy_phone_info_title;
      TextView consultancyPhoneInfoTitle = rootView.findViewById(id);
      if (consultancyPhoneInfoTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      return new ScreenConsultancyPhoneSelectionBinding((CoordinatorLayout) rootView,
          consultancyPhoneInfoCcp, consultancyPhoneInfoContainer,
          consultancyPhoneInfoContinueAction, rootLayout, consultancyPhoneInfoDescription,
          consultancyPhoneInfoPhone, consultancyPhoneInfoTitle, progressBar);
    }
    // id names the lookup that returned null, and getResourceName turns it into a package:id/entry
    // string. For example, the message ends in consultancy_phone_info_title if only the title is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
