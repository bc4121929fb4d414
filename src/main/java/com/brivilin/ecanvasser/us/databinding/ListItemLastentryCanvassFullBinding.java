/*
 * Binds a row layout whose LinearLayout root holds one required CheckedTextView. Either inflate it
 * from the layout resource or pass an existing view to bind. bind finds the child and builds the
 * object, or throws with the child's resource name when it is absent.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class ListItemLastentryCanvassFullBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A CheckedTextView, so besides its text it keeps a checked state that callers can read or set
   * through this field.
   */
  @NonNull
  public final CheckedTextView listItemEntryTitleCanvass;

  private ListItemLastentryCanvassFullBinding(@NonNull LinearLayout rootView,
      @NonNull CheckedTextView listItemEntryTitleCanvass) {
    this.rootView = rootView;
    this.listItemEntryTitleCanvass = listItemEntryTitleCanvass;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLastentryCanvassFullBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLastentryCanvassFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the optional addView below does it, so the view is
    // added at most once.
    View root = inflater.inflate(R.layout.list_item_lastentry_canvass_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLastentryCanvassFullBinding bind(@NonNull View rootView) {
    // A missing required child breaks out to the error below.
    int id;
    missingId: {
      id = R.id.list_item_entry_title_canvass;
      // The lookup is typed by the local variable. A child with this id but of another class would
      // throw ClassCastException here, not reach the null check.
      CheckedTextView listItemEntryTitleCanvass = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryTitleCanvass == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new ListItemLastentryCanvassFullBinding((LinearLayout) rootView,
          listItemEntryTitleCanvass);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
