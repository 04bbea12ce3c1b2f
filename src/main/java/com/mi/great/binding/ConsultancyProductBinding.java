package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.mi.great.R;

/**
 * Holds the views of consultancy_product (the product step of the consultancy flow). Only bind
 * creates instances, after null-checking every view.
 */
public final class ConsultancyProductBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView consultancyProducts;

  @NonNull
  public final ProgressBar progressBar;

  private ConsultancyProductBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView consultancyProducts, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.consultancyProducts = consultancyProducts;
    this.progressBar = progressBar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsultancyProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsultancyProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root that bind expects. With attachToParent
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.consultancy_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsultancyProductBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.consultancy_products;
      RecyclerView consultancyProducts = rootView.findViewById(id);
      if (consultancyProducts == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      return new ConsultancyProductBinding((LinearLayout) rootView, consultancyProducts,
          progressBar);
    }
    // Only a break reaches this line, so id holds the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
