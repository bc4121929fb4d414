/*
 * Binds the canvass survey layout. inflate builds the view tree, and bind fetches nine child views
 * by id, stopping at the first one missing and throwing with its resource name. The root
 * ConstraintLayout is exposed twice, through getRoot and as mainContent. The other fields hold
 * children such as the survey list, its empty-state text, the toolbar and the fab.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brivilin.ecanvasser.us.R;

public final class FragmentCanvassSurveyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView centeredTitle;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final View coverBottomBorder;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final TextView noSurveys;

  @NonNull
  public final RecyclerView surveyListview;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Called only from bind, after every lookup has succeeded.
   */
  private FragmentCanvassSurveyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView centeredTitle, @NonNull TextView contactName,
      @NonNull View coverBottomBorder, @NonNull ImageView coverImage,
      @NonNull FloatingActionButton fab, @NonNull ConstraintLayout mainContent,
      @NonNull NestedScrollView nestedScroll, @NonNull TextView noSurveys,
      @NonNull RecyclerView surveyListview, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.centeredTitle = centeredTitle;
    this.contactName = contactName;
    this.coverBottomBorder = coverBottomBorder;
    this.coverImage = coverImage;
    this.fab = fab;
    this.mainContent = mainContent;
    this.nestedScroll = nestedScroll;
    this.noSurveys = noSurveys;
    this.surveyListview = surveyListview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCanvassSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent and without attaching it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCanvassSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated with attachToRoot false and added by hand when requested. A true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_canvass_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCanvassSurveyBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so breaking out of this block leaves id set to the
    // first missing view in lookup order.
    missingId: {
      id = R.id.centered_title;
      TextView centeredTitle = ViewBindings.findChildViewById(rootView, id);
      if (centeredTitle == null) {
        break missingId;
      }

      id = R.id.contact_name;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.coverBottomBorder;
      View coverBottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (coverBottomBorder == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      // mainContent is not looked up, because it is the root itself. It can therefore never be the
      // missing view, and id is simply overwritten by the next step.
      ConstraintLayout mainContent = (ConstraintLayout) rootView;

      id = R.id.nested_scroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.no_surveys;
      TextView noSurveys = ViewBindings.findChildViewById(rootView, id);
      if (noSurveys == null) {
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

      // Reached only when all nine lookups succeed. The cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new FragmentCanvassSurveyBinding((ConstraintLayout) rootView, centeredTitle,
          contactName, coverBottomBorder, coverImage, fab, mainContent, nestedScroll, noSurveys,
          surveyListview, toolbar);
    }
    // The message names the first missing view. For example, if only the toolbar is absent, it
    // ends with the name of R.id.toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
