/*
 * Holds typed references to fifteen views of the bottom_sheet_attachment layout, so code showing
 * that sheet can wire the attachments list and the three button groups without calling
 * findViewById itself. Every path goes through bind. The three-argument inflate builds the tree,
 * optionally adds it to a parent and hands the root to bind, while the one-argument form inflates
 * detached. bind resolves the fifteen children in a fixed order. It either returns a fully
 * populated instance or throws, naming the first id it could not find, so a returned binding never
 * holds a null field.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.brivilin.ecanvasser.us.R;

public final class BottomSheetAttachmentBinding implements ViewBinding {
  /**
   * Top-level view, taken as given rather than looked up by id; bind casts it, so the layout's
   * root element has to be a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout attachmentsLayout;

  @NonNull
  public final RecyclerView attachmentsRecyclerView;

  @NonNull
  public final ConstraintLayout buttonsContainerLayout;

  /**
   * Camera, document and gallery each appear as a ConstraintLayout with an ImageView and a
   * TextView. The three triples are bound the same way and share no state.
   */
  @NonNull
  public final ImageView cameraButtonIcon;

  @NonNull
  public final ConstraintLayout cameraButtonLayout;

  @NonNull
  public final TextView cameraButtonText;

  @NonNull
  public final ImageView documentButtonIcon;

  @NonNull
  public final ConstraintLayout documentButtonLayout;

  @NonNull
  public final TextView documentButtonText;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final ImageView galleryButtonIcon;

  @NonNull
  public final ConstraintLayout galleryButtonLayout;

  @NonNull
  public final TextView galleryButtonText;

  @NonNull
  public final NestedScrollView mainScrollView;

  /**
   * Typed as plain View, so any widget class may carry the spacer id without breaking the lookup
   * or the cast.
   */
  @NonNull
  public final View spacer;

  /**
   * Private, so the only route to an instance is bind, which has already checked every argument
   * for null.
   */
  private BottomSheetAttachmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout attachmentsLayout,
      @NonNull RecyclerView attachmentsRecyclerView,
      @NonNull ConstraintLayout buttonsContainerLayout, @NonNull ImageView cameraButtonIcon,
      @NonNull ConstraintLayout cameraButtonLayout, @NonNull TextView cameraButtonText,
      @NonNull ImageView documentButtonIcon, @NonNull ConstraintLayout documentButtonLayout,
      @NonNull TextView documentButtonText, @NonNull BottomSheetDragHandleView dragHandle,
      @NonNull ImageView galleryButtonIcon, @NonNull ConstraintLayout galleryButtonLayout,
      @NonNull TextView galleryButtonText, @NonNull NestedScrollView mainScrollView,
      @NonNull View spacer) {
    this.rootView = rootView;
    this.attachmentsLayout = attachmentsLayout;
    this.attachmentsRecyclerView = attachmentsRecyclerView;
    this.buttonsContainerLayout = buttonsContainerLayout;
    this.cameraButtonIcon = cameraButtonIcon;
    this.cameraButtonLayout = cameraButtonLayout;
    this.cameraButtonText = cameraButtonText;
    this.documentButtonIcon = documentButtonIcon;
    this.documentButtonLayout = documentButtonLayout;
    this.documentButtonText = documentButtonText;
    this.dragHandle = dragHandle;
    this.galleryButtonIcon = galleryButtonIcon;
    this.galleryButtonLayout = galleryButtonLayout;
    this.galleryButtonText = galleryButtonText;
    this.mainScrollView = mainScrollView;
    this.spacer = spacer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent with attachToParent false, the one pairing in which the parent is never
    // dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The parent, if any, only lends layout params for the root, and
    // the addView below does the attaching, so attachToParent true with a null parent fails on
    // that call.
    View root = inflater.inflate(R.layout.bottom_sheet_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetAttachmentBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    // id is reassigned before each lookup, so on any break it still holds the id that came back
    // null. If several views are missing, the first in this sequence (attachments_layout before
    // the recycler view, and so on) is the one reported.
    missingId: {
      id = R.id.attachments_layout;
      ConstraintLayout attachmentsLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsLayout == null) {
        break missingId;
      }

      id = R.id.attachments_recycler_view;
      // findChildViewById searches beneath rootView, so a matching id nested anywhere inside the
      // sheet satisfies the check. The result is cast to the declared type, so a different widget
      // class in the layout throws ClassCastException instead of returning null.
      RecyclerView attachmentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.buttons_container_layout;
      ConstraintLayout buttonsContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainerLayout == null) {
        break missingId;
      }

      id = R.id.cameraButtonIcon;
      ImageView cameraButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraButtonIcon == null) {
        break missingId;
      }

      id = R.id.cameraButtonLayout;
      ConstraintLayout cameraButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraButtonLayout == null) {
        break missingId;
      }

      id = R.id.cameraButtonText;
      TextView cameraButtonText = ViewBindings.findChildViewById(rootView, id);
      if (cameraButtonText == null) {
        break missingId;
      }

      id = R.id.documentButtonIcon;
      ImageView documentButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (documentButtonIcon == null) {
        break missingId;
      }

      id = R.id.documentButtonLayout;
      ConstraintLayout documentButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (documentButtonLayout == null) {
        break missingId;
      }

      id = R.id.documentButtonText;
      TextView documentButtonText = ViewBindings.findChildViewById(rootView, id);
      if (documentButtonText == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.galleryButtonIcon;
      ImageView galleryButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (galleryButtonIcon == null) {
        break missingId;
      }

      id = R.id.galleryButtonLayout;
      ConstraintLayout galleryButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (galleryButtonLayout == null) {
        break missingId;
      }

      id = R.id.galleryButtonText;
      TextView galleryButtonText = ViewBindings.findChildViewById(rootView, id);
      if (galleryButtonText == null) {
        break missingId;
      }

      id = R.id.mainScrollView;
      NestedScrollView mainScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mainScrollView == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      // Reached only after all fifteen checks pass. The cast throws ClassCastException if the root
      // is not a CoordinatorLayout.
      return new BottomSheetAttachmentBinding((CoordinatorLayout) rootView, attachmentsLayout,
          attachmentsRecyclerView, buttonsContainerLayout, cameraButtonIcon, cameraButtonLayout,
          cameraButtonText, documentButtonIcon, documentButtonLayout, documentButtonText,
          dragHandle, galleryButtonIcon, galleryButtonLayout, galleryButtonText, mainScrollView,
          spacer);
    }
    // getResourceName turns the int id into its package:type/name form, so the exception message
    // names the view as the layout file does instead of as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
