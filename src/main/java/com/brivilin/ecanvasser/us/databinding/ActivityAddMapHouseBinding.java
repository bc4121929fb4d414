/*
 * Binds the activity_add_map_house layout: a ConstraintLayout root plus eleven named descendants,
 * among them buttons, a progress bar, a toolbar, the map container and a location button. inflate
 * builds the tree and delegates to bind. bind looks up each id in a fixed order and either returns
 * a binding holding every view or throws. All fields are final and set once, so a binding reflects
 * the tree it was built from.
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

public final class ActivityAddMapHouseBinding implements ViewBinding {
  /**
   * The root cast from the inflated view; the other fields are views found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addHouseButton;

  @NonNull
  public final ConstraintLayout addHouseContainer;

  @NonNull
  public final ImageView addHouseIcon;

  @NonNull
  public final ProgressBar addressProgress;

  /**
   * border and mainToolbarBorder are typed as plain View, so any view class in the layout
   * satisfies them.
   */
  @NonNull
  public final View border;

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

  private ActivityAddMapHouseBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addHouseButton, @NonNull ConstraintLayout addHouseContainer,
      @NonNull ImageView addHouseIcon, @NonNull ProgressBar addressProgress, @NonNull View border,
      @NonNull TextView firstRow, @NonNull Toolbar mainToolbar, @NonNull View mainToolbarBorder,
      @NonNull ConstraintLayout mapContainer, @NonNull FloatingActionButton myLocationFab,
      @NonNull TextView secondRow) {
    this.rootView = rootView;
    this.addHouseButton = addHouseButton;
    this.addHouseContainer = addHouseContainer;
    this.addHouseIcon = addHouseIcon;
    this.addressProgress = addressProgress;
    this.border = border;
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
  public static ActivityAddMapHouseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddMapHouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, lends layout parameters. Attachment happens only through addView, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_add_map_house, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddMapHouseBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id set.
    int id;
    // Each lookup sets id before searching, so when a view is absent the break carries out exactly
    // that id, and the first missing id in this order is the one reported. For example, if both
    // border and first_row are absent, the search stops at border and the message names border.
    missingId: {
      id = R.id.add_house_button;
      Button addHouseButton = ViewBindings.findChildViewById(rootView, id);
      if (addHouseButton == null) {
        break missingId;
      }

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

      // id is assigned inside the argument here, which keeps it current just like the separate
      // assignments above.
      View border = ViewBindings.findChildViewById(rootView, id = R.id.border);
      if (border == null) {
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

      // The same inline assignment as for border, so a missing mainToolbarBorder is reported under
      // its own id.
      View mainToolbarBorder = ViewBindings.findChildViewById(rootView, id = R.id.mainToolbarBorder);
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

      // Reached only when all eleven lookups returned non-null; the root itself is cast, so a root
      // that is not a ConstraintLayout raises ClassCastException.
      return new ActivityAddMapHouseBinding((ConstraintLayout) rootView, addHouseButton,
          addHouseContainer, addHouseIcon, addressProgress, border, firstRow, mainToolbar,
          mainToolbarBorder, mapContainer, myLocationFab, secondRow);
    }
    // getResourceName turns the numeric id into its resource name for the message, for example a
    // text ending in add_house_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
