/*
 * Holds typed references to the payment method screen's views, inflated from
 * R.layout.screen_payment_method or bound from an existing tree. The screen has a section for a
 * saved payment method and a section for none, with add and remove buttons and card details. bind
 * looks up each required child by id, wraps the included toolbar, and casts the root. It then
 * passes everything to the private constructor, throwing a NullPointerException that names any
 * missing id, so no field of a built instance is null.
 */
package com.mi.great.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.mi.great.R;

public final class PaymentMethodBinding {
  /**
   * Same object as paymentMethodContainer, since bind casts the one root view for both.
   */
  private final RelativeLayout rootView;

  /**
   * Looked up as a required child, so the layout must contain it whether or not a payment method
   * exists.
   */
  public final RelativeLayout hasPaymentMethodSection;

  public final CustomToolbarBinding includeCustomToolbar;

  public final AppCompatImageView noPaymentMethodImage;

  /**
   * Also required. bind checks only that the section exists and does not pick between it and
   * hasPaymentMethodSection.
   */
  public final RelativeLayout noPaymentMethodSection;

  public final TextView noPaymentMethodText;

  public final Button paymentMethodAdd;

  public final TextView paymentMethodCardNumber;

  public final TextView paymentMethodCircuit;

  public final AppCompatImageView paymentMethodImage;

  /**
   * The root itself, cast rather than found by id.
   */
  public final RelativeLayout paymentMethodContainer;

  public final Button paymentMethodRemove;

  public final TextView paymentMethodTitle;

  public final ProgressBar progressBar;

  public final AppCompatImageView stripeLogo;

  public final TextView stripeText;

  private PaymentMethodBinding(RelativeLayout rootView,
      RelativeLayout hasPaymentMethodSection,
      CustomToolbarBinding includeCustomToolbar,
      AppCompatImageView noPaymentMethodImage,
      RelativeLayout noPaymentMethodSection, TextView noPaymentMethodText,
      Button paymentMethodAdd, TextView paymentMethodCardNumber,
      TextView paymentMethodCircuit, AppCompatImageView paymentMethodImage,
      RelativeLayout paymentMethodContainer, Button paymentMethodRemove,
      TextView paymentMethodTitle, ProgressBar progressBar,
      AppCompatImageView stripeLogo, TextView stripeText) {
    this.rootView = rootView;
    this.hasPaymentMethodSection = hasPaymentMethodSection;
    this.includeCustomToolbar = includeCustomToolbar;
    this.noPaymentMethodImage = noPaymentMethodImage;
    this.noPaymentMethodSection = noPaymentMethodSection;
    this.noPaymentMethodText = noPaymentMethodText;
    this.paymentMethodAdd = paymentMethodAdd;
    this.paymentMethodCardNumber = paymentMethodCardNumber;
    this.paymentMethodCircuit = paymentMethodCircuit;
    this.paymentMethodImage = paymentMethodImage;
    this.paymentMethodContainer = paymentMethodContainer;
    this.paymentMethodRemove = paymentMethodRemove;
    this.paymentMethodTitle = paymentMethodTitle;
    this.progressBar = progressBar;
    this.stripeLogo = stripeLogo;
    this.stripeText = stripeText;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static PaymentMethodBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates without attaching, then adds the root to parent when attachToParent is true.
   * Thus bind receives the layout root and not parent, and a null parent with true throws at
   * addView.
   */
  public static PaymentMethodBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.screen_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout. Each typed local casts the found view, so a child with a
   * matching id but another class throws ClassCastException.
   */
  public static PaymentMethodBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.has_payment_method_section;
      RelativeLayout hasPaymentMethodSection = rootView.findViewById(id);
      if (hasPaymentMethodSection == null) {
        break missingId;
      }

      // Fetched as a plain View. CustomToolbarBinding.bind then casts it and throws if it is not a
      // Toolbar.
      id = R.id.include_custom_toolbar;
      View includeCustomToolbar = rootView.findViewById(id);
      if (includeCustomToolbar == null) {
        break missingId;
      }
      CustomToolbarBinding binding_includeCustomToolbar = CustomToolbarBinding.bind(includeCustomToolbar);

      id = R.id.no_payment_method_image;
      AppCompatImageView noPaymentMethodImage = rootView.findViewById(id);
      if (noPaymentMethodImage == null) {
        break missingId;
      }

      id = R.id.no_payment_method_section;
      RelativeLayout noPaymentMethodSection = rootView.findViewById(id);
      if (noPaymentMethodSection == null) {
        break missingId;
      }

      id = R.id.no_payment_method_text;
      TextView noPaymentMethodText = rootView.findViewById(id);
      if (noPaymentMethodText == null) {
        break missingId;
      }

      id = R.id.payment_method_add;
      Button paymentMethodAdd = rootView.findViewById(id);
      if (paymentMethodAdd == null) {
        break missingId;
      }

      id = R.id.payment_method_card_number;
      TextView paymentMethodCardNumber = rootView.findViewById(id);
      if (paymentMethodCardNumber == null) {
        break missingId;
      }

      id = R.id.payment_method_circuit;
      TextView paymentMethodCircuit = rootView.findViewById(id);
      if (paymentMethodCircuit == null) {
        break missingId;
      }

      id = R.id.payment_method_image;
      AppCompatImageView paymentMethodImage = rootView.findViewById(id);
      if (paymentMethodImage == null) {
        break missingId;
      }

      // The root is cast, not looked up, so id still holds payment_method_image. A root of the
      // wrong type is noticed only after the first nine children were found.
      RelativeLayout paymentMethodContainer = (RelativeLayout) rootView;

      id = R.id.payment_method_remove;
      Button paymentMethodRemove = rootView.findViewById(id);
      if (paymentMethodRemove == null) {
        break missingId;
      }

      id = R.id.payment_method_title;
      TextView paymentMethodTitle = rootView.findViewById(id);
      if (paymentMethodTitle == null) {
        break missingId;
      }

      // The same id name, progressBar, is used in other screens; the lookup only searches this
      // root's tree.
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.stripe_logo;
      AppCompatImageView stripeLogo = rootView.findViewById(id);
      if (stripeLogo == null) {
        break missingId;
      }

      id = R.id.stripe_text;
      TextView stripeText = rootView.findViewById(id);
      if (stripeText == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The root is cast again for rootView, so
      // both root fields are one object.
      return new PaymentMethodBinding((RelativeLayout) rootView, hasPaymentMethodSection,
          binding_includeCustomToolbar, noPaymentMethodImage, noPaymentMethodSection,
          noPaymentMethodText, paymentMethodAdd, paymentMethodCardNumber, paymentMethodCircuit,
          paymentMethodImage, paymentMethodContainer, paymentMethodRemove, paymentMethodTitle,
          progressBar, stripeLogo, stripeText);
    }
    // Turns the failed id into its resource name, for example one ending in
    // id/payment_method_remove, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
