/*
 * Binds the consultancy date-selection layout, whose LinearLayout root holds a title and
 * description, five RecyclerView sections, previous and next image views, a row of five day text
 * views, a progress bar and a ConstraintLayout timeslot grid. inflate builds the tree without
 * attaching it, adds it to the parent if asked, and passes it to bind. bind checks every id in a
 * fixed order and builds the instance only once all of them are found. The root is exposed twice,
 * through getRoot and through the public rootContainer field, and both refer to the same object.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mi.great.R;

public final class ConsultancyDateSelectionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final RecyclerView section1;

  @NonNull
  public final RecyclerView section2;

  @NonNull
  public final RecyclerView section3;

  @NonNull
  public final RecyclerView section4;

  @NonNull
  public final RecyclerView section5;

  @NonNull
  public final TextView title;

  /**
   * Same object as the private rootView, cast once in bind. It is never looked up by id, so it can
   * never be the one reported as missing.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final ImageView dateNext;

  @NonNull
  public final ImageView datePrevious;

  @NonNull
  public final LinearLayout days;

  @NonNull
  public final TextView fifthDay;

  @NonNull
  public final TextView firstDay;

  @NonNull
  public final TextView fourthDay;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView secondDay;

  @NonNull
  public final TextView thirdDay;

  @NonNull
  public final ConstraintLayout timeslotGrid;

  /**
   * Only stores references. Because it is private, instances come only from bind, which has
   * already checked that each view is present.
   */
  private ConsultancyDateSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull RecyclerView section1,
      @NonNull RecyclerView section2, @NonNull RecyclerView section3,
      @NonNull RecyclerView section4, @NonNull RecyclerView section5, @NonNull TextView title,
      @NonNull LinearLayout rootContainer, @NonNull ImageView dateNext,
      @NonNull ImageView datePrevious, @NonNull LinearLayout days, @NonNull TextView fifthDay,
      @NonNull TextView firstDay, @NonNull TextView fourthDay, @NonNull ProgressBar progressBar,
      @NonNull TextView secondDay, @NonNull TextView thirdDay,
      @NonNull ConstraintLayout timeslotGrid) {
    this.rootView = rootView;
    this.description = description;
    this.section1 = section1;
    this.section2 = section2;
    this.section3 = section3;
    this.section4 = section4;
    this.section5 = section5;
    this.title = title;
    this.rootContainer = rootContainer;
    this.dateNext = dateNext;
    this.datePrevious = datePrevious;
    this.days = days;
    this.fifthDay = fifthDay;
    this.firstDay = firstDay;
    this.fourthDay = fourthDay;
    this.progressBar = progressBar;
    this.secondDay = secondDay;
    this.thirdDay = thirdDay;
    this.timeslotGrid = timeslotGrid;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsultancyDateSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only resolves the root's layout parameters. With false, the inflater returns the
    // inflated root rather than the parent, which is the view bind expects.
    View root = inflater.inflate(R.layout.screen_consultancy_date_selection, parent, false);
    // A null parent together with attachToParent set to true makes addView run on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsultancyDateSelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in the written order, so the error names only the first absent id. For example,
    // if section_3 and days are both missing, section_3 is reported and days is never searched.
    missingId: {
      id = R.id.consultancy_date_selection_description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.consultancy_date_selection_section_1;
      RecyclerView section1 = rootView.findViewById(id);
      if (section1 == null) {
        break missingId;
      }

      id = R.id.consultancy_date_selection_section_2;
      RecyclerView section2 = rootView.findViewById(id);
      if (section2 == null) {
        break missingId;
      }

      id = R.id.consultancy_date_selection_section_3;
      RecyclerView section3 = rootView.findViewById(id);
      if (section3 == null) {
        break missingId;
      }

      id = R.id.consultancy_date_selection_section_4;
      RecyclerView section4 = rootView.findViewById(id);
      if (section4 == null) {
        break missingId;
      }

      id = R.id.consultancy_date_selection_section_5;
      RecyclerView section5 = rootView.findViewById(id);
      if (section5 == null) {
        break missingId;
      }

      id = R.id.consultancy_date_selection_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // This cast comes after seven lookups. If one of those seven is missing, the missing-id
      // error is thrown before this line runs. A root that holds all seven but is not a
      // LinearLayout throws ClassCastException here instead.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.date_selection_next;
      ImageView dateNext = rootView.findViewById(id);
      if (dateNext == null) {
        break missingId;
      }

      id = R.id.date_selection_previous;
      ImageView datePrevious = rootView.findViewById(id);
      if (datePrevious == null) {
        break missingId;
      }

      id = R.id.days;
      LinearLayout days = rootView.findViewById(id);
      if (days == null) {
        break missingId;
      }

      // The day views are checked in the alphabetical order of their ids (fifth, first, fourth,
      // then second and third after progressBar), not in day order. Since all of them are
      // required, reordering the checks changes only which id is reported when several are absent.
      id = R.id.fifth_date_day;
      TextView fifthDay = rootView.findViewById(id);
      if (fifthDay == null) {
        break missingId;
      }

      id = R.id.first_date_day;
      TextView firstDay = rootView.findViewById(id);
      if (firstDay == null) {
        break missingId;
      }

      id = R.id.fourth_date_day;
      TextView fourthDay = rootView.findViewById(id);
      if (fourthDay == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.second_date_day;
      TextView secondDay = rootView.findViewById(id);
      if (secondDay == null) {
        break missingId;
      }

      id = R.id.third_date_day;
      TextView thirdDay = rootView.findViewById(id);
      if (thirdDay == null) {
        break missingId;
      }

      id = R.id.timeslot_grid;
      ConstraintLayout timeslotGrid = rootView.findViewById(id);
      if (timeslotGrid == null) {
        break missingId;
      }

      // rootView is passed twice, as the private root and as rootContainer. The 19 arguments must
      // follow the constructor's order exactly, because many share the TextView or RecyclerView
      // type and a swap between them would still compile.
      return new ConsultancyDateSelectionBinding((LinearLayout) rootView, description, section1,
          section2, section3, section4, section5, title, rootContainer, dateNext, datePrevious, days,
          fifthDay, firstDay, fourthDay, progressBar, secondDay, thirdDay, timeslotGrid);
    }
    // id holds the failed lookup, and its full resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
