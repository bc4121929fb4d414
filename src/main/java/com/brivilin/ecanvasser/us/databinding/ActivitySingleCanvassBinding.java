/*
 * Holds typed references to the views of the activity_single_canvass layout: an expandable list, a
 * floating action button and an included toolbar. inflate builds the view tree from the layout and
 * passes its root to bind, and bind can also wrap a tree that already exists. Either way bind
 * fills every field or throws, so a returned binding never holds a null view.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brivilin.ecanvasser.us.R;

public final class ActivitySingleCanvassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView canvassListview;

  @NonNull
  public final FloatingActionButton fab;

  /**
   * Holds the included toolbar layout as its own binding rather than as a bare view.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ActivitySingleCanvassBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableListView canvassListview, @NonNull FloatingActionButton fab,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.canvassListview = canvassListview;
    this.fab = fab;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleCanvassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleCanvassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters here; addView below attaches the root
    // and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_single_canvass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleCanvassBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the first view, in this
    // order, that was not found.
    missingId: {
      id = R.id.canvass_listview;
      ExpandableListView canvassListview = ViewBindings.findChildViewById(rootView, id);
      if (canvassListview == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast needs the layout's top view to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivitySingleCanvassBinding((LinearLayout) rootView, canvassListview, fab,
          binding_toolbar);
    }
    // getResourceName turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
