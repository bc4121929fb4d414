/*
 * Binds the views of the bottom_sheet_house_list layout: a drag handle, a ListView of houses and a
 * ProgressBar. bind looks up these three child views by id and throws with the resource name of
 * the first one missing. It also casts the root to FrameLayout and stores it both as the binding
 * root and as frameLayout.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.brivilin.ecanvasser.us.R;

public final class BottomSheetHouseListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ListView housesList;

  @NonNull
  public final ProgressBar housesProgress;

  private BottomSheetHouseListBinding(@NonNull FrameLayout rootView,
      @NonNull BottomSheetDragHandleView dragHandle, @NonNull FrameLayout frameLayout,
      @NonNull ListView housesList, @NonNull ProgressBar housesProgress) {
    this.rootView = rootView;
    this.dragHandle = dragHandle;
    this.frameLayout = frameLayout;
    this.housesList = housesList;
    this.housesProgress = housesProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetHouseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetHouseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is called without attaching and the view is added by hand below; this needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_house_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetHouseListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup records its id first, so a break leaves id naming the view that was not found.
    missingId: {
      id = R.id.drag_handle;
      BottomSheetDragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      // The cast sits between two lookups: a root that is not a FrameLayout throws
      // ClassCastException here, before houses_list is checked, so a wrong root type surfaces
      // ahead of a missing list or progress bar.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = R.id.houses_list;
      ListView housesList = ViewBindings.findChildViewById(rootView, id);
      if (housesList == null) {
        break missingId;
      }

      id = R.id.houses_progress;
      ProgressBar housesProgress = ViewBindings.findChildViewById(rootView, id);
      if (housesProgress == null) {
        break missingId;
      }

      return new BottomSheetHouseListBinding((FrameLayout) rootView, dragHandle, frameLayout,
          housesList, housesProgress);
    }
    // Example: if houses_progress is missing, id holds R.id.houses_progress and the message ends
    // with a name of the form package:id/houses_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
