/*
 * Gives typed access to nine views of the bottom_sheet layout under a LinearLayout root: two
 * heading containers, the heading icon, title and subtitle texts, chevron and edit-action images,
 * a drag handle and a RecyclerView. Instances are made only through bind, which both inflate
 * overloads call once the layout is built. bind walks the ids in a fixed order and throws a
 * NullPointerException carrying the resource name of the first missing view, so every public field
 * of a returned binding is non-null.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.brivilin.ecanvasser.us.R;

public final class BottomSheetBinding implements ViewBinding {
  /**
   * Root taken from inflation as is; the cast in bind requires the layout's top element to be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout bottomSheetHeadingContainer;

  /**
   * Declared as AppCompatImageView. The lookup result is cast to this type, so a plain ImageView
   * under this id in the layout gives a ClassCastException during bind.
   */
  @NonNull
  public final AppCompatImageView bottomSheetHeadingIcon;

  @NonNull
  public final TextView bottomSheetHeadingSubtitle;

  @NonNull
  public final TextView bottomSheetHeadingTitle;

  /**
   * A second container, distinct from bottomSheetHeadingContainer. Both are resolved separately,
   * so either one missing aborts binding.
   */
  @NonNull
  public final ConstraintLayout bottomSheetHeadingTitleContainer;

  @NonNull
  public final AppCompatImageView chevron;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final AppCompatImageView editAction;

  @NonNull
  public final RecyclerView myRecyclerView;

  private BottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout bottomSheetHeadingContainer,
      @NonNull AppCompatImageView bottomSheetHeadingIcon,
      @NonNull TextView bottomSheetHeadingSubtitle, @NonNull TextView bottomSheetHeadingTitle,
      @NonNull ConstraintLayout bottomSheetHeadingTitleContainer,
      @NonNull AppCompatImageView chevron, @NonNull BottomSheetDragHandleView dragHandle,
      @NonNull AppCompatImageView editAction, @NonNull RecyclerView myRecyclerView) {
    this.rootView = rootView;
    this.bottomSheetHeadingContainer = bottomSheetHeadingContainer;
    this.bottomSheetHeadingIcon = bottomSheetHeadingIcon;
    this.bottomSheetHeadingSubtitle = bottomSheetHeadingSubtitle;
    this.bottomSheetHeadingTitle = bottomSheetHeadingTitle;
    this.bottomSheetHeadingTitleContainer = bottomSheetHeadingTitleContainer;
    this.chevron = chevron;
    this.dragHandle = dragHandle;
    this.editAction = editAction;
    this.myRecyclerView = myRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and the caller
    // must attach the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. The parent still shapes the root's layout
    // params, and a true attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    // Each lookup stores its id first, so a break leaves id pointing at the missing view. With
    // both heading containers absent, for example, bottom_sheet_heading_container is reported
    // because it is checked first.
    missingId: {
      id = R.id.bottom_sheet_heading_container;
      ConstraintLayout bottomSheetHeadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetHeadingContainer == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_heading_icon;
      AppCompatImageView bottomSheetHeadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetHeadingIcon == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_heading_subtitle;
      TextView bottomSheetHeadingSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetHeadingSubtitle == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_heading_title;
      TextView bottomSheetHeadingTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetHeadingTitle == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_heading_title_container;
      ConstraintLayout bottomSheetHeadingTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetHeadingTitleContainer == null) {
        break missingId;
      }

      id = R.id.chevron;
      AppCompatImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.editAction;
      AppCompatImageView editAction = ViewBindings.findChildViewById(rootView, id);
      if (editAction == null) {
        break missingId;
      }

      id = R.id.my_recycler_view;
      RecyclerView myRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myRecyclerView == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The cast throws ClassCastException rather than
      // NullPointerException if the root type differs.
      return new BottomSheetBinding((LinearLayout) rootView, bottomSheetHeadingContainer,
          bottomSheetHeadingIcon, bottomSheetHeadingSubtitle, bottomSheetHeadingTitle,
          bottomSheetHeadingTitleContainer, chevron, dragHandle, editAction, myRecyclerView);
    }
    // The int id is turned into its package:type/name resource name so the message points at the
    // layout entry to fix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
