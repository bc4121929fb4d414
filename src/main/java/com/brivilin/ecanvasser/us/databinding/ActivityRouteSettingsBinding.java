/*
 * Binds the route settings layout, R.layout.activity_route_settings, to typed fields. These are
 * the highway and toll switches with their texts and layouts, a radio group with driving and
 * walking buttons, titles, and the toolbar views. inflate builds the view tree and passes its root
 * to bind, which looks up fifteen children by id in a fixed order and hands them to the private
 * constructor. A missing child ends bind with a NullPointerException naming its id, so a built
 * binding has no null fields. The class keeps no other state.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class ActivityRouteSettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given root to ConstraintLayout before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout avoidHighwaysLayout;

  @NonNull
  public final SwitchCompat avoidHighwaysSwitch;

  @NonNull
  public final TextView avoidHighwaysText;

  @NonNull
  public final TextView avoidTitle;

  @NonNull
  public final LinearLayout avoidTollsLayout;

  @NonNull
  public final SwitchCompat avoidTollsSwitch;

  @NonNull
  public final TextView avoidTollsText;

  /**
   * Found by child lookup, so it is a descendant of the root and never the root itself.
   */
  @NonNull
  public final ConstraintLayout mainConstraintLayout;

  @NonNull
  public final View mainToolbarBorder;

  @NonNull
  public final LinearLayout mainToolbarContainer;

  @NonNull
  public final RadioButton radioDriving;

  @NonNull
  public final RadioButton radioWalking;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView transortModeTitle;

  @NonNull
  public final RadioGroup transportModeRadioGroup;

  /**
   * The constructor is private, so bind is the only source of instances. Each argument is stored
   * as passed into a final field.
   */
  private ActivityRouteSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout avoidHighwaysLayout, @NonNull SwitchCompat avoidHighwaysSwitch,
      @NonNull TextView avoidHighwaysText, @NonNull TextView avoidTitle,
      @NonNull LinearLayout avoidTollsLayout, @NonNull SwitchCompat avoidTollsSwitch,
      @NonNull TextView avoidTollsText, @NonNull ConstraintLayout mainConstraintLayout,
      @NonNull View mainToolbarBorder, @NonNull LinearLayout mainToolbarContainer,
      @NonNull RadioButton radioDriving, @NonNull RadioButton radioWalking,
      @NonNull Toolbar toolbar, @NonNull TextView transortModeTitle,
      @NonNull RadioGroup transportModeRadioGroup) {
    this.rootView = rootView;
    this.avoidHighwaysLayout = avoidHighwaysLayout;
    this.avoidHighwaysSwitch = avoidHighwaysSwitch;
    this.avoidHighwaysText = avoidHighwaysText;
    this.avoidTitle = avoidTitle;
    this.avoidTollsLayout = avoidTollsLayout;
    this.avoidTollsSwitch = avoidTollsSwitch;
    this.avoidTollsText = avoidTollsText;
    this.mainConstraintLayout = mainConstraintLayout;
    this.mainToolbarBorder = mainToolbarBorder;
    this.mainToolbarContainer = mainToolbarContainer;
    this.radioDriving = radioDriving;
    this.radioWalking = radioWalking;
    this.toolbar = toolbar;
    this.transortModeTitle = transortModeTitle;
    this.transportModeRadioGroup = transportModeRadioGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRouteSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRouteSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root rather than the
    // parent, which bind needs. parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_route_settings, parent, false);
    if (attachToParent) {
      // Requires a non-null parent. With attachToParent true and a null parent, addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRouteSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup sets id first, so a break leaves id holding the view that was not found.
    missingId: {
      id = R.id.avoid_highways_layout;
      LinearLayout avoidHighwaysLayout = ViewBindings.findChildViewById(rootView, id);
      if (avoidHighwaysLayout == null) {
        break missingId;
      }

      id = R.id.avoid_highways_switch;
      // The generic result is cast to SwitchCompat on assignment, so a view with this id of
      // another class throws ClassCastException here.
      SwitchCompat avoidHighwaysSwitch = ViewBindings.findChildViewById(rootView, id);
      if (avoidHighwaysSwitch == null) {
        break missingId;
      }

      id = R.id.avoid_highways_text;
      TextView avoidHighwaysText = ViewBindings.findChildViewById(rootView, id);
      if (avoidHighwaysText == null) {
        break missingId;
      }

      id = R.id.avoid_title;
      TextView avoidTitle = ViewBindings.findChildViewById(rootView, id);
      if (avoidTitle == null) {
        break missingId;
      }

      id = R.id.avoid_tolls_layout;
      LinearLayout avoidTollsLayout = ViewBindings.findChildViewById(rootView, id);
      if (avoidTollsLayout == null) {
        break missingId;
      }

      id = R.id.avoid_tolls_switch;
      SwitchCompat avoidTollsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (avoidTollsSwitch == null) {
        break missingId;
      }

      id = R.id.avoid_tolls_text;
      TextView avoidTollsText = ViewBindings.findChildViewById(rootView, id);
      if (avoidTollsText == null) {
        break missingId;
      }

      id = R.id.mainConstraintLayout;
      ConstraintLayout mainConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainConstraintLayout == null) {
        break missingId;
      }

      id = R.id.mainToolbarBorder;
      View mainToolbarBorder = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarBorder == null) {
        break missingId;
      }

      id = R.id.mainToolbarContainer;
      LinearLayout mainToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarContainer == null) {
        break missingId;
      }

      id = R.id.radio_driving;
      RadioButton radioDriving = ViewBindings.findChildViewById(rootView, id);
      if (radioDriving == null) {
        break missingId;
      }

      id = R.id.radio_walking;
      RadioButton radioWalking = ViewBindings.findChildViewById(rootView, id);
      if (radioWalking == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Order decides the report. If transort_mode_title and transport_mode_radio_group are both
      // missing, transort_mode_title is checked first and is the id named in the exception.
      id = R.id.transort_mode_title;
      TextView transortModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (transortModeTitle == null) {
        break missingId;
      }

      id = R.id.transport_mode_radio_group;
      RadioGroup transportModeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (transportModeRadioGroup == null) {
        break missingId;
      }

      // Runs only after all fifteen lookups succeed. The root must be a ConstraintLayout for its
      // cast to succeed.
      return new ActivityRouteSettingsBinding((ConstraintLayout) rootView, avoidHighwaysLayout,
          avoidHighwaysSwitch, avoidHighwaysText, avoidTitle, avoidTollsLayout, avoidTollsSwitch,
          avoidTollsText, mainConstraintLayout, mainToolbarBorder, mainToolbarContainer,
          radioDriving, radioWalking, toolbar, transortModeTitle, transportModeRadioGroup);
    }
    // Yields a name in package:type/entry form, such as
    // com.brivilin.ecanvasser.us:id/avoid_tolls_switch, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message carries that full name, so the failing view can be told apart from
    // others whose ids share a short name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
