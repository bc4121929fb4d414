/*
 * Wraps the fragment_talking_points layout so a fragment reaches its map container, empty-state
 * text, list and toolbar through typed final fields. Both inflate overloads build the tree and
 * pass its root to bind. bind looks up each required child once and throws, naming the first one
 * absent. getRoot returns that same root to serve as the fragment's view.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class FragmentTalkingPointsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout mapContainer;

  @NonNull
  public final TextView notalkingpoints;

  @NonNull
  public final RecyclerView talkingPointRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  private FragmentTalkingPointsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout mapContainer, @NonNull TextView notalkingpoints,
      @NonNull RecyclerView talkingPointRecyclerView, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.mapContainer = mapContainer;
    this.notalkingpoints = notalkingpoints;
    this.talkingPointRecyclerView = talkingPointRecyclerView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTalkingPointsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTalkingPointsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind runs before any attach, while still passing parent so the root's
    // layout params come from it. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_talking_points, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTalkingPointsBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id holding exactly the view that was
    // absent. Checks run in field order and stop at the first gap.
    missingId: {
      id = R.id.map_container;
      LinearLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.notalkingpoints;
      TextView notalkingpoints = ViewBindings.findChildViewById(rootView, id);
      if (notalkingpoints == null) {
        break missingId;
      }

      id = R.id.talking_point_recycler_view;
      RecyclerView talkingPointRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (talkingPointRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type fails this cast with
      // ClassCastException instead of the missing-ID error.
      return new FragmentTalkingPointsBinding((ConstraintLayout) rootView, mapContainer,
          notalkingpoints, talkingPointRecyclerView, toolbar, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
