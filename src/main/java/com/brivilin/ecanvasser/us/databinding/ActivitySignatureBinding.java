/*
 * Wraps the views of the activity_signature layout in typed fields, including a SignaturePad, an
 * ImageView, a NestedScrollView and a Toolbar. Callers inflate through either inflate overload, or
 * pass an existing root to bind. bind looks up ten child views by id in a fixed order and builds
 * an immutable instance only if all of them are found. Otherwise it throws an exception naming the
 * first missing id.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.brivilin.ecanvasser.us.R;

public final class ActivitySignatureBinding implements ViewBinding {
  /**
   * The root of the bound tree. It is private and returned by getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView clearButton;

  @NonNull
  public final View mainToolbarBorder;

  @NonNull
  public final LinearLayout showSignature;

  @NonNull
  public final ConstraintLayout signView;

  @NonNull
  public final ImageView signature;

  @NonNull
  public final TextView signatureExplanation;

  @NonNull
  public final NestedScrollView signatureExplanationContainer;

  /**
   * Typed as the library's SignaturePad class, so callers can use its own methods without casting.
   */
  @NonNull
  public final SignaturePad signaturePad;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private and called only from bind after all ten lookups succeed, so every field is non-null.
   */
  private ActivitySignatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView clearButton, @NonNull View mainToolbarBorder,
      @NonNull LinearLayout showSignature, @NonNull ConstraintLayout signView,
      @NonNull ImageView signature, @NonNull TextView signatureExplanation,
      @NonNull NestedScrollView signatureExplanationContainer, @NonNull SignaturePad signaturePad,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.mainToolbarBorder = mainToolbarBorder;
    this.showSignature = showSignature;
    this.signView = signView;
    this.signature = signature;
    this.signatureExplanation = signatureExplanation;
    this.signatureExplanationContainer = signatureExplanationContainer;
    this.signaturePad = signaturePad;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root gets no container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that root is the layout's own root, which bind needs.
    // The parent, if given, still supplies layout params.
    View root = inflater.inflate(R.layout.activity_signature, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an existing tree. The root passed in must contain every id looked up below.
   */
  @NonNull
  public static ActivitySignatureBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id unchanged, so the code after the block knows which view
    // was missing. If show_signature and signature_pad are both absent, show_signature is
    // reported, because it comes first.
    missingId: {
      id = R.id.clear_button;
      TextView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.mainToolbarBorder;
      View mainToolbarBorder = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarBorder == null) {
        break missingId;
      }

      id = R.id.show_signature;
      LinearLayout showSignature = ViewBindings.findChildViewById(rootView, id);
      if (showSignature == null) {
        break missingId;
      }

      id = R.id.sign_view;
      ConstraintLayout signView = ViewBindings.findChildViewById(rootView, id);
      if (signView == null) {
        break missingId;
      }

      id = R.id.signature;
      ImageView signature = ViewBindings.findChildViewById(rootView, id);
      if (signature == null) {
        break missingId;
      }

      id = R.id.signature_explanation;
      TextView signatureExplanation = ViewBindings.findChildViewById(rootView, id);
      if (signatureExplanation == null) {
        break missingId;
      }

      id = R.id.signature_explanation_container;
      // The declared type fixes the expected class. A view with this id of any other class fails
      // here with a ClassCastException.
      NestedScrollView signatureExplanationContainer = ViewBindings.findChildViewById(rootView, id);
      if (signatureExplanationContainer == null) {
        break missingId;
      }

      id = R.id.signature_pad;
      SignaturePad signaturePad = ViewBindings.findChildViewById(rootView, id);
      if (signaturePad == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The cast requires the given root to be a ConstraintLayout, checked only after all ten
      // children are found.
      return new ActivitySignatureBinding((ConstraintLayout) rootView, clearButton,
          mainToolbarBorder, showSignature, signView, signature, signatureExplanation,
          signatureExplanationContainer, signaturePad, toolbar, toolbarTitle);
    }
    // Reached only by a break. getResourceName converts the failed id into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding ends with an exception that names the missing view, instead of an instance with a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
