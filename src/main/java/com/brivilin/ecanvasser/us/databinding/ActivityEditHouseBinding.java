/*
 * Binds the house editing form: eleven text fields (city, directions, floor, name, note, number,
 * precinct, state, street, unit, zip code), each with its own TextInputLayout. It also holds a
 * LinearLayout kept as frameLayout, plus a toolbar with its LinearLayout container and a border
 * view, all under a ConstraintLayout root. inflate builds the tree and passes its root to bind,
 * which runs twenty-six lookups in a fixed order, field then container for each entry. bind either
 * returns a binding with all twenty-six public fields set or throws, naming the first view it
 * could not find.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.brivilin.ecanvasser.us.R;

/**
 * Every field is final and set once by bind; each EditText and the TextInputLayout of matching
 * name are separate references, so either can be reached without walking the view tree.
 */
public final class ActivityEditHouseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout frameLayout;

  /**
   * Each of the eleven EditText fields pairs with the TextInputLayout that has the same name plus
   * Container, declared right after it.
   */
  @NonNull
  public final EditText houseCity;

  /**
   * Held apart from houseCity; the two are found by separate ids, and neither is reached through
   * the other.
   */
  @NonNull
  public final TextInputLayout houseCityContainer;

  @NonNull
  public final EditText houseDirections;

  @NonNull
  public final TextInputLayout houseDirectionsContainer;

  @NonNull
  public final EditText houseFloor;

  @NonNull
  public final TextInputLayout houseFloorContainer;

  @NonNull
  public final EditText houseName;

  @NonNull
  public final TextInputLayout houseNameContainer;

  @NonNull
  public final EditText houseNote;

  @NonNull
  public final TextInputLayout houseNoteContainer;

  @NonNull
  public final EditText houseNumber;

  @NonNull
  public final TextInputLayout houseNumberContainer;

  @NonNull
  public final EditText housePrecinct;

  @NonNull
  public final TextInputLayout housePrecinctContainer;

  @NonNull
  public final EditText houseState;

  @NonNull
  public final TextInputLayout houseStateContainer;

  @NonNull
  public final EditText houseStreet;

  @NonNull
  public final TextInputLayout houseStreetContainer;

  @NonNull
  public final EditText houseUnit;

  @NonNull
  public final TextInputLayout houseUnitContainer;

  @NonNull
  public final EditText houseZipCode;

  @NonNull
  public final TextInputLayout houseZipCodeContainer;

  @NonNull
  public final View mainToolbarBorder;

  @NonNull
  public final LinearLayout mainToolbarContainer;

  /**
   * This is the androidx.appcompat Toolbar, not android.widget.Toolbar, so the view under
   * R.id.toolbar must be of that class.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so only bind creates instances, passing views it has checked as non-null; the
   * twenty-seven parameters are assigned one to one below.
   */
  private ActivityEditHouseBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout frameLayout, @NonNull EditText houseCity,
      @NonNull TextInputLayout houseCityContainer, @NonNull EditText houseDirections,
      @NonNull TextInputLayout houseDirectionsContainer, @NonNull EditText houseFloor,
      @NonNull TextInputLayout houseFloorContainer, @NonNull EditText houseName,
      @NonNull TextInputLayout houseNameContainer, @NonNull EditText houseNote,
      @NonNull TextInputLayout houseNoteContainer, @NonNull EditText houseNumber,
      @NonNull TextInputLayout houseNumberContainer, @NonNull EditText housePrecinct,
      @NonNull TextInputLayout housePrecinctContainer, @NonNull EditText houseState,
      @NonNull TextInputLayout houseStateContainer, @NonNull EditText houseStreet,
      @NonNull TextInputLayout houseStreetContainer, @NonNull EditText houseUnit,
      @NonNull TextInputLayout houseUnitContainer, @NonNull EditText houseZipCode,
      @NonNull TextInputLayout houseZipCodeContainer, @NonNull View mainToolbarBorder,
      @NonNull LinearLayout mainToolbarContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.houseCity = houseCity;
    this.houseCityContainer = houseCityContainer;
    this.houseDirections = houseDirections;
    this.houseDirectionsContainer = houseDirectionsContainer;
    this.houseFloor = houseFloor;
    this.houseFloorContainer = houseFloorContainer;
    this.houseName = houseName;
    this.houseNameContainer = houseNameContainer;
    this.houseNote = houseNote;
    this.houseNoteContainer = houseNoteContainer;
    this.houseNumber = houseNumber;
    this.houseNumberContainer = houseNumberContainer;
    this.housePrecinct = housePrecinct;
    this.housePrecinctContainer = housePrecinctContainer;
    this.houseState = houseState;
    this.houseStateContainer = houseStateContainer;
    this.houseStreet = houseStreet;
    this.houseStreetContainer = houseStreetContainer;
    this.houseUnit = houseUnit;
    this.houseUnitContainer = houseUnitContainer;
    this.houseZipCode = houseZipCode;
    this.houseZipCodeContainer = houseZipCodeContainer;
    this.mainToolbarBorder = mainToolbarBorder;
    this.mainToolbarContainer = mainToolbarContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditHouseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditHouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root rather than parent,
    // which is what bind needs; attaching, when asked, happens below and requires a non-null
    // parent, since a null one fails at addView.
    View root = inflater.inflate(R.layout.activity_edit_house, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditHouseBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error
    int id;
    // A labeled block stands in for early returns: each failed null check breaks to the code after
    // it, so the return inside runs only when all twenty-six lookups succeed.
    missingId: {
      id = R.id.frameLayout;
      // ViewBindings.findChildViewById returns the view typed by the assignment, so a view of
      // another type under this id raises ClassCastException here rather than reaching the null
      // check.
      LinearLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // Each entry is looked up as the EditText first and its container second, so when both are
      // absent the error names the EditText.
      id = R.id.house_city;
      EditText houseCity = ViewBindings.findChildViewById(rootView, id);
      if (houseCity == null) {
        break missingId;
      }

      id = R.id.house_city_container;
      TextInputLayout houseCityContainer = ViewBindings.findChildViewById(rootView, id);
      if (houseCityContainer == null) {
        break missingId;
      }

      id = R.id.house_directions;
      EditText houseDirections = ViewBindings.findChildViewById(rootView, id);
      if (houseDirections == null) {
        break missingId;
      }

      id = R.id.house_directions_container;
      TextInputLayout houseDirectionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (houseDirectionsContainer == null) {
        break missingId;
      }

      id = R.id.house_floor;
      EditText houseFloor = ViewBindings.findChildViewById(rootView, id);
      if (houseFloor == null) {
        break missingId;
      }

      id = R.id.house_floor_container;
      TextInputLayout houseFloorContainer = ViewBindings.findChildViewById(rootView, id);
      if (houseFloorContainer == null) {
        break missingId;
      }

      id = R.id.house_name;
      EditText houseName = ViewBindings.findChildViewById(rootView, id);
      if (houseName == null) {
        break missingId;
      }

      id = R.id.house_name_container;
      TextInputLayout houseNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (houseNameContainer == null) {
        break missingId;
      }

      id = R.id.house_note;
      EditText houseNote = ViewBindings.findChildViewById(rootView, id);
      if (houseNote == null) {
        break missingId;
      }

      id = R.id.house_note_container;
      TextInputLayout houseNoteContainer = ViewBindings.findChildViewById(rootView, id);
      if (houseNoteContainer == null) {
        break missingId;
      }

      id = R.id.house_number;
      EditText houseNumber = ViewBindings.findChildViewById(rootView, id);
      if (houseNumber == null) {
        break missingId;
      }

      id = R.id.house_number_container;
      TextInputLayout houseNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (houseNumberContainer == null) {
        break missingId;
      }

      id = R.id.house_precinct;
      EditText housePrecinct = ViewBindings.findChildViewById(rootView, id);
      if (housePrecinct == null) {
        break missingId;
      }

      id = R.id.house_precinct_container;
      TextInputLayout housePrecinctContainer = ViewBindings.findChildViewById(rootView, id);
      if (housePrecinctContainer == null) {
        break missingId;
      }

      id = R.id.house_state;
      EditText houseState = ViewBindings.findChildViewById(rootView, id);
      if (houseState == null) {
        break missingId;
      }

      id = R.id.house_state_container;
      TextInputLayout houseStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (houseStateContainer == null) {
        break missingId;
      }

      id = R.id.house_street;
      EditText houseStreet = ViewBindings.findChildViewById(rootView, id);
      if (houseStreet == null) {
        break missingId;
      }

      id = R.id.house_street_container;
      TextInputLayout houseStreetContainer = ViewBindings.findChildViewById(rootView, id);
      if (houseStreetContainer == null) {
        break missingId;
      }

      id = R.id.house_unit;
      EditText houseUnit = ViewBindings.findChildViewById(rootView, id);
      if (houseUnit == null) {
        break missingId;
      }

      id = R.id.house_unit_container;
      TextInputLayout houseUnitContainer = ViewBindings.findChildViewById(rootView, id);
      if (houseUnitContainer == null) {
        break missingId;
      }

      id = R.id.house_zip_code;
      EditText houseZipCode = ViewBindings.findChildViewById(rootView, id);
      if (houseZipCode == null) {
        break missingId;
      }

      id = R.id.house_zip_code_container;
      TextInputLayout houseZipCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (houseZipCodeContainer == null) {
        break missingId;
      }

      // After the eleven pairs come the three toolbar views; by this point twenty-three lookups
      // have passed.
      id = R.id.mainToolbarBorder;
      View mainToolbarBorder = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarBorder == null) {
        break missingId;
      }

      id = R.id.mainToolbarContainer;
      // Here mainToolbarContainer is a LinearLayout, while ActivityEditAppointmentBinding holds an
      // AppBarLayout under the same field name, so code shared between the two screens cannot
      // assume one type.
      LinearLayout mainToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The arguments must follow the constructor's order exactly: most are EditText and
      // TextInputLayout in alternation, so a swapped pair would compile and bind the wrong views.
      return new ActivityEditHouseBinding((ConstraintLayout) rootView, frameLayout, houseCity,
          houseCityContainer, houseDirections, houseDirectionsContainer, houseFloor,
          houseFloorContainer, houseName, houseNameContainer, houseNote, houseNoteContainer,
          houseNumber, houseNumberContainer, housePrecinct, housePrecinctContainer, houseState,
          houseStateContainer, houseStreet, houseStreetContainer, houseUnit, houseUnitContainer,
          houseZipCode, houseZipCodeContainer, mainToolbarBorder, mainToolbarContainer, toolbar);
    }
    // id holds the last lookup tried; if the city EditText exists but its container does not, id
    // is R.id.house_city_container, and the message is "Missing required view with ID: " followed
    // by its full resource name in the package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is raised even though nothing was dereferenced, so callers handling a
    // missing-view failure must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
