/*
 * Binds the post detail layout, a CoordinatorLayout root holding a title, body, date and image,
 * author views, bookmark, share and upvote controls, lists for categories and related news, a
 * read-comments button, a scroll view and a progress bar. It also holds two included bars, each
 * wrapped in its own binding. The one-argument inflate passes no parent. The three-argument form
 * inflates without attaching, optionally adds the root to the parent, and calls bind. bind checks
 * 24 ids in a fixed order, wraps both includes as it reaches them, and either constructs the
 * instance or throws a NullPointerException naming the first id it could not find.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.mi.great.R;

public final class PostBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A ConstraintLayout helper rather than a visible widget, but it is still required by id like
   * every other view here.
   */
  @NonNull
  public final Barrier barrierAuthor;

  @NonNull
  public final RecyclerView categoriesList;

  /**
   * Same object as the private rootView and as getRoot's result.
   */
  @NonNull
  public final CoordinatorLayout rootCoordinator;

  /**
   * Filled from the view at include_bottom_toolbar, which bind names toolbar and binding_toolbar.
   */
  @NonNull
  public final PostBottomBarBinding bottomToolbar;

  /**
   * Filled from the view at include_custom_toolbar, which bind names toolbar2 and
   * binding_toolbar2.
   */
  @NonNull
  public final CustomToolbarBinding customToolbar;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView authorDescription;

  @NonNull
  public final ImageView authorImage;

  @NonNull
  public final TextView authorName;

  @NonNull
  public final TextView body;

  @NonNull
  public final ImageView bookmarkCard;

  @NonNull
  public final TextView bookmarkNum;

  @NonNull
  public final TextView date;

  /**
   * Typed as plain View, so any view class at this id passes the check.
   */
  @NonNull
  public final View dividerAuthor;

  @NonNull
  public final ImageView image;

  @NonNull
  public final Button readCommentsButton;

  @NonNull
  public final RecyclerView relatedNews;

  @NonNull
  public final RelativeLayout relatedNewsLayout;

  @NonNull
  public final TextView relatedNewsTitle;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView shareCard;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView upvoteCard;

  @NonNull
  public final TextView upvoteNum;

  /**
   * Looked up under the id newsProgressBar, not the progressBar id used by the other bindings
   * here.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only stores references. The 26 parameters must stay in step with the argument order in bind,
   * since many share TextView or ImageView and a swap would still compile.
   */
  private PostBinding(@NonNull CoordinatorLayout rootView, @NonNull Barrier barrierAuthor,
      @NonNull RecyclerView categoriesList, @NonNull CoordinatorLayout rootCoordinator,
      @NonNull PostBottomBarBinding bottomToolbar, @NonNull CustomToolbarBinding customToolbar,
      @NonNull TextView author, @NonNull TextView authorDescription,
      @NonNull ImageView authorImage, @NonNull TextView authorName, @NonNull TextView body,
      @NonNull ImageView bookmarkCard, @NonNull TextView bookmarkNum, @NonNull TextView date,
      @NonNull View dividerAuthor, @NonNull ImageView image, @NonNull Button readCommentsButton,
      @NonNull RecyclerView relatedNews, @NonNull RelativeLayout relatedNewsLayout,
      @NonNull TextView relatedNewsTitle, @NonNull NestedScrollView scrollView,
      @NonNull ImageView shareCard, @NonNull TextView title, @NonNull ImageView upvoteCard,
      @NonNull TextView upvoteNum, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.barrierAuthor = barrierAuthor;
    this.categoriesList = categoriesList;
    this.rootCoordinator = rootCoordinator;
    this.bottomToolbar = bottomToolbar;
    this.customToolbar = customToolbar;
    this.author = author;
    this.authorDescription = authorDescription;
    this.authorImage = authorImage;
    this.authorName = authorName;
    this.body = body;
    this.bookmarkCard = bookmarkCard;
    this.bookmarkNum = bookmarkNum;
    this.date = date;
    this.dividerAuthor = dividerAuthor;
    this.image = image;
    this.readCommentsButton = readCommentsButton;
    this.relatedNews = relatedNews;
    this.relatedNewsLayout = relatedNewsLayout;
    this.relatedNewsTitle = relatedNewsTitle;
    this.scrollView = scrollView;
    this.shareCard = shareCard;
    this.title = title;
    this.upvoteCard = upvoteCard;
    this.upvoteNum = upvoteNum;
    this.progressBar = progressBar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostBinding inflate(@NonNull LayoutInflater inflater) {
    // attachToParent is false, so addView is never called on the null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only resolves the root's layout parameters. With false, the inflater returns the
    // inflated root, which is the view bind expects.
    View root = inflater.inflate(R.layout.screen_post, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups stop at the first null, so only that id is reported. For example, with both
    // news_detail_body and news_detail_title absent, only the body id appears in the message.
    missingId: {
      id = R.id.barrier_author;
      Barrier barrierAuthor = rootView.findViewById(id);
      if (barrierAuthor == null) {
        break missingId;
      }

      id = R.id.categories_list;
      RecyclerView categoriesList = rootView.findViewById(id);
      if (categoriesList == null) {
        break missingId;
      }

      // This cast runs after two successful lookups. A root that is not a CoordinatorLayout but
      // contains both of those views throws ClassCastException here, before the includes are
      // examined.
      CoordinatorLayout rootCoordinator = (CoordinatorLayout) rootView;

      // Despite the variable name, this is the bottom bar include, and it is wrapped as a
      // PostBottomBarBinding.
      id = R.id.include_bottom_toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // If this nested bind throws, the exception leaves this method and every id after
      // include_bottom_toolbar goes unchecked.
      PostBottomBarBinding binding_toolbar = PostBottomBarBinding.bind(toolbar);

      // toolbar2 is the custom toolbar include, wrapped as a CustomToolbarBinding.
      id = R.id.include_custom_toolbar;
      View toolbar2 = rootView.findViewById(id);
      if (toolbar2 == null) {
        break missingId;
      }
      CustomToolbarBinding binding_toolbar2 = CustomToolbarBinding.bind(toolbar2);

      id = R.id.news_detail_author;
      TextView author = rootView.findViewById(id);
      if (author == null) {
        break missingId;
      }

      id = R.id.news_detail_author_description;
      TextView authorDescription = rootView.findViewById(id);
      if (authorDescription == null) {
        break missingId;
      }

      id = R.id.news_detail_author_image;
      ImageView authorImage = rootView.findViewById(id);
      if (authorImage == null) {
        break missingId;
      }

      id = R.id.news_detail_author_name;
      TextView authorName = rootView.findViewById(id);
      if (authorName == null) {
        break missingId;
      }

      id = R.id.news_detail_body;
      TextView body = rootView.findViewById(id);
      if (body == null) {
        break missingId;
      }

      id = R.id.news_detail_bookmark_card;
      ImageView bookmarkCard = rootView.findViewById(id);
      if (bookmarkCard == null) {
        break missingId;
      }

      id = R.id.news_detail_bookmark_num;
      TextView bookmarkNum = rootView.findViewById(id);
      if (bookmarkNum == null) {
        break missingId;
      }

      id = R.id.news_detail_date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.news_detail_divider_author;
      View dividerAuthor = rootView.findViewById(id);
      if (dividerAuthor == null) {
        break missingId;
      }

      id = R.id.news_detail_image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.news_detail_read_comments_button;
      Button readCommentsButton = rootView.findViewById(id);
      if (readCommentsButton == null) {
        break missingId;
      }

      id = R.id.news_detail_related_news;
      RecyclerView relatedNews = rootView.findViewById(id);
      if (relatedNews == null) {
        break missingId;
      }

      id = R.id.news_detail_related_news_layout;
      RelativeLayout relatedNewsLayout = rootView.findViewById(id);
      if (relatedNewsLayout == null) {
        break missingId;
      }

      id = R.id.news_detail_related_news_title;
      TextView relatedNewsTitle = rootView.findViewById(id);
      if (relatedNewsTitle == null) {
        break missingId;
      }

      id = R.id.news_detail_scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.news_detail_share_card;
      ImageView shareCard = rootView.findViewById(id);
      if (shareCard == null) {
        break missingId;
      }

      id = R.id.news_detail_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.news_detail_upvote_card;
      ImageView upvoteCard = rootView.findViewById(id);
      if (upvoteCard == null) {
        break missingId;
      }

      id = R.id.news_detail_upvote_num;
      TextView upvoteNum = rootView.findViewById(id);
      if (upvoteNum == null) {
        break missingId;
      }

      id = R.id.newsProgressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // binding_toolbar goes into bottomToolbar and binding_toolbar2 into customToolbar. rootView
      // is passed both as the private root and as rootCoordinator.
      return new PostBinding((CoordinatorLayout) rootView, barrierAuthor, categoriesList,
          rootCoordinator, binding_toolbar, binding_toolbar2, author, authorDescription, authorImage,
          authorName, body, bookmarkCard, bookmarkNum, date, dividerAuthor, image, readCommentsButton,
          relatedNews, relatedNewsLayout, relatedNewsTitle, scrollView, shareCard, title, upvoteCard,
          upvoteNum, progressBar);
    }
    // id holds the failed lookup, and its full resource name becomes part of the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
