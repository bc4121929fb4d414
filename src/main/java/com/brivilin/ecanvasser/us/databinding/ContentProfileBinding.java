/*
 * Wraps the content_profile layout, rooted at a ConstraintLayout, and exposes its EditText inputs,
 * ScrollView, Button, ImageView and TextViews as final fields. inflate loads the layout, may
 * attach it to a parent, and passes the root to bind. bind checks each of the nine required
 * children in a fixed order and throws a NullPointerException naming the first one missing. A
 * returned binding therefore never holds a null field.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class ContentProfileBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final EditText createPassword;

  @NonNull
  public final TextView headingLine;

  @NonNull
  public final ImageView loginLogo;

  @NonNull
  public final Button mobileButton;

  /**
   * Required like the other views; bind does not touch its visibility or text, so any showing or
   * hiding is left to callers.
   */
  @NonNull
  public final TextView passwordLengthError;

  @NonNull
  public final EditText profileFirstName;

  @NonNull
  public final ScrollView profileForm;

  @NonNull
  public final EditText profileLastName;

  @NonNull
  public final TextView termsAndConditions;

  private ContentProfileBinding(
      @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @NonNull EditText createPassword, @NonNull TextView headingLine,
      @NonNull ImageView loginLogo, @NonNull Button mobileButton,
      @NonNull TextView passwordLengthError, @NonNull EditText profileFirstName,
      @NonNull ScrollView profileForm, @NonNull EditText profileLastName,
      @NonNull TextView termsAndConditions) {
    this.rootView = rootView;
    this.createPassword = createPassword;
    this.headingLine = headingLine;
    this.loginLogo = loginLogo;
    this.mobileButton = mobileButton;
    this.passwordLengthError = passwordLengthError;
    this.profileFirstName = profileFirstName;
    this.profileForm = profileForm;
    this.profileLastName = profileLastName;
    this.termsAndConditions = termsAndConditions;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment is done after inflation, with attachToRoot false in the inflater call, so the
   * inflater returns the layout root rather than parent. parent must be non-null when
   * attachToParent is true.
   */
  @NonNull
  public static ContentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentProfileBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Every field here comes from a child lookup. rootView is cast only when the binding is
    // constructed, so a root that is not a ConstraintLayout fails with ClassCastException only
    // after all nine lookups succeed.
    missingId: {
      id = R.id.create_password;
      EditText createPassword = ViewBindings.findChildViewById(rootView, id);
      if (createPassword == null) {
        break missingId;
      }

      id = R.id.heading_line;
      TextView headingLine = ViewBindings.findChildViewById(rootView, id);
      if (headingLine == null) {
        break missingId;
      }

      id = R.id.login_logo;
      ImageView loginLogo = ViewBindings.findChildViewById(rootView, id);
      if (loginLogo == null) {
        break missingId;
      }

      id = R.id.mobile_button;
      Button mobileButton = ViewBindings.findChildViewById(rootView, id);
      if (mobileButton == null) {
        break missingId;
      }

      id = R.id.password_length_error;
      TextView passwordLengthError = ViewBindings.findChildViewById(rootView, id);
      if (passwordLengthError == null) {
        break missingId;
      }

      id = R.id.profile_first_name;
      EditText profileFirstName = ViewBindings.findChildViewById(rootView, id);
      if (profileFirstName == null) {
        break missingId;
      }

      id = R.id.profile_form;
      ScrollView profileForm = ViewBindings.findChildViewById(rootView, id);
      if (profileForm == null) {
        break missingId;
      }

      id = R.id.profile_last_name;
      EditText profileLastName = ViewBindings.findChildViewById(rootView, id);
      if (profileLastName == null) {
        break missingId;
      }

      id = R.id.terms_and_conditions;
      TextView termsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditions == null) {
        break missingId;
      }

      return new ContentProfileBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
          createPassword, headingLine, loginLogo, mobileButton, passwordLengthError,
          profileFirstName, profileForm, profileLastName, termsAndConditions);
    }
    // For example, a tree lacking the terms view yields
    // com.brivilin.ecanvasser.us:id/terms_and_conditions in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
