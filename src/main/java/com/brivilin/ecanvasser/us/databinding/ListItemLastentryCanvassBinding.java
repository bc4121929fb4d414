/*
 * Binds a row layout whose LinearLayout root holds a plain View and two TextViews, a summary and a
 * title. inflate builds the tree from the layout resource and passes it to bind. bind finds each
 * child in turn and builds the object only when all three exist. Otherwise it throws with the name
 * of the first one that is missing.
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

public final class ListItemLastentryCanvassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so callers get the base View methods on it and nothing more specific
   * without a cast.
   */
  @NonNull
  public final View borderView;

  @NonNull
  public final TextView listItemLastentrySummaryCanvass;

  @NonNull
  public final TextView listItemLastentryTitleCanvass;

  private ListItemLastentryCanvassBinding(@NonNull LinearLayout rootView,
      @NonNull View borderView, @NonNull TextView listItemLastentrySummaryCanvass,
      @NonNull TextView listItemLastentryTitleCanvass) {
    this.rootView = rootView;
    this.borderView = borderView;
    this.listItemLastentrySummaryCanvass = listItemLastentrySummaryCanvass;
    this.listItemLastentryTitleCanvass = listItemLastentryTitleCanvass;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLastentryCanvassBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params; the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLastentryCanvassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so the root is never attached twice; the attachToParent check below
    // does the single addView.
    View root = inflater.inflate(R.layout.list_item_lastentry_canvass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLastentryCanvassBinding bind(@NonNull View rootView) {
    // A missing required child breaks out to the error below.
    int id;
    // Lookups run border, then summary, then title. The first absent one ends the block and is
    // named in the exception, and later ones are not checked.
    missingId: {
      id = R.id.border_view;
      View borderView = ViewBindings.findChildViewById(rootView, id);
      if (borderView == null) {
        break missingId;
      }

      id = R.id.list_item_lastentry_summary_canvass;
      TextView listItemLastentrySummaryCanvass = ViewBindings.findChildViewById(rootView, id);
      if (listItemLastentrySummaryCanvass == null) {
        break missingId;
      }

      id = R.id.list_item_lastentry_title_canvass;
      TextView listItemLastentryTitleCanvass = ViewBindings.findChildViewById(rootView, id);
      if (listItemLastentryTitleCanvass == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException for any other root type.
      return new ListItemLastentryCanvassBinding((LinearLayout) rootView, borderView,
          listItemLastentrySummaryCanvass, listItemLastentryTitleCanvass);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
