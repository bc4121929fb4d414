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
 * Binding of ratings_layout_new, included by fragment_hotspot_canvass_reception. No view inside it
 * is read through the binding, so only the root is held.
 */
public final class RatingsLayoutNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private RatingsLayoutNewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingsLayoutNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingsLayoutNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ratings_layout_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingsLayoutNewBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at runtime, so a null root is checked here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RatingsLayoutNewBinding((LinearLayout) rootView);
  }
}
