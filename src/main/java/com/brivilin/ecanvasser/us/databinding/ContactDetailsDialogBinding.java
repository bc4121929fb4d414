/*
 * Binds the contact_details_dialog layout: a LinearLayout root with three EditText fields for
 * email, home and phone entries. Either inflate overload produces the view tree and passes it to
 * bind. bind looks up the three fields by id in alphabetical order and stores them, so callers
 * read and write the inputs through fixed references.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class ContactDetailsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The id contact_email_edittext also appears in ContactEmailBinding. Each binding resolves it
   * only under the root it is given.
   */
  @NonNull
  public final EditText contactEmailEdittext;

  @NonNull
  public final EditText contactHomeEdittext;

  @NonNull
  public final EditText contactPhoneEdittext;

  private ContactDetailsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull EditText contactEmailEdittext, @NonNull EditText contactHomeEdittext,
      @NonNull EditText contactPhoneEdittext) {
    this.rootView = rootView;
    this.contactEmailEdittext = contactEmailEdittext;
    this.contactHomeEdittext = contactHomeEdittext;
    this.contactPhoneEdittext = contactPhoneEdittext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactDetailsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactDetailsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here, so bind always gets the dialog's
    // LinearLayout rather than the parent.
    View root = inflater.inflate(R.layout.contact_details_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactDetailsDialogBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // The order is email, then home, then phone. If both the home and phone ids are absent, the
    // message names contact_home_edittext.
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

      id = R.id.contact_phone_edittext;
      EditText contactPhoneEdittext = ViewBindings.findChildViewById(rootView, id);
      if (contactPhoneEdittext == null) {
        break missingId;
      }

      // Reached only with all three fields non-null; the root must be a LinearLayout.
      return new ContactDetailsDialogBinding((LinearLayout) rootView, contactEmailEdittext,
          contactHomeEdittext, contactPhoneEdittext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // concat builds, for example, "Missing required view with ID:
    // package:id/contact_phone_edittext".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
