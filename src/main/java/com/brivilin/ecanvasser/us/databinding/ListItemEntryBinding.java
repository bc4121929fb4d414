/*
 * Gives typed access to the list_item_entry layout, a LinearLayout root with a title and a summary
 * TextView; both inflate overloads inflate it and pass the root to bind, which finds the two views
 * by ID and throws when either is absent.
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

public final class ListItemEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listItemEntrySummary;

  @NonNull
  public final TextView listItemEntryTitle;

  private ListItemEntryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView listItemEntrySummary, @NonNull TextView listItemEntryTitle) {
    this.rootView = rootView;
    this.listItemEntrySummary = listItemEntrySummary;
    this.listItemEntryTitle = listItemEntryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against the parent without attaching so the root gets its layout params and is
   * returned directly; a true attachToParent needs a non-null parent.
   */
  @NonNull
  public static ListItemEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Summary is looked up before title, so with both absent the message names
   * list_item_entry_summary; a root that is not a LinearLayout fails the cast after both lookups.
   */
  @NonNull
  public static ListItemEntryBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      id = R.id.list_item_entry_summary;
      TextView listItemEntrySummary = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntrySummary == null) {
        break missingId;
      }

      id = R.id.list_item_entry_title;
      TextView listItemEntryTitle = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryTitle == null) {
        break missingId;
      }

      return new ListItemEntryBinding((LinearLayout) rootView, listItemEntrySummary,
          listItemEntryTitle);
    }
    // id still holds the ID whose lookup returned null, and its full resource name goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
