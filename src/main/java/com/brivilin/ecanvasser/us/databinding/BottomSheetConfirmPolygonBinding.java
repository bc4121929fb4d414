/*
 * Binds the views of the bottom_sheet_confirm_polygon layout to typed fields. The inflate methods
 * inflate the layout and delegate to bind. bind looks up nine child views by id in order, throws
 * with the name of the first one that is absent, and then builds the instance. The frameLayout
 * field is not looked up: bind casts the root itself to FrameLayout and stores it both as the root
 * and as frameLayout, so both refer to the same view.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class BottomSheetConfirmPolygonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final ConstraintLayout bottomSheetContainer;

  @NonNull
  public final ConstraintLayout bottomSheetContainerInner;

  @NonNull
  public final ConstraintLayout bottomSheetHeadingContainer;

  @NonNull
  public final AppCompatImageView bottomSheetHeadingIcon;

  @NonNull
  public final TextView bottomSheetHeadingTitle;

  @NonNull
  public final ConstraintLayout bottomSheetHeadingTitleContainer;

  @NonNull
  public final ConstraintLayout buttons;

  @NonNull
  public final Button confirmButton;

  /**
   * Same object as rootView; bind takes it from the root instead of searching the root's children
   * for it.
   */
  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Private, so instances come only from bind. backButton and confirmButton are both Button, and
   * several parameters are ConstraintLayout, so a swapped argument would compile but attach a
   * handler meant for one view to another.
   */
  private BottomSheetConfirmPolygonBinding(@NonNull FrameLayout rootView,
      @NonNull Button backButton, @NonNull ConstraintLayout bottomSheetContainer,
      @NonNull ConstraintLayout bottomSheetContainerInner,
      @NonNull ConstraintLayout bottomSheetHeadingContainer,
      @NonNull AppCompatImageView bottomSheetHeadingIcon,
      @NonNull TextView bottomSheetHeadingTitle,
      @NonNull ConstraintLayout bottomSheetHeadingTitleContainer, @NonNull ConstraintLayout buttons,
      @NonNull Button confirmButton, @NonNull FrameLayout frameLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomSheetContainer = bottomSheetContainer;
    this.bottomSheetContainerInner = bottomSheetContainerInner;
    this.bottomSheetHeadingContainer = bottomSheetHeadingContainer;
    this.bottomSheetHeadingIcon = bottomSheetHeadingIcon;
    this.bottomSheetHeadingTitle = bottomSheetHeadingTitle;
    this.bottomSheetHeadingTitleContainer = bottomSheetHeadingTitleContainer;
    this.buttons = buttons;
    this.confirmButton = confirmButton;
    this.frameLayout = frameLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetConfirmPolygonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetConfirmPolygonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; the view is added by hand below, so the return value
    // is the layout root even when a parent is given.
    View root = inflater.inflate(R.layout.bottom_sheet_confirm_polygon, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetConfirmPolygonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every lookup, so a break carries the resource id of the first missing
    // view down to the throw.
    missingId: {
      id = R.id.back_button;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_container;
      ConstraintLayout bottomSheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetContainer == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_container_inner;
      ConstraintLayout bottomSheetContainerInner = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetContainerInner == null) {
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

      id = R.id.buttons;
      ConstraintLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // No lookup or null check is needed, because the root is bind's own non-null argument; a
      // root that is not a FrameLayout throws ClassCastException here, only after all nine lookups
      // have passed.
      FrameLayout frameLayout = (FrameLayout) rootView;

      return new BottomSheetConfirmPolygonBinding((FrameLayout) rootView, backButton,
          bottomSheetContainer, bottomSheetContainerInner, bottomSheetHeadingContainer,
          bottomSheetHeadingIcon, bottomSheetHeadingTitle, bottomSheetHeadingTitleContainer, buttons,
          confirmButton, frameLayout);
    }
    // Example: with confirm_button missing, the eight earlier lookups succeed, id holds
    // R.id.confirm_button, and the exception message ends with a name of the form
    // package:id/confirm_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
