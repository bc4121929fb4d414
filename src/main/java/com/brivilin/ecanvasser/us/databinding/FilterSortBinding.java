/*
 * Binds filter_sort: a ScrollView root holding a LinearLayout container and an included filter row
 * with id unvisited. bind finds the container and then the included view, and hands the included
 * view to FilterRowBinding.bind, so the nested binding's fields are that row's views. A failure at
 * either level surfaces as a NullPointerException naming the absent id.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

/**
 * A view binding class for the {@code filter_sort.xml} layout.
 */
public final class FilterSortBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout container;

  /**
   * A nested binding rather than a plain view; the row's widgets are reached through it, for
   * example unvisited.unvisitedCheck.
   */
  @NonNull
  public final FilterRowBinding unvisited;

  private FilterSortBinding(@NonNull ScrollView rootView, @NonNull LinearLayout container,
      @NonNull FilterRowBinding unvisited) {
    this.rootView = rootView;
    this.container = container;
    this.unvisited = unvisited;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the ScrollView root; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.filter_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterSortBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.unvisited;
      // Typed as View because only its presence is checked here; FilterRowBinding.bind checks its
      // inner views and its root type.
      View unvisited = ViewBindings.findChildViewById(rootView, id);
      if (unvisited == null) {
        break missingId;
      }
      // If the row lacks one of its own views, this call throws its own NullPointerException. That
      // exception passes straight out of this method instead of through the break below.
      FilterRowBinding binding_unvisited = FilterRowBinding.bind(unvisited);

      // The root must be a ScrollView, or the cast throws ClassCastException.
      return new FilterSortBinding((ScrollView) rootView, container, binding_unvisited);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
