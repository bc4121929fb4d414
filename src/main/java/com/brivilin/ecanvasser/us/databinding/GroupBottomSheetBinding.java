/*
 * Declares the data-binding holder for the group_bottom_sheet layout. It exposes the heading,
 * chevron and count views as final fields, plus two bindable variables: a Boolean houses flag and
 * a GroupModel. The setters are abstract, so a concrete subclass writes the variables, while the
 * getters here just read the stored values. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with the group_bottom_sheet layout id and a binding
 * component, the default one unless the caller supplies one.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.model.GroupModel;

public abstract class GroupBottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bottomSheetHeadingContainer;

  @NonNull
  public final AppCompatImageView bottomSheetHeadingIcon;

  @NonNull
  public final TextView bottomSheetHeadingTitle;

  @NonNull
  public final ConstraintLayout bottomSheetHeadingTitleContainer;

  @NonNull
  public final AppCompatImageView chevron;

  @NonNull
  public final LinearLayout groupListCanvassCountContainer;

  @NonNull
  public final ConstraintLayout groupListHouseCount;

  @NonNull
  public final ImageView groupListPeopleCountImage;

  @NonNull
  public final TextView groupListPeopleCountTitle;

  @Bindable
  protected Boolean mHouses;

  @Bindable
  protected GroupModel mData;

  protected GroupBottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout bottomSheetHeadingContainer, AppCompatImageView bottomSheetHeadingIcon,
      TextView bottomSheetHeadingTitle, ConstraintLayout bottomSheetHeadingTitleContainer,
      AppCompatImageView chevron, LinearLayout groupListCanvassCountContainer,
      ConstraintLayout groupListHouseCount, ImageView groupListPeopleCountImage,
      TextView groupListPeopleCountTitle) {
    // _localFieldCount tells ViewDataBinding how many observable fields to track for this layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheetHeadingContainer = bottomSheetHeadingContainer;
    this.bottomSheetHeadingIcon = bottomSheetHeadingIcon;
    this.bottomSheetHeadingTitle = bottomSheetHeadingTitle;
    this.bottomSheetHeadingTitleContainer = bottomSheetHeadingTitleContainer;
    this.chevron = chevron;
    this.groupListCanvassCountContainer = groupListCanvassCountContainer;
    this.groupListHouseCount = groupListHouseCount;
    this.groupListPeopleCountImage = groupListPeopleCountImage;
    this.groupListPeopleCountTitle = groupListPeopleCountTitle;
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
  public static GroupBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component from DataBindingUtil, so this path matches the deprecated
    // overload called with that argument.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates group_bottom_sheet under the given root and component; the type argument fixes the
    // returned binding type.
    return ViewDataBinding.<GroupBottomSheetBinding>inflateInternal(inflater, R.layout.group_bottom_sheet, root, attachToRoot, component);
  }

  @NonNull
  public static GroupBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parentless form: no layout params from a container, and the view is never attached.
    return ViewDataBinding.<GroupBottomSheetBinding>inflateInternal(inflater, R.layout.group_bottom_sheet, null, false, component);
  }

  public static GroupBottomSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GroupBottomSheetBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind returns the general ViewDataBinding type, hence the cast to this class.
    return (GroupBottomSheetBinding)bind(component, view, R.layout.group_bottom_sheet);
  }
}
