/*
 * Holds typed references to the screen_posts layout: its ConstraintLayout root, a FrameLayout with
 * ID content, and the included toolbar as a nested CustomToolbarBinding. The inflate methods
 * inflate the layout and call bind, while bind alone suits a tree that already exists. bind
 * returns a binding only when both lookups succeed, and otherwise throws with the name of the
 * missing ID.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mi.great.R;

public final class PostsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by ID; bind sets it to the root view itself, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout includeRoot;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final CustomToolbarBinding includeCustomToolbar;

  private PostsBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout includeRoot,
      @NonNull FrameLayout content, @NonNull CustomToolbarBinding includeCustomToolbar) {
    this.rootView = rootView;
    this.includeRoot = includeRoot;
    this.content = content;
    this.includeCustomToolbar = includeCustomToolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so the layout root is returned with layout params built from
    // parent; a true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.screen_posts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any ID is assigned, which is allowed because no break can happen
      // first; a root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout includeRoot = (ConstraintLayout) rootView;

      id = R.id.content;
      FrameLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.include_custom_toolbar;
      View includeCustomToolbar = rootView.findViewById(id);
      if (includeCustomToolbar == null) {
        break missingId;
      }
      // Made only after the included view is found, so CustomToolbarBinding.bind never receives
      // null from this method.
      CustomToolbarBinding binding_includeCustomToolbar = CustomToolbarBinding.bind(includeCustomToolbar);

      return new PostsBinding((ConstraintLayout) rootView, includeRoot, content,
          binding_includeCustomToolbar);
    }
    // id is set before each of the two lookups, so the message names content or
    // include_custom_toolbar, whichever was missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
