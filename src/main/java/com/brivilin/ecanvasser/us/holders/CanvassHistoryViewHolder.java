/*
 * Holds the view references of one canvass history row so a RecyclerView adapter can fill them
 * without searching the layout again. The constructor looks up every public field once from the
 * inflated row.
 */
package com.brivilin.ecanvasser.us.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivilin.ecanvasser.us.R;

public class CanvassHistoryViewHolder extends RecyclerView.ViewHolder {
    public TextView honame;
    public RatingBar ratingView;
    public LinearLayout surveyContainer;
    public TextView surveyHeading;
    /**
     * A nested list inside the row, so the survey results scroll and recycle on their own, apart
     * from the outer list.
     */
    public RecyclerView surveyResults;
    public ImageView canvassed;
    public TextView date, issueHeading, issueResult;
    public LinearLayout issueContainer;

    public CanvassHistoryViewHolder(View itemView) {
        super(itemView);

        honame = itemView.findViewById(R.id.honame);
        ratingView = itemView.findViewById(R.id.ratingBar);
        surveyContainer = itemView.findViewById(R.id.canvass_history_survey_container);
        surveyHeading = itemView.findViewById(R.id.canvass_history_survey_heading);
        surveyResults = itemView.findViewById(R.id.canvass_history_survey_results);
        issueContainer = itemView.findViewById(R.id.canvass_history_issue_container);
        issueHeading = itemView.findViewById(R.id.canvass_history_issue_heading);
        issueResult = itemView.findViewById(R.id.canvass_history_issue_result);
        date = itemView.findViewById(R.id.date_history);
        canvassed = itemView.findViewById(R.id.canvass_icon);

        // Storing the holder as the row's tag lets code that has only the row View get the holder
        // back with getTag().
        itemView.setTag(this);
    }
}
