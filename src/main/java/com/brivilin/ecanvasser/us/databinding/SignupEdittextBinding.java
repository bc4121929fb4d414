/*
 * Exposes the signup_edittext layout as a LinearLayout root plus one EditText, signupEdit. The
 * constructor is private and only bind calls it, so a binding exists only once the signup_edit
 * child has been found; otherwise bind throws NullPointerException carrying that ID's resource
 * name.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class SignupEdittextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText signupEdit;

  private SignupEdittextBinding(@NonNull LinearLayout rootView, @NonNull EditText signupEdit) {
    this.rootView = rootView;
    this.signupEdit = signupEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignupEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so a container's layout params are not applied until the caller
    // attaches the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignupEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.signup_edittext, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignupEdittextBinding bind(@NonNull View rootView) {
    // findChildViewById searches the root's children and their subtrees; null means no view there
    // has the signup_edit ID.
    EditText signupEdit = ViewBindings.findChildViewById(rootView, R.id.signup_edit);
    if (signupEdit == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.signup_edit);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new SignupEdittextBinding((LinearLayout) rootView, signupEdit);
  }
}
