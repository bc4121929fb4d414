/*
 * Declares the data binding type for a canvass circles list row, exposing its icons, title, count,
 * uncanvassed label, colored numbers container and bottom border as public fields. Instances come
 * from the data binding library: the inflate methods call inflateInternal with this row's layout
 * id, and bind calls the library's bind. The object returned is a subclass that fills these fields
 * from the inflated view tree. The overloads without a component use the library's default
 * component; the overloads that take a component are marked deprecated.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brivilin.ecanvasser.us.R;

/**
 * Abstract, so only a subclass that maps the layout's views to these fields can be created.
 */
public abstract class CanvassCirclesListRowBinding extends ViewDataBinding {
    @NonNull
    public final View bottomBorder;

    @NonNull
    public final ConstraintLayout canvassNumbersContainer;

    @NonNull
    public final LinearLayout coloredCanvassNumbersContainer;

    @NonNull
    public final ConstraintLayout countContainer;

    @NonNull
    public final TextView countFigure;

    @NonNull
    public final ImageView countIcon;

    @NonNull
    public final ImageView mainIcon;

    @NonNull
    public final ConstraintLayout mainIconContainer;

    @NonNull
    public final TextView rowTitle;

    @NonNull
    public final TextView uncanvassed;

    /**
     * The root and localFieldCount go to ViewDataBinding. The remaining views are stored in
     * parameter order, and a subclass must pass its looked-up views in that same order.
     */
    protected CanvassCirclesListRowBinding(final Object bindingComponent,
                                           @NonNull final View root, final int localFieldCount,
                                           @NonNull final View bottomBorder,
                                           @NonNull final ConstraintLayout canvassNumbersContainer,
                                           @NonNull final LinearLayout coloredCanvassNumbersContainer,
                                           @NonNull final ConstraintLayout countContainer,
                                           @NonNull final TextView countFigure,
                                           @NonNull final ImageView countIcon,
                                           @NonNull final ImageView mainIcon,
                                           @NonNull final ConstraintLayout mainIconContainer,
                                           @NonNull final TextView rowTitle,
                                           @NonNull final TextView uncanvassed) {
        super(bindingComponent, root, localFieldCount);
        this.bottomBorder = bottomBorder;
        this.canvassNumbersContainer = canvassNumbersContainer;
        this.coloredCanvassNumbersContainer = coloredCanvassNumbersContainer;
        this.countContainer = countContainer;
        this.countFigure = countFigure;
        this.countIcon = countIcon;
        this.mainIcon = mainIcon;
        this.mainIconContainer = mainIconContainer;
        this.rowTitle = rowTitle;
        this.uncanvassed = uncanvassed;
    }

    @NonNull
    public static CanvassCirclesListRowBinding inflate(@NonNull final LayoutInflater inflater,
                                                       @Nullable final ViewGroup parent,
                                                       final boolean attachToParent) {
        // Passes the library's default component, so the result matches calling the deprecated
        // overload with that default.
        return inflate(inflater, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CanvassCirclesListRowBinding inflate(@NonNull final LayoutInflater inflater,
                                                       @Nullable final ViewGroup parent,
                                                       final boolean attachToParent,
                                                       @Nullable final Object component) {
        // inflateInternal inflates the row layout with the given parent and attach flag, and
        // returns the binding the library creates for it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.canvass_circles_list_row,
                parent, attachToParent, component);
    }

    @NonNull
    public static CanvassCirclesListRowBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CanvassCirclesListRowBinding inflate(@NonNull final LayoutInflater inflater,
                                                       @Nullable final Object component) {
        // Uses no parent and does not attach, so the row is created free-standing and placed by
        // the caller.
        return ViewDataBinding.inflateInternal(inflater, R.layout.canvass_circles_list_row,
                null, false, component);
    }

    @NonNull
    public static CanvassCirclesListRowBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CanvassCirclesListRowBinding bind(@NonNull final View view,
                                                    @Nullable final Object component) {
        // The library's bind finds the binding for this layout id and view. The cast is needed
        // because that method returns the general ViewDataBinding type.
        return (CanvassCirclesListRowBinding) bind(component, view,
                R.layout.canvass_circles_list_row);
    }
}
