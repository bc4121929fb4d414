/*
 * Gives typed access to the house_list_row_edit layout: a LinearLayout root with the address text,
 * the person name text and an edit image. Inflation reads the layout resource and passes the root
 * to bind. bind looks up the three children in order and stops at the first missing one, throwing
 * NullPointerException with that view's resource name. Instances exist only through bind, so every
 * field refers to a view that was present.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class HouseListRowEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView houseListRowAddress;

  @NonNull
  public final TextView personName;

  @NonNull
  public final ImageView streetRowImageEdit;

  private HouseListRowEditBinding(@NonNull LinearLayout rootView,
      @NonNull TextView houseListRowAddress, @NonNull TextView personName,
      @NonNull ImageView streetRowImageEdit) {
    this.rootView = rootView;
    this.houseListRowAddress = houseListRowAddress;
    this.personName = personName;
    this.streetRowImageEdit = streetRowImageEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HouseListRowEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HouseListRowEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attaching is done separately, so bind receives the
    // LinearLayout root and not the parent.
    View root = inflater.inflate(R.layout.house_list_row_edit, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HouseListRowEditBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.house_list_row_address;
      TextView houseListRowAddress = ViewBindings.findChildViewById(rootView, id);
      if (houseListRowAddress == null) {
        break missingId;
      }

      id = R.id.person_name;
      TextView personName = ViewBindings.findChildViewById(rootView, id);
      if (personName == null) {
        break missingId;
      }

      id = R.id.street_row_image_edit;
      ImageView streetRowImageEdit = ViewBindings.findChildViewById(rootView, id);
      if (streetRowImageEdit == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new HouseListRowEditBinding((LinearLayout) rootView, houseListRowAddress, personName,
          streetRowImageEdit);
    }
    // id is the lookup that failed. For example, a missing edit image reports
    // street_row_image_edit, since the two text views were found first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
