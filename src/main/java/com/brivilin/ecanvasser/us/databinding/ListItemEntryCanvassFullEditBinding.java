/*
 * Gives typed access to the list_item_entry_canvass_full_edit layout, a LinearLayout root with an
 * ImageView and a title TextView. Both inflate overloads inflate it and pass the root to bind,
 * which finds the two views by ID and returns a binding only when both are present.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class ListItemEntryCanvassFullEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView listItemEntryEditCanvass;

  @NonNull
  public final TextView listItemEntryTitleCanvass;

  private ListItemEntryCanvassFullEditBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView listItemEntryEditCanvass, @NonNull TextView listItemEntryTitleCanvass) {
    this.rootView = rootView;
    this.listItemEntryEditCanvass = listItemEntryEditCanvass;
    this.listItemEntryTitleCanvass = listItemEntryTitleCanvass;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemEntryCanvassFullEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with the parent so the root gets layout params, then attaches it through addView only
   * when asked; a true attachToParent needs a non-null parent.
   */
  @NonNull
  public static ListItemEntryCanvassFullEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_entry_canvass_full_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEntryCanvassFullEditBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // The image is looked up first, so if both views are missing the message names
      // list_item_entry_edit_canvass.
      id = R.id.list_item_entry_edit_canvass;
      ImageView listItemEntryEditCanvass = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryEditCanvass == null) {
        break missingId;
      }

      // Same ID as the CheckedTextView title in ListItemEntryCanvassFullBinding, but read here as
      // a TextView, which a CheckedTextView also satisfies.
      id = R.id.list_item_entry_title_canvass;
      TextView listItemEntryTitleCanvass = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryTitleCanvass == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast only after both lookups succeed.
      return new ListItemEntryCanvassFullEditBinding((LinearLayout) rootView,
          listItemEntryEditCanvass, listItemEntryTitleCanvass);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
