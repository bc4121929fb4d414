/*
 * Binds an appointment screen from four variables: the appointment data, its contact, its house
 * and a Context. Each setter stores its value, sets one bit in mDirtyFlags and requests a rebind.
 * executeBindings later reads and clears those bits and refreshes only the views that depend on
 * what changed. Bit 0x1 is the contact, 0x2 the house, 0x4 the appointment data, 0x8 the Context,
 * and 0x10 a full refresh requested by invalidateAll. Views with binding expressions fill slots 0
 * to 12 of the mapped array, and all other views come from sViewsWithIds.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.model.AppointmentModel;
import com.brivilin.ecanvasser.us.model.HouseModel;
import com.brivilin.ecanvasser.us.model.HouseOccupantModel;
import com.brivilin.ecanvasser.us.util.Utilities;

public class FragmentAppointmentBindingImpl extends FragmentAppointmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the layout ids of views that have no binding expression to fixed slots 13 to 39 in
        // the array that mapBindings builds, so the constructor can pick them out by index.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mainToolbarContainer, 13);
        sViewsWithIds.put(R.id.toolbar, 14);
        sViewsWithIds.put(R.id.mainToolbarBorder, 15);
        sViewsWithIds.put(R.id.scrollView, 16);
        sViewsWithIds.put(R.id.more, 17);
        sViewsWithIds.put(R.id.headingContainer, 18);
        sViewsWithIds.put(R.id.buttonContainer, 19);
        sViewsWithIds.put(R.id.canvassButtonLayout, 20);
        sViewsWithIds.put(R.id.canvassButtonIcon, 21);
        sViewsWithIds.put(R.id.canvassButtonText, 22);
        sViewsWithIds.put(R.id.mapButtonLayout, 23);
        sViewsWithIds.put(R.id.mapButtonIcon, 24);
        sViewsWithIds.put(R.id.mapButtonText, 25);
        sViewsWithIds.put(R.id.calendarButtonLayout, 26);
        sViewsWithIds.put(R.id.calendarButtonIcon, 27);
        sViewsWithIds.put(R.id.calendarButtonText, 28);
        sViewsWithIds.put(R.id.timeHeading, 29);
        sViewsWithIds.put(R.id.timeHeadingTitle, 30);
        sViewsWithIds.put(R.id.timeContainer, 31);
        sViewsWithIds.put(R.id.timeIcon, 32);
        sViewsWithIds.put(R.id.contactHeadingTitle, 33);
        sViewsWithIds.put(R.id.contactIcon, 34);
        sViewsWithIds.put(R.id.houseHeadingTitle, 35);
        sViewsWithIds.put(R.id.houseIcon, 36);
        sViewsWithIds.put(R.id.historyHeading, 37);
        sViewsWithIds.put(R.id.historyHeadingTitle, 38);
        sViewsWithIds.put(R.id.historyList, 39);
    }

    public FragmentAppointmentBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        // The 40 is the size of the array, one slot for each index 0 to 39 used by the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }

    private FragmentAppointmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 after root tells the base class that no observable fields are tracked, which
        // matches onFieldChange always returning false.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[19] // buttonContainer
                , (ImageView) bindings[27] // calendarButtonIcon
                , (ConstraintLayout) bindings[26] // calendarButtonLayout
                , (TextView) bindings[28] // calendarButtonText
                , (ImageView) bindings[21] // canvassButtonIcon
                , (ConstraintLayout) bindings[20] // canvassButtonLayout
                , (TextView) bindings[22] // canvassButtonText
                , (ConstraintLayout) bindings[6] // contactContainer
                , (ConstraintLayout) bindings[5] // contactHeading
                , (TextView) bindings[33] // contactHeadingTitle
                , (ImageView) bindings[34] // contactIcon
                , (TextView) bindings[7] // contactTitle
                , (TextView) bindings[2] // description
                , (ExtendedFloatingActionButton) bindings[12] // fab
                , (ConstraintLayout) bindings[18] // headingContainer
                , (ConstraintLayout) bindings[37] // historyHeading
                , (TextView) bindings[38] // historyHeadingTitle
                , (RecyclerView) bindings[39] // historyList
                , (ConstraintLayout) bindings[9] // houseContainer
                , (ConstraintLayout) bindings[8] // houseHeading
                , (TextView) bindings[35] // houseHeadingTitle
                , (ImageView) bindings[36] // houseIcon
                , (TextView) bindings[11] // houseSummary
                , (TextView) bindings[10] // houseTitle
                , (ConstraintLayout) bindings[0] // main
                , (View) bindings[15] // mainToolbarBorder
                , (LinearLayout) bindings[13] // mainToolbarContainer
                , (ImageView) bindings[24] // mapButtonIcon
                , (ConstraintLayout) bindings[23] // mapButtonLayout
                , (TextView) bindings[25] // mapButtonText
                , (ImageView) bindings[17] // more
                , (TextView) bindings[1] // name
                , (NestedScrollView) bindings[16] // scrollView
                , (ConstraintLayout) bindings[31] // timeContainer
                , (ConstraintLayout) bindings[29] // timeHeading
                , (TextView) bindings[30] // timeHeadingTitle
                , (ImageView) bindings[32] // timeIcon
                , (TextView) bindings[4] // timeSummary
                , (TextView) bindings[3] // timeTitle
                , (Toolbar) bindings[14] // toolbar
        );
        // These are the 13 bound views in slots 0 to 12, which mapBindings found through their
        // tags. The tags are cleared once the references are held.
        this.contactContainer.setTag(null);
        this.contactHeading.setTag(null);
        this.contactTitle.setTag(null);
        this.description.setTag(null);
        this.fab.setTag(null);
        this.houseContainer.setTag(null);
        this.houseHeading.setTag(null);
        this.houseSummary.setTag(null);
        this.houseTitle.setTag(null);
        this.main.setTag(null);
        this.name.setTag(null);
        this.timeSummary.setTag(null);
        this.timeTitle.setTag(null);
        setRootTag(root);
        // Sets flag 0x10 so the first bind refreshes every bound view even if no variable is ever
        // set. This also replaces the all-ones value that the field initializer gave mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing into them. Every guard mask in executeBindings
            // includes 0x10, so this single bit makes every branch run.
            mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit counts as pending, including the 0x10 that the constructor leaves before the
            // first bind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Variable ids: 1 = contact, 2 = context, 3 = data, 6 = house
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // An unknown id returns false so the caller can tell this binding has no such variable. A
        // value of the wrong type for a known id fails the cast with ClassCastException.
        boolean variableSet = true;
        if (1 == variableId) {
            setContact((com.brivilin.ecanvasser.us.model.HouseOccupantModel) variable);
        } else if (6 == variableId) {
            setHouse((com.brivilin.ecanvasser.us.model.HouseModel) variable);
        } else if (3 == variableId) {
            setData((com.brivilin.ecanvasser.us.model.AppointmentModel) variable);
        } else if (2 == variableId) {
            setContext((android.content.Context) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setContact(@Nullable com.brivilin.ecanvasser.us.model.HouseOccupantModel Contact) {
        // There is no comparison with the old value, so setting the same object again still marks
        // bit 0x1 and refreshes the contact views. The number passed to notifyPropertyChanged is
        // the variable id used in setVariable, not the dirty bit.
        this.mContact = Contact;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setHouse(@Nullable com.brivilin.ecanvasser.us.model.HouseModel House) {
        // Bit 0x2 drives only houseContainer, houseHeading, houseSummary and houseTitle.
        this.mHouse = House;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setData(@Nullable com.brivilin.ecanvasser.us.model.AppointmentModel Data) {
        // Bit 0x4 drives name, description, timeSummary and its colour, the fab's enabled state,
        // and also timeTitle.
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setContext(@Nullable android.content.Context Context) {
        // Bit 0x8 only feeds the worded date in timeTitle, so changing the Context alone leaves
        // every other view untouched.
        this.mContext = Context;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the same lock the setters use. A setter called
        // while this pass runs therefore sets fresh bits and requests another pass, and its change
        // is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variables are read once into locals, so the rest of the pass works from this one set
        // of values.
        HouseOccupantModel contact = this.mContact;
        HouseModel house = this.mHouse;
        AppointmentModel data = this.mData;
        Context context = this.mContext;
        int houseVisibility = View.GONE;
        boolean dataStatusDone = false;
        String contactName;
        int contactVisibility;
        // Mask 0x11 means the contact bit or the full-refresh bit is set. For example, if only
        // setContact(null) was called, dirtyFlags is 0x1, so contactName becomes null and both
        // contact views are set to GONE.
        if ((dirtyFlags & 0x11L) != 0) {
            contactName = contact != null ? contact.getName() : null;
            boolean hasContact = contact != null;
            dirtyFlags |= hasContact ? 0x100L : 0x80L;
            contactVisibility = hasContact ? View.VISIBLE : View.GONE;
        } else {
            // These defaults never reach a view, because the write block further down uses the
            // same 0x11 mask.
            contactVisibility = 0;
            contactName = null;
        }

        String houseFirstLine;
        String houseSecondLine;
        // Mask 0x12 means the house bit or the full-refresh bit is set. With a null house both
        // lines are null and houseVisibility stays at its starting value of GONE.
        if ((dirtyFlags & 0x12L) != 0) {
            if (house != null) {
                houseFirstLine = house.makeFirstLine();
                houseSecondLine = house.makeSecondLine();
            } else {
                houseFirstLine = null;
                houseSecondLine = null;
            }
            boolean hasHouse = house != null;
            dirtyFlags |= hasHouse ? 0x40L : 0x20L;
            if (hasHouse) {
                houseVisibility = View.VISIBLE;
            }
        } else {
            houseFirstLine = null;
            houseSecondLine = null;
            houseVisibility = 0;
        }

        int timeSummaryColor;
        boolean fabEnabled;
        String dataDescription;
        String dataName;
        String appointmentTimeText;
        String dataDueDate;
        // Mask 0x1c covers data, Context and full refresh, because the worded appointment time
        // needs both the data and the Context. For example, if only setContext was called,
        // dirtyFlags is 0x8: this block runs, the inner 0x14 test fails, and only the appointment
        // time text is recomputed.
        if ((dirtyFlags & 0x1cL) != 0) {
            appointmentTimeText = Utilities.wordedDate(context, data != null ? data.getAppointmenttime() : null);
            if ((dirtyFlags & 0x14L) != 0) {
                String dataStatus;
                boolean dataOverdue;
                // With no appointment every text is null and overdue is false. The time summary is
                // therefore grey and, since the status is not "Done", the fab ends up enabled.
                if (data != null) {
                    dataOverdue = data.isOverdue();
                    dataDescription = data.getDescription();
                    dataStatus = data.getStatus();
                    dataDueDate = data.dueDate();
                    dataName = data.getName();
                } else {
                    dataStatus = null;
                    dataDescription = null;
                    dataName = null;
                    dataOverdue = false;
                    dataDueDate = null;
                }
                dirtyFlags |= dataOverdue ? 0x400L : 0x200L;
                // The colour is resolved through the timeSummary view: red_state when isOverdue()
                // is true, and preference_grey otherwise.
                timeSummaryColor = dataOverdue ? getColorFromResource(timeSummary, R.color.red_state)
                        : getColorFromResource(timeSummary, R.color.preference_grey);
                // The match is exact and case-sensitive. The constant is on the left, so a null
                // status simply counts as not done.
                if ("Done".equals(dataStatus)) {
                    dataStatusDone = true;
                }
                dirtyFlags |= dataStatusDone ? 0x1000L : 0x800L;
                // a finished appointment cannot be acted on again
                fabEnabled = !dataStatusDone;
            } else {
                dataName = null;
                fabEnabled = false;
                timeSummaryColor = 0;
                dataDescription = null;
                dataDueDate = null;
            }
        } else {
            dataName = null;
            dataDueDate = null;
            appointmentTimeText = null;
            fabEnabled = false;
            timeSummaryColor = 0;
            dataDescription = null;
        }

        // Views are written only for groups whose mask matched, so views tied to unchanged
        // variables keep their current content.
        if ((dirtyFlags & 0x11L) != 0) {
            this.contactContainer.setVisibility(contactVisibility);
            this.contactHeading.setVisibility(contactVisibility);
            TextViewBindingAdapter.setText(this.contactTitle, contactName);
        }
        // timeSummary shows the text from dueDate(), while timeTitle is filled separately with the
        // worded appointment time.
        if ((dirtyFlags & 0x14L) != 0) {
            TextViewBindingAdapter.setText(this.description, dataDescription);
            this.fab.setEnabled(fabEnabled);
            TextViewBindingAdapter.setText(this.name, dataName);
            TextViewBindingAdapter.setText(this.timeSummary, dataDueDate);
            this.timeSummary.setTextColor(timeSummaryColor);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.houseContainer.setVisibility(houseVisibility);
            this.houseHeading.setVisibility(houseVisibility);
            TextViewBindingAdapter.setText(this.houseSummary, houseSecondLine);
            TextViewBindingAdapter.setText(this.houseTitle, houseFirstLine);
        }
        // Runs for data, Context or full refresh. A Context-only change reaches timeTitle through
        // this block alone.
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.timeTitle, appointmentTimeText);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registered zero observable fields, so there is never a field change to
        // react to.
        return false;
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
