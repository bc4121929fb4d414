/*
 * Gives typed access to the house_filter_sort layout: a ScrollView root with a LinearLayout
 * container and a sort Spinner. Inflating reads the layout resource and hands its root to bind.
 * bind looks up both children by id, checking container first, and throws NullPointerException
 * naming the first one that is absent.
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

public final class HouseFilterSortBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Spinner sortSpinner;

  private HouseFilterSortBinding(@NonNull ScrollView rootView, @NonNull LinearLayout container,
      @NonNull Spinner sortSpinner) {
    this.rootView = rootView;
    this.container = container;
    this.sortSpinner = sortSpinner;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static HouseFilterSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HouseFilterSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attachment happens by hand below, so bind gets
    // the ScrollView itself.
    View root = inflater.inflate(R.layout.house_filter_sort, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HouseFilterSortBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.sort_spinner;
      Spinner sortSpinner = ViewBindings.findChildViewById(rootView, id);
      if (sortSpinner == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root handed to bind is not a ScrollView.
      return new HouseFilterSortBinding((ScrollView) rootView, container, sortSpinner);
    }
    // Turns the failed id into its resource name for the message. For example, a missing spinner
    // reports sort_spinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
