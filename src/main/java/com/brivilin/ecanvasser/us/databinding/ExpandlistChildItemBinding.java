/*
 * Binds expandlist_child_item, a LinearLayout root holding one TextView found by the tvChild id.
 * inflate inflates the layout without attaching, adds it to the parent if asked, and passes it to
 * bind. bind throws a NullPointerException naming the id if that TextView is absent.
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

/**
 * A view binding class for the {@code expandlist_child_item.xml} layout.
 */
public final class ExpandlistChildItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvChild;

  private ExpandlistChildItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvChild) {
    this.rootView = rootView;
    this.tvChild = tvChild;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandlistChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandlistChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false keeps the return value the new root while still letting parent
    // supply layout params; addView below does the attaching.
    View root = inflater.inflate(R.layout.expandlist_child_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpandlistChildItemBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block so the code after it can report the absent id. With a
    // single child, that id can only be tvChild.
    missingId: {
      id = R.id.tvChild;
      TextView tvChild = ViewBindings.findChildViewById(rootView, id);
      if (tvChild == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws ClassCastException.
      return new ExpandlistChildItemBinding((LinearLayout) rootView, tvChild);
    }
    // The id is turned into its resource name so that the message names the view rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
