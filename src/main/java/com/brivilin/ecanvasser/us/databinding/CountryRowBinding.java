/*
 * Binds one instance of the country_row layout, a ConstraintLayout holding the countryName and
 * countryPrefix TextViews, so each inflated row is filled through fields instead of id lookups.
 * inflate loads and may attach the row, and bind checks both children, throwing a
 * NullPointerException that names the first one missing.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class CountryRowBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final TextView countryName;

  @NonNull
  public final TextView countryPrefix;

  private CountryRowBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @NonNull TextView countryName, @NonNull TextView countryPrefix) {
    this.rootView = rootView;
    this.countryName = countryName;
    this.countryPrefix = countryPrefix;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Each call creates a fresh tree and binding. parent must be non-null when attachToParent is
   * true, because addView is called on it.
   */
  @NonNull
  public static CountryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.country_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryRowBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // There are only two lookups: if country_name is missing, country_prefix is never checked and
    // the exception names country_name.
    missingId: {
      id = R.id.country_name;
      TextView countryName = ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      id = R.id.country_prefix;
      TextView countryPrefix = ViewBindings.findChildViewById(rootView, id);
      if (countryPrefix == null) {
        break missingId;
      }

      // This cast is the only check that the root is a ConstraintLayout, and it throws
      // ClassCastException otherwise.
      return new CountryRowBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
          countryName, countryPrefix);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
