/*
 * Holds typed references to the views of activity_filter. Both inflate overloads end in bind. bind
 * looks up each required view by id in a fixed order and builds the binding only when all are
 * found. The first missing view stops the lookup with a NullPointerException that names it. The
 * root must be a CoordinatorLayout, because bind casts it.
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

/**
 * Views of activity_filter: the toolbar and the included content_filter, exposed as its own
 * binding under filter.
 */
public final class ActivityFilterBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ContentFilterBinding filter;

  @NonNull
  public final Toolbar toolbar;

  private ActivityFilterBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ContentFilterBinding filter, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.filter = filter;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and added afterwards, so bind receives the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_filter, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.filter;
      View filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }
      // The include is bound as its own layout, from the view found here.
      ContentFilterBinding binding_filter = ContentFilterBinding.bind(filter);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CoordinatorLayout.
      return new ActivityFilterBinding((CoordinatorLayout) rootView, binding_filter, toolbar);
    }
    // id still holds the last id tried, which is the missing one. For example, a layout without
    // R.id.toolbar reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
