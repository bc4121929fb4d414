/*
 * Wraps an inflated layout rooted in a CoordinatorLayout and keeps final references to its Toolbar
 * and its mainToolbarBorder view. Either inflate overload inflates and then delegates to bind.
 * bind checks both children by id before it builds the object, so a constructed instance always
 * holds both.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class ActivityCampaignOldBinding implements ViewBinding {
  /**
   * Kept private so callers reach the root only through getRoot, which returns it typed as a
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View mainToolbarBorder;

  @NonNull
  public final Toolbar toolbar;

  private ActivityCampaignOldBinding(@NonNull CoordinatorLayout rootView,
      @NonNull View mainToolbarBorder, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.mainToolbarBorder = mainToolbarBorder;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCampaignOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCampaignOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_campaign_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCampaignOldBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, so when both views are missing only the first,
      // mainToolbarBorder, is reported.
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

      // The cast throws a ClassCastException if the layout's root is not a CoordinatorLayout, even
      // when both children were found.
      return new ActivityCampaignOldBinding((CoordinatorLayout) rootView, mainToolbarBorder,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
