/*
 * Holds typed references to the views of the content_house layout, so callers reach them without
 * repeated findViewById calls. The inflate overloads load that layout and may attach it to a
 * parent. They then hand the root to bind, which looks up each required child by id. bind throws a
 * NullPointerException naming the first id it cannot find. A binding that bind returns has every
 * field non-null and fixed for its lifetime, and getRoot returns the CoordinatorLayout at the top
 * of the tree.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brivilin.ecanvasser.us.R;

/**
 * Instances are only built by bind through the private constructor, so every public field points
 * at a view inside the same inflated tree as rootView.
 */
public final class ContentHouseBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot as the ViewBinding interface
   * requires.
   */
  @NonNull
  private final androidx.coordinatorlayout.widget.CoordinatorLayout rootView;

  @NonNull
  public final ImageView addVoterSmallFab;

  @NonNull
  public final RelativeLayout addressBanner;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final View bottomSheetShadow;

  @NonNull
  public final TextView canvassHistoryTitle;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView directions;

  @NonNull
  public final ConstraintLayout directionsClick;

  @NonNull
  public final ConstraintLayout directionsContainer;

  @NonNull
  public final TextView directionsTitle;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final RecyclerView houseCanvassActivityRecyclerView;

  @NonNull
  public final TextView houseHeading;

  @NonNull
  public final RecyclerView houseOccupantRecyclerView;

  @NonNull
  public final TextView houseSubHeading;

  @NonNull
  public final ImageView imagetrans;

  /**
   * This is the same object as rootView, not a separate child: both fields refer to the layout's
   * top CoordinatorLayout.
   */
  @NonNull
  public final androidx.coordinatorlayout.widget.CoordinatorLayout mainContent;

  @NonNull
  public final View mainToolbarBorder;

  @NonNull
  public final View mainToolbarTopBorder;

  @NonNull
  public final TextView notes;

  @NonNull
  public final ConstraintLayout notesClick;

  @NonNull
  public final ConstraintLayout notesContainer;

  @NonNull
  public final TextView notesSectionHeading;

  @NonNull
  public final RelativeLayout streetviewReplacement;

  @NonNull
  public final FrameLayout streetviewpanorama;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stores each argument unchanged with no null checks of its own; it relies on bind having
   * already rejected missing views.
   */
  private ContentHouseBinding(@NonNull androidx.coordinatorlayout.widget.CoordinatorLayout rootView,
      @NonNull ImageView addVoterSmallFab, @NonNull RelativeLayout addressBanner,
      @NonNull AppBarLayout appbar, @NonNull View bottomSheetShadow,
      @NonNull TextView canvassHistoryTitle, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull TextView directions, @NonNull ConstraintLayout directionsClick,
      @NonNull ConstraintLayout directionsContainer, @NonNull TextView directionsTitle,
      @NonNull FloatingActionButton fab, @NonNull RecyclerView houseCanvassActivityRecyclerView,
      @NonNull TextView houseHeading, @NonNull RecyclerView houseOccupantRecyclerView,
      @NonNull TextView houseSubHeading, @NonNull ImageView imagetrans,
      @NonNull androidx.coordinatorlayout.widget.CoordinatorLayout mainContent,
      @NonNull View mainToolbarBorder, @NonNull View mainToolbarTopBorder, @NonNull TextView notes,
      @NonNull ConstraintLayout notesClick, @NonNull ConstraintLayout notesContainer,
      @NonNull TextView notesSectionHeading, @NonNull RelativeLayout streetviewReplacement,
      @NonNull FrameLayout streetviewpanorama, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addVoterSmallFab = addVoterSmallFab;
    this.addressBanner = addressBanner;
    this.appbar = appbar;
    this.bottomSheetShadow = bottomSheetShadow;
    this.canvassHistoryTitle = canvassHistoryTitle;
    this.collapsingToolbar = collapsingToolbar;
    this.directions = directions;
    this.directionsClick = directionsClick;
    this.directionsContainer = directionsContainer;
    this.directionsTitle = directionsTitle;
    this.fab = fab;
    this.houseCanvassActivityRecyclerView = houseCanvassActivityRecyclerView;
    this.houseHeading = houseHeading;
    this.houseOccupantRecyclerView = houseOccupantRecyclerView;
    this.houseSubHeading = houseSubHeading;
    this.imagetrans = imagetrans;
    this.mainContent = mainContent;
    this.mainToolbarBorder = mainToolbarBorder;
    this.mainToolbarTopBorder = mainToolbarTopBorder;
    this.notes = notes;
    this.notesClick = notesClick;
    this.notesContainer = notesContainer;
    this.notesSectionHeading = notesSectionHeading;
    this.streetviewReplacement = streetviewReplacement;
    this.streetviewpanorama = streetviewpanorama;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public androidx.coordinatorlayout.widget.CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater ignores the root element's layout_ attributes and the view is
   * left unattached, so the caller must add binding.getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ContentHouseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentHouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams suited to parent
    // without adding the view yet. The inflater then returns the layout root rather than parent,
    // which is what bind needs.
    View root = inflater.inflate(R.layout.content_house, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly; with false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so a missing view throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * rootView must be the top CoordinatorLayout of a content_house tree, because it is cast to that
   * type both for mainContent and for the constructor.
   */
  @NonNull
  public static ContentHouseBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each lookup stores its id before searching and breaks out of this labelled block on null, so
    // after the block id names exactly the view that was not found. A successful pass never
    // reaches the code after the block, because the block ends in a return.
    missingId: {
      // Lookups run in a fixed order, so when several views are absent only the first in this
      // sequence is reported; the next one surfaces on a later run.
      id = R.id.add_voter_small_fab;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view with this id but of another class throws ClassCastException instead of breaking out.
      ImageView addVoterSmallFab = ViewBindings.findChildViewById(rootView, id);
      if (addVoterSmallFab == null) {
        break missingId;
      }

      id = R.id.address_banner;
      RelativeLayout addressBanner = ViewBindings.findChildViewById(rootView, id);
      if (addressBanner == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_shadow;
      View bottomSheetShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetShadow == null) {
        break missingId;
      }

      id = R.id.canvass_history_title;
      TextView canvassHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (canvassHistoryTitle == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.directions;
      TextView directions = ViewBindings.findChildViewById(rootView, id);
      if (directions == null) {
        break missingId;
      }

      id = R.id.directions_click;
      ConstraintLayout directionsClick = ViewBindings.findChildViewById(rootView, id);
      if (directionsClick == null) {
        break missingId;
      }

      id = R.id.directions_container;
      ConstraintLayout directionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (directionsContainer == null) {
        break missingId;
      }

      id = R.id.directions_title;
      TextView directionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (directionsTitle == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      // Both RecyclerViews are only located here; no adapter or layout manager is set, so callers
      // must configure them before any rows appear.
      id = R.id.house_canvass_activity_recycler_view;
      RecyclerView houseCanvassActivityRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (houseCanvassActivityRecyclerView == null) {
        break missingId;
      }

      id = R.id.house_heading;
      TextView houseHeading = ViewBindings.findChildViewById(rootView, id);
      if (houseHeading == null) {
        break missingId;
      }

      id = R.id.house_occupant_recycler_view;
      RecyclerView houseOccupantRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (houseOccupantRecyclerView == null) {
        break missingId;
      }

      id = R.id.house_sub_heading;
      TextView houseSubHeading = ViewBindings.findChildViewById(rootView, id);
      if (houseSubHeading == null) {
        break missingId;
      }

      id = R.id.imagetrans;
      ImageView imagetrans = ViewBindings.findChildViewById(rootView, id);
      if (imagetrans == null) {
        break missingId;
      }

      // No lookup and no null check here, so this view can never be reported missing. The cast
      // throws ClassCastException if rootView is not a CoordinatorLayout, and by then the sixteen
      // lookups above have already succeeded.
      androidx.coordinatorlayout.widget.CoordinatorLayout mainContent = (androidx.coordinatorlayout.widget.CoordinatorLayout) rootView;

      id = R.id.mainToolbarBorder;
      View mainToolbarBorder = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarBorder == null) {
        break missingId;
      }

      id = R.id.mainToolbarTopBorder;
      View mainToolbarTopBorder = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarTopBorder == null) {
        break missingId;
      }

      id = R.id.notes;
      TextView notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      id = R.id.notes_click;
      ConstraintLayout notesClick = ViewBindings.findChildViewById(rootView, id);
      if (notesClick == null) {
        break missingId;
      }

      id = R.id.notes_container;
      ConstraintLayout notesContainer = ViewBindings.findChildViewById(rootView, id);
      if (notesContainer == null) {
        break missingId;
      }

      id = R.id.notes_section_heading;
      TextView notesSectionHeading = ViewBindings.findChildViewById(rootView, id);
      if (notesSectionHeading == null) {
        break missingId;
      }

      id = R.id.streetview_replacement;
      RelativeLayout streetviewReplacement = ViewBindings.findChildViewById(rootView, id);
      if (streetviewReplacement == null) {
        break missingId;
      }

      id = R.id.streetviewpanorama;
      FrameLayout streetviewpanorama = ViewBindings.findChildViewById(rootView, id);
      if (streetviewpanorama == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast again rather than reusing mainContent; both are the same object, so
      // getRoot() == mainContent holds for every binding built here.
      return new ContentHouseBinding((androidx.coordinatorlayout.widget.CoordinatorLayout) rootView,
          addVoterSmallFab, addressBanner, appbar, bottomSheetShadow, canvassHistoryTitle,
          collapsingToolbar, directions, directionsClick, directionsContainer, directionsTitle, fab,
          houseCanvassActivityRecyclerView, houseHeading, houseOccupantRecyclerView, houseSubHeading,
          imagetrans, mainContent, mainToolbarBorder, mainToolbarTopBorder, notes, notesClick,
          notesContainer, notesSectionHeading, streetviewReplacement, streetviewpanorama, toolbar);
    }
    // Reached only through a break. getResourceName returns the package:type/entry form, so a
    // missing toolbar is reported as com.brivilin.ecanvasser.us:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means callers never receive a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
