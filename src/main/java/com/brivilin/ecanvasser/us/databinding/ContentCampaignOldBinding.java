/*
 * Binds the content_campaign_old layout, a ConstraintLayout root holding a ListView and a
 * SwipeRefreshLayout, to typed fields; it has the same shape as ContentCampaignBinding, with a
 * ListView where that one has a RecyclerView. Both inflate methods pass the inflated root to bind,
 * which requires both children and a ConstraintLayout root.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class ContentCampaignOldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView listview;

  @NonNull
  public final SwipeRefreshLayout swipeToRefresh;

  private ContentCampaignOldBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView listview, @NonNull SwipeRefreshLayout swipeToRefresh) {
    this.rootView = rootView;
    this.listview = listview;
    this.swipeToRefresh = swipeToRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentCampaignOldBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentCampaignOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_campaign_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentCampaignOldBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the lookup that failed: listview if both are absent, since it is
    // checked first.
    missingId: {
      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.swipeToRefresh;
      SwipeRefreshLayout swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      // Casting throws ClassCastException unless the root is a ConstraintLayout.
      return new ContentCampaignOldBinding((ConstraintLayout) rootView, listview, swipeToRefresh);
    }
    // getResourceName turns that id into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
