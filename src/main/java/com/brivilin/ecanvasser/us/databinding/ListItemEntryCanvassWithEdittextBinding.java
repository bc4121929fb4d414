/*
 * Gives typed access to the list_item_entry_canvass_with_edittext layout, a LinearLayout root
 * holding an editable summary field and a title TextView. Both inflate overloads inflate it and
 * pass the root to bind, which finds the two views by ID and throws naming the first one absent.
 * The EditText field lets callers read or change the entered text directly, with no further
 * lookup.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class ListItemEntryCanvassWithEdittextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText listItemEntrySummaryCanvassWithEdittext;

  @NonNull
  public final TextView listItemEntryTitleCanvassWithEdittext;

  private ListItemEntryCanvassWithEdittextBinding(@NonNull LinearLayout rootView,
      @NonNull EditText listItemEntrySummaryCanvassWithEdittext,
      @NonNull TextView listItemEntryTitleCanvassWithEdittext) {
    this.rootView = rootView;
    this.listItemEntrySummaryCanvassWithEdittext = listItemEntrySummaryCanvassWithEdittext;
    this.listItemEntryTitleCanvassWithEdittext = listItemEntryTitleCanvassWithEdittext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemEntryCanvassWithEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against the parent without attaching so the root gets the parent's layout params and
   * is what bind receives; addView attaches it afterwards, which requires a non-null parent when
   * attachToParent is true.
   */
  @NonNull
  public static ListItemEntryCanvassWithEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_entry_canvass_with_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEntryCanvassWithEdittextBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // Looked up first, so with both views missing the message names this summary ID; a view
      // under it that is not an EditText throws ClassCastException on assignment.
      id = R.id.list_item_entry_summary_canvass_with_edittext;
      EditText listItemEntrySummaryCanvassWithEdittext = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntrySummaryCanvassWithEdittext == null) {
        break missingId;
      }

      id = R.id.list_item_entry_title_canvass_with_edittext;
      TextView listItemEntryTitleCanvassWithEdittext = ViewBindings.findChildViewById(rootView, id);
      if (listItemEntryTitleCanvassWithEdittext == null) {
        break missingId;
      }

      return new ListItemEntryCanvassWithEdittextBinding((LinearLayout) rootView,
          listItemEntrySummaryCanvassWithEdittext, listItemEntryTitleCanvassWithEdittext);
    }
    // Example: if the summary is found but the title is not, id is the title ID here and the
    // message ends with package:id/list_item_entry_title_canvass_with_edittext.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
