/*
 * Wraps the contact_email layout, a LinearLayout holding one EditText for an email address. Both
 * inflate overloads end in bind, which finds that EditText by id beneath the root and stores it,
 * or throws an error naming the id if it is absent.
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

public final class ContactEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field uses the same id as the email field in ContactDetailsDialogBinding. The lookup is
   * limited to this binding's root, so only this layout's copy is returned.
   */
  @NonNull
  public final EditText contactEmailEdittext;

  private ContactEmailBinding(@NonNull LinearLayout rootView,
      @NonNull EditText contactEmailEdittext) {
    this.rootView = rootView;
    this.contactEmailEdittext = contactEmailEdittext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root params for that parent. The explicit addView
    // then attaches it only on request.
    View root = inflater.inflate(R.layout.contact_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactEmailBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.contact_email_edittext;
      EditText contactEmailEdittext = ViewBindings.findChildViewById(rootView, id);
      if (contactEmailEdittext == null) {
        break missingId;
      }

      // The single lookup succeeded; the cast throws if the root is not a LinearLayout.
      return new ContactEmailBinding((LinearLayout) rootView, contactEmailEdittext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With only one required view, this message can only name contact_email_edittext.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
