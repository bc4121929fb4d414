/*
 * Wraps the fragment_gmap layout, whose ConstraintLayout root holds the map area, a touch overlay,
 * four floating action buttons, an expandable FAB with two options, a spacer and six bottom-sheet
 * sections that each have their own binding. inflate builds the tree and passes its root to bind.
 * bind looks up seventeen children in a fixed order and hands each included sheet to that sheet's
 * own bind. The instance is created only after every lookup succeeds, so callers never receive a
 * partly filled binding.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nambimobile.widgets.efab.ExpandableFab;
import com.nambimobile.widgets.efab.FabOption;
import com.brivilin.ecanvasser.us.R;

public final class FragmentGmapBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Nested binding for an included sheet, made by BottomSheetActiveRouteBinding.bind from the
     * view found under active_route_view, so the sheet's children are reached through this object.
     */
    @NonNull
    public final BottomSheetActiveRouteBinding activeRouteView;

    @NonNull
    public final FloatingActionButton addHouseFab;

    /**
     * Uses the same binding class as houseListView, but the two are separate instances over two
     * different included views, appointment_list_view and house_list_view.
     */
    @NonNull
    public final BottomSheetHouseListBinding appointmentListView;

    @NonNull
    public final FloatingActionButton cancelPolygonFab;

    @NonNull
    public final BottomSheetConfirmPolygonBinding confirmPolygonView;

    @NonNull
    public final FabOption createHouseFab;

    @NonNull
    public final FabOption createRouteFab;

    @NonNull
    public final ExpandableFab expandableFab;

    @NonNull
    public final LinearLayoutCompat fabBottomSpacer;

    @NonNull
    public final BottomSheetHouseListBinding houseListView;

    @NonNull
    public final RelativeLayout map;

    /**
     * Looked up by ID beneath the root and kept separate from rootView, even though both are
     * ConstraintLayouts.
     */
    @NonNull
    public final ConstraintLayout mapContainer;

    @NonNull
    public final FloatingActionButton mapStyleFab;

    @NonNull
    public final BottomSheetMapStyleBinding mapStyleView;

    @NonNull
    public final RelativeLayout mapTouchOverlay;

    @NonNull
    public final FloatingActionButton myLocationFab;

    @NonNull
    public final BottomSheetStartPolygonBinding startPolygonView;

    private FragmentGmapBinding(@NonNull ConstraintLayout rootView,
            @NonNull BottomSheetActiveRouteBinding activeRouteView,
            @NonNull FloatingActionButton addHouseFab,
            @NonNull BottomSheetHouseListBinding appointmentListView,
            @NonNull FloatingActionButton cancelPolygonFab,
            @NonNull BottomSheetConfirmPolygonBinding confirmPolygonView,
            @NonNull FabOption createHouseFab, @NonNull FabOption createRouteFab,
            @NonNull ExpandableFab expandableFab, @NonNull LinearLayoutCompat fabBottomSpacer,
            @NonNull BottomSheetHouseListBinding houseListView, @NonNull RelativeLayout map,
            @NonNull ConstraintLayout mapContainer, @NonNull FloatingActionButton mapStyleFab,
            @NonNull BottomSheetMapStyleBinding mapStyleView,
            @NonNull RelativeLayout mapTouchOverlay, @NonNull FloatingActionButton myLocationFab,
            @NonNull BottomSheetStartPolygonBinding startPolygonView) {
        this.rootView = rootView;
        this.activeRouteView = activeRouteView;
        this.addHouseFab = addHouseFab;
        this.appointmentListView = appointmentListView;
        this.cancelPolygonFab = cancelPolygonFab;
        this.confirmPolygonView = confirmPolygonView;
        this.createHouseFab = createHouseFab;
        this.createRouteFab = createRouteFab;
        this.expandableFab = expandableFab;
        this.fabBottomSpacer = fabBottomSpacer;
        this.houseListView = houseListView;
        this.map = map;
        this.mapContainer = mapContainer;
        this.mapStyleFab = mapStyleFab;
        this.mapStyleView = mapStyleView;
        this.mapTouchOverlay = mapTouchOverlay;
        this.myLocationFab = myLocationFab;
        this.startPolygonView = startPolygonView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGmapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGmapBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // As in the other bindings, the parent only supplies layout params here; attaching happens
        // below and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_gmap, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGmapBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run in this fixed order, so when several IDs are absent the exception names
            // the earliest one. For example, with both add_house_fab and map gone, add_house_fab
            // is reported.
            id = R.id.active_route_view;
            // Included sheets are first found as a plain View and only then wrapped, because the
            // nested bind needs the non-null root of the sheet.
            View activeRouteView = ViewBindings.findChildViewById(rootView, id);
            if (activeRouteView == null) {
                break missingId;
            }
            // The nested bind looks up the sheet's own children and can throw its own missing-view
            // exception, which leaves this method unchanged.
            BottomSheetActiveRouteBinding binding_activeRouteView = BottomSheetActiveRouteBinding.bind(activeRouteView);

            id = R.id.add_house_fab;
            FloatingActionButton addHouseFab = ViewBindings.findChildViewById(rootView, id);
            if (addHouseFab == null) {
                break missingId;
            }

            id = R.id.appointment_list_view;
            View appointmentListView = ViewBindings.findChildViewById(rootView, id);
            if (appointmentListView == null) {
                break missingId;
            }
            // First of the two BottomSheetHouseListBinding instances; the house_list_view sheet is
            // bound again, separately, further down.
            BottomSheetHouseListBinding binding_appointmentListView = BottomSheetHouseListBinding.bind(appointmentListView);

            id = R.id.cancel_polygon_fab;
            FloatingActionButton cancelPolygonFab = ViewBindings.findChildViewById(rootView, id);
            if (cancelPolygonFab == null) {
                break missingId;
            }

            id = R.id.confirm_polygon_view;
            View confirmPolygonView = ViewBindings.findChildViewById(rootView, id);
            if (confirmPolygonView == null) {
                break missingId;
            }
            BottomSheetConfirmPolygonBinding binding_confirmPolygonView = BottomSheetConfirmPolygonBinding.bind(confirmPolygonView);

            id = R.id.create_house_fab;
            // findChildViewById returns a generic type that is cast to the declared class here, so
            // a view of another class under this ID throws ClassCastException rather than breaking
            // to the missing-ID path.
            FabOption createHouseFab = ViewBindings.findChildViewById(rootView, id);
            if (createHouseFab == null) {
                break missingId;
            }

            id = R.id.create_route_fab;
            FabOption createRouteFab = ViewBindings.findChildViewById(rootView, id);
            if (createRouteFab == null) {
                break missingId;
            }

            id = R.id.expandable_fab;
            ExpandableFab expandableFab = ViewBindings.findChildViewById(rootView, id);
            if (expandableFab == null) {
                break missingId;
            }

            id = R.id.fab_bottom_spacer;
            LinearLayoutCompat fabBottomSpacer = ViewBindings.findChildViewById(rootView, id);
            if (fabBottomSpacer == null) {
                break missingId;
            }

            id = R.id.house_list_view;
            View houseListView = ViewBindings.findChildViewById(rootView, id);
            if (houseListView == null) {
                break missingId;
            }
            // Second, separate house-list binding; the two instances share no state.
            BottomSheetHouseListBinding binding_houseListView = BottomSheetHouseListBinding.bind(houseListView);

            id = R.id.map;
            // Note the ID is map while the declared type is RelativeLayout; the cast must match
            // the layout's actual view class.
            RelativeLayout map = ViewBindings.findChildViewById(rootView, id);
            if (map == null) {
                break missingId;
            }

            id = R.id.map_container;
            ConstraintLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
            if (mapContainer == null) {
                break missingId;
            }

            id = R.id.map_style_fab;
            FloatingActionButton mapStyleFab = ViewBindings.findChildViewById(rootView, id);
            if (mapStyleFab == null) {
                break missingId;
            }

            id = R.id.map_style_view;
            View mapStyleView = ViewBindings.findChildViewById(rootView, id);
            if (mapStyleView == null) {
                break missingId;
            }
            BottomSheetMapStyleBinding binding_mapStyleView = BottomSheetMapStyleBinding.bind(mapStyleView);

            id = R.id.map_touch_overlay;
            RelativeLayout mapTouchOverlay = ViewBindings.findChildViewById(rootView, id);
            if (mapTouchOverlay == null) {
                break missingId;
            }

            id = R.id.my_location_fab;
            FloatingActionButton myLocationFab = ViewBindings.findChildViewById(rootView, id);
            if (myLocationFab == null) {
                break missingId;
            }

            id = R.id.start_polygon_view;
            View startPolygonView = ViewBindings.findChildViewById(rootView, id);
            if (startPolygonView == null) {
                break missingId;
            }
            BottomSheetStartPolygonBinding binding_startPolygonView = BottomSheetStartPolygonBinding.bind(startPolygonView);

            // The root is cast to ConstraintLayout only here, after all lookups, so a root of a
            // different type fails only once every child has already been found.
            return new FragmentGmapBinding((ConstraintLayout) rootView, binding_activeRouteView, addHouseFab,
                    binding_appointmentListView, cancelPolygonFab, binding_confirmPolygonView, createHouseFab,
                    createRouteFab, expandableFab, fabBottomSpacer, binding_houseListView, map, mapContainer,
                    mapStyleFab, binding_mapStyleView, mapTouchOverlay, myLocationFab, binding_startPolygonView);
        }
        // Reached only through a break, with id holding the ID that was not found; getResourceName
        // turns it into the resource name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
