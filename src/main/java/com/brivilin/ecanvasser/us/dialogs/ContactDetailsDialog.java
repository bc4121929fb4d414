/*
 * Edits a contact's home phone, mobile phone and email in a dialog tied to one field at a given
 * list position. newInstance stores the field as JSON plus the three strings in the arguments.
 * onAttach takes the host activity as the listener, and onCreateDialog rebuilds the field and
 * prefills three text boxes from the arguments. On OK, the box contents go back to the listener
 * together with the unchanged field and position.
 */
package com.brivilin.ecanvasser.us.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.SingleCanvassActivity;
import com.brivilin.ecanvasser.us.enums.QueryType;
import com.brivilin.ecanvasser.us.model.FieldModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * eCanvasser
 * Implements the Contact Details dialog for editing contact details.
 */

public class ContactDetailsDialog extends DialogFragment {

    /**
     * The phone parameter receives the mobile number.
     */
    public interface ContactDetailsDialogListener {
        void onDialogResult(FieldModel field, int position, String homephone, String phone, String email);
    }
    private static final String CLASS = "ContactDetailsDialog";
    /**
     * Assigned in onAttach; stays null when the host is not a SingleCanvassActivity, because the
     * cast failure is swallowed.
     */
    ContactDetailsDialogListener mListener;
    FieldModel fieldModel;
    int position;

    String homephone;
    String mobilephone;
    String email;

    public static ContactDetailsDialog newInstance(int position, FieldModel fieldModel, String homephone, String mobilephone, String email, Context context, MyApplication myApplication) {

        ContactDetailsDialog dialog = new ContactDetailsDialog();

        // Build the arguments.
        Bundle args = new Bundle();
        // Serialised here and parsed back into a FieldModel in onCreateDialog, since the arguments
        // bundle holds only simple values.
        args.putString("fieldModel", fieldModel.toJSON(context, myApplication, QueryType.INSERT, true).toString());
        // Returned unchanged to the listener so the caller can locate the edited row.
        args.putInt("position", position);
        args.putString("homephone", homephone);
        args.putString("mobilephone", mobilephone);
        args.putString("email", email);

        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Requires SingleCanvassActivity to implement ContactDetailsDialogListener for this
            // assignment to compile.
            mListener = (SingleCanvassActivity) context;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MyApplication application = (MyApplication)getActivity().getApplication();

        try {
            fieldModel = new FieldModel(new JSONObject( getArguments().getString("fieldModel") ), getActivity(), application);
            position = getArguments().getInt("position");
            homephone = getArguments().getString("homephone");
            mobilephone = getArguments().getString("mobilephone");
            email = getArguments().getString("email");

            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity()).title(fieldModel.name).theme(Theme.LIGHT);

            // The second argument wraps the custom layout in a scroll view so the three boxes stay
            // reachable on small screens.
            final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.contact_details)
                    .customView(R.layout.contact_details_dialog, true)
                    .positiveText(R.string.ok)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                            EditText ch = (EditText)materialDialog.getCustomView().findViewById(R.id.contact_home_edittext);
                            EditText cp = (EditText)materialDialog.getCustomView().findViewById(R.id.contact_phone_edittext);
                            EditText ce = (EditText)materialDialog.getCustomView().findViewById(R.id.contact_email_edittext);

                            String homephone = ch.getText().toString();
                            String mobilephone = cp.getText().toString();
                            String email = ce.getText().toString();

                            // Sends the text as it stands at click time, so a cleared box arrives
                            // as an empty string rather than the original value.
                            mListener.onDialogResult(fieldModel, position, homephone, mobilephone, email);
                        }
                    }).build();

            // The boxes are looked up after build() because the custom view exists only once the
            // dialog is built.
            EditText ch = (EditText)dialog.getCustomView().findViewById(R.id.contact_home_edittext);
            EditText cp = (EditText)dialog.getCustomView().findViewById(R.id.contact_phone_edittext);
            EditText ce = (EditText)dialog.getCustomView().findViewById(R.id.contact_email_edittext);

            // Prefills the boxes from the arguments; a null argument leaves the box empty.
            ch.setText(homephone);
            cp.setText(mobilephone);
            ce.setText(email);

            return dialog;
        } catch (JSONException e) {
           application.sendException(e);
        }

        // Reached only after a field JSON parse failure, which has already been reported through
        // sendException.
        return null;
    }
}
