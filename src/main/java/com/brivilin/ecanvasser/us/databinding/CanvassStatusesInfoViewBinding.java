/*
 * Wraps the canvass_statuses_info_view layout, whose top view is a ScrollView, and holds the
 * LinearLayout with id root inside it. Both inflate overloads finish in bind, which finds that
 * single child and throws an error naming it if it is absent.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class CanvassStatusesInfoViewBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Not the same view as getRoot(): this is the inner LinearLayout, while getRoot() returns the
   * enclosing ScrollView.
   */
  @NonNull
  public final LinearLayout root;

  private CanvassStatusesInfoViewBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.root = root;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CanvassStatusesInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CanvassStatusesInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.canvass_statuses_info_view, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflating keeps the returned root pointing at the ScrollView. A
      // null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CanvassStatusesInfoViewBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.root;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // The cast means bind accepts only a ScrollView root; any other view type throws
      // ClassCastException.
      return new CanvassStatusesInfoViewBinding((ScrollView) rootView, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
