/*
 * Binds the single_line_edit_text layout: a LinearLayout root holding one EditText with ID
 * editText. The three-argument inflate does the work for both inflate overloads and hands the new
 * view to bind. bind resolves editText once and throws NullPointerException with the ID's resource
 * name when the child is missing.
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

public final class SingleLineEditTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editText;

  private SingleLineEditTextBinding(@NonNull LinearLayout rootView, @NonNull EditText editText) {
    this.rootView = rootView;
    this.editText = editText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleLineEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached view; use the three-argument form to give it a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleLineEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.single_line_edit_text, parent, false);
    // addView runs only on request; with attachToParent true, a null parent would throw here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleLineEditTextBinding bind(@NonNull View rootView) {
    EditText editText = ViewBindings.findChildViewById(rootView, R.id.editText);
    if (editText == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.editText);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reached only after editText was found, so the constructor never receives a null child.
    return new SingleLineEditTextBinding((LinearLayout) rootView, editText);
  }
}
