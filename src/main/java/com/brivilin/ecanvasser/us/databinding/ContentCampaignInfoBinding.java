/*
 * Binds the content_campaign_info layout, a ConstraintLayout root with a single required
 * LinearLayout child, to typed fields. Inflating goes through inflate, which hands the root to
 * bind. bind finds the child by id, casts the root and throws NullPointerException with the
 * resource name when the child is absent.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class ContentCampaignInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout campaignInfoFragment;

  private ContentCampaignInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout campaignInfoFragment) {
    this.rootView = rootView;
    this.campaignInfoFragment = campaignInfoFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentCampaignInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentCampaignInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; addView below does the attaching and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.content_campaign_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentCampaignInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.campaign_info_fragment;
      LinearLayout campaignInfoFragment = ViewBindings.findChildViewById(rootView, id);
      if (campaignInfoFragment == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new ContentCampaignInfoBinding((ConstraintLayout) rootView, campaignInfoFragment);
    }
    // With only one lookup in the block, id here is always campaign_info_fragment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
