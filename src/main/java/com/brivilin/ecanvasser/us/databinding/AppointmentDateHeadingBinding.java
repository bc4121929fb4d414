/*
 * Binds the appointment_date_heading layout: a ConstraintLayout root with a title TextView and two
 * border views. bind resolves tabs_bottom_border, tabs_top_border and title in that order, and
 * throws naming the first one missing. inflate creates the layout and defers to bind.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class AppointmentDateHeadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The borders are typed as plain View, so any view class with these ids is accepted and no cast
   * can fail on them.
   */
  @NonNull
  public final View tabsBottomBorder;

  @NonNull
  public final View tabsTopBorder;

  @NonNull
  public final TextView title;

  private AppointmentDateHeadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull View tabsBottomBorder, @NonNull View tabsTopBorder, @NonNull TextView title) {
    this.rootView = rootView;
    this.tabsBottomBorder = tabsBottomBorder;
    this.tabsTopBorder = tabsTopBorder;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppointmentDateHeadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppointmentDateHeadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and adds the view separately, so bind always sees the layout root; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.appointment_date_heading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppointmentDateHeadingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.tabs_bottom_border;
      View tabsBottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (tabsBottomBorder == null) {
        break missingId;
      }

      id = R.id.tabs_top_border;
      View tabsTopBorder = ViewBindings.findChildViewById(rootView, id);
      if (tabsTopBorder == null) {
        break missingId;
      }

      // Only title is cast on assignment; a view that is not a TextView under this id throws
      // ClassCastException.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new AppointmentDateHeadingBinding((ConstraintLayout) rootView, tabsBottomBorder,
          tabsTopBorder, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
