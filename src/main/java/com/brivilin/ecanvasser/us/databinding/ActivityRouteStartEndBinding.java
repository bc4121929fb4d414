/*
 * Holds typed references to the views of the activity_route_start_end layout, so callers avoid
 * repeated id lookups. Either inflate overload builds the layout and hands its root to bind; a
 * caller may also pass an existing root to bind directly. bind finds eleven child views by id in a
 * fixed order and stores them, with the root, in an immutable instance. If any view is missing,
 * binding stops with an exception that names that view's resource id, so an instance never has
 * empty fields.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brivilin.ecanvasser.us.R;

public final class ActivityRouteStartEndBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout addHouseContainer;

  @NonNull
  public final ImageView addHouseIcon;

  @NonNull
  public final ProgressBar addressProgress;

  @NonNull
  public final View border;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView firstRow;

  @NonNull
  public final Toolbar mainToolbar;

  @NonNull
  public final View mainToolbarBorder;

  @NonNull
  public final ConstraintLayout mapContainer;

  @NonNull
  public final FloatingActionButton myLocationFab;

  @NonNull
  public final TextView secondRow;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so each field is
   * non-null for the life of the instance.
   */
  private ActivityRouteStartEndBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout addHouseContainer, @NonNull ImageView addHouseIcon,
      @NonNull ProgressBar addressProgress, @NonNull View border, @NonNull Button confirmButton,
      @NonNull TextView firstRow, @NonNull Toolbar mainToolbar, @NonNull View mainToolbarBorder,
      @NonNull ConstraintLayout mapContainer, @NonNull FloatingActionButton myLocationFab,
      @NonNull TextView secondRow) {
    this.rootView = rootView;
    this.addHouseContainer = addHouseContainer;
    this.addHouseIcon = addHouseIcon;
    this.addressProgress = addressProgress;
    this.border = border;
    this.confirmButton = confirmButton;
    this.firstRow = firstRow;
    this.mainToolbar = mainToolbar;
    this.mainToolbarBorder = mainToolbarBorder;
    this.mapContainer = mapContainer;
    this.myLocationFab = myLocationFab;
    this.secondRow = secondRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRouteStartEndBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRouteStartEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here because LayoutInflater would otherwise return the parent rather
    // than the layout's own root. When attaching is wanted, the root is added below instead.
    // Passing the parent still lets it supply layout params.
    View root = inflater.inflate(R.layout.activity_route_start_end, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a tree that is already inflated, whether it came from inflate or from elsewhere.
   */
  @NonNull
  public static ActivityRouteStartEndBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Labeled block. A failed lookup breaks out with id still holding the id that was not found.
    // Lookups run in field order, so only the first missing view is reported: if map_container and
    // second_row are both absent, id is R.id.map_container at the break.
    missingId: {
      id = R.id.add_house_container;
      ConstraintLayout addHouseContainer = ViewBindings.findChildViewById(rootView, id);
      if (addHouseContainer == null) {
        break missingId;
      }

      id = R.id.add_house_icon;
      ImageView addHouseIcon = ViewBindings.findChildViewById(rootView, id);
      if (addHouseIcon == null) {
        break missingId;
      }

      id = R.id.address_progress;
      ProgressBar addressProgress = ViewBindings.findChildViewById(rootView, id);
      if (addressProgress == null) {
        break missingId;
      }

      id = R.id.border;
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.first_row;
      TextView firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.mainToolbar;
      Toolbar mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }

      id = R.id.mainToolbarBorder;
      View mainToolbarBorder = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarBorder == null) {
        break missingId;
      }

      id = R.id.map_container;
      ConstraintLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.my_location_fab;
      FloatingActionButton myLocationFab = ViewBindings.findChildViewById(rootView, id);
      if (myLocationFab == null) {
        break missingId;
      }

      id = R.id.second_row;
      TextView secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      // The cast requires the passed root to be a ConstraintLayout. Otherwise a ClassCastException
      // is thrown even when all the child views were found.
      return new ActivityRouteStartEndBinding((ConstraintLayout) rootView, addHouseContainer,
          addHouseIcon, addressProgress, border, confirmButton, firstRow, mainToolbar,
          mainToolbarBorder, mapContainer, myLocationFab, secondRow);
    }
    // Reached only through a break. getResourceName gives the full package, type and entry name
    // for the message, and throws its own exception if the id is not in the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding fails at once with a message naming the missing id, instead of returning an instance
    // with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
