/*
 * Declares an abstract data-binding class for fragment_appointment. It holds forty fixed view
 * references plus four bindable variables: an appointment, a contact, a house and a Context.
 * Static inflate and bind overloads resolve a binding component, defaulting to DataBindingUtil's,
 * then delegate to ViewDataBinding's inflateInternal or bind with this layout id and cast the
 * result to this type. The constructor stores views that are already resolved. The variable
 * setters are abstract, so a concrete subclass decides how each value reaches the views, while the
 * getters read the protected fields directly.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.model.AppointmentModel;
import com.brivilin.ecanvasser.us.model.HouseModel;
import com.brivilin.ecanvasser.us.model.HouseOccupantModel;

/**
 * Abstract, so the static factories return whatever concrete binding the data-binding library maps
 * to this layout, cast to this type.
 */
public abstract class FragmentAppointmentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout buttonContainer;

  @NonNull
  public final ImageView calendarButtonIcon;

  @NonNull
  public final ConstraintLayout calendarButtonLayout;

  @NonNull
  public final TextView calendarButtonText;

  @NonNull
  public final ImageView canvassButtonIcon;

  @NonNull
  public final ConstraintLayout canvassButtonLayout;

  @NonNull
  public final TextView canvassButtonText;

  @NonNull
  public final ConstraintLayout contactContainer;

  @NonNull
  public final ConstraintLayout contactHeading;

  @NonNull
  public final TextView contactHeadingTitle;

  @NonNull
  public final ImageView contactIcon;

  @NonNull
  public final TextView contactTitle;

  @NonNull
  public final TextView description;

  /**
   * A Material ExtendedFloatingActionButton rather than a plain view, so its extend and shrink
   * methods are available without a cast.
   */
  @NonNull
  public final ExtendedFloatingActionButton fab;

  @NonNull
  public final ConstraintLayout headingContainer;

  @NonNull
  public final ConstraintLayout historyHeading;

  @NonNull
  public final TextView historyHeadingTitle;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final ConstraintLayout houseContainer;

  @NonNull
  public final ConstraintLayout houseHeading;

  @NonNull
  public final TextView houseHeadingTitle;

  @NonNull
  public final ImageView houseIcon;

  @NonNull
  public final TextView houseSummary;

  @NonNull
  public final TextView houseTitle;

  @NonNull
  public final ConstraintLayout main;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View mainToolbarBorder;

  @NonNull
  public final LinearLayout mainToolbarContainer;

  @NonNull
  public final ImageView mapButtonIcon;

  @NonNull
  public final ConstraintLayout mapButtonLayout;

  @NonNull
  public final TextView mapButtonText;

  @NonNull
  public final ImageView more;

  @NonNull
  public final TextView name;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ConstraintLayout timeContainer;

  @NonNull
  public final ConstraintLayout timeHeading;

  @NonNull
  public final TextView timeHeadingTitle;

  @NonNull
  public final ImageView timeIcon;

  @NonNull
  public final TextView timeSummary;

  @NonNull
  public final TextView timeTitle;

  /**
   * An appcompat Toolbar widget held directly, unlike the nested ToolbarBinding used by
   * FloorHousesListActivityBinding.
   */
  @NonNull
  public final Toolbar toolbar;

  @Bindable
  protected AppointmentModel mData;

  @Bindable
  protected HouseOccupantModel mContact;

  @Bindable
  protected HouseModel mHouse;

  /**
   * Held as a layout variable rather than read from the root view. Like the other three variables
   * it is null until assigned, as all Java reference fields start.
   */
  @Bindable
  protected Context mContext;

  /**
   * Parameters arrive in the same order as the fields and each is stored unchanged. Many of them
   * share a type, such as ConstraintLayout or TextView, so swapping two positions would still
   * compile and would silently bind the wrong views.
   */
  protected FragmentAppointmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout buttonContainer, ImageView calendarButtonIcon,
      ConstraintLayout calendarButtonLayout, TextView calendarButtonText,
      ImageView canvassButtonIcon, ConstraintLayout canvassButtonLayout, TextView canvassButtonText,
      ConstraintLayout contactContainer, ConstraintLayout contactHeading,
      TextView contactHeadingTitle, ImageView contactIcon, TextView contactTitle,
      TextView description, ExtendedFloatingActionButton fab, ConstraintLayout headingContainer,
      ConstraintLayout historyHeading, TextView historyHeadingTitle, RecyclerView historyList,
      ConstraintLayout houseContainer, ConstraintLayout houseHeading,
      TextView houseHeadingTitle, ImageView houseIcon, TextView houseSummary, TextView houseTitle,
      ConstraintLayout main, View mainToolbarBorder, LinearLayout mainToolbarContainer,
      ImageView mapButtonIcon, ConstraintLayout mapButtonLayout, TextView mapButtonText,
      ImageView more, TextView name, NestedScrollView scrollView, ConstraintLayout timeContainer,
      ConstraintLayout timeHeading, TextView timeHeadingTitle, ImageView timeIcon,
      TextView timeSummary, TextView timeTitle, Toolbar toolbar) {
    // The base class receives the component, the root view and _localFieldCount, which sizes the
    // set of observable fields it tracks for this binding. Java requires this call to come before
    // the field assignments.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonContainer = buttonContainer;
    this.calendarButtonIcon = calendarButtonIcon;
    this.calendarButtonLayout = calendarButtonLayout;
    this.calendarButtonText = calendarButtonText;
    this.canvassButtonIcon = canvassButtonIcon;
    this.canvassButtonLayout = canvassButtonLayout;
    this.canvassButtonText = canvassButtonText;
    this.contactContainer = contactContainer;
    this.contactHeading = contactHeading;
    this.contactHeadingTitle = contactHeadingTitle;
    this.contactIcon = contactIcon;
    this.contactTitle = contactTitle;
    this.description = description;
    this.fab = fab;
    this.headingContainer = headingContainer;
    this.historyHeading = historyHeading;
    this.historyHeadingTitle = historyHeadingTitle;
    this.historyList = historyList;
    this.houseContainer = houseContainer;
    this.houseHeading = houseHeading;
    this.houseHeadingTitle = houseHeadingTitle;
    this.houseIcon = houseIcon;
    this.houseSummary = houseSummary;
    this.houseTitle = houseTitle;
    this.main = main;
    this.mainToolbarBorder = mainToolbarBorder;
    this.mainToolbarContainer = mainToolbarContainer;
    this.mapButtonIcon = mapButtonIcon;
    this.mapButtonLayout = mapButtonLayout;
    this.mapButtonText = mapButtonText;
    this.more = more;
    this.name = name;
    this.scrollView = scrollView;
    this.timeContainer = timeContainer;
    this.timeHeading = timeHeading;
    this.timeHeadingTitle = timeHeadingTitle;
    this.timeIcon = timeIcon;
    this.timeSummary = timeSummary;
    this.timeTitle = timeTitle;
    this.toolbar = toolbar;
  }

  /**
   * Each variable setter is abstract and left to a concrete subclass; the matching getter returns
   * the protected field as it stands.
   */
  public abstract void setData(@Nullable AppointmentModel data);

  @Nullable
  public AppointmentModel getData() {
    return mData;
  }

  public abstract void setContact(@Nullable HouseOccupantModel contact);

  @Nullable
  public HouseOccupantModel getContact() {
    return mContact;
  }

  public abstract void setHouse(@Nullable HouseModel house);

  @Nullable
  public HouseModel getHouse() {
    return mHouse;
  }

  public abstract void setContext(@Nullable Context context);

  @Nullable
  public Context getContext() {
    return mContext;
  }

  @NonNull
  public static FragmentAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent() returns the component the app has set as default, or
    // null if none was set, and that value is passed down unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the binding component as type Object.
   */
  @Deprecated
  @NonNull
  public static FragmentAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_appointment and binds it. Unlike the view-binding classes
    // in this package, attachToRoot is passed straight through, so the library call does the
    // attaching.
    return ViewDataBinding.<FragmentAppointmentBinding>inflateInternal(inflater, R.layout.fragment_appointment, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the binding component as type Object.
   */
  @Deprecated
  @NonNull
  public static FragmentAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the root's layout_ attributes are not resolved against any
    // parent.
    return ViewDataBinding.<FragmentAppointmentBinding>inflateInternal(inflater, R.layout.fragment_appointment, null, false, component);
  }

  @NonNull
  public static FragmentAppointmentBinding bind(@NonNull View view) {
    // Binds an existing view with the default component, which may be null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the binding component as type Object.
   */
  @Deprecated
  @NonNull
  public static FragmentAppointmentBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind finds the binding registered for this layout id. The cast to this type
    // assumes the view was inflated from fragment_appointment.
    return (FragmentAppointmentBinding)bind(component, view, R.layout.fragment_appointment);
  }
}
