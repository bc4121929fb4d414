/*
 * Holds the root of planner_empty_list_row, so the empty-row layout is created and attached
 * through the same inflate and bind calls as the other view bindings.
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

/**
 * planner_empty_list_row has no views with ids, so only the root is held.
 */
public final class PlannerEmptyListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PlannerEmptyListRowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlannerEmptyListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlannerEmptyListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by the addView call below, not by the inflater, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.planner_empty_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlannerEmptyListRowBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at runtime, so a null root is checked here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new PlannerEmptyListRowBinding((LinearLayout) rootView);
  }
}
