/*
 * Binds the content_group_houses layout, a RelativeLayout root, to typed fields for ten child
 * views: a FloatingActionButton, a ProgressBar, a FrameLayout, a ListView, a SwipeRefreshLayout,
 * an ImageView, and the ConstraintLayouts and TextViews used for the no-data and no-houses views.
 * Both inflate methods end in bind, which also takes a root inflated elsewhere. bind looks up all
 * ten children by id in field order and throws on the first absent one, so a constructed instance
 * has every field set.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brivilin.ecanvasser.us.R;

public final class ContentGroupHousesBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a RelativeLayout; bind casts the root to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ProgressBar loadingstreet;

  @NonNull
  public final ConstraintLayout noDataLink;

  @NonNull
  public final TextView noDataLinkText;

  @NonNull
  public final TextView noDataMessage;

  @NonNull
  public final ConstraintLayout noHousesContainer;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final FrameLayout streetContainer;

  @NonNull
  public final ListView streetsView;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  private ContentGroupHousesBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull ProgressBar loadingstreet,
      @NonNull ConstraintLayout noDataLink, @NonNull TextView noDataLinkText,
      @NonNull TextView noDataMessage, @NonNull ConstraintLayout noHousesContainer,
      @NonNull ImageView rightIcon, @NonNull FrameLayout streetContainer,
      @NonNull ListView streetsView, @NonNull SwipeRefreshLayout swipeToRefresh) {
    this.rootView = rootView;
    this.fab = fab;
    this.loadingstreet = loadingstreet;
    this.noDataLink = noDataLink;
    this.noDataLinkText = noDataLinkText;
    this.noDataMessage = noDataMessage;
    this.noHousesContainer = noHousesContainer;
    this.rightIcon = rightIcon;
    this.streetContainer = streetContainer;
    this.streetsView = streetsView;
    this.swipeToRefresh = swipeToRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentGroupHousesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentGroupHousesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when a parent is given; the parent then only shapes
    // layout params, and addView attaches below. With attachToParent true, a null parent makes
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.content_group_houses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentGroupHousesBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its id, so a break out of this block leaves id at the first view
    // not found; the order is fab, loadingstreet, no_data_link, no_data_link_text,
    // no_data_message, no_houses_container, right_icon, street_container, streets_view,
    // swipeToRefresh.
    missingId: {
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.loadingstreet;
      ProgressBar loadingstreet = ViewBindings.findChildViewById(rootView, id);
      if (loadingstreet == null) {
        break missingId;
      }

      id = R.id.no_data_link;
      ConstraintLayout noDataLink = ViewBindings.findChildViewById(rootView, id);
      if (noDataLink == null) {
        break missingId;
      }

      id = R.id.no_data_link_text;
      TextView noDataLinkText = ViewBindings.findChildViewById(rootView, id);
      if (noDataLinkText == null) {
        break missingId;
      }

      id = R.id.no_data_message;
      TextView noDataMessage = ViewBindings.findChildViewById(rootView, id);
      if (noDataMessage == null) {
        break missingId;
      }

      id = R.id.no_houses_container;
      ConstraintLayout noHousesContainer = ViewBindings.findChildViewById(rootView, id);
      if (noHousesContainer == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.street_container;
      FrameLayout streetContainer = ViewBindings.findChildViewById(rootView, id);
      if (streetContainer == null) {
        break missingId;
      }

      // For example, with every earlier view present and streets_view absent, control breaks here
      // with id set to streets_view, and swipeToRefresh is never looked up.
      id = R.id.streets_view;
      ListView streetsView = ViewBindings.findChildViewById(rootView, id);
      if (streetsView == null) {
        break missingId;
      }

      id = R.id.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ContentGroupHousesBinding((RelativeLayout) rootView, fab, loadingstreet,
          noDataLink, noDataLinkText, noDataMessage, noHousesContainer, rightIcon, streetContainer,
          streetsView, swipeToRefresh);
    }
    // getResourceName returns the package:type/entry form, so the case above yields a message
    // ending in :id/streets_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
