/*
 * Binds the people fragment layout, rooted in a RelativeLayout, to a holder with typed fields for
 * a loading indicator, the no-data link with its text and message, a no-data container, the people
 * container and list, an icon and the swipe-to-refresh wrapper. inflate builds the view tree, and
 * bind then resolves all nine views by id in a fixed order. The holder is built only when each
 * view is found, and a missing view stops binding with an exception naming that view's resource.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.brivilin.ecanvasser.us.R;

public final class FragmentPeopleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar loadingpeople;

  @NonNull
  public final ConstraintLayout noDataLink;

  @NonNull
  public final TextView noDataLinkText;

  @NonNull
  public final TextView noDataMessage;

  @NonNull
  public final ConstraintLayout noHousesContainer;

  @NonNull
  public final RelativeLayout peopleContainer;

  @NonNull
  public final ListView peopleListview;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  private FragmentPeopleBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar loadingpeople, @NonNull ConstraintLayout noDataLink,
      @NonNull TextView noDataLinkText, @NonNull TextView noDataMessage,
      @NonNull ConstraintLayout noHousesContainer, @NonNull RelativeLayout peopleContainer,
      @NonNull ListView peopleListview, @NonNull ImageView rightIcon,
      @NonNull SwipeRefreshLayout swipeToRefresh) {
    this.rootView = rootView;
    this.loadingpeople = loadingpeople;
    this.noDataLink = noDataLink;
    this.noDataLinkText = noDataLinkText;
    this.noDataMessage = noDataMessage;
    this.noHousesContainer = noHousesContainer;
    this.peopleContainer = peopleContainer;
    this.peopleListview = peopleListview;
    this.rightIcon = rightIcon;
    this.swipeToRefresh = swipeToRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPeopleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent-derived layout parameters are applied and the root is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout parameters while attachToRoot stays false. addView attaches
    // the root only when attachToParent is true, and a null parent then fails.
    View root = inflater.inflate(R.layout.fragment_people, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPeopleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step stores the id it is about to search and breaks on a null result, so the id read
    // after the block names the first view missing in the order below.
    missingId: {
      id = R.id.loadingpeople;
      ProgressBar loadingpeople = ViewBindings.findChildViewById(rootView, id);
      if (loadingpeople == null) {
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

      id = R.id.people_container;
      RelativeLayout peopleContainer = ViewBindings.findChildViewById(rootView, id);
      if (peopleContainer == null) {
        break missingId;
      }

      id = R.id.people_listview;
      ListView peopleListview = ViewBindings.findChildViewById(rootView, id);
      if (peopleListview == null) {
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

      // Reached only when all nine views were found; the cast needs the root to be a
      // RelativeLayout.
      return new FragmentPeopleBinding((RelativeLayout) rootView, loadingpeople, noDataLink,
          noDataLinkText, noDataMessage, noHousesContainer, peopleContainer, peopleListview,
          rightIcon, swipeToRefresh);
    }
    // Turns the id left by the break into its readable resource name. For example, a layout that
    // lacks people_listview but holds the views before it reports people_listview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
