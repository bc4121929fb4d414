/*
 * Binds the views of an inflated layout rooted in a CoordinatorLayout and exposes its Toolbar and
 * the view with id mainToolbarBorder as final fields. Control flows from inflate to bind to the
 * private constructor. bind can also wrap a root that was inflated by other means.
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

public final class ActivityCampaignInfoBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View mainToolbarBorder;

  @NonNull
  public final Toolbar toolbar;

  private ActivityCampaignInfoBinding(@NonNull CoordinatorLayout rootView,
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
  public static ActivityCampaignInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCampaignInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_campaign_info, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCampaignInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before each lookup so that, after a break, it names the view that was not
      // found.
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

      return new ActivityCampaignInfoBinding((CoordinatorLayout) rootView, mainToolbarBorder,
          toolbar);
    }
    // Example: if mainToolbarBorder is found but toolbar is not, id still holds the toolbar id,
    // and the message ends with its full resource name in package:id/toolbar form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
