/*
 * Binds the threads_bottom_sheet layout: three text entries for delete, edit and inappropriate
 * under a LinearLayout root. inflate creates the layout and passes its root to bind. bind resolves
 * the three entries, reuses the root as threadMenuLogin and builds the immutable holder, or throws
 * naming the first id not found.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mi.great.R;

public final class ThreadMenuBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView threadMenuDelete;

  @NonNull
  public final TextView threadMenuEdit;

  @NonNull
  public final TextView threadMenuInappropriate;

  /**
   * The root itself, not a child: bind takes it by casting the root, so it is the same object as
   * rootView.
   */
  @NonNull
  public final LinearLayout threadMenuLogin;

  /**
   * The three TextView parameters share a type, so their order must match bind's call or the
   * delete, edit and inappropriate entries would be swapped.
   */
  private ThreadMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView threadMenuDelete,
      @NonNull TextView threadMenuEdit, @NonNull TextView threadMenuInappropriate,
      @NonNull LinearLayout threadMenuLogin) {
    this.rootView = rootView;
    this.threadMenuDelete = threadMenuDelete;
    this.threadMenuEdit = threadMenuEdit;
    this.threadMenuInappropriate = threadMenuInappropriate;
    this.threadMenuLogin = threadMenuLogin;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreadMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller must place getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreadMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root. When attachToParent is true the parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.threads_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreadMenuBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.thread_menu_delete;
      TextView threadMenuDelete = rootView.findViewById(id);
      if (threadMenuDelete == null) {
        break missingId;
      }

      id = R.id.thread_menu_edit;
      TextView threadMenuEdit = rootView.findViewById(id);
      if (threadMenuEdit == null) {
        break missingId;
      }

      id = R.id.thread_menu_inappropriate;
      TextView threadMenuInappropriate = rootView.findViewById(id);
      if (threadMenuInappropriate == null) {
        break missingId;
      }

      // No lookup here; the cast fails with ClassCastException if the root is not a LinearLayout,
      // even though all three entries were found.
      LinearLayout threadMenuLogin = (LinearLayout) rootView;

      return new ThreadMenuBinding((LinearLayout) rootView, threadMenuDelete, threadMenuEdit,
          threadMenuInappropriate, threadMenuLogin);
    }
    // Only the three looked-up entries can break out, so the message always names one of
    // thread_menu_delete, thread_menu_edit or thread_menu_inappropriate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
