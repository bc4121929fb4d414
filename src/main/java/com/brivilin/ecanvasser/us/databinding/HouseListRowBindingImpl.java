/*
 * Fills a house list row from a HouseModel using data binding. setData stores the model, sets
 * dirty bit 0x1 and requests a rebind; invalidateAll sets bit 0x2 instead. executeBindings later
 * takes and clears those bits under a lock. It then writes the distance text, the address line,
 * and the visibility of the people-count block and the note icon. The view references come from
 * mapBindings, which fills a fifteen-slot array that the constructor hands to the parent class in
 * a fixed slot order.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brivilin.ecanvasser.us.R;

public class HouseListRowBindingImpl extends HouseListRowBinding  {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps views found by id to their slots, 5 to 14. Slots 0 to 4 are filled from the tags
        // cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.canvass_icon, 5);
        sViewsWithIds.put(R.id.select_icon, 6);
        sViewsWithIds.put(R.id.person_name, 7);
        sViewsWithIds.put(R.id.house_list_row_address_container, 8);
        sViewsWithIds.put(R.id.distance_and_occupants_constraint, 9);
        sViewsWithIds.put(R.id.house_list_people_count_image, 10);
        sViewsWithIds.put(R.id.house_list_people_count_title, 11);
        sViewsWithIds.put(R.id.quick_canvass_container, 12);
        sViewsWithIds.put(R.id.house_list_row_canvass_shortcut, 13);
        sViewsWithIds.put(R.id.chevron, 14);
    }

    public HouseListRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the size of the bindings array, one slot for each view passed to the parent
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private HouseListRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable fields are tracked, which is why onFieldChange never reports a change.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageView) bindings[6]
            );
        // Clears the tags mapBindings used to find these five views, now that the references are
        // held.
        this.houseDistance.setTag(null);
        this.houseListPeopleCount.setTag(null);
        this.houseListRowAddress.setTag(null);
        this.houseListRowNote.setTag(null);
        this.mainContent.setTag(null);
        // Stores this binding on the root view, so looking up the root's binding later returns
        // this instance.
        setRootTag(root);
        // Schedules the first bind, so the views are filled even if setData is never called (with
        // data null).
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means everything must be recomputed. It replaces the all-ones starting
                // value with a single known bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set, whether from setData (0x1) or invalidateAll (0x2), means
            // executeBindings has work left.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the id of the "data" variable
        if (3 == variableId) {
            setData((com.brivilin.ecanvasser.us.model.HouseModel) variable);
        }
        else {
            variableSet = false;
        }
            // false tells the caller this layout has no variable with that id.
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.brivilin.ecanvasser.us.model.HouseModel Data) {
        this.mData = Data;
        synchronized(this) {
            // OR keeps a pending 0x2, so a full invalidate is not lost when data is set before the
            // rebind runs.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is no field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared under the lock, so a setData arriving during this
            // pass sets fresh bits and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataMakeSecondLine = null;
        com.brivilin.ecanvasser.us.model.HouseModel data = mData;
        boolean dataHdistancestringNull = false;
        java.lang.String dataNotes = null;
        java.lang.String dataHdistancestring = null;
        int dataCount = 0;
        boolean dataCountJavaLangIntegerZero = false;
        boolean dataNotesNull = false;
        int dataCountJavaLangIntegerZeroViewVISIBLEViewGONEValue = 0;
        int dataNotesNullViewGONEViewVISIBLE = 0;
        java.lang.String dataHdistancestringNullViewAndroidStringEmptyDataHdistancestring = null;

        // The mask 0x3 matches either a data change or a full invalidate; both recompute every
        // expression.
        if ((dirtyFlags & 0x3L) != 0) {

                // With null data none of the getters run: distance and notes stay null, count
                // stays 0 and the second line stays null.
                if (data != null) {
                    // read data.hdistancestring
                    dataHdistancestring = data.getHdistancestring();
                    // read data.count
                    dataCount = data.getCount();
                    // read data.notes
                    dataNotes = data.getNotes();
                    // read data.makeSecondLine()
                    dataMakeSecondLine = data.makeSecondLine();
                }


                // read data.hdistancestring == null
                dataHdistancestringNull = (dataHdistancestring) == (null);
                // read data.count > 0
                dataCountJavaLangIntegerZero = (dataCount) > (0);
                // read data.notes == null
                dataNotesNull = (dataNotes) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(dataHdistancestringNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataCountJavaLangIntegerZero) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataNotesNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // read data.count > 0 ? View.VISIBLE : View.GONE
                dataCountJavaLangIntegerZeroViewVISIBLEViewGONEValue = ((dataCountJavaLangIntegerZero) ? (View.VISIBLE) : (View.GONE));
                // read data.notes == null ? View.GONE : View.VISIBLE
                dataNotesNullViewGONEViewVISIBLE = ((dataNotesNull) ? (View.GONE) : (View.VISIBLE));
        }
        // A null distance string becomes "", so no data or no distance leaves houseDistance empty.
        if ((dirtyFlags & 0x3L) != 0) {
                // read data.hdistancestring == null ? "" : data.hdistancestring
                dataHdistancestringNullViewAndroidStringEmptyDataHdistancestring = ((dataHdistancestringNull) ? ("") : (dataHdistancestring));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.houseDistance, dataHdistancestringNullViewAndroidStringEmptyDataHdistancestring);
            // For example, count 3 shows the people-count block, while count 0 or null data sets
            // it to GONE, removing its space as well.
            this.houseListPeopleCount.setVisibility(dataCountJavaLangIntegerZeroViewVISIBLEViewGONEValue);
            // With null data, the address text is set to null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.houseListRowAddress, dataMakeSecondLine);
            // The note icon is hidden only when notes is null; an empty notes string still shows
            // it.
            this.houseListRowNote.setVisibility(dataNotesNullViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
