/*
 * Binds the activity_sign_up layout into typed fields: five EditTexts, five TextViews, one
 * ScrollView, and a nested ToolbarGreyBinding built from the view with id toolbar. Callers inflate
 * through either inflate overload, or pass an existing root to bind. bind checks the twelve ids in
 * a fixed order. For the toolbar, it passes the found view to ToolbarGreyBinding.bind and keeps
 * the resulting binding instead of the raw view. The first missing id stops binding with an
 * exception that names it.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class ActivitySignUpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText signupEmail;

  @NonNull
  public final TextView signupEmailText;

  @NonNull
  public final EditText signupFirstname;

  @NonNull
  public final TextView signupFirstnameText;

  @NonNull
  public final EditText signupLastname;

  @NonNull
  public final TextView signupLastnameText;

  @NonNull
  public final ScrollView signupLayout;

  @NonNull
  public final EditText signupPassword;

  @NonNull
  public final TextView signupPasswordText;

  @NonNull
  public final EditText signupRepassword;

  @NonNull
  public final TextView signupRepasswordText;

  /**
   * Holds a binding, not a View. The toolbar's own views are reached through this object, and its
   * root through that binding's own accessor.
   */
  @NonNull
  public final ToolbarGreyBinding toolbar;

  /**
   * Called only from bind, once every lookup and the nested toolbar binding have succeeded.
   */
  private ActivitySignUpBinding(@NonNull LinearLayout rootView, @NonNull EditText signupEmail,
      @NonNull TextView signupEmailText, @NonNull EditText signupFirstname,
      @NonNull TextView signupFirstnameText, @NonNull EditText signupLastname,
      @NonNull TextView signupLastnameText, @NonNull ScrollView signupLayout,
      @NonNull EditText signupPassword, @NonNull TextView signupPasswordText,
      @NonNull EditText signupRepassword, @NonNull TextView signupRepasswordText,
      @NonNull ToolbarGreyBinding toolbar) {
    this.rootView = rootView;
    this.signupEmail = signupEmail;
    this.signupEmailText = signupEmailText;
    this.signupFirstname = signupFirstname;
    this.signupFirstnameText = signupFirstnameText;
    this.signupLastname = signupLastname;
    this.signupLastnameText = signupLastnameText;
    this.signupLayout = signupLayout;
    this.signupPassword = signupPassword;
    this.signupPasswordText = signupPasswordText;
    this.signupRepassword = signupRepassword;
    this.signupRepasswordText = signupRepasswordText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither given container layout params nor
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the layout's root, not the parent.
    // Attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_sign_up, parent, false);
    // When attachToParent is true, parent must be non-null for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root whose subtree holds all twelve ids, whether or not inflate produced it.
   */
  @NonNull
  public static ActivitySignUpBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break leaves id at the lookup that failed. For example, if signup_password is missing, the
    // error names it, and the password-confirmation and toolbar lookups after it are never tried.
    missingId: {
      id = R.id.signup_email;
      EditText signupEmail = ViewBindings.findChildViewById(rootView, id);
      if (signupEmail == null) {
        break missingId;
      }

      id = R.id.signup_email_text;
      TextView signupEmailText = ViewBindings.findChildViewById(rootView, id);
      if (signupEmailText == null) {
        break missingId;
      }

      id = R.id.signup_firstname;
      EditText signupFirstname = ViewBindings.findChildViewById(rootView, id);
      if (signupFirstname == null) {
        break missingId;
      }

      id = R.id.signup_firstname_text;
      TextView signupFirstnameText = ViewBindings.findChildViewById(rootView, id);
      if (signupFirstnameText == null) {
        break missingId;
      }

      id = R.id.signup_lastname;
      EditText signupLastname = ViewBindings.findChildViewById(rootView, id);
      if (signupLastname == null) {
        break missingId;
      }

      id = R.id.signup_lastname_text;
      TextView signupLastnameText = ViewBindings.findChildViewById(rootView, id);
      if (signupLastnameText == null) {
        break missingId;
      }

      id = R.id.signup_layout;
      ScrollView signupLayout = ViewBindings.findChildViewById(rootView, id);
      if (signupLayout == null) {
        break missingId;
      }

      id = R.id.signup_password;
      EditText signupPassword = ViewBindings.findChildViewById(rootView, id);
      if (signupPassword == null) {
        break missingId;
      }

      id = R.id.signup_password_text;
      TextView signupPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (signupPasswordText == null) {
        break missingId;
      }

      id = R.id.signup_repassword;
      EditText signupRepassword = ViewBindings.findChildViewById(rootView, id);
      if (signupRepassword == null) {
        break missingId;
      }

      id = R.id.signup_repassword_text;
      TextView signupRepasswordText = ViewBindings.findChildViewById(rootView, id);
      if (signupRepasswordText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View, because it is handed on to the nested binding rather than stored.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives a real view. Any
      // failure inside it comes from ToolbarGreyBinding, not from the missing-id path below.
      ToolbarGreyBinding binding_toolbar = ToolbarGreyBinding.bind(toolbar);

      // The cast requires the passed root to be a LinearLayout.
      return new ActivitySignUpBinding((LinearLayout) rootView, signupEmail, signupEmailText,
          signupFirstname, signupFirstnameText, signupLastname, signupLastnameText, signupLayout,
          signupPassword, signupPasswordText, signupRepassword, signupRepasswordText,
          binding_toolbar);
    }
    // Reached only by a break. getResourceName turns the failed id into its full name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Stops binding with the missing view's name, instead of leaving a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
