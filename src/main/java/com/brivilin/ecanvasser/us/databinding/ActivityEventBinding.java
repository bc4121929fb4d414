/*
 * Declares the typed view holder for the activity_event layout: final fields for the layout's
 * views, seven holders for included detail rows, and one nullable Boolean variable named event
 * that a concrete subclass stores through setEvent. Every inflate overload ends in
 * ViewDataBinding.inflateInternal for R.layout.activity_event, filling in DataBindingUtil's
 * default component when the caller gives none. The bind overloads wrap an already inflated view
 * the same way. Callers then reach views directly through the fields instead of searching the
 * tree.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.brivilin.ecanvasser.us.R;

/**
 * Abstract because setEvent and the actual binding work live in a concrete subclass; callers
 * obtain instances only through inflate or bind.
 */
public abstract class ActivityEventBinding extends ViewDataBinding {
  @NonNull
  public final TextView address;

  @NonNull
  public final ConstraintLayout addressContainer;

  @NonNull
  public final TextView addressInfo;

  @NonNull
  public final Button attendingButton;

  @NonNull
  public final LinearLayout attendingButtonsLayout;

  @NonNull
  public final View bottomNavBorder;

  @NonNull
  public final TextView cancelledMessage;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final LinearLayout creatorLayout;

  @NonNull
  public final TextView dates;

  @NonNull
  public final Button declineButton;

  @NonNull
  public final TextView description;

  /**
   * Backing value for the event variable; it stays null until setEvent or setVariable stores a
   * value, and getEvent returns whatever was stored last.
   */
  @Nullable
  @Bindable
  protected Boolean mEvent;

  /**
   * The detail fields hold bindings of the included row layout rather than views, so a row's own
   * views are reached through the nested binding.
   */
  @NonNull
  public final EventDetailListItemBinding detailAttending;

  @NonNull
  public final EventDetailListItemBinding detailDate;

  @NonNull
  public final EventDetailListItemBinding detailEffort;

  @NonNull
  public final EventDetailListItemBinding detailGroups;

  @NonNull
  public final EventDetailListItemBinding detailInvited;

  @NonNull
  public final EventDetailListItemBinding detailUrl;

  @NonNull
  public final EventDetailListItemBinding detailVirtual;

  @NonNull
  public final TextView detailsCardHeading;

  @NonNull
  public final LinearLayout detailsLinearLayout;

  @NonNull
  public final CardView detailsSectionCard;

  @NonNull
  public final LinearLayout firstLineContainer;

  @NonNull
  public final TextView infoBannerMessage;

  @NonNull
  public final ConstraintLayout infoSectionConstraint;

  @NonNull
  public final ContentLoadingProgressBar loadingSpinner;

  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final ConstraintLayout mainDetailsConstraint;

  @NonNull
  public final ScrollView mainScrollView;

  @NonNull
  public final CardView mainSectionCard;

  @NonNull
  public final View mainToolbarBorder;

  @NonNull
  public final TextView mapCardHeading;

  @NonNull
  public final CardView mapSectionCard;

  @NonNull
  public final ConstraintLayout mapSectionConstraint;

  @NonNull
  public final LinearLayout mapview;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView nameNoDescription;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView showLess;

  @NonNull
  public final TextView showLessAddress;

  @NonNull
  public final TextView showMore;

  @NonNull
  public final TextView showMoreAddress;

  @NonNull
  public final LinearLayout showMoreAddressLayout;

  @NonNull
  public final LinearLayout showMoreLayout;

  @NonNull
  public final TextView spacer;

  @NonNull
  public final TextView spacer2;

  @NonNull
  public final Button startButton;

  @NonNull
  public final LinearLayout startButtonLayout;

  @NonNull
  public final Button stopButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarContainer;

  @NonNull
  public final Button waitingButton;

