/*
 * Holds typed references into an inflated layout whose root is a CoordinatorLayout: a Toolbar and
 * a view named mainToolbarBorder. Both inflate overloads inflate the layout and pass its root to
 * bind. bind finds each required child by id and calls the private constructor only when every
 * lookup succeeds, so the public fields are never null. getRoot returns that root for the caller
 * to display.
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

public final class ActivityCampaignBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View mainToolbarBorder;

  @NonNull
  public final Toolbar toolbar;

  private ActivityCampaignBinding(@NonNull CoordinatorLayout rootView,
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
  public static ActivityCampaignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCampaignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the inflater return the layout's own root rather
    // than parent, which bind needs. The parent is still passed so its layout params are applied,
    // and attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.activity_campaign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCampaignBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      return new ActivityCampaignBinding((CoordinatorLayout) rootView, mainToolbarBorder, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
