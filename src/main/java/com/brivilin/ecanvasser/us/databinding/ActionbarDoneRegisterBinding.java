/*
 * Wraps the actionbar_done_register layout, whose root is a LinearLayout, with no child fields;
 * inflate creates the tree, optionally adds it to a parent, and passes it to bind.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brivilin.ecanvasser.us.R;

public final class ActionbarDoneRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActionbarDoneRegisterBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarDoneRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarDoneRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the view is added at most once, by the
    // addView below when attachToParent is true and parent is non-null.
    View root = inflater.inflate(R.layout.actionbar_done_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarDoneRegisterBinding bind(@NonNull View rootView) {
    // null is rejected explicitly with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActionbarDoneRegisterBinding((LinearLayout) rootView);
  }
}
