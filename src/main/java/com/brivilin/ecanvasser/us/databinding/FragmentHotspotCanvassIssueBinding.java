/*
 * Binds the hotspot canvass issue layout to a holder with typed fields for its section text and
 * its query input. inflate builds the view tree and hands it to bind. bind resolves both views by
 * id in a fixed order and builds the holder; a missing view ends binding with an exception naming
 * that view's id.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class FragmentHotspotCanvassIssueBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView listItemSectionText;

  @NonNull
  public final EditText voterqueryEdittext;

  private FragmentHotspotCanvassIssueBinding(@NonNull FrameLayout rootView,
      @NonNull TextView listItemSectionText, @NonNull EditText voterqueryEdittext) {
    this.rootView = rootView;
    this.listItemSectionText = listItemSectionText;
    this.voterqueryEdittext = voterqueryEdittext;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHotspotCanvassIssueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHotspotCanvassIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters to the inflated root; attaching happens through
    // addView and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_hotspot_canvass_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHotspotCanvassIssueBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.list_item_section_text;
      TextView listItemSectionText = ViewBindings.findChildViewById(rootView, id);
      if (listItemSectionText == null) {
        break missingId;
      }

      // Checked only after the section text is found, so if both views are absent the error names
      // list_item_section_text. If just this one is absent, id still holds voterquery_edittext at
      // the break.
      id = R.id.voterquery_edittext;
      EditText voterqueryEdittext = ViewBindings.findChildViewById(rootView, id);
      if (voterqueryEdittext == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout.
      return new FragmentHotspotCanvassIssueBinding((FrameLayout) rootView, listItemSectionText,
          voterqueryEdittext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
