/*
 * Collects a country calling code and phone number, then asks the server to start phone
 * verification before handing off to VerificationActivity. The country is first guessed from the
 * network country ISO, and the user can change it by typing a prefix or by opening
 * CountryPrefixActivity from the spinner. Both paths end in setCountry, which keeps mCountryModel
 * and the one-item spinner in step. Next validates the input and confirms the number in a dialog.
 * MobileLoginAsyncTask then posts the number on a background thread and, on its result, shows an
 * error, retries after storing a region, or moves on. Intent extras can prefill the fields and
 * skip straight to verification.
 */
package com.brivilin.ecanvasser.us;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.model.CountryModel;
import com.brivilin.ecanvasser.us.sync.HttpRequests;
import com.brivilin.ecanvasser.us.util.Countries;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileLoginActivity extends BaseActivity
{
    private static final String CLASS = "MobileLoginActivity";

    EditText mPrefixEditText;
    EditText mPhoneNumberEditText;
    Spinner mSpinner;
    HttpRequests mHttp;

    /**
     * Prefix and number sent to the server; set from intent extras in onCreate, then overwritten
     * from the text fields just before each request.
     */
    String mPrefix;
    /**
     * Only read from intent extras and forwarded on the automatic hand-off in onCreate.
     */
    String mCode;
    String mNumber;

    /**
     * Country last applied by setCountry; nextClicked rejects the input while its prefix is 0.
     */
    CountryModel mCountryModel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mHttp = new HttpRequests();

        //get current country prefix from network country
        TelephonyManager manager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = manager.getNetworkCountryIso();

        mCountryModel = Countries.getCountry(countryCode);

        mPhoneNumberEditText = findViewById(R.id.mobile_phone_number);
        mPrefixEditText = findViewById(R.id.mobile_country_code);
        FirebaseCrashlytics.getInstance().setCustomKey("prefix", mCountryModel.getPrefix());
        // The text watcher is attached only after this first setText, so this call does not reach
        // setCountry while mSpinner is still unset.
        mPrefixEditText.setText(Integer.toString(mCountryModel.getPrefix()));
        mPrefixEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                try
                {
                    // Any text that fails to parse, such as an empty field after deleting the last
                    // digit, throws and drops to the lookup with 0 below.
                    setCountry(Countries.getCountry(Integer.parseInt(s.toString()), MobileLoginActivity.this));
                }
                catch (Exception e)
                {
                    setCountry(Countries.getCountry(0, MobileLoginActivity.this));
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });

        EditText phoneNumber = findViewById(R.id.mobile_phone_number);
        phoneNumber.requestFocus();

        mSpinner = findViewById(R.id.mobile_country_spinner);
        // The spinner is display-only: every touch is consumed by returning true, so its own
        // dropdown never opens, and only ACTION_DOWN launches the picker. Request code 1 is what
        // onActivityResult matches.
        mSpinner.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    Intent i = new Intent(MobileLoginActivity.this, CountryPrefixActivity.class);
                    startActivityForResult(i, 1);
                }
                return true;
            }
        });

        // Must run after mSpinner is found, because setCountry writes the spinner's adapter.
        setCountry(mCountryModel);

        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            mPrefix = extras.getString("countrycode");
            mCode = extras.getString("code");
            mNumber = extras.getString("number");

            if (mNumber != null && mPrefix != null)
            {
                if (mPrefix.length() == 4 && mPrefix.substring(0, 1).equals("1"))
                {
                    mPhoneNumberEditText.setText(mPrefix.substring(1) + mNumber);
                    //this is for USA and Canada.  Might be other countries that this applies to
                    //ie : if number received is 13035551212 then mPrefix will = 1303 and mNumber will = 5551212
                    mPrefixEditText.setText("1");
                }
                else if (mPrefix.length() <= 3)
                {
                    mPhoneNumberEditText.setText(mNumber);
                    mPrefixEditText.setText(mPrefix);
                }
            }

            if (mPhoneNumberEditText.getText().length() > 0) //So for other countries only execute this if mNumber is set.  Else let them type something in
            {
                // The raw extras are forwarded unchanged, so for the "1303" case the prefix sent
                // is "1303", not the "1" shown in the field.
                Intent i = new Intent(MobileLoginActivity.this, VerificationActivity.class);
                i.putExtra("number", mNumber);
                i.putExtra("prefix", mPrefix);
                i.putExtra("code", mCode);

                startActivity(i);
            }
        }

        Button btnLogin = findViewById(R.id.mobile_button);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextClicked(v);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back always opens LoginActivity and finishes this screen instead of returning to whatever
     * was below it in the stack.
     */
    @Override
    public void onBackPressed()
    {
        Intent i;

        i = new Intent(this, LoginActivity.class);
        startActivity(i);

        finish();
    }

    /**
     * Rebuilds the spinner adapter each time with the single chosen country name, since the
     * spinner only shows the selection and never offers choices itself.
     */
    private void setCountry(CountryModel countryModel)
    {
        mCountryModel = countryModel;

        // Creating adapter for spinner
        List<String> spinnerList = new ArrayList<String>();
        spinnerList.add(countryModel.getName());

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_centered_item, spinnerList);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        mSpinner.setAdapter(dataAdapter);
    }

    public void nextClicked(View v)
    {
        // Checks run in order and the first failure shows its dialog and returns. Example: a valid
        // prefix with "55512" (5 characters) fails the length check.
        if (mCountryModel.getPrefix() == 0)
        {
            new MaterialAlertDialogBuilder(this)
                    .setMessage(R.string.invalid_country_code)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();
            return;
        }
        else if (mPhoneNumberEditText.getText().toString().length() < 6)
        {
            new MaterialAlertDialogBuilder(this)
                    .setMessage(R.string.invalid_phone_number)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();
            return;
        }

        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.warning)
                .setMessage(getString(R.string.sms_confirmation, "+" + mPrefixEditText.getText().toString() + mPhoneNumberEditText.getText().toString()))
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    try
                    {
                        if (!Utilities.isNetworkAvailable(this))
                        {
                            new MaterialAlertDialogBuilder(this)
                                    .setTitle(R.string.error)
                                    .setMessage(R.string.you_must_be_connected_to_internet)
                                    .setPositiveButton(R.string.ok, (dialog1, which1) -> {
                                        dialog1.dismiss();
                                    })
                                    .show();
                        }
                        else
                        {
                            // Fields are copied before execute because doInBackground reads
                            // mPrefix and mNumber from the activity, not from the views.
                            mPrefix = mPrefixEditText.getText().toString();
                            mNumber = mPhoneNumberEditText.getText().toString();

                            new MobileLoginAsyncTask().execute();
                        }
                    }
                    catch (Exception e)
                    {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                try
                {
                    JSONObject o = new JSONObject(data.getStringExtra("data"));
                    CountryModel countryModel = new CountryModel(o);
                    FirebaseCrashlytics.getInstance().setCustomKey("prefix", countryModel.getPrefix());
                    mPrefixEditText.setText(Integer.toString(countryModel.getPrefix()));
                    setCountry(countryModel);
                }
                catch (JSONException e)
                {}
            }
        }
    }

    /**
     * Runs the phone-authenticate request. onPreExecute shows a progress dialog on the UI thread.
     * doInBackground posts and reports success. onPostExecute dismisses the dialog and branches on
     * the error code it captured.
     */
    private class MobileLoginAsyncTask extends AsyncTask<Void, Void, Boolean>
    {
        JSONObject jsonResponse;
        /**
         * Stays -1 unless the response carries errors.status, so a null response or a thrown
         * exception falls through to the generic SMS error dialog.
         */
        int error = -1;
        MaterialDialog dialog;

        @Override
        protected Boolean doInBackground(Void... params)
        {
            try
            {
                JSONObject o = new JSONObject();
                o.put("countrycode", mPrefix);
                o.put("phonenumber", mNumber);

                String response = mHttp.sendRequest("POST", "verification/phoneauthenticate/", o.toString(), MobileLoginActivity.this);

                // Success means a non-null response whose JSON has no "errors" key; any response
                // with that key returns false even when it has no status.
                if (response != null)
                {
                    jsonResponse = new JSONObject(response);

                    if (!jsonResponse.has("errors"))
                    {
                        return true;
                    }

                    if (jsonResponse.getJSONObject("errors").has("status"))
                    {
                        error = jsonResponse.getJSONObject("errors").getInt("status");
                    }
                }

            }
            catch (Exception ex)
            {
                // log the exception
                ((MyApplication)getApplication()).sendException(ex);
                return false;
            }
            return false;

        }

        @Override
        protected void onPreExecute()
        {
            dialog = new MaterialDialog.Builder(MobileLoginActivity.this)
                    .content(R.string.please_wait)
                    .progress(true, 0)
                    .show();
        }

        @Override
        protected void onPostExecute(final Boolean success)
        {
            // The dialog is dismissed only while it is showing and the activity is alive, so a
            // task that finishes after the screen closes does not touch a dead window.
            if (dialog != null && dialog.isShowing() && !isDestroyed())
            {
                dialog.dismiss();
            }

            if (success)
            {
                // Unlike the hand-off in onCreate, no "code" extra is sent here.
                Intent i = new Intent(MobileLoginActivity.this, VerificationActivity.class);
                i.putExtra("number", mNumber);
                i.putExtra("prefix", mPrefix);
                startActivity(i);
            }
            else
            {
                if (error == 10055) // invite - no phone invites
                {
                    if (!isDestroyed())
                    {
                        new MaterialAlertDialogBuilder(MobileLoginActivity.this)
                                .setMessage(R.string.no_phone_invites)
                                .setPositiveButton(R.string.ok, (dialog1, which) -> {
                                    dialog1.dismiss();
                                })
                                .show();
                    }
                }
                else if (error == 10050) // try new region
                {
                    try
                    {
                        // Stores errors.detail under "region" in the "MyPrefsFile" preferences.
                        // commit writes it synchronously, so it is saved before the retry below
                        // begins. If detail is missing, getString throws and the error dialog is
                        // shown instead.
                        SharedPreferences settings = getSharedPreferences("MyPrefsFile", 0);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("region", jsonResponse.getJSONObject("errors").getString("detail"));

                        editor.commit();
                        // The retry is a fresh task with its own progress dialog and error reset
                        // to -1, reading the same mPrefix and mNumber.
                        new MobileLoginAsyncTask().execute();
                    }
                    catch (Exception ex)
                    {
                        if (!isDestroyed())
                        {
                            new MaterialAlertDialogBuilder(MobileLoginActivity.this)
                                    .setMessage(R.string.error_has_occurred)
                                    .setPositiveButton(R.string.ok, (dialog1, which) -> {
                                        dialog1.dismiss();
                                    })
                                    .show();
                        }
                    }
                }
                else
                {
                    if (!isDestroyed())
                    {
                        new MaterialAlertDialogBuilder(MobileLoginActivity.this)
                                .setMessage(R.string.sms_error)
                                .setPositiveButton(R.string.ok, (dialog1, which) -> {
                                    dialog1.dismiss();
                                })
                                .show();
                    }
                }
            }
        }
    }
}
