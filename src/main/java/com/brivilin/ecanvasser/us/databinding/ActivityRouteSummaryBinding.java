/*
 * Gives typed access to the views of the activity_route_summary layout: one RecyclerView, eight
 * ConstraintLayouts, eight TextViews, one plain View and one Toolbar. Callers inflate through
 * either inflate overload, or pass an existing root to bind. bind resolves these nineteen child
 * views by id in a fixed order and builds an immutable instance that holds them and the root. If a
 * lookup returns null, binding stops at that view and throws an exception that names its resource
 * id.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class ActivityRouteSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as RecyclerView, so callers can set its adapter and layout manager without casting.
   */
  @NonNull
  public final RecyclerView canvassList;

  @NonNull
  public final ConstraintLayout chart1;

  @NonNull
  public final ConstraintLayout chart1Container;

  @NonNull
  public final ConstraintLayout chart2;

  @NonNull
  public final ConstraintLayout chart2Container;

  @NonNull
  public final ConstraintLayout chart3;

  @NonNull
  public final ConstraintLayout chart3Container;

  @NonNull
  public final ConstraintLayout chartContainer;

  @NonNull
  public final ConstraintLayout chartContainerWrapper;

  @NonNull
  public final TextView counter1;

  @NonNull
  public final TextView counter2;

  @NonNull
  public final TextView counter3;

  @NonNull
  public final TextView emptyListMessage;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  @NonNull
  public final View statsBottomBorder;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private, so the only way to get an instance is through bind. bind calls this only once all
   * nineteen lookups have succeeded, so no field is ever null.
   */
  private ActivityRouteSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView canvassList, @NonNull ConstraintLayout chart1,
      @NonNull ConstraintLayout chart1Container, @NonNull ConstraintLayout chart2,
      @NonNull ConstraintLayout chart2Container, @NonNull ConstraintLayout chart3,
      @NonNull ConstraintLayout chart3Container, @NonNull ConstraintLayout chartContainer,
      @NonNull ConstraintLayout chartContainerWrapper, @NonNull TextView counter1,
      @NonNull TextView counter2, @NonNull TextView counter3, @NonNull TextView emptyListMessage,
      @NonNull TextView label1, @NonNull TextView label2, @NonNull TextView label3,
      @NonNull View statsBottomBorder, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.canvassList = canvassList;
    this.chart1 = chart1;
    this.chart1Container = chart1Container;
    this.chart2 = chart2;
    this.chart2Container = chart2Container;
    this.chart3 = chart3;
    this.chart3Container = chart3Container;
    this.chartContainer = chartContainer;
    this.chartContainerWrapper = chartContainerWrapper;
    this.counter1 = counter1;
    this.counter2 = counter2;
    this.counter3 = counter3;
    this.emptyListMessage = emptyListMessage;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.statsBottomBorder = statsBottomBorder;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRouteSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent. The root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRouteSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. With attachToRoot true it would return the parent,
    // and bind would then search from the wrong root. Passing parent anyway lets it generate
    // layout params for the root.
    View root = inflater.inflate(R.layout.activity_route_summary, parent, false);
    // Attaching by hand needs parent to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can be called directly on any root view whose subtree contains every required id, not only on
   * one made by inflate.
   */
  @NonNull
  public static ActivityRouteSummaryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each break leaves id holding the lookup that failed, and the code after the block reports
    // it. The order matters: if chart2_container and toolbar are both missing, the message names
    // chart2_container, because it is checked first.
    missingId: {
      id = R.id.canvass_list;
      // The result type is taken from the variable, so a view with this id but of another class
      // fails here with a ClassCastException, not later when it is used.
      RecyclerView canvassList = ViewBindings.findChildViewById(rootView, id);
      if (canvassList == null) {
        break missingId;
      }

      id = R.id.chart1;
      ConstraintLayout chart1 = ViewBindings.findChildViewById(rootView, id);
      if (chart1 == null) {
        break missingId;
      }

      id = R.id.chart1_container;
      ConstraintLayout chart1Container = ViewBindings.findChildViewById(rootView, id);
      if (chart1Container == null) {
        break missingId;
      }

      id = R.id.chart2;
      ConstraintLayout chart2 = ViewBindings.findChildViewById(rootView, id);
      if (chart2 == null) {
        break missingId;
      }

      id = R.id.chart2_container;
      ConstraintLayout chart2Container = ViewBindings.findChildViewById(rootView, id);
      if (chart2Container == null) {
        break missingId;
      }

      id = R.id.chart3;
      ConstraintLayout chart3 = ViewBindings.findChildViewById(rootView, id);
      if (chart3 == null) {
        break missingId;
      }

      id = R.id.chart3_container;
      ConstraintLayout chart3Container = ViewBindings.findChildViewById(rootView, id);
      if (chart3Container == null) {
        break missingId;
      }

      id = R.id.chart_container;
      ConstraintLayout chartContainer = ViewBindings.findChildViewById(rootView, id);
      if (chartContainer == null) {
        break missingId;
      }

      id = R.id.chart_container_wrapper;
      ConstraintLayout chartContainerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (chartContainerWrapper == null) {
        break missingId;
      }

      id = R.id.counter1;
      TextView counter1 = ViewBindings.findChildViewById(rootView, id);
      if (counter1 == null) {
        break missingId;
      }

      id = R.id.counter2;
      TextView counter2 = ViewBindings.findChildViewById(rootView, id);
      if (counter2 == null) {
        break missingId;
      }

      id = R.id.counter3;
      TextView counter3 = ViewBindings.findChildViewById(rootView, id);
      if (counter3 == null) {
        break missingId;
      }

      id = R.id.empty_list_message;
      TextView emptyListMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyListMessage == null) {
        break missingId;
      }

      id = R.id.label1;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label2;
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.label3;
      TextView label3 = ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.statsBottomBorder;
      View statsBottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (statsBottomBorder == null) {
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

      // The cast requires the given root to be a ConstraintLayout. Any other root type fails here,
      // after all the child lookups have passed.
      return new ActivityRouteSummaryBinding((ConstraintLayout) rootView, canvassList, chart1,
          chart1Container, chart2, chart2Container, chart3, chart3Container, chartContainer,
          chartContainerWrapper, counter1, counter2, counter3, emptyListMessage, label1, label2,
          label3, statsBottomBorder, toolbar, toolbarTitle);
    }
    // Runs only after a break. The raw integer id is turned into its full resource name so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying the missing name replaces a silent null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
