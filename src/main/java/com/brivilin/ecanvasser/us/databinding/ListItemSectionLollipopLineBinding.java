/*
 * Wraps a row layout whose LinearLayout root has no bound children, so the object exposes only the
 * root. inflate builds the tree from the layout resource and passes it to bind, which checks the
 * root for null, casts it and builds the object.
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

public final class ListItemSectionLollipopLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ListItemSectionLollipopLineBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSectionLollipopLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSectionLollipopLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_section_lollipop_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSectionLollipopLineBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only null guard. Without it, casting null would
    // succeed and a binding with a null root would be built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root type other than LinearLayout throws ClassCastException here.
    return new ListItemSectionLollipopLineBinding((LinearLayout) rootView);
  }
}
