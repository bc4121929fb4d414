/*
 * Binds the views of the content_mobile_login layout, rooted at a ConstraintLayout, into final
 * fields typed as the layout declares them, including two TextInputEditText inputs, a Spinner and
 * a Button. inflate creates the tree and may attach it to a parent, then passes the root to bind.
 * bind resolves each required child by id and throws a NullPointerException naming the first one
 * absent, so a returned binding always has all fields non-null.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.brivilin.ecanvasser.us.R;

/**
 * Only bind creates instances, through the private constructor, so every field comes from one
 * checked tree.
 */
public final class ContentMobileLoginBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout2;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout3;

  @NonNull
  public final ImageView loginLogo;

  @NonNull
  public final Button mobileButton;

  @NonNull
  public final TextView mobileCharges;

  @NonNull
  public final TextInputEditText mobileCountryCode;

  @NonNull
  public final Spinner mobileCountrySpinner;

  @NonNull
  public final LinearLayout mobileCountrySpinnerContainer;

  /**
   * Refers to the same ConstraintLayout as rootView; bind casts the root for it rather than
   * looking it up as a child.
   */
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout mobileLayoutConstraint;

  @NonNull
  public final TextInputEditText mobilePhoneNumber;

  @NonNull
  public final TextView mobileTextExplanation;

  @NonNull
  public final TextView prefixPlus;

  private ContentMobileLoginBinding(
      @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @NonNull androidx.constraintlayout.widget.ConstraintLayout constraintLayout2,
      @NonNull androidx.constraintlayout.widget.ConstraintLayout constraintLayout3,
      @NonNull ImageView loginLogo, @NonNull Button mobileButton,
      @NonNull TextView mobileCharges, @NonNull TextInputEditText mobileCountryCode,
      @NonNull Spinner mobileCountrySpinner, @NonNull LinearLayout mobileCountrySpinnerContainer,
      @NonNull androidx.constraintlayout.widget.ConstraintLayout mobileLayoutConstraint,
      @NonNull TextInputEditText mobilePhoneNumber, @NonNull TextView mobileTextExplanation,
      @NonNull TextView prefixPlus) {
    this.rootView = rootView;
    this.constraintLayout2 = constraintLayout2;
    this.constraintLayout3 = constraintLayout3;
    this.loginLogo = loginLogo;
    this.mobileButton = mobileButton;
    this.mobileCharges = mobileCharges;
    this.mobileCountryCode = mobileCountryCode;
    this.mobileCountrySpinner = mobileCountrySpinner;
    this.mobileCountrySpinnerContainer = mobileCountrySpinnerContainer;
    this.mobileLayoutConstraint = mobileLayoutConstraint;
    this.mobilePhoneNumber = mobilePhoneNumber;
    this.mobileTextExplanation = mobileTextExplanation;
    this.prefixPlus = prefixPlus;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMobileLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used during inflation only to derive LayoutParams; it must be non-null when
   * attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static ContentMobileLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_mobile_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMobileLoginBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is reassigned before every lookup, so after a break it holds the resource id of the view
    // that was not found.
    missingId: {
      id = R.id.constraintLayout2;
      // The lookup result is cast to the declared type on assignment, so a view of another class
      // under this id throws ClassCastException rather than being reported missing.
      androidx.constraintlayout.widget.ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.constraintLayout3;
      androidx.constraintlayout.widget.ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout3 == null) {
        break missingId;
      }

      id = R.id.login_logo;
      ImageView loginLogo = ViewBindings.findChildViewById(rootView, id);
      if (loginLogo == null) {
        break missingId;
      }

      id = R.id.mobile_button;
      Button mobileButton = ViewBindings.findChildViewById(rootView, id);
      if (mobileButton == null) {
        break missingId;
      }

      id = R.id.mobile_charges;
      TextView mobileCharges = ViewBindings.findChildViewById(rootView, id);
      if (mobileCharges == null) {
        break missingId;
      }

      id = R.id.mobile_country_code;
      TextInputEditText mobileCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (mobileCountryCode == null) {
        break missingId;
      }

      id = R.id.mobile_country_spinner;
      Spinner mobileCountrySpinner = ViewBindings.findChildViewById(rootView, id);
      if (mobileCountrySpinner == null) {
        break missingId;
      }

      id = R.id.mobile_country_spinner_container;
      LinearLayout mobileCountrySpinnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (mobileCountrySpinnerContainer == null) {
        break missingId;
      }

      // No null check here, because this is the root itself cast to ConstraintLayout. The cast
      // throws ClassCastException if the layout root is of another type, and by then the eight
      // lookups above have run.
      androidx.constraintlayout.widget.ConstraintLayout mobileLayoutConstraint = (androidx.constraintlayout.widget.ConstraintLayout) rootView;

      id = R.id.mobile_phone_number;
      TextInputEditText mobilePhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (mobilePhoneNumber == null) {
        break missingId;
      }

      id = R.id.mobile_text_explanation;
      TextView mobileTextExplanation = ViewBindings.findChildViewById(rootView, id);
      if (mobileTextExplanation == null) {
        break missingId;
      }

      id = R.id.prefix_plus;
      TextView prefixPlus = ViewBindings.findChildViewById(rootView, id);
      if (prefixPlus == null) {
        break missingId;
      }

      // rootView and mobileLayoutConstraint are passed as the same object, so getRoot() ==
      // mobileLayoutConstraint for every binding returned here.
      return new ContentMobileLoginBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
          constraintLayout2, constraintLayout3, loginLogo, mobileButton, mobileCharges,
          mobileCountryCode, mobileCountrySpinner, mobileCountrySpinnerContainer,
          mobileLayoutConstraint, mobilePhoneNumber, mobileTextExplanation, prefixPlus);
    }
    // For example, a tree without the spinner gives
    // com.brivilin.ecanvasser.us:id/mobile_country_spinner in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
