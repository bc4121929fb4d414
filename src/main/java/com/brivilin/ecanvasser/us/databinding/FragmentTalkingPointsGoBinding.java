/*
 * Binds the fragment_talking_points_go layout, which adds a swipe-to-refresh wrapper, a cover
 * image and its bottom border to the talking-point list, empty-state text and toolbar. inflate
 * creates the tree and passes its root to bind. bind resolves every required view in a fixed order
 * and builds the holder only when all are present; otherwise it throws with the resource name of
 * the first one absent. The root serves both as getRoot's result and as mainContent.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class FragmentTalkingPointsGoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View coverBottomBorder;

  /**
   * Same object as rootView, since bind takes it from the root itself instead of searching the
   * children.
   */
  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final TextView notalkingpoints;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  @NonNull
  public final RecyclerView talkingPointRecyclerView;

  @NonNull
  public final ImageView talkingPointsCover;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  private FragmentTalkingPointsGoBinding(@NonNull ConstraintLayout rootView,
      @NonNull View coverBottomBorder, @NonNull ConstraintLayout mainContent,
      @NonNull TextView notalkingpoints, @NonNull SwipeRefreshLayout swipeToRefresh,
      @NonNull RecyclerView talkingPointRecyclerView, @NonNull ImageView talkingPointsCover,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.coverBottomBorder = coverBottomBorder;
    this.mainContent = mainContent;
    this.notalkingpoints = notalkingpoints;
    this.swipeToRefresh = swipeToRefresh;
    this.talkingPointRecyclerView = talkingPointRecyclerView;
    this.talkingPointsCover = talkingPointsCover;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTalkingPointsGoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with a null parent and no attach; the caller places getRoot in the hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTalkingPointsGoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed to false so LayoutInflater returns the root rather than the
    // parent. Attaching is done by hand afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_talking_points_go, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTalkingPointsGoBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block, any failed lookup breaks out past the constructor call to the throw,
    // with id left at the id just tried.
    missingId: {
      id = R.id.coverBottomBorder;
      View coverBottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (coverBottomBorder == null) {
        break missingId;
      }

      // There is no lookup and no null check here: the root is reused directly, and the cast
      // throws ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout mainContent = (ConstraintLayout) rootView;

      id = R.id.notalkingpoints;
      TextView notalkingpoints = ViewBindings.findChildViewById(rootView, id);
      if (notalkingpoints == null) {
        break missingId;
      }

      id = R.id.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      id = R.id.talking_point_recycler_view;
      RecyclerView talkingPointRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (talkingPointRecyclerView == null) {
        break missingId;
      }

      id = R.id.talking_points_cover;
      ImageView talkingPointsCover = ViewBindings.findChildViewById(rootView, id);
      if (talkingPointsCover == null) {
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

      return new FragmentTalkingPointsGoBinding((ConstraintLayout) rootView, coverBottomBorder,
          mainContent, notalkingpoints, swipeToRefresh, talkingPointRecyclerView,
          talkingPointsCover, toolbar, toolbarTitle);
    }
    // For example, if swipeToRefresh is absent, id still holds R.id.swipeToRefresh and the message
    // ends with that id's full package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
