/*
 * Gives typed access to the views of the layout_talking_points_new layout, whose root is a
 * CoordinatorLayout holding an app bar, a collapsing toolbar, a toolbar, a heading image, a border
 * view, a RecyclerView and a text view. Both inflate overloads inflate that layout and pass the
 * root to bind, which finds each child by ID and builds a binding only when all seven are present.
 * The fields are final, so one binding always points at the views it was built from.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.brivilin.ecanvasser.us.R;

public final class LayoutTalkingPointsNewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final View border;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * Same object as the root returned by getRoot; bind takes it from the root by a cast instead of
   * an ID lookup.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final TextView noTalkingPoints;

  @NonNull
  public final RecyclerView talkingPointRecyclerView;

  @NonNull
  public final ImageView talkingPointsHeading;

  @NonNull
  public final Toolbar toolbar;

  private LayoutTalkingPointsNewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull View border,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull CoordinatorLayout mainContent,
      @NonNull TextView noTalkingPoints, @NonNull RecyclerView talkingPointRecyclerView,
      @NonNull ImageView talkingPointsHeading, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.border = border;
    this.collapsingToolbar = collapsingToolbar;
    this.mainContent = mainContent;
    this.noTalkingPoints = noTalkingPoints;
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
  public static LayoutTalkingPointsNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with the parent but without attaching, so the root gets layout params from the parent
   * while inflate returns the root itself; addView then attaches it. Passing true requires a
   * non-null parent.
   */
  @NonNull
  public static LayoutTalkingPointsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_talking_points_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTalkingPointsNewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // Each lookup searches the root's descendants and yields null when none has the ID; the
      // break then leaves id holding that ID for the message below.
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.border;
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout fails here with ClassCastException rather than with
      // the missing-view message.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.no_talking_points;
      TextView noTalkingPoints = ViewBindings.findChildViewById(rootView, id);
      if (noTalkingPoints == null) {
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

      return new LayoutTalkingPointsNewBinding((CoordinatorLayout) rootView, appbar, border,
          collapsingToolbar, mainContent, noTalkingPoints, talkingPointRecyclerView,
          talkingPointsHeading, toolbar);
    }
    // Example: if appbar is found but border is not, id is R.id.border here, so the message ends
    // with that ID's resource name, of the form package:id/border.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
