/*
 * Defines the data-binding contract for the street_list_row layout: fourteen view references and a
 * bindable StreetModel named data. setData is left to the concrete subclass, which computes the
 * displayed text. The static inflate and bind methods all go through ViewDataBinding, which builds
 * the binding class for street_list_row; the overloads without a component pass DataBindingUtil's
 * default one. Once data is set, the subclass schedules a rebind that fills the row's text views.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.model.StreetModel;

public abstract class StreetListRowBinding extends ViewDataBinding {
  @NonNull
  public final FlexboxLayout canvassNumbersContainer;

  @NonNull
  public final ConstraintLayout searchStreetImage;

  @NonNull
  public final TextView street;

  @NonNull
  public final TextView streetDistance;

  @NonNull
  public final ConstraintLayout streetLeftContainer;

  @NonNull
  public final LinearLayout streetLineOne;

  @NonNull
  public final RelativeLayout streetLineTwo;

  @NonNull
  public final ConstraintLayout streetListHouseCount;

  @NonNull
  public final ImageView streetListPeopleCountImage;

  @NonNull
  public final TextView streetListPeopleCountTitle;

  @NonNull
  public final TextView streetListRowCity;

  @NonNull
  public final TextView streetListRowState;

  @NonNull
  public final TextView streetNumbers;

  @NonNull
  public final ConstraintLayout streetRightContainer;

  /**
   * Read back through getData() and written by the subclass's setData, which also marks the
   * binding dirty; null is allowed.
   */
  @Bindable
  protected StreetModel mData;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the subclass passes 0.
   */
  protected StreetListRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FlexboxLayout canvassNumbersContainer, ConstraintLayout searchStreetImage, TextView street,
      TextView streetDistance, ConstraintLayout streetLeftContainer, LinearLayout streetLineOne,
      RelativeLayout streetLineTwo, ConstraintLayout streetListHouseCount,
      ImageView streetListPeopleCountImage, TextView streetListPeopleCountTitle,
      TextView streetListRowCity, TextView streetListRowState, TextView streetNumbers,
      ConstraintLayout streetRightContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.canvassNumbersContainer = canvassNumbersContainer;
    this.searchStreetImage = searchStreetImage;
    this.street = street;
    this.streetDistance = streetDistance;
    this.streetLeftContainer = streetLeftContainer;
    this.streetLineOne = streetLineOne;
    this.streetLineTwo = streetLineTwo;
    this.streetListHouseCount = streetListHouseCount;
    this.streetListPeopleCountImage = streetListPeopleCountImage;
    this.streetListPeopleCountTitle = streetListPeopleCountTitle;
    this.streetListRowCity = streetListRowCity;
    this.streetListRowState = streetListRowState;
    this.streetNumbers = streetNumbers;
    this.streetRightContainer = streetRightContainer;
  }

  /**
   * Implementations store the model in mData and request a rebind; the view texts change only when
   * executeBindings runs, not inside this call.
   */
  public abstract void setData(@Nullable StreetModel data);

  @Nullable
  public StreetModel getData() {
    return mData;
  }

  @NonNull
  public static StreetListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent, which is null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StreetListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates street_list_row and wraps the resulting view in the binding class
    // for that layout.
    return ViewDataBinding.<StreetListRowBinding>inflateInternal(inflater, R.layout.street_list_row, root, attachToRoot, component);
  }

  @NonNull
  public static StreetListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StreetListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as above but with no parent, so the row gets no container layout params.
    return ViewDataBinding.<StreetListRowBinding>inflateInternal(inflater, R.layout.street_list_row, null, false, component);
  }

  @NonNull
  public static StreetListRowBinding bind(@NonNull View view) {
    // For a view that is already inflated; binds it with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StreetListRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds when the view was inflated from street_list_row, whose layout ID tells
    // ViewDataBinding which binding class to build.
    return (StreetListRowBinding)bind(component, view, R.layout.street_list_row);
  }
}
