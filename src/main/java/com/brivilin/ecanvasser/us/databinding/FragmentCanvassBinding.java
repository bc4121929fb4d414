/*
 * Wraps the canvass screen layout, whose root LinearLayout is also the only view it exposes. No
 * child lookups are made, so bind cannot fail for a missing view.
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

public final class FragmentCanvassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout canvassFragment;

  private FragmentCanvassBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout canvassFragment) {
    this.rootView = rootView;
    this.canvassFragment = canvassFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCanvassBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent and without attaching it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCanvassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_canvass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCanvassBinding bind(@NonNull View rootView) {
    // Without this check the casts below would accept null and produce a binding that holds null
    // references.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout canvassFragment = (LinearLayout) rootView;

    // rootView and canvassFragment are the same object. The cast throws ClassCastException if the
    // root is not a LinearLayout.
    return new FragmentCanvassBinding((LinearLayout) rootView, canvassFragment);
  }
}
