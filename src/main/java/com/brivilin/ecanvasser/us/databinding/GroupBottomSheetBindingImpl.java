/*
 * Binds a bottom-sheet layout to two variables, a Boolean houses flag and a GroupModel, and writes
 * them into two views: the count icon and the count text. Each setter stores its value, sets one
 * bit in mDirtyFlags and asks for a rebind. executeBindings then takes and clears those bits under
 * the object's lock and updates only the views whose inputs changed. Bit 0x1 stands for houses,
 * 0x2 for data and 0x4 for a full refresh, which the constructor triggers through invalidateAll so
 * the first pass fills every bound view.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.brivilin.ecanvasser.us.R;

public class GroupBottomSheetBindingImpl extends GroupBottomSheetBinding  {

    /**
     * Null because the layout has no included sub-layouts to map.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array built by mapBindings. Slots 0 to 2 are not
        // listed because they hold the root and the two views this class writes to.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bottom_sheet_heading_container, 3);
        sViewsWithIds.put(R.id.bottom_sheet_heading_icon, 4);
        sViewsWithIds.put(R.id.bottom_sheet_heading_title_container, 5);
        sViewsWithIds.put(R.id.bottom_sheet_heading_title, 6);
        sViewsWithIds.put(R.id.group_list_house_count, 7);
        sViewsWithIds.put(R.id.chevron, 8);
        sViewsWithIds.put(R.id.group_list_canvass_count_container, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public GroupBottomSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 10 covers slots 0 through 9, the highest index read in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private GroupBottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are tracked, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Resets the tags that marked these views for binding when mapBindings located them.
        this.groupListPeopleCountImage.setTag(null);
        this.groupListPeopleCountTitle.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x4 alone passes both the 0x5 and 0x6 masks in
                // executeBindings, so every bound view is refreshed.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A set bit means a change has been recorded that executeBindings has not yet applied.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown id leaves state untouched and returns false; a value of the wrong type for id
        // 7 or 3 throws ClassCastException at the cast.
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
            // Set under the lock executeBindings uses for its snapshot, so a bit set after that
            // snapshot stays for the next pass.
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
     * No observable fields are registered, so no field change can mark anything dirty here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot then clear, so changes arriving while views update set fresh bits instead
            // of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean Houses = mHouses;
        com.brivilin.ecanvasser.us.model.GroupModel Data = mData;
        java.lang.String dataTotalUtilitiesFormatNumberDataTotalJavaLangString = null;
        android.graphics.drawable.Drawable groupListPeopleCountImageAndroidDrawableDrawableGroupListPeopleCountImageContextGetDrawableGroupListPeopleCountImageAndroidComponentsRvHousesDataTotalGroupListPeopleCountImageContextGetDrawableGroupListPeopleCountImageAndroidComponentsRvPersonDrawableJavaLangObject = null;
        int dataTotal = 0;

        // 0x6 means data changed or a full refresh. After only setData the flags are 0x2, so this
        // branch runs, the 0x5 branches are skipped and the icon keeps its drawable. A null
        // GroupModel gives total 0, so the text shows formatNumber(0).
        if ((dirtyFlags & 0x6L) != 0) {



                    // read data.total
                    dataTotal = Data != null ? Data.total : 0;


                    // read Utilities.formatNumber(data.total)
                    dataTotalUtilitiesFormatNumberDataTotalJavaLangString = com.brivilin.ecanvasser.us.util.Utilities.formatNumber(dataTotal);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // safeUnbox turns a null Boolean into false, so an unset houses flag shows the person
            // icon.
            boolean housesValue = ViewDataBinding.safeUnbox(Houses);
            dirtyFlags |= housesValue ? 0x10L : 0x8L;

            // read houses ? @drawable/ic_home_black_24dp : @drawable/ic_person_black_24dp
            Context context = groupListPeopleCountImage.getContext();
            // The drawable is resolved through the image view's own context.
            groupListPeopleCountImageAndroidDrawableDrawableGroupListPeopleCountImageContextGetDrawableGroupListPeopleCountImageAndroidComponentsRvHousesDataTotalGroupListPeopleCountImageContextGetDrawableGroupListPeopleCountImageAndroidComponentsRvPersonDrawableJavaLangObject = AppCompatResources.getDrawable(context, housesValue ? R.drawable.ic_home_black_24dp : R.drawable.ic_person_black_24dp);
        }
        // Uses the same mask as the block that computed the drawable, so the view is only written
        // when a fresh drawable exists.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.groupListPeopleCountImage, groupListPeopleCountImageAndroidDrawableDrawableGroupListPeopleCountImageContextGetDrawableGroupListPeopleCountImageAndroidComponentsRvHousesDataTotalGroupListPeopleCountImageContextGetDrawableGroupListPeopleCountImageAndroidComponentsRvPersonDrawableJavaLangObject);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.groupListPeopleCountTitle, dataTotalUtilitiesFormatNumberDataTotalJavaLangString);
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
