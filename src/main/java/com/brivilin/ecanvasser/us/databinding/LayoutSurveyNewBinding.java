/*
 * Binds the survey screen layout, whose root is a CoordinatorLayout holding an app bar, a
 * collapsing toolbar, a floating action button, a list and other views. inflate builds the tree
 * and passes it to bind, which finds each child by id in order. An included section is wrapped in
 * its own ListItemSectionLollipopBinding rather than kept as a plain View. A missing id stops bind
 * with a NullPointerException naming that resource.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brivilin.ecanvasser.us.R;

public final class LayoutSurveyNewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final TextView noSurveys;

  /**
   * A nested binding, not a view: callers reach the included layout's children through this
   * object's fields instead of searching for them by id.
   */
  @NonNull
  public final ListItemSectionLollipopBinding questionHeading;

  @NonNull
  public final TextView save;

  @NonNull
  public final ImageView surveyHeading;

  @NonNull
  public final RecyclerView surveyListview;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; only bind calls it, after resolving the nested questionHeading binding.
   */
  private LayoutSurveyNewBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull FloatingActionButton fab,
      @NonNull CoordinatorLayout mainContent, @NonNull TextView noSurveys,
      @NonNull ListItemSectionLollipopBinding questionHeading, @NonNull TextView save,
      @NonNull ImageView surveyHeading, @NonNull RecyclerView surveyListview,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.collapsingToolbar = collapsingToolbar;
    this.fab = fab;
    this.mainContent = mainContent;
    this.noSurveys = noSurveys;
    this.questionHeading = questionHeading;
    this.save = save;
    this.surveyHeading = surveyHeading;
    this.surveyListview = surveyListview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSurveyNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the CoordinatorLayout root is returned on
    // its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSurveyNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the explicit addView below does so when asked, and it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_survey_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a CoordinatorLayout, since both mainContent and the constructor's root
   * argument are casts of it.
   */
  @NonNull
  public static LayoutSurveyNewBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      // mainContent is the root itself; no id is assigned, so a failure after this still reports
      // the next failing lookup's id.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.no_surveys;
      TextView noSurveys = ViewBindings.findChildViewById(rootView, id);
      if (noSurveys == null) {
        break missingId;
      }

      id = R.id.question_heading;
      // Only the included layout's root is checked here under question_heading; its inner views
      // are resolved in the nested bind call below, not in this block.
      View questionHeading = ViewBindings.findChildViewById(rootView, id);
      if (questionHeading == null) {
        break missingId;
      }
      // Runs before save, survey_heading, survey_listview and toolbar are looked up, so the nested
      // binding is created even when a later lookup fails and bind throws.
      ListItemSectionLollipopBinding binding_questionHeading = ListItemSectionLollipopBinding.bind(questionHeading);

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.survey_heading;
      ImageView surveyHeading = ViewBindings.findChildViewById(rootView, id);
      if (surveyHeading == null) {
        break missingId;
      }

      id = R.id.survey_listview;
      RecyclerView surveyListview = ViewBindings.findChildViewById(rootView, id);
      if (surveyListview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is passed both as rootView and as
      // mainContent.
      return new LayoutSurveyNewBinding((CoordinatorLayout) rootView, appbar, collapsingToolbar, fab,
          mainContent, noSurveys, binding_questionHeading, save, surveyHeading, surveyListview,
          toolbar);
    }
    // The id from the last assignment, which is the first lookup that returned null, is resolved
    // to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
