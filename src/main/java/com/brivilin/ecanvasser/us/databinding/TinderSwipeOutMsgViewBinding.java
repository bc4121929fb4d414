/*
 * Wraps an inflated layout whose root is a ConstraintLayout and exposes its one required child, a
 * FloatingActionButton, as a final field. Both inflate methods end in bind, which looks up the
 * child and fails fast if it is absent.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brivilin.ecanvasser.us.R;

public final class TinderSwipeOutMsgViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton fabDown;

  /**
   * Private, so instances come only from bind, which has already checked that fabDown exists.
   */
  private TinderSwipeOutMsgViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton fabDown) {
    this.rootView = rootView;
    this.fabDown = fabDown;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TinderSwipeOutMsgViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TinderSwipeOutMsgViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters;
    // attaching is done by addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.tinder_swipe_out_msg_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TinderSwipeOutMsgViewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup stores its id and breaks out of this labeled block, while success returns
    // from inside it, so the code after the block runs only for a missing view.
    missingId: {
      FloatingActionButton fabDown = ViewBindings.findChildViewById(rootView, R.id.fab_down);
      if (fabDown == null) {
        id = R.id.fab_down;
        break missingId;
      }

      return new TinderSwipeOutMsgViewBinding((ConstraintLayout) rootView, fabDown);
    }
    // The message reads, for example, "Missing required view with ID:
    // com.brivilin.ecanvasser.us:id/fab_down".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
