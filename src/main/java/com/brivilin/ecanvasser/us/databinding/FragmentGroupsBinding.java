/*
 * Binds the fragment_groups layout, whose root is a RelativeLayout, to typed fields for its list,
 * progress bar, swipe-to-refresh layout, no-data views and icon. inflate creates the layout and
 * delegates to bind. bind looks up nine required child views by id, in alphabetical field order,
 * and either returns a binding holding all of them or throws an exception naming the first one
 * absent. Every field is final and is set once by the private constructor.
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

public final class FragmentGroupsBinding implements ViewBinding {
  /**
   * The layout's root, the same object given to bind; it is exposed only through getRoot, as a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout groupContainer;

  @NonNull
  public final ListView groupListview;

  @NonNull
  public final ProgressBar loadinggroups;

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

  /**
   * Only bind calls this, after it has checked every argument for null.
   */
  private FragmentGroupsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout groupContainer, @NonNull ListView groupListview,
      @NonNull ProgressBar loadinggroups, @NonNull ConstraintLayout noDataLink,
      @NonNull TextView noDataLinkText, @NonNull TextView noDataMessage,
      @NonNull ConstraintLayout noHousesContainer, @NonNull ImageView rightIcon,
      @NonNull SwipeRefreshLayout swipeToRefresh) {
    this.rootView = rootView;
    this.groupContainer = groupContainer;
    this.groupListview = groupListview;
    this.loadinggroups = loadinggroups;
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
  public static FragmentGroupsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and receives no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root, which bind needs. Attaching,
    // if requested, happens on the next lines and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_groups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects rootView to be a RelativeLayout that contains all nine ids; any other root type fails
   * at the cast in the return.
   */
  @NonNull
  public static FragmentGroupsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each null lookup breaks out with id set to the missing view. For example, if only
    // no_data_message is absent, the first five lookups succeed and the message names
    // no_data_message.
    missingId: {
      id = R.id.group_container;
      RelativeLayout groupContainer = ViewBindings.findChildViewById(rootView, id);
      if (groupContainer == null) {
        break missingId;
      }

      id = R.id.group_listview;
      ListView groupListview = ViewBindings.findChildViewById(rootView, id);
      if (groupListview == null) {
        break missingId;
      }

      id = R.id.loadinggroups;
      ProgressBar loadinggroups = ViewBindings.findChildViewById(rootView, id);
      if (loadinggroups == null) {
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

      return new FragmentGroupsBinding((RelativeLayout) rootView, groupContainer, groupListview,
          loadinggroups, noDataLink, noDataLinkText, noDataMessage, noHousesContainer, rightIcon,
          swipeToRefresh);
    }
    // Reached only after a break; getResourceName turns the int id into a readable name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
