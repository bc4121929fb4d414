/*
 * Binds the appointment editing layout, whose seven entries (contact, date, description, house,
 * name, status, time) each arrive as a nested PreferenceBinding beside a FrameLayout of matching
 * name. It also holds a cover image, its bottom border, an AppBarLayout and a toolbar. inflate
 * builds the view tree and passes its root to bind, which makes eighteen lookups in a fixed order
 * and wraps each entry view as soon as it is found. bind then either returns a binding with every
 * field set or throws, naming the first missing view. The ConstraintLayout root is also exposed as
 * main.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.brivilin.ecanvasser.us.R;

/**
 * Every public field is final and filled once by bind, so a binding keeps the same views for its
 * whole life; the views inside an entry are reached through its PreferenceBinding rather than
 * through a View field.
 */
public final class ActivityEditAppointmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a nested binding built from the view under R.id.contact, not the view itself; the same
   * holds for date, description, house, name, status and time.
   */
  @NonNull
  public final PreferenceBinding contact;

  @NonNull
  public final FrameLayout contactContainer;

  @NonNull
  public final View coverBottomBorder;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final PreferenceBinding date;

  @NonNull
  public final FrameLayout dateContainer;

  @NonNull
  public final PreferenceBinding description;

  @NonNull
  public final FrameLayout descriptionContainer;

  @NonNull
  public final PreferenceBinding house;

  @NonNull
  public final FrameLayout houseContainer;

  /**
   * This is the same object as rootView, typed as ConstraintLayout, because bind casts the root
   * rather than looking it up.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final AppBarLayout mainToolbarContainer;

  @NonNull
  public final PreferenceBinding name;

  @NonNull
  public final FrameLayout nameContainer;

  @NonNull
  public final PreferenceBinding status;

  @NonNull
  public final FrameLayout statusContainer;

  @NonNull
  public final PreferenceBinding time;

  @NonNull
  public final FrameLayout timeContainer;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances only come from bind, which passes in views it has already found.
   */
  private ActivityEditAppointmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull PreferenceBinding contact, @NonNull FrameLayout contactContainer,
      @NonNull View coverBottomBorder, @NonNull ImageView coverImage,
      @NonNull PreferenceBinding date, @NonNull FrameLayout dateContainer,
      @NonNull PreferenceBinding description, @NonNull FrameLayout descriptionContainer,
      @NonNull PreferenceBinding house, @NonNull FrameLayout houseContainer,
      @NonNull ConstraintLayout main, @NonNull AppBarLayout mainToolbarContainer,
      @NonNull PreferenceBinding name, @NonNull FrameLayout nameContainer,
      @NonNull PreferenceBinding status, @NonNull FrameLayout statusContainer,
      @NonNull PreferenceBinding time, @NonNull FrameLayout timeContainer,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contact = contact;
    this.contactContainer = contactContainer;
    this.coverBottomBorder = coverBottomBorder;
    this.coverImage = coverImage;
    this.date = date;
    this.dateContainer = dateContainer;
    this.description = description;
    this.descriptionContainer = descriptionContainer;
    this.house = house;
    this.houseContainer = houseContainer;
    this.main = main;
    this.mainToolbarContainer = mainToolbarContainer;
    this.name = name;
    this.nameContainer = nameContainer;
    this.status = status;
    this.statusContainer = statusContainer;
    this.time = time;
    this.timeContainer = timeContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root comes back unattached and the caller must place it in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root, which bind needs, rather than
    // parent; when attaching is asked for, it is done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_edit_appointment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditAppointmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error
    int id;
    // Each failed lookup breaks out of this block to the throw after it, so the return inside is
    // reached only after all eighteen views are found.
    missingId: {
      id = R.id.contact;
      View contact = ViewBindings.findChildViewById(rootView, id);
      if (contact == null) {
        break missingId;
      }
      // Only the found View is checked for null; PreferenceBinding.bind then turns it into the
      // nested binding that the contact field holds.
      PreferenceBinding binding_contact = PreferenceBinding.bind(contact);

      id = R.id.contact_container;
      FrameLayout contactContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactContainer == null) {
        break missingId;
      }

      id = R.id.coverBottomBorder;
      View coverBottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (coverBottomBorder == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.date;
      View date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }
      PreferenceBinding binding_date = PreferenceBinding.bind(date);

      id = R.id.date_container;
      FrameLayout dateContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateContainer == null) {
        break missingId;
      }

      id = R.id.description;
      View description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }
      PreferenceBinding binding_description = PreferenceBinding.bind(description);

      id = R.id.description_container;
      FrameLayout descriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (descriptionContainer == null) {
        break missingId;
      }

      id = R.id.house;
      View house = ViewBindings.findChildViewById(rootView, id);
      if (house == null) {
        break missingId;
      }
      PreferenceBinding binding_house = PreferenceBinding.bind(house);

      id = R.id.house_container;
      FrameLayout houseContainer = ViewBindings.findChildViewById(rootView, id);
      if (houseContainer == null) {
        break missingId;
      }

      // main needs no lookup because it is the root itself, cast here; a root that is not a
      // ConstraintLayout fails with ClassCastException at this line, before the later lookups run.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.mainToolbarContainer;
      AppBarLayout mainToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarContainer == null) {
        break missingId;
      }

      id = R.id.name;
      View name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }
      PreferenceBinding binding_name = PreferenceBinding.bind(name);

      id = R.id.name_container;
      FrameLayout nameContainer = ViewBindings.findChildViewById(rootView, id);
      if (nameContainer == null) {
        break missingId;
      }

      id = R.id.status;
      View status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }
      PreferenceBinding binding_status = PreferenceBinding.bind(status);

      id = R.id.status_container;
      FrameLayout statusContainer = ViewBindings.findChildViewById(rootView, id);
      if (statusContainer == null) {
        break missingId;
      }

      id = R.id.time;
      View time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }
      PreferenceBinding binding_time = PreferenceBinding.bind(time);

      id = R.id.time_container;
      FrameLayout timeContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list exactly, since many
      // neighbours share a type and a swap would still compile.
      return new ActivityEditAppointmentBinding((ConstraintLayout) rootView, binding_contact,
          contactContainer, coverBottomBorder, coverImage, binding_date, dateContainer,
          binding_description, descriptionContainer, binding_house, houseContainer,
          main, mainToolbarContainer, binding_name, nameContainer, binding_status,
          statusContainer, binding_time, timeContainer, toolbar);
    }
    // id names the lookup that broke out; if every view through the status container is found but
    // time is not, id is R.id.time and the message reads "Missing required view with ID: "
    // followed by that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
