/*
 * Shows the personal details of the occupant held by the hosting EditHouseOccupantActivity as a
 * list of rows, and lets the user edit them. onCreate builds the adapter over personalModels and
 * calls refresh, which picks the activity's field models into a fixed order behind a name row at
 * index 0. Tapping the name row opens a name dialog when the EDIT_VOTER_NAME feature is on.
 * Tapping any other writable row opens a FieldDialog whose answer comes back through
 * onDialogResult. Both paths write into the activity's occupant object and then redraw the list.
 */
package com.brivilin.ecanvasser.us.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brivilin.ecanvasser.us.EditHouseOccupantActivity;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.database.EmploymentStatus;
import com.brivilin.ecanvasser.us.dialogs.FieldDialog;
import com.brivilin.ecanvasser.us.model.EmploymentStatusModel;
import com.brivilin.ecanvasser.us.model.FieldModel;
import com.brivilin.ecanvasser.us.model.HouseOccupantModel;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class PersonalFragment extends Fragment implements FieldDialog.FieldDialogListener {

    private static final String CLASS = "PersonalFragment";
    ListView listView;
    EditHouseOccupantActivity act;
    /**
     * Shared by reference with the adapter, so refresh mutates the very list the rows are drawn
     * from; index 0 stays null as the name-row placeholder.
     */
    List<FieldModel> personalModels = new ArrayList<>();
    public PersonalArrayAdapter adapter;
    String[] deceasedStatuses;
    /**
     * Assigned each time the name dialog opens and read later by that dialog's positive callback.
     */
    EditText  hofnameEditText, holnameEditText;
    List<EmploymentStatusModel> esModels;
    EmploymentStatus es;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Cast is unchecked here, so hosting this fragment in any other activity fails with a
        // ClassCastException; every callback below relies on act.
        act = (EditHouseOccupantActivity) getActivity();
        es = new EmploymentStatus(getActivity(), (MyApplication) getActivity().getApplication());

        esModels = es.employmentStatuses();

        deceasedStatuses = new String[]{ getString(R.string.alive), getString(R.string.deceased) };

        // The adapter must exist before refresh runs, because refresh ends by calling
        // notifyDataSetChanged on it.
        adapter = new PersonalArrayAdapter(getContext(), android.R.layout.simple_list_item_1, personalModels);
        // Runs before any view exists, so the activity's field models and occupant must already be
        // available at fragment creation.
        refresh();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_custom_fields, container,false);

        listView = (ListView)view.findViewById(R.id.custom_fields_list_view);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id
            ) {

                Bundle args = new Bundle();

                FragmentManager fm =  getActivity().getSupportFragmentManager();

                // Position 0 is always the name row, which has no FieldModel; other positions
                // index straight into personalModels.
                if (position == 0) {

                    if (((MyApplication) act.getApplication()).checkFeature("EDIT_VOTER_NAME")) {

                        // With auto-dismiss off, the dialog stays open until a callback calls
                        // dismiss, which lets onPositive refuse to close on empty names.
                        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                                .title(R.string.edit_occupant)
                                .customView(R.layout.newhouseoccupantdialog, true)
                                .positiveText(R.string.ok)
                                .negativeText(R.string.cancel)
                                .autoDismiss(false)

                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                        // Both names are checked before deciding so both errors
                                        // can show at once; for first "Ann" and last "", only the
                                        // last-name field gets the error and the dialog stays
                                        // open.
                                        boolean wantToCloseDialog = true;

                                        if (hofnameEditText.getText().toString().equals("")) {
                                            hofnameEditText.setError(getString(R.string.required));
                                            wantToCloseDialog = false;
                                        }

                                        if (holnameEditText.getText().toString().equals("")) {
                                            holnameEditText.setError(getString(R.string.required));
                                            wantToCloseDialog = false;
                                        }

                                        if (wantToCloseDialog) {
                                            // Names are written straight into the activity's
                                            // occupant. The toolbar title becomes "first last",
                                            // and the redraw refreshes row 0, whose summary comes
                                            // from getName.
                                            act.getHoccupant().hofname = hofnameEditText.getText().toString();
                                            act.getHoccupant().holname = holnameEditText.getText().toString();
                                            act.getToolbar().setTitle(act.getHoccupant().hofname + " " + act.getHoccupant().holname);
                                            act.getToolbar().setTitleTextAppearance(act.getApplicationContext(), R.style.ToolbarTitle);
                                            adapter.notifyDataSetChanged();
                                            dialog.dismiss();
                                        }

                                    }
                                })

                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();


                        // Get the custom view
                        hofnameEditText = (EditText) dialog.getCustomView().findViewById(R.id.createho_fname);
                        // Looked up after show so the custom view exists; the positive callback
                        // only runs on a later tap, by which time both fields are set.
                        holnameEditText = (EditText) dialog.getCustomView().findViewById(R.id.createho_lname);

                        hofnameEditText.setText(act.getHoccupant().hofname);
                        holnameEditText.setText(act.getHoccupant().holname);
                        // Puts the cursor after the prefilled first name instead of at its start.
                        hofnameEditText.setSelection(hofnameEditText.getText().length());

                    } else {
                        Toast.makeText(getActivity(), getString(R.string.read_only), Toast.LENGTH_LONG).show();
                    }

                } else {

                    // Only readonly 0 opens the editor; any other value shows the read-only toast.
                    if (personalModels.get(position).readonly == 0) {

                        // The current value is read by the field's hokey and passed to the dialog,
                        // and this fragment is passed as the listener so the result arrives in
                        // onDialogResult.
                        DialogFragment fieldsDialogFragment = FieldDialog.newInstance(position,
                                personalModels.get(position), act.getHoccupant().getValue(personalModels.get(position).hokey),
                                act, (MyApplication) act.getApplication(), PersonalFragment.this);

                        // Skips showing when the activity is already destroyed, where a fragment
                        // transaction can no longer run.
                        if (!act.isDestroyed())
                            fieldsDialogFragment.show(fm, "");

                    } else {
                        Toast.makeText(getActivity(), getString(R.string.read_only), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onDialogResult(FieldModel fieldModel, int position, String result) {

        // The result is stored under the field's hokey; the position argument is not needed
        // because the row re-reads the occupant on redraw.
        act.getHoccupant().setValue(fieldModel.hokey, result);
        adapter.notifyDataSetChanged();
    }

    public void refresh() {

        // Rebuilds six fixed slots: slot 0 is always the name row and stays null, and slots 1 to 5
        // are filled by field id (1→1, 3→2, 4→3, 10→4, 6→5). Any slot whose id is not among the
        // activity's field models is then dropped, and ids outside these five are not shown.
        personalModels.clear();
        personalModels.add(null);
        personalModels.add(null);
        personalModels.add(null);
        personalModels.add(null);
        personalModels.add(null);
        personalModels.add(null);

        // If two models share one of these ids, the later one in the list overwrites the slot.
        for (FieldModel fieldModel : act.getFieldModels()) {

            switch (fieldModel.id) {

                case 1:
                    personalModels.set(1, fieldModel);
                  break;

                case 3:
                    personalModels.set(2, fieldModel);
                    break;

                case 4:
                    personalModels.set(3, fieldModel);
                    break;

                case 6:
                    personalModels.set(5, fieldModel);
                    break;

                case 10:
                    personalModels.set(4, fieldModel);
                    break;
            }
        }

        // Walking backwards keeps the indexes of not-yet-checked items valid, and stopping at i >
        // 0 keeps the null name slot. With only ids 1 and 6 present, [null, f1, null, null, null,
        // f6] becomes [null, f1, f6].
        for (int i = personalModels.size() - 1; i > 0; i--) {
            if (personalModels.get(i) == null)
                personalModels.remove(i);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Rows are backed by personalModals, not by ArrayAdapter's own storage, so the count and item
     * lookups are overridden to read that list.
     */
    public class PersonalArrayAdapter extends ArrayAdapter {

        public List<FieldModel> personalModals;
        Context context;
        int layoutResourceId;

        public PersonalArrayAdapter(Context context, int layoutResourceId, List<FieldModel> data) {
            // The superclass gets no list, so its internal storage stays empty and the getCount
            // override below decides the row count.
            super(context, layoutResourceId);


            this.personalModals = data;
            this.context = context;
            this.layoutResourceId = layoutResourceId;

        }

        /**
         * Replaces the list the adapter reads. The fragment's refresh mutates personalModels, so
         * the two only stay in step while this is that same list object.
         */
        public void refreshItems(List<FieldModel> personalModals) {
            this.personalModals = personalModals;
            notifyDataSetChanged();
        }

        public FieldModel getItem(int position) {
            return personalModals.get(position);
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public int getCount() {

            // A null list shows zero rows rather than throwing.
            if (personalModals == null) {
                return 0;
            } else {
                return personalModals.size();
            }
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {

            return getCustomView(position, convertView, parent);
        }

        /**
         * A fresh row is inflated on every call and convertView is ignored. Lock icons added to
         * widget_frame therefore never carry over into another row.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {

            View row = null;

            // At position 0 this is the null placeholder, so only the else branch dereferences it.
            final FieldModel fieldModel = personalModals.get(position);

            row = getActivity().getLayoutInflater().inflate(R.layout.preference, parent, false);

            TextView title = (TextView)row.findViewById(R.id.title);
            TextView summary = (TextView)row.findViewById(R.id.summary);
            ImageView icon = (ImageView)row.findViewById(R.id.icon);
            icon.setVisibility(View.VISIBLE);
            // Tints every icon black whatever the drawable's own colour.
            icon.setColorFilter(ContextCompat.getColor(act, android.R.color.black));
            View iconContainer = row.findViewById(R.id.icon_container);
            iconContainer.setVisibility(View.VISIBLE);

            if (position == 0) {

                title.setText(getString(R.string.name));
                summary.setText(act.getHoccupant().getName());
                icon.setImageResource(R.drawable.ic_person_black_24dp);

                // The lock mirrors the click handler, which shows the read-only toast for the name
                // row when this feature is off.
                if (!((MyApplication) act.getApplication()).checkFeature("EDIT_VOTER_NAME")) {
                    LinearLayout layout = row.findViewById(R.id.widget_frame);
                    ImageView lockImage = new ImageView(act);
                    if (lockImage.getParent() != null)
                        ((ViewGroup)lockImage.getParent()).removeAllViews();
                    lockImage.setImageResource(R.drawable.ic_baseline_lock_24);
                    layout.addView(lockImage);
                }

            } else {

                title.setText(Utilities.getTranslatedString(getActivity(), fieldModel.name));

                // A null or empty value shows the none-selected text instead of a blank summary.
                if (act.getHoccupant().getValue(fieldModel.hokey) != null && !act.getHoccupant().getValue(fieldModel.hokey).equals("")) {
                    summary.setText(act.getHoccupant().getValue(fieldModel.hokey));
                } else {
                    summary.setText(getString(R.string.none_selected));
                }

                // The icon is chosen from the field's hokey, not from its id or name.
                icon.setImageResource(HouseOccupantModel.getIcon(fieldModel.hokey));

                // Only readonly 1 draws the lock, while the click handler blocks any value other
                // than 0.
                if (fieldModel.readonly == 1) {
                    LinearLayout layout = row.findViewById(R.id.widget_frame);
                    ImageView lockImage = new ImageView(act);
                    if (lockImage.getParent() != null)
                        ((ViewGroup)lockImage.getParent()).removeAllViews();
                    lockImage.setImageResource(R.drawable.ic_baseline_lock_24);
                    layout.addView(lockImage);
                }
            }

            return row;
        }
    }


}
