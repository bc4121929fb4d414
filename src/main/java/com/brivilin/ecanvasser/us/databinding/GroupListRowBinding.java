/*
 * Declares the typed holder for the group list row: ten view references, two bindable variables (a
 * Boolean houses flag and a GroupModel) and their getters. The setters are abstract; the concrete
 * subclass stores the value, marks it dirty and schedules a rebind. The static inflate and bind
 * overloads all resolve to ViewDataBinding.inflateInternal or ViewDataBinding.bind with the
 * group_list_row layout, passing either the supplied component or the default one from
 * DataBindingUtil. The results are cast to this type.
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

import com.google.android.flexbox.FlexboxLayout;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.model.GroupModel;

public abstract class GroupListRowBinding extends ViewDataBinding {
  @NonNull
  public final FlexboxLayout canvassNumbersContainer;

  @NonNull
  public final ConstraintLayout groupListHouseCount;

  @NonNull
  public final ImageView groupListPeopleCountImage;

  @NonNull
  public final TextView groupListPeopleCountTitle;

  @NonNull
  public final ImageView mapIcon;

  @NonNull
  public final LinearLayout quickCanvassContainer;

  @NonNull
  public final ImageView searchGroupImage;

  @NonNull
  public final ConstraintLayout searchGroupImageContainer;

  @NonNull
  public final TextView street;

  @NonNull
  public final TextView streetNumbers;

  /**
   * Read by the subclass when rebinding; a null value is treated as false there, which selects the
   * person icon.
   */
  @Bindable
  protected Boolean mHouses;

  /**
   * Supplies the count and the street text; null makes the count 0 and the street text null.
   */
  @Bindable
  protected GroupModel mData;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the concrete subclass
   * passes 0.
   */
  protected GroupListRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FlexboxLayout canvassNumbersContainer, ConstraintLayout groupListHouseCount,
      ImageView groupListPeopleCountImage, TextView groupListPeopleCountTitle, ImageView mapIcon,
      LinearLayout quickCanvassContainer, ImageView searchGroupImage,
      ConstraintLayout searchGroupImageContainer, TextView street, TextView streetNumbers) {
    super(_bindingComponent, _root, _localFieldCount);
    this.canvassNumbersContainer = canvassNumbersContainer;
    this.groupListHouseCount = groupListHouseCount;
    this.groupListPeopleCountImage = groupListPeopleCountImage;
    this.groupListPeopleCountTitle = groupListPeopleCountTitle;
    this.mapIcon = mapIcon;
    this.quickCanvassContainer = quickCanvassContainer;
    this.searchGroupImage = searchGroupImage;
    this.searchGroupImageContainer = searchGroupImageContainer;
    this.street = street;
    this.streetNumbers = streetNumbers;
  }

  public abstract void setHouses(@Nullable Boolean houses);

  @Nullable
  public Boolean getHouses() {
    return mHouses;
  }

  public abstract void setData(@Nullable GroupModel data);

  @Nullable
  public GroupModel getData() {
    return mData;
  }

  @NonNull
  public static GroupListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, which may be null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates group_list_row through the data binding machinery, so the result is the bound
    // subclass, not a plain view holder.
    return ViewDataBinding.<GroupListRowBinding>inflateInternal(inflater, R.layout.group_list_row, root, attachToRoot, component);
  }

  @NonNull
  public static GroupListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent and no attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the view is created detached with no container layout
    // params.
    return ViewDataBinding.<GroupListRowBinding>inflateInternal(inflater, R.layout.group_list_row, null, false, component);
  }

  @NonNull
  public static GroupListRowBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupListRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from group_list_row for this cast to succeed.
    return (GroupListRowBinding)bind(component, view, R.layout.group_list_row);
  }
}
