/*
 * Holds typed references to the views of the fragment_grid layout, so callers can reach them
 * without repeated lookups. A binding is made either by inflate, which builds the layout and
 * passes its root to bind, or by calling bind directly on an already inflated root. bind finds
 * each of the 32 required child views by id in a fixed order and stops at the first one that is
 * absent, throwing an exception that names that id. If all are found, it hands them to the private
 * constructor, and every field is final and assigned once there.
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
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

/**
 * Implements ViewBinding so code that only knows the interface can still reach the layout through
 * getRoot; the public fields are the typed handles callers use.
 */
public final class FragmentGridBinding implements ViewBinding {
  /**
   * The layout's top-level view. It is the same object passed to bind, cast to ConstraintLayout,
   * and is reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView finish;

  /**
   * The grid views come in four sets named One to Four. Each set has an outer layout, a card, an
   * inner constraint layout, a foreground image, a background image and a text view. They are
   * separate fields rather than an array, so code that treats the sets alike must name each one.
   */
  @NonNull
  public final ConstraintLayout gridFour;

  @NonNull
  public final CardView gridFourCard;

  @NonNull
  public final ConstraintLayout gridFourConstraint;

  @NonNull
  public final ImageView gridImageFour;

  @NonNull
  public final ImageView gridImageFourBg;

  @NonNull
  public final ImageView gridImageOne;

  @NonNull
  public final ImageView gridImageOneBg;

  @NonNull
  public final ImageView gridImageThree;

  @NonNull
  public final ImageView gridImageThreeBg;

  @NonNull
  public final ImageView gridImageTwo;

  @NonNull
  public final ImageView gridImageTwoBg;

  @NonNull
  public final ConstraintLayout gridOne;

  @NonNull
  public final CardView gridOneCard;

  @NonNull
  public final ConstraintLayout gridOneConstraint;

  @NonNull
  public final TextView gridTextFour;

  @NonNull
  public final TextView gridTextOne;

  @NonNull
  public final TextView gridTextThree;

  @NonNull
  public final TextView gridTextTwo;

  @NonNull
  public final ConstraintLayout gridThree;

  @NonNull
  public final CardView gridThreeCard;

  @NonNull
  public final ConstraintLayout gridThreeConstraint;

  @NonNull
  public final ConstraintLayout gridTwo;

  @NonNull
  public final CardView gridTwoCard;

  @NonNull
  public final ConstraintLayout gridTwoConstraint;

  /**
   * These four images use the same One to Four naming as the grid sets, but this class holds them
   * as plain fields with no link to those sets.
   */
  @NonNull
  public final ImageView tickFour;

  @NonNull
  public final ImageView tickOne;

  @NonNull
  public final ImageView tickThree;

  @NonNull
  public final ImageView tickTwo;

  /**
   * Toolbar views: the title text, the toolbar, and the LinearLayout named as its container. bind
   * requires all three, like every other field.
   */
  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final Toolbar toolbarTop;

  @NonNull
  public final LinearLayout toolbarTopContainer;

  /**
   * Only bind calls this, and only after checking that no argument is null. The order of the 33
   * parameters must match the call in bind; because many share a type, a swapped argument would
   * still compile.
   */
  private FragmentGridBinding(@NonNull ConstraintLayout rootView, @NonNull TextView finish,
      @NonNull ConstraintLayout gridFour, @NonNull CardView gridFourCard,
      @NonNull ConstraintLayout gridFourConstraint, @NonNull ImageView gridImageFour,
      @NonNull ImageView gridImageFourBg, @NonNull ImageView gridImageOne,
      @NonNull ImageView gridImageOneBg, @NonNull ImageView gridImageThree,
      @NonNull ImageView gridImageThreeBg, @NonNull ImageView gridImageTwo,
      @NonNull ImageView gridImageTwoBg, @NonNull ConstraintLayout gridOne,
      @NonNull CardView gridOneCard, @NonNull ConstraintLayout gridOneConstraint,
      @NonNull TextView gridTextFour, @NonNull TextView gridTextOne,
      @NonNull TextView gridTextThree, @NonNull TextView gridTextTwo,
      @NonNull ConstraintLayout gridThree, @NonNull CardView gridThreeCard,
      @NonNull ConstraintLayout gridThreeConstraint, @NonNull ConstraintLayout gridTwo,
      @NonNull CardView gridTwoCard, @NonNull ConstraintLayout gridTwoConstraint,
      @NonNull ImageView tickFour, @NonNull ImageView tickOne, @NonNull ImageView tickThree,
      @NonNull ImageView tickTwo, @NonNull TextView toolbarTitle, @NonNull Toolbar toolbarTop,
      @NonNull LinearLayout toolbarTopContainer) {
    this.rootView = rootView;
    this.finish = finish;
    this.gridFour = gridFour;
    this.gridFourCard = gridFourCard;
    this.gridFourConstraint = gridFourConstraint;
    this.gridImageFour = gridImageFour;
    this.gridImageFourBg = gridImageFourBg;
    this.gridImageOne = gridImageOne;
    this.gridImageOneBg = gridImageOneBg;
    this.gridImageThree = gridImageThree;
    this.gridImageThreeBg = gridImageThreeBg;
    this.gridImageTwo = gridImageTwo;
    this.gridImageTwoBg = gridImageTwoBg;
    this.gridOne = gridOne;
    this.gridOneCard = gridOneCard;
    this.gridOneConstraint = gridOneConstraint;
    this.gridTextFour = gridTextFour;
    this.gridTextOne = gridTextOne;
    this.gridTextThree = gridTextThree;
    this.gridTextTwo = gridTextTwo;
    this.gridThree = gridThree;
    this.gridThreeCard = gridThreeCard;
    this.gridThreeConstraint = gridThreeConstraint;
    this.gridTwo = gridTwo;
    this.gridTwoCard = gridTwoCard;
    this.gridTwoConstraint = gridTwoConstraint;
    this.tickFour = tickFour;
    this.tickOne = tickOne;
    this.tickThree = tickThree;
    this.tickTwo = tickTwo;
    this.toolbarTitle = toolbarTitle;
    this.toolbarTop = toolbarTop;
    this.toolbarTopContainer = toolbarTopContainer;
  }

