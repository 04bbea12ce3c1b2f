/*
 * Inflates the locale settings screen, or binds an existing one, and exposes its toolbar, texts,
 * two RecyclerViews, header image, proceed button, progress bar and containers as typed final
 * fields. The toolbar comes from an included layout. bind first finds the include by id and then
 * hands that view to CustomToolbarBinding.bind, so the toolbar gets its own nested binding object.
 * The remaining eleven children are found one by one in a fixed order. The first absent one ends
 * binding with a NullPointerException that names its id. The root must be a ConstraintLayout.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.mi.great.R;

public final class ScreenLocaleSettingsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding built from the included toolbar view rather than a plain view reference; its
   * fields are reached through this object.
   */
  @NonNull
  public final CustomToolbarBinding customToolbar;

  @NonNull
  public final NestedScrollView localeContent;

  @NonNull
  public final TextView localeCountryInterest;

  @NonNull
  public final RecyclerView localeCountryOfInterestRv;

  @NonNull
  public final TextView localeFinalizeProfile;

  @NonNull
  public final AppCompatImageView localeHeaderImage;

  @NonNull
  public final TextView localeImproveExpr;

  @NonNull
  public final LinearLayout localeLanguageCountriesSection;

  @NonNull
  public final Button localeProceedButton;

  @NonNull
  public final TextView localeSpokenLanguage;

  @NonNull
  public final RecyclerView localeSpokenLanguagesRv;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Same object as rootView, assigned from a cast of the root in bind.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  private ScreenLocaleSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomToolbarBinding customToolbar, @NonNull NestedScrollView localeContent,
      @NonNull TextView localeCountryInterest, @NonNull RecyclerView localeCountryOfInterestRv,
      @NonNull TextView localeFinalizeProfile, @NonNull AppCompatImageView localeHeaderImage,
      @NonNull TextView localeImproveExpr, @NonNull LinearLayout localeLanguageCountriesSection,
      @NonNull Button localeProceedButton, @NonNull TextView localeSpokenLanguage,
      @NonNull RecyclerView localeSpokenLanguagesRv, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout rootContainer) {
    this.rootView = rootView;
    this.customToolbar = customToolbar;
    this.localeContent = localeContent;
    this.localeCountryInterest = localeCountryInterest;
    this.localeCountryOfInterestRv = localeCountryOfInterestRv;
    this.localeFinalizeProfile = localeFinalizeProfile;
    this.localeHeaderImage = localeHeaderImage;
    this.localeImproveExpr = localeImproveExpr;
    this.localeLanguageCountriesSection = localeLanguageCountriesSection;
    this.localeProceedButton = localeProceedButton;
    this.localeSpokenLanguage = localeSpokenLanguage;
    this.localeSpokenLanguagesRv = localeSpokenLanguagesRv;
    this.progressBar = progressBar;
    this.rootContainer = rootContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenLocaleSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the caller to place getRoot in a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenLocaleSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater. The layout root is added to parent manually
    // when requested, so bind always receives the root of this layout.
    View root = inflater.inflate(R.layout.screen_localesettings, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenLocaleSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its id, so a break from this block leaves id naming the view that
    // was not found.
    missingId: {
      // The include is looked up by its own id first. If that id is missing, the error names
      // include_custom_toolbar and nothing inside the toolbar is examined.
      id = R.id.include_custom_toolbar;
      View includeCustomToolbar = rootView.findViewById(id);
      if (includeCustomToolbar == null) {
        break missingId;
      }
      // Runs only after the included view is known to exist. Anything that fails inside it
      // surfaces from CustomToolbarBinding.bind rather than from this method's error path.
      CustomToolbarBinding customToolbar = CustomToolbarBinding.bind(includeCustomToolbar);

      id = R.id.locale_content;
      NestedScrollView localeContent = rootView.findViewById(id);
      if (localeContent == null) {
        break missingId;
      }

      id = R.id.locale_country_interest;
      TextView localeCountryInterest = rootView.findViewById(id);
      if (localeCountryInterest == null) {
        break missingId;
      }

      id = R.id.locale_country_of_interest_rv;
      RecyclerView localeCountryOfInterestRv = rootView.findViewById(id);
      if (localeCountryOfInterestRv == null) {
        break missingId;
      }

      id = R.id.locale_finalize_profile;
      TextView localeFinalizeProfile = rootView.findViewById(id);
      if (localeFinalizeProfile == null) {
        break missingId;
      }

      id = R.id.locale_headerImage;
      AppCompatImageView localeHeaderImage = rootView.findViewById(id);
      if (localeHeaderImage == null) {
        break missingId;
      }

      id = R.id.locale_improve_expr;
      TextView localeImproveExpr = rootView.findViewById(id);
      if (localeImproveExpr == null) {
        break missingId;
      }

      id = R.id.locale_language_countries_section;
      LinearLayout localeLanguageCountriesSection = rootView.findViewById(id);
      if (localeLanguageCountriesSection == null) {
        break missingId;
      }

      id = R.id.locale_proceed_button;
      Button localeProceedButton = rootView.findViewById(id);
      if (localeProceedButton == null) {
        break missingId;
      }

      id = R.id.locale_spoken_language;
      TextView localeSpokenLanguage = rootView.findViewById(id);
      if (localeSpokenLanguage == null) {
        break missingId;
      }

      id = R.id.locale_spoken_languages_rv;
      RecyclerView localeSpokenLanguagesRv = rootView.findViewById(id);
      if (localeSpokenLanguagesRv == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass, so a missing child is reported before a
      // wrong root type would be.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      return new ScreenLocaleSettingsBinding((ConstraintLayout) rootView, customToolbar,
          localeContent, localeCountryInterest, localeCountryOfInterestRv, localeFinalizeProfile,
          localeHeaderImage, localeImproveExpr, localeLanguageCountriesSection, localeProceedButton,
          localeSpokenLanguage, localeSpokenLanguagesRv, progressBar, rootContainer);
    }
    // For example, if the toolbar include and locale_content are present but
    // locale_country_interest is absent, the exception message carries the resource name of
    // R.id.locale_country_interest.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
