/*
 * Shows an editor for one occupant custom field and reports the edited model back to a listener.
 * newInstance stores the model as a JSON string and a position in the arguments. onCreateDialog
 * rebuilds the model from them and picks one of five dialog layouts by cftid: free text with
 * suggestions, a signed decimal number, a true/false choice, a single option, or several options.
 * Each button callback changes hocfModel in place, setting hocfvalue and hocfstatus or the option
 * list, and then passes the same instance and position to mListener.onDialogResult. mListener
 * comes from the five-argument factory or, failing that, is found in onAttach.
 */
package com.brivilin.ecanvasser.us.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.database.CustomField;
import com.brivilin.ecanvasser.us.database.CustomFieldOption;
import com.brivilin.ecanvasser.us.enums.QueryType;
import com.brivilin.ecanvasser.us.fragments.CustomFieldsFragment;
import com.brivilin.ecanvasser.us.hotspotCanvassReceptionFragment;
import com.brivilin.ecanvasser.us.model.CustomFieldOptionModel;
import com.brivilin.ecanvasser.us.model.HouseOccupantCustomFieldModel;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The model and position are not stored in fields by the factories; they are rebuilt from the
 * arguments in onCreateDialog, so every callback works on the copy parsed there rather than on the
 * caller's object.
 */
public class CustomFieldDialog extends DialogFragment {

    private static final String CLASS = "CustomFieldDialog";
    HouseOccupantCustomFieldModel hocfModel;
    int position;
    /**
     * Receives every result. It is set directly by the five-argument factory and is not saved in
     * the arguments, so after the system recreates the fragment it can only come from onAttach.
     */
    CustomFieldDialogListener mListener;
    /**
     * Assigned only in the cftid 1 branch, after show() has created the custom view; that branch's
     * positive callback reads it later, when the button is pressed.
     */
    AutoCompleteTextView editText;

