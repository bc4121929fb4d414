/*
 * Wraps a scrolling layout that holds three labelled spinner sections for sort field, sort
 * direction and group size, each in its own LinearLayout, plus an outer container. Callers get the
 * holder from inflate, which inflates detached and optionally adds the root to a parent, or from
 * bind on an existing view. bind checks all seven children in declaration order and stops at the
 * first absent one, throwing NullPointerException with its resource name. Every view field is
 * final and non-null once construction succeeds.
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
 * The root is a ScrollView, so getRoot returns that type and bind casts to it.
 */
public final class GroupFilterSortBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout groupDirectionContainer;

  @NonNull
  public final Spinner groupDirectionSpinner;

  @NonNull
  public final LinearLayout groupSizeContainer;

  @NonNull
  public final Spinner groupSizeSpinner;

  @NonNull
  public final LinearLayout groupSortByContainer;

  @NonNull
  public final Spinner groupSortSpinner;

  private GroupFilterSortBinding(@NonNull ScrollView rootView, @NonNull LinearLayout container,
      @NonNull LinearLayout groupDirectionContainer, @NonNull Spinner groupDirectionSpinner,
      @NonNull LinearLayout groupSizeContainer, @NonNull Spinner groupSizeSpinner,
      @NonNull LinearLayout groupSortByContainer, @NonNull Spinner groupSortSpinner) {
    this.rootView = rootView;
    this.container = container;
    this.groupDirectionContainer = groupDirectionContainer;
    this.groupDirectionSpinner = groupDirectionSpinner;
    this.groupSizeContainer = groupSizeContainer;
    this.groupSizeSpinner = groupSizeSpinner;
    this.groupSortByContainer = groupSortByContainer;
    this.groupSortSpinner = groupSortSpinner;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupFilterSortBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root is created without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupFilterSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater never attaches; attaching happens below only when asked, and
    // then parent must not be null.
    View root = inflater.inflate(R.layout.group_filter_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupFilterSortBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // container is checked first, so if several views are absent the error names container
      // before any spinner.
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

      id = R.id.group_size_container;
      LinearLayout groupSizeContainer = ViewBindings.findChildViewById(rootView, id);
      if (groupSizeContainer == null) {
        break missingId;
      }

      id = R.id.group_size_spinner;
      Spinner groupSizeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (groupSizeSpinner == null) {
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

      // The cast requires the passed view to be the layout's ScrollView root; any other view type
      // throws ClassCastException.
      return new GroupFilterSortBinding((ScrollView) rootView, container,
          groupDirectionContainer, groupDirectionSpinner, groupSizeContainer, groupSizeSpinner,
          groupSortByContainer, groupSortSpinner);
    }
    // Reached only through a break, with id set to the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
