/*
 * Binds a popup layout with a ConstraintLayout root holding six ConstraintLayout entries, groups,
 * houses, map, people, streets and view_as, each paired with an ImageView icon. inflate creates
 * the tree and passes it to bind, which looks up all twelve children in that order, entry before
 * icon, and builds the binding only when every lookup succeeds. On the first missing id it leaves
 * the labeled block and throws a NullPointerException carrying that id's resource name. The fields
 * are final and set once, so the binding keeps the views it was bound to for its whole life.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class ViewAsPopupWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout groups;

  @NonNull
  public final ImageView groupsIcon;

  @NonNull
  public final ConstraintLayout houses;

  @NonNull
  public final ImageView housesIcon;

  @NonNull
  public final ConstraintLayout map;

  @NonNull
  public final ImageView mapIcon;

  @NonNull
  public final ConstraintLayout people;

  @NonNull
  public final ImageView peopleIcon;

  @NonNull
  public final ConstraintLayout streets;

  @NonNull
  public final ImageView streetsIcon;

  @NonNull
  public final ConstraintLayout viewAs;

  @NonNull
  public final ImageView viewAsIcon;

  /**
   * Private, so every instance comes from bind with all twelve views already checked for null.
   */
  private ViewAsPopupWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout groups, @NonNull ImageView groupsIcon,
      @NonNull ConstraintLayout houses, @NonNull ImageView housesIcon,
      @NonNull ConstraintLayout map, @NonNull ImageView mapIcon,
      @NonNull ConstraintLayout people, @NonNull ImageView peopleIcon,
      @NonNull ConstraintLayout streets, @NonNull ImageView streetsIcon,
      @NonNull ConstraintLayout viewAs, @NonNull ImageView viewAsIcon) {
    this.rootView = rootView;
    this.groups = groups;
    this.groupsIcon = groupsIcon;
    this.houses = houses;
    this.housesIcon = housesIcon;
    this.map = map;
    this.mapIcon = mapIcon;
    this.people = people;
    this.peopleIcon = peopleIcon;
    this.streets = streets;
    this.streetsIcon = streetsIcon;
    this.viewAs = viewAs;
    this.viewAsIcon = viewAsIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAsPopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAsPopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so root is the popup's own root view; parent, when
    // given, only supplies layout parameters until addView attaches it below.
    View root = inflater.inflate(R.layout.view_as_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAsPopupWindowBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block holds every lookup; a failed check stores its id and breaks out, skipping
    // the remaining lookups and the constructor, so only one missing view is reported per call.
    missingId: {
      // Order matters for the error message: with both map_icon and streets missing, map_icon is
      // checked first and is the one named.
      ConstraintLayout groups = ViewBindings.findChildViewById(rootView, R.id.groups);
      if (groups == null) {
        id = R.id.groups;
        break missingId;
      }

      ImageView groupsIcon = ViewBindings.findChildViewById(rootView, R.id.groups_icon);
      if (groupsIcon == null) {
        id = R.id.groups_icon;
        break missingId;
      }

      ConstraintLayout houses = ViewBindings.findChildViewById(rootView, R.id.houses);
      if (houses == null) {
        id = R.id.houses;
        break missingId;
      }

      ImageView housesIcon = ViewBindings.findChildViewById(rootView, R.id.houses_icon);
      if (housesIcon == null) {
        id = R.id.houses_icon;
        break missingId;
      }

      ConstraintLayout map = ViewBindings.findChildViewById(rootView, R.id.map);
      if (map == null) {
        id = R.id.map;
        break missingId;
      }

      ImageView mapIcon = ViewBindings.findChildViewById(rootView, R.id.map_icon);
      if (mapIcon == null) {
        id = R.id.map_icon;
        break missingId;
      }

      ConstraintLayout people = ViewBindings.findChildViewById(rootView, R.id.people);
      if (people == null) {
        id = R.id.people;
        break missingId;
      }

      ImageView peopleIcon = ViewBindings.findChildViewById(rootView, R.id.people_icon);
      if (peopleIcon == null) {
        id = R.id.people_icon;
        break missingId;
      }

      ConstraintLayout streets = ViewBindings.findChildViewById(rootView, R.id.streets);
      if (streets == null) {
        id = R.id.streets;
        break missingId;
      }

      ImageView streetsIcon = ViewBindings.findChildViewById(rootView, R.id.streets_icon);
      if (streetsIcon == null) {
        id = R.id.streets_icon;
        break missingId;
      }

      ConstraintLayout viewAs = ViewBindings.findChildViewById(rootView, R.id.view_as);
      if (viewAs == null) {
        id = R.id.view_as;
        break missingId;
      }

      ImageView viewAsIcon = ViewBindings.findChildViewById(rootView, R.id.view_as_icon);
      if (viewAsIcon == null) {
        id = R.id.view_as_icon;
        break missingId;
      }

      // Reached only after all twelve lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ViewAsPopupWindowBinding((ConstraintLayout) rootView, groups, groupsIcon, houses,
          housesIcon, map, mapIcon, people, peopleIcon, streets, streetsIcon, viewAs, viewAsIcon);
    }
    // Only the error path reaches here: id holds the first missing id, and its resource name is
    // appended to the fixed prefix of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
