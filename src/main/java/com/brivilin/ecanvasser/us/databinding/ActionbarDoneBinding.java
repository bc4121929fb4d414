/*
 * Wraps the actionbar_done layout, whose root is a LinearLayout, and exposes only that root; no
 * child views are looked up, so bind succeeds for any non-null LinearLayout.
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

public final class ActionbarDoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActionbarDoneBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarDoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the addView below does so only on request, so a null parent is
    // allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.actionbar_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarDoneBinding bind(@NonNull View rootView) {
    // Throws with the message rootView before any cast is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActionbarDoneBinding((LinearLayout) rootView);
  }
}
