/*
 * Binds a row layout rooted in a RelativeLayout with two required TextViews, a street and its
 * numbers. inflate builds the tree from the layout resource and passes it to bind. bind finds the
 * street view, then the numbers view, and builds the object only when both exist. Otherwise it
 * throws a NullPointerException with the missing id's resource name.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class ListRowBinding implements ViewBinding {
  /**
   * The root is a RelativeLayout, unlike the LinearLayout roots, so getRoot returns that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView street;

  @NonNull
  public final TextView streetNumbers;

  private ListRowBinding(@NonNull RelativeLayout rootView, @NonNull TextView street,
      @NonNull TextView streetNumbers) {
    this.rootView = rootView;
    this.street = street;
    this.streetNumbers = streetNumbers;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the check below adds the root at most once.
    View root = inflater.inflate(R.layout.list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListRowBinding bind(@NonNull View rootView) {
    // A missing required child breaks out to the error below.
    int id;
    missingId: {
      // The street view is looked up first; a row missing both children reports only the street
      // id.
      id = R.id.street;
      TextView street = ViewBindings.findChildViewById(rootView, id);
      if (street == null) {
        break missingId;
      }

      id = R.id.street_numbers;
      TextView streetNumbers = ViewBindings.findChildViewById(rootView, id);
      if (streetNumbers == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root and throws ClassCastException for any other type.
      return new ListRowBinding((RelativeLayout) rootView, street, streetNumbers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
