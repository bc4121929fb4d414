/*
 * Wraps the inflated start-polygon bottom sheet and exposes its nested containers, heading title,
 * and cancel and undo buttons as typed, non-null fields. Both inflate methods inflate the layout
 * and hand the result to bind. bind finds each required child in turn and either builds the
 * binding or throws an exception naming the first missing view. The fields never change after
 * construction.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

/**
 * View binding for the bottom sheet shown when starting a polygon.
 */
public final class BottomSheetStartPolygonBinding implements ViewBinding {
    /**
     * Rootview
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Outer container of the bottom sheet.
     */
    @NonNull
    public final ConstraintLayout bottomSheetContainer;

    /**
     * Inner container of the bottom sheet.
     */
    @NonNull
    public final ConstraintLayout bottomSheetContainerInner;

    /**
     * Container for the bottom sheet heading.
     */
    @NonNull
    public final ConstraintLayout bottomSheetHeadingContainer;

    /**
     * Label for the bottom sheet.
     */
    @NonNull
    public final TextView bottomSheetHeadingTitle;

    /**
     * Contains the bottom sheet's heading title.
     */
    @NonNull
    public final ConstraintLayout bottomSheetHeadingTitleContainer;

    /**
     * Contains the bottom sheet's action buttons.
     */
    @NonNull
    public final ConstraintLayout buttons;

    /**
     * Button that cancels the polygon.
     */
    @NonNull
    public final Button cancelPolygonButton;

    /**
     * Refers to the same FrameLayout as the private root. bind casts the root once and passes it
     * for both.
     */
    @NonNull
    public final FrameLayout frameLayout;

    /**
     * Undo button for the polygon.
     */
    @NonNull
    public final Button undoPolygonButton;

    /**
     * Private, so the only way to get an instance is through bind, which ensures none of these
     * arguments is null.
     */
    private BottomSheetStartPolygonBinding(@NonNull final FrameLayout rootView,
                                           @NonNull final ConstraintLayout bottomSheetContainer,
                                           @NonNull final ConstraintLayout bottomSheetContainerInner,
                                           @NonNull final ConstraintLayout bottomSheetHeadingContainer,
                                           @NonNull final TextView bottomSheetHeadingTitle,
                                           @NonNull final ConstraintLayout bottomSheetHeadingTitleContainer,
                                           @NonNull final ConstraintLayout buttons,
                                           @NonNull final Button cancelPolygonButton,
                                           @NonNull final FrameLayout frameLayout,
                                           @NonNull final Button undoPolygonButton) {
        this.rootView = rootView;
        this.bottomSheetContainer = bottomSheetContainer;
        this.bottomSheetContainerInner = bottomSheetContainerInner;
        this.bottomSheetHeadingContainer = bottomSheetHeadingContainer;
        this.bottomSheetHeadingTitle = bottomSheetHeadingTitle;
        this.bottomSheetHeadingTitleContainer = bottomSheetHeadingTitleContainer;
        this.buttons = buttons;
        this.cancelPolygonButton = cancelPolygonButton;
        this.frameLayout = frameLayout;
        this.undoPolygonButton = undoPolygonButton;
    }

    /**
     * Returns the inflated top-level FrameLayout, which is the view a caller adds to the screen or
     * dialog.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, leaving the caller to place getRoot
     * somewhere.
     */
    @NonNull
    public static BottomSheetStartPolygonBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSheetStartPolygonBinding inflate(@NonNull final LayoutInflater inflater,
                                                         @Nullable final ViewGroup parent,
                                                         final boolean attachToParent) {
        // Inflating with attach set to false keeps the returned view as the layout's own root. The
        // parent, when given, still supplies the root's layout parameters.
        final View root = inflater.inflate(R.layout.bottom_sheet_start_polygon, parent, false);
        // The view is attached afterward only when requested, so a caller passing true must also
        // pass a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * Requires rootView to be a FrameLayout containing all eight named children. Lookups run in
     * the order of the nested checks, and the first null ends the search.
     */
    @NonNull
    public static BottomSheetStartPolygonBinding bind(@NonNull final View rootView) {
        // Keeps the id of the latest lookup so that, if that lookup fails, the exception below
        // reports exactly that view.
        int id;

        // The outer container of the bottom sheet.
        id = R.id.bottom_sheet_container;
        final ConstraintLayout bottomSheetContainer = ViewBindings.findChildViewById(rootView, id);

        if (bottomSheetContainer != null) {
            // The inner container of the bottom sheet.
            id = R.id.bottom_sheet_container_inner;
            final ConstraintLayout bottomSheetContainerInner =
                    ViewBindings.findChildViewById(rootView, id);

            if (bottomSheetContainerInner != null) {
                // The container for the heading.
                id = R.id.bottom_sheet_heading_container;
                final ConstraintLayout bottomSheetHeadingContainer =
                        ViewBindings.findChildViewById(rootView, id);

                if (bottomSheetHeadingContainer != null) {
                    // The heading title.
                    id = R.id.bottom_sheet_heading_title;
                    final TextView bottomSheetHeadingTitle =
                            ViewBindings.findChildViewById(rootView, id);

                    if (bottomSheetHeadingTitle != null) {
                        // The heading title container.
                        id = R.id.bottom_sheet_heading_title_container;
                        final ConstraintLayout bottomSheetHeadingTitleContainer =
                                ViewBindings.findChildViewById(rootView, id);

                        if (bottomSheetHeadingTitleContainer != null) {
                            // The container for the action buttons.
                            id = R.id.buttons;
                            final ConstraintLayout buttons = ViewBindings.findChildViewById(rootView, id);

                            if (buttons != null) {
                                // The "Cancel" action button.
                                id = R.id.cancel_polygon_button;
                                final Button cancelPolygonButton =
                                        ViewBindings.findChildViewById(rootView, id);

                                if (cancelPolygonButton != null) {
                                    // The root is not looked up but cast directly. Because the
                                    // cast comes after the cancel button check, a missing earlier
                                    // view is reported before a wrong root type would be.
                                    final FrameLayout frameLayout = (FrameLayout) rootView;
                                    // The "Undo" action button.
                                    id = R.id.undo_polygon_button;
                                    final Button undoPolygonButton =
                                            ViewBindings.findChildViewById(rootView, id);

                                    // Reaching this point means all eight lookups returned views,
                                    // so the constructor receives only non-null references.
                                    if (undoPolygonButton != null) {
                                        return new BottomSheetStartPolygonBinding(
                                                frameLayout, bottomSheetContainer,
                                                bottomSheetContainerInner, bottomSheetHeadingContainer,
                                                bottomSheetHeadingTitle,
                                                bottomSheetHeadingTitleContainer,
                                                buttons, cancelPolygonButton, frameLayout,
                                                undoPolygonButton
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Example: if the layout lacks the undo button, every earlier check passes and id holds
        // the undo button id. The message then ends with that id's full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
