/*
 * Wraps the forums screen: the list, the scroll view, the empty-state message, the title, the
 * pull-to-refresh layout and two included sections, each held as a nested binding. The only entry
 * points are the three-argument inflate and bind. bind first treats the root itself as the
 * container, then checks seven ids in order and throws for the first one missing. The included
 * toolbar and questionnaire frame are turned into ToolbarWithActionBinding and
 * QuestionnaireItemBinding objects.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mi.great.R;

public final class ScreenForumsBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as rootView; it comes from a cast of the root, not from an id lookup.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final TextView emptyLayoutMessage;

  @NonNull
  public final RecyclerView forumsListRecyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout sectionLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final ToolbarWithActionBinding includeCustomToolbar;

  @NonNull
  public final SwipeRefreshLayout pullToRefresh;

  @NonNull
  public final QuestionnaireItemBinding questionnaireFrame;

  /**
   * Parameter names differ from the fields they fill (forumsList to forumsListRecyclerView,
   * toolbar to includeCustomToolbar, questionnaire to questionnaireFrame), so match them by
   * position when changing the constructor.
   */
  private ScreenForumsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout container, @NonNull TextView emptyLayoutMessage,
      @NonNull RecyclerView forumsList, @NonNull NestedScrollView scrollView,
      @NonNull LinearLayout sectionLayout, @NonNull TextView title,
      @NonNull ToolbarWithActionBinding toolbar, @NonNull SwipeRefreshLayout pullToRefresh,
      @NonNull QuestionnaireItemBinding questionnaire) {
    this.rootView = rootView;
    this.container = container;
    this.emptyLayoutMessage = emptyLayoutMessage;
    this.forumsListRecyclerView = forumsList;
    this.scrollView = scrollView;
    this.sectionLayout = sectionLayout;
    this.title = title;
    this.includeCustomToolbar = toolbar;
    this.pullToRefresh = pullToRefresh;
    this.questionnaireFrame = questionnaire;
  }

  @NonNull
  public CoordinatorLayout getRootView() {
    return rootView;
  }

  /**
   * There is no single-argument overload, so callers must always pass a parent (possibly null) and
   * an attach flag. A true flag needs a non-null parent.
   */
  @NonNull
  public static ScreenForumsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.screen_forums, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenForumsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a CoordinatorLayout throws
      // ClassCastException before any missing-view check.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.forum_empty_layout_message;
      TextView emptyLayoutMessage = rootView.findViewById(id);
      if (emptyLayoutMessage == null) {
        break missingId;
      }

      id = R.id.forums_list_recyclerView;
      RecyclerView forumsList = rootView.findViewById(id);
      if (forumsList == null) {
        break missingId;
      }

      id = R.id.forums_scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.forums_section_layout;
      LinearLayout sectionLayout = rootView.findViewById(id);
      if (sectionLayout == null) {
        break missingId;
      }

      id = R.id.forums_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.include_custom_toolbar;
      // Found as a plain View and then wrapped by ToolbarWithActionBinding, which also fills
      // includeCustomToolbar.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarWithActionBinding binding_toolbar = ToolbarWithActionBinding.bind(toolbar);

      id = R.id.pullToRefresh;
      SwipeRefreshLayout pullToRefresh = rootView.findViewById(id);
      if (pullToRefresh == null) {
        break missingId;
      }

      id = R.id.questionnaire_frame;
      // The questionnaire include is checked last, so it is reported only when all earlier views
      // exist.
      View questionnaire = rootView.findViewById(id);
      if (questionnaire == null) {
        break missingId;
      }
      QuestionnaireItemBinding binding_questionnaire = QuestionnaireItemBinding.bind(questionnaire);

      return new ScreenForumsBinding((CoordinatorLayout) rootView, container, emptyLayoutMessage,
          forumsList, scrollView, sectionLayout, title, binding_toolbar, pullToRefresh,
          binding_questionnaire);
    }
    // For example, with both forums_title and pullToRefresh missing, the break happens at
    // forums_title first, so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
