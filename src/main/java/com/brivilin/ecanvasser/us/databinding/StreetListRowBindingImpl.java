/*
 * Fills a street list row from a StreetModel: house address, distance, total and uncanvassed
 * counts, city and state. setData stores the model, sets a dirty bit and requests a rebind. The
 * later executeBindings call reads and clears the dirty bits under the lock, derives display
 * strings and writes them to six text views. Bit 0x1 means the data changed and 0x2 means
 * everything was invalidated; the higher bits only steer which distance and state text is chosen.
 * The constructor clears view tags and calls invalidateAll, so the first pass writes all texts.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brivilin.ecanvasser.us.R;

public class StreetListRowBindingImpl extends StreetListRowBinding {

    /**
     * There are no included layouts, so null is passed to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view IDs to slots in the bindings array. Slots 7 to 14 are views found by ID; slots 0
     * to 6, whose tags are cleared in the constructor, are the root and the text views that
     * receive bound values.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.search_street_image, 7);
        sViewsWithIds.put(R.id.street_left_container, 8);
        sViewsWithIds.put(R.id.street_line_one, 9);
        sViewsWithIds.put(R.id.street_line_two, 10);
        sViewsWithIds.put(R.id.canvass_numbers_container, 11);
        sViewsWithIds.put(R.id.street_right_container, 12);
        sViewsWithIds.put(R.id.street_list_house_count, 13);
        sViewsWithIds.put(R.id.street_list_people_count_image, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public StreetListRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the size of the bindings array, one slot for each view index from 0 to 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private StreetListRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields. The array slots are handed over in the
        // order the base constructor lists its views, for example slot 1 becomes street and slot 6
        // becomes streetDistance.
        super(bindingComponent, root, 0
            , (com.google.android.flexbox.FlexboxLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags of the root and of each bound text view once mapBindings has captured
        // them.
        this.mboundView0.setTag(null);
        this.street.setTag(null);
        this.streetDistance.setTag(null);
        this.streetListPeopleCountTitle.setTag(null);
        this.streetListRowCity.setTag(null);
        this.streetListRowState.setTag(null);
        this.streetNumbers.setTag(null);
        // Stores this binding on the root so it can be looked up again from the view.
        setRootTag(root);
        // Marks everything dirty and schedules the first bind, so a row shows texts even before
        // setData is called; the counts then read "0".
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR drops any pending 0x1 bit, but 0x2 alone already
                // satisfies every 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        // Runs outside the lock; requestRebind schedules executeBindings rather than calling it
        // inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True between a setData or invalidateAll call and the next executeBindings, which
            // resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the variable ID this binding uses for data, and setData sends the same ID to
        // notifyPropertyChanged. Any other ID leaves the binding untouched and returns false, and
        // a value for ID 3 that is not a StreetModel throws ClassCastException.
        if (3 == variableId) {
            setData((com.brivilin.ecanvasser.us.model.StreetModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.brivilin.ecanvasser.us.model.StreetModel Data) {
        // The field is written outside the lock; only the dirty bits are guarded.
        this.mData = Data;
        synchronized(this) {
            // OR keeps a pending 0x2, so a full invalidation is not lost.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property 3 changed before the rebind is scheduled.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so updates happen only through setData or
        // invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Because the flags are copied and cleared under the lock, a setData arriving while
            // this runs sets fresh bits and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brivilin.ecanvasser.us.model.StreetModel data = mData;
        java.lang.String dataHouseAddress = null;
        java.lang.String dataState = null;
        java.lang.String dataCity = null;
        java.lang.String dataDistancestring = null;
        java.lang.String dataUncanvassedString = null;
        java.lang.String dataTotalString = null;
        int dataUncanvassed = 0;
        int dataTotal = 0;
        boolean dataStateNotEmpty = false;
        boolean dataDistancestringNotNull = false;
        boolean dataCityNotEmpty = false;
        boolean dataStateAndCityNotEmpty = false;
        java.lang.String dataStateWithComma = null;
        java.lang.String streetListRowStateText = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // With null data the strings stay null and both counts stay 0, so the count views
                // show "0".
                if (data != null) {
                    dataUncanvassed = data.uncanvassed;
                    dataTotal = data.total;
                    dataState = data.state;
                    dataHouseAddress = data.houseAddress;
                    dataCity = data.city;
                    dataDistancestring = data.distancestring;
                }

                dataUncanvassedString = java.lang.Integer.toString(dataUncanvassed);
                dataTotalString = java.lang.Integer.toString(dataTotal);
                // Empty-string test: "" gives false and any other string gives true.
                dataStateNotEmpty = !"".equals(dataState);
                dataDistancestringNotNull = dataDistancestring != null;
            if ((dirtyFlags & 0x100L) != 0) {
                if (dataStateNotEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // 0x80 means the city still has to be checked; 0x40 marks the branch where the
                // state is empty and the city does not matter.
                if (dataStateNotEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // 0x8 and 0x4 record whether a distance string was present.
                if (dataDistancestringNotNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                if (!dataDistancestringNotNull) {
                    // A missing distance is shown as empty text rather than passed as null.
                    dataDistancestring = "";
                }
        }
        else {
                dataDistancestring = null;
        }
        if ((dirtyFlags & 0x20L) != 0 && data != null) {
                dataState = data.state;
        }
        // The city is tested for emptiness only when the state is non-empty (0x80), so
        // dataCityNotEmpty stays false otherwise.
        dataCityNotEmpty = (dirtyFlags & 0x80L) != 0 && !"".equals(dataCity);
        if ((dirtyFlags & 0x3L) != 0) {
                // the state is prefixed with ", " only when it follows a non-empty city
                dataStateAndCityNotEmpty = dataStateNotEmpty && dataCityNotEmpty;
            if (dataStateAndCityNotEmpty) {
                    // 0x200 selects the comma-prefixed state and 0x100 the plain state.
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
        }
        if ((dirtyFlags & 0x200L) != 0) {
                // Example: city "Dayton" and state "OH" give ", OH" for the state view, while the
                // city view shows "Dayton".
                dataStateWithComma = ", " + dataState;
        }
        if ((dirtyFlags & 0x100L) != 0) {
                // On the plain branch an empty state stays "", and a non-empty state with an empty
                // city is shown without a comma, for example "OH".
                if (!dataStateNotEmpty) {
                    dataState = "";
                }
        }
        else {
                dataState = null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // Chooses between the comma form and the plain state: city "" with state "OH"
                // gives "OH", and state "" gives "".
                streetListRowStateText = dataStateAndCityNotEmpty ? dataStateWithComma : dataState;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // All six texts are written together whenever the data changed or everything was
            // invalidated; no view is updated on its own.
            TextViewBindingAdapter.setText(this.street, dataHouseAddress);
            // streetDistance is set directly, unlike the other views, which go through
            // TextViewBindingAdapter.setText.
            this.streetDistance.setText(dataDistancestring);
            // The people-count title shows the total, while streetNumbers below shows the
            // uncanvassed count, both as decimal strings.
            TextViewBindingAdapter.setText(this.streetListPeopleCountTitle, dataTotalString);
            TextViewBindingAdapter.setText(this.streetListRowCity, dataCity);
            TextViewBindingAdapter.setText(this.streetListRowState, streetListRowStateText);
            TextViewBindingAdapter.setText(this.streetNumbers, dataUncanvassedString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
