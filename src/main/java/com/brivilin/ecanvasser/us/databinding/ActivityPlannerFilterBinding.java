/*
 * Gives typed access to the views of R.layout.activity_planner_filter. inflate builds the view
 * tree and passes its root to bind, which finds the filter, toolbar border, toolbar container and
 * toolbar by id. bind wraps the filter view in its own ContentFilterBinding and hands everything
 * to the private constructor. The first view that is not found ends bind with a
 * NullPointerException naming its id, so a built binding has no null fields.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.brivilin.ecanvasser.us.R;

public final class ActivityPlannerFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ContentFilterBinding filter;

  /**
   * This is the same object as the root view; bind takes it by cast rather than by lookup.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final View mainToolbarBorder;

  @NonNull
  public final AppBarLayout mainToolbarContainer;

  @NonNull
  public final Toolbar toolbar;

  private ActivityPlannerFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ContentFilterBinding filter, @NonNull ConstraintLayout main,
      @NonNull View mainToolbarBorder, @NonNull AppBarLayout mainToolbarContainer,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.filter = filter;
    this.main = main;
    this.mainToolbarBorder = mainToolbarBorder;
    this.mainToolbarContainer = mainToolbarContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlannerFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlannerFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root, which bind needs,
    // while parent still supplies layout params. When attachToParent is true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.activity_planner_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlannerFilterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      View filter;
      id = R.id.filter;
      filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }
      // The nested binding is built as soon as the filter view is found, before the remaining
      // lookups run.
      ContentFilterBinding binding_filter = ContentFilterBinding.bind(filter);

      // Child lookup only searches descendants, so the root is taken by cast. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.mainToolbarBorder;
      View mainToolbarBorder = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarBorder == null) {
        break missingId;
      }

      id = R.id.mainToolbarContainer;
      AppBarLayout mainToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityPlannerFilterBinding((ConstraintLayout) rootView, binding_filter, main,
          mainToolbarBorder, mainToolbarContainer, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
