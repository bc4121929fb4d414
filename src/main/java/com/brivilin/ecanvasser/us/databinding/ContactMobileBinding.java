/*
 * Wraps the contact_mobile layout, a LinearLayout holding one EditText for a mobile number. Both
 * inflate overloads feed the new view tree into bind, which finds the input under the root and
 * stores it, or throws naming the missing id.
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

public final class ContactMobileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the only child held; the id is searched for among the root's descendants, not on the
   * root itself.
   */
  @NonNull
  public final EditText contactMobileEdittext;

  private ContactMobileBinding(@NonNull LinearLayout rootView,
      @NonNull EditText contactMobileEdittext) {
    this.rootView = rootView;
    this.contactMobileEdittext = contactMobileEdittext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params, so the inflater returns this layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.contact_mobile, parent, false);
    if (attachToParent) {
      // This line requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactMobileBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.contact_mobile_edittext;
      EditText contactMobileEdittext = ViewBindings.findChildViewById(rootView, id);
      if (contactMobileEdittext == null) {
        break missingId;
      }

      // This line is reached only when the EditText exists; the root must be a LinearLayout or the
      // cast throws.
      return new ContactMobileBinding((LinearLayout) rootView, contactMobileEdittext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names contact_mobile_edittext, for example "Missing required view with ID:
    // package:id/contact_mobile_edittext".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
