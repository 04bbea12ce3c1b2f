/*
 * Gives typed access to the views of the screen_public_profile layout. These are the image,
 * username, status and related-info texts, friendship buttons with their row and request status,
 * an add-friend button, a divider, a progress bar and an included toolbar. Either inflate overload
 * builds the tree and hands its root to bind, which resolves each view by id in a fixed order,
 * starting with the toolbar include. bind either returns a holder with every field set or throws
 * naming the first id that is missing. The toolbar is a nested CustomToolbarBinding, as on the
 * consultancy navigation screen.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mi.great.R;

/**
 * Only bind creates instances, through the private constructor; all fields are final and non-null.
 */
public final class ScreenPublicProfileBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomToolbarBinding toolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button publicProfileAddFriend;

  @NonNull
  public final View publicProfileDividerAuthor;

  @NonNull
  public final Button publicProfileFriendshipAccept;

  @NonNull
  public final Button publicProfileFriendshipBlock;

  /**
   * The row and the accept, block and reject buttons are separate fields. Each is found by its own
   * search from the root, not from within the row.
   */
  @NonNull
  public final LinearLayout publicProfileFriendshipButtons;

  @NonNull
  public final Button publicProfileFriendshipReject;

  @NonNull
  public final TextView publicProfileFriendshipRequestStatus;

  @NonNull
  public final ImageView publicProfileImage;

  /**
   * Same object as rootView; bind sets it by casting the root, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView publicProfileRelatedInfo;

  @NonNull
  public final TextView publicProfileStatusDescription;

  @NonNull
  public final TextView publicProfileUsername;

  private ScreenPublicProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomToolbarBinding toolbar, @NonNull ProgressBar progressBar,
      @NonNull Button publicProfileAddFriend, @NonNull View publicProfileDividerAuthor,
      @NonNull Button publicProfileFriendshipAccept,
      @NonNull Button publicProfileFriendshipBlock,
      @NonNull LinearLayout publicProfileFriendshipButtons,
      @NonNull Button publicProfileFriendshipReject,
      @NonNull TextView publicProfileFriendshipRequestStatus,
      @NonNull ImageView publicProfileImage, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView publicProfileRelatedInfo,
      @NonNull TextView publicProfileStatusDescription, @NonNull TextView publicProfileUsername) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.progressBar = progressBar;
    this.publicProfileAddFriend = publicProfileAddFriend;
    this.publicProfileDividerAuthor = publicProfileDividerAuthor;
    this.publicProfileFriendshipAccept = publicProfileFriendshipAccept;
    this.publicProfileFriendshipBlock = publicProfileFriendshipBlock;
    this.publicProfileFriendshipButtons = publicProfileFriendshipButtons;
    this.publicProfileFriendshipReject = publicProfileFriendshipReject;
    this.publicProfileFriendshipRequestStatus = publicProfileFriendshipRequestStatus;
    this.publicProfileImage = publicProfileImage;
    this.rootLayout = rootLayout;
    this.publicProfileRelatedInfo = publicProfileRelatedInfo;
    this.publicProfileStatusDescription = publicProfileStatusDescription;
    this.publicProfileUsername = publicProfileUsername;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent to generate layout params from, the root's layout_ attributes from the XML are
   * dropped.
   */
  @NonNull
  public static ScreenPublicProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenPublicProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout root for bind. A requested
    // attach is done by addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.screen_public_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenPublicProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // The include is checked first, so a missing toolbar is reported before any other missing
      // view. The include's id replaces the included root's id, so this finds that root.
      id = R.id.include_custom_toolbar;
      View includeCustomToolbar = rootView.findViewById(id);
      if (includeCustomToolbar == null) {
        break missingId;
      }
      // Called only after the null check, so the nested bind always gets a real view.
      CustomToolbarBinding binding_toolbar = CustomToolbarBinding.bind(includeCustomToolbar);

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.public_profile_add_friend;
      Button publicProfileAddFriend = rootView.findViewById(id);
      if (publicProfileAddFriend == null) {
        break missingId;
      }

      // Typed as plain View, so this lookup can fail only on absence, never on type.
      id = R.id.public_profile_divider_author;
      View publicProfileDividerAuthor = rootView.findViewById(id);
      if (publicProfileDividerAuthor == null) {
        break missingId;
      }

      id = R.id.public_profile_friendship_accept;
      // Typed lookups like this one throw ClassCastException if the view exists under another
      // class, which is a different failure from the missing-view error.
      Button publicProfileFriendshipAccept = rootView.findViewById(id);
      if (publicProfileFriendshipAccept == null) {
        break missingId;
      }

      id = R.id.public_profile_friendship_block;
      Button publicProfileFriendshipBlock = rootView.findViewById(id);
      if (publicProfileFriendshipBlock == null) {
        break missingId;
      }

      id = R.id.public_profile_friendship_buttons;
      LinearLayout publicProfileFriendshipButtons = rootView.findViewById(id);
      if (publicProfileFriendshipButtons == null) {
        break missingId;
      }

      id = R.id.public_profile_friendship_reject;
      Button publicProfileFriendshipReject = rootView.findViewById(id);
      if (publicProfileFriendshipReject == null) {
        break missingId;
      }

      id = R.id.public_profile_friendship_request_status;
      TextView publicProfileFriendshipRequestStatus = rootView.findViewById(id);
      if (publicProfileFriendshipRequestStatus == null) {
        break missingId;
      }

      id = R.id.public_profile_image;
      ImageView publicProfileImage = rootView.findViewById(id);
      if (publicProfileImage == null) {
        break missingId;
      }

      // The root is cast rather than found. id keeps public_profile_image's value, which no break
      // can report because the next lookup reassigns it first.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.public_profile_related_info;
      TextView publicProfileRelatedInfo = rootView.findViewById(id);
      if (publicProfileRelatedInfo == null) {
        break missingId;
      }

      id = R.id.public_profile_status_description;
      TextView publicProfileStatusDescription = rootView.findViewById(id);
      if (publicProfileStatusDescription == null) {
        break missingId;
      }

      id = R.id.public_profile_username;
      TextView publicProfileUsername = rootView.findViewById(id);
      if (publicProfileUsername == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root, the same cast that made rootLayout.
      return new ScreenPublicProfileBinding((ConstraintLayout) rootView, binding_toolbar,
          progressBar, publicProfileAddFriend, publicProfileDividerAuthor,
          publicProfileFriendshipAccept, publicProfileFriendshipBlock,
          publicProfileFriendshipButtons, publicProfileFriendshipReject,
          publicProfileFriendshipRequestStatus, publicProfileImage, rootLayout,
          publicProfileRelatedInfo, publicProfileStatusDescription, publicProfileUsername);
    }
    // id holds the lookup that returned null. With only the username missing, the message reads
    // the prefix followed by a package:id/public_profile_username name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
