/*
 * Wraps a row layout whose root is a ConstraintLayout with three required children: a count text,
 * an icon and a title. inflate builds the view tree detached and optionally adds it to the parent,
 * then hands it to bind. bind looks the children up by id in a fixed order and builds the holder,
 * or throws NullPointerException naming the first id it could not find.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

/**
 * Holds direct references to the row's views so callers avoid repeated id lookups.
 */
public final class GroupBottomSheetCanvassRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView canvassSheetAdapterRowCount;

  @NonNull
  public final AppCompatImageView canvassSheetAdapterRowIcon;

  @NonNull
  public final AppCompatTextView canvassSheetAdapterRowTitle;

  private GroupBottomSheetCanvassRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView canvassSheetAdapterRowCount,
      @NonNull AppCompatImageView canvassSheetAdapterRowIcon,
      @NonNull AppCompatTextView canvassSheetAdapterRowTitle) {
    this.rootView = rootView;
    this.canvassSheetAdapterRowCount = canvassSheetAdapterRowCount;
    this.canvassSheetAdapterRowIcon = canvassSheetAdapterRowIcon;
    this.canvassSheetAdapterRowTitle = canvassSheetAdapterRowTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupBottomSheetCanvassRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupBottomSheetCanvassRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout params but never attaches here. When attachToParent is
    // true, parent must be non-null, or addView fails.
    View root = inflater.inflate(R.layout.group_bottom_sheet_canvass_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupBottomSheetCanvassRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.canvass_sheet_adapter_row_count;
      AppCompatTextView canvassSheetAdapterRowCount = ViewBindings.findChildViewById(rootView, id);
      if (canvassSheetAdapterRowCount == null) {
        break missingId;
      }

      id = R.id.canvass_sheet_adapter_row_icon;
      AppCompatImageView canvassSheetAdapterRowIcon = ViewBindings.findChildViewById(rootView, id);
      if (canvassSheetAdapterRowIcon == null) {
        break missingId;
      }

      id = R.id.canvass_sheet_adapter_row_title;
      AppCompatTextView canvassSheetAdapterRowTitle = ViewBindings.findChildViewById(rootView, id);
      if (canvassSheetAdapterRowTitle == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, otherwise the cast throws ClassCastException.
      return new GroupBottomSheetCanvassRowBinding((ConstraintLayout) rootView,
          canvassSheetAdapterRowCount, canvassSheetAdapterRowIcon, canvassSheetAdapterRowTitle);
    }
    // id still holds the last id tried, which is the missing one, and getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
