/*
 * Binds the personal contact fragment layout to a holder that exposes only its LinearLayout root,
 * resolving no child views.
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

public final class FragmentPersonalContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentPersonalContactBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout parameters, but the inflater does not attach the root. addView
    // attaches it only when attachToParent is true, and the parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_personal_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalContactBinding bind(@NonNull View rootView) {
    // Fails early with the message rootView on a null root, because the cast below would not
    // reject null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentPersonalContactBinding((LinearLayout) rootView);
  }
}
