/*
 * Shows and edits three occupant fields, party, volunteer and donor, drawn from the hosting
 * EditHouseOccupantActivity's field models. refresh() sorts those models into fixed slots of a
 * list that the adapter reads directly. Each row shows the field's translated name and the
 * occupant's current value for it. Tapping an editable row opens a FieldDialog, whose result
 * returns through onDialogResult, is stored on the occupant and triggers a redraw. The fragment
 * must be hosted by an EditHouseOccupantActivity, because onCreate casts its activity and every
 * read and write goes through it.
 */
package com.brivilin.ecanvasser.us.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brivilin.ecanvasser.us.EditHouseOccupantActivity;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.dialogs.FieldDialog;
import com.brivilin.ecanvasser.us.model.FieldModel;

import java.util.ArrayList;
import java.util.List;

public class PartyFragment extends Fragment implements FieldDialog.FieldDialogListener {


    // Party, volunteer and donor field models, in that order
    public String volunteerSummary;
    /**
     * Holds exactly three slots after refresh(); a slot stays null when no field model carries
     * that hokey. The adapter is given this same list object, so changes made here show up in it.
     */
    List<FieldModel> partyModels = new ArrayList<>();

    //Adapter holding the preference items
    PartyArrayAdapter adapter;

    //References
    EditHouseOccupantActivity act;
    ListView listView;

    // Options for volunteer status
    String[] volunteerStatuses;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        volunteerSummary = getString(R.string.none_selected);


        // Load the volunteer status strings
        volunteerStatuses = new String[]{getString(R.string.non_volunteer),
                getString(R.string.volunteer)};

        // Must be set before refresh() runs, since refresh() reads the activity's field models.
        act = (EditHouseOccupantActivity) getActivity();


        refresh();

        // refresh() has already run while adapter was still null, so its notify step was skipped
        // on that first call.
        adapter = new PartyArrayAdapter(getContext(), android.R.layout.simple_list_item_1, partyModels);


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View rootView = inflater.inflate(
                R.layout.fragment_custom_fields, container, false);


