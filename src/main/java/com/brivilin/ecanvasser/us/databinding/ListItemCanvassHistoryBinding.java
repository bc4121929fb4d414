/*
 * Gives typed access to the views of the list_item_canvass_history layout, a LinearLayout root.
 * Both inflate overloads inflate that layout and hand the root to bind, which resolves fourteen
 * views by ID: five LinearLayouts, six TextViews, an ImageView, a RatingBar and a RecyclerView. A
 * binding is built only when every lookup succeeds, so no public field is ever null, and callers
 * set text, ratings and list contents directly through those fields.
 */
package com.brivilin.ecanvasser.us.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brivilin.ecanvasser.us.R;

public final class ListItemCanvassHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout canvassHistoryDateContainer;

  @NonNull
  public final LinearLayout canvassHistoryHeaderContainer;

  @NonNull
  public final LinearLayout canvassHistoryIssueContainer;

  @NonNull
  public final TextView canvassHistoryIssueHeading;

  @NonNull
  public final TextView canvassHistoryIssueResult;

  @NonNull
  public final LinearLayout canvassHistoryRatingContainer;

  @NonNull
  public final LinearLayout canvassHistorySurveyContainer;

  @NonNull
  public final TextView canvassHistorySurveyHeading;

  /**
   * Only found here; its adapter and layout manager are not set in this class and must be supplied
   * by whoever fills the row.
   */
  @NonNull
  public final RecyclerView canvassHistorySurveyResults;

  @NonNull
  public final ImageView canvassIcon;

  @NonNull
  public final TextView canvassStatus;

  @NonNull
  public final TextView dateHistory;

  @NonNull
  public final TextView honame;

  @NonNull
  public final RatingBar ratingBar;

  /**
   * Private, so the only way to get an instance is bind, which calls this after all fourteen
   * lookups have succeeded.
   */
  private ListItemCanvassHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout canvassHistoryDateContainer,
      @NonNull LinearLayout canvassHistoryHeaderContainer,
      @NonNull LinearLayout canvassHistoryIssueContainer,
      @NonNull TextView canvassHistoryIssueHeading, @NonNull TextView canvassHistoryIssueResult,
      @NonNull LinearLayout canvassHistoryRatingContainer,
      @NonNull LinearLayout canvassHistorySurveyContainer,
      @NonNull TextView canvassHistorySurveyHeading,
      @NonNull RecyclerView canvassHistorySurveyResults, @NonNull ImageView canvassIcon,
      @NonNull TextView canvassStatus, @NonNull TextView dateHistory, @NonNull TextView honame,
      @NonNull RatingBar ratingBar) {
    this.rootView = rootView;
    this.canvassHistoryDateContainer = canvassHistoryDateContainer;
    this.canvassHistoryHeaderContainer = canvassHistoryHeaderContainer;
    this.canvassHistoryIssueContainer = canvassHistoryIssueContainer;
    this.canvassHistoryIssueHeading = canvassHistoryIssueHeading;
    this.canvassHistoryIssueResult = canvassHistoryIssueResult;
    this.canvassHistoryRatingContainer = canvassHistoryRatingContainer;
    this.canvassHistorySurveyContainer = canvassHistorySurveyContainer;
    this.canvassHistorySurveyHeading = canvassHistorySurveyHeading;
    this.canvassHistorySurveyResults = canvassHistorySurveyResults;
    this.canvassIcon = canvassIcon;
    this.canvassStatus = canvassStatus;
    this.dateHistory = dateHistory;
    this.honame = honame;
    this.ratingBar = ratingBar;
  }

  /**
   * Returns the same view that bind received, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCanvassHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with the parent for layout params but without attaching, so the returned view is the
   * row root rather than the parent; addView then attaches it when asked. A true attachToParent
   * requires a non-null parent.
   */
  @NonNull
  public static ListItemCanvassHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_canvass_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and stop at the first miss, so when several views are absent only
   * the earliest in this sequence is reported.
   */
  @NonNull
  public static ListItemCanvassHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its ID can be reported.
    int id;
    missingId: {
      // Each lookup searches the root's descendants for the ID and yields null when there is none;
      // the result is cast to the declared type, so a view of another class under this ID throws
      // ClassCastException.
      id = R.id.canvass_history_date_container;
      LinearLayout canvassHistoryDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (canvassHistoryDateContainer == null) {
        break missingId;
      }

      id = R.id.canvass_history_header_container;
      LinearLayout canvassHistoryHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (canvassHistoryHeaderContainer == null) {
        break missingId;
      }

      id = R.id.canvass_history_issue_container;
      LinearLayout canvassHistoryIssueContainer = ViewBindings.findChildViewById(rootView, id);
      if (canvassHistoryIssueContainer == null) {
        break missingId;
      }

      id = R.id.canvass_history_issue_heading;
      TextView canvassHistoryIssueHeading = ViewBindings.findChildViewById(rootView, id);
      if (canvassHistoryIssueHeading == null) {
        break missingId;
      }

      id = R.id.canvass_history_issue_result;
      TextView canvassHistoryIssueResult = ViewBindings.findChildViewById(rootView, id);
      if (canvassHistoryIssueResult == null) {
        break missingId;
      }

      id = R.id.canvass_history_rating_container;
      LinearLayout canvassHistoryRatingContainer = ViewBindings.findChildViewById(rootView, id);
      if (canvassHistoryRatingContainer == null) {
        break missingId;
      }

      id = R.id.canvass_history_survey_container;
      LinearLayout canvassHistorySurveyContainer = ViewBindings.findChildViewById(rootView, id);
      if (canvassHistorySurveyContainer == null) {
        break missingId;
      }

      id = R.id.canvass_history_survey_heading;
      TextView canvassHistorySurveyHeading = ViewBindings.findChildViewById(rootView, id);
      if (canvassHistorySurveyHeading == null) {
        break missingId;
      }

      id = R.id.canvass_history_survey_results;
      RecyclerView canvassHistorySurveyResults = ViewBindings.findChildViewById(rootView, id);
      if (canvassHistorySurveyResults == null) {
        break missingId;
      }

      id = R.id.canvass_icon;
      ImageView canvassIcon = ViewBindings.findChildViewById(rootView, id);
      if (canvassIcon == null) {
        break missingId;
      }

      id = R.id.canvass_status;
      TextView canvassStatus = ViewBindings.findChildViewById(rootView, id);
      if (canvassStatus == null) {
        break missingId;
      }

      id = R.id.date_history;
      TextView dateHistory = ViewBindings.findChildViewById(rootView, id);
      if (dateHistory == null) {
        break missingId;
      }

      id = R.id.honame;
      TextView honame = ViewBindings.findChildViewById(rootView, id);
      if (honame == null) {
        break missingId;
      }

      // Last lookup, so a missing rating bar is reported only when all thirteen views before it
      // were found.
      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      // The root is cast only after every lookup has passed, so a root that is not a LinearLayout
      // fails here with ClassCastException instead of the missing-view message.
      return new ListItemCanvassHistoryBinding((LinearLayout) rootView, canvassHistoryDateContainer,
          canvassHistoryHeaderContainer, canvassHistoryIssueContainer, canvassHistoryIssueHeading,
          canvassHistoryIssueResult, canvassHistoryRatingContainer, canvassHistorySurveyContainer,
          canvassHistorySurveyHeading, canvassHistorySurveyResults, canvassIcon, canvassStatus,
          dateHistory, honame, ratingBar);
    }
    // Example: with only honame absent, the twelve lookups before it succeed, id is R.id.honame
    // here, ratingBar is never looked up, and the message ends with the resource name
    // package:id/honame.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
