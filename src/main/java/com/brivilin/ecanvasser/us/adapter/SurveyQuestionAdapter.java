/*
 * Shows survey questions in a list, each row with the question name and, when present, its answer
 * name. The questions live in ArrayAdapter's own storage, and getView delegates to getCustomView,
 * which builds every row fresh.
 */
package com.brivilin.ecanvasser.us.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.model.SurveyQuestionModel;

import java.util.List;

public class SurveyQuestionAdapter extends ArrayAdapter<SurveyQuestionModel> {

    Activity activity;

    public SurveyQuestionAdapter(Activity activity, int layoutResourceId, List<SurveyQuestionModel> questions) {

        // The list is handed to ArrayAdapter, so getItem and getCount read from it.
        super(activity, layoutResourceId, questions);
        this.activity = activity;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = activity.getLayoutInflater();
        View row = convertView;
        SurveyQuestionModel item = getItem(position);

        // For a null item, the returned row is convertView unchanged, which may itself be null.
        if(item != null)
        {
            // Inflates a new row on every call without using convertView. The parent is null, so
            // the layout root's layout params are not applied.
            row = inflater.inflate(R.layout.list_item_lastentry_canvass, null);

            TextView labelView = (TextView)row.findViewById(R.id.list_item_lastentry_title_canvass);
            TextView valueView = (TextView)row.findViewById(R.id.list_item_lastentry_summary_canvass);

            labelView.setText(item.sqname);
            // Without an answer name the summary keeps the layout's default text.
            if(item.answer != null && item.answer.aname != null) {
                valueView.setText(item.answer.aname);
            }
            valueView.clearComposingText();
        }
        return row;
    }

}
