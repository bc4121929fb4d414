/*
 * Lets the user pick the occupant's home or mobile number and opens CallConfirmActivity to place a
 * call to it. The occupant comes from setHouseOccupantModel when the dialog is built by
 * newInstance, or is reloaded by its "hoid" argument when the framework recreates the dialog.
 */
package com.brivilin.ecanvasser.us.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brivilin.ecanvasser.us.CallConfirmActivity;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.database.HouseOccupant;
import com.brivilin.ecanvasser.us.model.HouseOccupantModel;

public class ChoosePhoneNumberDialog extends DialogFragment {
    private static final String CLASS = "ChoosePhoneNumberDialog";
    HouseOccupantModel houseOccupantModel;
    public MaterialDialog dialog;
    public static final String PREFS_NAME = "MyPrefsFile";

    /**
     * Use this factory: the occupant's hoid goes into the arguments, so a dialog that the
     * framework recreates without the setter loads the occupant again.
     */
    public static ChoosePhoneNumberDialog newInstance(HouseOccupantModel model) {
        ChoosePhoneNumberDialog frag = new ChoosePhoneNumberDialog();
        frag.setHouseOccupantModel(model);
        Bundle args = new Bundle();
        // hoid is the only occupant data kept in the arguments.
        args.putInt("hoid", model.hoid);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MyApplication application = (MyApplication) getActivity().getApplication();
        getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Reached only when no model was set, as after recreation. The occupant is then read by
        // the id stored in the arguments.
        if (houseOccupantModel == null) {
            houseOccupantModel = new HouseOccupant(getActivity(), application).houseOccupantWithID(getArguments().getInt("hoid"), true);
        }

        // The second customView argument wraps the choose-number layout in a scroll view.
        dialog = new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.call_alert) + ":")
                .customView(R.layout.choose_phone_number_dialog, true)
                .build();

        LinearLayout home = (LinearLayout) dialog.getCustomView().findViewById(R.id.homephone);
        TextView homeNumber = (TextView) dialog.getCustomView().findViewById(R.id.homephonenumber);
        homeNumber.setText(houseOccupantModel.hohomephone);
        // The dialog is dismissed first. CallConfirmActivity then receives type "call", the
        // occupant's first and last names, and the home number.
        home.setOnClickListener(v -> {
            dialog.dismiss();

            Intent myIntent = new Intent(getActivity(), CallConfirmActivity.class);
            myIntent.putExtra("type", "call");
            myIntent.putExtra("first_name", houseOccupantModel.hofname);
            myIntent.putExtra("last_name", houseOccupantModel.holname);
            myIntent.putExtra("number", houseOccupantModel.hohomephone);
            startActivity(myIntent);
        });

        LinearLayout mobile = (LinearLayout) dialog.getCustomView().findViewById(R.id.mobilephone);
        TextView mobileNumber = (TextView) dialog.getCustomView().findViewById(R.id.mobilephonenumber);
        mobileNumber.setText(houseOccupantModel.homobilephone);
        // Same hand-off as the home row, but with the mobile number.
        mobile.setOnClickListener(v -> {
            dialog.dismiss();
            Intent myIntent = new Intent(getActivity(), CallConfirmActivity.class);
            myIntent.putExtra("type", "call");
            myIntent.putExtra("first_name", houseOccupantModel.hofname);
            myIntent.putExtra("last_name", houseOccupantModel.holname);
            myIntent.putExtra("number", houseOccupantModel.homobilephone);
            startActivity(myIntent);
        });

        dialog.show();

        return dialog;
    }

    /**
     * Sets the occupant directly. When called before the dialog is created, onCreateDialog skips
     * the database load.
     */
    public void setHouseOccupantModel(HouseOccupantModel model) {
        this.houseOccupantModel = model;
    }
}
