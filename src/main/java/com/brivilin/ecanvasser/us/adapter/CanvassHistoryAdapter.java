/*
 * Adapts a list of CanvassModel records to recycled rows of list_item_canvass_history.
 * onCreateViewHolder inflates a row, and onBindViewHolder fills it in a fixed order: occupant
 * name, status text and icon, date, rating, survey block and issue block. Each part sets or hides
 * its view on every bind, because a recycled holder still carries the previous row's values. All
 * rows share the Activity for resources, worded dates and the nested survey list's layout manager.
 */
package com.brivilin.ecanvasser.us.adapter;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.database.CanvassStatus;
import com.brivilin.ecanvasser.us.holders.CanvassHistoryViewHolder;
import com.brivilin.ecanvasser.us.model.CanvassModel;
import com.brivilin.ecanvasser.us.model.CanvassQueryModel;
import com.brivilin.ecanvasser.us.model.CanvassStatusModel;
import com.brivilin.ecanvasser.us.model.HouseOccupantModel;
import com.brivilin.ecanvasser.us.model.SurveyModel;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.util.List;

/**
 * Read-only list of canvasses, newest first as given. Each row shows who was canvassed, the status
 * with its colour, when, and the rating, survey answers and issue when the canvass has them.
 */
public class CanvassHistoryAdapter extends RecyclerView.Adapter<CanvassHistoryViewHolder> {

    /**
     * Kept as passed, so the caller has to notify the adapter after changing it. Rows read it by
     * adapter position, and a null list shows no rows.
     */
    private List<CanvassModel> mDataset;
    /**
     * Supplies the resources for status icons, the context for worded dates and the layout manager
     * of each nested survey list.
     */
    private Activity mActivity;

    public CanvassHistoryAdapter(List<CanvassModel> canvassModels, Activity activity) {
        mDataset = canvassModels;
        mActivity = activity;
    }

    @NonNull
    @Override
    public CanvassHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row itself. The parent
        // still supplies the row's layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_canvass_history, parent, false);
        return new CanvassHistoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CanvassHistoryViewHolder holder, int position) {
        CanvassModel canvassModel = mDataset.get(position);

        // An occupant without a name shows the generic person label.
        HouseOccupantModel houseOccupantModel = canvassModel.getHouseOccupantModel();
        if (houseOccupantModel != null && houseOccupantModel.getName() != null && !houseOccupantModel.getName().equals("")) {
            holder.honame.setText(houseOccupantModel.getName());
        } else {
            holder.honame.setText(R.string.person);
        }

        // The status is loaded on first use when the list was built without it.
        CanvassStatusModel status = canvassModel.getCanvassStatusModel(true);
        // Looked up on each bind because the holder keeps no field for it. The null checks let a
        // row layout without this view still bind.
        TextView statusText = holder.itemView.findViewById(R.id.canvass_status);
        if (status != null) {
            if (statusText != null) statusText.setText(status.getCssname());
            // The status colour goes to CanvassStatus.getIcon, and the bitmap is wrapped with the
            // activity's resources so it is drawn at the screen's density.
            holder.canvassed.setImageDrawable(new BitmapDrawable(mActivity.getResources(), CanvassStatus.getIcon(mActivity, status.color, "canvass")));
        } else {
            // Clearing the text and falling back to the grey pin stops a recycled row from keeping
            // another canvass's status.
            if (statusText != null) statusText.setText("");
            holder.canvassed.setImageResource(R.drawable.ic_grey_pin_person);
        }

        // An empty string is set, rather than skipping the call, so a recycled row never shows an
        // older date.
        holder.date.setText(canvassModel.cscreationdatetime != null ? Utilities.wordedDate(mActivity, canvassModel.cscreationdatetime) : "");

        // A rating of 0 means none was given, so the rating row is hidden.
        View ratingContainer = holder.itemView.findViewById(R.id.canvass_history_rating_container);
        // The null test comes first because the comparison unboxes csreception. A null, 0 or
        // negative value hides the row, while 3 shows it with three stars.
        boolean rated = canvassModel.csreception != null && canvassModel.csreception > 0;
        if (ratingContainer != null) ratingContainer.setVisibility(rated ? View.VISIBLE : View.GONE);
        // Set to 0 even when hidden, so the bar of a recycled row holds no old value.
        holder.ratingView.setRating(rated ? canvassModel.csreception : 0);

        // The flag passed is true only when the canvass has a csid, as for the issue lookup below.
        // The block shows only when there is a model, a question list and at least one answer.
        SurveyModel surveyModel = canvassModel.getSurveyModel(canvassModel.csid != null);
        if (surveyModel != null && surveyModel.questions != null && surveyModel.hasAnswers()) {
            holder.surveyContainer.setVisibility(View.VISIBLE);
            holder.surveyHeading.setText(surveyModel.sname);
            // A new layout manager and SurveyHistoryAdapter are set on every bind, so the nested
            // list always shows this canvass's questions.
            holder.surveyResults.setLayoutManager(new LinearLayoutManager(mActivity));
            holder.surveyResults.setAdapter(new SurveyHistoryAdapter(surveyModel.questions));
        } else {
            holder.surveyContainer.setVisibility(View.GONE);
        }

        // An issue with no name was never entered.
        CanvassQueryModel canvassQueryModel = canvassModel.getCanvassQueryModel(canvassModel.csid != null);
        if (canvassQueryModel != null && canvassQueryModel.csqname != null && !canvassQueryModel.csqname.equals("")) {
            holder.issueContainer.setVisibility(View.VISIBLE);
            holder.issueHeading.setText(R.string.issues);
            holder.issueResult.setText(canvassQueryModel.csqname);
        } else {
            holder.issueContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Guards against the null list that the constructor accepts unchecked.
        return mDataset == null ? 0 : mDataset.size();
    }
}
