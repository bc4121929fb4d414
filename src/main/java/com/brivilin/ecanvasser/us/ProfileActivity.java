/*
 * Collects a user's first and last name, plus a password in the invitation flow, and sends them to
 * the server. onCreate reads the launching intent's extras into fields and picks the mode:
 * settings mode when existing names are passed in, which hides the password, terms and heading
 * views. nextClicked validates the input through checkFields and checks the network, then starts
 * InviteAsyncTask when both email and hash extras exist, otherwise ProfileAsyncTask. Both tasks
 * show a progress dialog, do their network work off the UI thread, then store results in the
 * "MyPrefsFile" preferences and move on to CampaignActivityOld or finish.
 */
package com.brivilin.ecanvasser.us;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.sync.HttpRequests;
import com.brivilin.ecanvasser.us.sync.Sync;
import com.brivilin.ecanvasser.us.util.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends BaseActivity {

    private static final String CLASS = "ProfileActivity";
    SharedPreferences settings;

    EditText mFirstName, mLastName, mPassword;
    /**
     * mEmail and mHash, when both non-null, select the invitation flow in nextClicked; a non-null
     * mNumber hides the password field in onCreate.
     */
    String mEmail, mHash, mCode, mPrefix, mNumber;
    TextView termsAndConditions;
    TextView passwordLengthError;
    TextView mLoginHeadingView;
    HttpRequests mHttp;

    /**
     * True only when the extras hold both ufname and ulname. It changes the back behaviour and,
     * after a profile save, decides between finishing and opening the campaign screen.
     */
    boolean settingsProfileMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        settings = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        mHttp = new HttpRequests();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.profile_info));
        toolbar.setTitleTextAppearance(getApplicationContext(), R.style.ToolbarTitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mFirstName = (EditText) findViewById(R.id.profile_first_name);
        mLastName = (EditText) findViewById(R.id.profile_last_name);

        termsAndConditions = (TextView) findViewById(R.id.terms_and_conditions);
        passwordLengthError = (TextView) findViewById(R.id.password_length_error);
        mLoginHeadingView = (TextView) findViewById(R.id.heading_line);

        Button nextButton = findViewById(R.id.mobile_button);

        mPassword = (EditText) findViewById(R.id.create_password);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Both keys must be present; an intent carrying only one of them keeps first-run mode.
            settingsProfileMode = extras.containsKey("ufname") && extras.containsKey("ulname");
            mEmail = extras.getString("email");
            mHash = extras.getString("hash");
            mPrefix = extras.getString("prefix");
            mCode = extras.getString("code");
            mNumber = extras.getString("number");

            if (settingsProfileMode) {
                mFirstName.setText(extras.getString("ufname"));
                mLastName.setText(extras.getString("ulname"));

                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                // Hiding the password also makes checkFields skip its length rules, because
                // checkFields tests the field's visibility.
                mPassword.setVisibility(View.GONE);
                termsAndConditions.setVisibility(View.GONE);
                passwordLengthError.setVisibility(View.GONE);
                mLoginHeadingView.setVisibility(View.GONE);
                nextButton.setText(R.string.save);
            }
        }

        // Any number extra hides the password in either mode. The local variable shadows the field
        // but looks up the same view id, so the same view is hidden.
        if (mNumber != null) {
            EditText mPassword = (EditText) findViewById(R.id.create_password);
            mPassword.setVisibility(View.GONE);

            TextView passwordError = (TextView) findViewById(R.id.password_length_error);
            passwordError.setVisibility(View.GONE);
        }
        // An empty or missing tagline falls back to "welcome to" plus the app name. The text is
        // set even in settings mode, where the heading is already hidden.
        String tagLine = settings.getString("tagline", "");
        if (tagLine.equals("")) {
            String appName = getString(R.string.app_name);
            String heading = getString(R.string.welcome_to) + " " + appName;
            mLoginHeadingView.setText(heading);
        } else {
            mLoginHeadingView.setText(tagLine);
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextClicked(v);
            }
        });

        String termsText = getString(R.string.terms_and_conditions_text);
        SpannableString ss = new SpannableString(termsText);
        // The span covers the whole terms text, so a tap anywhere on it opens the terms_link
        // address in a browser; updateDrawState drops the default underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String termsLink = getBaseContext().getResources().getString(R.string.terms_link);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(termsLink));
                startActivity(browserIntent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(clickableSpan, 0, termsText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsAndConditions.setText(ss);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, and
        // the link would do nothing.
        termsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Outside settings mode, back sends the user to the home screen rather than to the previous
     * activity, and this activity is not finished.
     */
    @Override
    public void onBackPressed() {
        if (!settingsProfileMode) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else
            finish();
    }

    /**
     * When checkFields reports a problem, this marks the empty name fields and, in the invitation
     * flow, the password, then returns before any network check or request.
     */
    public void nextClicked(View v) {
        if (checkFields()) {
            if (mFirstName.getText().length() == 0)
                mFirstName.setError(getString(R.string.required));

            if (mLastName.getText().length() == 0)
                mLastName.setError(getString(R.string.required));

            // Password messages appear only in the invitation flow. For example, a 6-character
            // password skips the "required" error and shows the short_password dialog instead.
            if (mEmail != null && mHash != null) {
                if (mPassword.getText().length() == 0) // email hash is set, password is required
                    mPassword.setError(getString(R.string.required_password));
                else if (mPassword.getText().length() > 0 && mPassword.getText().length() < 8) { // password must be at least 8 characters
                    String error = getString(R.string.short_password);

                    MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(this);
                    dialog.setTitle(R.string.error)
                            .setMessage(error)
                            .setPositiveButton(R.string.dismiss, (dialog1, which) -> dialog1.dismiss())
                            .show();
                }

            }

            return;
        }

        if (!Utilities.isNetworkAvailable(this)) {
            new MaterialAlertDialogBuilder(this)
                    .setMessage(R.string.you_must_be_connected_to_internet)
                    .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                    .show();
            return;
        }

        // Both email and hash must be non-null to accept an invitation; otherwise the names update
        // the existing user's profile.
        if (mEmail != null && mHash != null)
            new InviteAsyncTask().execute();
        else
            new ProfileAsyncTask().execute();

    }


    /**
     * Returns true when input is invalid, not when it is valid. With names filled and a visible
     * 7-character password it returns true; with the password hidden, only the two names are
     * checked.
     */
    public Boolean checkFields() {
        if (mPassword.getVisibility() == View.VISIBLE) {
            return mFirstName.getText().length() == 0 || mLastName.getText().length() == 0 || mPassword.getText().length() == 0 || mPassword.getText().length() < 8;
        }
        return mFirstName.getText().length() == 0 || mLastName.getText().length() == 0;
    }

    /**
     * Sends the edited names to the user's profile endpoint, then always saves them locally.
     */
    private class ProfileAsyncTask extends AsyncTask<Void, Void, Boolean> {

        MaterialDialog dialog;

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                SharedPreferences sharedPreferences = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

                // With no stored uid the path becomes "user/-1/"; a uid of "42" gives "user/42/".
                String uid = sharedPreferences.getString("uid", "-1");
                String api_params = "user/" + uid + "/";

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ufname", mFirstName.getText().toString());
                jsonObject.put("ulname", mLastName.getText().toString());

                // Uses the authenticated request with the application's current campaignid. The
                // response is not read.
                mHttp.sendAuthenticatedRequestAPI("POST", api_params, jsonObject.toString(), ProfileActivity.this,
                        false, getApplication(), ((MyApplication) getApplication()).campaignid);


            } catch (Exception e) {
                // request failures are ignored; the names are still saved locally
            }
            // The result is true whether or not the request threw, so onPostExecute always takes
            // the save branch.
            return true;
        }

        /**
         * Runs on the UI thread before doInBackground; the indeterminate dialog it creates is
         * dismissed first thing in onPostExecute.
         */
        protected void onPreExecute() {
            dialog = new MaterialDialog.Builder(ProfileActivity.this)
                    .content(R.string.please_wait)
                    .progress(true, 0)
                    .show();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dialog.dismiss();
            if (result) {
                // The names are stored under the same keys that settings mode receives as extras.
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("ufname", mFirstName.getText().toString());
                editor.putString("ulname", mLastName.getText().toString());
                editor.apply();

                // In first-run mode the activity finishes after opening the campaign screen, so
                // back does not return here.
                if (!settingsProfileMode) {
                    Intent i = new Intent(ProfileActivity.this, CampaignActivityOld.class);
                    startActivity(i);
                    finish();
                } else
                    finish();
            } else {
                MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(ProfileActivity.this);
                dialog.setMessage(R.string.error_has_occurred)
                        .setPositiveButton(R.string.ok, (dialog1, which) -> {
                            dialog1.dismiss();
                        })
                        .show();
            }
        }
    }

    /**
     * Accepts an invitation with the chosen password, stores the returned session data and syncs
     * campaign entries before reporting success.
     */
    private class InviteAsyncTask extends AsyncTask<String, Void, Boolean> {

        MaterialDialog dialog;
        JSONObject jsonResponse;
        String error_message = null;

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                JSONObject jsonObject = new JSONObject();

                // Device is the manufacturer and model joined by one space, sent with the OS
                // release for the server's records.
                String device = Build.MANUFACTURER + " " + Build.MODEL;
                String osVersion = Build.VERSION.RELEASE;

                jsonObject.put("app", "true");
                jsonObject.put("appdevice", device);
                jsonObject.put("appos", osVersion);
                jsonObject.put("fname", mFirstName.getText().toString());
                jsonObject.put("lname", mLastName.getText().toString());
                jsonObject.put("password", mPassword.getText().toString());
                jsonObject.put("email", mEmail);
                jsonObject.put("hash", mHash);

                // Uses the unauthenticated request, since no token has been stored yet at this
                // point.
                String response = mHttp.sendRequest("POST", "user/invite/", jsonObject.toString(), ProfileActivity.this);

                // A response that is not JSON throws here; jsonResponse then stays null and
                // onPostExecute shows the generic error.
                jsonResponse = new JSONObject(response);
                if (jsonResponse.getBoolean("success")) {
                    SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
                    // Region is optional, but ukey, userinfo, uid and uemail are required. A
                    // missing one throws before apply, so nothing is saved.
                    if (jsonResponse.has("region"))
                        editor.putString("region", jsonResponse.getString("region"));
                    editor.putString("token", jsonResponse.getString("ukey"));
                    // userinfo arrives as a string holding JSON, so it is parsed a second time.
                    JSONObject userInfo = new JSONObject(jsonResponse.getString("userinfo"));
                    editor.putString("uid", userInfo.getString("uid"));
                    editor.putString("uemail", userInfo.getString("uemail"));
                    editor.apply();

                    FirebaseCrashlytics.getInstance().setUserId(userInfo.getString("uid"));

                    // The sync runs on this background thread and must finish before success is
                    // reported; a missing campaignid throws and the task returns false.
                    new Sync(ProfileActivity.this, getApplication()).retrieveNewEntriesWithNotificationFirst(jsonResponse.getInt("campaignid"));
                    return true;
                }
            } catch (Exception e) {
                Log.e("ERROR out D1", e.getMessage());
                ((MyApplication) getApplication()).sendException(e, false);
            }
            // Reached when the server reports success as false or any step above throws.
            return false;
        }

        protected void onPreExecute() {
            dialog = new MaterialDialog.Builder(ProfileActivity.this)
                    .content(R.string.please_wait)
                    .progress(true, 0)
                    .show();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dialog.dismiss();
            // Unlike ProfileAsyncTask, this opens the campaign screen without finishing the
            // activity.
            if (result) {
                Intent i = new Intent(ProfileActivity.this, CampaignActivityOld.class);
                startActivity(i);
            } else {
                // When the server sends a message, the dialog shows the fixed invite_accepted text
                // and a log-in button; the server's text is only kept in error_message.
                if (jsonResponse != null && jsonResponse.has("message")) {
                    try {
                        error_message = jsonResponse.getString("message");

                        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(ProfileActivity.this);
                        dialog.setTitle(R.string.error)
                                .setMessage(R.string.invite_accepted)
                                .setPositiveButton(R.string.log_in, (dialogInterface, which) -> {
                                    try {
                                        dialogInterface.dismiss();
                                        Intent i = new Intent(ProfileActivity.this, LoginActivity.class);
                                        startActivity(i);
                                    } catch (Exception e) {
                                        // A failure to dismiss the dialog or start LoginActivity
                                        // is recorded in Crashlytics instead of crashing.
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                    }
                                })
                                .show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Covers an unreadable response, an exception before parsing, or a failure
                    // response without a message.
                    MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(ProfileActivity.this);
                    dialog.setTitle(R.string.error)
                            .setMessage(R.string.error_has_occurred)
                            .setPositiveButton(R.string.dismiss, (dialog1, which) -> dialog1.dismiss())
                            .show();
                }
            }
        }
    }
}
