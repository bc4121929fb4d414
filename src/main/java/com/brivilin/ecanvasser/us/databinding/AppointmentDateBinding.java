/*
 * Binds the appointment_date layout, a ConstraintLayout root with a CardView, an ImageView, a
 * second ConstraintLayout and three TextViews. inflate produces the view tree, and bind resolves
 * the six children by id in a fixed order. A binding exists only when all six are present;
 * otherwise a NullPointerException names the first missing id. Fields are final references set
 * once by the private constructor.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class AppointmentDateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardview;

  @NonNull
  public final ImageView houseButtonIcon;

  /**
   * Typed as ConstraintLayout like the root but a separate descendant found by id; getRoot, not
   * this field, returns the root.
   */
  @NonNull
  public final ConstraintLayout iconLayout;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  private AppointmentDateBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardview,
      @NonNull ImageView houseButtonIcon, @NonNull ConstraintLayout iconLayout,
      @NonNull TextView status, @NonNull TextView summary, @NonNull TextView title) {
    this.rootView = rootView;
    this.cardview = cardview;
    this.houseButtonIcon = houseButtonIcon;
    this.iconLayout = iconLayout;
    this.status = status;
    this.summary = summary;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppointmentDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppointmentDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout parameters here; it receives the view only through
    // the explicit addView below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.appointment_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppointmentDateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Order is cardview, houseButtonIcon, iconLayout, status, summary, title; if summary and title
    // both lack views, summary is reported.
    missingId: {
      id = R.id.cardview;
      // Assigning the generic lookup to CardView casts it, so a different view class under this id
      // throws ClassCastException instead of the missing-view exception.
      CardView cardview = ViewBindings.findChildViewById(rootView, id);
      if (cardview == null) {
        break missingId;
      }

      id = R.id.houseButtonIcon;
      ImageView houseButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (houseButtonIcon == null) {
        break missingId;
      }

      id = R.id.iconLayout;
      ConstraintLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new AppointmentDateBinding((ConstraintLayout) rootView, cardview, houseButtonIcon,
          iconLayout, status, summary, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
