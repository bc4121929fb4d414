/*
 * Asks for confirmation before deleting a house. The house arrives as a JSON string through
 * newInstance and is parsed in onCreateDialog. On Delete it is marked Deleted, saved and synced,
 * and then whichever host activity type is showing it is told. Cancel only dismisses the dialog.
 */
package com.brivilin.ecanvasser.us.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.HouseActivity;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.StreetsActivity;
import com.brivilin.ecanvasser.us.database.DatabaseHelper;
import com.brivilin.ecanvasser.us.model.HouseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteHouseDialog extends DialogFragment {

    public static final String PREFS_NAME = "MyPrefsFile";
    private static final String CLASS = "DeleteHouseDialog";

    HouseModel houseModel;
    DatabaseHelper dbh;

    public static DeleteHouseDialog newInstance(String houseModel) {
        DeleteHouseDialog frag = new DeleteHouseDialog();
        Bundle args = new Bundle();
        args.putString("houseModel", houseModel);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        MyApplication application = (MyApplication) getActivity().getApplication();

        try {
            // A parse failure is reported and leaves houseModel null, but the dialog still opens.
            houseModel = new HouseModel(new JSONObject(getArguments().getString("houseModel")), getActivity(), application, true);
        } catch (JSONException e) {

            application.sendException(e);
        }

        return new MaterialAlertDialogBuilder(getActivity(), R.style.ThemeOverlay_App_MaterialAlertDialog_Warning)
                .setTitle(R.string.delete_house)
                .setMessage(R.string.are_you_sure_delete_house)
                .setPositiveButton(getString(R.string.delete), (dialog, which) -> {
                    try {
                        // The status is set first so that both save and sync carry the Deleted
                        // state. Any exception in this sequence, including one from a null
                        // houseModel, is recorded with Crashlytics, and in that case the host is
                        // not notified.
                        houseModel.setHstatus("Deleted");
                        houseModel.save();
                        houseModel.sync();
                        // Only StreetsActivity and HouseActivity receive a callback; any other
                        // host gets none.
                        if (getActivity() instanceof StreetsActivity) ((StreetsActivity) getActivity()).updateHouse();
                        else if (getActivity() instanceof HouseActivity)((HouseActivity) getActivity()).onHouseDeleted();
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

}
