/*
 * Wraps the inflated map style bottom sheet layout and gives typed, non-null access to its
 * heading, close button, action button container and three style choices, each made of a layout,
 * an icon wrapper, an icon and a text label. A caller gets an instance from one of the inflate
 * methods or by calling bind on a view that is already inflated. Both routes end in bind, which
 * looks up every required child and only then calls the private constructor. The instance holds no
 * state beyond these view references, which stay fixed for its lifetime.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

/**
 * Builds the "Map Style" bottom sheet.
 */
public final class BottomSheetMapStyleBinding implements ViewBinding {
    /**
     * Rootview
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Container for the action buttons.
     */
    @NonNull
    public final ConstraintLayout actionButtonsLayout;

    /**
     * Close button.
     */
    @NonNull
    public final ImageView close;

    /**
     * Icon of the "Default" button.
     */
    @NonNull
    public final ImageView defaultButtonIcon;

    /**
     * Wrapper around the "Default" button icon.
     */
    @NonNull
    public final ConstraintLayout defaultButtonIconWrapper;

    /**
     * Layout of the "Default" button.
     */
    @NonNull
    public final ConstraintLayout defaultButtonLayout;

    /**
     * Text label for the "Default" button.
     */
    @NonNull
    public final TextView defaultButtonText;

    /**
     * Refers to the same FrameLayout object as the private root view. bind passes one cast
     * reference into both constructor arguments.
     */
    @NonNull
    public final FrameLayout frameLayout;

    /**
     * Heading section of the sheet.
     */
    @NonNull
    public final ConstraintLayout headingSection;

    /**
     * Icon of the "Satellite" button.
     */
    @NonNull
    public final ImageView satelliteButtonIcon;

    /**
     * Wrapper around the "Satellite" button icon.
     */
    @NonNull
    public final ConstraintLayout satelliteButtonIconWrapper;

    /**
     * Layout of the "Satellite" button.
     */
    @NonNull
    public final ConstraintLayout satelliteButtonLayout;

    /**
     * Text label for the "Satellite" button.
     */
    @NonNull
    public final TextView satelliteButtonText;

    /**
     * Icon of the "Terrain" button.
     */
    @NonNull
    public final ImageView terrainButtonIcon;

    /**
     * Wrapper around the "Terrain" button icon.
     */
    @NonNull
    public final ConstraintLayout terrainButtonIconWrapper;

    /**
     * Layout of the "Terrain" button.
     */
    @NonNull
    public final ConstraintLayout terrainButtonLayout;

    /**
     * Text label for the "Terrain" button.
     */
    @NonNull
    public final TextView terrainButtonText;

    /**
     * Private, so instances come only from bind, which has already checked that every argument was
     * found. The constructor does no checks of its own and just stores the references.
     */
    private BottomSheetMapStyleBinding(@NonNull final FrameLayout rootView,
                                       @NonNull final ConstraintLayout actionButtonsLayout, @NonNull final ImageView close,
                                       @NonNull final ImageView defaultButtonIcon, @NonNull final ConstraintLayout defaultButtonIconWrapper,
                                       @NonNull final ConstraintLayout defaultButtonLayout, @NonNull final TextView defaultButtonText,
                                       @NonNull final FrameLayout frameLayout, @NonNull final ConstraintLayout headingSection,
                                       @NonNull final ImageView satelliteButtonIcon, @NonNull final ConstraintLayout satelliteButtonIconWrapper,
                                       @NonNull final ConstraintLayout satelliteButtonLayout, @NonNull final TextView satelliteButtonText,
                                       @NonNull final ImageView terrainButtonIcon, @NonNull final ConstraintLayout terrainButtonIconWrapper,
                                       @NonNull final ConstraintLayout terrainButtonLayout, @NonNull final TextView terrainButtonText) {
        // The root is stored apart from the public frameLayout field so that getRoot can meet the
        // ViewBinding contract with the FrameLayout type.
        this.rootView = rootView;
        this.actionButtonsLayout = actionButtonsLayout;
        this.close = close;
        this.defaultButtonIcon = defaultButtonIcon;
        this.defaultButtonIconWrapper = defaultButtonIconWrapper;
        this.defaultButtonLayout = defaultButtonLayout;
        this.defaultButtonText = defaultButtonText;
        this.frameLayout = frameLayout;
        this.headingSection = headingSection;
        this.satelliteButtonIcon = satelliteButtonIcon;
        this.satelliteButtonIconWrapper = satelliteButtonIconWrapper;
        this.satelliteButtonLayout = satelliteButtonLayout;
        this.satelliteButtonText = satelliteButtonText;
        this.terrainButtonIcon = terrainButtonIcon;
        this.terrainButtonIconWrapper = terrainButtonIconWrapper;
        this.terrainButtonLayout = terrainButtonLayout;
        this.terrainButtonText = terrainButtonText;
    }

    /**
     * Returns the outermost view of the layout, which is the view to hand to a dialog or parent
     * container. It is the same object as frameLayout.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Overload for a sheet that is not yet placed in any parent. It inflates with no parent and
     * does not attach, so the caller adds getRoot to a container itself.
     */
    @NonNull
    public static BottomSheetMapStyleBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSheetMapStyleBinding inflate(@NonNull final LayoutInflater inflater,
                                                     @Nullable final ViewGroup parent,
                                                     final boolean attachToParent) {
        // Passing the parent with attach set to false lets the inflater build the root's layout
        // parameters from the parent, while leaving the actual insertion to the next step. With a
        // null parent, the root gets no parent-derived parameters.
        final View root = inflater.inflate(R.layout.bottom_sheet_map_style, parent, false);
        // The root is added by hand after inflation, and only when asked. This way attachment
        // happens once, and the returned root is always the inflated layout rather than the
        // parent. When this is true, a parent must be supplied.
        if (attachToParent) {
            parent.addView(root);
        }

        // All lookups and the missing-view check happen in bind, so both inflate paths fail the
        // same way if the layout lacks a required view.
        return bind(root);
    }

