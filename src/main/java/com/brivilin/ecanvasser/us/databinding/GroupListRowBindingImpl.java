/*
 * Binds the group list row to a Boolean houses flag and a GroupModel, setting the count icon, the
 * formatted count and the street title from them. Setters record a dirty bit and request a rebind;
 * executeBindings snapshots and clears the bits under lock, then writes only to the views whose
 * inputs changed. The constructor fills an 11-slot view array with mapBindings, hands the typed
 * views to the base class and calls invalidateAll, so the first rebind sets all three views.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.brivilin.ecanvasser.us.R;

public class GroupListRowBindingImpl extends GroupListRowBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 4 to 10 come from view ids. Slots 0 to 3 are the root, street, icon and count
        // title, which the private constructor also clears tags on.
        sViewsWithIds.put(R.id.search_group_image_container, 4);
        sViewsWithIds.put(R.id.search_group_image, 5);
        sViewsWithIds.put(R.id.canvass_numbers_container, 6);
        sViewsWithIds.put(R.id.street_numbers, 7);
        sViewsWithIds.put(R.id.group_list_house_count, 8);
        sViewsWithIds.put(R.id.quick_canvass_container, 9);
        sViewsWithIds.put(R.id.map_icon, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public GroupListRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // An array size of 11 covers slots 0 through 10; map_icon uses the highest index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private GroupListRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of the casts must match the base constructor's parameter order, not the slot
        // numbers: slot 6 goes first because canvassNumbersContainer is the first view parameter.
        super(bindingComponent, root, 0
            , (com.google.android.flexbox.FlexboxLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            );
        // Resets the binding marker tags on the views this class writes to.
        this.groupListPeopleCountImage.setTag(null);
        this.groupListPeopleCountTitle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.street.setTag(null);
        // Attaches this binding to the root so it can later be found from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full refresh. 0x4 matches both the 0x5 and 0x6 masks in executeBindings, so
                // the icon, the count and the street all get rewritten.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from the first setter call until executeBindings clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only ids 7 and 3 are accepted; any other id returns false and changes nothing.
        if (7 == variableId) {
            setHouses((java.lang.Boolean) variable);
        }
        else if (3 == variableId) {
            setData((com.brivilin.ecanvasser.us.model.GroupModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHouses(@Nullable java.lang.Boolean Houses) {
        this.mHouses = Houses;
        synchronized(this) {
            // OR keeps bits already pending from other setters. For example, setData then
            // setHouses leaves 0x3, so both branches run on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setData(@Nullable com.brivilin.ecanvasser.us.model.GroupModel Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Returns false because no observable fields are tracked, so no field change marks anything
     * dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means a setter racing with this method either lands in this
            // snapshot or sets a bit for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.Boolean Houses = mHouses;
        com.brivilin.ecanvasser.us.model.GroupModel Data = mData;
        java.lang.String dataTotalUtilitiesFormatNumberDataTotalJavaLangString = null;
        android.graphics.drawable.Drawable groupListPeopleCountImageAndroidDrawableDrawableGroupListPeopleCountImageContextGetDrawableHousesGroupListPeopleCountImageContextGetDrawableJavaLangObject = null;
        int dataTotal = 0;
        java.lang.String dataGroupName = null;

        // Runs for a data change or a full refresh. setHouses(true) alone gives flags 0x1, so this
        // block is skipped and the count and street keep their text.
        if ((dirtyFlags & 0x6L) != 0) {



                    // read data.total
                    dataTotal = Data != null ? Data.total : 0;


                    // read Utilities.formatNumber(data.total)
                    dataTotalUtilitiesFormatNumberDataTotalJavaLangString = com.brivilin.ecanvasser.us.util.Utilities.formatNumber(dataTotal);
            // groupName is read only when Data is non-null; otherwise the street text is set to
            // null.
            if (Data != null) {
                // read data.groupName
                dataGroupName = Data.groupName;
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // A null houses flag unboxes to false and selects the person drawable; true selects
            // the home drawable.
            boolean housesValue = ViewDataBinding.safeUnbox(Houses);
            dirtyFlags |= housesValue ? 0x10L : 0x8L;

            // read houses ? @drawable/ic_home_black_24dp : @drawable/ic_person_black_24dp
            Context context = groupListPeopleCountImage.getContext();
            groupListPeopleCountImageAndroidDrawableDrawableGroupListPeopleCountImageContextGetDrawableHousesGroupListPeopleCountImageContextGetDrawableJavaLangObject = AppCompatResources.getDrawable(context, housesValue ? R.drawable.ic_home_black_24dp : R.drawable.ic_person_black_24dp);
        }
        // Matches the mask that computed the drawable, so a null drawable from a skipped branch is
        // never written.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.groupListPeopleCountImage, groupListPeopleCountImageAndroidDrawableDrawableGroupListPeopleCountImageContextGetDrawableHousesGroupListPeopleCountImageContextGetDrawableJavaLangObject);
        }
        // The count text and the street share the data mask, so both update together.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.groupListPeopleCountTitle, dataTotalUtilitiesFormatNumberDataTotalJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.street, dataGroupName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): houses
        flag 1 (0x2L): data
        flag 2 (0x4L): null
    flag mapping end*/
}
