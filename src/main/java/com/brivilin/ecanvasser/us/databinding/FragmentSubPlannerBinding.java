/*
 * Wraps the fragment_sub_planner layout so callers reach its list and its empty-state container as
 * typed fields. Both inflate overloads end in bind, which looks up each required child before
 * calling the private constructor, so an instance is only ever built with both children found.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Views of fragment_sub_planner: the list with sticky date headings and the message shown in its
 * place when there is nothing to list.
 */
public final class FragmentSubPlannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StickyListHeadersListView listview;

  @NonNull
  public final LinearLayout noItemsContainer;

  private FragmentSubPlannerBinding(@NonNull FrameLayout rootView,
      @NonNull StickyListHeadersListView listview, @NonNull LinearLayout noItemsContainer) {
    this.rootView = rootView;
    this.listview = listview;
    this.noItemsContainer = noItemsContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubPlannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubPlannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. When attachToParent is true, the addView call below
    // adds it, so parent must then be non-null. Passing parent still lets the inflater build
    // layout params from it.
    View root = inflater.inflate(R.layout.fragment_sub_planner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubPlannerBinding bind(@NonNull View rootView) {
    // id always holds the lookup in progress. When a child is null, the labelled block is left
    // early and the message below names exactly that id. For example, a layout without
    // no_items_container reports that name, not listview.
    int id;
    missingId: {
      id = R.id.listview;
      StickyListHeadersListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.no_items_container;
      LinearLayout noItemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (noItemsContainer == null) {
        break missingId;
      }

      // This cast assumes the layout's root is a FrameLayout; any other root type throws
      // ClassCastException here.
      return new FragmentSubPlannerBinding((FrameLayout) rootView, listview, noItemsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
