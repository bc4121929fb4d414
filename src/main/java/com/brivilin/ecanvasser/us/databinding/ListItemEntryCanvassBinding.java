/*
 * Gives typed access to the list_item_entry_canvass layout, a LinearLayout root with a title and a
 * summary TextView whose IDs carry a canvass suffix. The inflate overloads inflate that layout and
 * pass the root to bind, which finds both views by ID and returns a binding only when both exist.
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

public final class ListItemEntryCanvassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listItemEntrySummaryCanvass;

  @NonNull
  public final TextView listItemEntryTitleCanvass;

  private ListItemEntryCanvassBinding(@NonNull LinearLayout rootView,
      @NonNull TextView listItemEntrySummaryCanvass, @NonNull TextView listItemEntryTitleCanvass) {
    this.rootView = rootView;
    this.listItemEntrySummaryCanvass = listItemEntrySummaryCanvass;
    this.listItemEntryTitleCanvass = listItemEntryTitleCanvass;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemEntryCanvassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with the parent only for layout params and attaches by addView afterwards, so the
   * returned binding always wraps the inflated root; true needs a non-null parent.
   */
  @NonNull
  public static ListItemEntryCanvassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_entry_canvass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEntryCanvassBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // Searched first, so if both views are missing the exception names the summary ID; a view of
      // another class under this ID throws ClassCastException on assignment.
      id = R.id.list_item_entry_summary_canvass;
      TextView listItemEntrySummaryCanvass = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntrySummaryCanvass == null) {
        break missingId;
      }

      id = R.id.list_item_entry_title_canvass;
      TextView listItemEntryTitleCanvass = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryTitleCanvass == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after both lookups pass.
      return new ListItemEntryCanvassBinding((LinearLayout) rootView, listItemEntrySummaryCanvass,
          listItemEntryTitleCanvass);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
