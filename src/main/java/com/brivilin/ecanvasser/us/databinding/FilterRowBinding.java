/*
 * Binds filter_row: a LinearLayout root holding a name TextView, a status ImageView, a CheckBox
 * and a RelativeLayout. bind looks these up in a fixed order, stops at the first absent one and
 * throws a NullPointerException naming it; otherwise it builds an instance whose fields stay
 * fixed. FilterSortBinding calls bind on an included view, so the same lookups run both for a
 * standalone row and for one nested in filter_sort.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

/**
 * A view binding class for the {@code filter_row.xml} layout.
 */
public final class FilterRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView canvassName;

  @NonNull
  public final ImageView canvassStatusColor;

  @NonNull
  public final CheckBox unvisitedCheck;

  /**
   * This view is found by its own id, separately from unvisitedCheck; the code does not check how
   * the two relate in the tree.
   */
  @NonNull
  public final RelativeLayout unvisitedCheckboxContainer;

  private FilterRowBinding(@NonNull LinearLayout rootView, @NonNull TextView canvassName,
      @NonNull ImageView canvassStatusColor, @NonNull CheckBox unvisitedCheck,
      @NonNull RelativeLayout unvisitedCheckboxContainer) {
    this.rootView = rootView;
    this.canvassName = canvassName;
    this.canvassStatusColor = canvassStatusColor;
    this.unvisitedCheck = unvisitedCheck;
    this.unvisitedCheckboxContainer = unvisitedCheckboxContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflated root as the return value; parent only lends layout params, and
    // addView below attaches when asked.
    View root = inflater.inflate(R.layout.filter_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterRowBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as canvass_name, canvass_status_color, unvisited_check,
    // unvisited_checkbox_container. If the last two are both absent, id is R.id.unvisited_check at
    // the break, so only that view is named.
    missingId: {
      id = R.id.canvass_name;
      TextView canvassName = ViewBindings.findChildViewById(rootView, id);
      if (canvassName == null) {
        break missingId;
      }

      id = R.id.canvass_status_color;
      ImageView canvassStatusColor = ViewBindings.findChildViewById(rootView, id);
      if (canvassStatusColor == null) {
        break missingId;
      }

      id = R.id.unvisited_check;
      CheckBox unvisitedCheck = ViewBindings.findChildViewById(rootView, id);
      if (unvisitedCheck == null) {
        break missingId;
      }

      id = R.id.unvisited_checkbox_container;
      RelativeLayout unvisitedCheckboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (unvisitedCheckboxContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout. When FilterSortBinding calls this method, the root is its
      // included unvisited view.
      return new FilterRowBinding((LinearLayout) rootView, canvassName, canvassStatusColor,
          unvisitedCheck, unvisitedCheckboxContainer);
    }
    // Converts the last id tried into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
