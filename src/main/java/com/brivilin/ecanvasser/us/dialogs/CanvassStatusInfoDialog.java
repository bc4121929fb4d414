/*
 * Lists canvass statuses in an alert dialog, one row per status with a tinted icon, a name and a
 * description. newInstance stores the list as a JSON string in the arguments and onCreateDialog
 * parses it back, so a dialog rebuilt from its arguments shows the same statuses.
 */
package com.brivilin.ecanvasser.us.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.model.CanvassStatusModel;

import java.util.List;

public class CanvassStatusInfoDialog extends DialogFragment {
    private String CLASS = "CanvassStatusInfoDialog";
    List<CanvassStatusModel> canvassStatusModels;

    /**
     * Gson turns the list into one JSON string under the "data" key, which onCreateDialog reads
     * back.
     */
    public static CanvassStatusInfoDialog newInstance(List<CanvassStatusModel> data) {
        Gson gson = new Gson();
        String modelJson = gson.toJson(data);

        CanvassStatusInfoDialog dialog = new CanvassStatusInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putString("data", modelJson);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public AlertDialog onCreateDialog(Bundle savedInstanceState) {
        try {
            Gson gson = new Gson();
            // A parse failure is reported through the application's sendException and does not
            // stop the dialog from being built.
            canvassStatusModels = gson.fromJson(getArguments().getString("data"), new TypeToken<List<CanvassStatusModel>>(){}.getType());
        } catch (Exception e) {
            ((MyApplication)getActivity().getApplication()).sendException(e);
        }

        // show() runs here so the custom view is inflated and the "root" container can be filled
        // before the dialog is returned.
        AlertDialog dialog = new MaterialAlertDialogBuilder(getActivity())
                .setTitle(R.string.canvass_statuses)
                .setPositiveButton(R.string.close, (dialog1, which) -> dialog1.dismiss())
                .setView(R.layout.canvass_statuses_info_view)
                .show();

        LinearLayout linearLayout = dialog.findViewById(R.id.root);

        for (CanvassStatusModel canvassStatusModel: canvassStatusModels) {
            // Each model is given the activity before its getters are read for the row.
            canvassStatusModel.setAct(getActivity());

            // Each row is inflated from the preference layout with no parent, and its icon
            // container is made visible.
            LinearLayout view = (LinearLayout) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.preference, null);

            ConstraintLayout containter = view.findViewById(R.id.icon_container);
            ImageView icon = view.findViewById(R.id.icon);
            TextView title = view.findViewById(R.id.title);
            TextView summary = view.findViewById(R.id.summary);

            containter.setVisibility(View.VISIBLE);
            // The status colour string goes through Color.parseColor, which throws
            // IllegalArgumentException on a value it cannot parse.
            icon.setColorFilter(Color.parseColor(canvassStatusModel.color));
            icon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_assignment_black_24dp));

            title.setText(canvassStatusModel.getCssname());
            summary.setText(canvassStatusModel.getDescription());

            linearLayout.addView(view);
        }

        return dialog;
    }

    private void toggleCheckBox(View view) {
        CheckBox checkBox = view.findViewById(R.id.consent_checkbox);
        checkBox.toggle();
    }
}
