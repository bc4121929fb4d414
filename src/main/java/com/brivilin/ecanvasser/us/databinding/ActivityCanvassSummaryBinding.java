/*
 * Binds a summary layout whose root is a ConstraintLayout and exposes 27 descendant views as final
 * fields. These include a toolbar and its title, a scroll view, contact rows for email, home and
 * mobile numbers, consent views, a survey section with a RecyclerView, and a continue button
 * inside nested layouts. inflate inflates the layout and hands its root to bind. bind resolves
 * every field in declaration order and constructs the object only after all 27 lookups succeed.
 * The binding reads and writes no view state; filling the views is left to callers.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class ActivityCanvassSummaryBinding implements ViewBinding {
  /**
   * findChildViewById searches the root's children and their descendants, so the root's own id is
   * never matched against any lookup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout canvassHistorySurveyContainer;

  @NonNull
  public final LinearLayout consent;

  @NonNull
  public final TextView consentHeading;

  @NonNull
  public final TextView consentTypes;

  @NonNull
  public final LinearLayout contactDetailsEmail;

  @NonNull
  public final LinearLayout contactDetailsHomePhone;

  @NonNull
  public final LinearLayout contactDetailsMobilePhone;

  /**
   * contactDetailsSection and surveySection are nested ConstraintLayouts. Their children, such as
   * emailAddress, are still found from the root because the search descends through every level.
   */
  @NonNull
  public final ConstraintLayout contactDetailsSection;

  @NonNull
  public final LinearLayout contactDetailsTitle;

  /**
   * The border views are typed as plain View, so any view class at these ids is accepted without a
   * cast failure.
   */
  @NonNull
  public final View contactDetailsTitleBorder;

  /**
   * Only the button reference is held; no click listener is set here, so callers must attach one
   * after bind.
   */
  @NonNull
  public final Button continueButton;

  @NonNull
  public final LinearLayout continueButtonInnerLayout;

  @NonNull
  public final LinearLayout continueButtonLayout;

  @NonNull
  public final LinearLayout dividerOneContainer;

  @NonNull
  public final LinearLayout dividerTwoContainer;

  @NonNull
  public final TextView emailAddress;

  @NonNull
  public final TextView homePhoneNumber;

  @NonNull
  public final ScrollView mainScrollView;

  @NonNull
  public final View mainToolbarBorder;

  @NonNull
  public final TextView mobilePhoneNumber;

  /**
   * noConsentText and the consent layout are both required, so the layout must contain both even
   * if callers show only one. Lookup by id finds a view whatever its visibility.
   */
  @NonNull
  public final TextView noConsentText;

  /**
   * No adapter or layout manager is set here; the list shows nothing until a caller supplies them.
   */
  @NonNull
  public final RecyclerView surveyResponsesRecyclerView;

  @NonNull
  public final ConstraintLayout surveySection;

  @NonNull
  public final LinearLayout surveySettingsTitle;

  @NonNull
  public final View surveySettingsTitleBorder;

  @NonNull
  public final Toolbar toolbar;

  /**
   * toolbarTitle is looked up from the root, not from inside toolbar, so it is found wherever it
   * sits in the tree.
   */
  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private, so instances come only from bind. Many parameters share a type, such as the
   * LinearLayouts and TextViews, so swapped arguments would still compile. The order here must
   * match the call in bind, or a field would hold the wrong widget.
   */
  private ActivityCanvassSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout canvassHistorySurveyContainer, @NonNull LinearLayout consent,
      @NonNull TextView consentHeading, @NonNull TextView consentTypes,
      @NonNull LinearLayout contactDetailsEmail, @NonNull LinearLayout contactDetailsHomePhone,
      @NonNull LinearLayout contactDetailsMobilePhone,
      @NonNull ConstraintLayout contactDetailsSection, @NonNull LinearLayout contactDetailsTitle,
      @NonNull View contactDetailsTitleBorder, @NonNull Button continueButton,
      @NonNull LinearLayout continueButtonInnerLayout, @NonNull LinearLayout continueButtonLayout,
      @NonNull LinearLayout dividerOneContainer, @NonNull LinearLayout dividerTwoContainer,
      @NonNull TextView emailAddress, @NonNull TextView homePhoneNumber,
      @NonNull ScrollView mainScrollView, @NonNull View mainToolbarBorder,
      @NonNull TextView mobilePhoneNumber, @NonNull TextView noConsentText,
      @NonNull RecyclerView surveyResponsesRecyclerView, @NonNull ConstraintLayout surveySection,
      @NonNull LinearLayout surveySettingsTitle, @NonNull View surveySettingsTitleBorder,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.canvassHistorySurveyContainer = canvassHistorySurveyContainer;
    this.consent = consent;
    this.consentHeading = consentHeading;
    this.consentTypes = consentTypes;
    this.contactDetailsEmail = contactDetailsEmail;
    this.contactDetailsHomePhone = contactDetailsHomePhone;
    this.contactDetailsMobilePhone = contactDetailsMobilePhone;
    this.contactDetailsSection = contactDetailsSection;
    this.contactDetailsTitle = contactDetailsTitle;
    this.contactDetailsTitleBorder = contactDetailsTitleBorder;
    this.continueButton = continueButton;
    this.continueButtonInnerLayout = continueButtonInnerLayout;
    this.continueButtonLayout = continueButtonLayout;
    this.dividerOneContainer = dividerOneContainer;
    this.dividerTwoContainer = dividerTwoContainer;
    this.emailAddress = emailAddress;
    this.homePhoneNumber = homePhoneNumber;
    this.mainScrollView = mainScrollView;
    this.mainToolbarBorder = mainToolbarBorder;
    this.mobilePhoneNumber = mobilePhoneNumber;
    this.noConsentText = noConsentText;
    this.surveyResponsesRecyclerView = surveyResponsesRecyclerView;
    this.surveySection = surveySection;
    this.surveySettingsTitle = surveySettingsTitle;
    this.surveySettingsTitleBorder = surveySettingsTitleBorder;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCanvassSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching; the root then takes no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCanvassSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached so the returned view is its own root. When
    // attachToParent is true, the root is added to parent afterwards, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.activity_canvass_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCanvassSummaryBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the first view that was
    // not found.
    int id;
    missingId: {
      // This id is checked first, so a layout missing it and any later views reports only this
      // one.
      id = R.id.canvass_history_survey_container;
      LinearLayout canvassHistorySurveyContainer = ViewBindings.findChildViewById(rootView, id);
      if (canvassHistorySurveyContainer == null) {
        break missingId;
      }

      id = R.id.consent;
      LinearLayout consent = ViewBindings.findChildViewById(rootView, id);
      if (consent == null) {
        break missingId;
      }

      id = R.id.consentHeading;
      TextView consentHeading = ViewBindings.findChildViewById(rootView, id);
      if (consentHeading == null) {
        break missingId;
      }

      id = R.id.consentTypes;
      TextView consentTypes = ViewBindings.findChildViewById(rootView, id);
      if (consentTypes == null) {
        break missingId;
      }

      id = R.id.contactDetailsEmail;
      LinearLayout contactDetailsEmail = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailsEmail == null) {
        break missingId;
      }

      id = R.id.contactDetailsHomePhone;
      LinearLayout contactDetailsHomePhone = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailsHomePhone == null) {
        break missingId;
      }

      id = R.id.contactDetailsMobilePhone;
      LinearLayout contactDetailsMobilePhone = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailsMobilePhone == null) {
        break missingId;
      }

      id = R.id.contactDetailsSection;
      ConstraintLayout contactDetailsSection = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailsSection == null) {
        break missingId;
      }

      id = R.id.contactDetailsTitle;
      LinearLayout contactDetailsTitle = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailsTitle == null) {
        break missingId;
      }

      id = R.id.contactDetailsTitleBorder;
      View contactDetailsTitleBorder = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailsTitleBorder == null) {
        break missingId;
      }

      id = R.id.continueButton;
      // Declaring Button makes the result cast to Button, so a widget that is not a Button at this
      // id throws a ClassCastException rather than breaking out with a missing-id message.
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.continueButtonInnerLayout;
      LinearLayout continueButtonInnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (continueButtonInnerLayout == null) {
        break missingId;
      }

      id = R.id.continueButtonLayout;
      LinearLayout continueButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (continueButtonLayout == null) {
        break missingId;
      }

      id = R.id.dividerOneContainer;
      LinearLayout dividerOneContainer = ViewBindings.findChildViewById(rootView, id);
      if (dividerOneContainer == null) {
        break missingId;
      }

      id = R.id.dividerTwoContainer;
      LinearLayout dividerTwoContainer = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwoContainer == null) {
        break missingId;
      }

      id = R.id.emailAddress;
      TextView emailAddress = ViewBindings.findChildViewById(rootView, id);
      if (emailAddress == null) {
        break missingId;
      }

      id = R.id.homePhoneNumber;
      TextView homePhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (homePhoneNumber == null) {
        break missingId;
      }

      id = R.id.mainScrollView;
      // Views inside the scroll view are found the same way as any other, since the search does
      // not stop at a scroll container.
      ScrollView mainScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mainScrollView == null) {
        break missingId;
      }

      id = R.id.mainToolbarBorder;
      View mainToolbarBorder = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbarBorder == null) {
        break missingId;
      }

      id = R.id.mobilePhoneNumber;
      TextView mobilePhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (mobilePhoneNumber == null) {
        break missingId;
      }

      id = R.id.noConsentText;
      TextView noConsentText = ViewBindings.findChildViewById(rootView, id);
      if (noConsentText == null) {
        break missingId;
      }

      id = R.id.surveyResponsesRecyclerView;
      RecyclerView surveyResponsesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (surveyResponsesRecyclerView == null) {
        break missingId;
      }

      id = R.id.surveySection;
      ConstraintLayout surveySection = ViewBindings.findChildViewById(rootView, id);
      if (surveySection == null) {
        break missingId;
      }

      id = R.id.surveySettingsTitle;
      LinearLayout surveySettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (surveySettingsTitle == null) {
        break missingId;
      }

      id = R.id.surveySettingsTitleBorder;
      View surveySettingsTitleBorder = ViewBindings.findChildViewById(rootView, id);
      if (surveySettingsTitleBorder == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return means all 27 views were found.
      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after every lookup, so a wrong root class is
      // reported after the children are checked, not before.
      return new ActivityCanvassSummaryBinding((ConstraintLayout) rootView,
          canvassHistorySurveyContainer, consent, consentHeading, consentTypes, contactDetailsEmail,
          contactDetailsHomePhone, contactDetailsMobilePhone, contactDetailsSection,
          contactDetailsTitle, contactDetailsTitleBorder, continueButton,
          continueButtonInnerLayout, continueButtonLayout, dividerOneContainer,
          dividerTwoContainer, emailAddress, homePhoneNumber, mainScrollView, mainToolbarBorder,
          mobilePhoneNumber, noConsentText, surveyResponsesRecyclerView, surveySection,
          surveySettingsTitle, surveySettingsTitleBorder, toolbar, toolbarTitle);
    }
    // Example: if every view up to mobilePhoneNumber exists but noConsentText does not, id holds
    // noConsentText's id. The message then reads Missing required view with ID: followed by its
    // full name in package:id/noConsentText form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
