/*
 * Builds the concrete route-stop row binding. The constructor maps the root and six id-tagged
 * views into slots, casts each slot into the superclass field it feeds, then marks the binding
 * dirty. The layout binds nothing, so a rebind cycle only resets mDirtyFlags. hasPendingBindings
 * reports true from construction or any invalidateAll until the next executeBindings.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brivilin.ecanvasser.us.R;

/**
 * Concrete binding for route_stop_list_row. It has no binding expressions, so executing bindings
 * only clears the dirty state.
 */
public class RouteStopListRowBindingImpl extends RouteStopListRowBinding  {

    /**
     * Null because no included layouts are mapped.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, found by its "layout/route_stop_list_row_0" tag.
        sViewsWithIds = new SparseIntArray();
        // Each id maps to the slot index that mapBindings fills, and the constructor reads these
        // same indices. Adding a view means adding an entry here and raising the slot count.
        sViewsWithIds.put(R.id.drag_handle, 1);
        sViewsWithIds.put(R.id.stop_number, 2);
        sViewsWithIds.put(R.id.first_line, 3);
        sViewsWithIds.put(R.id.second_line, 4);
        sViewsWithIds.put(R.id.distance, 5);
        sViewsWithIds.put(R.id.delete_icon, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public RouteStopListRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the slot count, highest index 6 plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private RouteStopListRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are reordered to fit the superclass order: slot 6 (delete icon) comes first
        // and slot 2 (stop number) last. Swapping two TextView slots would still compile but would
        // put the wrong view into a field.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's tag drops the layout tag that mapBindings used to find it.
        // setRootTag then records this binding on the root, so a later bind of the same view finds
        // it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Requests a rebind even though nothing is bound, so the pending state clears at the next
        // scheduled executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, meaning invalidateAll.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed (the count passed up is 0), so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The reset happens under the same lock that invalidateAll uses, so the two never
        // interleave on mDirtyFlags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidateAll
    */
}
