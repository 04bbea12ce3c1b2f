/*
 * Holds typed references to the comments screen's views, inflated from R.layout.screen_comments or
 * bound from an existing tree. bind looks up each required child by id, wraps the included toolbar
 * in a CustomToolbarBinding, and passes all of them to the private constructor. A missing child
 * throws a NullPointerException carrying its resource name. The root must be a ConstraintLayout.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mi.great.R;

public final class CommentsBinding {
  private final ConstraintLayout rootView;

  public final EditText commentAdd;

  /**
   * The root view itself, cast rather than looked up, so it always equals getRoot().
   */
  public final ConstraintLayout commentsContainer;

  public final RecyclerView commentsRecyclerView;

  public final ConstraintLayout commentsTextButtonLayout;

  public final CustomToolbarBinding includeCustomToolbar;

  public final FloatingActionButton leaveComment;

  public final SwipeRefreshLayout pullToRefresh;

  public final FloatingActionButton uploadImageInComment;

  private CommentsBinding(ConstraintLayout rootView, EditText commentAdd,
      ConstraintLayout commentsContainer,
      RecyclerView commentsRecyclerView,
      ConstraintLayout commentsTextButtonLayout,
      CustomToolbarBinding includeCustomToolbar,
      FloatingActionButton leaveComment, SwipeRefreshLayout pullToRefresh,
      FloatingActionButton uploadImageInComment) {
    this.rootView = rootView;
    this.commentAdd = commentAdd;
    this.commentsContainer = commentsContainer;
    this.commentsRecyclerView = commentsRecyclerView;
    this.commentsTextButtonLayout = commentsTextButtonLayout;
    this.includeCustomToolbar = includeCustomToolbar;
    this.leaveComment = leaveComment;
    this.pullToRefresh = pullToRefresh;
    this.uploadImageInComment = uploadImageInComment;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CommentsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach false, then calls addView itself when attachToParent is true. That
   * way bind gets the layout root rather than parent; a null parent with true throws at addView.
   */
  public static CommentsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.screen_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each typed local casts its found view, so a child with the right id but the wrong class throws
   * ClassCastException.
   */
  public static CommentsBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.comment_add;
      EditText commentAdd = rootView.findViewById(id);
      if (commentAdd == null) {
        break missingId;
      }

      // The cast comes after the comment_add lookup. A missing comment_add is reported before a
      // wrong root type is noticed.
      ConstraintLayout commentsContainer = (ConstraintLayout) rootView;

      id = R.id.comments_recycler_view;
      RecyclerView commentsRecyclerView = rootView.findViewById(id);
      if (commentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.comments_text_button_layout;
      ConstraintLayout commentsTextButtonLayout = rootView.findViewById(id);
      if (commentsTextButtonLayout == null) {
        break missingId;
      }

      // The included toolbar's root carries this id and is checked as a Toolbar by
      // CustomToolbarBinding.bind.
      id = R.id.include_custom_toolbar;
      View includeCustomToolbar = rootView.findViewById(id);
      if (includeCustomToolbar == null) {
        break missingId;
      }
      CustomToolbarBinding binding_includeCustomToolbar = CustomToolbarBinding.bind(includeCustomToolbar);

      id = R.id.leave_comment;
      FloatingActionButton leaveComment = rootView.findViewById(id);
      if (leaveComment == null) {
        break missingId;
      }

      id = R.id.pullToRefresh;
      SwipeRefreshLayout pullToRefresh = rootView.findViewById(id);
      if (pullToRefresh == null) {
        break missingId;
      }

      id = R.id.upload_image_in_comment;
      FloatingActionButton uploadImageInComment = rootView.findViewById(id);
      if (uploadImageInComment == null) {
        break missingId;
      }

      // Reached only once all six lookups have found their views.
      return new CommentsBinding((ConstraintLayout) rootView, commentAdd, commentsContainer,
          commentsRecyclerView, commentsTextButtonLayout, binding_includeCustomToolbar,
          leaveComment, pullToRefresh, uploadImageInComment);
    }
    // Turns the failed id into a package:type/entry name, such as one ending in id/leave_comment,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
