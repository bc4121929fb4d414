/*
 * Concrete data binding for the canvass circles list row. The static table assigns each named view
 * a slot from 1 to 10. mapBindings fills an eleven-slot array with the root at slot 0, and the
 * constructor hands those slots to the parent class fields. No variables or observable fields are
 * bound, so a rebind only clears the dirty flag.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivilin.ecanvasser.us.R;

public class CanvassCirclesListRowBindingImpl extends CanvassCirclesListRowBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot numbers are indexes into the array mapBindings returns. For example, bottom_border
        // lands in slot 10, and the constructor turns it into bottomBorder.
        sViewsWithIds = new SparseIntArray();

        sViewsWithIds.put(R.id.main_icon_container, 1);
        sViewsWithIds.put(R.id.main_icon, 2);
        sViewsWithIds.put(R.id.row_title, 3);
        sViewsWithIds.put(R.id.count_container, 4);
        sViewsWithIds.put(R.id.count_icon, 5);
        sViewsWithIds.put(R.id.count_figure, 6);
        sViewsWithIds.put(R.id.canvass_numbers_container, 7);
        sViewsWithIds.put(R.id.uncanvassed, 8);
        sViewsWithIds.put(R.id.colored_canvass_numbers_container, 9);
        sViewsWithIds.put(R.id.bottom_border, 10);
    }

    @NonNull
    private final ConstraintLayout mboundView0;

    private long mDirtyFlags;

    public CanvassCirclesListRowBindingImpl(final DataBindingComponent bindingComponent,
                                            @NonNull final View root) {
        // 11 is the array size: slot 0 for the root plus the ten ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11,
                sIncludes, sViewsWithIds));
    }

    private CanvassCirclesListRowBindingImpl(final DataBindingComponent bindingComponent,
                                             final View root, final Object[] bindings) {
        // The casts must match the view types in the layout and the order of the parent
        // constructor's parameters; a mismatch throws ClassCastException here. The 0 means no
        // observable fields are tracked.
        super(bindingComponent, root, 0, (View) bindings[10], (ConstraintLayout) bindings[7],
                (LinearLayout) bindings[9], (ConstraintLayout) bindings[4],
                (TextView) bindings[6], (ImageView) bindings[5], (ImageView) bindings[2],
                (ConstraintLayout) bindings[1], (TextView) bindings[3],
                (TextView) bindings[8]);
        mDirtyFlags = -1;
        mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root's tag once mapBindings has read the view tree.
        mboundView0.setTag(null);
        // Stores this binding on the root view so the library can later find it from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks the binding dirty. requestRebind then schedules executeBindings, which resets
            // the flag to 0.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until executeBindings has run after the last invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, @NonNull final Object object,
                                    final int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object value) {
        // Returns true for any variable id without storing the value.
        return true;
    }
}
