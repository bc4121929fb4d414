/*
 * Binds the content_effort layout, a ConstraintLayout root holding an explanation TextView, a
 * ListView and a SwipeRefreshLayout, to typed fields. Both inflate methods feed the inflated root
 * to bind, and bind also serves roots inflated elsewhere. bind requires all three children and
 * reports the first one missing.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class ContentEffortBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView effortExplanation;

  @NonNull
  public final ListView listview;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  private ContentEffortBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView effortExplanation, @NonNull ListView listview,
      @NonNull SwipeRefreshLayout swipeToRefresh) {
    this.rootView = rootView;
    this.effortExplanation = effortExplanation;
    this.listview = listview;
    this.swipeToRefresh = swipeToRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentEffortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentEffortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does so below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.content_effort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentEffortBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order effort_explanation, listview, swipeToRefresh; with the first two
    // present and swipeToRefresh absent, the break leaves id at swipeToRefresh and the message
    // names it.
    missingId: {
      id = R.id.effort_explanation;
      TextView effortExplanation = ViewBindings.findChildViewById(rootView, id);
      if (effortExplanation == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ContentEffortBinding((ConstraintLayout) rootView, effortExplanation, listview,
          swipeToRefresh);
    }
    // getResourceName maps the id to its package:id/entry name, so in that case the message ends
    // in :id/swipeToRefresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
