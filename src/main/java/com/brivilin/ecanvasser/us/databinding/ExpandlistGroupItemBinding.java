/*
 * Binds expandlist_group_item, a LinearLayout root holding one TextView found by the tvGroup id.
 * inflate inflates the layout, attaches it to the parent only if asked, and then calls bind. bind
 * returns the binding or throws a NullPointerException naming tvGroup.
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
 * A view binding class for the {@code expandlist_group_item.xml} layout.
 */
public final class ExpandlistGroupItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvGroup;

  private ExpandlistGroupItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvGroup) {
    this.rootView = rootView;
    this.tvGroup = tvGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandlistGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpandlistGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the new root and not the parent. Attaching, when
    // requested, happens through addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.expandlist_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpandlistGroupItemBinding bind(@NonNull View rootView) {
    int id;
    // If the lookup returns null, control leaves this block with id still set to R.id.tvGroup, and
    // that id is reported after the block.
    missingId: {
      id = R.id.tvGroup;
      TextView tvGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvGroup == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type fails with ClassCastException.
      return new ExpandlistGroupItemBinding((LinearLayout) rootView, tvGroup);
    }
    // getResourceName gives the full package:type/entry name for the id used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
