/*
 * Holds typed references to the activity_two_factor_manual layout: a button, four text views and
 * an included toolbar, under a ConstraintLayout root. inflate builds the tree from the layout and
 * ends in bind, and bind alone can wrap a tree that already exists. bind checks six ids in order
 * and returns a binding only when each one is found, so its public fields are never null.
 * Otherwise it throws with the resource name of the first missing id.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class ActivityTwoFactorManualBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button authenticationManualNext;

  @NonNull
  public final TextView authenticationSecret;

  @NonNull
  public final TextView authenticationSecretCopy;

  @NonNull
  public final TextView authenticationSecretHeading;

  @NonNull
  public final TextView authenticationSecretText;

  /**
   * The included toolbar appears as its own binding, built from that layout's root view.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityTwoFactorManualBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button authenticationManualNext, @NonNull TextView authenticationSecret,
      @NonNull TextView authenticationSecretCopy, @NonNull TextView authenticationSecretHeading,
      @NonNull TextView authenticationSecretText, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.authenticationManualNext = authenticationManualNext;
    this.authenticationSecret = authenticationSecret;
    this.authenticationSecretCopy = authenticationSecretCopy;
    this.authenticationSecretHeading = authenticationSecretHeading;
    this.authenticationSecretText = authenticationSecretText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTwoFactorManualBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent, leaving the root detached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTwoFactorManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here whatever attachToParent says; attaching is done by addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_two_factor_manual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTwoFactorManualBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Leaving this block by break skips the constructor and falls through to the error path, with
    // id still set to the failing lookup. For example, a missing authentication_secret_copy stops
    // the search before authentication_secret_heading.
    missingId: {
      id = R.id.authentication_manual_next;
      Button authenticationManualNext = ViewBindings.findChildViewById(rootView, id);
      if (authenticationManualNext == null) {
        break missingId;
      }

      id = R.id.authentication_secret;
      TextView authenticationSecret = ViewBindings.findChildViewById(rootView, id);
      if (authenticationSecret == null) {
        break missingId;
      }

      id = R.id.authentication_secret_copy;
      TextView authenticationSecretCopy = ViewBindings.findChildViewById(rootView, id);
      if (authenticationSecretCopy == null) {
        break missingId;
      }

      id = R.id.authentication_secret_heading;
      TextView authenticationSecretHeading = ViewBindings.findChildViewById(rootView, id);
      if (authenticationSecretHeading == null) {
        break missingId;
      }

      id = R.id.authentication_secret_text;
      TextView authenticationSecretText = ViewBindings.findChildViewById(rootView, id);
      if (authenticationSecretText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Reaching here means all six lookups succeeded; the cast needs a ConstraintLayout root.
      return new ActivityTwoFactorManualBinding((ConstraintLayout) rootView,
          authenticationManualNext, authenticationSecret, authenticationSecretCopy,
          authenticationSecretHeading, authenticationSecretText, binding_toolbar);
    }
    // The id is turned into its resource name so the NullPointerException message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
