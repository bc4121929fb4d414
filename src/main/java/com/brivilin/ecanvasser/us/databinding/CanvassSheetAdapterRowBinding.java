/*
 * Wraps an inflated canvass_sheet_adapter_row layout, a LinearLayout holding an icon image, a
 * title text view and a chevron image, and exposes those three views as final fields. Callers
 * either inflate the layout through one of the two inflate methods, which both end in bind, or
 * pass an already inflated row straight to bind. bind looks up each child by id once, so the
 * fields hold fixed references for the life of the object and later access needs no further
 * searching.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class CanvassSheetAdapterRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView canvassSheetAdapterRowIcon;

  @NonNull
  public final AppCompatTextView canvassSheetAdapterRowTitle;

  @NonNull
  public final AppCompatImageView chevron;

  private CanvassSheetAdapterRowBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView canvassSheetAdapterRowIcon,
      @NonNull AppCompatTextView canvassSheetAdapterRowTitle, @NonNull AppCompatImageView chevron) {
    this.rootView = rootView;
    this.canvassSheetAdapterRowIcon = canvassSheetAdapterRowIcon;
    this.canvassSheetAdapterRowTitle = canvassSheetAdapterRowTitle;
    this.chevron = chevron;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CanvassSheetAdapterRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout_ attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CanvassSheetAdapterRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // always false here and done by hand below, so bind receives the row's own root rather than
    // the parent.
    View root = inflater.inflate(R.layout.canvass_sheet_adapter_row, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CanvassSheetAdapterRowBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.canvass_sheet_adapter_row_icon;
      // findChildViewById searches the children of rootView, not rootView itself, and yields null
      // when no child has the id.
      AppCompatImageView canvassSheetAdapterRowIcon = ViewBindings.findChildViewById(rootView, id);
      if (canvassSheetAdapterRowIcon == null) {
        break missingId;
      }

      id = R.id.canvass_sheet_adapter_row_title;
      AppCompatTextView canvassSheetAdapterRowTitle = ViewBindings.findChildViewById(rootView, id);
      if (canvassSheetAdapterRowTitle == null) {
        break missingId;
      }

      id = R.id.chevron;
      AppCompatImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new CanvassSheetAdapterRowBinding((LinearLayout) rootView, canvassSheetAdapterRowIcon,
          canvassSheetAdapterRowTitle, chevron);
    }
    // getResourceName turns the failing int id into a readable name of the form package:id/entry,
    // for example package:id/chevron when only the chevron is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
