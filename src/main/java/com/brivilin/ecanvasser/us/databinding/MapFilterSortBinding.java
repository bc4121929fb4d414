/*
 * Wraps the map_filter_sort layout: a ScrollView root containing a Spinner and a LinearLayout.
 * Inflating goes through bind, which looks up the spinner first and the container second and
 * returns a binding only when both are present. The first missing view aborts with a
 * NullPointerException carrying its resource name.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class MapFilterSortBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Spinner assignedSpinner;

  @NonNull
  public final LinearLayout container;

  private MapFilterSortBinding(@NonNull ScrollView rootView, @NonNull Spinner assignedSpinner,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.assignedSpinner = assignedSpinner;
    this.container = container;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MapFilterSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapFilterSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the ScrollView root that bind needs, while a given parent still
    // supplies the layout parameters; with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.map_filter_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapFilterSortBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID for the error message.
    int id;
    missingId: {
      id = R.id.assigned_spinner;
      Spinner assignedSpinner = ViewBindings.findChildViewById(rootView, id);
      if (assignedSpinner == null) {
        break missingId;
      }

      // Reached only when the spinner was found, so a missing container reports R.id.container in
      // the message.
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ScrollView.
      return new MapFilterSortBinding((ScrollView) rootView, assignedSpinner, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
