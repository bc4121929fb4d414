/*
 * Asks the user to confirm removing one house occupant. On confirm it does not remove the record:
 * it marks it deleted, saves and syncs it, then tells the hosting occupant screen. The occupant
 * comes from the setter when the dialog is built through newInstance. When the framework recreates
 * the dialog, the occupant is loaded again from the database by the hoid kept in the arguments.
 */
package com.brivilin.ecanvasser.us.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.EditHouseOccupantActivity;
import com.brivilin.ecanvasser.us.HouseOccupantActivity;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.database.DatabaseHelper;
import com.brivilin.ecanvasser.us.database.HouseOccupant;
import com.brivilin.ecanvasser.us.model.HouseOccupantModel;

/**
 * Confirms deletion of one occupant, set through newInstance. Its hoid goes into the arguments,
 * so a dialog that the framework recreates without the setter loads the occupant again.
 */
public class DeleteHouseOccupantDialog  extends DialogFragment {
    private static final String CLASS = "DeleteHouseDialog";
    public static final String PREFS_NAME = "MyPrefsFile";
    /**
     * Holds the occupant the setter supplied; it is null after recreation until onCreateDialog
     * reloads it.
     */
    HouseOccupantModel houseOccupantModel;
    DatabaseHelper dbh;

    public static DeleteHouseOccupantDialog newInstance(HouseOccupantModel houseOccupantModel){
        DeleteHouseOccupantDialog deleteHouseOccupantDialog = new DeleteHouseOccupantDialog();
        deleteHouseOccupantDialog.setHouseOccupantModel(houseOccupantModel);
        Bundle args = new Bundle();
        args.putInt("hoid", houseOccupantModel.hoid);
        deleteHouseOccupantDialog.setArguments(args);
        return deleteHouseOccupantDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MyApplication myApplication = (MyApplication) getActivity().getApplication();
        // A recreated fragment skips newInstance, so this field is null and only the arguments
        // still hold the hoid to look the occupant up by.
        if (houseOccupantModel == null) {
            houseOccupantModel = new HouseOccupant(getActivity(), myApplication).houseOccupantWithID(getArguments().getInt("hoid"), true);
        }

        AlertDialog dialog =  new MaterialAlertDialogBuilder(getActivity(), R.style.ThemeOverlay_App_MaterialAlertDialog_Warning)
                .setTitle(R.string.delete_house_occupant)
                .setMessage(R.string.are_you_sure_delete_occupant)
                .setPositiveButton(getString(R.string.delete), (dialog12, which) -> {
                    try{
                        // Deletion is a status change on the existing record, so the row stays in
                        // storage with this status and sync value rather than being removed.
                        houseOccupantModel.hostatus = "Deleted";
                        houseOccupantModel.hosyncstatus = 2;
                        // Saving comes before syncing, so the changed status is written locally
                        // before sync is attempted.
                        houseOccupantModel.save();
                        houseOccupantModel.sync();
                        // Only these two host activities are notified; any other host gets no
                        // callback after the delete.
                        if (getActivity() instanceof EditHouseOccupantActivity) {
                            ((EditHouseOccupantActivity)getActivity()).onHouseOccupantDeleted();
                        }
                        else if (getActivity() instanceof HouseOccupantActivity) {
                            ((HouseOccupantActivity)getActivity()).onHouseOccupantDeleted();
                        }
                    }
                    catch (Exception e) {
                        // If save, sync or the host callback throws, the exception goes to
                        // Crashlytics and nothing further runs, so a host not yet notified is
                        // never told.
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog1, which) -> dialog1.dismiss()).show();

        return dialog;
    }

    /**
     * newInstance calls this; a caller building the dialog another way must set the model or put a
     * hoid in the arguments.
     */
    public void setHouseOccupantModel(HouseOccupantModel houseOccupantModel) {
        this.houseOccupantModel = houseOccupantModel;
    }
}
