/*
 * Binds the activity_age layout: a LinearLayout root, a ListView, and a toolbar that is itself
 * wrapped in a nested ToolbarBinding. bind finds both children by id and stops at the first one
 * missing, reporting it by resource name. Otherwise it builds the nested binding before returning.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class ActivityAgeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView ageListview;

  /**
   * Holds a binding, not a view, so the toolbar's own child views are reached through this object.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityAgeBinding(@NonNull LinearLayout rootView, @NonNull ListView ageListview,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.ageListview = ageListview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only; a null parent with attachToParent true fails
    // at addView.
    View root = inflater.inflate(R.layout.activity_age, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgeBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.age_listview;
      ListView ageListview = ViewBindings.findChildViewById(rootView, id);
      if (ageListview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because only ToolbarBinding.bind needs its type.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after both lookups succeed. ageListview is searched first, so if both views are
      // missing the message names age_listview.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityAgeBinding((LinearLayout) rootView, ageListview, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
