/*
 * Shows and edits an occupant's contact fields in a four-row list. refresh fills slots 0 to 2 with
 * the activity's field models whose ids are 7, 8 and 9, and leaves slot 3 empty; the adapter draws
 * that empty slot as the preferred-contact-methods row. Every row reads its value from the
 * activity's current occupant. Every edit, whether a FieldDialog result, a multi-choice selection
 * or a returned activity result, writes back into that occupant and then redraws the list through
 * notifyDataSetChanged. The fragment and the adapter share one list object, so refresh's in-place
 * changes reach the adapter without handing it a new reference.
 */
package com.brivilin.ecanvasser.us.fragments;

import android.content.Context;
import android.content.Intent;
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brivilin.ecanvasser.us.EditHouseOccupantActivity;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.database.ContactMethod;
import com.brivilin.ecanvasser.us.dialogs.FieldDialog;
import com.brivilin.ecanvasser.us.model.ContactMethodModel;
import com.brivilin.ecanvasser.us.model.FieldModel;
import com.brivilin.ecanvasser.us.model.HouseOccupantContactMethodModel;
import com.brivilin.ecanvasser.us.model.HouseOccupantModel;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactFragment extends Fragment implements FieldDialog.FieldDialogListener {

    private static final String CLASS = "ContactFragment";

    EditHouseOccupantActivity act;
    public String details;
    ContactArrayAdapter adapter;
    ListView listView;
    List<FieldModel> contactModels = new ArrayList<>();
    List<ContactMethodModel> cmModels;

    EditText emailEditText, homeEditText, mobileEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        details = getString(R.string.none_selected);
        // The host must be an EditHouseOccupantActivity or this cast throws; refresh below also
        // needs act to read the field models.
        act = (EditHouseOccupantActivity) getActivity();
        // The adapter is built before refresh so that refresh can notify it, and it holds this
        // same list object rather than a copy.
        adapter = new ContactArrayAdapter(getContext(), android.R.layout.simple_list_item_1, contactModels);
        refresh();
        // These are the contact method choices for the multi-choice dialog, loaded once on each
        // creation.
        cmModels = new ContactMethod(getActivity(), (MyApplication) getActivity().getApplication()).contactMethods();
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_custom_fields, container, false);
        listView = rootView.findViewById(R.id.custom_fields_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // Positions follow the slot layout set by refresh: 0 to 2 are field rows and 3 is
                // the contact-method row.
                switch (position) {
                    case 0:
                    case 1:
                    case 2:
                        // Only fields with readonly 0 open a dialog, which is seeded with the
                        // occupant's current value and reports back through onDialogResult on this
                        // fragment.
                        if (contactModels.get(position).readonly == 0) {
                            DialogFragment dialogFragment = FieldDialog.newInstance(position, contactModels.get(position),
                                    act.getHoccupant().getValue(contactModels.get(position).hokey), act,
                                    ((MyApplication) act.getApplication()), ContactFragment.this);
                            FragmentManager fm = act.getSupportFragmentManager();
                            // The dialog is shown only while the activity is not destroyed.
                            if (!act.isDestroyed())
                                dialogFragment.show(fm, "");
                        }
                        else
                            Toast.makeText(getActivity(), getString(R.string.read_only), 1).show();
                        break;

                    case 3:
                        new MaterialDialog.Builder(getActivity())
                                .title(R.string.select_preferred_method)
                                .items(ContactMethodModel.toChoices(cmModels, ((MyApplication) getActivity().getApplication())))
                                .itemsCallbackMultiChoice(ContactMethodModel.toSelected(act.getHoccupant().hocmModels, cmModels), new MaterialDialog.ListCallbackMultiChoice() {
                                    @Override
                                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                                        // This replaces the occupant's whole contact-method list
                                        // with one built from the chosen indices and the
                                        // occupant's hoid, then redraws so the slot-3 summary
                                        // shows the new choice.
                                        act.getHoccupant().hocmModels = HouseOccupantContactMethodModel.updateList(cmModels, which, act.getHoccupant().hoid);
                                        adapter.notifyDataSetChanged();
                                        return true;
                                    }
                                })
                                .positiveText(R.string.ok)
                                .negativeText(R.string.cancel)
                                .show();
                        break;
                }
            }
        });
        listView.setAdapter(adapter);
        return rootView;
    }


    /**
     * No list is passed to ArrayAdapter, so getItem and getCount are overridden to read this
     * class's own contactModels field.
     */
    public class ContactArrayAdapter extends ArrayAdapter<FieldModel> {

        int layoutResourceId;
        Context context;
        /**
         * This is the same list object as the fragment's contactModels until refreshItems swaps
         * it.
         */
        public List<FieldModel> contactModels = null;

        public ContactArrayAdapter(Context context, int layoutResourceId, List<FieldModel> contactModels) {
            super(context, layoutResourceId);
            this.contactModels = contactModels;
            this.context = context;
            this.layoutResourceId = layoutResourceId;
        }

        /**
         * Swapping the reference means the fragment's refresh, which edits the fragment's list, no
         * longer reaches this adapter.
         */
        public void refreshItems(List<FieldModel> contactModels) {
            this.contactModels = contactModels;
            notifyDataSetChanged();
        }

        @Override
        public FieldModel getItem(int position) {
            return contactModels.get(position);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows rather than throwing.
            return (contactModels == null) ? 0 : contactModels.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView, final ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so no state
            // carries over between rows.
            View row = getActivity().getLayoutInflater().inflate(R.layout.preference, parent, false);
            TextView title = row.findViewById(R.id.title);
            TextView summary = row.findViewById(R.id.summary);
            ImageView icon = row.findViewById(R.id.icon);
            icon.setVisibility(View.VISIBLE);
            icon.setColorFilter(ContextCompat.getColor(act, android.R.color.black));
            row.findViewById(R.id.icon_container).setVisibility(View.VISIBLE);

            // A null item is a slot that refresh did not fill. That is always slot 3, and slots 0
            // to 2 when no field model had the matching id; such an item is drawn as the
            // contact-method row.
            FieldModel fm = getItem(position);
            if (fm != null) {
                title.setText(Utilities.getTranslatedString(getActivity(), fm.name));
                String value = act.getHoccupant().getValue(fm.hokey);
                // A null or empty value, such as an occupant with no mobile number set, shows the
                // none-selected text.
                if (value == null || value.equals("")) {
                    summary.setText(R.string.none_selected);
                }
                else {
                    summary.setText(act.getHoccupant().getValue(fm.hokey));
                }
                // The icon is chosen by the field's hokey, not by its position.
                icon.setImageResource(HouseOccupantModel.getIcon(fm.hokey));

                // Read-only fields get a lock icon appended to the widget frame; because each row
                // is freshly inflated, icons do not pile up across redraws.
                if (fm.readonly == 1) {
                    LinearLayout frame = row.findViewById(R.id.widget_frame);
                    ImageView iv = new ImageView(act);
                    if (iv.getParent() != null)
                        ((ViewGroup)iv.getParent()).removeAllViews();
                    iv.setImageResource(R.drawable.ic_baseline_lock_24);
                    frame.addView(iv);
                }
            }
            else {
                title.setText(act.getString(R.string.contact_methods));
                // The summary is built from the occupant's current contact-method list, so the
                // notifyDataSetChanged after the multi-choice dialog updates it.
                summary.setText(HouseOccupantContactMethodModel.toSummary(act.getHoccupant().hocmModels, act));
                icon.setImageResource(R.drawable.ic_baseline_contacts_24);
            }
            return row;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            // The returned intent must carry a JSON string under "consent". The whole occupant is
            // rebuilt from it and replaces the activity's one, so rows then read from the new
            // object.
            JSONObject json = new JSONObject(intent.getStringExtra("consent"));
            act.setHoccupant(new HouseOccupantModel(json, getActivity(), ((MyApplication) getActivity().getApplication())));
            adapter.notifyDataSetChanged();
        }
        catch (JSONException exception) {
            ((MyApplication) getActivity().getApplication()).sendException(exception);
        }
    }


    /**
     * This stores the dialog's text on the occupant under the field's hokey. position is not used;
     * the redraw finds the row again.
     */
    public void onDialogResult(FieldModel fieldModel, int position, String details) {
        act.getHoccupant().setValue(fieldModel.hokey, details);
        adapter.notifyDataSetChanged();
    }

    public void refresh() {

        // The list is cleared and refilled in place so the adapter, which holds this same list,
        // sees the change.
        contactModels.clear();
        // There are four null slots: three for the fields and one for the contact-method row.
        contactModels.add(null);
        contactModels.add(null);
        contactModels.add(null);
        contactModels.add(null); // pref contact method

        // Field ids 7, 8 and 9 map to slots 0, 1 and 2, so a model with id 8 lands in slot 1.
        // Other ids are skipped, and a later model with a repeated id overwrites the earlier one.
        for (FieldModel model : act.getFieldModels()) {
            switch (model.id) {
                case 7:
                    contactModels.set(0, model);
                    break;
                case 8:
                    contactModels.set(1, model);
                    break;
                case 9:
                    contactModels.set(2, model);
                    break;
                default: continue;
            }
        }
        // adapter is still null if refresh runs before onCreate has built it.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
