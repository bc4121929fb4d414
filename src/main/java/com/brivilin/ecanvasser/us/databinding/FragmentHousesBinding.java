/*
 * Binds the houses fragment layout, rooted in a RelativeLayout, to a holder with typed fields for
 * the action button, the house list and its container, a loading indicator, the no-data link with
 * its texts and container, an icon and the swipe-to-refresh wrapper. inflate builds the tree and
 * hands it to bind, which looks up all ten views by id one after another. The holder is built only
 * when every one is present, and the first absent view ends binding with an exception that carries
 * that view's resource name.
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

public final class FragmentHousesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ListView houseListview;

  @NonNull
  public final FrameLayout housesContainer;

  @NonNull
  public final ProgressBar loadinghouses;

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
  public final SwipeRefreshLayout swipeToRefresh;

  private FragmentHousesBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull ListView houseListview,
      @NonNull FrameLayout housesContainer, @NonNull ProgressBar loadinghouses,
      @NonNull ConstraintLayout noDataLink, @NonNull TextView noDataLinkText,
      @NonNull TextView noDataMessage, @NonNull ConstraintLayout noHousesContainer,
      @NonNull ImageView rightIcon, @NonNull SwipeRefreshLayout swipeToRefresh) {
    this.rootView = rootView;
    this.fab = fab;
    this.houseListview = houseListview;
    this.housesContainer = housesContainer;
    this.loadinghouses = loadinghouses;
    this.noDataLink = noDataLink;
    this.noDataLinkText = noDataLinkText;
    this.noDataMessage = noDataMessage;
    this.noHousesContainer = noHousesContainer;
    this.rightIcon = rightIcon;
    this.swipeToRefresh = swipeToRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHousesBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent, so the root gets no parent-derived layout
    // parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHousesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets it supply layout parameters while attachToRoot stays false. The
    // explicit addView below attaches the root only when asked, and then it requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_houses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHousesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // All lookups share this labeled block: each sets id, searches under rootView and breaks on
    // null, so the throw below always reports the first view missing in this order.
    missingId: {
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.house_listview;
      ListView houseListview = ViewBindings.findChildViewById(rootView, id);
      if (houseListview == null) {
        break missingId;
      }

      id = R.id.houses_container;
      FrameLayout housesContainer = ViewBindings.findChildViewById(rootView, id);
      if (housesContainer == null) {
        break missingId;
      }

      id = R.id.loadinghouses;
      ProgressBar loadinghouses = ViewBindings.findChildViewById(rootView, id);
      if (loadinghouses == null) {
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

      id = R.id.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast fails if the layout's root is not a
      // RelativeLayout.
      return new FragmentHousesBinding((RelativeLayout) rootView, fab, houseListview, housesContainer,
          loadinghouses, noDataLink, noDataLinkText, noDataMessage, noHousesContainer, rightIcon,
          swipeToRefresh);
    }
    // Converts the numeric id left by the break into its package:type/name resource name for the
    // message. For example, a layout that lacks right_icon but holds the views before it reports
    // right_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
