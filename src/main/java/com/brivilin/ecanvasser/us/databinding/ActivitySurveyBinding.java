/*
 * Holds typed references to the activity_survey layout's two required views, a frame container and
 * a text view, under a ConstraintLayout root. inflate creates the tree and passes it to bind. bind
 * finds both views and throws if either is missing, so a returned binding always has both fields
 * set.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class ActivitySurveyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout surveyFragment;

  @NonNull
  public final TextView textView2;

  private ActivitySurveyBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout surveyFragment, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.surveyFragment = surveyFragment;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySurveyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root carries no parent layout parameters and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_survey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySurveyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is assigned before each search so a break leaves it naming the missing view;
    // survey_fragment is checked before textView2.
    missingId: {
      id = R.id.survey_fragment;
      FrameLayout surveyFragment = ViewBindings.findChildViewById(rootView, id);
      if (surveyFragment == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ActivitySurveyBinding((ConstraintLayout) rootView, surveyFragment, textView2);
    }
    // The message shows the resource name of the missing id, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