    /**
     * Looks up each required child in a fixed order, nesting each lookup inside the null check of
     * the one before it. The binding is built only when all fifteen children are found. The root
     * view must be a FrameLayout, or the cast below throws ClassCastException.
     */
    @NonNull
    public static BottomSheetMapStyleBinding bind(@NonNull final View rootView) {
        // Holds the id of the most recent lookup. When a lookup returns null the nesting stops, so
        // this value is the id of the first missing view, and it is what the exception message
        // reports.
        int id;

        // The container for the action buttons.
        id = R.id.action_buttons_layout;
        // findChildViewById searches the views below the root, not the root itself. It returns
        // null when there is no match rather than throwing.
        final ConstraintLayout actionButtonsLayout = ViewBindings.findChildViewById(rootView, id);

        if (actionButtonsLayout != null) {
            // The close button
            id = R.id.close;
            // Example of the failure path: if the layout had an action buttons container but no
            // close view, this returns null. id still holds the close id, control drops to the
            // throw, and the message names the close resource.
            final ImageView close = ViewBindings.findChildViewById(rootView, id);

            if (close != null) {
                id = R.id.defaultButtonIcon;
                final ImageView defaultButtonIcon = ViewBindings.findChildViewById(rootView, id);

                if (defaultButtonIcon != null) {
                    id = R.id.defaultButtonIconWrapper;
                    final ConstraintLayout defaultButtonIconWrapper =
                            ViewBindings.findChildViewById(rootView, id);

                    if (defaultButtonIconWrapper != null) {
                        id = R.id.defaultButtonLayout;
                        final ConstraintLayout defaultButtonLayout =
                                ViewBindings.findChildViewById(rootView, id);

                        if (defaultButtonLayout != null) {
                            id = R.id.defaultButtonText;
                            final TextView defaultButtonText =
                                    ViewBindings.findChildViewById(rootView, id);

                            if (defaultButtonText != null) {
                                // The root needs no lookup because it is itself the frame layout.
                                // The cast sits between lookups but does not depend on them. If
                                // the root has another type, it fails with ClassCastException
                                // rather than the missing-view exception.
                                final FrameLayout frameLayout = (FrameLayout) rootView;
                                id = R.id.headingSection;
                                final ConstraintLayout headingSection = ViewBindings.findChildViewById(rootView, id);

                                if (headingSection != null) {
                                    id = R.id.satelliteButtonIcon;
                                    final ImageView satelliteButtonIcon =
                                            ViewBindings.findChildViewById(rootView, id);

                                    if (satelliteButtonIcon != null) {
                                        id = R.id.satelliteButtonIconWrapper;
                                        final ConstraintLayout satelliteButtonIconWrapper =
                                                ViewBindings.findChildViewById(rootView, id);

                                        if (satelliteButtonIconWrapper != null) {
                                            id = R.id.satelliteButtonLayout;
                                            final ConstraintLayout satelliteButtonLayout =
                                                    ViewBindings.findChildViewById(rootView, id);

                                            if (satelliteButtonLayout != null) {
                                                id = R.id.satelliteButtonText;
                                                final TextView satelliteButtonText =
                                                        ViewBindings.findChildViewById(rootView, id);

                                                if (satelliteButtonText != null) {
                                                    id = R.id.terrainButtonIcon;
                                                    final ImageView terrainButtonIcon =
                                                            ViewBindings.findChildViewById(rootView, id);

                                                    if (terrainButtonIcon != null) {
                                                        id = R.id.terrainButtonIconWrapper;
                                                        final ConstraintLayout terrainButtonIconWrapper =
                                                                ViewBindings.findChildViewById(rootView, id);

                                                        if (terrainButtonIconWrapper != null) {
                                                            id = R.id.terrainButtonLayout;
                                                            final ConstraintLayout terrainButtonLayout =
                                                                    ViewBindings.findChildViewById(rootView, id);

                                                            if (terrainButtonLayout != null) {
                                                                id = R.id.terrainButtonText;
                                                                final TextView terrainButtonText =
                                                                        ViewBindings.findChildViewById(rootView, id);

                                                                // Reached only when every earlier lookup succeeded,
                                                                // so each constructor argument is non-null, as the
                                                                // field annotations promise.
                                                                if (terrainButtonText != null) {
                                                                    // Arguments follow the constructor's parameter
                                                                    // order. frameLayout is passed twice: once as the
                                                                    // root and once for the public frameLayout field.
                                                                    return new BottomSheetMapStyleBinding(
                                                                            frameLayout, actionButtonsLayout,
                                                                            close, defaultButtonIcon,
                                                                            defaultButtonIconWrapper,
                                                                            defaultButtonLayout,
                                                                            defaultButtonText,
                                                                            frameLayout, headingSection,
                                                                            satelliteButtonIcon,
                                                                            satelliteButtonIconWrapper,
                                                                            satelliteButtonLayout,
                                                                            satelliteButtonText,
                                                                            terrainButtonIcon,
                                                                            terrainButtonIconWrapper,
                                                                            terrainButtonLayout,
                                                                            terrainButtonText);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached from any failed lookup. getResourceName turns the stored numeric id into its
        // full resource name, so the message identifies which view the layout is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
