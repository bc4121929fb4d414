/*
 * Wraps the actionbar_done_canvass layout around its LinearLayout root and exposes nothing else;
 * both inflate overloads funnel into bind, which only checks for null and casts.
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

public final class ActionbarDoneCanvassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActionbarDoneCanvassBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarDoneCanvassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarDoneCanvassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only supplies layout parameters during inflation. Actual
    // attachment is the separate addView call, which needs a non-null parent.
    View root = inflater.inflate(R.layout.actionbar_done_canvass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarDoneCanvassBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout raises ClassCastException here.
    return new ActionbarDoneCanvassBinding((LinearLayout) rootView);
  }
}
