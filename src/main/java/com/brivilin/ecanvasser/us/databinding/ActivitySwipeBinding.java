/*
 * Holds typed references to the activity_swipe layout: a SwipePlaceHolderView from the
 * placeholderview library and an included toolbar, under a ConstraintLayout root. inflate builds
 * the tree and delegates to bind. bind looks up swipeView and then toolbar, and either returns a
 * complete binding or throws naming the first missing id.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.brivilin.ecanvasser.us.R;

public final class ActivitySwipeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwipePlaceHolderView swipeView;

  /**
   * Exposes the included toolbar through its own binding, built from the included layout's root
   * view.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ActivitySwipeBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwipePlaceHolderView swipeView, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.swipeView = swipeView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySwipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySwipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately means parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_swipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySwipeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // If swipeView is missing, id still holds R.id.swipeView at the break and the toolbar is never
    // searched.
    missingId: {
      id = R.id.swipeView;
      SwipePlaceHolderView swipeView = ViewBindings.findChildViewById(rootView, id);
      if (swipeView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast requires the inflated layout's top view to be a ConstraintLayout.
      return new ActivitySwipeBinding((ConstraintLayout) rootView, swipeView, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
