/*
 * Holds typed references to the activity_two_factor_auth layout: three text views, a button and an
 * included toolbar, under a ConstraintLayout root. Callers use inflate to create the tree, which
 * then runs bind, or call bind on an existing tree. bind searches five ids in a fixed order and
 * wraps the toolbar in its own binding. It returns an instance only when all five are present, and
 * otherwise throws a NullPointerException naming the first missing id.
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

public final class ActivityTwoFactorAuthBinding implements ViewBinding {
  /**
   * Top of the bound tree, handed out by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView authenticationHeading;

  @NonNull
  public final TextView authenticationManual;

  @NonNull
  public final Button authenticationNext;

  @NonNull
  public final TextView authenticationText;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityTwoFactorAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView authenticationHeading, @NonNull TextView authenticationManual,
      @NonNull Button authenticationNext, @NonNull TextView authenticationText,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.authenticationHeading = authenticationHeading;
    this.authenticationManual = authenticationManual;
    this.authenticationNext = authenticationNext;
    this.authenticationText = authenticationText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTwoFactorAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing no parent and false, so the root is built without parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTwoFactorAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only shapes the root's layout parameters at this step; addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.activity_two_factor_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTwoFactorAuthBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Every lookup stores its id first, so whichever one breaks out leaves id set to the view that
    // was not found, and the lookups after it are skipped.
    missingId: {
      id = R.id.authentication_heading;
      TextView authenticationHeading = ViewBindings.findChildViewById(rootView, id);
      if (authenticationHeading == null) {
        break missingId;
      }

      id = R.id.authentication_manual;
      TextView authenticationManual = ViewBindings.findChildViewById(rootView, id);
      if (authenticationManual == null) {
        break missingId;
      }

      id = R.id.authentication_next;
      Button authenticationNext = ViewBindings.findChildViewById(rootView, id);
      if (authenticationNext == null) {
        break missingId;
      }

      id = R.id.authentication_text;
      TextView authenticationText = ViewBindings.findChildViewById(rootView, id);
      if (authenticationText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view becomes a nested binding, so its children are reached through the toolbar
      // field rather than through this class.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // All five references are non-null here; the cast requires a ConstraintLayout root.
      return new ActivityTwoFactorAuthBinding((ConstraintLayout) rootView, authenticationHeading,
          authenticationManual, authenticationNext, authenticationText, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
