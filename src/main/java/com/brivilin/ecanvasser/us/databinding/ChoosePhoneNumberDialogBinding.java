/*
 * Binds the choose_phone_number_dialog layout: a LinearLayout root holding a home-phone row and a
 * mobile-phone row, each a LinearLayout, plus a TextView for each number. inflate creates the view
 * tree and hands it to bind, which resolves the four children in a fixed order and keeps them in
 * final fields. Callers can then reach these views without further lookups.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class ChoosePhoneNumberDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The row container and its number text are separate fields. bind requires both ids to exist
   * somewhere under the root, but it does not check that the text sits inside this container.
   */
  @NonNull
  public final LinearLayout homephone;

  @NonNull
  public final TextView homephonenumber;

  @NonNull
  public final LinearLayout mobilephone;

  @NonNull
  public final TextView mobilephonenumber;

  private ChoosePhoneNumberDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout homephone, @NonNull TextView homephonenumber,
      @NonNull LinearLayout mobilephone, @NonNull TextView mobilephonenumber) {
    this.rootView = rootView;
    this.homephone = homephone;
    this.homephonenumber = homephonenumber;
    this.mobilephone = mobilephone;
    this.mobilephonenumber = mobilephonenumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoosePhoneNumberDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoosePhoneNumberDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to that
    // parent, and the inflater still returns the root itself for bind.
    View root = inflater.inflate(R.layout.choose_phone_number_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoosePhoneNumberDialogBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Lookups run home row, home number, mobile row, mobile number. The first null stops the
    // search, so when several ids are absent only the earliest one is reported.
    missingId: {
      id = R.id.homephone;
      LinearLayout homephone = ViewBindings.findChildViewById(rootView, id);
      if (homephone == null) {
        break missingId;
      }

      id = R.id.homephonenumber;
      TextView homephonenumber = ViewBindings.findChildViewById(rootView, id);
      if (homephonenumber == null) {
        break missingId;
      }

      id = R.id.mobilephone;
      LinearLayout mobilephone = ViewBindings.findChildViewById(rootView, id);
      if (mobilephone == null) {
        break missingId;
      }

      id = R.id.mobilephonenumber;
      TextView mobilephonenumber = ViewBindings.findChildViewById(rootView, id);
      if (mobilephonenumber == null) {
        break missingId;
      }

      // All four views were found; rootView must be a LinearLayout or the cast throws.
      return new ChoosePhoneNumberDialogBinding((LinearLayout) rootView, homephone, homephonenumber,
          mobilephone, mobilephonenumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps every public field non-null, as the annotations
    // promise.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
