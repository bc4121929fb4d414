/*
 * Binds the activity_voter_query layout: a LinearLayout root holding a section text, a priority
 * RadioGroup with its heading and four AppCompatRadioButton choices, and an EditText for the
 * query. inflate builds the layout and forwards its root to bind, and bind fetches the eight
 * children in order. A binding is returned only when all eight are found; otherwise a
 * NullPointerException names the first missing one.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class ActivityVoterQueryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listItemSectionText;

  /**
   * The group and its four buttons are bound as separate fields, and each button is found by
   * searching the whole root rather than the group, so bind does not check that the buttons sit
   * inside it.
   */
  @NonNull
  public final RadioGroup priority;

  @NonNull
  public final TextView priorityHeading;

  @NonNull
  public final AppCompatRadioButton priorityHigh;

  @NonNull
  public final AppCompatRadioButton priorityLow;

  @NonNull
  public final AppCompatRadioButton priorityMedium;

  @NonNull
  public final AppCompatRadioButton priorityNone;

  @NonNull
  public final EditText voterqueryEdittext;

  private ActivityVoterQueryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView listItemSectionText, @NonNull RadioGroup priority,
      @NonNull TextView priorityHeading, @NonNull AppCompatRadioButton priorityHigh,
      @NonNull AppCompatRadioButton priorityLow, @NonNull AppCompatRadioButton priorityMedium,
      @NonNull AppCompatRadioButton priorityNone, @NonNull EditText voterqueryEdittext) {
    this.rootView = rootView;
    this.listItemSectionText = listItemSectionText;
    this.priority = priority;
    this.priorityHeading = priorityHeading;
    this.priorityHigh = priorityHigh;
    this.priorityLow = priorityLow;
    this.priorityMedium = priorityMedium;
    this.priorityNone = priorityNone;
    this.voterqueryEdittext = voterqueryEdittext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoterQueryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoterQueryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching is wanted, so the returned view is the layout root
    // that bind expects and not the parent; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_voter_query, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoterQueryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // When priority_high and priority_low are both absent, priority_high is reported, because it
    // is checked first.
    missingId: {
      id = R.id.list_item_section_text;
      TextView listItemSectionText = ViewBindings.findChildViewById(rootView, id);
      if (listItemSectionText == null) {
        break missingId;
      }

      id = R.id.priority;
      RadioGroup priority = ViewBindings.findChildViewById(rootView, id);
      if (priority == null) {
        break missingId;
      }

      id = R.id.priority_heading;
      TextView priorityHeading = ViewBindings.findChildViewById(rootView, id);
      if (priorityHeading == null) {
        break missingId;
      }

      id = R.id.priority_high;
      // The generic lookup is cast on assignment, so a view with this id that is not an
      // AppCompatRadioButton throws ClassCastException rather than taking the missing-view path.
      AppCompatRadioButton priorityHigh = ViewBindings.findChildViewById(rootView, id);
      if (priorityHigh == null) {
        break missingId;
      }

      id = R.id.priority_low;
      AppCompatRadioButton priorityLow = ViewBindings.findChildViewById(rootView, id);
      if (priorityLow == null) {
        break missingId;
      }

      id = R.id.priority_medium;
      AppCompatRadioButton priorityMedium = ViewBindings.findChildViewById(rootView, id);
      if (priorityMedium == null) {
        break missingId;
      }

      id = R.id.priority_none;
      AppCompatRadioButton priorityNone = ViewBindings.findChildViewById(rootView, id);
      if (priorityNone == null) {
        break missingId;
      }

      id = R.id.voterquery_edittext;
      EditText voterqueryEdittext = ViewBindings.findChildViewById(rootView, id);
      if (voterqueryEdittext == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityVoterQueryBinding((LinearLayout) rootView, listItemSectionText, priority,
          priorityHeading, priorityHigh, priorityLow, priorityMedium, priorityNone,
          voterqueryEdittext);
    }
    // Reached only by a break, so id still holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
