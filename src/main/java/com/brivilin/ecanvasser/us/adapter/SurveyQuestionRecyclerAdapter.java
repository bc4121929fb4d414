/*
 * Shows each survey question as a row in a RecyclerView and opens a dialog on tap so the user can
 * answer it. getItemViewType sends free-text questions (atid 3) to view type 0 and all other
 * questions to type 1, and onCreateViewHolder attaches a different click handler to each type.
 * Type 1 rows open either a multi-choice dialog (atid 5) or a single-choice list. Each dialog
 * writes the answer back into the shared SurveyQuestionModel objects and calls
 * notifyDataSetChanged, which makes onBindViewHolder rebuild the row summary. Several paths also
 * point mSurveyModel.questions at the same list, so the survey sees the edits.
 */
package com.brivilin.ecanvasser.us.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.holders.ClickableDetailsViewHolder;
import com.brivilin.ecanvasser.us.interfaces.IViewHolder;
import com.brivilin.ecanvasser.us.model.AnswerModel;
import com.brivilin.ecanvasser.us.model.SurveyModel;
import com.brivilin.ecanvasser.us.model.SurveyQuestionModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SurveyQuestionRecyclerAdapter extends RecyclerView.Adapter<ClickableDetailsViewHolder> {
    private List<SurveyQuestionModel> mDataset;
    private Activity mActivity;
    /**
     * HTML fragment appended to the titles of required questions; Html.fromHtml turns it into a
     * coloured asterisk.
     */
    String star = "<font color='#FF0000'> *</font>";
    private SurveyModel mSurveyModel;

    /**
     * Keeps references rather than copies: the dialogs change the question objects inside
     * myDataset directly.
     */
    public SurveyQuestionRecyclerAdapter(List<SurveyQuestionModel> myDataset, Activity activity, SurveyModel surveyModel) {
        mDataset = myDataset;
        mActivity = activity;
        mSurveyModel = surveyModel;
    }

    @NonNull
    @Override
    public ClickableDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types inflate the same row layout; only the click behaviour attached below
        // differs.
        View v = mActivity.getLayoutInflater().inflate(R.layout.preference_required, parent, false);

        // View type 0 comes from atid 3 in getItemViewType and gets the free-text dialog; every
        // other type gets the choice dialogs.
        return viewType == 0 ? new ClickableDetailsViewHolder(v, new IViewHolder() {
            @Override
            public void onClick(final int position) {
                LayoutInflater layoutInflater = mActivity.getLayoutInflater();
                // Inflated with no parent because the view becomes the dialog's content in
                // setView.
                final View textEntryView = layoutInflater.inflate(R.layout.free_text_answer, null);
                ConstraintLayout constraintLayout = (ConstraintLayout) layoutInflater.inflate(R.layout.custom_title, null);
                TextView title = constraintLayout.findViewById(R.id.title);
                title.setText(mDataset.get(position).sqname);
                if (mDataset.get(position).required == 1)
                    title.setText(Html.fromHtml(title.getText() + star));
                // Lets a long question title scroll inside the dialog header instead of being cut
                // off.
                title.setMovementMethod(ScrollingMovementMethod.getInstance());

                EditText edit_text = textEntryView.findViewById(R.id.free_text_answer_edittext);
                // Pre-fills the editor with the stored answer, so reopening a question shows what
                // was typed before.
                if (mDataset.get(position).answer != null && mDataset.get(position).answer.aname != null)
                    edit_text.setText(mDataset.get(position).answer.aname);

                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mActivity);
                builder.setTitle(mDataset.get(position).sqname);
                builder.setCustomTitle(constraintLayout);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        EditText edit_text = textEntryView.findViewById(R.id.free_text_answer_edittext);
                        edit_text.setError(null);
                        String s = edit_text.getText().toString();
                        // A non-empty entry replaces the answer with a new AnswerModel of type 3
                        // tied to the question's sqid. An empty entry clears the answer, so
                        // onBindViewHolder hides the summary.
                        if (!s.equals("")) {
                            SurveyQuestionModel surveyQuestionModel = mDataset.get(position);
                            surveyQuestionModel.answer = new AnswerModel(null, 3, s, mDataset.get(position).sqid, mActivity, (MyApplication) mActivity.getApplication());
                            notifyDataSetChanged();

                            // The list is the same object the adapter edits, so this only makes
                            // sure the survey model refers to it.
                            mSurveyModel.questions = mDataset;
                        } else {
                            mDataset.get(position).answer = null;
                            notifyDataSetChanged();
                            mSurveyModel.questions = mDataset;
                        }
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                builder.setView(textEntryView);
                builder.show();
            }
        }) : new ClickableDetailsViewHolder(v, new IViewHolder() {
            // Index of the preselected single choice, or -1 for none. Its value is kept on the
            // listener, which a recycled holder reuses across positions, so onClick resets it
            // first.
            private int radio = -1;
            private String[] choices;

            @Override
            public void onClick(final int position) {
                radio = -1;

                LayoutInflater layoutInflater = mActivity.getLayoutInflater();
                ConstraintLayout constraintLayout = (ConstraintLayout) layoutInflater.inflate(R.layout.custom_title, null);
                TextView title = constraintLayout.findViewById(R.id.title);
                title.setText(mDataset.get(position).sqname);
                if (mDataset.get(position).required == 1)
                    title.setText(Html.fromHtml(title.getText() + star));
                title.setMovementMethod(ScrollingMovementMethod.getInstance());
                choices = mDataset.get(position).answersToStringArray();

                // Finds the stored answer by comparing names. If names repeat, the last match
                // wins: for choices ["Yes","No","Yes"] and the answer "Yes", radio ends at 2.
                if (mDataset.get(position).answer != null && mDataset.get(position).answer.aname != null) {
                    for (int i = 0; i < choices.length; i++) {
                        if (choices[i].equals(mDataset.get(position).answer.aname)) {
                            radio = i;
                        }
                    }
                }
                // Created the first time only, with one false flag per choice. Later openings
                // reuse the stored flags, so earlier ticks stay.
                if (mDataset.get(position).checkedItems == null)
                    mDataset.get(position).checkedItems = new boolean[choices.length];

                    if (mDataset.get(position).atid == 5) {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mActivity);
                        builder.setTitle(mDataset.get(position).sqname);
                        builder.setCustomTitle(constraintLayout);
                        // The dialog writes each toggle straight into a copy of checkedItems, so
                        // this listener has nothing to do. OK stores the copy on the model.
                        final boolean[] checked = mDataset.get(position).checkedItems.clone();
                        builder.setMultiChoiceItems(choices, checked, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                                return;
                            }
                        });
                        // Clear acts on the model's own array, not on the dialog's copy, and
                        // empties checkedAnswers, so the row summary disappears after the refresh.
                        builder.setNeutralButton(R.string.clear, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                mDataset.get(position).answer = null;
                                Arrays.fill(mDataset.get(position).checkedItems, false);
                                mDataset.get(position).checkedAnswers = new ArrayList<>();
                                notifyDataSetChanged();
                            }
                        });
                        // Cancel throws away the copy, so ticks made in this session never reach
                        // the model.
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The copy becomes the model's array, and checkedAnswers is
                                // rebuilt from it so onBindViewHolder can list the ticked names.
                                mDataset.get(position).checkedItems = checked;
                                mDataset.get(position).checkedAnswers = mDataset.get(position).checkedItemsToCheckedAnswers();
                                notifyDataSetChanged();
                            }
                        });
                        builder.show();
                    } else {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mActivity);
                        builder.setTitle(mDataset.get(position).sqname);
                        builder.setCustomTitle(constraintLayout);
                        // With radio at -1 no item starts selected. The tapped index is used
                        // directly on the question's choices list, so that list must be in the
                        // same order as answersToStringArray. A single tap both stores the answer
                        // and closes the dialog.
                        builder.setSingleChoiceItems(choices, radio, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mDataset.get(position).answer = mDataset.get(position).choices.get(which);
                                notifyDataSetChanged();

                                mSurveyModel.questions = mDataset;
                                dialog.dismiss();
                            }
                        });
                        // Clearing drops the answer; the row summary hides on the next bind.
                        builder.setNeutralButton(R.string.clear, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                mDataset.get(position).answer = null;
                                notifyDataSetChanged();
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                }
        });
    }

    /**
     * Refreshes a row from its question: the title, the star for required questions, and a summary
     * built from the stored answer.
     */
    @Override
    public void onBindViewHolder(@NonNull ClickableDetailsViewHolder holder, int position) {
        if (holder instanceof ClickableDetailsViewHolder) {
            holder.getTitle().setText(mDataset.get(position).sqname);
            // Only required questions show the star text; others clear it.
            if (mDataset.get(position).required == 1)
                holder.getRightIcon().setText(Html.fromHtml(star));
            else
                holder.getRightIcon().setText("");
            // A single answer's name takes priority over checked answers. Two checked answers
            // named "A" and "B" produce the summary "A, B".
            String text = null;
            if (mDataset.get(position).answer != null && mDataset.get(position).answer.aname != null)
                text = mDataset.get(position).answer.aname;
            else if (mDataset.get(position).checkedAnswers != null && !mDataset.get(position).checkedAnswers.isEmpty()) {
                // A multi-choice question lists its ticked answers.
                List<String> names = new ArrayList<>();
                for (AnswerModel a : mDataset.get(position).checkedAnswers) names.add(a.aname);
                text = TextUtils.join(", ", names);
            }
            if (text != null) {
                holder.getSummary().setText(text);
                holder.getSummary().setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so a row without an answer takes no space for the
                // summary.
                holder.getSummary().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Only atid 3 maps to the free-text type 0; every other value, including 5 for multi-choice,
     * maps to type 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (mDataset.get(position).atid == 3) {
            return 0;
        }
        return 1;
    }
}
