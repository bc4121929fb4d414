/*
 * Binds the fragment_talking_points_old layout, built on a CoordinatorLayout with an app bar, a
 * collapsing toolbar and a heading image above the swipe-to-refresh talking-point list and its
 * empty-state text. inflate produces the tree, and bind gathers each required view into final
 * fields. If one is missing, bind throws a NullPointerException that names the first missing id.
 * The root coordinator is stored twice, as rootView and as mainContent, so both refer to one
 * object.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.brivilin.ecanvasser.us.R;

public final class FragmentTalkingPointsOldBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final View coverBottomBorder;

  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final TextView notalkingpoints;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final RecyclerView talkingPointRecyclerView;

  @NonNull
  public final ImageView talkingPointsHeading;

  @NonNull
  public final Toolbar toolbar;

  private FragmentTalkingPointsOldBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull View coverBottomBorder, @NonNull CoordinatorLayout mainContent,
      @NonNull TextView notalkingpoints, @NonNull SwipeRefreshLayout swipeToRefresh,
      @NonNull RecyclerView talkingPointRecyclerView, @NonNull ImageView talkingPointsHeading,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.collapsingToolbar = collapsingToolbar;
    this.coverBottomBorder = coverBottomBorder;
    this.mainContent = mainContent;
    this.notalkingpoints = notalkingpoints;
    this.swipeToRefresh = swipeToRefresh;
    this.talkingPointRecyclerView = talkingPointRecyclerView;
    this.talkingPointsHeading = talkingPointsHeading;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTalkingPointsOldBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation: no layout params come from a container and the root is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTalkingPointsOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false, so the root rather than the parent is returned and bind
    // can run on it; passing parent still gives the root its layout params. Attaching then happens
    // by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_talking_points_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTalkingPointsOldBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from appbar first to toolbar last. Every step assigns id before searching, so on
    // any null the break carries that id to the error below.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.coverBottomBorder;
      View coverBottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (coverBottomBorder == null) {
        break missingId;
      }

      // The coordinator root is reused as mainContent without a search; a root of another type
      // throws ClassCastException here.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.notalkingpoints;
      TextView notalkingpoints = ViewBindings.findChildViewById(rootView, id);
      if (notalkingpoints == null) {
        break missingId;
      }

      id = R.id.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.id.talking_point_recycler_view;
      RecyclerView talkingPointRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (talkingPointRecyclerView == null) {
        break missingId;
      }

      id = R.id.talking_points_heading;
      ImageView talkingPointsHeading = ViewBindings.findChildViewById(rootView, id);
      if (talkingPointsHeading == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all eight child lookups returned views. The root is cast again for the
      // first argument, so rootView and mainContent are the same instance.
      return new FragmentTalkingPointsOldBinding((CoordinatorLayout) rootView, appbar,
          collapsingToolbar, coverBottomBorder, mainContent, notalkingpoints, swipeToRefresh,
          talkingPointRecyclerView, talkingPointsHeading, toolbar);
    }
    // Resolves the failing numeric id to its package:id/name text, for example the app's
    // talking_points_heading id when that image is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
