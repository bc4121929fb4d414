/*
 * Binds the signature_activity_dialog layout, giving callers its LinearLayout root and its alert
 * TextView. Both inflate overloads end in bind, which looks up the alert view once and throws
 * NullPointerException with the missing ID's resource name if it is absent, so every instance
 * holds two non-null views.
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

public final class SignatureActivityDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alert;

  private SignatureActivityDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView alert) {
    this.rootView = rootView;
    this.alert = alert;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignatureActivityDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view unparented, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignatureActivityDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards keeps root as the layout's own view, while passing
    // parent still lets its layout params be built; attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.signature_activity_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignatureActivityDialogBinding bind(@NonNull View rootView) {
    TextView alert = ViewBindings.findChildViewById(rootView, R.id.alert);
    if (alert == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.alert);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if the layout's top view is not a LinearLayout.
    return new SignatureActivityDialogBinding((LinearLayout) rootView, alert);
  }
}
