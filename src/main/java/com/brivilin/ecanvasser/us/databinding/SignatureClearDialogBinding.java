/*
 * Holds the views of the signature_clear_dialog layout: a LinearLayout root and one TextView with
 * ID alert. Callers inflate or bind once and then read alert directly. bind does the single child
 * lookup and raises NullPointerException naming R.id.alert when the layout lacks that view.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class SignatureClearDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alert;

  private SignatureClearDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView alert) {
    this.rootView = rootView;
    this.alert = alert;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignatureClearDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignatureClearDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so layout params can be built; attaching is done by addView below,
    // so the returned root stays the inflated view and not the parent.
    View root = inflater.inflate(R.layout.signature_clear_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignatureClearDialogBinding bind(@NonNull View rootView) {
    TextView alert = ViewBindings.findChildViewById(rootView, R.id.alert);
    if (alert == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.alert);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root cast throws ClassCastException if the layout's top view is not a LinearLayout.
    return new SignatureClearDialogBinding((LinearLayout) rootView, alert);
  }
}
