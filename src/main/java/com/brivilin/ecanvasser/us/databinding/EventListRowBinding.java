/*
 * Wraps one inflated event_list_row view tree in an object whose final fields hold the root
 * ConstraintLayout and eight child views found by id. Both inflate overloads inflate the layout
 * and pass the result to bind. bind looks up each child in a fixed order, and either builds the
 * instance or throws on the first id it cannot find. The fields never change after construction,
 * so a caller can keep the binding and reuse its view references without looking them up again.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

/**
 * A view binding class for the {@code event_list_row.xml} layout.
 */
public final class EventListRowBinding implements ViewBinding {
  /**
   * This is the same view that was passed to bind, and only getRoot exposes it.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout1;

  @NonNull
  public final android.widget.ImageView coverImage;

  @NonNull
  public final android.widget.TextView dates;

  @NonNull
  public final androidx.cardview.widget.CardView eventCard;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout iconLayout;

  @NonNull
  public final android.widget.TextView name;

  @NonNull
  public final android.widget.TextView rsvpstatus;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout secondLineLayout;

  private EventListRowBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @NonNull androidx.constraintlayout.widget.ConstraintLayout constraintLayout1,
      @NonNull android.widget.ImageView coverImage, @NonNull android.widget.TextView dates,
      @NonNull androidx.cardview.widget.CardView eventCard,
      @NonNull androidx.constraintlayout.widget.ConstraintLayout iconLayout,
      @NonNull android.widget.TextView name, @NonNull android.widget.TextView rsvpstatus,
      @NonNull androidx.constraintlayout.widget.ConstraintLayout secondLineLayout) {
    this.rootView = rootView;
    this.constraintLayout1 = constraintLayout1;
    this.coverImage = coverImage;
    this.dates = dates;
    this.eventCard = eventCard;
    this.iconLayout = iconLayout;
    this.name = name;
    this.rsvpstatus = rsvpstatus;
    this.secondLineLayout = secondLineLayout;
  }

  /**
   * Returns the view given to bind. A caller adds this view to a parent when inflate was called
   * without attaching.
   */
  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater does not resolve the root's layout_ attributes against any
   * parent, so the root's XML layout params are dropped.
   */
  @NonNull
  public static EventListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, because with true LayoutInflater would return the parent
    // instead of the new root, and bind would then search the wrong view. The parent is still
    // passed so that it supplies layout params, and the attaching is done by hand below.
    View root = inflater.inflate(R.layout.event_list_row, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventListRowBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. After a break it still names the view that was not
    // found, and the message below reports that name.
    int id;
    // A null lookup breaks out of this labeled block and skips the constructor. Checks run in
    // field order, so only the first absent view is reported: if both dates and name are absent,
    // id is R.id.dates when the break happens.
    missingId: {
      id = R.id.constraintLayout1;
      androidx.constraintlayout.widget.ConstraintLayout constraintLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout1 == null) {
        break missingId;
      }

      id = R.id.cover_image;
      android.widget.ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.dates;
      android.widget.TextView dates = ViewBindings.findChildViewById(rootView, id);
      if (dates == null) {
        break missingId;
      }

      id = R.id.eventCard;
      androidx.cardview.widget.CardView eventCard = ViewBindings.findChildViewById(rootView, id);
      if (eventCard == null) {
        break missingId;
      }

      id = R.id.iconLayout;
      androidx.constraintlayout.widget.ConstraintLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.name;
      android.widget.TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rsvpstatus;
      android.widget.TextView rsvpstatus = ViewBindings.findChildViewById(rootView, id);
      if (rsvpstatus == null) {
        break missingId;
      }

      id = R.id.second_line_layout;
      androidx.constraintlayout.widget.ConstraintLayout secondLineLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLineLayout == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, not the NullPointerException below.
      return new EventListRowBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
          constraintLayout1, coverImage, dates, eventCard, iconLayout, name, rsvpstatus,
          secondLineLayout);
    }
    // getResourceName turns the numeric id into its full resource name (package, type and entry),
    // so the exception names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
