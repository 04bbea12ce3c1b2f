/*
 * Collects the card entry form, toolbar, submit button and progress bar of the card_view layout
 * into one object. The included toolbar is not kept as a raw view: bind passes it to
 * CustomToolbarBinding.bind and stores that nested binding instead. inflate builds the layout and
 * calls bind, while bind alone works on an existing root and throws on the first missing view.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.braintreepayments.cardform.view.CardForm;
import com.mi.great.R;

public final class PaymentMethodAddBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardForm cardForm;

  /**
   * Holds a nested binding for the included toolbar, not the toolbar view itself.
   */
  @NonNull
  public final CustomToolbarBinding toolbar;

  @NonNull
  public final Button paymentMethodAddButton;

  @NonNull
  public final ProgressBar progressBar;

  private PaymentMethodAddBinding(@NonNull ConstraintLayout rootView, @NonNull CardForm cardForm,
      @NonNull CustomToolbarBinding toolbar, @NonNull Button paymentMethodAddButton,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.cardForm = cardForm;
    this.toolbar = toolbar;
    this.paymentMethodAddButton = paymentMethodAddButton;
    this.progressBar = progressBar;
  }

  /**
   * This class exposes the root as getRootView, not getRoot, so callers must use that name.
   */
  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentMethodAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodAddBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.card_form;
      CardForm cardForm = rootView.findViewById(id);
      if (cardForm == null) {
        break missingId;
      }

      id = R.id.include_custom_toolbar;
      // Typed as plain View because only the include's root id is checked here; its children are
      // reached through the nested binding.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the include was found, so CustomToolbarBinding.bind never receives null
      // from this path.
      CustomToolbarBinding binding_toolbar = CustomToolbarBinding.bind(toolbar);

      id = R.id.payment_method_add;
      Button paymentMethodAddButton = rootView.findViewById(id);
      if (paymentMethodAddButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      return new PaymentMethodAddBinding((ConstraintLayout) rootView, cardForm, binding_toolbar,
          paymentMethodAddButton, progressBar);
    }
    // The message names whichever of card_form, include_custom_toolbar, payment_method_add or
    // progressBar was looked up last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