        listView = (ListView) rootView.findViewById(R.id.custom_fields_list_view);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Only a readonly value of 0 makes a field editable; any other value, including
                // the 1 that draws a lock, shows the read-only toast instead.
                if(partyModels.get(position).readonly ==0) {
                    // The dialog receives the row position, the field model and the occupant's
                    // current value for its hokey, and reports back to this fragment as its
                    // listener.
                    DialogFragment dialog = FieldDialog.newInstance(position, partyModels.get(position), act.getHoccupant().getValue(partyModels.get(position).hokey), act, (MyApplication) act.getApplication(), PartyFragment.this);
                    FragmentManager manager = act.getSupportFragmentManager();
                    // No dialog is shown when the activity has already been destroyed.
                    if (!act.isDestroyed()) {
                        dialog.show(manager, "");
                    }
                } else {

                    Toast.makeText(getActivity(), getString(R.string.read_only), Toast.LENGTH_LONG).show();
                }



            }
        });

        listView.setAdapter(adapter);


        return rootView;
    }

    public void refresh() {

        // Clearing the list and adding three nulls makes set() at indexes 0 to 2 valid; any slot
        // left null is drawn as a blank row.
        partyModels.clear();
        partyModels.add(null);
        partyModels.add(null);
        partyModels.add(null);

        for (FieldModel fieldModel: act.getFieldModels()) {

            // A null hokey is skipped because switching on a null String throws a
            // NullPointerException.
            if (fieldModel.hokey != null) {

                // If several models share a hokey, the last one in the activity's list keeps the
                // slot; hokeys other than these three are ignored.
                switch (fieldModel.hokey) {

                    case "party":
                        partyModels.set(0, fieldModel);
                        break;
                    case "volunteer":
                        partyModels.set(1, fieldModel);
                        break;
                    case "donor":
                        partyModels.set(2, fieldModel);
                }

            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }


    //Called by FieldDialog when user changes one of the fields
    @Override
    public void onDialogResult(FieldModel fieldModel, int resultCode, String result) {
        // Stores the edited value on the occupant under the field's hokey, then redraws the rows
        // so the summary shows it.
        act.getHoccupant().setValue(fieldModel.hokey, result);
        adapter.notifyDataSetChanged();



    }



    public class PartyArrayAdapter extends ArrayAdapter {


        Context context;
        int layoutResourceId;
        public List<FieldModel> partyModels;

        public PartyArrayAdapter(Context context, int layoutResourceId, List<FieldModel> partyModels) {
            // The base ArrayAdapter is given no items, so getItem and getCount are overridden to
            // read partyModels instead.
            super(context, layoutResourceId);

            // Keeps the fragment's own list reference, so refresh()'s in-place changes reach this
            // adapter without calling refreshItems.
            this.partyModels = partyModels;
            this.context = context;
            this.layoutResourceId = layoutResourceId;

        }

        public void refreshItems(List<FieldModel> fieldModels) {
            // Swaps in a different list; from then on the adapter no longer follows the fragment's
            // list.
            this.partyModels = fieldModels;
            notifyDataSetChanged();
        }

        @Override
        public FieldModel getItem(int index) {
            return partyModels.get(index);
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows rather than an exception.
            if (partyModels == null) {
                return 0;
            } else {
                return partyModels.size();
            }
        }



        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View listItem = getCustomView(position, convertView, parent);

            return listItem;
        }


        public View getCustomView(int position, View convertView, ViewGroup parent) {

            View row;

            FieldModel fieldModel = partyModels.get(position);
            // An empty slot is drawn as a blank row with no height.
            if (fieldModel == null) {
                return new View(context);
            }

            LayoutInflater inflater = getActivity().getLayoutInflater();


                // A fresh row is inflated on every call and convertView is unused, so the lock
                // view added below never piles up on a reused row.
                row = inflater.inflate(R.layout.preference, parent, false);



                //View title
                TextView title = (TextView) row.findViewById(R.id.title);

                //View summary
                TextView summary = (TextView) row.findViewById(R.id.summary);




                //View actionIcon

                ImageView iconImageView = (ImageView) row.findViewById(R.id.icon);
                iconImageView.setVisibility(View.VISIBLE);
                iconImageView.setColorFilter(ContextCompat.getColor(act, android.R.color.black));
                row.findViewById(R.id.icon_container).setVisibility(View.VISIBLE);



                title.setText(fieldModel.getTranslatedName());
                // The stored value is shown only when it is neither null nor empty; otherwise the
                // summary falls back to the none-selected text.
                if (act.getHoccupant().getValue(fieldModel.hokey) != null && !act.getHoccupant().getValue(fieldModel.hokey).equals("")) {
                    summary.setText(act.getHoccupant().getValue(fieldModel.hokey));
                } else {
                    summary.setText(getString(R.string.none_selected));

                }


                // Icons follow the fixed slot order: 0 party flag, 1 volunteer face, 2 donor money
                // sign.
                if (position == 0) {
                    iconImageView.setImageResource(R.drawable.ic_flag_cyan_24dp);
                } else if (position == 1) {
                    iconImageView.setImageResource(R.drawable.ic_tag_faces_cyan_24dp);
                } else if (position == 2) {
                    iconImageView.setImageResource(R.drawable.ic_monetization_on_black_24dp);
                }

                // Add in lock if readonly
                if (fieldModel.readonly == 1) {
                    LinearLayout widgetLayout = (LinearLayout) row.findViewById(R.id.widget_frame);
                    ImageView ivLock = new ImageView(
                            act);
                    if (ivLock.getParent() != null) {
                        ((ViewGroup) ivLock.getParent()).removeAllViews();

                    }
                    ivLock.setImageResource(R.drawable.ic_baseline_lock_24);
                    // The lock is appended to the row's widget_frame, beside the title and
                    // summary.
                    widgetLayout.addView(ivLock);


                }



            return row;
        }
    }






}
