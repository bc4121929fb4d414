/*
 * Finds the list, toolbar and border views of the country prefix layout and holds them with its
 * CoordinatorLayout root. Both inflate methods build the view tree and hand its root to bind. bind
 * checks each view in turn and either returns a full binding or throws, naming the first view it
 * could not find.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class ActivityCountryPrefixBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView countriesList;

  @NonNull
  public final View mainToolbarBorder;

  @NonNull
  public final Toolbar toolbar;

  private ActivityCountryPrefixBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView countriesList, @NonNull View mainToolbarBorder,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.countriesList = countriesList;
    this.mainToolbarBorder = mainToolbarBorder;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCountryPrefixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCountryPrefixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters, with attach off, so the inflater returns the
    // layout's own root; attaching is done by hand below, and a true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.activity_country_prefix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCountryPrefixBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error
    int id;
    // Any failed lookup breaks out to the throw below, so only a run that finds all three views
    // reaches the return.
    missingId: {
      id = R.id.countries_list;
      RecyclerView countriesList = ViewBindings.findChildViewById(rootView, id);
      if (countriesList == null) {
        break missingId;
      }

      id = R.id.mainToolbarBorder;
      View mainToolbarBorder = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarBorder == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityCountryPrefixBinding((CoordinatorLayout) rootView, countriesList,
          mainToolbarBorder, toolbar);
    }
    // id still holds the failed lookup; if the list and border are found but not the toolbar, the
    // message names the toolbar's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
