/*
 * Gives typed access to the icons and the comment text of a layout whose root is a Toolbar. Unlike
 * the screen bindings there is no inflate method and no getRoot, so callers must already hold the
 * view tree and pass it to bind. The root itself reaches callers through the public toolbar field.
 */
package com.mi.great.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.mi.great.R;

public final class PostBottomBarBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView bottomBarBookmark;

  @NonNull
  public final ImageView bottomBarComment;

  @NonNull
  public final TextView bottomBarCommentText;

  @NonNull
  public final ImageView bottomBarShare;

  @NonNull
  public final ImageView bottomBarUpvote;

  /**
   * The same object as rootView, cast in bind, and the only public way to reach the root.
   */
  @NonNull
  public final Toolbar toolbar;

  private PostBottomBarBinding(@NonNull Toolbar rootView, @NonNull ImageView bottomBarBookmark,
      @NonNull ImageView bottomBarComment, @NonNull TextView bottomBarCommentText,
      @NonNull ImageView bottomBarShare, @NonNull ImageView bottomBarUpvote,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bottomBarBookmark = bottomBarBookmark;
    this.bottomBarComment = bottomBarComment;
    this.bottomBarCommentText = bottomBarCommentText;
    this.bottomBarShare = bottomBarShare;
    this.bottomBarUpvote = bottomBarUpvote;
    this.toolbar = toolbar;
  }

  /**
   * Checks the five ID lookups in order and reports the first one missing; the root must itself be
   * a Toolbar, or the cast below throws ClassCastException.
   */
  @NonNull
  public static PostBottomBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_bar_bookmark;
      ImageView bottomBarBookmark = rootView.findViewById(id);
      if (bottomBarBookmark == null) {
        break missingId;
      }

      id = R.id.bottom_bar_comment;
      ImageView bottomBarComment = rootView.findViewById(id);
      if (bottomBarComment == null) {
        break missingId;
      }

      id = R.id.bottom_bar_comment_text;
      TextView bottomBarCommentText = rootView.findViewById(id);
      if (bottomBarCommentText == null) {
        break missingId;
      }

      id = R.id.bottom_bar_share;
      ImageView bottomBarShare = rootView.findViewById(id);
      if (bottomBarShare == null) {
        break missingId;
      }

      id = R.id.bottom_bar_upvote;
      ImageView bottomBarUpvote = rootView.findViewById(id);
      if (bottomBarUpvote == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root of the wrong type is detected only once every
      // child has been found.
      Toolbar toolbar = (Toolbar) rootView;

      return new PostBottomBarBinding((Toolbar) rootView, bottomBarBookmark, bottomBarComment,
          bottomBarCommentText, bottomBarShare, bottomBarUpvote, toolbar);
    }
    // id holds the last ID tried, which is the missing one, so the message names, for example,
    // bottom_bar_share when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
