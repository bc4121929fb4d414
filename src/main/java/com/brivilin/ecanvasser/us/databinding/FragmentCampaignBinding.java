/*
 * Turns the campaign screen layout into typed view references. inflate builds the view tree, and
 * bind finds each of 16 required child views by id, failing on the first one that is absent. The
 * result holds the ScrollView root and those children as final fields, so callers reach the views
 * directly without further lookups. The one-argument inflate leaves the tree detached, while the
 * three-argument form can add it to a parent.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

/**
 * Instances come only from bind, either called directly or through inflate, because the
 * constructor is private.
 */
public final class FragmentCampaignBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout campaignGroup;

  @NonNull
  public final LinearLayout campaignLayout;

  @NonNull
  public final TextView campaignTitle;

  @NonNull
  public final TextView creatorBody;

  @NonNull
  public final LinearLayout creatorLayout;

  @NonNull
  public final TextView creatorTitle;

  @NonNull
  public final TextView currentUserBody;

  @NonNull
  public final TextView currentUserTitle;

  @NonNull
  public final TextView lastactivityBody;

  @NonNull
  public final TextView lastactivityTitle;

  @NonNull
  public final ProgressBar loadingcampaign;

  @NonNull
  public final RelativeLayout loadingcampaignLayout;

  @NonNull
  public final LinearLayout nocampaignLayout;

  @NonNull
  public final TextView nocampaignTitle;

  @NonNull
  public final TextView permissionBody;

  @NonNull
  public final Button start;

  /**
   * The references are stored as given. The null checks all happen in bind before this constructor
   * is called.
   */
  private FragmentCampaignBinding(@NonNull ScrollView rootView, @NonNull LinearLayout campaignGroup,
      @NonNull LinearLayout campaignLayout, @NonNull TextView campaignTitle,
      @NonNull TextView creatorBody, @NonNull LinearLayout creatorLayout,
      @NonNull TextView creatorTitle, @NonNull TextView currentUserBody,
      @NonNull TextView currentUserTitle, @NonNull TextView lastactivityBody,
      @NonNull TextView lastactivityTitle, @NonNull ProgressBar loadingcampaign,
      @NonNull RelativeLayout loadingcampaignLayout, @NonNull LinearLayout nocampaignLayout,
      @NonNull TextView nocampaignTitle, @NonNull TextView permissionBody, @NonNull Button start) {
    this.rootView = rootView;
    this.campaignGroup = campaignGroup;
    this.campaignLayout = campaignLayout;
    this.campaignTitle = campaignTitle;
    this.creatorBody = creatorBody;
    this.creatorLayout = creatorLayout;
    this.creatorTitle = creatorTitle;
    this.currentUserBody = currentUserBody;
    this.currentUserTitle = currentUserTitle;
    this.lastactivityBody = lastactivityBody;
    this.lastactivityTitle = lastactivityTitle;
    this.loadingcampaign = loadingcampaign;
    this.loadingcampaignLayout = loadingcampaignLayout;
    this.nocampaignLayout = nocampaignLayout;
    this.nocampaignTitle = nocampaignTitle;
    this.permissionBody = permissionBody;
    this.start = start;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // This is the same view that bind received, already cast to ScrollView there.
    return rootView;
  }

  @NonNull
  public static FragmentCampaignBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the tree gets no layout parameters from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCampaignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is requested. The parent's layout parameters still
    // apply and the root view itself is returned, then it is added by hand. When attachToParent is
    // true the parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_campaign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated root goes straight to bind, so inflate fails the same way bind does
    // when a required child is missing.
    return bind(root);
  }

  @NonNull
  public static FragmentCampaignBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a failed lookup leaves this labelled block with
    // the id of the view that is missing. The order of the lookups decides which view is reported
    // when several are absent.
    missingId: {
      id = R.id.campaign_group;
      LinearLayout campaignGroup = ViewBindings.findChildViewById(rootView, id);
      if (campaignGroup == null) {
        break missingId;
      }

      id = R.id.campaign_layout;
      LinearLayout campaignLayout = ViewBindings.findChildViewById(rootView, id);
      if (campaignLayout == null) {
        break missingId;
      }

      id = R.id.campaign_title;
      TextView campaignTitle = ViewBindings.findChildViewById(rootView, id);
      if (campaignTitle == null) {
        break missingId;
      }

      id = R.id.creator_body;
      TextView creatorBody = ViewBindings.findChildViewById(rootView, id);
      if (creatorBody == null) {
        break missingId;
      }

      id = R.id.creator_layout;
      LinearLayout creatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (creatorLayout == null) {
        break missingId;
      }

      id = R.id.creator_title;
      TextView creatorTitle = ViewBindings.findChildViewById(rootView, id);
      if (creatorTitle == null) {
        break missingId;
      }

      id = R.id.current_user_body;
      TextView currentUserBody = ViewBindings.findChildViewById(rootView, id);
      if (currentUserBody == null) {
        break missingId;
      }

      id = R.id.current_user_title;
      TextView currentUserTitle = ViewBindings.findChildViewById(rootView, id);
      if (currentUserTitle == null) {
        break missingId;
      }

      id = R.id.lastactivity_body;
      TextView lastactivityBody = ViewBindings.findChildViewById(rootView, id);
      if (lastactivityBody == null) {
        break missingId;
      }

      id = R.id.lastactivity_title;
      TextView lastactivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (lastactivityTitle == null) {
        break missingId;
      }

      id = R.id.loadingcampaign;
      ProgressBar loadingcampaign = ViewBindings.findChildViewById(rootView, id);
      if (loadingcampaign == null) {
        break missingId;
      }

      id = R.id.loadingcampaign_layout;
      RelativeLayout loadingcampaignLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingcampaignLayout == null) {
        break missingId;
      }

      id = R.id.nocampaign_layout;
      LinearLayout nocampaignLayout = ViewBindings.findChildViewById(rootView, id);
      if (nocampaignLayout == null) {
        break missingId;
      }

      id = R.id.nocampaign_title;
      TextView nocampaignTitle = ViewBindings.findChildViewById(rootView, id);
      if (nocampaignTitle == null) {
        break missingId;
      }

      id = R.id.permission_body;
      TextView permissionBody = ViewBindings.findChildViewById(rootView, id);
      if (permissionBody == null) {
        break missingId;
      }

      id = R.id.start;
      Button start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      // Reached only when all 16 lookups succeed. The cast throws ClassCastException if the view
      // passed to bind is not a ScrollView.
      return new FragmentCampaignBinding((ScrollView) rootView, campaignGroup, campaignLayout,
          campaignTitle, creatorBody, creatorLayout, creatorTitle, currentUserBody,
          currentUserTitle, lastactivityBody, lastactivityTitle, loadingcampaign,
          loadingcampaignLayout, nocampaignLayout, nocampaignTitle, permissionBody, start);
    }
    // Turns the numeric id into its resource name for the message. For example, if only start is
    // absent, the 15 earlier lookups pass and the message ends with the name of R.id.start.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
