/*
 * Holds typed references to the onboarding screen's views, including a ViewPager and a
 * PageIndicatorView, inflated from R.layout.screen_onboarding or bound from an existing tree. bind
 * looks up each required child by id and passes them to the private constructor. A missing child
 * throws a NullPointerException naming its id. Unlike the other screens here, this layout has no
 * included toolbar, and no field aliases the root.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.mi.great.R;
import com.rd.PageIndicatorView;

public final class OnboardingBinding {
  private final ConstraintLayout rootView;

  public final TextView onboardAsGuestButton;

  public final AppCompatImageView onboardHeaderImage;

  public final RelativeLayout onboardIntroSection;

  public final ViewPager onboardViewPager;

  /**
   * Found by the id onboarding_pager_item_pageIndicatorView, not by a name matching the field.
   */
  public final PageIndicatorView pageIndicatorView;

  public final ProgressBar progressBar;

  private OnboardingBinding(ConstraintLayout rootView,
      TextView onboardAsGuestButton,
      AppCompatImageView onboardHeaderImage,
      RelativeLayout onboardIntroSection, ViewPager onboardViewPager,
      PageIndicatorView pageIndicatorView, ProgressBar progressBar) {
    this.rootView = rootView;
    this.onboardAsGuestButton = onboardAsGuestButton;
    this.onboardHeaderImage = onboardHeaderImage;
    this.onboardIntroSection = onboardIntroSection;
    this.onboardViewPager = onboardViewPager;
    this.pageIndicatorView = pageIndicatorView;
    this.progressBar = progressBar;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static OnboardingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached, then adds the root to parent only when attachToParent is true, so bind
   * always gets the layout root. A true flag with a null parent throws at addView.
   */
  public static OnboardingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.screen_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast only in the constructor call, so a root that is not a ConstraintLayout is
   * detected after all six children were found.
   */
  public static OnboardingBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.onboard_as_guest_button;
      TextView onboardAsGuestButton = rootView.findViewById(id);
      if (onboardAsGuestButton == null) {
        break missingId;
      }

      id = R.id.onboard_headerImage;
      // Assigning to AppCompatImageView casts the found view; a plain view of another class with
      // this id throws ClassCastException.
      AppCompatImageView onboardHeaderImage = rootView.findViewById(id);
      if (onboardHeaderImage == null) {
        break missingId;
      }

      id = R.id.onboard_intro_section;
      RelativeLayout onboardIntroSection = rootView.findViewById(id);
      if (onboardIntroSection == null) {
        break missingId;
      }

      id = R.id.onboard_viewPager;
      ViewPager onboardViewPager = rootView.findViewById(id);
      if (onboardViewPager == null) {
        break missingId;
      }

      id = R.id.onboarding_pager_item_pageIndicatorView;
      PageIndicatorView pageIndicatorView = rootView.findViewById(id);
      if (pageIndicatorView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast here is the only check on the root's
      // type.
      return new OnboardingBinding((ConstraintLayout) rootView, onboardAsGuestButton,
          onboardHeaderImage, onboardIntroSection, onboardViewPager, pageIndicatorView,
          progressBar);
    }
    // Names the failed id in package:type/entry form, such as one ending in id/onboard_viewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
