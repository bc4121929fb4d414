/*
 * Binds a one-line row layout whose LinearLayout root holds a single required TextView. Callers
 * inflate it from the layout resource or bind an existing view. Either way, bind finds the text
 * child before it builds the object, so the field is never null on a built instance.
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

public final class ListItemSingleLineCanvassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the row's only bound text view; the row has no separate title view.
   */
  @NonNull
  public final TextView listItemLastentrySummaryCanvass;

  private ListItemSingleLineCanvassBinding(@NonNull LinearLayout rootView,
      @NonNull TextView listItemLastentrySummaryCanvass) {
    this.rootView = rootView;
    this.listItemLastentrySummaryCanvass = listItemLastentrySummaryCanvass;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSingleLineCanvassBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no layout params from a parent; the caller must add it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSingleLineCanvassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the optional addView below is the only attachment.
    View root = inflater.inflate(R.layout.list_item_single_line_canvass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSingleLineCanvassBinding bind(@NonNull View rootView) {
    // A missing required child breaks out to the error below.
    int id;
    missingId: {
      id = R.id.list_item_lastentry_summary_canvass;
      // The lookup reads the summary id; if it is absent, the block is left with id still holding
      // it for the message.
      TextView listItemLastentrySummaryCanvass = ViewBindings.findChildViewById(rootView, id);
      if (listItemLastentrySummaryCanvass == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ListItemSingleLineCanvassBinding((LinearLayout) rootView,
          listItemLastentrySummaryCanvass);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
