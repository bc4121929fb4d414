/*
 * Wraps a scrolling layout with two labelled spinner sections, sort field and sort direction,
 * inside an outer container. inflate creates the tree detached, adds it to the parent only when
 * asked, and then calls bind. bind finds the five required children in a fixed order, builds the
 * holder, or throws NullPointerException naming the first id it could not find.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

/**
 * Holds five child views plus the ScrollView root; unlike the group filter holder it has no group
 * size section.
 */
public final class GroupSubFilterSortBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout groupDirectionContainer;

  @NonNull
  public final Spinner groupDirectionSpinner;

  @NonNull
  public final LinearLayout groupSortByContainer;

  @NonNull
  public final Spinner groupSortSpinner;

  private GroupSubFilterSortBinding(@NonNull ScrollView rootView, @NonNull LinearLayout container,
      @NonNull LinearLayout groupDirectionContainer, @NonNull Spinner groupDirectionSpinner,
      @NonNull LinearLayout groupSortByContainer, @NonNull Spinner groupSortSpinner) {
    this.rootView = rootView;
    this.container = container;
    this.groupDirectionContainer = groupDirectionContainer;
    this.groupDirectionSpinner = groupDirectionSpinner;
    this.groupSortByContainer = groupSortByContainer;
    this.groupSortSpinner = groupSortSpinner;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupSubFilterSortBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view with no parent, so it gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupSubFilterSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; when attachToParent is true, parent must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.group_sub_filter_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupSubFilterSortBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked first, so a layout missing several views reports container before the others.
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.group_direction_container;
      LinearLayout groupDirectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (groupDirectionContainer == null) {
        break missingId;
      }

      id = R.id.group_direction_spinner;
      Spinner groupDirectionSpinner = ViewBindings.findChildViewById(rootView, id);
      if (groupDirectionSpinner == null) {
        break missingId;
      }

      id = R.id.group_sort_by_container;
      LinearLayout groupSortByContainer = ViewBindings.findChildViewById(rootView, id);
      if (groupSortByContainer == null) {
        break missingId;
      }

      id = R.id.group_sort_spinner;
      Spinner groupSortSpinner = ViewBindings.findChildViewById(rootView, id);
      if (groupSortSpinner == null) {
        break missingId;
      }

      // The passed view must be the ScrollView root; another view type makes the cast throw
      // ClassCastException.
      return new GroupSubFilterSortBinding((ScrollView) rootView, container,
          groupDirectionContainer, groupDirectionSpinner, groupSortByContainer, groupSortSpinner);
    }
    // id holds the first missing view's id, which getResourceName turns into its full name for the
    // error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
