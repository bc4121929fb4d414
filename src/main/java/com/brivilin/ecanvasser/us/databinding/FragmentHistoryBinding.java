/*
 * Binds the fragment_history layout to typed fields. Its LinearLayout root holds a bar chart, a
 * RecyclerView list, a TextView named emptyListItem, and a toolbar with its title. inflate builds
 * the layout and passes its root to bind. bind looks up the five required views by id and either
 * returns the binding or throws an exception naming the first missing id.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.BarChart;
import com.brivilin.ecanvasser.us.R;

public final class FragmentHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * BarChart comes from a charting library, but bind treats it like any other view: it is found by
   * id and assigned to this declared type.
   */
  @NonNull
  public final BarChart chart;

  @NonNull
  public final TextView emptyListItem;

  @NonNull
  public final RecyclerView historyFragmentList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  private FragmentHistoryBinding(@NonNull LinearLayout rootView, @NonNull BarChart chart,
      @NonNull TextView emptyListItem, @NonNull RecyclerView historyFragmentList,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.chart = chart;
    this.emptyListItem = emptyListItem;
    this.historyFragmentList = historyFragmentList;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the layout root rather than parent.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups stop at the first null. With chart present but empty_list_item missing, id is
    // R.id.empty_list_item and the three later views are never searched.
    missingId: {
      id = R.id.chart;
      BarChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.empty_list_item;
      TextView emptyListItem = ViewBindings.findChildViewById(rootView, id);
      if (emptyListItem == null) {
        break missingId;
      }

      id = R.id.history_fragment_list;
      RecyclerView historyFragmentList = ViewBindings.findChildViewById(rootView, id);
      if (historyFragmentList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentHistoryBinding((LinearLayout) rootView, chart, emptyListItem,
          historyFragmentList, toolbar, toolbarTitle);
    }
    // Runs only when a lookup failed; the exception carries the full resource name of that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
