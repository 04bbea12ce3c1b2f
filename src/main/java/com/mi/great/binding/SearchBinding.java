/*
 * Binds the screen_search layout to typed references under a ConstraintLayout root. The references
 * are a FrameLayout, an ImageView, an ImageButton, a nested ConstraintLayout, a RecyclerView, and
 * an EditText. Both inflate overloads end in bind. bind checks six ids in a fixed order and
 * returns an instance only when all resolve; otherwise it throws a NullPointerException carrying
 * the resource name of the first one missing.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mi.great.R;

public final class SearchBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout resultContainer;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageButton findKeywordButton;

  @NonNull
  public final ConstraintLayout searchItem;

  @NonNull
  public final RecyclerView selectorList;

  @NonNull
  public final EditText searchText;

  private SearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout resultContainer, @NonNull ImageView backButton,
      @NonNull ImageButton findKeywordButton, @NonNull ConstraintLayout searchItem,
      @NonNull RecyclerView selectorList, @NonNull EditText searchText) {
    this.rootView = rootView;
    this.resultContainer = resultContainer;
    this.backButton = backButton;
    this.findKeywordButton = findKeywordButton;
    this.searchItem = searchItem;
    this.selectorList = selectorList;
    this.searchText = searchText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is returned detached and the caller adds
    // getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView does it below. With attachToParent true, parent must be
    // non-null, or NullPointerException is thrown.
    View root = inflater.inflate(R.layout.screen_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The check order is result container, back button, keyword button, search item, selector
      // list, text field. The exception names only the earliest absent view in that order.
      id = R.id.fragment_search_result;
      FrameLayout resultContainer = rootView.findViewById(id);
      if (resultContainer == null) {
        break missingId;
      }

      id = R.id.search_back_button;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.search_find_keyword;
      ImageButton findKeywordButton = rootView.findViewById(id);
      if (findKeywordButton == null) {
        break missingId;
      }

      id = R.id.search_item;
      // This is a child found by id and is kept apart from the root, unlike bindings that store
      // the root itself as their layout field.
      ConstraintLayout searchItem = rootView.findViewById(id);
      if (searchItem == null) {
        break missingId;
      }

      id = R.id.search_selector_rv;
      RecyclerView selectorList = rootView.findViewById(id);
      if (selectorList == null) {
        break missingId;
      }

      id = R.id.search_text;
      // The lookup's type comes from the assignment. A view with this id that is not an EditText
      // throws ClassCastException here, instead of taking the missing-id path.
      EditText searchText = rootView.findViewById(id);
      if (searchText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only once all six lookups succeed. A root of another
      // type throws ClassCastException, not the missing-view error.
      return new SearchBinding((ConstraintLayout) rootView, resultContainer, backButton,
          findKeywordButton, searchItem, selectorList, searchText);
    }
    // Example: with all views but search_text present, id holds R.id.search_text, and the message
    // reads the prefix followed by that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