  /**
   * Returns the root with its concrete ConstraintLayout type, narrowing the View return type
   * declared by ViewBinding.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is not attached to anything and receives no layout parameters from a
   * container; this is the same as inflate(inflater, null, false).
   */
  @NonNull
  public static FragmentGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates fragment_grid and binds it. When parent is given it supplies the layout parameters,
   * and attachToParent decides whether the new root is added to it.
   */
  @NonNull
  public static FragmentGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, inflate would return parent rather than the
    // layout's own root, and bind needs the layout root to cast and search.
    View root = inflater.inflate(R.layout.fragment_grid, parent, false);
    // Attaching by hand after inflation keeps the returned root as the layout root either way;
    // this path needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // If the inflated layout lacks any required view, bind throws, so inflate fails the same way.
    return bind(root);
  }

  /**
   * Builds a binding over an existing view tree. rootView must be a ConstraintLayout, or the cast
   * in the return throws ClassCastException, and it must contain every id looked up below.
   */
  @NonNull
  public static FragmentGridBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A failed lookup jumps straight out of this labeled block while id still holds the id that
    // failed. Reaching the return means every view was found, so the code after the block runs
    // only on failure.
    missingId: {
      // Lookups run in alphabetical order of field name, so when several views are missing only
      // the first in that order is reported. For example, with both grid_four_card and tick_one
      // absent, id is R.id.grid_four_card when the break runs, and the message names
      // grid_four_card.
      id = R.id.finish;
      TextView finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.grid_four;
      ConstraintLayout gridFour = ViewBindings.findChildViewById(rootView, id);
      if (gridFour == null) {
        break missingId;
      }

      id = R.id.grid_four_card;
      CardView gridFourCard = ViewBindings.findChildViewById(rootView, id);
      if (gridFourCard == null) {
        break missingId;
      }

      id = R.id.grid_four_constraint;
      ConstraintLayout gridFourConstraint = ViewBindings.findChildViewById(rootView, id);
      if (gridFourConstraint == null) {
        break missingId;
      }

      id = R.id.grid_image_four;
      ImageView gridImageFour = ViewBindings.findChildViewById(rootView, id);
      if (gridImageFour == null) {
        break missingId;
      }

      id = R.id.grid_image_four_bg;
      ImageView gridImageFourBg = ViewBindings.findChildViewById(rootView, id);
      if (gridImageFourBg == null) {
        break missingId;
      }

      id = R.id.grid_image_one;
      ImageView gridImageOne = ViewBindings.findChildViewById(rootView, id);
      if (gridImageOne == null) {
        break missingId;
      }

      id = R.id.grid_image_one_bg;
      ImageView gridImageOneBg = ViewBindings.findChildViewById(rootView, id);
      if (gridImageOneBg == null) {
        break missingId;
      }

      id = R.id.grid_image_three;
      ImageView gridImageThree = ViewBindings.findChildViewById(rootView, id);
      if (gridImageThree == null) {
        break missingId;
      }

      id = R.id.grid_image_three_bg;
      ImageView gridImageThreeBg = ViewBindings.findChildViewById(rootView, id);
      if (gridImageThreeBg == null) {
        break missingId;
      }

      id = R.id.grid_image_two;
      ImageView gridImageTwo = ViewBindings.findChildViewById(rootView, id);
      if (gridImageTwo == null) {
        break missingId;
      }

      id = R.id.grid_image_two_bg;
      ImageView gridImageTwoBg = ViewBindings.findChildViewById(rootView, id);
      if (gridImageTwoBg == null) {
        break missingId;
      }

      id = R.id.grid_one;
      ConstraintLayout gridOne = ViewBindings.findChildViewById(rootView, id);
      if (gridOne == null) {
        break missingId;
      }

      id = R.id.grid_one_card;
      CardView gridOneCard = ViewBindings.findChildViewById(rootView, id);
      if (gridOneCard == null) {
        break missingId;
      }

      id = R.id.grid_one_constraint;
      ConstraintLayout gridOneConstraint = ViewBindings.findChildViewById(rootView, id);
      if (gridOneConstraint == null) {
        break missingId;
      }

      id = R.id.grid_text_four;
      TextView gridTextFour = ViewBindings.findChildViewById(rootView, id);
      if (gridTextFour == null) {
        break missingId;
      }

      id = R.id.grid_text_one;
      TextView gridTextOne = ViewBindings.findChildViewById(rootView, id);
      if (gridTextOne == null) {
        break missingId;
      }

      id = R.id.grid_text_three;
      TextView gridTextThree = ViewBindings.findChildViewById(rootView, id);
      if (gridTextThree == null) {
        break missingId;
      }

      id = R.id.grid_text_two;
      TextView gridTextTwo = ViewBindings.findChildViewById(rootView, id);
      if (gridTextTwo == null) {
        break missingId;
      }

      id = R.id.grid_three;
      ConstraintLayout gridThree = ViewBindings.findChildViewById(rootView, id);
      if (gridThree == null) {
        break missingId;
      }

      id = R.id.grid_three_card;
      CardView gridThreeCard = ViewBindings.findChildViewById(rootView, id);
      if (gridThreeCard == null) {
        break missingId;
      }

      id = R.id.grid_three_constraint;
      ConstraintLayout gridThreeConstraint = ViewBindings.findChildViewById(rootView, id);
      if (gridThreeConstraint == null) {
        break missingId;
      }

      id = R.id.grid_two;
      ConstraintLayout gridTwo = ViewBindings.findChildViewById(rootView, id);
      if (gridTwo == null) {
        break missingId;
      }

      id = R.id.grid_two_card;
      CardView gridTwoCard = ViewBindings.findChildViewById(rootView, id);
      if (gridTwoCard == null) {
        break missingId;
      }

      id = R.id.grid_two_constraint;
      ConstraintLayout gridTwoConstraint = ViewBindings.findChildViewById(rootView, id);
      if (gridTwoConstraint == null) {
        break missingId;
      }

      id = R.id.tick_four;
      ImageView tickFour = ViewBindings.findChildViewById(rootView, id);
      if (tickFour == null) {
        break missingId;
      }

      id = R.id.tick_one;
      ImageView tickOne = ViewBindings.findChildViewById(rootView, id);
      if (tickOne == null) {
        break missingId;
      }

      id = R.id.tick_three;
      ImageView tickThree = ViewBindings.findChildViewById(rootView, id);
      if (tickThree == null) {
        break missingId;
      }

      id = R.id.tick_two;
      ImageView tickTwo = ViewBindings.findChildViewById(rootView, id);
      if (tickTwo == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_top;
      Toolbar toolbarTop = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTop == null) {
        break missingId;
      }

      id = R.id.toolbar_top_container;
      LinearLayout toolbarTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTopContainer == null) {
        break missingId;
      }

      // All 32 lookups succeeded, so every constructor argument is non-null; the cast relies on
      // the layout's root being a ConstraintLayout.
      return new FragmentGridBinding((ConstraintLayout) rootView, finish, gridFour, gridFourCard,
          gridFourConstraint, gridImageFour, gridImageFourBg, gridImageOne, gridImageOneBg,
          gridImageThree, gridImageThreeBg, gridImageTwo, gridImageTwoBg, gridOne, gridOneCard,
          gridOneConstraint, gridTextFour, gridTextOne, gridTextThree, gridTextTwo, gridThree,
          gridThreeCard, gridThreeConstraint, gridTwo, gridTwoCard, gridTwoConstraint, tickFour,
          tickOne, tickThree, tickTwo, toolbarTitle, toolbarTop, toolbarTopContainer);
    }
    // Turns the numeric id into its full package:type/entry resource name, so the exception shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned; a single missing view makes the whole bind fail with
    // this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
