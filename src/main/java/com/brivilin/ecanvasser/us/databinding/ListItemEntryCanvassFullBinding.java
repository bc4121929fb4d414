/*
 * Gives typed access to the list_item_entry_canvass_full layout, a RelativeLayout root holding one
 * CheckedTextView; inflate inflates the layout and bind finds that view by ID, throwing if it is
 * absent.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class ListItemEntryCanvassFullBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckedTextView listItemEntryTitleCanvass;

  private ListItemEntryCanvassFullBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckedTextView listItemEntryTitleCanvass) {
    this.rootView = rootView;
    this.listItemEntryTitleCanvass = listItemEntryTitleCanvass;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemEntryCanvassFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated with the parent for layout params but attached only by the addView below;
   * true requires a non-null parent.
   */
  @NonNull
  public static ListItemEntryCanvassFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_entry_canvass_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEntryCanvassFullBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // Shares its ID with the title in ListItemEntryCanvassBinding, but here the found view is
      // assigned as a CheckedTextView, so a plain TextView under this ID throws
      // ClassCastException.
      id = R.id.list_item_entry_title_canvass;
      CheckedTextView listItemEntryTitleCanvass = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryTitleCanvass == null) {
        break missingId;
      }

      return new ListItemEntryCanvassFullBinding((RelativeLayout) rootView,
          listItemEntryTitleCanvass);
    }
    // Reached only when the lookup returned null; the message ends with the full resource name of
    // list_item_entry_title_canvass.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
