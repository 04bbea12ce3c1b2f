/*
 * Inflates the threads screen, or binds an existing one, and exposes its views as typed final
 * fields. Three of those fields are nested bindings built from included layouts, and the rest are
 * direct view references. bind resolves each include by id and then passes that view to the
 * matching binding's bind. All lookups follow a fixed order, and the first id not found ends
 * binding with a NullPointerException naming it. The root must be a CoordinatorLayout, and
 * rootContainer is that same root.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.mi.great.R;

public final class ScreenThreadsBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Nested binding for the included toolbar, created by CustomToolbarBinding.bind on the included
   * view.
   */
  @NonNull
  public final CustomToolbarBinding customToolbar;

  /**
   * Built by EnjoyFollowBinding.bind. That call casts the included view to CardView and checks its
   * four children. A child missing there throws with that inner id, not with
   * include_enjoy_and_follow.
   */
  @NonNull
  public final EnjoyFollowBinding enjoyAndFollow;

  /**
   * A TopicItemBinding built from the view with id include_threads_header.
   */
  @NonNull
  public final TopicItemBinding threadsHeader;

  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  @NonNull
  public final ExtendedFloatingActionButton threadAddFab;

  @NonNull
  public final RelativeLayout threadsContent;

  /**
   * Same object as rootView, taken from a cast in bind.
   */
  @NonNull
  public final CoordinatorLayout rootContainer;

  @NonNull
  public final TextView threadsEmptyLayoutMessage;

  @NonNull
  public final RecyclerView threadsListRecyclerView;

  @NonNull
  public final NestedScrollView threadsScrollView;

  @NonNull
  public final LinearLayout threadsSectionLayout;

  private ScreenThreadsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CustomToolbarBinding customToolbar, @NonNull EnjoyFollowBinding enjoyAndFollow,
      @NonNull TopicItemBinding threadsHeader, @NonNull SwipeRefreshLayout pullToRefresh,
      @NonNull ExtendedFloatingActionButton threadAddFab, @NonNull RelativeLayout threadsContent,
      @NonNull CoordinatorLayout rootContainer, @NonNull TextView threadsEmptyLayoutMessage,
      @NonNull RecyclerView threadsListRecyclerView, @NonNull NestedScrollView threadsScrollView,
      @NonNull LinearLayout threadsSectionLayout) {
    this.rootView = rootView;
    this.customToolbar = customToolbar;
    this.enjoyAndFollow = enjoyAndFollow;
    this.threadsHeader = threadsHeader;
    this.pullToRefresh = pullToRefresh;
    this.threadAddFab = threadAddFab;
    this.threadsContent = threadsContent;
    this.rootContainer = rootContainer;
    this.threadsEmptyLayoutMessage = threadsEmptyLayoutMessage;
    this.threadsListRecyclerView = threadsListRecyclerView;
    this.threadsScrollView = threadsScrollView;
    this.threadsSectionLayout = threadsSectionLayout;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenThreadsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller must add getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenThreadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so bind sees this layout's root. parent, when given, still
    // supplies the root's layout params, and attaching happens by hand below.
    View root = inflater.inflate(R.layout.screen_threads, parent, false);
    // attachToParent true with a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenThreadsBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block. id then holds the failing view's id for the
    // message built below.
    missingId: {
      // Checking the include view first means a missing include is reported by its own id. Only a
      // present include reaches CustomToolbarBinding.bind.
      id = R.id.include_custom_toolbar;
      View includeCustomToolbar = rootView.findViewById(id);
      if (includeCustomToolbar == null) {
        break missingId;
      }
      CustomToolbarBinding customToolbar = CustomToolbarBinding.bind(includeCustomToolbar);

      // If this include exists, EnjoyFollowBinding.bind may still throw for a child it cannot find
      // inside the card; that exception propagates from here unchanged.
      id = R.id.include_enjoy_and_follow;
      View includeEnjoyAndFollow = rootView.findViewById(id);
      if (includeEnjoyAndFollow == null) {
        break missingId;
      }
      EnjoyFollowBinding enjoyAndFollow = EnjoyFollowBinding.bind(includeEnjoyAndFollow);

      id = R.id.include_threads_header;
      View includeThreadsHeader = rootView.findViewById(id);
      if (includeThreadsHeader == null) {
        break missingId;
      }
      TopicItemBinding threadsHeader = TopicItemBinding.bind(includeThreadsHeader);

      id = R.id.pullToRefresh;
      SwipeRefreshLayout pullToRefresh = rootView.findViewById(id);
      if (pullToRefresh == null) {
        break missingId;
      }

      id = R.id.thread_add_fab;
      ExtendedFloatingActionButton threadAddFab = rootView.findViewById(id);
      if (threadAddFab == null) {
        break missingId;
      }

      id = R.id.threadsContent;
      RelativeLayout threadsContent = rootView.findViewById(id);
      if (threadsContent == null) {
        break missingId;
      }

      // This cast runs after the three includes and three direct lookups have passed. A wrong root
      // type is reported here only when none of those are missing.
      CoordinatorLayout rootContainer = (CoordinatorLayout) rootView;

      id = R.id.threads_empty_layout_message;
      TextView threadsEmptyLayoutMessage = rootView.findViewById(id);
      if (threadsEmptyLayoutMessage == null) {
        break missingId;
      }

      id = R.id.threads_list_recyclerView;
      RecyclerView threadsListRecyclerView = rootView.findViewById(id);
      if (threadsListRecyclerView == null) {
        break missingId;
      }

      id = R.id.threads_scroll_view;
      NestedScrollView threadsScrollView = rootView.findViewById(id);
      if (threadsScrollView == null) {
        break missingId;
      }

      id = R.id.threads_section_layout;
      LinearLayout threadsSectionLayout = rootView.findViewById(id);
      if (threadsSectionLayout == null) {
        break missingId;
      }

      return new ScreenThreadsBinding((CoordinatorLayout) rootView, customToolbar, enjoyAndFollow,
          threadsHeader, pullToRefresh, threadAddFab, threadsContent, rootContainer,
          threadsEmptyLayoutMessage, threadsListRecyclerView, threadsScrollView,
          threadsSectionLayout);
    }
    // For example, if everything through threads_empty_layout_message is found but
    // threads_list_recyclerView is not, the message names R.id.threads_list_recyclerView, and the
    // last two views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