    /**
     * Turns hocfModel into a JSON string in the arguments so the fragment can be rebuilt from its
     * Bundle; the listener is left for onAttach to find.
     */
    public static CustomFieldDialog newInstance(int position, HouseOccupantCustomFieldModel hocfModel, Context cnt, MyApplication application) {
        CustomFieldDialog frag = new CustomFieldDialog();
        Bundle args = new Bundle();
        args.putString("hocfModel", hocfModel.toJSON(cnt, application, QueryType.INSERT, true).toString());
        args.putInt("position", position);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Same as the four-argument factory, but also sets mListener on the new instance, which
     * onAttach then keeps instead of searching for one.
     */
    public static CustomFieldDialog newInstance(int position, HouseOccupantCustomFieldModel hocfModel, Context cnt, MyApplication application, CustomFieldDialogListener listener) {
        CustomFieldDialog frag = new CustomFieldDialog();
        Bundle args = new Bundle();
        args.putString("hocfModel", hocfModel.toJSON(cnt, application, QueryType.INSERT, true).toString());
        args.putInt("position", position);
        frag.setArguments(args);
        frag.mListener = listener;
        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            if (null == mListener) {
                Fragment targetFrag = getTargetFragment();
                if (null != targetFrag) {
                    if (targetFrag instanceof CustomFieldsFragment)
                        mListener = (CustomFieldDialogListener) targetFrag;
                    else
                        mListener = (hotspotCanvassReceptionFragment) targetFrag;
                } else {
                    mListener = (CustomFieldDialogListener) activity;
                }
            }
        } catch (ClassCastException e) {
            // The listener stays unset when the host doesn't implement the interface

        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returns null for an unknown cftid or when the stored JSON cannot be parsed. Otherwise
        // each branch calls show() on its builder and returns that dialog.
        MyApplication application = (MyApplication) getActivity().getApplication();
        try {
            // Parses the JSON written by newInstance back into a model, so edits here never touch
            // the object the caller passed in.
            hocfModel = new HouseOccupantCustomFieldModel(new JSONObject(getArguments().getString("hocfModel")), getActivity(), application);
            position = getArguments().getInt("position");
            // Use the Builder class for convenient dialog construction
            final MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity()).
                    title(hocfModel.getCustomField(getActivity(), application).cfname).theme(Theme.LIGHT);


            // Several branches compare the entered value with cfdefault; a value equal to it is
            // reported with status Deleted.
            final String cfdefault = hocfModel.getCustomField(getActivity(), (MyApplication) getActivity().getApplication()).cfdefault;
            final int cftid = hocfModel.getCustomField(getActivity(), application).cftid;

            // Free-text entry in the autocomplete_custom_field_view layout, with suggestions from
            // customField.getCustomFieldValues for this cfid.
            if (cftid == 1) {
                MaterialDialog dialog = builder.title(hocfModel.getCustomField(getActivity(), application).cfname).theme(Theme.LIGHT).positiveText(R.string.ok).
                        neutralText(R.string.clear).negativeText(R.string.cancel).
                        customView(R.layout.autocomplete_custom_field_view, true)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog,
                                                @NonNull DialogAction which) {
                                    // Outcomes of OK: empty text with cfdefault null gives
                                    // hocfvalue null and status Deleted. Empty text with a
                                    // non-null cfdefault gives "" and Active. Text equal to
                                    // cfdefault (both "Yes", say) keeps "Yes" but sets Deleted.
                                    // Any other text is stored as Active.
                                    final String value = editText.getText().toString();
                                if (value.equals("")) {
                                    if (cfdefault == null) {

                                        hocfModel.hocfvalue = null;
                                        hocfModel.hocfstatus = "Deleted";
                                        mListener.onDialogResult(hocfModel, position);
                                    } else {
                                        hocfModel.hocfvalue = "";
                                        hocfModel.hocfstatus = "Active";
                                        mListener.onDialogResult(hocfModel, position);
                                    }
                                } else {
                                    if (value.equals(cfdefault)) {
                                        hocfModel.hocfvalue = value;
                                        hocfModel.hocfstatus = "Deleted";
                                        mListener.onDialogResult(hocfModel, position);
                                    } else {
                                        hocfModel.hocfvalue = value;
                                        hocfModel.hocfstatus = "Active";
                                        mListener.onDialogResult(hocfModel, position);
                                    }
                                }



                            }
                        }).onNeutral(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog,
                                                @NonNull DialogAction which) {
                                // Clear drops the value and marks it Deleted, whatever cfdefault
                                // holds.
                                hocfModel.hocfvalue = null;
                                hocfModel.hocfstatus = "Deleted";
                                mListener.onDialogResult(hocfModel, position);

                            }
                        }).show();
                // The custom view exists only once show() has run, so the field is looked up here
                // and then prefilled with the saved value, or with cfdefault when hocfvalue is
                // null.
                editText = (AutoCompleteTextView) dialog.getCustomView().findViewById(R.id.autocomplete_custom_field_edittext);

                if (hocfModel.hocfvalue != null) {
                    editText.setText(hocfModel.hocfvalue);
                } else {
                    editText.setText(cfdefault);
                }

                CustomField customField = new CustomField(getActivity(), getActivity().getApplication());

                // The first suggestion list is fetched with an empty search string.
                final CustomFieldArrayAdapter arrayAdapter = new CustomFieldArrayAdapter<>(getContext(), customField.getCustomFieldValues(hocfModel.cfid, ""));
                editText.setAdapter(arrayAdapter);

                /**
                 * to be invoked when there is any changes in text
                 */
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each edit replaces the adapter's whole list with the values
                        // getCustomFieldValues returns for the current text. The matching is
                        // therefore done by that query, not only by the adapter's own filter.
                        arrayAdapter.clear();
                        arrayAdapter.addAll(customField.getCustomFieldValues(hocfModel.cfid, s.toString()));
                        arrayAdapter.notifyDataSetChanged();

                        // When the box is emptied, the dropdown is opened explicitly so that the
                        // values fetched for empty text appear without further typing.
                        if (s.length() == 0) {
                            editText.showDropDown();
                        }
                    }
                });



                return dialog;

            } else if (cftid == 2) {

                // Number entry that accepts signed decimals, prefilled with hocfvalue, or with
                // cfdefault when hocfvalue is null. The third argument to input, false, is the
                // library's allow-empty flag, so OK cannot submit an empty box.
                return builder.inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED).positiveText(R.string.ok).negativeText(R.string.cancel).
                        neutralText(R.string.clear).
                        onNeutral(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog,
                                                @NonNull DialogAction which) {
                                hocfModel.hocfvalue = null;
                                hocfModel.hocfstatus = "Deleted";
                                mListener.onDialogResult(hocfModel, position);

                            }
                        }).
                        input("", hocfModel.hocfvalue != null ? hocfModel.hocfvalue : cfdefault, false, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {

                                // The comparison is done on strings. With cfdefault "10", entering
                                // "10" is stored as Deleted, while "10.0" is stored as Active.
                                if (input.toString().equals(cfdefault)) {
                                    hocfModel.hocfvalue = input.toString();
                                    hocfModel.hocfstatus = "Deleted";
                                    mListener.onDialogResult(hocfModel, position);

                                } else {
                                    hocfModel.hocfvalue = input.toString();
                                    hocfModel.hocfstatus = "Active";
                                    mListener.onDialogResult(hocfModel, position);
                                }
                            }
                        }).show();
            } else if (cftid == 3) {
                // trueorfalse holds the stored strings and truefalse the localized labels shown,
                // in the same order, so a list index maps directly between them.
                final String[] trueorfalse = new String[]{"True", "False"};
                final String[] truefalse = new String[]{Utilities.capitalizeString(getActivity().getString(R.string.true_string)), Utilities.capitalizeString(getActivity().getString(R.string.false_string))};


                // checked stays -1 when nothing should be preselected. Example: hocfvalue null and
                // cfdefault "False" gives checked 1. A non-null hocfvalue always takes precedence
                // over cfdefault, even when it matches neither string, which leaves -1.
                int checked = -1;
                for (int i = 0; i < 2; i++) {
                    final boolean valueEquals = hocfModel.hocfvalue != null ? hocfModel.hocfvalue.equals(trueorfalse[i]) : cfdefault != null && cfdefault.equals(trueorfalse[i]);
                    if (valueEquals) {
                        checked = i;
                    }
                }


                return builder.items(truefalse).itemsCallbackSingleChoice(checked, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // which below zero means no item was chosen, which clears the value.
                        // Choosing the item that equals cfdefault stores null with Deleted, unlike
                        // the text branches, which keep the typed value.
                        if (which >= 0) {
                            if (cfdefault != null && cfdefault.equals(trueorfalse[which])) {
                                hocfModel.hocfvalue = null;
                                hocfModel.hocfstatus = "Deleted";
                            } else {
                                hocfModel.hocfvalue = trueorfalse[which];
                                hocfModel.hocfstatus = "Active";
                            }
                        } else {
                            hocfModel.hocfvalue = null;
                            hocfModel.hocfstatus = "Deleted";
                        }
                        mListener.onDialogResult(hocfModel, position);
                        // The callback dismisses the dialog itself and returns true so the choice
                        // is accepted.
                        dialog.dismiss();
                        return true;
                    }
                }).positiveText(R.string.ok).neutralText(R.string.clear).onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        hocfModel.hocfvalue = null;
                        hocfModel.hocfstatus = "Deleted";
                        mListener.onDialogResult(hocfModel, position);
                    }
                }).show();

            } else if (cftid == 4) {

                // Single choice among the options for this cfid; customFieldOptionModels and
                // cfoptionsarray are indexed together.
                final CustomFieldOption customFieldOption = new CustomFieldOption(getActivity(), (MyApplication) getActivity().getApplication());
                final List<CustomFieldOptionModel> customFieldOptionModels = customFieldOption.getCustomFieldOptionsForCFID(hocfModel.cfid);

                final String[] cfoptionsarray = CustomFieldOption.getCustomFieldOptionsForCFIDAsArray(customFieldOptionModels);

                // Preselection uses the position of the first saved option in the current list.
                // Later matches overwrite checked, so if cfoid repeats, the last index wins.
                int checked = -1;

                if (hocfModel.getCustomFieldOptions(getActivity(), (MyApplication) getActivity().getApplication()) != null) {
                    if (hocfModel.getCustomFieldOptions(getActivity(), (MyApplication) getActivity().getApplication()).size() > 0) {

                        for (int i = 0; i < customFieldOptionModels.size(); i++) {
                            if (hocfModel.getCustomFieldOptions(getActivity(), (MyApplication) getActivity().getApplication()).get(0).cfoid == customFieldOptionModels.get(i).cfoid) {
                                checked = i;
                            }

                        }
                    }

                }
                // If no saved option is found in the current list, the option with cfodefault 1 is
                // preselected; with several such options, the last one is.
                if (checked == -1) {
                    for (int i = 0; i < customFieldOptionModels.size(); i++) {
                        if (customFieldOptionModels.get(i).cfodefault == 1) {
                            checked = i;
                        }

                    }
                }

                return builder.items(cfoptionsarray).itemsCallbackSingleChoice(checked, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // which below zero replaces the saved options with an empty list.
                        // Otherwise a one-element list holding the chosen option replaces whatever
                        // was saved.
                        if (which >= 0) {
                            hocfModel.setCustomFieldOption(new ArrayList<>(Arrays.asList(customFieldOptionModels.get(which))));
                            mListener.onDialogResult(hocfModel, position);

                        } else {
                            hocfModel.setCustomFieldOption(new ArrayList<CustomFieldOptionModel>());
                            mListener.onDialogResult(hocfModel, position);
                        }
                        dialog.dismiss();
                        return true;
                    }
                }).positiveText(R.string.ok).neutralText(R.string.clear).onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        // Clear saves an empty option list and reports it.
                        hocfModel.setCustomFieldOption(new ArrayList<CustomFieldOptionModel>());
                        mListener.onDialogResult(hocfModel, position);
                    }
                }).show();

            } else if (cftid == 5) {

                // Multiple choice among the options for this cfid.
                final CustomFieldOption customFieldOption = new CustomFieldOption(getActivity(), getActivity().getApplication());
                final List<CustomFieldOptionModel> customFieldOptionModels = customFieldOption.getCustomFieldOptionsForCFID(hocfModel.cfid);

                final String[] cfoptionsarray = CustomFieldOption.getCustomFieldOptionsForCFIDAsArray(customFieldOptionModels);

                // null means no saved options. Otherwise checked holds the list indices of the saved
                // options that are still in the current option list.
                Integer[] checked = null;
                List<Integer> checkedint = new ArrayList<>();

                // checked stays null only when no options are saved. If options are saved but none
                // match the current list, checked becomes an empty array, and the cfodefault
                // entries are not applied. Example: saved cfoids {9, 7} with current cfoids [5, 7,
                // 9] gives checked {2, 1}.
                if (hocfModel.getCustomFieldOptions(getActivity(), (MyApplication) getActivity().getApplication()) != null) {
                    if (hocfModel.getCustomFieldOptions(getActivity(), (MyApplication) getActivity().getApplication()).size() > 0) {

                        checked = new Integer[hocfModel.getCustomFieldOptions(getActivity(), (MyApplication) getActivity().getApplication()).size()];
                        for (int i = 0; i < hocfModel.getCustomFieldOptions(getActivity(), (MyApplication) getActivity().getApplication()).size(); i++) {
                            for (int j = 0; j < customFieldOptionModels.size(); j++) {
                                if (customFieldOptionModels.get(j).cfoid == hocfModel.getCustomFieldOptions(getActivity(), (MyApplication) getActivity().getApplication()).get(i).cfoid) {
                                    checkedint.add(j);
                                }
                            }
                        }
                        checked = checkedint.toArray(new Integer[]{});
                    }

                }

                // With no saved options, every option whose cfodefault is 1 is preselected.
                if (checked == null) {
                    for (int i = 0; i < customFieldOptionModels.size(); i++) {
                        if (customFieldOptionModels.get(i).cfodefault == 1) {
                            checkedint.add(i);
                        }
                    }
                    checked = checkedint.toArray(new Integer[]{});
                }
                return builder.items(cfoptionsarray).itemsCallbackMultiChoice(checked, new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                        List<CustomFieldOptionModel> selectedItems = new ArrayList<>();
                        // The selected indices are applied directly to customFieldOptionModels, so
                        // they depend on cfoptionsarray listing the options in that list's order.
                        // Selecting nothing saves an empty list.
                        for (int i = 0; i < which.length; i++) {
                            selectedItems.add(customFieldOptionModels.get(which[i]));

                        }
                        hocfModel.setCustomFieldOption(selectedItems);
                        mListener.onDialogResult(hocfModel, position);
                        dialog.dismiss();
                        return true;
                    }
                }).positiveText(R.string.ok).neutralText(R.string.clear).onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        // Clear saves an empty option list, the same result as confirming with
                        // nothing ticked.
                        hocfModel.setCustomFieldOption(new ArrayList<CustomFieldOptionModel>());
                        mListener.onDialogResult(hocfModel, position);
                    }
                }).show();
            }else {
                return null;
            }
        } catch (JSONException e) {
            // The parse failure is reported through the application, and the method then falls
            // through to return null.
            application.sendException(e);
        }
        return null;
    }

    public interface CustomFieldDialogListener {

        /**
         * position is handed back exactly as it was stored in the arguments, alongside the edited
         * model.
         */
        void onDialogResult(HouseOccupantCustomFieldModel hocfModel, int position);

    }

    /**
     * Keeps its own list in listObjects and serves getCount and getItem from it. addAll and clear
     * swap in new lists without calling the superclass, so the list given to super is not updated
     * after construction.
     */
    public class CustomFieldArrayAdapter<T> extends ArrayAdapter<T> implements Filterable {

        /**
         * volatile, so the filter's background pass sees a list that was swapped in on the UI
         * thread. Because the reference is replaced and never mutated, a running pass keeps
         * iterating the list it started with.
         */
        private volatile List<T> listObjects;
        private int resource;

        public CustomFieldArrayAdapter(Context ctx, List<T> listObjects) {
            super(ctx, android.R.layout.select_dialog_item, listObjects);
            // Copies the incoming list, so later changes to the caller's list do not reach the
            // adapter.
            this.listObjects = new ArrayList<>(listObjects);
            this.resource = android.R.layout.select_dialog_item;
        }

        private Filter mFilter = new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // Matching is case-insensitive substring search over listObjects. A null
                // constraint returns empty results. A new result list is built on every run.
                if (constraint != null) {
                    List<T> matches = new ArrayList<>();
                    for (T ro : listObjects) {
                        if (ro.toString().toLowerCase().contains(constraint.toString().toLowerCase()))
                            matches.add(ro);
                    }
                    filterResults.values = matches;
                    filterResults.count = matches.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // When nothing matches, including a null constraint with count 0, the current list
                // is left as it is rather than emptied, so the dropdown keeps its previous items.
                if (results == null) {
                    return;
                }
                List<T> filteredList = (List<T>) results.values;
                if (results.count > 0) {
                    clear();
                    addAll(filteredList);
                    notifyDataSetChanged();
                }
            }
        };
        List<T> suggestions = new ArrayList<>();

        @NonNull
        @Override
        public Filter getFilter() {
            return mFilter;
        }

        @Override
        public int getCount() {
            return listObjects.size();
        }

        @Override
        public T getItem(int i) {
            return listObjects.get(i);
        }

        @Override
        public void addAll(@NonNull Collection<? extends T> collection) {
            // Builds a copy and appends to it before swapping the reference, so a concurrent
            // filter pass never sees a half-updated list.
            List<T> updated = new ArrayList<>(listObjects);
            updated.addAll(collection);
            listObjects = updated;
        }

        @Override
        public void clear() {
            // Swaps in a new empty list rather than clearing the old one, which a running filter
            // pass may still be iterating.
            this.listObjects = new ArrayList<>();
        }
    }
}
