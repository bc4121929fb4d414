/*
 * Holds typed references to the views of the activity_streets layout: a floating action button, a
 * progress bar, a frame container, a list and an included toolbar. inflate builds the tree from
 * the layout and hands its root to bind, and bind alone can wrap a tree that was inflated
 * elsewhere. bind checks five ids in a fixed order and either returns a fully filled binding or
 * throws, so no public field is ever null.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brivilin.ecanvasser.us.R;

public final class ActivityStreetsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ProgressBar loadingstreet;

  @NonNull
  public final FrameLayout streetContainer;

  @NonNull
  public final ListView streetsView;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityStreetsBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull ProgressBar loadingstreet,
      @NonNull FrameLayout streetContainer, @NonNull ListView streetsView,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.fab = fab;
    this.loadingstreet = loadingstreet;
    this.streetContainer = streetContainer;
    this.streetsView = streetsView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStreetsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root gets no layout parameters from a
    // parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStreetsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters here; when attachToParent is true it
    // must be non-null, or addView on the next line throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_streets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStreetsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The first lookup that returns null breaks out, with id still holding the id it searched for.
    // Example: if fab and loadingstreet are found but street_container is not, the error names
    // street_container and streets_view is never searched.
    missingId: {
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.loadingstreet;
      ProgressBar loadingstreet = ViewBindings.findChildViewById(rootView, id);
      if (loadingstreet == null) {
        break missingId;
      }

      id = R.id.street_container;
      FrameLayout streetContainer = ViewBindings.findChildViewById(rootView, id);
      if (streetContainer == null) {
        break missingId;
      }

      id = R.id.streets_view;
      ListView streetsView = ViewBindings.findChildViewById(rootView, id);
      if (streetsView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is found as a plain View and then wrapped in a binding of its own, which is
      // stored in the toolbar field.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityStreetsBinding((LinearLayout) rootView, fab, loadingstreet,
          streetContainer, streetsView, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
