/*
 * Declares the typed view fields and the bindable person model for person_list_row, plus the
 * static factories that inflate or bind through the data-binding library. Each factory returns
 * this abstract type. The library picks the concrete binding from the layout id, resolves the ten
 * views and passes them to the protected constructor. mData is read by getData and written through
 * the abstract setData.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.model.HouseOccupantModel;

/**
 * Data-binding base for person_list_row. The concrete subclass fills the name, address and summary
 * from the bound HouseOccupantModel; the caller sets the canvass icon and the third row's
 * visibility itself.
 */
public abstract class PersonListRowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView canvassIcon;

  @NonNull
  public final ConstraintLayout firstRow;

  @NonNull
  public final TextView houseDistance;

  @NonNull
  public final TextView houseListRowAddress;

  @NonNull
  public final ConstraintLayout houseListRowAddressContainer;

  @NonNull
  public final ImageView houseListRowCanvassShortcut;

  @NonNull
  public final TextView houseListRowInfo;

  @NonNull
  public final TextView personName;

  @NonNull
  public final ConstraintLayout secondRow;

  @NonNull
  public final ConstraintLayout thirdRow;

  /**
   * The currently bound person. It may be null, in which case the row shows blank text.
   */
  @Bindable
  protected HouseOccupantModel mData;

  protected PersonListRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView canvassIcon, ConstraintLayout firstRow, TextView houseDistance,
      TextView houseListRowAddress, ConstraintLayout houseListRowAddressContainer,
      ImageView houseListRowCanvassShortcut, TextView houseListRowInfo, TextView personName,
      ConstraintLayout secondRow, ConstraintLayout thirdRow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.canvassIcon = canvassIcon;
    this.firstRow = firstRow;
    this.houseDistance = houseDistance;
    this.houseListRowAddress = houseListRowAddress;
    this.houseListRowAddressContainer = houseListRowAddressContainer;
    this.houseListRowCanvassShortcut = houseListRowCanvassShortcut;
    this.houseListRowInfo = houseListRowInfo;
    this.personName = personName;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
  }

  /**
   * Setting the model schedules a rebind rather than updating the views immediately.
   */
  public abstract void setData(@Nullable HouseOccupantModel data);

  /**
   * Returns the model last stored by setData, or null before any call.
   */
  @Nullable
  public HouseOccupantModel getData() {
    return mData;
  }

  @NonNull
  public static PersonListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the application-wide default DataBindingComponent and lets the four-argument
    // overload do the work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PersonListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates person_list_row and builds its binding. root and attachToRoot are
    // forwarded, so the library decides about attaching. The explicit type argument returns the
    // result without a cast.
    return ViewDataBinding.<PersonListRowBinding>inflateInternal(inflater, R.layout.person_list_row, root, attachToRoot, component);
  }

  @NonNull
  public static PersonListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the row with no parent and without attaching it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PersonListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and false, the row gets no layout params from a parent and is left
    // detached.
    return ViewDataBinding.<PersonListRowBinding>inflateInternal(inflater, R.layout.person_list_row, null, false, component);
  }

  public static PersonListRowBinding bind(@NonNull View view) {
    // Unlike the inflate overloads, bind carries no @NonNull on its result.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PersonListRowBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind ties the view to person_list_row's binding, and the cast narrows its
    // ViewDataBinding result to this type.
    return (PersonListRowBinding)bind(component, view, R.layout.person_list_row);
  }
}
