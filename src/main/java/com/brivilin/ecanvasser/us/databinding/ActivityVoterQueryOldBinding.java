/*
 * Binds the activity_voter_query_old layout: a priority RadioGroup with four plain RadioButtons,
 * an EditText, and a toolbar reached through its own ToolbarBinding. bind looks the children up in
 * order. For the toolbar it first requires a view with that id and then passes that view to
 * ToolbarBinding.bind before moving on to the EditText. The first missing child stops the chain,
 * and its id is reported in a NullPointerException.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class ActivityVoterQueryOldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup priority;

  @NonNull
  public final RadioButton priorityHigh;

  @NonNull
  public final RadioButton priorityLow;

  @NonNull
  public final RadioButton priorityMedium;

  @NonNull
  public final RadioButton priorityNone;

  /**
   * Holds a nested binding rather than the toolbar view itself, so the toolbar's inner views are
   * reached through this object.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final EditText voterqueryEdittext;

  private ActivityVoterQueryOldBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup priority, @NonNull RadioButton priorityHigh,
      @NonNull RadioButton priorityLow, @NonNull RadioButton priorityMedium,
      @NonNull RadioButton priorityNone, @NonNull ToolbarBinding toolbar,
      @NonNull EditText voterqueryEdittext) {
    this.rootView = rootView;
    this.priority = priority;
    this.priorityHigh = priorityHigh;
    this.priorityLow = priorityLow;
    this.priorityMedium = priorityMedium;
    this.priorityNone = priorityNone;
    this.toolbar = toolbar;
    this.voterqueryEdittext = voterqueryEdittext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoterQueryOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoterQueryOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches afterwards, so the value handed to bind is the layout root, not
    // parent; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_voter_query_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoterQueryOldBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Checks run over the group, the four buttons, the toolbar, then the EditText; for example,
    // with both priority_none and voterquery_edittext missing, the message names priority_none.
    missingId: {
      id = R.id.priority;
      RadioGroup priority = ViewBindings.findChildViewById(rootView, id);
      if (priority == null) {
        break missingId;
      }

      id = R.id.priority_high;
      RadioButton priorityHigh = ViewBindings.findChildViewById(rootView, id);
      if (priorityHigh == null) {
        break missingId;
      }

      id = R.id.priority_low;
      RadioButton priorityLow = ViewBindings.findChildViewById(rootView, id);
      if (priorityLow == null) {
        break missingId;
      }

      id = R.id.priority_medium;
      RadioButton priorityMedium = ViewBindings.findChildViewById(rootView, id);
      if (priorityMedium == null) {
        break missingId;
      }

      id = R.id.priority_none;
      RadioButton priorityNone = ViewBindings.findChildViewById(rootView, id);
      if (priorityNone == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View because only its presence is checked here; its children are resolved
      // by ToolbarBinding.bind.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs before voterquery_edittext is looked up, so anything thrown from this call surfaces
      // before a missing EditText could be reported.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.voterquery_edittext;
      EditText voterqueryEdittext = ViewBindings.findChildViewById(rootView, id);
      if (voterqueryEdittext == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; any other root type throws ClassCastException.
      return new ActivityVoterQueryOldBinding((LinearLayout) rootView, priority, priorityHigh,
          priorityLow, priorityMedium, priorityNone, binding_toolbar, voterqueryEdittext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
