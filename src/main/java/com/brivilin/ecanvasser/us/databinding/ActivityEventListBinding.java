/*
 * Declares the typed view holder for the activity_event_list layout: four Chips inside a
 * ChipGroup, a RecyclerView inside a SwipeRefreshLayout, a TextView named noEvents, a loading
 * spinner and the toolbar, plus a nullable Boolean variable named events. The inflate overloads
 * route to ViewDataBinding.inflateInternal for R.layout.activity_event_list, supplying
 * DataBindingUtil's default component when none is given. The bind overloads wrap a view inflated
 * elsewhere. How setEvents reacts is left to the concrete subclass.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.brivilin.ecanvasser.us.R;

public abstract class ActivityEventListBinding extends ViewDataBinding {
  @NonNull
  public final Chip attendingChip;

  @NonNull
  public final Chip invitedChip;

  @NonNull
  public final ContentLoadingProgressBar loadingSpinner;

  @NonNull
  public final ConstraintLayout mainFrameLayout;

  @NonNull
  public final View mainToolbarBorder;

  @NonNull
  public final ChipGroup navigationChips;

  @NonNull
  public final TextView noEvents;

  @NonNull
  public final Chip pastChip;

  @NonNull
  public final RecyclerView recyclerViewMain;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarContainer;

  @NonNull
  public final Chip upcomingChip;

  /**
   * Stays null until a subclass stores a value; getEvents returns the last stored one.
   */
  @Nullable
  @Bindable
  protected Boolean mEvents;

  /**
   * Parameters follow field order; four are Chips and others share types too, so a wrong order
   * still compiles and wires the wrong views.
   */
  protected ActivityEventListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Chip attendingChip, Chip invitedChip, ContentLoadingProgressBar loadingSpinner,
      ConstraintLayout mainFrameLayout, View mainToolbarBorder, ChipGroup navigationChips,
      TextView noEvents, Chip pastChip, RecyclerView recyclerViewMain,
      SwipeRefreshLayout swipeToRefresh, Toolbar toolbar, AppBarLayout toolbarContainer,
      Chip upcomingChip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attendingChip = attendingChip;
    this.invitedChip = invitedChip;
    this.loadingSpinner = loadingSpinner;
    this.mainFrameLayout = mainFrameLayout;
    this.mainToolbarBorder = mainToolbarBorder;
    this.navigationChips = navigationChips;
    this.noEvents = noEvents;
    this.pastChip = pastChip;
    this.recyclerViewMain = recyclerViewMain;
    this.swipeToRefresh = swipeToRefresh;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
    this.upcomingChip = upcomingChip;
  }

  /**
   * Implemented by the concrete subclass, which decides whether storing a value also triggers a
   * rebind.
   */
  public abstract void setEvents(@Nullable Boolean events);

  @Nullable
  public Boolean getEvents() {
    return mEvents;
  }

  @NonNull
  public static ActivityEventListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEventListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_event_list; a non-null root with attachToRoot false only lends
    // its layout params to the new root view.
    return ViewDataBinding.<ActivityEventListBinding>inflateInternal(inflater, R.layout.activity_event_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEventListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEventListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the tree is returned unattached and the root's layout_ attributes are
    // ignored.
    return ViewDataBinding.<ActivityEventListBinding>inflateInternal(inflater, R.layout.activity_event_list, null, false, component);
  }

  public static ActivityEventListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEventListBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind picks the binding class for this layout id; the cast assumes the view is the
    // root of an inflated activity_event_list layout.
    return (ActivityEventListBinding)bind(component, view, R.layout.activity_event_list);
  }
}
