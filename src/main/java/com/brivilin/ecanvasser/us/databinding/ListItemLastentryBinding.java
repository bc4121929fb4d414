/*
 * Binds a row layout rooted in a LinearLayout with two required TextViews, a summary and a title.
 * inflate builds the tree from the layout resource and always ends in bind. bind looks up both
 * children in a fixed order and only then builds the object, so a held instance never has a null
 * field.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class ListItemLastentryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listItemLastentrySummary;

  @NonNull
  public final TextView listItemLastentryTitle;

  private ListItemLastentryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView listItemLastentrySummary, @NonNull TextView listItemLastentryTitle) {
    this.rootView = rootView;
    this.listItemLastentrySummary = listItemLastentrySummary;
    this.listItemLastentryTitle = listItemLastentryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLastentryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root has no layout params from a parent and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLastentryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_lastentry, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLastentryBinding bind(@NonNull View rootView) {
    // A missing required child breaks out to the error below.
    int id;
    // The summary is checked first, so if both children are missing only the summary id is
    // reported.
    missingId: {
      id = R.id.list_item_lastentry_summary;
      TextView listItemLastentrySummary = ViewBindings.findChildViewById(rootView, id);
      if (listItemLastentrySummary == null) {
        break missingId;
      }

      // id is reassigned before each lookup so the shared error path names the right view: if the
      // summary is present and the title is absent, the message names the title.
      id = R.id.list_item_lastentry_title;
      TextView listItemLastentryTitle = ViewBindings.findChildViewById(rootView, id);
      if (listItemLastentryTitle == null) {
        break missingId;
      }

      return new ListItemLastentryBinding((LinearLayout) rootView, listItemLastentrySummary,
          listItemLastentryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
