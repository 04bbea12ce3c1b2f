/*
 * Gives typed access to a card view and the four child views that must exist inside it. The only
 * way to build an instance is bind. It casts the given root to CardView, then looks up each child
 * by resource id in a fixed order. At the first child that is absent it stops and throws a
 * NullPointerException naming that id. getRoot returns the same card that the cardView field
 * holds.
 */
package com.mi.great.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mi.great.R;

public final class EnjoyFollowBinding {
  @NonNull
  private final androidx.cardview.widget.CardView rootView;

  /**
   * Same object as rootView, because bind casts the root once and passes that result for both.
   */
  @NonNull
  public final androidx.cardview.widget.CardView cardView;

  @NonNull
  public final TextView enjoyDescription;

  @NonNull
  public final TextView enjoyTitle;

  @NonNull
  public final Button followButton;

  @NonNull
  public final ConstraintLayout relativeLayout;

  private EnjoyFollowBinding(@NonNull androidx.cardview.widget.CardView rootView,
      @NonNull androidx.cardview.widget.CardView cardView,
      @NonNull TextView enjoyDescription, @NonNull TextView enjoyTitle,
      @NonNull Button followButton, @NonNull ConstraintLayout relativeLayout) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.enjoyDescription = enjoyDescription;
    this.enjoyTitle = enjoyTitle;
    this.followButton = followButton;
    this.relativeLayout = relativeLayout;
  }

  @NonNull
  public androidx.cardview.widget.CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EnjoyFollowBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block to the error path below, and id still holds
    // the id that failed; reaching the return means all four children were found.
    missingId: {
      // This cast runs before any lookup, so a root that is not a CardView fails with
      // ClassCastException rather than the missing-view error.
      androidx.cardview.widget.CardView cardView = (androidx.cardview.widget.CardView) rootView;

      id = R.id.enjoy_description;
      TextView enjoyDescription = rootView.findViewById(id);
      if (enjoyDescription == null) {
        break missingId;
      }

      id = R.id.enjoy_title;
      TextView enjoyTitle = rootView.findViewById(id);
      if (enjoyTitle == null) {
        break missingId;
      }

      id = R.id.follow_element;
      Button followButton = rootView.findViewById(id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      ConstraintLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      return new EnjoyFollowBinding((androidx.cardview.widget.CardView) rootView, cardView,
          enjoyDescription, enjoyTitle, followButton, relativeLayout);
    }
    // For example, if enjoy_title is absent after enjoy_description was found, id is
    // R.id.enjoy_title here, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
