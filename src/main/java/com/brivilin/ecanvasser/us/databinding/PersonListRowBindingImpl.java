package com.brivilin.ecanvasser.us.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brivilin.ecanvasser.us.R;

/**
 * Fills a person_list_row from a HouseOccupantModel: the name, the house address (the second row
 * is hidden without a house) and the summary line.
 */
public class PersonListRowBindingImpl extends PersonListRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, found by its "layout/person_list_row_0" tag. Every other view is
        // found by its id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.first_row, 1);
        sViewsWithIds.put(R.id.canvass_icon, 2);
        sViewsWithIds.put(R.id.person_name, 3);
        sViewsWithIds.put(R.id.house_list_row_canvass_shortcut, 4);
        sViewsWithIds.put(R.id.second_row, 5);
        sViewsWithIds.put(R.id.house_list_row_address_container, 6);
        sViewsWithIds.put(R.id.house_list_row_address, 7);
        sViewsWithIds.put(R.id.house_distance, 8);
        sViewsWithIds.put(R.id.third_row, 9);
        sViewsWithIds.put(R.id.house_list_row_info, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PersonListRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the slot count, highest index 10 plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PersonListRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match the layout's view types and the superclass parameter order.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces a first full bind even before any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 means everything is invalid and 0x1 means data changed. executeBindings
                // rebinds when either bit is set (mask 0x3).
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // 3 is the id of the "data" variable
        if (3 == variableId) {
            setData((com.brivilin.ecanvasser.us.model.HouseOccupantModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.brivilin.ecanvasser.us.model.HouseOccupantModel Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked. Changes inside the model show only after setData is
        // called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brivilin.ecanvasser.us.model.HouseOccupantModel data = mData;
        java.lang.String dataName = null;
        java.lang.String dataMakeSummary = null;
        com.brivilin.ecanvasser.us.model.HouseModel dataHouse = null;
        boolean dataHouseNull = true;
        java.lang.String dataHouseMakeAddress = null;
        int dataHouseNullViewGONEViewVISIBLE = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // With null data the texts stay null and the second row is hidden.
                if (data != null) {
                    // read data.name
                    dataName = data.getName();
                    // read data.makeSummary()
                    dataMakeSummary = data.makeSummary();
                    // read data.house
                    dataHouse = data.getHouse();
                }

                // read data.house == null
                dataHouseNull = (dataHouse) == (null);
                if (!dataHouseNull) {
                    // read com.brivilin.ecanvasser.us.util.Utilities.capitalizeString(data.house.makeAddress())
                    dataHouseMakeAddress = com.brivilin.ecanvasser.us.util.Utilities.capitalizeString(dataHouse.makeAddress());
                }
                // read data.house == null ? View.GONE : View.VISIBLE
                dataHouseNullViewGONEViewVISIBLE = ((dataHouseNull) ? (View.GONE) : (View.VISIBLE));
        }
        // The three texts and the second row update together whenever data changed or everything
        // was invalidated.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.houseListRowAddress, dataHouseMakeAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.houseListRowInfo, dataMakeSummary);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.personName, dataName);
            this.secondRow.setVisibility(dataHouseNullViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    */
}
