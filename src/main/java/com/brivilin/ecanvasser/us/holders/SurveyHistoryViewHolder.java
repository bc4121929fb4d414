/*
 * Holds the question and answer text views of one survey history row, looked up once in the
 * constructor. The holder is stored as the row's tag so code that has only the View can reach it.
 */
package com.brivilin.ecanvasser.us.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivilin.ecanvasser.us.R;

public class SurveyHistoryViewHolder extends RecyclerView.ViewHolder {
    public TextView question;
    public TextView answer;

    public SurveyHistoryViewHolder(View itemView) {
        super(itemView);

        question = itemView.findViewById(R.id.survey_history_question);
        answer = itemView.findViewById(R.id.survey_history_answer);

        itemView.setTag(this);

    }
}
