/*
 * Shows a multi-choice list of the consent types for one house occupant and turns the user's ticks
 * into occupant consent records. The occupant, and optionally a canvass, arrive as JSON in the
 * fragment arguments and are rebuilt in onCreateDialog, which loads the consent types and seeds
 * checkedItems from each type's checked flag. On OK, formatConsentChoices maps checkedItems to one
 * record per type, and the CONSENT feature's signature_required option is combined with the
 * signature check. The result either opens the summary screen with request code 6 or is handed
 * straight to the host's onActivityResult with the same code. checkedItems and consentTypeModels
 * must stay index-aligned throughout.
 */
package com.brivilin.ecanvasser.us.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.brivilin.ecanvasser.us.CanvassSummaryActivity;
import com.brivilin.ecanvasser.us.EditHouseOccupantActivity;
import com.brivilin.ecanvasser.us.HomeFragment;
import com.brivilin.ecanvasser.us.HotspotCanvassDemographicFragment;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.SingleCanvassActivity;
import com.brivilin.ecanvasser.us.database.ConsentType;
import com.brivilin.ecanvasser.us.database.HouseOccupantConsentType;
import com.brivilin.ecanvasser.us.enums.QueryType;
import com.brivilin.ecanvasser.us.model.CanvassModel;
import com.brivilin.ecanvasser.us.model.ConsentTypeModel;
import com.brivilin.ecanvasser.us.model.FeatureModel;
import com.brivilin.ecanvasser.us.model.HouseOccupantConsentTypeModel;
import com.brivilin.ecanvasser.us.model.HouseOccupantModel;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements a multi-choice dialog for consent options available for a specific voter contact.
 */
public class ConsentDialog extends DialogFragment {

    HouseOccupantModel houseOccupantModel;
    CanvassModel canvassModel;
    ConsentType consentType;

    /**
     * Tick state per consent type, index-aligned with consentTypeModels; the dialog's list writes
     * each click back into this array, which is why the click listener below needs no body.
     */
    boolean[] checkedItems;
    /**
     * Consent types for the occupant; their order fixes each list position and each entry of
     * checkedItems.
     */
    public List<ConsentTypeModel> consentTypeModels = new ArrayList<>();
    /**
     * Records built on the last OK press, one per consent type, including the unticked ones.
     */
    public List<HouseOccupantConsentTypeModel> houseOccupantConsentTypeModels = new ArrayList<>();
    /**
     * Set by formatConsentChoices when at least one type is ticked; reset to false on every call.
     */
    boolean anyChecked = false;

    private String CLASS = "ConsentDialog";

    public ConsentDialog( ) {

    }

