/*
 * Declares the data-binding class for the house_list_row layout: fifteen view references plus the
 * HouseModel variable the row displays. It is abstract; HouseListRowBindingImpl supplies setData
 * and the code that pushes model values into the views. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.house_list_row. Both bind overloads go through
 * ViewDataBinding.bind, using the default component when none is given. Callers create a row this
 * way, then call setData to fill it.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.model.HouseModel;

public abstract class HouseListRowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView canvassIcon;

  @NonNull
  public final LinearLayout chevron;

  @NonNull
  public final ConstraintLayout distanceAndOccupantsConstraint;

  @NonNull
  public final TextView houseDistance;

  @NonNull
  public final ConstraintLayout houseListPeopleCount;

  @NonNull
  public final ImageView houseListPeopleCountImage;

  @NonNull
  public final TextView houseListPeopleCountTitle;

  @NonNull
  public final TextView houseListRowAddress;

  @NonNull
  public final ConstraintLayout houseListRowAddressContainer;

  @NonNull
  public final ImageView houseListRowCanvassShortcut;

  @NonNull
  public final ImageView houseListRowNote;

  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final TextView personName;

  @NonNull
  public final LinearLayout quickCanvassContainer;

  @NonNull
  public final ImageView selectIcon;

  /**
   * The row's current model. It is written by the subclass's setData and read when bindings
   * execute; it is null until setData runs.
   */
  @Bindable
  protected HouseModel mData;

  /**
   * _localFieldCount is how many observable fields the subclass tracks. _bindingComponent carries
   * any custom binding adapters.
   */
  protected HouseListRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView canvassIcon, LinearLayout chevron, ConstraintLayout distanceAndOccupantsConstraint,
      TextView houseDistance, ConstraintLayout houseListPeopleCount,
      ImageView houseListPeopleCountImage, TextView houseListPeopleCountTitle,
      TextView houseListRowAddress, ConstraintLayout houseListRowAddressContainer,
      ImageView houseListRowCanvassShortcut, ImageView houseListRowNote, LinearLayout mainContent,
      TextView personName, LinearLayout quickCanvassContainer, ImageView selectIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.canvassIcon = canvassIcon;
    this.chevron = chevron;
    this.distanceAndOccupantsConstraint = distanceAndOccupantsConstraint;
    this.houseDistance = houseDistance;
    this.houseListPeopleCount = houseListPeopleCount;
    this.houseListPeopleCountImage = houseListPeopleCountImage;
    this.houseListPeopleCountTitle = houseListPeopleCountTitle;
    this.houseListRowAddress = houseListRowAddress;
    this.houseListRowAddressContainer = houseListRowAddressContainer;
    this.houseListRowCanvassShortcut = houseListRowCanvassShortcut;
    this.houseListRowNote = houseListRowNote;
    this.mainContent = mainContent;
    this.personName = personName;
    this.quickCanvassContainer = quickCanvassContainer;
    this.selectIcon = selectIcon;
  }

  /**
   * Implementations store the model and schedule a rebind. A null model is allowed and leaves the
   * row with empty or hidden parts.
   */
  public abstract void setData(@Nullable HouseModel data);

  @Nullable
  public HouseModel getData() {
    return mData;
  }

  @NonNull
  public static HouseListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component, so rows use whatever component the app
    // registered globally.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HouseListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and builds the generated subclass for it. attachToRoot and root behave
    // as in LayoutInflater.inflate.
    return ViewDataBinding.<HouseListRowBinding>inflateInternal(inflater, R.layout.house_list_row, root, attachToRoot, component);
  }

  @NonNull
  public static HouseListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HouseListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the row is returned unattached.
    return ViewDataBinding.<HouseListRowBinding>inflateInternal(inflater, R.layout.house_list_row, null, false, component);
  }

  public static HouseListRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HouseListRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from house_list_row, so the binding built for it is
    // of this type.
    return (HouseListRowBinding)bind(component, view, R.layout.house_list_row);
  }
}
