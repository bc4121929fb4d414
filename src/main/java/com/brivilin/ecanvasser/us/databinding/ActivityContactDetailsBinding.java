/*
 * Binds a contact form whose root is a LinearLayout. It holds three EditTexts named for email,
 * home and mobile, three TextViews with ids list_item_section_text, list_item_section_text2 and
 * list_item_section_text3, and a toolbar view wrapped in a ToolbarBinding. inflate inflates the
 * layout and passes the root to bind, which looks up the seven children in field order before
 * building the object. The binding only holds references; reading, checking or saving the entered
 * text is left to callers.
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

public final class ActivityContactDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the live widget, so its text is whatever the user has typed at the moment it is read;
   * nothing here fills or clears it.
   */
  @NonNull
  public final EditText contactEmailEdittext;

  @NonNull
  public final EditText contactHomeEdittext;

  @NonNull
  public final EditText contactMobileEdittext;

  @NonNull
  public final TextView listItemSectionText;

  /**
   * These have distinct ids with numeric suffixes. If two views shared an id, the lookup would
   * bind whichever the search reached first.
   */
  @NonNull
  public final TextView listItemSectionText2;

  @NonNull
  public final TextView listItemSectionText3;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityContactDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull EditText contactEmailEdittext, @NonNull EditText contactHomeEdittext,
      @NonNull EditText contactMobileEdittext, @NonNull TextView listItemSectionText,
      @NonNull TextView listItemSectionText2, @NonNull TextView listItemSectionText3,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.contactEmailEdittext = contactEmailEdittext;
    this.contactHomeEdittext = contactHomeEdittext;
    this.contactMobileEdittext = contactMobileEdittext;
    this.listItemSectionText = listItemSectionText;
    this.listItemSectionText2 = listItemSectionText2;
    this.listItemSectionText3 = listItemSectionText3;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout's own root, which the LinearLayout cast in bind
    // relies on.
    View root = inflater.inflate(R.layout.activity_contact_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contact_email_edittext;
      EditText contactEmailEdittext = ViewBindings.findChildViewById(rootView, id);
      if (contactEmailEdittext == null) {
        break missingId;
      }

      id = R.id.contact_home_edittext;
      EditText contactHomeEdittext = ViewBindings.findChildViewById(rootView, id);
      if (contactHomeEdittext == null) {
        break missingId;
      }

      id = R.id.contact_mobile_edittext;
      EditText contactMobileEdittext = ViewBindings.findChildViewById(rootView, id);
      if (contactMobileEdittext == null) {
        break missingId;
      }

      id = R.id.list_item_section_text;
      TextView listItemSectionText = ViewBindings.findChildViewById(rootView, id);
      if (listItemSectionText == null) {
        break missingId;
      }

      id = R.id.list_item_section_text2;
      TextView listItemSectionText2 = ViewBindings.findChildViewById(rootView, id);
      if (listItemSectionText2 == null) {
        break missingId;
      }

      id = R.id.list_item_section_text3;
      TextView listItemSectionText3 = ViewBindings.findChildViewById(rootView, id);
      if (listItemSectionText3 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Typed as View because this view is handed to ToolbarBinding.bind rather than stored
      // directly.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Arguments follow the constructor's parameter order. The three EditTexts and the three
      // TextViews share types, so a swap would compile and bind the wrong widget to a field.
      return new ActivityContactDetailsBinding((LinearLayout) rootView, contactEmailEdittext,
          contactHomeEdittext, contactMobileEdittext, listItemSectionText, listItemSectionText2,
          listItemSectionText3, binding_toolbar);
    }
    // Example: if the email and home fields exist but contact_mobile_edittext does not, id still
    // holds that id and the exception names it. Later views, including the toolbar, are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
