/*
 * Gives typed access to the views of the screen_profile layout. These are the avatar, username and
 * phone editors with their modify and save buttons, the appointments, payment and verification
 * sections with their icons and arrows, a tab strip with a view pager, a progress bar and an
 * included toolbar. inflate builds the tree and passes its root to bind, which resolves every view
 * by id in one fixed order. bind either returns a holder with all fields set or throws naming the
 * first id not found. The views are only found, not wired together.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.mi.great.R;

/**
 * Instances come only from bind, through the private constructor, and keep references into the one
 * view tree passed to bind; a new tree needs a new bind call.
 */
public final class ScreenProfileBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView appointmentsAction;

  @NonNull
  public final AppCompatImageView appointmentsArrow;

  @NonNull
  public final LinearLayout appointmentsLayout;

  @NonNull
  public final AppCompatImageView calendarIcon;

  @NonNull
  public final AppCompatImageView creditCardIcon;

  /**
   * A nested ToolbarWithActionBinding built from the included layout's root, not a view itself.
   */
  @NonNull
  public final ToolbarWithActionBinding toolbar;

  @NonNull
  public final AppCompatTextView paymentAction;

  @NonNull
  public final LinearLayout paymentMethodSection;

  @NonNull
  public final LinearLayout profileContentTabs;

  /**
   * Typed as plain View, so the layout can use any view class for this divider without breaking
   * bind.
   */
  @NonNull
  public final View profileDividerAuthor;

  /**
   * Declared as ImageView, so subclasses such as AppCompatImageView also satisfy the lookup.
   */
  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final ConstraintLayout profileInformationContainer;

  /**
   * Same object as rootView and getRoot(); bind takes it by casting the root rather than by a
   * lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FloatingActionButton profileModifyImage;

  @NonNull
  public final FloatingActionButton profileModifyName;

  @NonNull
  public final FloatingActionButton profileModifyPhone;

  @NonNull
  public final EditText profilePhoneNumber;

  @NonNull
  public final FloatingActionButton profileSaveName;

  @NonNull
  public final FloatingActionButton profileSavePhone;

  /**
   * The tab strip and the pager are separate fields. bind does not connect them, so any
   * setupWithViewPager call belongs to the caller.
   */
  @NonNull
  public final TabLayout profileSlidingTabs;

  @NonNull
  public final EditText profileUsername;

  @NonNull
  public final AppCompatTextView profileVerificationAction;

  @NonNull
  public final AppCompatImageView profileVerificationArrow;

  @NonNull
  public final LinearLayout profileVerificationSection;

  @NonNull
  public final ViewPager profileViewpager;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatImageView updatePaymentArrow;

  @NonNull
  public final CoordinatorLayout userAvatarLayout;

  @NonNull
  public final CoordinatorLayout userNameLayout;

  @NonNull
  public final CoordinatorLayout userPhoneLayout;

  private ScreenProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView appointmentsAction,
      @NonNull AppCompatImageView appointmentsArrow, @NonNull LinearLayout appointmentsLayout,
      @NonNull AppCompatImageView calendarIcon, @NonNull AppCompatImageView creditCardIcon,
      @NonNull ToolbarWithActionBinding toolbar, @NonNull AppCompatTextView paymentAction,
      @NonNull LinearLayout paymentMethodSection, @NonNull LinearLayout profileContentTabs,
      @NonNull View profileDividerAuthor, @NonNull ImageView profileImage,
      @NonNull ConstraintLayout profileInformationContainer, @NonNull ConstraintLayout rootLayout,
      @NonNull FloatingActionButton profileModifyImage,
      @NonNull FloatingActionButton profileModifyName,
      @NonNull FloatingActionButton profileModifyPhone, @NonNull EditText profilePhoneNumber,
      @NonNull FloatingActionButton profileSaveName, @NonNull FloatingActionButton profileSavePhone,
      @NonNull TabLayout profileSlidingTabs, @NonNull EditText profileUsername,
      @NonNull AppCompatTextView profileVerificationAction,
      @NonNull AppCompatImageView profileVerificationArrow,
      @NonNull LinearLayout profileVerificationSection, @NonNull ViewPager profileViewpager,
      @NonNull ProgressBar progressBar, @NonNull AppCompatImageView updatePaymentArrow,
      @NonNull CoordinatorLayout userAvatarLayout, @NonNull CoordinatorLayout userNameLayout,
      @NonNull CoordinatorLayout userPhoneLayout) {
    this.rootView = rootView;
    this.appointmentsAction = appointmentsAction;
    this.appointmentsArrow = appointmentsArrow;
    this.appointmentsLayout = appointmentsLayout;
    this.calendarIcon = calendarIcon;
    this.creditCardIcon = creditCardIcon;
    this.toolbar = toolbar;
    this.paymentAction = paymentAction;
    this.paymentMethodSection = paymentMethodSection;
    this.profileContentTabs = profileContentTabs;
    this.profileDividerAuthor = profileDividerAuthor;
    this.profileImage = profileImage;
    this.profileInformationContainer = profileInformationContainer;
    this.rootLayout = rootLayout;
    this.profileModifyImage = profileModifyImage;
    this.profileModifyName = profileModifyName;
    this.profileModifyPhone = profileModifyPhone;
    this.profilePhoneNumber = profilePhoneNumber;
    this.profileSaveName = profileSaveName;
    this.profileSavePhone = profileSavePhone;
    this.profileSlidingTabs = profileSlidingTabs;
    this.profileUsername = profileUsername;
    this.profileVerificationAction = profileVerificationAction;
    this.profileVerificationArrow = profileVerificationArrow;
    this.profileVerificationSection = profileVerificationSection;
    this.profileViewpager = profileViewpager;
    this.progressBar = progressBar;
    this.updatePaymentArrow = updatePaymentArrow;
    this.userAvatarLayout = userAvatarLayout;
    this.userNameLayout = userNameLayout;
    this.userPhoneLayout = userPhoneLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No single-argument overload exists for this screen; pass null and false when there is no
   * parent.
   */
  @NonNull
  public static ScreenProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root, which bind requires. With
    // attachToParent true, parent must not be null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.screen_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups follow the field order and end at the first null, so fixing one missing id can
      // reveal the next on the following run. For example, with calendar_icon and
      // user_phone_layout both absent, only calendar_icon is reported.
      id = R.id.appointments_action;
      // findViewById searches the root and its descendants and returns the first match. Each id
      // must therefore appear once in this layout for its field to reach the intended view.
      AppCompatTextView appointmentsAction = rootView.findViewById(id);
      if (appointmentsAction == null) {
        break missingId;
      }

      id = R.id.appointments_arrow;
      AppCompatImageView appointmentsArrow = rootView.findViewById(id);
      if (appointmentsArrow == null) {
        break missingId;
      }

      id = R.id.appointments_layout;
      LinearLayout appointmentsLayout = rootView.findViewById(id);
      if (appointmentsLayout == null) {
        break missingId;
      }

      id = R.id.calendar_icon;
      AppCompatImageView calendarIcon = rootView.findViewById(id);
      if (calendarIcon == null) {
        break missingId;
      }

      id = R.id.credit_card_icon;
      AppCompatImageView creditCardIcon = rootView.findViewById(id);
      if (creditCardIcon == null) {
        break missingId;
      }

      // The include's id replaces the id of the included layout's root, so this lookup finds that
      // root, which goes whole to ToolbarWithActionBinding.bind.
      id = R.id.include_custom_toolbar;
      View includeCustomToolbar = rootView.findViewById(id);
      if (includeCustomToolbar == null) {
        break missingId;
      }
      ToolbarWithActionBinding binding_toolbar = ToolbarWithActionBinding.bind(includeCustomToolbar);

      id = R.id.payment_action;
      AppCompatTextView paymentAction = rootView.findViewById(id);
      if (paymentAction == null) {
        break missingId;
      }

      id = R.id.payment_method_section;
      LinearLayout paymentMethodSection = rootView.findViewById(id);
      if (paymentMethodSection == null) {
        break missingId;
      }

      id = R.id.profile_content_tabs;
      LinearLayout profileContentTabs = rootView.findViewById(id);
      if (profileContentTabs == null) {
        break missingId;
      }

      id = R.id.profile_divider_author;
      // Unlike the typed lookups around it, this one cannot fail on type, only on absence.
      View profileDividerAuthor = rootView.findViewById(id);
      if (profileDividerAuthor == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = rootView.findViewById(id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.profile_information_container;
      ConstraintLayout profileInformationContainer = rootView.findViewById(id);
      if (profileInformationContainer == null) {
        break missingId;
      }

      // rootLayout is the root itself, cast rather than found. A root that is not a
      // ConstraintLayout throws ClassCastException here, before the lookups after it run. id is
      // not updated, which is harmless since no break comes before its next assignment.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.profile_modify_image;
      FloatingActionButton profileModifyImage = rootView.findViewById(id);
      if (profileModifyImage == null) {
        break missingId;
      }

      id = R.id.profile_modify_name;
      FloatingActionButton profileModifyName = rootView.findViewById(id);
      if (profileModifyName == null) {
        break missingId;
      }

      id = R.id.profile_modify_phone;
      FloatingActionButton profileModifyPhone = rootView.findViewById(id);
      if (profileModifyPhone == null) {
        break missingId;
      }

      id = R.id.profile_phone_number;
      EditText profilePhoneNumber = rootView.findViewById(id);
      if (profilePhoneNumber == null) {
        break missingId;
      }

      id = R.id.profile_save_name;
      FloatingActionButton profileSaveName = rootView.findViewById(id);
      if (profileSaveName == null) {
        break missingId;
      }

      id = R.id.profile_save_phone;
      FloatingActionButton profileSavePhone = rootView.findViewById(id);
      if (profileSavePhone == null) {
        break missingId;
      }

      id = R.id.profile_sliding_tabs;
      // TabLayout comes from the Material components library; a view with this id of another class
      // throws ClassCastException at this assignment.
      TabLayout profileSlidingTabs = rootView.findViewById(id);
      if (profileSlidingTabs == null) {
        break missingId;
      }

      id = R.id.profile_username;
      EditText profileUsername = rootView.findViewById(id);
      if (profileUsername == null) {
        break missingId;
      }

      id = R.id.profile_verification_action;
      AppCompatTextView profileVerificationAction = rootView.findViewById(id);
      if (profileVerificationAction == null) {
        break missingId;
      }

      id = R.id.profile_verification_arrow;
      AppCompatImageView profileVerificationArrow = rootView.findViewById(id);
      if (profileVerificationArrow == null) {
        break missingId;
      }

      id = R.id.profile_verification_section;
      LinearLayout profileVerificationSection = rootView.findViewById(id);
      if (profileVerificationSection == null) {
        break missingId;
      }

      id = R.id.profile_viewpager;
      // This is the androidx.viewpager ViewPager, not ViewPager2; a ViewPager2 under this id would
      // fail the cast.
      ViewPager profileViewpager = rootView.findViewById(id);
      if (profileViewpager == null) {
        break missingId;
      }

      // The same R.id.progressBar is looked up by the other screens' bindings. That is fine
      // because findViewById only searches this root's tree.
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.update_payment_arrow;
      AppCompatImageView updatePaymentArrow = rootView.findViewById(id);
      if (updatePaymentArrow == null) {
        break missingId;
      }

      id = R.id.user_avatar_layout;
      // CoordinatorLayout, not ConstraintLayout, for the three user_*_layout views, so each must
      // be declared as that class in the XML.
      CoordinatorLayout userAvatarLayout = rootView.findViewById(id);
      if (userAvatarLayout == null) {
        break missingId;
      }

      id = R.id.user_name_layout;
      CoordinatorLayout userNameLayout = rootView.findViewById(id);
      if (userNameLayout == null) {
        break missingId;
      }

      id = R.id.user_phone_layout;
      CoordinatorLayout userPhoneLayout = rootView.findViewById(id);
      if (userPhoneLayout == null) {
        break missingId;
      }

      // The explicit cast matches the one that made rootLayout, so rootView and rootLayout end up
      // as the same object.
      return new ScreenProfileBinding((ConstraintLayout) rootView, appointmentsAction,
          appointmentsArrow, appointmentsLayout, calendarIcon, creditCardIcon, binding_toolbar,
          paymentAction, paymentMethodSection, profileContentTabs, profileDividerAuthor,
          profileImage, profileInformationContainer, rootLayout, profileModifyImage,
          profileModifyName, profileModifyPhone, profilePhoneNumber, profileSaveName,
          profileSavePhone, profileSlidingTabs, profileUsername, profileVerificationAction,
          profileVerificationArrow, profileVerificationSection, profileViewpager, progressBar,
          updatePaymentArrow, userAvatarLayout, userNameLayout, userPhoneLayout);
    }
    // id names the last lookup tried, which is the one that returned null. getResourceName turns
    // it into package:id/entry; for example, the message ends in id/profile_viewpager when only
    // the pager is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
