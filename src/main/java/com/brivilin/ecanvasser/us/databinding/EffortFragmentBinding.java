/*
 * Wraps the effort_fragment layout, exposing only its root CoordinatorLayout because the holder
 * declares no child views. Callers get it through either inflate overload, or by passing an
 * already-inflated view to bind.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.brivilin.ecanvasser.us.R;

public final class EffortFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  private EffortFragmentBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EffortFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EffortFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the layout itself. addView does it below, and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.effort_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EffortFragmentBinding bind(@NonNull View rootView) {
    // Rejected here because the cast below would let null through into the holder.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EffortFragmentBinding((CoordinatorLayout) rootView);
  }
}
