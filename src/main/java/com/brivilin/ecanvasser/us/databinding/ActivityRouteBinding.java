/*
 * Binds the route layout, R.layout.activity_route, to typed fields: toolbar views, start and end
 * location views, a loading container and spinner, buttons, and a DragListView of stops. inflate
 * creates the view tree and hands its root to bind. bind finds each of the twenty-three child
 * views by id in a fixed order and passes them, with the root, to the private constructor, which
 * is the only way an instance is made. The first id that cannot be found ends bind with a
 * NullPointerException naming it, so every field of a built binding is non-null. Fields are final,
 * and the class holds no other state.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;
import com.woxthebox.draglistview.DragListView;

public final class ActivityRouteBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns. bind casts it to ConstraintLayout
   * before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bigCog;

  @NonNull
  public final ConstraintLayout buttonsContainer;

  @NonNull
  public final AppCompatImageView endFlagIcon;

  @NonNull
  public final AppCompatImageView endLocationChevron;

  @NonNull
  public final ConstraintLayout endLocationContainer;

  @NonNull
  public final TextView endLocationSubText;

  @NonNull
  public final TextView endLocationText;

  @NonNull
  public final ConstraintLayout loadingContainer;

  /**
   * An androidx progress bar that delays showing and hiding; this binding only holds the
   * reference.
   */
  @NonNull
  public final ContentLoadingProgressBar loadingSpinner;

  @NonNull
  public final View mainToolbarBorder;

  /**
   * This view is a LinearLayout here, while the view with the same id in the planner filter
   * binding is an AppBarLayout, so code shared across screens cannot assume one type.
   */
  @NonNull
  public final LinearLayout mainToolbarContainer;

  @NonNull
  public final Button optimizeButton;

  @NonNull
  public final ConstraintLayout routeListLayout;

  @NonNull
  public final ImageView smallCog;

  @NonNull
  public final LinearLayout startButtonLayout;

  @NonNull
  public final AppCompatImageView startFlagIcon;

  @NonNull
  public final AppCompatImageView startLocationChevron;

  @NonNull
  public final ConstraintLayout startLocationContainer;

  @NonNull
  public final TextView startLocationSubText;

  @NonNull
  public final TextView startLocationText;

  @NonNull
  public final Button startRouteButton;

  /**
   * Drag list view from the woxthebox draglistview library. It is found and checked like every
   * other child.
   */
  @NonNull
  public final DragListView stopsList;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The constructor is private, so bind is the only way to get an instance. Parameters come in the
   * same order as the lookups in bind, sorted by field name, and each is stored as passed.
   */
  private ActivityRouteBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bigCog,
      @NonNull ConstraintLayout buttonsContainer, @NonNull AppCompatImageView endFlagIcon,
      @NonNull AppCompatImageView endLocationChevron,
      @NonNull ConstraintLayout endLocationContainer, @NonNull TextView endLocationSubText,
      @NonNull TextView endLocationText, @NonNull ConstraintLayout loadingContainer,
      @NonNull ContentLoadingProgressBar loadingSpinner, @NonNull View mainToolbarBorder,
      @NonNull LinearLayout mainToolbarContainer, @NonNull Button optimizeButton,
      @NonNull ConstraintLayout routeListLayout, @NonNull ImageView smallCog,
      @NonNull LinearLayout startButtonLayout, @NonNull AppCompatImageView startFlagIcon,
      @NonNull AppCompatImageView startLocationChevron,
      @NonNull ConstraintLayout startLocationContainer, @NonNull TextView startLocationSubText,
      @NonNull TextView startLocationText, @NonNull Button startRouteButton,
      @NonNull DragListView stopsList, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bigCog = bigCog;
    this.buttonsContainer = buttonsContainer;
    this.endFlagIcon = endFlagIcon;
    this.endLocationChevron = endLocationChevron;
    this.endLocationContainer = endLocationContainer;
    this.endLocationSubText = endLocationSubText;
    this.endLocationText = endLocationText;
    this.loadingContainer = loadingContainer;
    this.loadingSpinner = loadingSpinner;
    this.mainToolbarBorder = mainToolbarBorder;
    this.mainToolbarContainer = mainToolbarContainer;
    this.optimizeButton = optimizeButton;
    this.routeListLayout = routeListLayout;
    this.smallCog = smallCog;
    this.startButtonLayout = startButtonLayout;
    this.startFlagIcon = startFlagIcon;
    this.startLocationChevron = startLocationChevron;
    this.startLocationContainer = startLocationContainer;
    this.startLocationSubText = startLocationSubText;
    this.startLocationText = startLocationText;
    this.startRouteButton = startRouteButton;
    this.stopsList = stopsList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrows ViewBinding's View return type so that callers get the ConstraintLayout without
    // casting.
    return rootView;
  }

  @NonNull
  public static ActivityRouteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root rather than the
    // parent, which bind needs. Attaching, if asked for, is done below by addView.
    View root = inflater.inflate(R.layout.activity_route, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRouteBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each search, so after a break it still holds the id whose lookup returned
    // null.
    missingId: {
      id = R.id.bigCog;
      // findChildViewById searches the root's descendants, not the root itself. Its generic result
      // is cast to ImageView on assignment, so a view with this id of another class throws
      // ClassCastException.
      ImageView bigCog = ViewBindings.findChildViewById(rootView, id);
      if (bigCog == null) {
        break missingId;
      }

      id = R.id.buttons_container;
      ConstraintLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.end_flag_icon;
      AppCompatImageView endFlagIcon = ViewBindings.findChildViewById(rootView, id);
      if (endFlagIcon == null) {
        break missingId;
      }

      id = R.id.end_location_chevron;
      AppCompatImageView endLocationChevron = ViewBindings.findChildViewById(rootView, id);
      if (endLocationChevron == null) {
        break missingId;
      }

      id = R.id.end_location_container;
      ConstraintLayout endLocationContainer = ViewBindings.findChildViewById(rootView, id);
      if (endLocationContainer == null) {
        break missingId;
      }

      id = R.id.end_location_sub_text;
      TextView endLocationSubText = ViewBindings.findChildViewById(rootView, id);
      if (endLocationSubText == null) {
        break missingId;
      }

      id = R.id.end_location_text;
      TextView endLocationText = ViewBindings.findChildViewById(rootView, id);
      if (endLocationText == null) {
        break missingId;
      }

      id = R.id.loading_container;
      ConstraintLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      // Order decides what gets reported. If loading_container and loadingSpinner are both absent,
      // loading_container is checked first and is the id named in the exception.
      id = R.id.loadingSpinner;
      ContentLoadingProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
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

      id = R.id.optimizeButton;
      Button optimizeButton = ViewBindings.findChildViewById(rootView, id);
      if (optimizeButton == null) {
        break missingId;
      }

      id = R.id.route_list_layout;
      ConstraintLayout routeListLayout = ViewBindings.findChildViewById(rootView, id);
      if (routeListLayout == null) {
        break missingId;
      }

      id = R.id.smallCog;
      ImageView smallCog = ViewBindings.findChildViewById(rootView, id);
      if (smallCog == null) {
        break missingId;
      }

      id = R.id.startButtonLayout;
      LinearLayout startButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (startButtonLayout == null) {
        break missingId;
      }

      id = R.id.start_flag_icon;
      AppCompatImageView startFlagIcon = ViewBindings.findChildViewById(rootView, id);
      if (startFlagIcon == null) {
        break missingId;
      }

      id = R.id.start_location_chevron;
      AppCompatImageView startLocationChevron = ViewBindings.findChildViewById(rootView, id);
      if (startLocationChevron == null) {
        break missingId;
      }

      id = R.id.start_location_container;
      ConstraintLayout startLocationContainer = ViewBindings.findChildViewById(rootView, id);
      if (startLocationContainer == null) {
        break missingId;
      }

      id = R.id.start_location_sub_text;
      TextView startLocationSubText = ViewBindings.findChildViewById(rootView, id);
      if (startLocationSubText == null) {
        break missingId;
      }

      id = R.id.start_location_text;
      TextView startLocationText = ViewBindings.findChildViewById(rootView, id);
      if (startLocationText == null) {
        break missingId;
      }

      id = R.id.startRouteButton;
      Button startRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (startRouteButton == null) {
        break missingId;
      }

      id = R.id.stops_list;
      // The result is cast to DragListView on assignment, like the other typed lookups, so the
      // view with this id must be of that class.
      DragListView stopsList = ViewBindings.findChildViewById(rootView, id);
      if (stopsList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups found a view. The root cast then requires the
      // layout's root to be a ConstraintLayout, or it throws ClassCastException.
      return new ActivityRouteBinding((ConstraintLayout) rootView, bigCog, buttonsContainer,
          endFlagIcon, endLocationChevron, endLocationContainer, endLocationSubText, endLocationText,
          loadingContainer, loadingSpinner, mainToolbarBorder, mainToolbarContainer, optimizeButton,
          routeListLayout, smallCog, startButtonLayout, startFlagIcon, startLocationChevron,
          startLocationContainer, startLocationSubText, startLocationText, startRouteButton,
          stopsList, toolbar);
    }
    // getResourceName gives the package:type/entry form, for example
    // com.brivilin.ecanvasser.us:id/stops_list when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view therefore fails at inflate or bind time, never later on field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
