/*
 * Binds the addhouseoccupanttitle layout, a LinearLayout root with a single ImageView,
 * addnewperson. inflate builds the layout and passes its root to bind. bind succeeds only if a
 * descendant with that id exists and otherwise throws, naming it.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class AddhouseoccupanttitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addnewperson;

  private AddhouseoccupanttitleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addnewperson) {
    this.rootView = rootView;
    this.addnewperson = addnewperson;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddhouseoccupanttitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddhouseoccupanttitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent; the view is added after inflating, so bind
    // still receives the layout root.
    View root = inflater.inflate(R.layout.addhouseoccupanttitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddhouseoccupanttitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.addnewperson;
      ImageView addnewperson = ViewBindings.findChildViewById(rootView, id);
      if (addnewperson == null) {
        break missingId;
      }

      // With only one child checked, the id reported by the throw below can only be addnewperson;
      // the root must be a LinearLayout for this cast to succeed.
      return new AddhouseoccupanttitleBinding((LinearLayout) rootView, addnewperson);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
