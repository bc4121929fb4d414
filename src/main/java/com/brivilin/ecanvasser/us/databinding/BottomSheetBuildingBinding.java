/*
 * Binds the views of the bottom_sheet_building layout to typed fields, so callers reach each view
 * without doing their own lookups. Callers either inflate the layout through one of the two
 * inflate methods, which delegate to bind, or pass an already inflated root straight to bind. bind
 * looks up twenty-nine child views by id in a fixed order and stops at the first one that is
 * absent, throwing with that view's resource name. Only when every view is found does it build the
 * instance, whose root must be a CoordinatorLayout. All fields are final, so an instance keeps the
 * same views for its whole life.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.brivilin.ecanvasser.us.R;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; every public field is
 * non-null once bind has returned.
 */
public final class BottomSheetBuildingBinding implements ViewBinding {
  /**
   * Kept private and exposed by getRoot with its concrete CoordinatorLayout type; it is the view
   * handed to bind, not one of the views found inside it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout accessOptionsLayout;

  @NonNull
  public final TextView accessOptionsSectionHeading;

  @NonNull
  public final TextInputLayout accessOptionsTextLayout;

  @NonNull
  public final AutoCompleteTextView accessOptionsTextView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ConstraintLayout bottomSheetHeadingContainer;

  @NonNull
  public final AppCompatImageView bottomSheetHeadingIcon;

  @NonNull
  public final TextView bottomSheetHeadingSubtitle;

  @NonNull
  public final TextView bottomSheetHeadingTitle;

  @NonNull
  public final ConstraintLayout bottomSheetHeadingTitleContainer;

  @NonNull
  public final AppCompatImageView chevron;

  @NonNull
  public final ConstraintLayout countContainer;

  @NonNull
  public final TextView countFigure;

  @NonNull
  public final ImageView countIcon;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ConstraintLayout floorsLayout;

  @NonNull
  public final TextView floorsSectionHeading;

  @NonNull
  public final TextView houseDistance;

  @NonNull
  public final NestedScrollView mainScrollView;

  @NonNull
  public final RecyclerView myRecyclerView;

  @NonNull
  public final TextView notes;

  @NonNull
  public final ConstraintLayout notesClick;

  @NonNull
  public final EditText notesEdittext;

  @NonNull
  public final ImageView notesIcon;

  @NonNull
  public final View spacer;

  @NonNull
  public final View titleBottomBorder;

  @NonNull
  public final View titleBottomBorderGrey;

  @NonNull
  public final View topDivider;

  /**
   * Private, so bind is the only way to get an instance, and bind passes only views it has already
   * checked for null. The parameter order must match the argument order in bind: several
   * parameters share a type, such as the five plain View dividers and borders or the
   * ConstraintLayout containers, so swapping two of them would still compile but wire the wrong
   * view to a field.
   */
  private BottomSheetBuildingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout accessOptionsLayout,
      @NonNull TextView accessOptionsSectionHeading,
      @NonNull TextInputLayout accessOptionsTextLayout,
      @NonNull AutoCompleteTextView accessOptionsTextView, @NonNull View bottomDivider,
      @NonNull ConstraintLayout bottomSheetHeadingContainer,
      @NonNull AppCompatImageView bottomSheetHeadingIcon,
      @NonNull TextView bottomSheetHeadingSubtitle, @NonNull TextView bottomSheetHeadingTitle,
      @NonNull ConstraintLayout bottomSheetHeadingTitleContainer,
      @NonNull AppCompatImageView chevron, @NonNull ConstraintLayout countContainer,
      @NonNull TextView countFigure, @NonNull ImageView countIcon,
      @NonNull BottomSheetDragHandleView dragHandle, @NonNull FloatingActionButton fab,
      @NonNull ConstraintLayout floorsLayout, @NonNull TextView floorsSectionHeading,
      @NonNull TextView houseDistance, @NonNull NestedScrollView mainScrollView,
      @NonNull RecyclerView myRecyclerView, @NonNull TextView notes,
      @NonNull ConstraintLayout notesClick, @NonNull EditText notesEdittext,
      @NonNull ImageView notesIcon, @NonNull View spacer, @NonNull View titleBottomBorder,
      @NonNull View titleBottomBorderGrey, @NonNull View topDivider) {
    this.rootView = rootView;
    this.accessOptionsLayout = accessOptionsLayout;
    this.accessOptionsSectionHeading = accessOptionsSectionHeading;
    this.accessOptionsTextLayout = accessOptionsTextLayout;
    this.accessOptionsTextView = accessOptionsTextView;
    this.bottomDivider = bottomDivider;
    this.bottomSheetHeadingContainer = bottomSheetHeadingContainer;
    this.bottomSheetHeadingIcon = bottomSheetHeadingIcon;
    this.bottomSheetHeadingSubtitle = bottomSheetHeadingSubtitle;
    this.bottomSheetHeadingTitle = bottomSheetHeadingTitle;
    this.bottomSheetHeadingTitleContainer = bottomSheetHeadingTitleContainer;
    this.chevron = chevron;
    this.countContainer = countContainer;
    this.countFigure = countFigure;
    this.countIcon = countIcon;
    this.dragHandle = dragHandle;
    this.fab = fab;
    this.floorsLayout = floorsLayout;
    this.floorsSectionHeading = floorsSectionHeading;
    this.houseDistance = houseDistance;
    this.mainScrollView = mainScrollView;
    this.myRecyclerView = myRecyclerView;
    this.notes = notes;
    this.notesClick = notesClick;
    this.notesEdittext = notesEdittext;
    this.notesIcon = notesIcon;
    this.spacer = spacer;
    this.titleBottomBorder = titleBottomBorder;
    this.titleBottomBorderGrey = titleBottomBorderGrey;
    this.topDivider = topDivider;
  }

  /**
   * Returns the CoordinatorLayout passed to bind, which contains every view held in the other
   * fields.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no parent supplies layout params and the root's layout_ attributes
   * are not turned into LayoutParams; the returned root is detached until the caller adds it
   * somewhere.
   */
  @NonNull
  public static BottomSheetBuildingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBuildingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and adds the view by hand below, so the inflater returns
    // the layout's own root rather than the parent, while a non-null parent still lets the
    // inflater build matching layout params.
    View root = inflater.inflate(R.layout.bottom_sheet_building, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent, or this call throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view holding this layout's tree, including one inflated elsewhere; it only looks
   * views up and never inflates.
   */
  @NonNull
  public static BottomSheetBuildingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its resource id in id before the lookup, so a break leaves id naming the
    // first missing view and control drops to the throw after the block. Only the return statement
    // leaves the block without throwing.
    missingId: {
      id = R.id.access_options_layout;
      // findChildViewById searches the views inside rootView, not rootView itself, and returns
      // null when nothing matches; that null is what each check below tests.
      ConstraintLayout accessOptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (accessOptionsLayout == null) {
        break missingId;
      }

      id = R.id.access_options_section_heading;
      TextView accessOptionsSectionHeading = ViewBindings.findChildViewById(rootView, id);
      if (accessOptionsSectionHeading == null) {
        break missingId;
      }

      id = R.id.accessOptionsTextLayout;
      TextInputLayout accessOptionsTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (accessOptionsTextLayout == null) {
        break missingId;
      }

      id = R.id.accessOptionsTextView;
      AutoCompleteTextView accessOptionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (accessOptionsTextView == null) {
        break missingId;
      }

      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_heading_container;
      ConstraintLayout bottomSheetHeadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetHeadingContainer == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_heading_icon;
      AppCompatImageView bottomSheetHeadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetHeadingIcon == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_heading_subtitle;
      TextView bottomSheetHeadingSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetHeadingSubtitle == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_heading_title;
      TextView bottomSheetHeadingTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetHeadingTitle == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_heading_title_container;
      ConstraintLayout bottomSheetHeadingTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetHeadingTitleContainer == null) {
        break missingId;
      }

      id = R.id.chevron;
      AppCompatImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.count_container;
      ConstraintLayout countContainer = ViewBindings.findChildViewById(rootView, id);
      if (countContainer == null) {
        break missingId;
      }

      id = R.id.count_figure;
      TextView countFigure = ViewBindings.findChildViewById(rootView, id);
      if (countFigure == null) {
        break missingId;
      }

      id = R.id.count_icon;
      ImageView countIcon = ViewBindings.findChildViewById(rootView, id);
      if (countIcon == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.floors_layout;
      ConstraintLayout floorsLayout = ViewBindings.findChildViewById(rootView, id);
      if (floorsLayout == null) {
        break missingId;
      }

      id = R.id.floors_section_heading;
      TextView floorsSectionHeading = ViewBindings.findChildViewById(rootView, id);
      if (floorsSectionHeading == null) {
        break missingId;
      }

      id = R.id.house_distance;
      TextView houseDistance = ViewBindings.findChildViewById(rootView, id);
      if (houseDistance == null) {
        break missingId;
      }

      id = R.id.mainScrollView;
      NestedScrollView mainScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mainScrollView == null) {
        break missingId;
      }

      id = R.id.my_recycler_view;
      RecyclerView myRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myRecyclerView == null) {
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

      id = R.id.notes_edittext;
      EditText notesEdittext = ViewBindings.findChildViewById(rootView, id);
      if (notesEdittext == null) {
        break missingId;
      }

      id = R.id.notes_icon;
      ImageView notesIcon = ViewBindings.findChildViewById(rootView, id);
      if (notesIcon == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.title_bottom_border;
      View titleBottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (titleBottomBorder == null) {
        break missingId;
      }

      id = R.id.title_bottom_border_grey;
      View titleBottomBorderGrey = ViewBindings.findChildViewById(rootView, id);
      if (titleBottomBorderGrey == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // Reached only when all twenty-nine lookups returned views. The cast still throws
      // ClassCastException if the root given to bind is not a CoordinatorLayout, even though every
      // child was found.
      return new BottomSheetBuildingBinding((CoordinatorLayout) rootView, accessOptionsLayout,
          accessOptionsSectionHeading, accessOptionsTextLayout, accessOptionsTextView, bottomDivider,
          bottomSheetHeadingContainer, bottomSheetHeadingIcon, bottomSheetHeadingSubtitle,
          bottomSheetHeadingTitle, bottomSheetHeadingTitleContainer, chevron, countContainer,
          countFigure, countIcon, dragHandle, fab, floorsLayout, floorsSectionHeading, houseDistance,
          mainScrollView, myRecyclerView, notes, notesClick, notesEdittext, notesIcon, spacer,
          titleBottomBorder, titleBottomBorderGrey, topDivider);
    }
    // Example: if count_icon is absent, the lookups up to count_figure succeed, id is set to
    // R.id.count_icon, the null check breaks out, and the message becomes "Missing required view
    // with ID: " followed by a name of the form package:id/count_icon.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a partly bound instance,
    // which is what the @NonNull return type promises.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