    /**
     * Creates a new instance of this dialog.
     * @param hoModel   HouseOccupantModel in JSON form.
     * @return      Instance of the consent options dialog.
     */
    public static ConsentDialog newInstance(String hoModel) {
        // Passes the data through the arguments bundle, which the fragment framework restores when
        // the dialog is recreated, unlike constructor fields.
        ConsentDialog dialog = new ConsentDialog();
        Bundle args = new Bundle();
        args.putString("consent", hoModel);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Same as the one-argument form, but also carries a canvass; without it the "canvass" key is
     * absent and onCreateDialog leaves canvassModel null.
     */
    public static ConsentDialog newInstance(String hoModel, String canvassModel) {
        ConsentDialog dialog = new ConsentDialog();
        Bundle args = new Bundle();
        args.putString("consent", hoModel);
        args.putString("canvass", canvassModel);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        try {
            houseOccupantModel = new HouseOccupantModel(new JSONObject( getArguments().getString("consent") ),
                    getActivity(), (MyApplication)getActivity().getApplication());
            // The canvass is optional: a missing argument gives null, which later disables the
            // canvass summary-screen check and keeps the canvass out of the summary intent.
            canvassModel = getArguments().getString("canvass") != null ? new CanvassModel(new JSONObject( getArguments().getString("canvass") ),
                    getActivity(), (MyApplication)getActivity().getApplication(), true) : null;
            consentType = new ConsentType(getActivity(), (MyApplication)getActivity().getApplication());

            // On a JSONException thrown earlier, this line is skipped and consentTypeModels keeps
            // its empty list, so the dialog shows no items.
            consentTypeModels = consentType.all(houseOccupantModel.hoid);
        } catch (JSONException e) {
            ((MyApplication)getActivity().getApplication()).sendException(e);
        }

        // Must run before consentTypesToStringArray, which writes into checkedItems while building
        // the labels.
        checkedItems = new boolean[consentTypeModels.size()];
        String[] items = consentTypesToStringArray();

        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(getActivity());

        // Passing checkedItems seeds each row's initial tick and lets the list keep the array
        // current as the user taps.
        return builder.setTitle(R.string.consent)
                .setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                    }
                }) // end OnMultiChoiceClickListener
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Cancel discards the ticks; no consent records are built.
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Get the unique id of the current user synchronously from shared preferences.
                        int hoscollector = Integer.parseInt(getActivity().getSharedPreferences("MyPrefsFile",
                                Context.MODE_PRIVATE).getString("uid", "-1"));

                        HouseOccupantConsentType houseOccupantConsentType = new HouseOccupantConsentType(getActivity(),
                                (MyApplication) getActivity().getApplication());
                        // Also recomputes the anyChecked field; the list is a fixed-size view over
                        // the returned array.
                        houseOccupantConsentTypeModels = Arrays.asList(formatConsentChoices());
                        boolean showSignatureDialog;
                        // A stored occupant compares its saved consent records with the new
                        // choices to decide whether a signature is needed.
                        if ( houseOccupantModel.hoid != null ) {
                            List<HouseOccupantConsentTypeModel> currentConsentTypes = houseOccupantConsentType.consentTypesWithHOID(houseOccupantModel.hoid);

                            showSignatureDialog = houseOccupantModel.signatureRequired(currentConsentTypes, houseOccupantConsentTypeModels);
                        } else {
                            // A new occupant, so a signature is required.
                            showSignatureDialog = true;
                        }

                        // The signature requirement comes from the CONSENT feature's extra JSON.
                        // In the test below, && binds tighter than ||, so the summary opens when
                        // the canvass wants a summary, or when a type is ticked,
                        // signature_required is 1 and a signature is needed.
                        FeatureModel consentFeature = ((MyApplication)(getActivity().getApplication())).getFeature("CONSENT");

                        // Only the value 1 enables signatures: for example
                        // {"signature_required":1} gives 1, while a missing or null key leaves 0.
                        int signature_required = 0; // default to not required
                        if ( consentFeature.getFtExtra() != null ) {
                            try {
                                JSONObject options = new JSONObject(consentFeature.getFtExtra());

                                if (!options.isNull("signature_required")) {
                                    signature_required = options.getInt("signature_required");
                                }
                            } catch (JSONException e) {
                                // Malformed extra JSON is only logged, and signature_required
                                // stays 0.
                                e.printStackTrace();
                            }
                        }

                        // Open the summary screen when the canvass asks for it or when a signature is needed.
                        if ( (canvassModel != null && canvassModel.showSummaryScreen() || anyChecked() && signature_required == 1 && showSignatureDialog) ) {
                            // Add consent types to collection.
                            houseOccupantModel.consentTypes = houseOccupantConsentTypeModels;
                            // The collector id is -1 when no "uid" is stored in preferences.
                            houseOccupantModel.hoscollector = hoscollector;

                            // Locale.US keeps ASCII digits, and GMT makes the stamps independent
                            // of the device time zone.
                            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

                            houseOccupantModel.hoscreationdatetime = sdf.format(new Date());
                            houseOccupantModel.hoslastmodifieddatetime = sdf.format(new Date());

                            // Both branches use request code 6, so the host sees the same code
                            // whether the summary screen runs or the result is delivered directly.
                            Intent intent = new Intent(getActivity(), CanvassSummaryActivity.class);

                            // Add the house occupant model and any house occupant details to the intent.
                            intent.putExtra("houseoccupant", houseOccupantModel.toJSON(getActivity(), getActivity().getApplication(), QueryType.INSERT, true).toString());
                            if (canvassModel != null) {
                                intent.putExtra("canvass", canvassModel.toJSON(getActivity(), getActivity().getApplication(), QueryType.INSERT, true).toString());
                            }

                            // Check for the use of the canvassing activity rather than the home fragment.
                            if (getActivity() instanceof SingleCanvassActivity) {
                                // The single canvass activity is current, so it starts the summary screen itself.
                                getActivity().startActivityForResult(intent, 6);
                            } else if (getTargetFragment() != null) {
                                // Any non-null target fragment starts the summary here, before the
                                // EditHouseOccupantActivity check.
                                getTargetFragment().startActivityForResult(intent, 6);
                            } else if (getActivity() instanceof EditHouseOccupantActivity) {
                                // Reached only when there is no target fragment and the host
                                // activity is EditHouseOccupantActivity.
                                getActivity().startActivityForResult(intent, 6);
                            } else if (getTargetFragment() instanceof HomeFragment) {
                                ((HomeFragment) getTargetFragment()).startActivityForResult(intent, 6);
                            } else if (getTargetFragment() instanceof HotspotCanvassDemographicFragment) {
                                getTargetFragment().startActivityForResult(intent, 6);
                            }
                        } else {
                            // Add consent types to collection.
                            houseOccupantModel.consentTypes = houseOccupantConsentTypeModels;
                            // No summary screen is needed, so the result is delivered at once by
                            // calling the host's onActivityResult with request code 6 and
                            // RESULT_OK.
                            houseOccupantModel.hoscollector = hoscollector;
                            // Check for the use of the canvassing activity rather than the home fragment.
                            Intent intent = new Intent();
                            // Unlike the summary branch, no creation or modification timestamps
                            // are set here.
                            intent.putExtra("houseoccupant", houseOccupantModel.toJSON(getActivity(), getActivity().getApplication(), QueryType.INSERT, true).toString());

                            if (getActivity() instanceof SingleCanvassActivity) {
                                // The single canvass activity is current, so call its onActivityResult directly.
                                ((SingleCanvassActivity) getActivity()).onActivityResult(6, Activity.RESULT_OK, intent);
                            } else if (getActivity() instanceof EditHouseOccupantActivity) {
                                ((EditHouseOccupantActivity) getActivity()).onActivityResult(6, Activity.RESULT_OK, intent);
                            } else if (getTargetFragment() instanceof HomeFragment) {
                                ((HomeFragment) getTargetFragment()).onActivityResult(6, Activity.RESULT_OK, intent);
                            } else if (getTargetFragment() instanceof HotspotCanvassDemographicFragment) {
                                ((HotspotCanvassDemographicFragment) getTargetFragment()).onActivityResult(6, Activity.RESULT_OK, intent);
                            }

                            // Dismisses explicitly after handing the result to the host.
                            dismiss();
                        }
                    } // end onClick event.
                }).show();

    }

    /**
     * Converts consent type models to a string array.
     * @return  Array of names of consent types.
     */
    public String[] consentTypesToStringArray() {

        String[] items;

        // A null list gives an empty label array; otherwise checkedItems must be at least as long
        // as the list. For example, types checked 1 and 0 give checkedItems [true, false].
        if (consentTypeModels != null) {
            items = new String[consentTypeModels.size()];

            for (int i = 0; i < consentTypeModels.size(); i++) {
                items[i] = Utilities.getTranslatedString(getActivity(), consentTypeModels.get(i).name);
                checkedItems[i] = consentTypeModels.get(i).checked == 1 ? true : false;
            }
        } else {
            items = new String[0];
        }

        return items;
    }

    /**
     * Returns true at the first ticked entry, and false when either array is missing or nothing is
     * ticked.
     */
    public boolean anyChecked() {

        if (consentTypeModels != null  && checkedItems != null) {
            HouseOccupantConsentTypeModel[] houseOccupantConsentTypeModels = new HouseOccupantConsentTypeModel[consentTypeModels.size()];

            for (int i = 0; i < consentTypeModels.size(); i++) {
                if (checkedItems[i] == true) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Emits a record for every type, so unticking marks a consent for removal rather than omitting
     * it. For example, ticks [true, false] give statuses [Active, Deleted] and set anyChecked to
     * true.
     */
    public HouseOccupantConsentTypeModel[] formatConsentChoices() {
        anyChecked = false;

        if (consentTypeModels != null && checkedItems != null) {
            HouseOccupantConsentTypeModel[] houseOccupantConsentTypeModels = new HouseOccupantConsentTypeModel[consentTypeModels.size()];

            for (int i = 0; i < consentTypeModels.size(); i++) {

                boolean check = checkedItems[i];
                String status = check ? "Active" : "Deleted";
                if (check) {anyChecked = check;}

                houseOccupantConsentTypeModels[i] = new HouseOccupantConsentTypeModel(houseOccupantModel.hoid, consentTypeModels.get(i).id, status, getActivity(), (MyApplication)getActivity().getApplication());
            }

            return houseOccupantConsentTypeModels;
        }

        // With no types or no tick state, returns an empty array, so no consent records are
        // produced.
        return new HouseOccupantConsentTypeModel[0];
    }

    private void toggleCheckBox(View view) {
        ((CheckBox)view.findViewById(R.id.consent_checkbox)).toggle();
    }
}
