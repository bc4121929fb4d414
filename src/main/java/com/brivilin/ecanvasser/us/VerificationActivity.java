/*
 * Collects a six-digit SMS code for the phone number passed in the intent extras prefix and
 * number, posts it to login/phonenumber/ on a background task, and routes the user on from the
 * server's reply. Typing the sixth character, or an incoming code extra, starts VerifyAsyncTask.
 * That task stores the session in the MyPrefsFile preferences, may rebuild the application's
 * database helper for a returned campaign, and hands two-factor cases to their own screens. A
 * one-minute CountDownTimer keeps the resend row disabled; when it ends, the row becomes clickable
 * and ResendAsyncTask requests a new SMS and restarts the timer.
 */
package com.brivilin.ecanvasser.us;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.database.DatabaseHelper;
import com.brivilin.ecanvasser.us.sync.HttpRequests;
import com.brivilin.ecanvasser.us.sync.Sync;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class VerificationActivity extends BaseActivity {

    private static final String CLASS = "VerificationActivity";
    /**
     * mPrefix and mNumber come from the launching intent and are sent with the verify request.
     * mCode holds the code being verified and is written just before each VerifyAsyncTask starts,
     * because the task reads it from doInBackground.
     */
    String mPrefix, mNumber, mCode;
    HttpRequests mHttp;

    TextView mTitle, mResendText, mTimer;
    EditText mVerificationCode;
    ImageView mResendIcon;
    ConstraintLayout mResendContainer, mNotReceived;
    /**
     * Only one timer runs at a time: startTimer cancels the previous one before replacing it, and
     * onDestroy cancels the current one.
     */
    CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);

        mHttp = new HttpRequests();

        mPrefix = getIntent().getStringExtra("prefix");
        mNumber = getIntent().getStringExtra("number");

        Toolbar toolbar = findViewById(R.id.toolbar);
        mTitle = toolbar.findViewById(R.id.toolbar_title);
        // The title shows the verify string followed by the number with a plus sign, e.g. prefix 1
        // and number 5550100 give +1 5550100; a missing extra is concatenated as the text null.
        mTitle.setText(getString(R.string.verify)+" +"+mPrefix+" "+mNumber);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mResendIcon = findViewById(R.id.resend_sms_icon);
        mResendText = findViewById(R.id.resend_sms);
        mTimer =  findViewById(R.id.resend_sms_timer);
        mResendContainer = findViewById(R.id.resend_sms_container);
        mNotReceived = findViewById(R.id.not_received_sms_container);

        // The not-received help row stays hidden unless the prefix is exactly 91; the null check
        // keeps a missing extra from throwing.
        if (mPrefix != null && mPrefix.equals("91")) {
            mNotReceived.setVisibility(View.VISIBLE);
        }

        mVerificationCode = findViewById(R.id.verification_code);
        mVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit that leaves exactly six characters starts a verification, so deleting
                // and retyping the last digit sends a new request, while shorter or longer text
                // does nothing. The network check comes first, so mCode is only overwritten when a
                // request will go out.
                if (s.length() == 6) {
                    if (Utilities.isNetworkAvailable(VerificationActivity.this)) {
                        mCode = s.toString();
                        new VerifyAsyncTask().execute();
                    } else {
                        new MaterialAlertDialogBuilder(VerificationActivity.this)
                                .setMessage(R.string.you_must_be_connected_to_internet)
                                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                                .show();
                    }
                }
            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The countdown starts on every creation, so resend stays disabled for the first minute on
        // this screen.
        startTimer();

        // An auto-verify run skips both the network check and the six-character rule, and its
        // failure path in onPostExecute backs out instead of showing a dialog.
        if (getIntent().hasExtra("code")) { // if code is specified automatically verify
            mCode = getIntent().getStringExtra("code");
            new VerifyAsyncTask().execute();
        }

    }


    /**
     * Puts the resend row into its disabled state (grey icon and text, no click listener, no
     * ripple background) and starts a fresh one-minute countdown whose finish re-enables it;
     * called from onCreate and after a successful resend.
     */
    private void startTimer() {
        mResendIcon.setImageDrawable(ContextCompat.getDrawable(VerificationActivity.this, R.drawable.ic_sms_grey_24dp));
        mResendText.setTextColor(Color.parseColor("#AAAAAA"));
        mResendContainer.setClickable(false);
        mResendContainer.setOnClickListener(null);
        mResendContainer.setBackground(null);
        // Cancelling first stops an older timer from later running onFinish and re-enabling the
        // row in the middle of the new countdown.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new CountDownTimer(1 * 60000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Formats the remaining time as mm:ss by subtracting the whole minutes from the
                // total seconds, e.g. 45300 ms gives 0 minutes and 45 seconds, shown as 00:45, and
                // 60000 ms gives 01:00.
                mTimer.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)) ));
            }

            public void onFinish() {
                mResendIcon.setImageDrawable(ContextCompat.getDrawable(VerificationActivity.this, R.drawable.ic_sms_teal_24dp));
                mResendText.setTextColor(getResources().getColor(R.color.accent_color));
                mTimer.setText("");
                mResendContainer.setClickable(true);
                mResendContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resend(v);
                    }
                });

                // Resolves the theme's selectableItemBackground so the re-enabled row gets the
                // standard touch feedback that startTimer removed.
                TypedValue outValue = new TypedValue();
                getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                mResendContainer.setBackgroundResource(outValue.resourceId);
            }

        }.start();
    }

    /**
     * The View argument is not read; onFinish passes the clicked row.
     */
    public void resend(View v) {
        if (Utilities.isNetworkAvailable(VerificationActivity.this)) {
            new ResendAsyncTask().execute();
        } else {
            new MaterialAlertDialogBuilder(VerificationActivity.this)
                    .setMessage(R.string.you_must_be_connected_to_internet)
                    .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                    .show();
        }
    }

    /**
     * Explains a missing SMS in a warning dialog; the negative button opens an external page
     * through ACTION_VIEW instead of only dismissing.
     */
    public void notReceived(View v) {
        new MaterialAlertDialogBuilder(VerificationActivity.this)
                .setTitle(R.string.warning)
                .setMessage(R.string.not_received_sms_explanation)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .setNegativeButton(R.string.more_info, (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.nccptrai.gov.in/nccpregistry"));
                    startActivity(intent);
                })
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes this screen, returning to whatever started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return(true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks no longer update this activity's views after it is
        // destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Posts the code with device details and turns the reply into one of several outcomes: a
     * stored session and true, a hand-off to a two-factor screen, a stored region, or a failure
     * whose status is kept in error for onPostExecute.
     */
    private class VerifyAsyncTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Destination after success; stays ProfileActivity unless the reply's userinfo has
         * non-empty first and last names, which switches it to CampaignActivityOld.
         */
        Class<?> intentClass = ProfileActivity.class;
        MaterialDialog dialog;
        /**
         * Stays -1 unless the reply lacks success and carries errors.status; -1 and any status
         * without its own message lead to the generic error message.
         */
        int error = -1;

        @Override
        protected Boolean doInBackground(Void... voids) {

            try {
                // The device is sent as manufacturer and model joined by a space, plus the OS
                // release string.
                String device = Build.MANUFACTURER+" "+Build.MODEL;
                String OSversion = Build.VERSION.RELEASE;

                JSONObject json = new JSONObject();
                json.put("countrycode", mPrefix);
                json.put("phonenumber", mNumber);
                json.put("code", mCode);
                json.put("app", "true");
                json.put("appdevice", device);
                json.put("appos", OSversion);

                // Blocking call made on the task's worker thread; a reply that is not a JSON
                // object makes the next line throw, which lands in the catch and returns false.
                String response = mHttp.sendRequest("POST", "login/phonenumber/", json.toString(), VerificationActivity.this);

                JSONObject response_json = new JSONObject(response);

                SharedPreferences settings = getSharedPreferences("MyPrefsFile", 0);
                SharedPreferences.Editor editor = settings.edit();

                // A reply with no success key is a failure, and only then is errors.status read
                // into error.
                if (!response_json.has("success")) {

                    if (response_json.has("errors")) {
                        if (response_json.getJSONObject("errors").has("status")) {
                            error = response_json.getJSONObject("errors").getInt("status");
                        }
                    }
                    return false;
                } else {
                    if (!response_json.getBoolean("success")) { // If 2-factor authentication required

                        if (response_json.has("setupAuthNeeded")) { // If ecv phone number not connected to 2fa send secret
                            String secretKey = response_json.getString("secret");

                            // Start TwoFactorAuthActivity (Setup), with secretKey
                            Intent intent = new Intent(VerificationActivity.this, TwoFactorAuthActivity.class);
                            intent.putExtra("secret", secretKey);
                            intent.putExtra("countrycode", mPrefix);
                            intent.putExtra("phonenumber", mNumber);
                            startActivity(intent);
                            finish();

                        } else if (response_json.has("authenticate") && response_json.getBoolean("authenticate")) { // Else, if 2fa verification required request code

                            // Start TwoFactorCodeActivity (Input)
                            Intent intent = new Intent(VerificationActivity.this, TwoFactorCodeActivity.class);
                            intent.putExtra("countrycode", mPrefix);
                            intent.putExtra("phonenumber", mNumber);
                            startActivity(intent);
                            finish();
                        } else if (response_json.has("region")) { // Else, store the region returned by the server

                            // Only the region is saved on this path; no session fields are
                            // written.
                            editor.putString("region", response_json.getString("region"));
                            editor.commit();

                        }
                        return false;
                    } else { // If 2-factor authentication not required

                        // Success path: the server's ukey is stored under token, alongside uid and
                        // the prefix and number used to log in; nothing reaches disk until the
                        // commit further down.
                        editor.putString("uid",response_json.getString("uid"));
                        editor.putString("token", response_json.getString("ukey"));
                        editor.putString("uprefix", mPrefix);
                        editor.putString("uphonenumber", mNumber);

                        // Tags crash reports with the uid so they can be tied to this user.
                        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                        crashlytics.setUserId(response_json.getString("uid"));

                        // A returned campaignid replaces the application's campaign and database;
                        // the new helper and writable database are assigned to the application
                        // fields before the old helper is closed.
                        if (response_json.has("campaignid")) {
                            editor.putInt("campaignid", response_json.getInt("campaignid"));
                            ((MyApplication) getApplication()).campaignid = response_json.getInt("campaignid");

                            // Reset the database helper with the new campaignid
                            DatabaseHelper oldDbh = ((MyApplication) getApplication()).dbh;
                            ((MyApplication) getApplication()).dbh = new DatabaseHelper(VerificationActivity.this.getApplicationContext(), (MyApplication) getApplication());
                            ((MyApplication) getApplication()).db = ((MyApplication) getApplication()).dbh.getWritableDatabase();
                            if (oldDbh != null) {
                                oldDbh.close();
                            }

                            crashlytics.setCustomKey("campaignid", ((MyApplication) getApplication()).campaignid);
                        }
                        // commit writes the preferences synchronously on this worker thread before
                        // the userinfo and sync steps run.
                        editor.commit();
                    }

                    // Reached only when success is true, since the false branch returned above.
                    // Both names must be present, not JSON null and not empty; a filled first name
                    // with an empty last name keeps ProfileActivity.
                    if (response_json.has("userinfo")) {
                        JSONObject userinfo = response_json.getJSONObject("userinfo");
                        if (userinfo.has("ufname") && userinfo.has("ulname") && !userinfo.isNull("ufname") && !userinfo.isNull("ulname") && !userinfo.get("ufname").equals("") && !userinfo.get("ulname").equals("")) {
                            intentClass = CampaignActivityOld.class;
                        }
                    }

                    // Retrieve new entries
                    if (response_json.has("campaignid")) {
                        // Starts retrieving the campaign's entries for the returned id before the
                        // result goes back to onPostExecute.
                        new Sync(VerificationActivity.this, VerificationActivity.this.getApplication()).retrieveNewEntriesWithNotificationFirst(response_json.getInt("campaignid"));
                    }

                    // The sync runs only when the response carries a campaignid.
                    return true;
                }


            } catch (Exception e) {
                ((MyApplication) VerificationActivity.this.getApplication()).sendException(e, false);
            }

            // Reached after any exception, including a reply that fails to parse or a success
            // reply missing uid or ukey; the exception is reported with false as the second
            // argument, and the screen then shows the generic error.
            return false;
        }

        @Override
        protected void onPreExecute() {
            // An indeterminate progress dialog covers the screen until onPostExecute dismisses it.
            dialog = new MaterialDialog.Builder(VerificationActivity.this)
                    .content(R.string.please_wait)
                    .progress(true, 0)
                    .show();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Skips all UI work if the activity was destroyed while the request ran, so no dialog
            // is attached to a dead window.
            if (!VerificationActivity.this.isDestroyed()) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (result) {
                    // CLEAR_TOP together with NEW_TASK clears the activities above an existing
                    // instance of the target, and the number is passed on under the key number.
                    Intent intent = new Intent(VerificationActivity.this, intentClass);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("number", mNumber);
                    startActivity(intent);
                } else {
                    // A screen started with a code extra leaves through back navigation on failure
                    // instead of explaining the error, unless it is already finishing.
                    if (getIntent().hasExtra("code")) {
                        if (!VerificationActivity.this.isFinishing()) {
                            VerificationActivity.this.onBackPressed();
                        }
                    } else {
                        // Status 10053 selects the verification_code_incorrect message and 10054
                        // the verification_code_expired message; every other value, including -1
                        // after an exception, shows error_has_occurred.
                        if (error == 10053) {
                            new MaterialAlertDialogBuilder(VerificationActivity.this)
                                    .setMessage(R.string.verification_code_incorrect)
                                    .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                                    .show();
                        } else if (error == 10054) {
                            new MaterialAlertDialogBuilder(VerificationActivity.this)
                                    .setMessage(R.string.verification_code_expired)
                                    .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                                    .show();
                        } else {
                            new MaterialAlertDialogBuilder(VerificationActivity.this)
                                    .setMessage(R.string.error_has_occurred)
                                    .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                                    .show();
                        }
                    }
                }

            }

        }
    }

    /**
     * Asks the server to send a new SMS to the intent's prefix and number; the response body is
     * ignored, so any request that completes without an exception counts as success.
     */
    private class ResendAsyncTask extends AsyncTask<Void, Void, Boolean> {

        int error = -1;
        MaterialDialog dialog;

        @Override
        protected Boolean doInBackground(Void... params) {

            try {

                JSONObject data = new JSONObject();
                // Reads the extras again rather than mPrefix and mNumber; both come from the same
                // intent keys, so the values match.
                data.put("countrycode", getIntent().getStringExtra("prefix"));
                data.put("phonenumber", getIntent().getStringExtra("number"));

                mHttp.sendRequest("POST", "verification/phoneauthenticate/", data.toString(), VerificationActivity.this);

                return true;

            } catch (Exception e) {
                ((MyApplication)getApplication()).sendException(e);
            }

            return false;
        }

        @Override
        protected void onPreExecute() {
            dialog = new MaterialDialog.Builder(VerificationActivity.this)
                    .content(R.string.please_wait)
                    .progress(true, 0)
                    .show();
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // Stops before touching the dialog or timer once the activity is destroyed.
            if (VerificationActivity.this.isDestroyed()) {
                return;
            }

            dialog.dismiss();

            if (result) {
                // Restarting the timer greys out the resend row for another minute, allowing one
                // resend per countdown.
                startTimer();
            } else {
                new MaterialAlertDialogBuilder(VerificationActivity.this)
                        .setMessage(R.string.sms_error)
                        .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                        .show();
            }
        }
    }
}
