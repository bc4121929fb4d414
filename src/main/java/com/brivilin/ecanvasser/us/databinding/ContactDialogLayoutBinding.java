/*
 * Binds the contact_dialog_layout layout: a LinearLayout root holding three EditText inputs for
 * email address, home number and mobile number. inflate creates the view tree, and bind resolves
 * each input by id once. If any is absent, bind fails with that id's resource name, so every field
 * of a constructed binding is non-null.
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

public final class ContactDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * These ids differ from those in ContactDetailsDialogBinding (contact_email_address versus
   * contact_email_edittext), so binding either class to the other's layout fails on its first
   * lookup.
   */
  @NonNull
  public final EditText contactEmailAddress;

  @NonNull
  public final EditText contactHomeNumber;

  @NonNull
  public final EditText contactMobileNumber;

  private ContactDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull EditText contactEmailAddress, @NonNull EditText contactHomeNumber,
      @NonNull EditText contactMobileNumber) {
    this.rootView = rootView;
    this.contactEmailAddress = contactEmailAddress;
    this.contactHomeNumber = contactHomeNumber;
    this.contactMobileNumber = contactMobileNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The manual addView below attaches the root only
    // when asked and leaves the returned view as the LinearLayout.
    View root = inflater.inflate(R.layout.contact_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactDialogLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // The order is email, home, mobile, which matches the constructor's argument order. A layout
    // missing every input reports contact_email_address.
    missingId: {
      id = R.id.contact_email_address;
      EditText contactEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (contactEmailAddress == null) {
        break missingId;
      }

      id = R.id.contact_home_number;
      EditText contactHomeNumber = ViewBindings.findChildViewById(rootView, id);
      if (contactHomeNumber == null) {
        break missingId;
      }

      id = R.id.contact_mobile_number;
      EditText contactMobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (contactMobileNumber == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless rootView is a LinearLayout.
      return new ContactDialogLayoutBinding((LinearLayout) rootView, contactEmailAddress,
          contactHomeNumber, contactMobileNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
