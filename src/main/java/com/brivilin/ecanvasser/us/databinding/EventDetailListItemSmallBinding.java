/*
 * Binds the event_detail_list_item_small row, a ConstraintLayout holding a detail TextView and an
 * icon. Besides standalone inflation, its bind is called by EventCardRowBinding for the
 * detailAttending and detailInvited includes, so failures here surface while binding a card row.
 * bind requires both children and throws naming the first missing ID.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class EventDetailListItemSmallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView detail;

  @NonNull
  public final ImageView icon;

  private EventDetailListItemSmallBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView detail, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.detail = detail;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventDetailListItemSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventDetailListItemSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters to the inflater; attaching happens through addView and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.event_detail_list_item_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventDetailListItemSmallBinding bind(@NonNull View rootView) {
    int id;
    // Lookups search only beneath the given root. So when this is called for an included row, the
    // detail and icon found belong to that row and not to a sibling include with the same IDs.
    missingId: {
      id = R.id.detail;
      TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; an include whose root is another type fails this
      // cast.
      return new EventDetailListItemSmallBinding((ConstraintLayout) rootView, detail, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
