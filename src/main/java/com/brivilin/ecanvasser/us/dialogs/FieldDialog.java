/*
 * Shows an editor for one occupant field, picked by the field's hokey, and reports the chosen or
 * typed value through FieldDialogListener along with the list position the caller gave.
 * newInstance turns the FieldModel into JSON and stores it, the position and the previous value in
 * the arguments, and onCreateDialog reads them back from there each time, so they survive
 * recreation. The listener lives only in a field and, when missing, is taken from the host
 * activity in onAttach. Choice fields preselect the row that matches the previous value and text
 * fields prefill it. The dob case formats dates as yyyy-MM-dd and the yob case limits entry to
 * four characters.
 */
package com.brivilin.ecanvasser.us.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.SingleCanvassActivity;
import com.brivilin.ecanvasser.us.database.EmploymentStatus;
import com.brivilin.ecanvasser.us.enums.QueryType;
import com.brivilin.ecanvasser.us.model.EmploymentStatusModel;
import com.brivilin.ecanvasser.us.model.FieldModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FieldDialog extends DialogFragment {
    private static final String CLASS = "FieldDialog";
    /**
     * Rebuilt from the arguments JSON in onCreateDialog, so the listener receives this new object,
     * not the one passed to newInstance.
     */
    FieldModel fieldModel;
    /**
     * The value before editing: compared with ids or labels to preselect a row, used as prefill
     * text, or parsed as the starting date.
     */
    String previous;
    AutoCompleteTextView editText;
    /**
     * The caller's list position, passed back unchanged so the listener knows which row the result
     * belongs to.
     */
    int position;
    /**
     * Not kept in the arguments, so after recreation it stays null until onAttach fills it from
     * the host.
     */
    FieldDialogListener mListener;

    public static FieldDialog newInstance(int position, FieldModel field, String previous, Context context, MyApplication myApplication, FieldDialogListener mListener) {
        FieldDialog f = new FieldDialog();
        Bundle args = new Bundle();
        // The field goes into the arguments as a JSON string, which onCreateDialog parses back
        // into a FieldModel.
        args.putString("fieldModel", field.toJSON(context, myApplication, QueryType.INSERT, true).toString());
        args.putInt("position", position);
        args.putString("previous", previous);
        f.setArguments(args);
        f.mListener = mListener;
        return f;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            // The host is used only when newInstance gave no listener; a host that is not
            // SingleCanvassActivity throws ClassCastException, which is caught and leaves
            // mListener null.
            if (mListener == null) {
                mListener = (SingleCanvassActivity) context;
            }
        }
        catch (ClassCastException e) {

        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MyApplication myApplication = (MyApplication) getActivity().getApplication();

        try{
            // A JSONException here skips the whole switch and lands in the catch at the end.
            fieldModel = new FieldModel(new JSONObject(getArguments().getString("fieldModel")));
            position = getArguments().getInt("position");
            previous = getArguments().getString("previous");

            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                    .title(fieldModel.name)
                    .theme(Theme.LIGHT);
            // Each case builds, shows and returns its own dialog; a hokey not listed here leaves
            // the switch and reaches the final return of null.
            switch (fieldModel.hokey) {
                case "gender":
                    String[] options = new String[] {
                            getString(R.string.male),
                            getString(R.string.female),
                    };
                    // Stored values are these fixed ids while the list shows translated labels;
                    // index i matches in both arrays, so the picked row maps straight to its id.
                    String[] ids = new String[] {
                            "Male",
                            "Female",
                    };
                    // -1 leaves no row preselected; for example, previous "Female" gives 1, while
                    // null or a translated label gives -1 because equals is called on the id.
                    int selected = -1;
                    for (int i = 0; i < ids.length; ++i) {
                        if (ids[i].equals(previous)) {
                            selected = i;
                        }
                    }

                    // Titles in the named cases come from the application's field list by key,
                    // translated, not from the passed model's name.
                    FieldModel field = myApplication.getField("gender");
                    return new MaterialDialog.Builder(getActivity())
                            .title(field.getTranslatedName())
                            .items(options)
                            .itemsCallbackSingleChoice(
                                    selected,
                                    new MaterialDialog.ListCallbackSingleChoice() {
                                        @Override
                                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                            FieldDialog.this.mListener.onDialogResult(fieldModel, position, ids[which]);
                                            return true; // allow selection
                                        }
                                    }
                            ).show();
                case "party":
                    field = myApplication.getField("party");
                    // The false argument forbids empty input; the other text cases use the form of
                    // input without this flag.
                    builder = new MaterialDialog.Builder(getActivity())
                            .title(field.getTranslatedName())
                            .inputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                            .input("", previous, false, new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                    FieldDialog.this.mListener.onDialogResult(fieldModel, position, input.toString());
                                }
                            }).positiveText(R.string.ok)
                            .negativeText(R.string.cancel);
                    return builder.show();
                case "dob":
                    // Starts at today, so a missing or unparseable previous value still opens the
                    // picker on a valid date.
                    final Calendar cal = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        // parse throws on null or on text it cannot read as yyyy-MM-dd; the empty
                        // catch keeps today's date.
                        Date current = sdf.parse(previous);
                        cal.setTime(current);
                    }
                    catch (Exception ex) {

                    }

                    int yy = cal.get(Calendar.YEAR);
                    // Calendar months are zero-based, as DatePickerDialog expects; previous
                    // "1980-03-15" opens the picker on 1980, 2, 15.
                    int mm = cal.get(Calendar.MONTH);
                    int dd = cal.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {

                                    Calendar c = Calendar.getInstance();
                                    // monthOfYear also arrives zero-based, so set takes it as is;
                                    // picking 15 March 1980 gives 1980, 2, 15, which formats to
                                    // "1980-03-15".
                                    c.set(year, monthOfYear, dayOfMonth, 0, 0);
                                    // The fixed locale keeps the output pattern's digits in ASCII
                                    // whatever the device language.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                    FieldDialog.this.mListener.onDialogResult(fieldModel, position, sdf.format(c.getTime()));
                                }
                            }, yy, mm, dd);
                    datePickerDialog.show();
                    return datePickerDialog;
                case "yob":
                    field = myApplication.getField("yob");
                    // Built rather than shown so the input field exists before its length filter
                    // is set; inputRange(4, 4) accepts only four characters, so "1975" passes and
                    // "197" does not.
                    MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                            .title(field.getTranslatedName())
                            .inputType(InputType.TYPE_CLASS_NUMBER)
                            .inputRange(4, 4)
                            .input("", previous, new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                    FieldDialog.this.mListener.onDialogResult(fieldModel, position, input.toString());
                                }
                            }).build();
                    // The filter stops typing beyond four characters, while the range check above
                    // deals with too few.
                    dialog.getInputEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    dialog.show();
                    return dialog;
                case "homephone":
                    // Home and mobile phone differ only in the key; both report the raw typed text
                    // with no normalising.
                    field = myApplication.getField("homephone");
                    return new MaterialDialog.Builder(getActivity())
                            .title(field.getTranslatedName())
                            .inputType(InputType.TYPE_CLASS_PHONE)
                            .input("", previous, new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                    FieldDialog.this.mListener.onDialogResult(fieldModel, position, input.toString());

                                }
                            }).show();
                case "mobilephone":
                    field = myApplication.getField("mobilephone");
                    return new MaterialDialog.Builder(getActivity())
                            .title(field.getTranslatedName())
                            .inputType(InputType.TYPE_CLASS_PHONE)
                            .input("", previous, new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                    FieldDialog.this.mListener.onDialogResult(fieldModel, position, input.toString());
                                }
                            }).show();
                case "email":
                    field = myApplication.getField("email");
                    return new MaterialDialog.Builder(getActivity())
                            .title(field.getTranslatedName())
                            .inputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                            .input("", previous, new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                    FieldDialog.this.mListener.onDialogResult(fieldModel, position, input.toString());
                                }
                            }).show();
                case "donor": {
                    // Unlike gender, the translated labels here are both compared with previous
                    // and reported as the result, so the value sent matches the device language.
                    String[] choices = new String[]{
                            getString(R.string.non_donor),
                            getString(R.string.donor),
                    };
                    // selected is the variable declared in the gender case; switch cases share one
                    // scope, but it must be assigned again before use here.
                    selected = -1;
                    for (int i = 0; i < choices.length; ++i) {
                        if (choices[i].equals(previous)) {
                            selected = i;
                        }
                    }

                    field = myApplication.getField("donor");
                    return new MaterialDialog.Builder(getActivity())
                            .title(field.getTranslatedName())
                            .items(choices)
                            .itemsCallbackSingleChoice(
                                    selected,
                                    new MaterialDialog.ListCallbackSingleChoice() {
                                        @Override
                                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                            FieldDialog.this.mListener.onDialogResult(fieldModel, position, choices[which]);
                                            return true; // allow selection
                                        }
                                    }
                            ).show();
                }
                case "volunteer": {
                    // Same pattern as donor: index 0 is the negative choice, 1 the positive, and
                    // the label itself is reported.
                    String[] choices = new String[]{
                            getString(R.string.non_volunteer),
                            getString(R.string.volunteer),
                    };
                    selected = -1;
                    for (int i = 0; i < choices.length; ++i) {
                        if (choices[i].equals(previous)) {
                            selected = i;
                        }
                    }

                    field = myApplication.getField("volunteer");
                    return new MaterialDialog.Builder(getActivity())
                            .title(field.getTranslatedName())
                            .items(choices)
                            .itemsCallbackSingleChoice(
                                    selected,
                                    new MaterialDialog.ListCallbackSingleChoice() {
                                        @Override
                                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                            FieldDialog.this.mListener.onDialogResult(fieldModel, position, choices[which]);
                                            return true; // allow selection
                                        }
                                    }
                            ).show();
                }
                case "deceased": {
                    // Same pattern as donor, with alive at index 0 and deceased at 1.
                    String[] choices = new String[]{
                            getString(R.string.alive),
                            getString(R.string.deceased),
                    };
                    selected = -1;
                    for (int i = 0; i < choices.length; ++i) {
                        if (choices[i].equals(previous)) {
                            selected = i;
                        }
                    }

                    field = myApplication.getField("deceased");
                    return new MaterialDialog.Builder(getActivity())
                            .title(field.getTranslatedName())
                            .items(choices)
                            .itemsCallbackSingleChoice(
                                    selected,
                                    new MaterialDialog.ListCallbackSingleChoice() {
                                        @Override
                                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                            FieldDialog.this.mListener.onDialogResult(fieldModel, position, choices[which]);
                                            return true; // allow selection
                                        }
                                    }
                            ).show();
                }
                case "employment":  {
                    EmploymentStatus employmentStatus = new EmploymentStatus(getActivity(), myApplication);
                    // Statuses are read from the database each time the dialog is built, so the
                    // list reflects the current stored rows.
                    final List<EmploymentStatusModel> esModels = employmentStatus.employmentStatuses();
                    selected = -1;
                    try{
                        // A null or empty previous skips the lookup; otherwise indexOf gives the
                        // row whose choice text equals previous, or -1 when none does.
                        selected = previous != null && !previous.equals("") ? EmploymentStatusModel.toChoices(esModels, myApplication).indexOf(previous) : -1;
                    }
                    catch (Exception ex) {
                        // A failure while building the choices for preselection is reported and
                        // falls back to no row selected.
                        selected = -1;
                        myApplication.sendException(ex);
                    }
                    field = myApplication.getField("employment");
                    return new MaterialDialog.Builder(getActivity())
                            .title(field.getTranslatedName())
                            .items(EmploymentStatusModel.toChoices(esModels, myApplication))
                            .itemsCallbackSingleChoice(
                                    selected,
                                    new MaterialDialog.ListCallbackSingleChoice() {
                                        @Override
                                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                            // The picked row indexes esModels directly, and the
                                            // listener gets the esid as a decimal string, for
                                            // example esid 3 gives "3" rather than its label.
                                            FieldDialog.this.mListener.onDialogResult(fieldModel, position, Integer.toString(esModels.get(which).esid));
                                            return true; // allow selection
                                        }
                                    }
                            ).show();
                }
            }
        }
        catch (JSONException ex) {
            // Parse failures are reported through the application, then control falls to the
            // return below.
            myApplication.sendException(ex);
        }
        // Reached after a JSON failure or an unlisted hokey; every listed case returns its dialog
        // earlier.
        return null;
    }

    /**
     * Supplied to newInstance or implemented by the host activity; receives the rebuilt field
     * model, the caller's position and the new value as a string.
     */
    public interface FieldDialogListener {
        void onDialogResult(FieldModel field, int position, String result);
    }
}
