/*
 * Gives typed access to the views of the bottom_sheet_active_route layout, so callers can work
 * with them without doing their own id lookups. Control runs from either inflate overload through
 * bind to the private constructor. Inflate builds the view tree from the layout resource. Bind
 * finds each required descendant by id and gives up on the whole binding at the first one absent.
 * The constructor only stores the references it is handed. The root view must be a FrameLayout,
 * because bind casts it both for getRoot and for the frameLayout field.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

/**
 * Implements ViewBinding, so code that handles bindings generically can still reach the root
 * through getRoot. Every public field is final and set once in the constructor, so a binding
 * refers to one inflated tree for its whole life. A fresh tree needs a fresh bind call.
 */
public final class BottomSheetActiveRouteBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object that bind also stores in
   * frameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Like every other ConstraintLayout field here, this is found by id below the root during bind.
   * Fields of the same type differ only in the id they were looked up with, so moving an id to
   * another view in the layout changes which view a field refers to.
   */
  @NonNull
  public final ConstraintLayout actionButtonsLayout;

  /**
   * The appointment, building, canvass, house and map controls each come as an icon, a layout and
   * a text field, looked up separately. This class sets no listeners or contents on any of them,
   * so wiring them up is left to whoever holds the binding.
   */
  @NonNull
  public final ImageView appointmentButtonIcon;

  @NonNull
  public final ConstraintLayout appointmentButtonLayout;

  @NonNull
  public final TextView appointmentButtonText;

  @NonNull
  public final Button backButton;

  /**
   * beforeStart, unfinished and finished are independent ConstraintLayout references. Nothing here
   * changes their visibility, so any switching between them has to be done by the caller through
   * these fields.
   */
  @NonNull
  public final ConstraintLayout beforeStart;

  @NonNull
  public final ConstraintLayout beforeStartBottomSheetHeadingContainer;

  @NonNull
  public final TextView beforeStartBottomSheetHeadingTitle;

  @NonNull
  public final ConstraintLayout beforeStartBottomSheetHeadingTitleContainer;

  @NonNull
  public final ConstraintLayout beforeStartButtons;

  @NonNull
  public final ConstraintLayout bottomSheetContainer;

  @NonNull
  public final ConstraintLayout bottomSheetHeadingContainer;

  @NonNull
  public final TextView bottomSheetHeadingSubtitle;

  @NonNull
  public final TextView bottomSheetHeadingTitle;

  @NonNull
  public final ConstraintLayout bottomSheetHeadingTitleContainer;

  @NonNull
  public final ImageView buildingButtonIcon;

  @NonNull
  public final ConstraintLayout buildingButtonLayout;

  @NonNull
  public final TextView buildingButtonText;

  @NonNull
  public final ImageView buildingCompleteIcon;

  @NonNull
  public final ConstraintLayout buttons;

  @NonNull
  public final ImageView canvassButtonIcon;

  @NonNull
  public final ConstraintLayout canvassButtonLayout;

  @NonNull
  public final TextView canvassButtonText;

  @NonNull
  public final ImageView canvassCompleteIcon;

  @NonNull
  public final TextView distanceSubtitle;

  @NonNull
  public final TextView durationSubtitle;

  @NonNull
  public final Button finishButton;

  @NonNull
  public final ConstraintLayout finished;

  @NonNull
  public final Button finishedBackButton;

  @NonNull
  public final ConstraintLayout finishedBottomSheetHeadingContainer;

  @NonNull
  public final TextView finishedBottomSheetHeadingSubtitle;

  @NonNull
  public final TextView finishedBottomSheetHeadingTitle;

  @NonNull
  public final ConstraintLayout finishedBottomSheetHeadingTitleContainer;

  @NonNull
  public final ConstraintLayout finishedButtons;

  @NonNull
  public final ImageView finishedFlag;

  /**
   * Not found by id as a child of the root: bind fills it by casting rootView itself, so it is the
   * very object getRoot returns.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView houseButtonIcon;

  @NonNull
  public final ConstraintLayout houseButtonLayout;

  @NonNull
  public final TextView houseButtonText;

  @NonNull
  public final ImageView houseCompleteIcon;

  @NonNull
  public final ImageView mapButtonIcon;

  @NonNull
  public final ConstraintLayout mapButtonLayout;

  @NonNull
  public final TextView mapButtonText;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView numStopsSubtitle;

  @NonNull
  public final ImageView routeOptionsButton;

  @NonNull
  public final ImageView startFlag;

  @NonNull
  public final Button startRouteButton;

  @NonNull
  public final ImageView startScreenRouteOptionsButton;

  @NonNull
  public final TextView stopNumberText;

  @NonNull
  public final ConstraintLayout stopNumbers;

  @NonNull
  public final ConstraintLayout unfinished;

  @NonNull
  public final TextView visitedStopsText;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   * The constructor checks nothing and only copies the references. Adding a field therefore means
   * adding a parameter here and an argument in the same position in bind.
   */
  private BottomSheetActiveRouteBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout actionButtonsLayout, @NonNull ImageView appointmentButtonIcon,
      @NonNull ConstraintLayout appointmentButtonLayout, @NonNull TextView appointmentButtonText,
      @NonNull Button backButton, @NonNull ConstraintLayout beforeStart,
      @NonNull ConstraintLayout beforeStartBottomSheetHeadingContainer,
      @NonNull TextView beforeStartBottomSheetHeadingTitle,
      @NonNull ConstraintLayout beforeStartBottomSheetHeadingTitleContainer,
      @NonNull ConstraintLayout beforeStartButtons, @NonNull ConstraintLayout bottomSheetContainer,
      @NonNull ConstraintLayout bottomSheetHeadingContainer,
      @NonNull TextView bottomSheetHeadingSubtitle, @NonNull TextView bottomSheetHeadingTitle,
      @NonNull ConstraintLayout bottomSheetHeadingTitleContainer,
      @NonNull ImageView buildingButtonIcon, @NonNull ConstraintLayout buildingButtonLayout,
      @NonNull TextView buildingButtonText, @NonNull ImageView buildingCompleteIcon,
      @NonNull ConstraintLayout buttons, @NonNull ImageView canvassButtonIcon,
      @NonNull ConstraintLayout canvassButtonLayout, @NonNull TextView canvassButtonText,
      @NonNull ImageView canvassCompleteIcon, @NonNull TextView distanceSubtitle,
      @NonNull TextView durationSubtitle, @NonNull Button finishButton,
      @NonNull ConstraintLayout finished, @NonNull Button finishedBackButton,
      @NonNull ConstraintLayout finishedBottomSheetHeadingContainer,
      @NonNull TextView finishedBottomSheetHeadingSubtitle,
      @NonNull TextView finishedBottomSheetHeadingTitle,
      @NonNull ConstraintLayout finishedBottomSheetHeadingTitleContainer,
      @NonNull ConstraintLayout finishedButtons, @NonNull ImageView finishedFlag,
      @NonNull FrameLayout frameLayout, @NonNull ImageView houseButtonIcon,
      @NonNull ConstraintLayout houseButtonLayout, @NonNull TextView houseButtonText,
      @NonNull ImageView houseCompleteIcon, @NonNull ImageView mapButtonIcon,
      @NonNull ConstraintLayout mapButtonLayout, @NonNull TextView mapButtonText,
      @NonNull Button nextButton, @NonNull TextView numStopsSubtitle,
      @NonNull ImageView routeOptionsButton, @NonNull ImageView startFlag,
      @NonNull Button startRouteButton, @NonNull ImageView startScreenRouteOptionsButton,
      @NonNull TextView stopNumberText, @NonNull ConstraintLayout stopNumbers,
      @NonNull ConstraintLayout unfinished, @NonNull TextView visitedStopsText) {
    this.rootView = rootView;
    this.actionButtonsLayout = actionButtonsLayout;
    this.appointmentButtonIcon = appointmentButtonIcon;
    this.appointmentButtonLayout = appointmentButtonLayout;
    this.appointmentButtonText = appointmentButtonText;
    this.backButton = backButton;
    this.beforeStart = beforeStart;
    this.beforeStartBottomSheetHeadingContainer = beforeStartBottomSheetHeadingContainer;
    this.beforeStartBottomSheetHeadingTitle = beforeStartBottomSheetHeadingTitle;
    this.beforeStartBottomSheetHeadingTitleContainer = beforeStartBottomSheetHeadingTitleContainer;
    this.beforeStartButtons = beforeStartButtons;
    this.bottomSheetContainer = bottomSheetContainer;
    this.bottomSheetHeadingContainer = bottomSheetHeadingContainer;
    this.bottomSheetHeadingSubtitle = bottomSheetHeadingSubtitle;
    this.bottomSheetHeadingTitle = bottomSheetHeadingTitle;
    this.bottomSheetHeadingTitleContainer = bottomSheetHeadingTitleContainer;
    this.buildingButtonIcon = buildingButtonIcon;
    this.buildingButtonLayout = buildingButtonLayout;
    this.buildingButtonText = buildingButtonText;
    this.buildingCompleteIcon = buildingCompleteIcon;
    this.buttons = buttons;
    this.canvassButtonIcon = canvassButtonIcon;
    this.canvassButtonLayout = canvassButtonLayout;
    this.canvassButtonText = canvassButtonText;
    this.canvassCompleteIcon = canvassCompleteIcon;
    this.distanceSubtitle = distanceSubtitle;
    this.durationSubtitle = durationSubtitle;
    this.finishButton = finishButton;
    this.finished = finished;
    this.finishedBackButton = finishedBackButton;
    this.finishedBottomSheetHeadingContainer = finishedBottomSheetHeadingContainer;
    this.finishedBottomSheetHeadingSubtitle = finishedBottomSheetHeadingSubtitle;
    this.finishedBottomSheetHeadingTitle = finishedBottomSheetHeadingTitle;
    this.finishedBottomSheetHeadingTitleContainer = finishedBottomSheetHeadingTitleContainer;
    this.finishedButtons = finishedButtons;
    this.finishedFlag = finishedFlag;
    this.frameLayout = frameLayout;
    this.houseButtonIcon = houseButtonIcon;
    this.houseButtonLayout = houseButtonLayout;
    this.houseButtonText = houseButtonText;
    this.houseCompleteIcon = houseCompleteIcon;
    this.mapButtonIcon = mapButtonIcon;
    this.mapButtonLayout = mapButtonLayout;
    this.mapButtonText = mapButtonText;
    this.nextButton = nextButton;
    this.numStopsSubtitle = numStopsSubtitle;
    this.routeOptionsButton = routeOptionsButton;
    this.startFlag = startFlag;
    this.startRouteButton = startRouteButton;
    this.startScreenRouteOptionsButton = startScreenRouteOptionsButton;
    this.stopNumberText = stopNumberText;
    this.stopNumbers = stopNumbers;
    this.unfinished = unfinished;
    this.visitedStopsText = visitedStopsText;
  }

  /**
   * Returns the FrameLayout that bind received, which is also the frameLayout field. When inflate
   * was called with attachToParent true, this view has already been added to that parent.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot to a hierarchy
   * itself. Without a parent, the inflater has no container from which to build layout parameters
   * for the root.
   */
  @NonNull
  public static BottomSheetActiveRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A thin wrapper over bind that first produces the view tree. When attachToParent is true,
   * parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static BottomSheetActiveRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed here even when attaching is wanted. The inflater still uses parent to build
    // the root's layout parameters, but it returns the new root instead of the parent, and the new
    // root is the view bind needs.
    View root = inflater.inflate(R.layout.bottom_sheet_active_route, parent, false);
    // Adding the view only after inflation keeps those layout parameters and still hands bind the
    // new root, not the parent with its other children.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding straight after inflation means a layout that lacks any required id fails here,
    // during setup, instead of showing up later as a null field.
    return bind(root);
  }

  /**
   * Looks up every required view under rootView in a fixed order and builds the binding only if
   * all are present. Otherwise it throws a NullPointerException naming the first absent id, so a
   * partly filled binding is never returned. rootView must be a FrameLayout.
   */
  @NonNull
  public static BottomSheetActiveRouteBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    // Every break inside this labeled block skips the return and lands on the error code after the
    // block, with id still holding the lookup that failed. The only way to leave the block
    // normally is that return, so the code after the block runs only on a miss.
    missingId: {
      id = R.id.action_buttons_layout;
      // findChildViewById searches the descendants of rootView, not rootView itself, which is why
      // the root is never looked up by id.
      ConstraintLayout actionButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonsLayout == null) {
        break missingId;
      }

      id = R.id.appointmentButtonIcon;
      ImageView appointmentButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (appointmentButtonIcon == null) {
        break missingId;
      }

      id = R.id.appointmentButtonLayout;
      ConstraintLayout appointmentButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (appointmentButtonLayout == null) {
        break missingId;
      }

      id = R.id.appointmentButtonText;
      TextView appointmentButtonText = ViewBindings.findChildViewById(rootView, id);
      if (appointmentButtonText == null) {
        break missingId;
      }

      // The order of lookups decides which id gets reported. For example, if both back_button and
      // finish_button are absent, the four lookups before back_button succeed, id becomes
      // back_button and the break happens here. finish_button is then never checked or reported.
      id = R.id.back_button;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.before_start;
      ConstraintLayout beforeStart = ViewBindings.findChildViewById(rootView, id);
      if (beforeStart == null) {
        break missingId;
      }

      id = R.id.before_start_bottom_sheet_heading_container;
      ConstraintLayout beforeStartBottomSheetHeadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (beforeStartBottomSheetHeadingContainer == null) {
        break missingId;
      }

      id = R.id.before_start_bottom_sheet_heading_title;
      TextView beforeStartBottomSheetHeadingTitle = ViewBindings.findChildViewById(rootView, id);
      if (beforeStartBottomSheetHeadingTitle == null) {
        break missingId;
      }

      id = R.id.before_start_bottom_sheet_heading_title_container;
      ConstraintLayout beforeStartBottomSheetHeadingTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (beforeStartBottomSheetHeadingTitleContainer == null) {
        break missingId;
      }

      id = R.id.before_start_buttons;
      ConstraintLayout beforeStartButtons = ViewBindings.findChildViewById(rootView, id);
      if (beforeStartButtons == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_container;
      ConstraintLayout bottomSheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetContainer == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_heading_container;
      ConstraintLayout bottomSheetHeadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetHeadingContainer == null) {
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

      id = R.id.buildingButtonIcon;
      ImageView buildingButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (buildingButtonIcon == null) {
        break missingId;
      }

      id = R.id.buildingButtonLayout;
      ConstraintLayout buildingButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buildingButtonLayout == null) {
        break missingId;
      }

      id = R.id.buildingButtonText;
      TextView buildingButtonText = ViewBindings.findChildViewById(rootView, id);
      if (buildingButtonText == null) {
        break missingId;
      }

      id = R.id.buildingCompleteIcon;
      ImageView buildingCompleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (buildingCompleteIcon == null) {
        break missingId;
      }

      id = R.id.buttons;
      ConstraintLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.canvassButtonIcon;
      ImageView canvassButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (canvassButtonIcon == null) {
        break missingId;
      }

      id = R.id.canvassButtonLayout;
      ConstraintLayout canvassButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (canvassButtonLayout == null) {
        break missingId;
      }

      id = R.id.canvassButtonText;
      TextView canvassButtonText = ViewBindings.findChildViewById(rootView, id);
      if (canvassButtonText == null) {
        break missingId;
      }

      id = R.id.canvassCompleteIcon;
      ImageView canvassCompleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (canvassCompleteIcon == null) {
        break missingId;
      }

      id = R.id.distance_subtitle;
      TextView distanceSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (distanceSubtitle == null) {
        break missingId;
      }

      id = R.id.duration_subtitle;
      TextView durationSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (durationSubtitle == null) {
        break missingId;
      }

      id = R.id.finish_button;
      Button finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      id = R.id.finished;
      ConstraintLayout finished = ViewBindings.findChildViewById(rootView, id);
      if (finished == null) {
        break missingId;
      }

      id = R.id.finished_back_button;
      Button finishedBackButton = ViewBindings.findChildViewById(rootView, id);
      if (finishedBackButton == null) {
        break missingId;
      }

      id = R.id.finished_bottom_sheet_heading_container;
      ConstraintLayout finishedBottomSheetHeadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (finishedBottomSheetHeadingContainer == null) {
        break missingId;
      }

      id = R.id.finished_bottom_sheet_heading_subtitle;
      TextView finishedBottomSheetHeadingSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (finishedBottomSheetHeadingSubtitle == null) {
        break missingId;
      }

      id = R.id.finished_bottom_sheet_heading_title;
      TextView finishedBottomSheetHeadingTitle = ViewBindings.findChildViewById(rootView, id);
      if (finishedBottomSheetHeadingTitle == null) {
        break missingId;
      }

      id = R.id.finished_bottom_sheet_heading_title_container;
      ConstraintLayout finishedBottomSheetHeadingTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (finishedBottomSheetHeadingTitleContainer == null) {
        break missingId;
      }

      id = R.id.finished_buttons;
      ConstraintLayout finishedButtons = ViewBindings.findChildViewById(rootView, id);
      if (finishedButtons == null) {
        break missingId;
      }

      id = R.id.finishedFlag;
      ImageView finishedFlag = ViewBindings.findChildViewById(rootView, id);
      if (finishedFlag == null) {
        break missingId;
      }

      // No id is assigned before this cast. A root that is a ViewGroup but not a FrameLayout
      // therefore fails with a ClassCastException rather than the missing-view exception. Because
      // the cast comes after the lookups above, a view missing earlier in the sequence is reported
      // first, even when the root has the wrong type.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = R.id.houseButtonIcon;
      ImageView houseButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (houseButtonIcon == null) {
        break missingId;
      }

      id = R.id.houseButtonLayout;
      ConstraintLayout houseButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (houseButtonLayout == null) {
        break missingId;
      }

      id = R.id.houseButtonText;
      TextView houseButtonText = ViewBindings.findChildViewById(rootView, id);
      if (houseButtonText == null) {
        break missingId;
      }

      id = R.id.houseCompleteIcon;
      ImageView houseCompleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (houseCompleteIcon == null) {
        break missingId;
      }

      id = R.id.mapButtonIcon;
      ImageView mapButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (mapButtonIcon == null) {
        break missingId;
      }

      id = R.id.mapButtonLayout;
      ConstraintLayout mapButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (mapButtonLayout == null) {
        break missingId;
      }

      id = R.id.mapButtonText;
      TextView mapButtonText = ViewBindings.findChildViewById(rootView, id);
      if (mapButtonText == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.num_stops_subtitle;
      TextView numStopsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (numStopsSubtitle == null) {
        break missingId;
      }

      id = R.id.routeOptionsButton;
      ImageView routeOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (routeOptionsButton == null) {
        break missingId;
      }

      id = R.id.startFlag;
      ImageView startFlag = ViewBindings.findChildViewById(rootView, id);
      if (startFlag == null) {
        break missingId;
      }

      id = R.id.start_route_button;
      Button startRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (startRouteButton == null) {
        break missingId;
      }

      id = R.id.startScreenRouteOptionsButton;
      ImageView startScreenRouteOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (startScreenRouteOptionsButton == null) {
        break missingId;
      }

      id = R.id.stop_number_text;
      TextView stopNumberText = ViewBindings.findChildViewById(rootView, id);
      if (stopNumberText == null) {
        break missingId;
      }

      id = R.id.stop_numbers;
      ConstraintLayout stopNumbers = ViewBindings.findChildViewById(rootView, id);
      if (stopNumbers == null) {
        break missingId;
      }

      id = R.id.unfinished;
      ConstraintLayout unfinished = ViewBindings.findChildViewById(rootView, id);
      if (unfinished == null) {
        break missingId;
      }

      // The last lookup; reaching the return below means every required id was found under this
      // root.
      id = R.id.visited_stops_text;
      TextView visitedStopsText = ViewBindings.findChildViewById(rootView, id);
      if (visitedStopsText == null) {
        break missingId;
      }

      // Arguments are matched to parameters by position only, and many share a type. Putting two
      // ConstraintLayouts or two TextViews out of order would still compile but leave fields
      // pointing at the wrong views, so this list must stay in the constructor's order.
      return new BottomSheetActiveRouteBinding((FrameLayout) rootView, actionButtonsLayout,
          appointmentButtonIcon, appointmentButtonLayout, appointmentButtonText, backButton,
          beforeStart, beforeStartBottomSheetHeadingContainer, beforeStartBottomSheetHeadingTitle,
          beforeStartBottomSheetHeadingTitleContainer, beforeStartButtons, bottomSheetContainer,
          bottomSheetHeadingContainer, bottomSheetHeadingSubtitle, bottomSheetHeadingTitle,
          bottomSheetHeadingTitleContainer, buildingButtonIcon, buildingButtonLayout,
          buildingButtonText, buildingCompleteIcon, buttons, canvassButtonIcon, canvassButtonLayout,
          canvassButtonText, canvassCompleteIcon, distanceSubtitle, durationSubtitle, finishButton,
          finished, finishedBackButton, finishedBottomSheetHeadingContainer,
          finishedBottomSheetHeadingSubtitle, finishedBottomSheetHeadingTitle,
          finishedBottomSheetHeadingTitleContainer, finishedButtons, finishedFlag, frameLayout,
          houseButtonIcon, houseButtonLayout, houseButtonText, houseCompleteIcon, mapButtonIcon,
          mapButtonLayout, mapButtonText, nextButton, numStopsSubtitle, routeOptionsButton,
          startFlag, startRouteButton, startScreenRouteOptionsButton, stopNumberText, stopNumbers,
          unfinished, visitedStopsText);
    }
    // Reached only through a break, so id is the resource that was not found. getResourceName
    // turns it into the full package:type/entry name, so the message shows which layout id is
    // missing rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws a NullPointerException carrying the message text instead of returning null, so
    // callers see a missing view at bind time rather than when they first touch a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
