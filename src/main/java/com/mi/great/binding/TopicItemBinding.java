/*
 * Binds one topic item whose root is a ConstraintLayout, giving typed references to its share
 * icon, bookmark image, description, image and name. Unlike the screen bindings, it offers only
 * bind, so the caller must supply an already inflated view. bind resolves five views by id and
 * casts the root. The first missing id throws a NullPointerException carrying that id's resource
 * name.
 */
package com.mi.great.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mi.great.R;

public final class TopicItemBinding {
  private final ConstraintLayout rootView;

  public final ImageView shareIcon;

  public final ConstraintLayout container;

  public final ImageView bookmarkCard;

  public final TextView description;

  public final ImageView image;

  public final TextView name;

  private TopicItemBinding(ConstraintLayout rootView, ImageView shareIcon,
      ConstraintLayout container, ImageView bookmarkCard,
      TextView description, ImageView image, TextView name) {
    this.rootView = rootView;
    this.shareIcon = shareIcon;
    this.container = container;
    this.bookmarkCard = bookmarkCard;
    this.description = description;
    this.image = image;
    this.name = name;
  }

  /**
   * Precondition: rootView must be a ConstraintLayout that contains every required id; lookups
   * search the root and its descendants.
   */
  public static TopicItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.share_icon_topic;
      ImageView shareIcon = (ImageView) rootView.findViewById(id);
      if (shareIcon == null) {
        break missingId;
      }

      // The root serves as the container; the cast throws ClassCastException if the root is of
      // another type.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.topic_bookmark_card;
      ImageView bookmarkCard = (ImageView) rootView.findViewById(id);
      if (bookmarkCard == null) {
        break missingId;
      }

      id = R.id.topic_description;
      TextView description = (TextView) rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.topic_image;
      ImageView image = (ImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.topic_name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      return new TopicItemBinding((ConstraintLayout) rootView, shareIcon, container, bookmarkCard,
          description, image, name);
    }
    // The resource name of the failed id is appended to the fixed prefix, e.g. topic_name when the
    // name view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
