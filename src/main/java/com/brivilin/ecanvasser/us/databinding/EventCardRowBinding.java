/*
 * Holds the views of one event_card_row: the card, cover image, name, dates, RSVP status, and an
 * attendance area containing two nested small detail rows. bind looks up each view under the root
 * in a fixed order. For the two detail rows it delegates to EventDetailListItemSmallBinding.bind,
 * so their detail text and icon are reachable as nested holders. The first missing view ends the
 * lookup and raises an exception naming its ID.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class EventCardRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout attendance;

  @NonNull
  public final ConstraintLayout constraintLayout1;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView dates;

  @NonNull
  public final EventDetailListItemSmallBinding detailAttending;

  @NonNull
  public final EventDetailListItemSmallBinding detailInvited;

  @NonNull
  public final CardView eventCard;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView rsvpstatus;

  private EventCardRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout attendance, @NonNull ConstraintLayout constraintLayout1,
      @NonNull ImageView coverImage, @NonNull TextView dates,
      @NonNull EventDetailListItemSmallBinding detailAttending,
      @NonNull EventDetailListItemSmallBinding detailInvited, @NonNull CardView eventCard,
      @NonNull TextView name, @NonNull TextView rsvpstatus) {
    this.rootView = rootView;
    this.attendance = attendance;
    this.constraintLayout1 = constraintLayout1;
    this.coverImage = coverImage;
    this.dates = dates;
    this.detailAttending = detailAttending;
    this.detailInvited = detailInvited;
    this.eventCard = eventCard;
    this.name = name;
    this.rsvpstatus = rsvpstatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventCardRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventCardRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.event_card_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventCardRowBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, and each null result jumps past the return to the throw
    // with id still set to the ID that failed. So if cover_image is absent, the message ends in
    // id/cover_image even when later views are also missing.
    missingId: {
      id = R.id.attendance;
      LinearLayout attendance = ViewBindings.findChildViewById(rootView, id);
      if (attendance == null) {
        break missingId;
      }

      id = R.id.constraintLayout1;
      ConstraintLayout constraintLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout1 == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.dates;
      TextView dates = ViewBindings.findChildViewById(rootView, id);
      if (dates == null) {
        break missingId;
      }

      id = R.id.detailAttending;
      // Fetched as a plain View because it is handed straight to the nested bind, which casts it
      // to ConstraintLayout and checks for its own detail and icon children.
      View detailAttending = ViewBindings.findChildViewById(rootView, id);
      if (detailAttending == null) {
        break missingId;
      }
      // A failure inside this nested bind throws with the nested ID, such as id/detail, and
      // happens before detailInvited is even looked up.
      EventDetailListItemSmallBinding binding_detailAttending = EventDetailListItemSmallBinding.bind(detailAttending);

      id = R.id.detailInvited;
      View detailInvited = ViewBindings.findChildViewById(rootView, id);
      if (detailInvited == null) {
        break missingId;
      }
      // The same nested binding is used for the invited row. Both rows share the child IDs detail
      // and icon, but each is resolved only within its own include root, so they do not collide.
      EventDetailListItemSmallBinding binding_detailInvited = EventDetailListItemSmallBinding.bind(detailInvited);

      id = R.id.eventCard;
      CardView eventCard = ViewBindings.findChildViewById(rootView, id);
      if (eventCard == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rsvpstatus;
      TextView rsvpstatus = ViewBindings.findChildViewById(rootView, id);
      if (rsvpstatus == null) {
        break missingId;
      }

      // The root itself is not looked up; it must be a ConstraintLayout or this cast throws.
      return new EventCardRowBinding((ConstraintLayout) rootView, attendance, constraintLayout1,
          coverImage, dates, binding_detailAttending, binding_detailInvited, eventCard, name,
          rsvpstatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
