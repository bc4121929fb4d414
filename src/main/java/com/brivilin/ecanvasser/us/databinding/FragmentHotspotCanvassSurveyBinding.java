/*
 * Binds the hotspot canvass survey layout to a holder with typed fields for its question heading,
 * survey list, survey name row, selected-survey text and widget frame. inflate creates the tree
 * and passes it to bind, which resolves the five views by id in declaration order and wraps the
 * heading in its own nested binding. The first view that cannot be found stops binding with an
 * exception naming that id, so the views after it are never checked.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class FragmentHotspotCanvassSurveyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListItemSectionLollipopBinding questionHeading;

  @NonNull
  public final ListView surveyListview;

  @NonNull
  public final RelativeLayout surveyName;

  @NonNull
  public final TextView surveySelected;

  @NonNull
  public final LinearLayout widgetFrame;

  private FragmentHotspotCanvassSurveyBinding(@NonNull FrameLayout rootView,
      @NonNull ListItemSectionLollipopBinding questionHeading,
      @NonNull ListView surveyListview, @NonNull RelativeLayout surveyName,
      @NonNull TextView surveySelected, @NonNull LinearLayout widgetFrame) {
    this.rootView = rootView;
    this.questionHeading = questionHeading;
    this.surveyListview = surveyListview;
    this.surveyName = surveyName;
    this.surveySelected = surveySelected;
    this.widgetFrame = widgetFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHotspotCanvassSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHotspotCanvassSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation borrows the parent only for layout parameters; attachment is left to addView
    // below, which runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_hotspot_canvass_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHotspotCanvassSurveyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup sets id before searching, so a break carries the id of the view that failed. For
    // example, a layout that lacks survey_name but holds every view before it throws naming
    // survey_name.
    missingId: {
      id = R.id.question_heading;
      View questionHeading = ViewBindings.findChildViewById(rootView, id);
      if (questionHeading == null) {
        break missingId;
      }
      // The nested bind runs right after the heading is found, before the survey list is checked.
      ListItemSectionLollipopBinding binding_questionHeading = ListItemSectionLollipopBinding.bind(questionHeading);

      id = R.id.survey_listview;
      ListView surveyListview = ViewBindings.findChildViewById(rootView, id);
      if (surveyListview == null) {
        break missingId;
      }

      id = R.id.survey_name;
      RelativeLayout surveyName = ViewBindings.findChildViewById(rootView, id);
      if (surveyName == null) {
        break missingId;
      }

      id = R.id.survey_selected;
      TextView surveySelected = ViewBindings.findChildViewById(rootView, id);
      if (surveySelected == null) {
        break missingId;
      }

      id = R.id.widget_frame;
      LinearLayout widgetFrame = ViewBindings.findChildViewById(rootView, id);
      if (widgetFrame == null) {
        break missingId;
      }

      // The root itself must be a FrameLayout for this cast to succeed.
      return new FragmentHotspotCanvassSurveyBinding((FrameLayout) rootView,
          binding_questionHeading, surveyListview, surveyName, surveySelected, widgetFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
