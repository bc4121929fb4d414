/*
 * Lists a survey's questions with their recorded answers in a RecyclerView, using one layout for
 * every row. Binding shows checked answers when there are any, falls back to the single answer,
 * and otherwise hides the row's text.
 */
package com.brivilin.ecanvasser.us.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.holders.SurveyHistoryViewHolder;
import com.brivilin.ecanvasser.us.model.AnswerModel;
import com.brivilin.ecanvasser.us.model.SurveyQuestionModel;

import java.util.List;

public class SurveyHistoryAdapter extends RecyclerView.Adapter<SurveyHistoryViewHolder> {

    /**
     * Kept by reference; its size is the item count.
     */
    private List<SurveyQuestionModel> mDataset;

    public SurveyHistoryAdapter(List<SurveyQuestionModel> myDataset) {
        mDataset = myDataset;
    }

    @Override
    public SurveyHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.survey_history_row, parent, false);
        return new SurveyHistoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SurveyHistoryViewHolder holder, int position) {

        // Checked answers take priority. A non-empty list is joined with ", ", and the question is
        // capped at two lines ending in an ellipsis.
        if ((mDataset.get(position).checkedAnswers != null) && (mDataset.get(position).checkedAnswers.size() > 0)){
            holder.question.setVisibility(View.VISIBLE);
            holder.answer.setVisibility(View.VISIBLE);
            holder.question.setEllipsize(TextUtils.TruncateAt.END);
            holder.question.setMaxLines(2);
            holder.question.setText(mDataset.get(position).sqname);
            StringBuilder sb = new StringBuilder();
            for (AnswerModel model : mDataset.get(position).checkedAnswers) {
                sb.append(model.aname).append(", ");
            }
            String answers = sb.toString();
            // Each name adds a trailing ", ", so the last two characters are cut; with answers Yes
            // and No, "Yes, No, " becomes "Yes, No".
            if (answers.length() > 0){
                answers = answers.substring(0,answers.length()-2);
            }
            holder.answer.setText(answers);
        } else if (mDataset.get(position).answer != null) {
            holder.question.setVisibility(View.VISIBLE);
            holder.answer.setVisibility(View.VISIBLE);
            holder.question.setText(mDataset.get(position).sqname);
            holder.answer.setText(mDataset.get(position).answer.aname);
        } else {
            // A question with no answer of either kind hides both views but still occupies a row
            // position.
            holder.question.setVisibility(View.GONE);
            holder.answer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

}
