/*
 * Holds the controls of the street_filter_sort layout under a LinearLayout root: four CheckBoxes
 * for canvassed, revisit, uninterested and unvisited, and two Spinners for sort order and street
 * size. bind resolves them one by one in a fixed order and builds the binding only when all six
 * are found, so every public field is non-null. The first missing view stops the search, and its
 * ID is reported in the exception.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class StreetFilterSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox canvassedCheck;

  @NonNull
  public final CheckBox revisitCheck;

  @NonNull
  public final Spinner sortSpinner;

  @NonNull
  public final Spinner streetSizeSpinner;

  @NonNull
  public final CheckBox uninterestedCheck;

  @NonNull
  public final CheckBox unvisitedCheck;

  private StreetFilterSortBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox canvassedCheck, @NonNull CheckBox revisitCheck,
      @NonNull Spinner sortSpinner, @NonNull Spinner streetSizeSpinner,
      @NonNull CheckBox uninterestedCheck, @NonNull CheckBox unvisitedCheck) {
    this.rootView = rootView;
    this.canvassedCheck = canvassedCheck;
    this.revisitCheck = revisitCheck;
    this.sortSpinner = sortSpinner;
    this.streetSizeSpinner = streetSizeSpinner;
    this.uninterestedCheck = uninterestedCheck;
    this.unvisitedCheck = unvisitedCheck;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StreetFilterSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StreetFilterSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and attaching by hand keeps root as the layout's own view while still
    // taking the parent's layout params.
    View root = inflater.inflate(R.layout.street_filter_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StreetFilterSortBinding bind(@NonNull View rootView) {
    // id holds the first view that could not be found
    int id;
    // Each lookup sets id before searching, and break leaves the labelled block with that id still
    // set, so one shared error path below can name whichever view was missing.
    missingId: {
      id = R.id.canvassed_check;
      // Order matters only for the error: if revisit_check and sort_spinner are both absent, the
      // message names revisit_check.
      CheckBox canvassedCheck = ViewBindings.findChildViewById(rootView, id);
      if (canvassedCheck == null) {
        break missingId;
      }

      id = R.id.revisit_check;
      CheckBox revisitCheck = ViewBindings.findChildViewById(rootView, id);
      if (revisitCheck == null) {
        break missingId;
      }

      id = R.id.sort_spinner;
      Spinner sortSpinner = ViewBindings.findChildViewById(rootView, id);
      if (sortSpinner == null) {
        break missingId;
      }

      id = R.id.street_size_spinner;
      Spinner streetSizeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (streetSizeSpinner == null) {
        break missingId;
      }

      id = R.id.uninterested_check;
      CheckBox uninterestedCheck = ViewBindings.findChildViewById(rootView, id);
      if (uninterestedCheck == null) {
        break missingId;
      }

      id = R.id.unvisited_check;
      CheckBox unvisitedCheck = ViewBindings.findChildViewById(rootView, id);
      if (unvisitedCheck == null) {
        break missingId;
      }

      // Only reached when all six lookups succeeded; the root cast requires a LinearLayout top
      // view.
      return new StreetFilterSortBinding((LinearLayout) rootView, canvassedCheck, revisitCheck,
          sortSpinner, streetSizeSpinner, uninterestedCheck, unvisitedCheck);
    }
    // getResourceName turns the int ID into its package:type/name form, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
