/*
 * Turns an inflated history screen layout into one object that holds typed references to its
 * twenty-four child views and its root. Either inflate method builds the view tree and hands it to
 * bind, which looks up each child by id in a fixed order. If any one is absent, bind throws a
 * NullPointerException naming it. Callers read the public final fields after construction, and
 * nothing here changes them.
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

/**
 * Instances come only from bind, so a caller holding one can read every field without null checks.
 */
public final class LayoutHistoryNewBinding implements ViewBinding {
  /**
   * The view passed to bind, kept private and exposed only through getRoot; it is the same object
   * stored in mainContent.
   */
  @NonNull
  private final ConstraintLayout rootView;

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
  public final ConstraintLayout chart4;

  @NonNull
  public final ConstraintLayout chart4Container;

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
  public final TextView counter4;

  @NonNull
  public final TextView emptyListItem;

  @NonNull
  public final RecyclerView historyFragmentList;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  @NonNull
  public final TextView label3;

  @NonNull
  public final TextView label4;

  /**
   * Not looked up by id: bind stores the root itself here, so mainContent == getRoot() for every
   * instance.
   */
  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final View statsBottomBorder;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private so that the null checks in bind cannot be skipped; the arguments arrive in the same
   * order bind resolves them.
   */
  private LayoutHistoryNewBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout chart1,
      @NonNull ConstraintLayout chart1Container, @NonNull ConstraintLayout chart2,
      @NonNull ConstraintLayout chart2Container, @NonNull ConstraintLayout chart3,
      @NonNull ConstraintLayout chart3Container, @NonNull ConstraintLayout chart4,
      @NonNull ConstraintLayout chart4Container, @NonNull ConstraintLayout chartContainer,
      @NonNull ConstraintLayout chartContainerWrapper, @NonNull TextView counter1,
      @NonNull TextView counter2, @NonNull TextView counter3, @NonNull TextView counter4,
      @NonNull TextView emptyListItem, @NonNull RecyclerView historyFragmentList,
      @NonNull TextView label1, @NonNull TextView label2, @NonNull TextView label3,
      @NonNull TextView label4, @NonNull ConstraintLayout mainContent,
      @NonNull View statsBottomBorder, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.chart1 = chart1;
    this.chart1Container = chart1Container;
    this.chart2 = chart2;
    this.chart2Container = chart2Container;
    this.chart3 = chart3;
    this.chart3Container = chart3Container;
    this.chart4 = chart4;
    this.chart4Container = chart4Container;
    this.chartContainer = chartContainer;
    this.chartContainerWrapper = chartContainerWrapper;
    this.counter1 = counter1;
    this.counter2 = counter2;
    this.counter3 = counter3;
    this.counter4 = counter4;
    this.emptyListItem = emptyListItem;
    this.historyFragmentList = historyFragmentList;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.mainContent = mainContent;
    this.statsBottomBorder = statsBottomBorder;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  /**
   * Returns the view tree's top node, which a fragment or activity typically installs as its
   * content view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attachment, so the root comes back
   * detached and without parent-derived layout params.
   */
  @NonNull
  public static LayoutHistoryNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates, optionally attaches, then binds. A caller passing attachToParent true must also pass
   * a non-null parent, because a null parent reaches parent.addView and throws
   * NullPointerException.
   */
  @NonNull
  public static LayoutHistoryNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build the root's LayoutParams from it. Attachment
    // is left false here and done by hand below, so the inflater returns the layout root rather
    // than the parent.
    View root = inflater.inflate(R.layout.layout_history_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child of rootView by id and wraps them all. rootView must be a ConstraintLayout;
   * otherwise the casts below throw ClassCastException before the binding is built.
   */
  @NonNull
  public static LayoutHistoryNewBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Only the return at the end of this labeled block leaves bind normally; every break falls
    // through to the throw after the block, carrying whatever id was assigned last.
    missingId: {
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

      id = R.id.chart4;
      ConstraintLayout chart4 = ViewBindings.findChildViewById(rootView, id);
      if (chart4 == null) {
        break missingId;
      }

      id = R.id.chart4_container;
      ConstraintLayout chart4Container = ViewBindings.findChildViewById(rootView, id);
      if (chart4Container == null) {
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

      id = R.id.counter4;
      TextView counter4 = ViewBindings.findChildViewById(rootView, id);
      if (counter4 == null) {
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

      id = R.id.label4;
      TextView label4 = ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      // The root is cast, not searched for, so no id is set at this point. If toolbar and label2
      // were both missing, the message would still name label2, the earlier lookup.
      ConstraintLayout mainContent = (ConstraintLayout) rootView;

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

      // Reached only when all twenty-four lookups returned non-null; the root is passed twice, as
      // rootView and as mainContent.
      return new LayoutHistoryNewBinding((ConstraintLayout) rootView, chart1, chart1Container,
          chart2, chart2Container, chart3, chart3Container, chart4, chart4Container, chartContainer,
          chartContainerWrapper, counter1, counter2, counter3, counter4, emptyListItem,
          historyFragmentList, label1, label2, label3, label4, mainContent, statsBottomBorder,
          toolbar, toolbarTitle);
    }
    // getResourceName turns the numeric id back into its package-qualified resource name so the
    // exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
