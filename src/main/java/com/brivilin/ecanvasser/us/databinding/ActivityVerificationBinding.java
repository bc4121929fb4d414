/*
 * Wraps the views of the activity_verification layout so callers reach each child through a typed
 * field instead of repeated id lookups. A binding comes either from inflate, which builds the
 * layout and then hands its root to bind, or from bind alone on a root that is already inflated.
 * bind looks up twelve child views in a fixed order, stops at the first one that is absent and
 * throws with its resource name; only when all are present does it call the private constructor.
 * The resulting object holds nothing beyond these final references, so there is no call order to
 * keep after construction.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.brivilin.ecanvasser.us.R;

public final class ActivityVerificationBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it as a CoordinatorLayout because
   * bind casts the root to that type before construction.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field is final and assigned once in the constructor; since bind constructs only
   * after every lookup returned a view, none of these fields is ever null.
   */
  @NonNull
  public final TextView enterVerifitcationCode;

  @NonNull
  public final TextView notReceivedSms;

  @NonNull
  public final ConstraintLayout notReceivedSmsContainer;

  @NonNull
  public final ImageView notReceivedSmsIcon;

  @NonNull
  public final TextView resendSms;

  @NonNull
  public final ConstraintLayout resendSmsContainer;

  @NonNull
  public final ImageView resendSmsIcon;

  @NonNull
  public final TextView resendSmsTimer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextInputEditText verificationCode;

  @NonNull
  public final TextView verificationTextExplanation;

  /**
   * Private, so instances come only from bind; it stores the references as given without checking
   * them again.
   */
  private ActivityVerificationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView enterVerifitcationCode, @NonNull TextView notReceivedSms,
      @NonNull ConstraintLayout notReceivedSmsContainer, @NonNull ImageView notReceivedSmsIcon,
      @NonNull TextView resendSms, @NonNull ConstraintLayout resendSmsContainer,
      @NonNull ImageView resendSmsIcon, @NonNull TextView resendSmsTimer, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle, @NonNull TextInputEditText verificationCode,
      @NonNull TextView verificationTextExplanation) {
    this.rootView = rootView;
    this.enterVerifitcationCode = enterVerifitcationCode;
    this.notReceivedSms = notReceivedSms;
    this.notReceivedSmsContainer = notReceivedSmsContainer;
    this.notReceivedSmsIcon = notReceivedSmsIcon;
    this.resendSms = resendSms;
    this.resendSmsContainer = resendSmsContainer;
    this.resendSmsIcon = resendSmsIcon;
    this.resendSmsTimer = resendSmsTimer;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.verificationCode = verificationCode;
    this.verificationTextExplanation = verificationTextExplanation;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower CoordinatorLayout return type, so callers can
   * use the root as that layout without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent, so the layout is inflated detached and its root receives no layout
   * parameters from a container.
   */
  @NonNull
  public static ActivityVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true needs a non-null parent, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater only uses parent to build layout parameters; inflating with
    // attachment would return parent itself, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.activity_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerificationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Checks run in the field order, so when several views are absent the exception names the
    // first; for example, with both toolbar and verification_code gone, the message reports
    // toolbar.
    missingId: {
      id = R.id.enter_verifitcation_code;
      // The generic result of findChildViewById is cast to TextView on assignment, so a view with
      // this id but of an unrelated class throws ClassCastException here instead of reaching the
      // missing-view path.
      TextView enterVerifitcationCode = ViewBindings.findChildViewById(rootView, id);
      if (enterVerifitcationCode == null) {
        break missingId;
      }

      id = R.id.not_received_sms;
      TextView notReceivedSms = ViewBindings.findChildViewById(rootView, id);
      if (notReceivedSms == null) {
        break missingId;
      }

      id = R.id.not_received_sms_container;
      ConstraintLayout notReceivedSmsContainer = ViewBindings.findChildViewById(rootView, id);
      if (notReceivedSmsContainer == null) {
        break missingId;
      }

      id = R.id.not_received_sms_icon;
      ImageView notReceivedSmsIcon = ViewBindings.findChildViewById(rootView, id);
      if (notReceivedSmsIcon == null) {
        break missingId;
      }

      id = R.id.resend_sms;
      TextView resendSms = ViewBindings.findChildViewById(rootView, id);
      if (resendSms == null) {
        break missingId;
      }

      id = R.id.resend_sms_container;
      ConstraintLayout resendSmsContainer = ViewBindings.findChildViewById(rootView, id);
      if (resendSmsContainer == null) {
        break missingId;
      }

      id = R.id.resend_sms_icon;
      ImageView resendSmsIcon = ViewBindings.findChildViewById(rootView, id);
      if (resendSmsIcon == null) {
        break missingId;
      }

      id = R.id.resend_sms_timer;
      TextView resendSmsTimer = ViewBindings.findChildViewById(rootView, id);
      if (resendSmsTimer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.verification_code;
      TextInputEditText verificationCode = ViewBindings.findChildViewById(rootView, id);
      if (verificationCode == null) {
        break missingId;
      }

      id = R.id.verification_text_explanation;
      TextView verificationTextExplanation = ViewBindings.findChildViewById(rootView, id);
      if (verificationTextExplanation == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a CoordinatorLayout; passing an inner view of the
      // layout fails here even after all children were found.
      return new ActivityVerificationBinding((CoordinatorLayout) rootView, enterVerifitcationCode,
          notReceivedSms, notReceivedSmsContainer, notReceivedSmsIcon, resendSms,
          resendSmsContainer, resendSmsIcon, resendSmsTimer, toolbar, toolbarTitle, verificationCode,
          verificationTextExplanation);
    }
    // Turns the numeric id into its full resource name for the message, for example
    // "com.brivilin.ecanvasser.us:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so a missing child fails at bind time rather than later when a
    // field would be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
