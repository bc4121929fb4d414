/*
 * Binds the activity_call_confirm layout: a ConstraintLayout root with twelve named descendants.
 * Most are text views; there are also a start button, an image, and a toolbar inside an app bar.
 * inflate creates the tree and calls bind, which searches each id in a fixed order. bind builds
 * the binding only when all twelve are present and otherwise throws naming the first absent id.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.brivilin.ecanvasser.us.R;

public final class ActivityCallConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView firstName;

  @NonNull
  public final TextView lastName;

  /**
   * Typed as plain View, so the layout may use any view class for this id.
   */
  @NonNull
  public final View mainToolbarBorder;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView redirectInfo;

  @NonNull
  public final TextView returnInfo;

  @NonNull
  public final ImageView searchTextImage;

  @NonNull
  public final Button startButton;

  /**
   * A Toolbar view found directly, not a nested binding, so its children are not exposed here.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * toolbarContainer is checked after toolbar; if both are missing, the message names toolbar.
   */
  @NonNull
  public final AppBarLayout toolbarContainer;

  @NonNull
  public final TextView usingTheNumber;

  @NonNull
  public final TextView youAreAboutTo;

  /**
   * Private, so instances come only from bind, which has already confirmed every argument is
   * non-null.
   */
  private ActivityCallConfirmBinding(@NonNull ConstraintLayout rootView, @NonNull TextView firstName,
      @NonNull TextView lastName, @NonNull View mainToolbarBorder, @NonNull TextView number,
      @NonNull TextView redirectInfo, @NonNull TextView returnInfo,
      @NonNull ImageView searchTextImage, @NonNull Button startButton, @NonNull Toolbar toolbar,
      @NonNull AppBarLayout toolbarContainer, @NonNull TextView usingTheNumber,
      @NonNull TextView youAreAboutTo) {
    this.rootView = rootView;
    this.firstName = firstName;
    this.lastName = lastName;
    this.mainToolbarBorder = mainToolbarBorder;
    this.number = number;
    this.redirectInfo = redirectInfo;
    this.returnInfo = returnInfo;
    this.searchTextImage = searchTextImage;
    this.startButton = startButton;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
    this.usingTheNumber = usingTheNumber;
    this.youAreAboutTo = youAreAboutTo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCallConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attachment is the explicit addView, so a null
    // parent is allowed only with attachToParent false.
    View root = inflater.inflate(R.layout.activity_call_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCallConfirmBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id set.
    int id;
    // A failed lookup breaks out with id still naming the view just searched. Since first_name is
    // checked first, a layout lacking both first_name and number reports first_name.
    missingId: {
      id = R.id.first_name;
      TextView firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.last_name;
      TextView lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      // id is assigned inside the call, so it stays current for the error message exactly as with
      // the separate assignments.
      View mainToolbarBorder = ViewBindings.findChildViewById(rootView, id = R.id.mainToolbarBorder);
      if (mainToolbarBorder == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.redirect_info;
      TextView redirectInfo = ViewBindings.findChildViewById(rootView, id);
      if (redirectInfo == null) {
        break missingId;
      }

      id = R.id.return_info;
      TextView returnInfo = ViewBindings.findChildViewById(rootView, id);
      if (returnInfo == null) {
        break missingId;
      }

      id = R.id.search_text_image;
      ImageView searchTextImage = ViewBindings.findChildViewById(rootView, id);
      if (searchTextImage == null) {
        break missingId;
      }

      id = R.id.startButton;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarContainer;
      AppBarLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.using_the_number;
      TextView usingTheNumber = ViewBindings.findChildViewById(rootView, id);
      if (usingTheNumber == null) {
        break missingId;
      }

      id = R.id.you_are_about_to;
      TextView youAreAboutTo = ViewBindings.findChildViewById(rootView, id);
      if (youAreAboutTo == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded; a root that is not a ConstraintLayout
      // raises ClassCastException in this cast.
      return new ActivityCallConfirmBinding((ConstraintLayout) rootView, firstName, lastName,
          mainToolbarBorder, number, redirectInfo, returnInfo, searchTextImage, startButton, toolbar,
          toolbarContainer, usingTheNumber, youAreAboutTo);
    }
    // The numeric id is turned into its resource name so the exception names the view, for example
    // one ending in first_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