  /**
   * Parameters follow the fields in alphabetical order; many share a type, so a subclass that
   * passes two TextViews or two Buttons in swapped order still compiles but wires the wrong views.
   * _localFieldCount tells the base class how many observable fields it must track.
   */
  protected ActivityEventBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView address, ConstraintLayout addressContainer, TextView addressInfo, Button attendingButton,
      LinearLayout attendingButtonsLayout, View bottomNavBorder, TextView cancelledMessage,
      ImageView coverImage, LinearLayout creatorLayout, TextView dates, Button declineButton,
      TextView description, EventDetailListItemBinding detailAttending, EventDetailListItemBinding detailDate,
      EventDetailListItemBinding detailEffort, EventDetailListItemBinding detailGroups,
      EventDetailListItemBinding detailInvited, EventDetailListItemBinding detailUrl,
      EventDetailListItemBinding detailVirtual, TextView detailsCardHeading,
      LinearLayout detailsLinearLayout, CardView detailsSectionCard, LinearLayout firstLineContainer,
      TextView infoBannerMessage, ConstraintLayout infoSectionConstraint,
      ContentLoadingProgressBar loadingSpinner, ConstraintLayout mainContent,
      ConstraintLayout mainDetailsConstraint, ScrollView mainScrollView, CardView mainSectionCard,
      View mainToolbarBorder, TextView mapCardHeading, CardView mapSectionCard,
      ConstraintLayout mapSectionConstraint, LinearLayout mapview, TextView name,
      TextView nameNoDescription, ImageView rightIcon, TextView showLess, TextView showLessAddress,
      TextView showMore, TextView showMoreAddress, LinearLayout showMoreAddressLayout,
      LinearLayout showMoreLayout, TextView spacer, TextView spacer2, Button startButton,
      LinearLayout startButtonLayout, Button stopButton, Toolbar toolbar, AppBarLayout toolbarContainer,
      Button waitingButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.address = address;
    this.addressContainer = addressContainer;
    this.addressInfo = addressInfo;
    this.attendingButton = attendingButton;
    this.attendingButtonsLayout = attendingButtonsLayout;
    this.bottomNavBorder = bottomNavBorder;
    this.cancelledMessage = cancelledMessage;
    this.coverImage = coverImage;
    this.creatorLayout = creatorLayout;
    this.dates = dates;
    this.declineButton = declineButton;
    this.description = description;
    this.detailAttending = detailAttending;
    this.detailDate = detailDate;
    this.detailEffort = detailEffort;
    this.detailGroups = detailGroups;
    this.detailInvited = detailInvited;
    this.detailUrl = detailUrl;
    this.detailVirtual = detailVirtual;
    this.detailsCardHeading = detailsCardHeading;
    this.detailsLinearLayout = detailsLinearLayout;
    this.detailsSectionCard = detailsSectionCard;
    this.firstLineContainer = firstLineContainer;
    this.infoBannerMessage = infoBannerMessage;
    this.infoSectionConstraint = infoSectionConstraint;
    this.loadingSpinner = loadingSpinner;
    this.mainContent = mainContent;
    this.mainDetailsConstraint = mainDetailsConstraint;
    this.mainScrollView = mainScrollView;
    this.mainSectionCard = mainSectionCard;
    this.mainToolbarBorder = mainToolbarBorder;
    this.mapCardHeading = mapCardHeading;
    this.mapSectionCard = mapSectionCard;
    this.mapSectionConstraint = mapSectionConstraint;
    this.mapview = mapview;
    this.name = name;
    this.nameNoDescription = nameNoDescription;
    this.rightIcon = rightIcon;
    this.showLess = showLess;
    this.showLessAddress = showLessAddress;
    this.showMore = showMore;
    this.showMoreAddress = showMoreAddress;
    this.showMoreAddressLayout = showMoreAddressLayout;
    this.showMoreLayout = showMoreLayout;
    this.spacer = spacer;
    this.spacer2 = spacer2;
    this.startButton = startButton;
    this.startButtonLayout = startButtonLayout;
    this.stopButton = stopButton;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
    this.waitingButton = waitingButton;
  }

  /**
   * Subclasses decide what storing the value triggers; the concrete one for this layout only saves
   * it into mEvent.
   */
  public abstract void setEvent(@Nullable Boolean event);

  @Nullable
  public Boolean getEvent() {
    return mEvent;
  }

  @NonNull
  public static ActivityEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_event and binds the result; with attachToRoot
    // false but a root given, the root only supplies layout params for the new view.
    return ViewDataBinding.<ActivityEventBinding>inflateInternal(inflater, R.layout.activity_event, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the tree comes back unattached and the root's layout_ attributes
    // are ignored until a parent adds it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityEventBinding>inflateInternal(inflater, R.layout.activity_event, null, false, component);
  }

  public static ActivityEventBinding bind(@NonNull View view) {
    // The view must be the root of an inflated activity_event layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEventBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind picks the binding class for the layout id and builds it from the view; the
    // result is cast back to this type.
    return (ActivityEventBinding)bind(component, view, R.layout.activity_event);
  }
}
