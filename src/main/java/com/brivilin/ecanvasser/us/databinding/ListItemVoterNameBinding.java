/*
 * Binds a voter-name row layout whose LinearLayout root holds five required views: two TextViews,
 * an ImageView and two inner LinearLayouts. inflate builds the tree from the layout resource and
 * then calls bind. bind looks up the five children in a fixed order and stops at the first one
 * that is missing. It throws a NullPointerException naming that id, so an instance exists only
 * when all five were found.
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

public final class ListItemVoterNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listItemLastentrySummaryCanvass;

  @NonNull
  public final TextView listItemLastentryTitleCanvass;

  /**
   * Typed as ImageView, so it exposes image methods; any click handling is set by callers, not
   * here.
   */
  @NonNull
  public final ImageView voterInfoButton;

  /**
   * An inner LinearLayout holding the button; it is bound as its own field, apart from the
   * ImageView it contains.
   */
  @NonNull
  public final LinearLayout voterInfoButtonContainer;

  /**
   * An inner LinearLayout grouping the row's text; it is bound apart from the two TextViews.
   */
  @NonNull
  public final LinearLayout voterInfoTextContainer;

  private ListItemVoterNameBinding(@NonNull LinearLayout rootView,
      @NonNull TextView listItemLastentrySummaryCanvass,
      @NonNull TextView listItemLastentryTitleCanvass, @NonNull ImageView voterInfoButton,
      @NonNull LinearLayout voterInfoButtonContainer,
      @NonNull LinearLayout voterInfoTextContainer) {
    this.rootView = rootView;
    this.listItemLastentrySummaryCanvass = listItemLastentrySummaryCanvass;
    this.listItemLastentryTitleCanvass = listItemLastentryTitleCanvass;
    this.voterInfoButton = voterInfoButton;
    this.voterInfoButtonContainer = voterInfoButtonContainer;
    this.voterInfoTextContainer = voterInfoTextContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemVoterNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no layout params from a parent and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemVoterNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching below means a non-null parent supplies layout params whether or
    // not the view is attached.
    View root = inflater.inflate(R.layout.list_item_voter_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemVoterNameBinding bind(@NonNull View rootView) {
    // A missing required child breaks out to the error below.
    int id;
    missingId: {
      // Order of checks: summary, title, button, button container, text container. For example, if
      // only the text container is missing, the first four lookups pass and the message names the
      // text container id.
      id = R.id.list_item_lastentry_summary_canvass;
      TextView listItemLastentrySummaryCanvass = ViewBindings.findChildViewById(rootView, id);
      if (listItemLastentrySummaryCanvass == null) {
        break missingId;
      }

      id = R.id.list_item_lastentry_title_canvass;
      TextView listItemLastentryTitleCanvass = ViewBindings.findChildViewById(rootView, id);
      if (listItemLastentryTitleCanvass == null) {
        break missingId;
      }

      id = R.id.voter_info_button;
      ImageView voterInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (voterInfoButton == null) {
        break missingId;
      }

      id = R.id.voter_info_button_container;
      // Typed as LinearLayout, so a view with this id of another class throws ClassCastException
      // at this assignment instead of reaching the null check.
      LinearLayout voterInfoButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (voterInfoButtonContainer == null) {
        break missingId;
      }

      id = R.id.voter_info_text_container;
      LinearLayout voterInfoTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (voterInfoTextContainer == null) {
        break missingId;
      }

      // Both the root and the two containers must be LinearLayouts; the root cast throws
      // ClassCastException otherwise.
      return new ListItemVoterNameBinding((LinearLayout) rootView, listItemLastentrySummaryCanvass,
          listItemLastentryTitleCanvass, voterInfoButton, voterInfoButtonContainer,
          voterInfoTextContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
