/*
 * Binds a layout whose root view is itself the Toolbar, so there are no child lookups and no id
 * can be reported as missing. Both inflate methods end in bind, which only rejects a null view and
 * casts it.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.brivilin.ecanvasser.us.R;

public final class ToolbarGreyBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar toolbar;

  private ToolbarGreyBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarGreyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarGreyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_grey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarGreyBinding bind(@NonNull View rootView) {
    // Without this check the cast below would accept null and the binding would hold null fields;
    // instead the call throws with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // toolbar and rootView reference the same object, and a root of any other type throws
    // ClassCastException.
    Toolbar toolbar = (Toolbar) rootView;

    return new ToolbarGreyBinding((Toolbar) rootView, toolbar);
  }
}
