/*
 * Wraps the newhousedialog_2_2 layout: a LinearLayout root with six EditTexts, a TextView, a
 * SwitchCompat and an inner LinearLayout. The inflate methods create the tree and call bind. bind
 * looks up all nine children by ID in a fixed order and passes them, with the root, to the private
 * constructor. Every field is assigned once from a lookup checked for null, so any binding that
 * exists holds all nine views. The first view not found ends bind with a NullPointerException.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class Newhousedialog22Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText createhCity;

  @NonNull
  public final EditText createhName;

  @NonNull
  public final EditText createhNumber;

  /**
   * A TextView, not an EditText, unlike the other createh fields.
   */
  @NonNull
  public final TextView createhSaveLocation;

  @NonNull
  public final EditText createhState;

  @NonNull
  public final EditText createhStreetAddress;

  @NonNull
  public final EditText createhUnit;

  @NonNull
  public final SwitchCompat hswitch;

  /**
   * The inner LinearLayout under save_location, separate from the root returned by getRoot.
   */
  @NonNull
  public final LinearLayout saveLocation;

  /**
   * Private, so instances come only from bind, which ensures every argument was found.
   */
  private Newhousedialog22Binding(@NonNull LinearLayout rootView, @NonNull EditText createhCity,
      @NonNull EditText createhName, @NonNull EditText createhNumber,
      @NonNull TextView createhSaveLocation, @NonNull EditText createhState,
      @NonNull EditText createhStreetAddress, @NonNull EditText createhUnit,
      @NonNull SwitchCompat hswitch, @NonNull LinearLayout saveLocation) {
    this.rootView = rootView;
    this.createhCity = createhCity;
    this.createhName = createhName;
    this.createhNumber = createhNumber;
    this.createhSaveLocation = createhSaveLocation;
    this.createhState = createhState;
    this.createhStreetAddress = createhStreetAddress;
    this.createhUnit = createhUnit;
    this.hswitch = hswitch;
    this.saveLocation = saveLocation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Newhousedialog22Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the root without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Newhousedialog22Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return this layout's LinearLayout root, which bind casts. A
    // non-null parent still shapes its layout parameters, and attachToParent true requires parent
    // to be non-null.
    View root = inflater.inflate(R.layout.newhousedialog_2_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Newhousedialog22Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID for the error message.
    int id;
    // Lookups run in the order city, name, number, save-location text, state, street address,
    // unit, switch, save-location layout; views after the first missing one are never looked up.
    missingId: {
      id = R.id.createh_city;
      EditText createhCity = ViewBindings.findChildViewById(rootView, id);
      if (createhCity == null) {
        break missingId;
      }

      id = R.id.createh_name;
      EditText createhName = ViewBindings.findChildViewById(rootView, id);
      if (createhName == null) {
        break missingId;
      }

      id = R.id.createh_number;
      EditText createhNumber = ViewBindings.findChildViewById(rootView, id);
      if (createhNumber == null) {
        break missingId;
      }

      id = R.id.createh_save_location;
      TextView createhSaveLocation = ViewBindings.findChildViewById(rootView, id);
      if (createhSaveLocation == null) {
        break missingId;
      }

      id = R.id.createh_state;
      EditText createhState = ViewBindings.findChildViewById(rootView, id);
      if (createhState == null) {
        break missingId;
      }

      id = R.id.createh_street_address;
      EditText createhStreetAddress = ViewBindings.findChildViewById(rootView, id);
      if (createhStreetAddress == null) {
        break missingId;
      }

      id = R.id.createh_unit;
      EditText createhUnit = ViewBindings.findChildViewById(rootView, id);
      if (createhUnit == null) {
        break missingId;
      }

      // Example: if only hswitch is missing, seven views are found and id is R.id.hswitch at the
      // break. save_location is then skipped, and the exception names hswitch.
      id = R.id.hswitch;
      SwitchCompat hswitch = ViewBindings.findChildViewById(rootView, id);
      if (hswitch == null) {
        break missingId;
      }

      id = R.id.save_location;
      LinearLayout saveLocation = ViewBindings.findChildViewById(rootView, id);
      if (saveLocation == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new Newhousedialog22Binding((LinearLayout) rootView, createhCity, createhName,
          createhNumber, createhSaveLocation, createhState, createhStreetAddress, createhUnit,
          hswitch, saveLocation);
    }
    // The name has the form package:id/entry, for example
    // com.brivilin.ecanvasser.us:id/createh_unit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
