/*
 * Gives the thread-creation screen typed access to its author avatar and name, its title and body
 * inputs, the publish button, the progress bar and the toolbar. inflate builds the tree from the
 * add-thread layout and passes it to bind. bind resolves the views in a fixed order, and the first
 * missing id stops it with a NullPointerException naming that id. All fields are final and set
 * once by the private constructor, so a binding always refers to the single view tree it was built
 * from.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mi.great.R;

public final class AddThreadScreenBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object as the public container field.
   */
  private final ConstraintLayout rootView;

  public final ImageView addThreadAuthorAvatar;

  public final TextView addThreadAuthorName;

  public final EditText addThreadBody;

  public final Button addThreadPublish;

  public final EditText addThreadTitle;

  public final ConstraintLayout container;

  public final CustomToolbarBinding toolbar;

  public final ProgressBar progressBar;

  private AddThreadScreenBinding(ConstraintLayout rootView,
      ImageView addThreadAuthorAvatar, TextView addThreadAuthorName,
      EditText addThreadBody, Button addThreadPublish,
      EditText addThreadTitle, ConstraintLayout container,
      CustomToolbarBinding toolbar, ProgressBar progressBar) {
    this.rootView = rootView;
    this.addThreadAuthorAvatar = addThreadAuthorAvatar;
    this.addThreadAuthorName = addThreadAuthorName;
    this.addThreadBody = addThreadBody;
    this.addThreadPublish = addThreadPublish;
    this.addThreadTitle = addThreadTitle;
    this.container = container;
    this.toolbar = toolbar;
    this.progressBar = progressBar;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for no parent and no attachment, so the caller must add the returned root to a
   * hierarchy itself.
   */
  public static AddThreadScreenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AddThreadScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.screen_add_thread, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true; otherwise this call
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AddThreadScreenBinding bind(View rootView) {
    int id;
    // The success path returns from inside the block, so the code after it runs only after a
    // break, that is, only when a lookup returned null.
    missingId: {
      id = R.id.add_thread_author_avatar;
      ImageView addThreadAuthorAvatar = (ImageView) rootView.findViewById(id);
      if (addThreadAuthorAvatar == null) {
        break missingId;
      }

      id = R.id.add_thread_author_name;
      TextView addThreadAuthorName = (TextView) rootView.findViewById(id);
      if (addThreadAuthorName == null) {
        break missingId;
      }

      id = R.id.add_thread_body;
      EditText addThreadBody = (EditText) rootView.findViewById(id);
      if (addThreadBody == null) {
        break missingId;
      }

      id = R.id.add_thread_publish;
      Button addThreadPublish = (Button) rootView.findViewById(id);
      if (addThreadPublish == null) {
        break missingId;
      }

      id = R.id.add_thread_title;
      EditText addThreadTitle = (EditText) rootView.findViewById(id);
      if (addThreadTitle == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a layout whose root is not a ConstraintLayout
      // fails here with ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.include_custom_toolbar;
      View includeCustomToolbar = rootView.findViewById(id);
      if (includeCustomToolbar == null) {
        break missingId;
      }
      // The include is found by its include id, and that view is given to the nested binding's
      // bind; a missing include is reported as include_custom_toolbar.
      CustomToolbarBinding toolbar = CustomToolbarBinding.bind(includeCustomToolbar);

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      return new AddThreadScreenBinding((ConstraintLayout) rootView, addThreadAuthorAvatar,
          addThreadAuthorName, addThreadBody, addThreadPublish, addThreadTitle, container, toolbar,
          progressBar);
    }
    // The resource name of the failed id is appended to a fixed prefix, so the message shows which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
