/*
 * Holds typed references to the activity_two_factor_code layout: four text views, an OtpView from
 * the com.mukesh library, a progress bar, a nested ConstraintLayout container and an included
 * toolbar. inflate creates the view tree and passes its root to bind, and bind can also wrap a
 * tree created elsewhere. bind looks up eight ids one after another, stops at the first that is
 * absent and throws naming it, so every field of a returned binding is set.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mukesh.OtpView;
import com.brivilin.ecanvasser.us.R;

public final class ActivityTwoFactorCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView authenticationCodeHeading;

  @NonNull
  public final TextView authenticationCodePaste;

  @NonNull
  public final TextView authenticationCodeText;

  @NonNull
  public final TextView loginStatusMessage;

  @NonNull
  public final OtpView otpView;

  @NonNull
  public final ProgressBar progress;

  /**
   * A ConstraintLayout found by searching under rootView, held apart from the root even though
   * both have the same type.
   */
  @NonNull
  public final ConstraintLayout progressBarContainer;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityTwoFactorCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView authenticationCodeHeading, @NonNull TextView authenticationCodePaste,
      @NonNull TextView authenticationCodeText, @NonNull TextView loginStatusMessage,
      @NonNull OtpView otpView, @NonNull ProgressBar progress,
      @NonNull ConstraintLayout progressBarContainer, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.authenticationCodeHeading = authenticationCodeHeading;
    this.authenticationCodePaste = authenticationCodePaste;
    this.authenticationCodeText = authenticationCodeText;
    this.loginStatusMessage = loginStatusMessage;
    this.otpView = otpView;
    this.progress = progress;
    this.progressBarContainer = progressBarContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTwoFactorCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTwoFactorCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the optional addView below is the only step that puts the root into
    // parent, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_two_factor_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTwoFactorCodeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The order of these eight blocks decides which id is reported when several are missing. With
    // both otp_view and progress absent, id is R.id.otp_view at the break, because progress is
    // never searched.
    missingId: {
      id = R.id.authentication_code_heading;
      TextView authenticationCodeHeading = ViewBindings.findChildViewById(rootView, id);
      if (authenticationCodeHeading == null) {
        break missingId;
      }

      id = R.id.authentication_code_paste;
      TextView authenticationCodePaste = ViewBindings.findChildViewById(rootView, id);
      if (authenticationCodePaste == null) {
        break missingId;
      }

      id = R.id.authentication_code_text;
      TextView authenticationCodeText = ViewBindings.findChildViewById(rootView, id);
      if (authenticationCodeText == null) {
        break missingId;
      }

      id = R.id.login_status_message;
      TextView loginStatusMessage = ViewBindings.findChildViewById(rootView, id);
      if (loginStatusMessage == null) {
        break missingId;
      }

      id = R.id.otp_view;
      OtpView otpView = ViewBindings.findChildViewById(rootView, id);
      if (otpView == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_bar_container;
      ConstraintLayout progressBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressBarContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind receives the included toolbar's root view, and the binding it returns
      // is stored in the toolbar field.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root is cast to ConstraintLayout; a layout with a different top view type throws
      // ClassCastException here.
      return new ActivityTwoFactorCodeBinding((ConstraintLayout) rootView, authenticationCodeHeading,
          authenticationCodePaste, authenticationCodeText, loginStatusMessage, otpView, progress,
          progressBarContainer, binding_toolbar);
    }
    // getResourceName gives the full resource name of the missing id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
