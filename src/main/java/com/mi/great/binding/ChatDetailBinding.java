/*
 * Holds direct references to every view the chat detail layout needs, so callers use fields
 * instead of their own lookups. Both inflate overloads build the tree from
 * R.layout.screen_chat_detail and pass its root to bind. bind can also take a tree that was
 * inflated elsewhere. bind finds each required child by id, wraps the included toolbar in a
 * CustomToolbarBinding, and hands everything to the private constructor. A returned instance
 * therefore has every field set, and a missing child throws before any instance exists.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mi.great.R;

public final class ChatDetailBinding {
  /**
   * Same object as coordinatorLayout. bind casts the one root view for each and passes both.
   */
  private final CoordinatorLayout rootView;

  public final TextView callSchedulingDetailsHeaderMessage;

  public final RelativeLayout callSchedulingDetailsMeetingInfo;

  public final EditText chatDetailAdd;

  public final CoordinatorLayout coordinatorLayout;

  public final TextView chatDetailEmptyLayoutMessage;

  public final RecyclerView chatDetailRv;

  public final LinearLayout chatDetailTextButtonLayout;

  public final ProgressBar chatMessagesProgressBar;

  public final NestedScrollView chatNestedScrollView;

  public final ImageView chatUserImage;

  /**
   * Wraps the view with id include_custom_toolbar, which must itself be a Toolbar because
   * CustomToolbarBinding.bind casts it.
   */
  public final CustomToolbarBinding includeCustomToolbar;

  public final FloatingActionButton leaveChatMessage;

  public final TextView meetingInfoDate;

  public final TextView meetingInfoHeaderLabel;

  public final Button meetingInfoPrimaryCta;

  public final Button meetingInfoSecondPrimaryCta;

  public final TextView meetingInfoTimeSlot;

  public final FloatingActionButton uploadImageInChat;

  /**
   * Private, so bind is the only way to create an instance, and bind reaches this call only with
   * non-null arguments.
   */
  private ChatDetailBinding(CoordinatorLayout rootView,
      TextView callSchedulingDetailsHeaderMessage,
      RelativeLayout callSchedulingDetailsMeetingInfo, EditText chatDetailAdd,
      CoordinatorLayout coordinatorLayout,
      TextView chatDetailEmptyLayoutMessage, RecyclerView chatDetailRv,
      LinearLayout chatDetailTextButtonLayout,
      ProgressBar chatMessagesProgressBar,
      NestedScrollView chatNestedScrollView, ImageView chatUserImage,
      CustomToolbarBinding includeCustomToolbar,
      FloatingActionButton leaveChatMessage, TextView meetingInfoDate,
      TextView meetingInfoHeaderLabel, Button meetingInfoPrimaryCta,
      Button meetingInfoSecondPrimaryCta, TextView meetingInfoTimeSlot,
      FloatingActionButton uploadImageInChat) {
    this.rootView = rootView;
    this.callSchedulingDetailsHeaderMessage = callSchedulingDetailsHeaderMessage;
    this.callSchedulingDetailsMeetingInfo = callSchedulingDetailsMeetingInfo;
    this.chatDetailAdd = chatDetailAdd;
    this.coordinatorLayout = coordinatorLayout;
    this.chatDetailEmptyLayoutMessage = chatDetailEmptyLayoutMessage;
    this.chatDetailRv = chatDetailRv;
    this.chatDetailTextButtonLayout = chatDetailTextButtonLayout;
    this.chatMessagesProgressBar = chatMessagesProgressBar;
    this.chatNestedScrollView = chatNestedScrollView;
    this.chatUserImage = chatUserImage;
    this.includeCustomToolbar = includeCustomToolbar;
    this.leaveChatMessage = leaveChatMessage;
    this.meetingInfoDate = meetingInfoDate;
    this.meetingInfoHeaderLabel = meetingInfoHeaderLabel;
    this.meetingInfoPrimaryCta = meetingInfoPrimaryCta;
    this.meetingInfoSecondPrimaryCta = meetingInfoSecondPrimaryCta;
    this.meetingInfoTimeSlot = meetingInfoTimeSlot;
    this.uploadImageInChat = uploadImageInChat;
  }

  /**
   * Returns the top of the bound tree, the view a caller attaches to a window or parent.
   */
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is left detached and gets no layout params from a
   * container.
   */
  public static ChatDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates without attaching and then adds the root by hand. This way bind receives the
   * layout's own root, not the parent that an attaching inflate would return. With attachToParent
   * true and a null parent, parent.addView throws a NullPointerException.
   */
  public static ChatDetailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent even when not attaching lets the inflater build the root's layout params from
    // it.
    View root = inflater.inflate(R.layout.screen_chat_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a CoordinatorLayout, or the casts throw ClassCastException. The result is
   * never null; a missing child throws instead.
   */
  public static ChatDetailBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.call_scheduling_details_header_message;
      TextView callSchedulingDetailsHeaderMessage = rootView.findViewById(id);
      if (callSchedulingDetailsHeaderMessage == null) {
        break missingId;
      }

      id = R.id.call_scheduling_details_meeting_info;
      RelativeLayout callSchedulingDetailsMeetingInfo = rootView.findViewById(id);
      if (callSchedulingDetailsMeetingInfo == null) {
        break missingId;
      }

      id = R.id.chat_detail_add;
      EditText chatDetailAdd = rootView.findViewById(id);
      if (chatDetailAdd == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so id still holds chat_detail_add. A root of
      // another type fails here only after the first three children were found, and a missing one
      // of those three is reported first.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.chat_detail_empty_layout_message;
      TextView chatDetailEmptyLayoutMessage = rootView.findViewById(id);
      if (chatDetailEmptyLayoutMessage == null) {
        break missingId;
      }

      id = R.id.chat_detail_rv;
      RecyclerView chatDetailRv = rootView.findViewById(id);
      if (chatDetailRv == null) {
        break missingId;
      }

      id = R.id.chat_detail_text_button_layout;
      LinearLayout chatDetailTextButtonLayout = rootView.findViewById(id);
      if (chatDetailTextButtonLayout == null) {
        break missingId;
      }

      id = R.id.chatMessagesProgressBar;
      ProgressBar chatMessagesProgressBar = rootView.findViewById(id);
      if (chatMessagesProgressBar == null) {
        break missingId;
      }

      id = R.id.chatNestedScrollView;
      NestedScrollView chatNestedScrollView = rootView.findViewById(id);
      if (chatNestedScrollView == null) {
        break missingId;
      }

      id = R.id.chat_user_image;
      ImageView chatUserImage = rootView.findViewById(id);
      if (chatUserImage == null) {
        break missingId;
      }

      id = R.id.include_custom_toolbar;
      // Fetched as a plain View because CustomToolbarBinding.bind does the type check with its own
      // cast.
      View includeCustomToolbar = rootView.findViewById(id);
      if (includeCustomToolbar == null) {
        break missingId;
      }
      // Throws ClassCastException if the included root is not a Toolbar.
      CustomToolbarBinding binding_includeCustomToolbar = CustomToolbarBinding.bind(includeCustomToolbar);

      id = R.id.leave_chat_message;
      // The typed local triggers a cast on assignment, so a view with this id but another class
      // throws ClassCastException rather than breaking out.
      FloatingActionButton leaveChatMessage = rootView.findViewById(id);
      if (leaveChatMessage == null) {
        break missingId;
      }

      id = R.id.meeting_info_date;
      TextView meetingInfoDate = rootView.findViewById(id);
      if (meetingInfoDate == null) {
        break missingId;
      }

      id = R.id.meeting_info_header_label;
      TextView meetingInfoHeaderLabel = rootView.findViewById(id);
      if (meetingInfoHeaderLabel == null) {
        break missingId;
      }

      id = R.id.meeting_info_primary_cta;
      Button meetingInfoPrimaryCta = rootView.findViewById(id);
      if (meetingInfoPrimaryCta == null) {
        break missingId;
      }

      id = R.id.meeting_info_second_primary_cta;
      Button meetingInfoSecondPrimaryCta = rootView.findViewById(id);
      if (meetingInfoSecondPrimaryCta == null) {
        break missingId;
      }

      id = R.id.meeting_info_time_slot;
      TextView meetingInfoTimeSlot = rootView.findViewById(id);
      if (meetingInfoTimeSlot == null) {
        break missingId;
      }

      id = R.id.upload_image_in_chat;
      FloatingActionButton uploadImageInChat = rootView.findViewById(id);
      if (uploadImageInChat == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded. The root is cast again for rootView, so
      // both root fields refer to one object.
      return new ChatDetailBinding((CoordinatorLayout) rootView, callSchedulingDetailsHeaderMessage,
          callSchedulingDetailsMeetingInfo, chatDetailAdd, coordinatorLayout,
          chatDetailEmptyLayoutMessage, chatDetailRv, chatDetailTextButtonLayout,
          chatMessagesProgressBar, chatNestedScrollView, chatUserImage, binding_includeCustomToolbar,
          leaveChatMessage, meetingInfoDate, meetingInfoHeaderLabel, meetingInfoPrimaryCta,
          meetingInfoSecondPrimaryCta, meetingInfoTimeSlot, uploadImageInChat);
    }
    // Converts the numeric id to its resource name in package:type/entry form. For example, a
    // missing chat_detail_rv yields a name ending in id/chat_detail_rv, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here keeps any null from reaching the constructor, so no field of a built binding is
    // ever null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
