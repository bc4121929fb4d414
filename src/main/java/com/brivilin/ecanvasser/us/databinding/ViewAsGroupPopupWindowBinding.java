/*
 * Binds a popup layout with a ConstraintLayout root holding three ConstraintLayout entries,
 * houses, people and view_as, each paired with an ImageView icon. inflate creates the tree and
 * hands it to bind, which looks up the six children in pairs, entry before its icon, and either
 * returns a binding holding all six or throws a NullPointerException naming the first absent id.
 * The binding keeps only these final references, and getRoot() returns the popup's root.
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

public final class ViewAsGroupPopupWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout houses;

  @NonNull
  public final ImageView housesIcon;

  @NonNull
  public final ConstraintLayout people;

  @NonNull
  public final ImageView peopleIcon;

  @NonNull
  public final ConstraintLayout viewAs;

  @NonNull
  public final ImageView viewAsIcon;

  /**
   * Only bind calls this, after all six lookups returned non-null views.
   */
  private ViewAsGroupPopupWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout houses, @NonNull ImageView housesIcon,
      @NonNull ConstraintLayout people, @NonNull ImageView peopleIcon,
      @NonNull ConstraintLayout viewAs, @NonNull ImageView viewAsIcon) {
    this.rootView = rootView;
    this.houses = houses;
    this.housesIcon = housesIcon;
    this.people = people;
    this.peopleIcon = peopleIcon;
    this.viewAs = viewAs;
    this.viewAsIcon = viewAsIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAsGroupPopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAsGroupPopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the popup's own root; when attachToParent
    // is true the root is added to parent afterwards, which then must not be null.
    View root = inflater.inflate(R.layout.view_as_group_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAsGroupPopupWindowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The pairs are checked in the order houses, people, view_as, each entry before its icon; a
      // layout lacking both houses_icon and view_as would report houses_icon.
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

      return new ViewAsGroupPopupWindowBinding((ConstraintLayout) rootView, houses, housesIcon,
          people, peopleIcon, viewAs, viewAsIcon);
    }
    // getResourceName turns the recorded integer id into the package-qualified name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
