/*
 * Binds the personal-data layout, a LinearLayout root holding document labels and upload text
 * views, six plain View dividers, an icon, a progress bar and two included sub-layouts wrapped in
 * bindings of their own. The one-argument inflate passes no parent and no attachment. The
 * three-argument form inflates without attaching, adds the root to the parent if asked, and calls
 * bind. bind searches for 24 ids in a fixed order, wraps the two included views with
 * CustomToolbarBinding.bind and VideoCallingBinding.bind as it reaches them, and only then
 * constructs the object. Every view it looks up is therefore checked for null before a caller
 * receives the binding.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mi.great.R;

public final class PersonalDataBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView citizenshipLabel;

  /**
   * The dividers are typed as plain View, so any view class at these ids passes the check. Only
   * their presence is required.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final View divider6;

  @NonNull
  public final TextView driverLicenseLabel;

  @NonNull
  public final ImageView idIcon;

  /**
   * Holds the binding built from the view found at include_custom_toolbar, not that view itself.
   */
  @NonNull
  public final CustomToolbarBinding toolbar;

  @NonNull
  public final TextView infoLabel;

  @NonNull
  public final TextView jobAgreementLabel;

  @NonNull
  public final TextView passportLabel;

  @NonNull
  public final TextView personalIdLabel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView uploadCitizenship;

  @NonNull
  public final TextView uploadDocumentLabel;

  @NonNull
  public final TextView uploadDriverLicense;

  @NonNull
  public final TextView uploadJobAgreement;

  @NonNull
  public final TextView uploadPassport;

  @NonNull
  public final TextView uploadPersonalId;

  /**
   * Holds the binding built from the view found at upload_video_layout, not that view itself.
   */
  @NonNull
  public final VideoCallingBinding uploadVideoLayout;

  @NonNull
  public final TextView uploadVisa;

  @NonNull
  public final TextView visaLabel;

  /**
   * Only stores references. The 25 parameters must stay in step with the argument order in bind,
   * because most are TextView or View and a misordered call would still compile.
   */
  private PersonalDataBinding(@NonNull LinearLayout rootView,
      @NonNull TextView citizenshipLabel, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull View divider4, @NonNull View divider5,
      @NonNull View divider6, @NonNull TextView driverLicenseLabel, @NonNull ImageView idIcon,
      @NonNull CustomToolbarBinding toolbar, @NonNull TextView infoLabel,
      @NonNull TextView jobAgreementLabel, @NonNull TextView passportLabel,
      @NonNull TextView personalIdLabel, @NonNull ProgressBar progressBar,
      @NonNull TextView uploadCitizenship, @NonNull TextView uploadDocumentLabel,
      @NonNull TextView uploadDriverLicense, @NonNull TextView uploadJobAgreement,
      @NonNull TextView uploadPassport, @NonNull TextView uploadPersonalId,
      @NonNull VideoCallingBinding uploadVideoLayout, @NonNull TextView uploadVisa,
      @NonNull TextView visaLabel) {
    this.rootView = rootView;
    this.citizenshipLabel = citizenshipLabel;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.divider6 = divider6;
    this.driverLicenseLabel = driverLicenseLabel;
    this.idIcon = idIcon;
    this.toolbar = toolbar;
    this.infoLabel = infoLabel;
    this.jobAgreementLabel = jobAgreementLabel;
    this.passportLabel = passportLabel;
    this.personalIdLabel = personalIdLabel;
    this.progressBar = progressBar;
    this.uploadCitizenship = uploadCitizenship;
    this.uploadDocumentLabel = uploadDocumentLabel;
    this.uploadDriverLicense = uploadDriverLicense;
    this.uploadJobAgreement = uploadJobAgreement;
    this.uploadPassport = uploadPassport;
    this.uploadPersonalId = uploadPersonalId;
    this.uploadVideoLayout = uploadVideoLayout;
    this.uploadVisa = uploadVisa;
    this.visaLabel = visaLabel;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalDataBinding inflate(@NonNull LayoutInflater inflater) {
    // attachToParent is false here, so the null parent is never touched by addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only resolves the root's layout parameters. With false, the inflater returns the
    // inflated root itself rather than the parent.
    View root = inflater.inflate(R.layout.screen_personal_data, parent, false);
    // parent must be non-null when attachToParent is true, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalDataBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in the written order and stop at the first null. If passport_label and
    // upload_visa are both absent, only passport_label is named.
    missingId: {
      id = R.id.citizenship_label;
      TextView citizenshipLabel = rootView.findViewById(id);
      if (citizenshipLabel == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = rootView.findViewById(id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = rootView.findViewById(id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider5;
      View divider5 = rootView.findViewById(id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.divider6;
      View divider6 = rootView.findViewById(id);
      if (divider6 == null) {
        break missingId;
      }

      id = R.id.driver_license_label;
      TextView driverLicenseLabel = rootView.findViewById(id);
      if (driverLicenseLabel == null) {
        break missingId;
      }

      id = R.id.id_icon;
      ImageView idIcon = rootView.findViewById(id);
      if (idIcon == null) {
        break missingId;
      }

      // The include is found as a plain View and must be present before it is wrapped. A missing
      // include is reported under include_custom_toolbar like any other view.
      id = R.id.include_custom_toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested bind runs partway through the sequence. If it throws, the exception leaves this
      // method and the ids from info_label onward are never checked.
      CustomToolbarBinding binding_toolbar = CustomToolbarBinding.bind(toolbar);

      id = R.id.info_label;
      TextView infoLabel = rootView.findViewById(id);
      if (infoLabel == null) {
        break missingId;
      }

      id = R.id.job_agreement_label;
      TextView jobAgreementLabel = rootView.findViewById(id);
      if (jobAgreementLabel == null) {
        break missingId;
      }

      id = R.id.passport_label;
      TextView passportLabel = rootView.findViewById(id);
      if (passportLabel == null) {
        break missingId;
      }

      id = R.id.personal_id_label;
      TextView personalIdLabel = rootView.findViewById(id);
      if (personalIdLabel == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.upload_citizenship;
      TextView uploadCitizenship = rootView.findViewById(id);
      if (uploadCitizenship == null) {
        break missingId;
      }

      id = R.id.upload_document_label;
      TextView uploadDocumentLabel = rootView.findViewById(id);
      if (uploadDocumentLabel == null) {
        break missingId;
      }

      id = R.id.upload_driver_license;
      TextView uploadDriverLicense = rootView.findViewById(id);
      if (uploadDriverLicense == null) {
        break missingId;
      }

      id = R.id.upload_job_agreement;
      TextView uploadJobAgreement = rootView.findViewById(id);
      if (uploadJobAgreement == null) {
        break missingId;
      }

      id = R.id.upload_passport;
      TextView uploadPassport = rootView.findViewById(id);
      if (uploadPassport == null) {
        break missingId;
      }

      id = R.id.upload_personal_id;
      TextView uploadPersonalId = rootView.findViewById(id);
      if (uploadPersonalId == null) {
        break missingId;
      }

      // Like the toolbar include, this is found as a plain View and then wrapped below.
      id = R.id.upload_video_layout;
      View uploadVideoLayout = rootView.findViewById(id);
      if (uploadVideoLayout == null) {
        break missingId;
      }
      // If this nested bind throws, the exception propagates and only upload_visa and visa_label
      // go unchecked.
      VideoCallingBinding binding_uploadVideoLayout = VideoCallingBinding.bind(uploadVideoLayout);

      id = R.id.upload_visa;
      TextView uploadVisa = rootView.findViewById(id);
      if (uploadVisa == null) {
        break missingId;
      }

      id = R.id.visa_label;
      TextView visaLabel = rootView.findViewById(id);
      if (visaLabel == null) {
        break missingId;
      }

      // The constructor stores the two nested bindings, not the raw include views. The root cast
      // runs last, after all 24 lookups, so a missing view is reported before a root of the wrong
      // type could fail the cast.
      return new PersonalDataBinding((LinearLayout) rootView, citizenshipLabel, divider1, divider2,
          divider3, divider4, divider5, divider6, driverLicenseLabel, idIcon, binding_toolbar,
          infoLabel, jobAgreementLabel, passportLabel, personalIdLabel, progressBar,
          uploadCitizenship, uploadDocumentLabel, uploadDriverLicense, uploadJobAgreement,
          uploadPassport, uploadPersonalId, binding_uploadVideoLayout, uploadVisa, visaLabel);
    }
    // id still holds the lookup that failed, and getResourceName gives its full name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
