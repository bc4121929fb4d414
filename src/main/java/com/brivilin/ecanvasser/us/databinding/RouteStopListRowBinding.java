/*
 * Exposes the six views of route_stop_list_row as public fields and offers the data-binding
 * library's standard inflate and bind factories. Every factory goes through the library, keyed by
 * the route_stop_list_row layout. The library builds the concrete binding and passes the resolved
 * views to the protected constructor. No model data is held, so there is no getter or setter.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brivilin.ecanvasser.us.R;

/**
 * Data-binding base for route_stop_list_row. The layout has no variables; RouteStopsAdapter fills
 * the views itself.
 */
public abstract class RouteStopListRowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final TextView distance;

  @NonNull
  public final ImageView dragHandle;

  @NonNull
  public final TextView firstLine;

  @NonNull
  public final TextView secondLine;

  @NonNull
  public final TextView stopNumber;

  /**
   * The parameters follow the alphabetical order of the field names, not their order in the
   * layout. A subclass must cast and pass its views in this same order.
   */
  protected RouteStopListRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView deleteIcon, TextView distance, ImageView dragHandle, TextView firstLine,
      TextView secondLine, TextView stopNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteIcon = deleteIcon;
    this.distance = distance;
    this.dragHandle = dragHandle;
    this.firstLine = firstLine;
    this.secondLine = secondLine;
    this.stopNumber = stopNumber;
  }

  @NonNull
  public static RouteStopListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default DataBindingComponent and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RouteStopListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is forwarded to the library, so the library attaches the row here rather than
    // an explicit addView.
    return ViewDataBinding.<RouteStopListRowBinding>inflateInternal(inflater, R.layout.route_stop_list_row, root, attachToRoot, component);
  }

  @NonNull
  public static RouteStopListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RouteStopListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and false, the row is inflated detached and without parent layout params.
    return ViewDataBinding.<RouteStopListRowBinding>inflateInternal(inflater, R.layout.route_stop_list_row, null, false, component);
  }

  public static RouteStopListRowBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RouteStopListRowBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind ties the view to the binding for route_stop_list_row, and the cast
    // narrows its result to this type.
    return (RouteStopListRowBinding)bind(component, view, R.layout.route_stop_list_row);
  }
}
