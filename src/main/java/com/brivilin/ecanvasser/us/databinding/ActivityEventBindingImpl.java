/*
 * Concrete binding for activity_event that fills every view field from one pass over the inflated
 * tree. A static table maps view ids to slots in a 53-entry array, mapBindings fills that array
 * from the root, and the private constructor hands the slots to the parent in field order,
 * wrapping the seven detail rows in their own bindings. A dirty-flag word, guarded by
 * synchronizing on this, records whether a rebind is pending; since nothing is bound from
 * expressions, executeBindings only clears it.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivilin.ecanvasser.us.R;

public class ActivityEventBindingImpl extends ActivityEventBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.detailDate, 2);
        sViewsWithIds.put(R.id.detailAttending, 3);
        sViewsWithIds.put(R.id.detailInvited, 4);
        sViewsWithIds.put(R.id.detailEffort, 5);
        sViewsWithIds.put(R.id.detailVirtual, 6);
        sViewsWithIds.put(R.id.detailUrl, 7);
        sViewsWithIds.put(R.id.detailGroups, 8);
        sViewsWithIds.put(R.id.toolbarContainer, 9);
        sViewsWithIds.put(R.id.toolbar, 10);
        sViewsWithIds.put(R.id.mainToolbarBorder, 11);
        sViewsWithIds.put(R.id.infoBannerMessage, 12);
        sViewsWithIds.put(R.id.loadingSpinner, 13);
        sViewsWithIds.put(R.id.mainContent, 14);
        sViewsWithIds.put(R.id.mainScrollView, 15);
        sViewsWithIds.put(R.id.cover_image, 16);
        sViewsWithIds.put(R.id.firstLineContainer, 17);
        sViewsWithIds.put(R.id.dates, 18);
        sViewsWithIds.put(R.id.cancelled_message, 19);
        sViewsWithIds.put(R.id.nameNoDescription, 20);
        sViewsWithIds.put(R.id.attendingButtonsLayout, 21);
        sViewsWithIds.put(R.id.attendingButton, 22);
        sViewsWithIds.put(R.id.waitingButton, 23);
        sViewsWithIds.put(R.id.declineButton, 24);
        sViewsWithIds.put(R.id.mainDetailsConstraint, 25);
        sViewsWithIds.put(R.id.mainSectionCard, 26);
        sViewsWithIds.put(R.id.name, 27);
        sViewsWithIds.put(R.id.description, 28);
        sViewsWithIds.put(R.id.showMoreLayout, 29);
        sViewsWithIds.put(R.id.showMore, 30);
        sViewsWithIds.put(R.id.showLess, 31);
        sViewsWithIds.put(R.id.spacer, 32);
        sViewsWithIds.put(R.id.mapSectionCard, 33);
        sViewsWithIds.put(R.id.mapSectionConstraint, 34);
        sViewsWithIds.put(R.id.creator_layout, 35);
        sViewsWithIds.put(R.id.mapCardHeading, 36);
        sViewsWithIds.put(R.id.mapview, 37);
        sViewsWithIds.put(R.id.addressContainer, 38);
        sViewsWithIds.put(R.id.address, 39);
        sViewsWithIds.put(R.id.right_icon, 40);
        sViewsWithIds.put(R.id.addressInfo, 41);
        sViewsWithIds.put(R.id.showMoreAddressLayout, 42);
        sViewsWithIds.put(R.id.showMoreAddress, 43);
        sViewsWithIds.put(R.id.showLessAddress, 44);
        sViewsWithIds.put(R.id.detailsSectionCard, 45);
        sViewsWithIds.put(R.id.infoSectionConstraint, 46);
        sViewsWithIds.put(R.id.detailsCardHeading, 47);
        sViewsWithIds.put(R.id.spacer2, 48);
        sViewsWithIds.put(R.id.bottom_nav_border, 49);
        sViewsWithIds.put(R.id.startButtonLayout, 50);
        sViewsWithIds.put(R.id.startButton, 51);
        sViewsWithIds.put(R.id.stopButton, 52);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityEventBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 53 is the slot count: the highest index used is 52, for stopButton, and slot 0 holds the
        // root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 53, sIncludes, sViewsWithIds));
    }
    private ActivityEventBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order, so each cast names its index: address comes
        // from slot 39, addressContainer from 38. Detail slots 2 to 8 become
        // EventDetailListItemBinding objects only when a view was found there, otherwise the field
        // receives null. The leading 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[39]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[38]
            , (android.widget.TextView) bindings[41]
            , (android.widget.Button) bindings[22]
            , (android.widget.LinearLayout) bindings[21]
            , (android.view.View) bindings[49]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.TextView) bindings[18]
            , (android.widget.Button) bindings[24]
            , (android.widget.TextView) bindings[28]
            , bindings[3] != null ? com.brivilin.ecanvasser.us.databinding.EventDetailListItemBinding.bind((android.view.View) bindings[3]) : null
            , bindings[2] != null ? com.brivilin.ecanvasser.us.databinding.EventDetailListItemBinding.bind((android.view.View) bindings[2]) : null
            , bindings[5] != null ? com.brivilin.ecanvasser.us.databinding.EventDetailListItemBinding.bind((android.view.View) bindings[5]) : null
            , bindings[8] != null ? com.brivilin.ecanvasser.us.databinding.EventDetailListItemBinding.bind((android.view.View) bindings[8]) : null
            , bindings[4] != null ? com.brivilin.ecanvasser.us.databinding.EventDetailListItemBinding.bind((android.view.View) bindings[4]) : null
            , bindings[7] != null ? com.brivilin.ecanvasser.us.databinding.EventDetailListItemBinding.bind((android.view.View) bindings[7]) : null
            , bindings[6] != null ? com.brivilin.ecanvasser.us.databinding.EventDetailListItemBinding.bind((android.view.View) bindings[6]) : null
            , (android.widget.TextView) bindings[47]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[45]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[46]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (android.widget.ScrollView) bindings[15]
            , (androidx.cardview.widget.CardView) bindings[26]
            , (android.view.View) bindings[11]
            , (android.widget.TextView) bindings[36]
            , (androidx.cardview.widget.CardView) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[43]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[48]
            , (android.widget.Button) bindings[51]
            , (android.widget.LinearLayout) bindings[50]
            , (android.widget.Button) bindings[52]
            , (androidx.appcompat.widget.Toolbar) bindings[10]
            , (com.google.android.material.appbar.AppBarLayout) bindings[9]
            , (android.widget.Button) bindings[23]
            );
        // The tags that located these two views during mapBindings are cleared once they have been
        // read.
        this.detailsLinearLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root so the root can later be mapped back to it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only flag, so assigning replaces the all-ones field initializer,
                // which runs after super returns and before the constructor body calls this
                // method.
                mDirtyFlags = 0x2L;
        }
        // Called outside the lock; requestRebind schedules a later executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a rebind is pending; right after construction the word is
            // 0x2, so this returns true until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the only variable id this binding accepts; any other id returns false so the caller
        // knows it was ignored, and a non-Boolean value for id 4 throws ClassCastException.
        if (4 == variableId) {
            setEvent((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEvent(@Nullable Boolean Event) {
        // Only stores the value: no dirty flag is set and no rebind requested, so changing event
        // leaves the views as they are.
        this.mEvent = Event;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a field count of 0 passed to the parent, no observed field exists to report a
        // change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the word is all a rebind does here, and it makes hasPendingBindings return
            // false.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): invalidateAll
    */
}
