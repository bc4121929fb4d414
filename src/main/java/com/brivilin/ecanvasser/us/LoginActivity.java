/*
 * Runs the sign-in screen: email and password login, password reset by email, sign-in through an
 * organization's web login page, and forwarding users who are already signed in or were launched
 * from a notification. onCreate first checks the launch extras, then the token saved in the
 * "MyPrefsFile" preferences, and only then wires up the form. The initial, social, login and
 * forgot panels are swapped by AnimationHelper, and currentScreen records which one is showing so
 * onBackPressed can step back one panel. Login and reset run as AsyncTasks that POST to an API
 * address built from string resources plus a stored region, and a successful login stores uid,
 * token and email before starting a sync. The web login creates an Oauth2Login, opens
 * WebViewActivity with request code 1, and onActivityResult passes the returned code to that same
 * Oauth2Login.
 */
package com.brivilin.ecanvasser.us;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.brivilin.ecanvasser.us.sync.HttpRequests;
import com.brivilin.ecanvasser.us.sync.Sync;
import com.brivilin.ecanvasser.us.util.IntentUtilities;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.pendo.io.Pendo;

/**
 * A login screen that offers login via email/password.
 */
public class LoginActivity extends BaseActivity {

    public Button signUpButton;
    public Button logInButton;
    public Button forgotButton;

    public Button mobileSignUpButton;
    /**
     * Bound to the view with id microsoft_text; clicking it starts the web login only when the
     * typed organization id names a raw resource.
     */
    public Button microsoftButton;
    private static final String CLASS = "LoginActivity";

    /**
     * Holds the organization id typed on the social panel. It is filled from the "slug" preference
     * in onCreate and saved back only after the web login returns a non-cancelled result with
     * data.
     */
    public EditText slugEditText;

    /**
     * Preferences file shared by the login flow: token, uid, uemail, region, slug, tagline and the
     * per-screen flags seeded on first run. onActivityResult opens the same file by its literal
     * name, so both places must change together.
     */
    public static final String PREFS_NAME = "MyPrefsFile";

    // UI references.

    public EditText mEmailView;
    public EditText mForgotEmailView;
    public EditText mPasswordView;

    private View mLoginFormView;
    private View mLoginStatusView;
    private TextView mLoginStatusMessageView;
    private TextView mLoginHeadingView;

    /**
     * Snapshots taken by attemptLogin for validation; the request body in UserLoginTask reads the
     * email and password views again instead of these fields.
     */
    private String mEmail;
    private String mPassword;

    /**
     * Created in onCreate after the notification early return; forgotButton uses it to format
     * inline field errors.
     */
    Utilities util;

    /**
     * Every panel transition sets this before it starts animating, and onBackPressed chooses the
     * reverse transition from it.
     */
    LoginScreen currentScreen = LoginScreen.INITIAL;

    public static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) return false;
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with reportActivityStop in onStop so analytics see when the screen is visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);

    }

    @Override
    public void onStop() {
        super.onStop();

        GoogleAnalytics.getInstance(this).reportActivityStop(this);

    }

    /**
     * Uses request code 0. onActivityResult does not branch on the request code, so any
     * non-cancelled result that carries data takes the web-login path there.
     */
    public void signUp(View view) {

        Intent myIntent = new Intent(this, SignUpActivity.class);
        this.startActivityForResult(myIntent, 0);
    }

    /**
     * Returns from the login panel to the initial one: id 1 slides the form out right and the
     * buttons in from the left, and id 0 swaps the footers by sliding down and up. Hidden views
     * become INVISIBLE, so they keep their layout space.
     */
    public void signUpFooter(View view) {
        currentScreen = LoginScreen.INITIAL;
        AnimationHelper.animate(findViewById(R.id.login_layout), findViewById(R.id.buttons_layout), 1, 100, View.INVISIBLE);
        AnimationHelper.animate(findViewById(R.id.login_footer_buttons), findViewById(R.id.login_footer_buttons_again), 0, 100, View.INVISIBLE);
    }

    /**
     * Id 2 slides the buttons out to the left and the organization-id panel in from the right. The
     * footer switches to the one that leads back.
     */
    public void socialUser(View view) {
        currentScreen = LoginScreen.SOCIAL;
        AnimationHelper.animate(findViewById(R.id.buttons_layout), findViewById(R.id.social_buttons_layout), 2, 100, View.INVISIBLE);
        AnimationHelper.animate(findViewById(R.id.login_footer_buttons_again), findViewById(R.id.not_social_login_buttons), 0, 100, View.INVISIBLE);
    }

    /**
     * Exact reverse of socialUser, using id 1 so the slide direction is mirrored.
     */
    public void notSocialUser(View view) {
        currentScreen = LoginScreen.INITIAL;
        AnimationHelper.animate(findViewById(R.id.social_buttons_layout), findViewById(R.id.buttons_layout), 1, 100, View.INVISIBLE);
        AnimationHelper.animate(findViewById(R.id.not_social_login_buttons), findViewById(R.id.login_footer_buttons_again), 0, 100, View.INVISIBLE);
    }

    /**
     * Focuses the email field and asks for the keyboard before the panel animates in.
     * SHOW_IMPLICIT lets the system decline if the user did not explicitly request input.
     */
    public void alreadyUser(View view) {
        currentScreen = LoginScreen.LOGIN;
        mEmailView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEmailView, InputMethodManager.SHOW_IMPLICIT);

        AnimationHelper.animate(findViewById(R.id.buttons_layout), findViewById(R.id.login_layout), 2, 100, View.INVISIBLE);
        AnimationHelper.animate(findViewById(R.id.login_footer_buttons_again), findViewById(R.id.login_footer_buttons), 0, 100, View.INVISIBLE);
    }

    /**
     * Slides the login form out left and the reset form in right; the footer swaps to the one that
     * leads back to login.
     */
    public void forgotPassword(View view) {
        currentScreen = LoginScreen.FORGOT;

        AnimationHelper.animate(findViewById(R.id.login_layout), findViewById(R.id.forgot_layout), 2, 100, View.INVISIBLE);
        AnimationHelper.animate(findViewById(R.id.login_footer_buttons), findViewById(R.id.remeberedPassword_footer_buttons), 0, 100, View.INVISIBLE);

    }

    /**
     * Reverse of forgotPassword; it returns to LOGIN, not INITIAL.
     */
    public void rememberedPassword(View view) {
        currentScreen = LoginScreen.LOGIN;
        AnimationHelper.animate(findViewById(R.id.forgot_layout), findViewById(R.id.login_layout), 1, 100, View.INVISIBLE);
        AnimationHelper.animate(findViewById(R.id.remeberedPassword_footer_buttons), findViewById(R.id.login_footer_buttons), 0, 100, View.INVISIBLE);
    }

    /**
     * Validates the reset address only for being non-empty and containing "@", which is looser
     * than the full pattern the text watcher uses to enable the button. Errors appear inline on
     * the field, unlike attemptLogin, which uses a dialog.
     */
    public void forgotButton(View view) {
        // Reset errors.
        mForgotEmailView.setError(null);

        // Store values at the time of the reset attempt.
        String email = mForgotEmailView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(email)) {
            mForgotEmailView.setError(util.errorMessage(getString(R.string.required)));
            focusView = mForgotEmailView;
            cancel = true;
        } else {
            if (!email.contains("@")) {
                // this is not an email address
                mForgotEmailView.setError(util.errorMessage(getString(R.string.provide_email_address)));
                focusView = mForgotEmailView;
                cancel = true;
            }

        }

        // focusView is non-null here because each branch that sets cancel also sets focusView.
        if (cancel) {
            // There was an error; don't attempt the reset and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner, and kick off a background task to
            // request the password reset.
            mLoginStatusMessageView.setText(R.string.resetting_password);
            // The form is hidden before the task starts; the task's onPostExecute calls
            // showProgress(false) to bring it back.
            showProgress(true);
            mForogtAuthTask = new UserForgotTask();
            mForogtAuthTask.execute((Void) null);

        }
    }

    /**
     * Non-null while a login request is in flight. attemptLogin returns immediately while it is
     * set, and UserLoginTask.onPostExecute clears it.
     */
    private UserLoginTask mAuthTask = null;
    private UserForgotTask mForogtAuthTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Log.e("G+", "onCreate");
        Log.e("G+", "onCreate " + logout);

        // Reset on every creation, so only the "logout" extra of the current launch can set it.
        logout = false;

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();

            // A launch carrying "campaignid" is forwarded to ManageNotificationActivity with the
            // whole bundle plus parsed ints; for example, "42" becomes 42, and a missing "id"
            // defaults to "0". A non-numeric string makes Integer.parseInt throw.
            if (bundle != null && bundle.containsKey("campaignid")) {
                Intent intent = new Intent(this, ManageNotificationActivity.class);
                intent.putExtra("data", bundle);
                intent.putExtra("campaignid", Integer.parseInt(bundle.getString("campaignid", "0")));
                intent.putExtra("id", Integer.parseInt(bundle.getString("id", "0")));
                intent.putExtra("notification", true);
                intent.putExtra("notificationType", bundle.getString("type"));

                finish();
                startActivity(intent);
                // Returns before setContentView, so no view field is bound on this path.
                return;

            } else if (bundle != null && bundle.containsKey("logout")) {
                logout = bundle.getBoolean("logout");
                // Only the presence of the "toast" key matters; its value is never read.
                if (bundle.containsKey("toast")) Toast.makeText(this, R.string.sync_failed, Toast.LENGTH_LONG).show();
            }
        }

        setContentView(R.layout.activity_login);

        signUpButton = findViewById(R.id.sign_in_button);
        mobileSignUpButton = findViewById(R.id.mobile_sign_in_button);
        microsoftButton = findViewById(R.id.microsoft_text);
        logInButton = findViewById(R.id.log_in_button);
        forgotButton = findViewById(R.id.forgot_button);
        slugEditText = (EditText) findViewById(R.id.social_sign_in_edittext);

        // Restore preferences
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        // Restores the last organization id that completed a web login, or empty if none has.
        slugEditText.setText(settings.getString("slug", ""));

        logInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login(view);
            }
        });

        microsoftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lowercased text is looked up as a raw resource name, and -1 means no such
                // resource, which is reported as an unknown organization. For example, "MyOrg" is
                // checked as "myorg". Oauth2Login gets the lowercased id, while the intent extra
                // keeps the original case.
                if (Utilities.getResId(slugEditText.getText().toString().toLowerCase(), R.raw.class) != -1) {
                    // The spinner stays up until onActivityResult hides it on cancel, on missing
                    // data, or in the error callback.
                    showProgress(true);
                    oauth2Login = new Oauth2Login(LoginActivity.this, slugEditText.getText().toString().toLowerCase());
                    Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                    intent.putExtra("slug", slugEditText.getText().toString());
                    startActivityForResult(intent, 1);
                } else {
                    showErrorDialog(getString(R.string.incorrect_org_id));
                }
            }
        });


        String token = settings.getString("token", "");
        util = new Utilities(this);

        // A saved token means the user is already signed in. When MyApplication holds a positive
        // campaign id, the starting intent comes from IntentUtilities; otherwise it is
        // CampaignActivityOld, and Pendo gets an empty campaign id and a uid of "-1" if none is
        // stored.
        if (!token.equals("")) {

            Intent myIntent;
            String campaignId = "";

            if (((MyApplication) getApplication()).campaignid > 0) {

                myIntent = IntentUtilities.Companion.getStartingIntent(this);
                campaignId = Integer.toString(((MyApplication) getApplication()).campaignid);

            } else {
                myIntent = new Intent(LoginActivity.this, CampaignActivityOld.class);
            }

            Pendo.startSession(settings.getString("uid", "-1"), campaignId, null, null);

            myIntent.putExtra("origin", 1);
            finish();
            // There is no return after this, so onCreate keeps binding the form even though the
            // activity is finishing.
            startActivity(myIntent);
        }

        String versionName = "";

        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Set up the login form.

        mEmailView = findViewById(R.id.email);

        String email = settings.getString("uemail", "");
        // A stored literal "null" from the server's uemail field is shown as an empty field.
        if (email.equals("null")) email = "";
        mEmailView.setText(email);
        mForgotEmailView = findViewById(R.id.forgot_email);

        mPasswordView = findViewById(R.id.password);
        // Any editor action, including the Enter key event, starts a login attempt. Returning true
        // consumes the action.
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                attemptLogin();
                return true;
            }
        });


        mLoginFormView = findViewById(R.id.login_form);
        mLoginStatusView = findViewById(R.id.login_status);
        mLoginStatusMessageView = findViewById(R.id.login_status_message);
        mLoginHeadingView = findViewById(R.id.heading_line);


        // Apply custom tag line if available, or default
        String customTagLine = settings.getString("tagline", "");
        // An empty tagline preference falls back to the localized "welcome to" text followed by
        // the app name.
        if (customTagLine.equals("")) {
            String exchange = getString(R.string.app_name);
            String welcomeTo = getString(R.string.welcome_to);
            String welcomeToExchange = welcomeTo + " " + exchange;
            mLoginHeadingView.setText(welcomeToExchange);
        } else {
            mLoginHeadingView.setText(customTagLine);
        }

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alreadyUser(view);
            }
        });

        mobileSignUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(LoginActivity.this, MobileLoginActivity.class);
                startActivity(myIntent);

            }
        });

        mForgotEmailView.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Enables the reset button only while the field fully matches the email pattern, so an
            // empty field disables it.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (Patterns.EMAIL_ADDRESS.matcher(s).matches()) {
                    forgotButton.setEnabled(true);
                } else {
                    forgotButton.setEnabled(false);
                }
            }
        });


        // The "CanvassFragment" key marks that the defaults were written. The flags are seeded to
        // false only once and are never reset here.
        if (!settings.contains("CanvassFragment")) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("CanvassFragment", false);
            editor.putBoolean("SingleCanvassActivity", false);
            editor.putBoolean("EditHouseOccupantActivity", false);
            editor.putBoolean("StreetsActivity", false);
            editor.putBoolean("MainActivitySidebar", false);
            editor.putBoolean("MainActivity", false);
            editor.putBoolean("SwipeFragment", false);
            editor.putBoolean("GridFragment", false);
            editor.putBoolean("EffortFragment", false);
            editor.putBoolean("MapFragment", false);
            editor.putBoolean("LetsGo", false);
            editor.putBoolean("CampaignActivity", false);
            editor.putBoolean("HotSpotLocationMapActivity", false);
            editor.putBoolean("TalkingPointsFragment", false);
            editor.putBoolean("HistoryFragment", false);
            editor.apply();
        }

        // Both footers start GONE; later animations make them VISIBLE or INVISIBLE.
        findViewById(R.id.login_footer_buttons).setVisibility(View.GONE);
        findViewById(R.id.remeberedPassword_footer_buttons).setVisibility(View.GONE);

    }

    public void login(View view) {
        attemptLogin();
    }

    public void attemptLogin() {

        // Only one login task runs at a time. Taps made while a request is pending are ignored.
        if (mAuthTask != null) {
            return;
        }

        Button loginbutton = (Button) findViewById(R.id.sign_in_button);

        // Store values at the time of the login attempt.
        mEmail = mEmailView.getText().toString();
        mPassword = mPasswordView.getText().toString();

        boolean cancel = false;
        String message = "";

        // Checks run in order: an empty or malformed email gives the same message, and the
        // password is checked only once the email is valid.
        if (TextUtils.isEmpty(mEmail)) {
            message = getString(R.string.valid_email);
            cancel = true;

        } else {
            if (!isValidEmail(mEmail)) {
                // this is not a valid email address
                message = getString(R.string.valid_email);
                cancel = true;

            } else {
                // this is a correct email address and we now need to check for password
                if (TextUtils.isEmpty(mPassword)) {
                    // this is a correct email address but no password was supplied
                    message = getString(R.string.required_password);
                    cancel = true;
                }
            }
        }

        if (cancel) {

            MaterialAlertDialogBuilder builder = new
                    MaterialAlertDialogBuilder(this);
            final String localVar = message;
            builder.setTitle(R.string.error)
                    .setMessage(localVar)
                    .setPositiveButton(R.string.dismiss, (dialog, id) -> dialog.dismiss()).show();

        } else {
            // Sets the status text before the spinner fades in, so the right label is visible from
            // the start.
            mLoginStatusMessageView.setText(R.string.login_progress_signing_in);
            showProgress(true);
            mAuthTask = new UserLoginTask();
            mAuthTask.execute((Void) null);

        }

    }


    /**
     * Both views are made VISIBLE first so each fade can be seen. The view being hidden is set to
     * GONE only when its fade ends. For example, with show true the spinner fades to alpha 1 and
     * the form fades to 0 and then goes GONE.
     */
    public void showProgress(final boolean show) {

        // Show a spinner, and hide the login form
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        mLoginStatusView.setVisibility(View.VISIBLE);
        mLoginStatusView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLoginStatusView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });

        mLoginFormView.setVisibility(View.VISIBLE);
        mLoginFormView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        });

    }

    /**
     * Sends the login request off the main thread and leaves the outcome in message for
     * onPostExecute. It returns true only when the response holds credentials and the post-login
     * steps finish without an exception.
     */
    public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Holds the text for the error dialog: the server's message, or an SSL or generic error
         * string. It stays null on the two-factor paths.
         */
        String message;

        @Override
        protected Boolean doInBackground(Void... params) {

            try {

                SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
                SharedPreferences.Editor editor = settings.edit();

                final MessageDigest digest = MessageDigest.getInstance("SHA-512");
                final EditText password = (EditText) findViewById(R.id.password);
                String passwordStr = password.getText().toString();

                String deviceName = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
                String androidVersionStr = android.os.Build.VERSION.RELEASE;

                // Build the login request body
                JSONObject json = new JSONObject();

                // Without an access token the typed email and password are sent; otherwise the
                // token and its origin replace them.
                if (accessToken == null || accessToken.equals("")) {
                    json.put("email", ((EditText) findViewById(R.id.email)).getText().toString());
                    json.put("password", passwordStr);
                } else {
                    if (accessToken != null && !accessToken.equals("")) {
                        json.put("accessToken", accessToken);
                        json.put("accessOrigin", accessOrigin);
                    }
                }

                json.put("app", "true");
                json.put("appdevice", deviceName);
                json.put("appos", androidVersionStr);

                String region = settings.getString("region", "");

                String apiType = getResources().getString(R.string.api_type);
                // The address is http_type + "://" + api_type + region + api_target +
                // "api/login/". The region is empty until the server assigns one, so the first
                // attempt goes to the base host.
                String urlStr = getResources().getString(R.string.http_type)
                        + "://" + apiType + region + getResources().getString(R.string.api_target) + "api/login/";
                URL url = new URL(urlStr);

                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoOutput(true);
                // Appends the app version to the platform's default agent string.
                connection.setRequestProperty("User-Agent", System.getProperty("http.agent") + "; " + Utilities.getVersion(LoginActivity.this));

                try (OutputStream os = connection.getOutputStream()) {
                    byte[] input = json.toString().getBytes();
                    os.write(input);
                }

                String inputLine;
                String response = "";

                // Lines are joined without newlines, which is fine for a JSON body.
                // HttpURLConnection throws an IOException here for HTTP error statuses, and that
                // lands in the generic catch.
                try (InputStream inputstream = connection.getInputStream();
                     BufferedReader in = new BufferedReader(new InputStreamReader(inputstream))) {
                    while ((inputLine = in.readLine()) != null) {
                        response += inputLine;
                    }
                } finally {
                    connection.disconnect();
                }

                JSONObject jsonObj = new JSONObject(response);

                // The attempt counts as failed only when "success" is present and false. A body
                // without "success" goes to the success branch, where a missing "uid" makes
                // getString throw.
                if (jsonObj.has("success") && !jsonObj.getBoolean("success")) {

                    // The server redirected to a region: the region is saved and the whole request
                    // is repeated against the new host. apply updates the in-memory preferences at
                    // once, so the repeated call reads the new value.
                    if (jsonObj.has("region")) {
                        editor.putString("region", jsonObj.getString("region"));
                        editor.apply();
                        return doInBackground();
                    } else if (jsonObj.has("setupAuthNeeded")) {

                        // Two-factor setup is required: TwoFactorAuthActivity receives the secret,
                        // the optional authKey and the email, and this screen finishes. The task
                        // still returns false with message unset.
                        String secret = jsonObj.getString("secret");
                        Intent myIntent = new Intent(LoginActivity.this, TwoFactorAuthActivity.class);
                        myIntent.putExtra("secret", secret);
                        if (jsonObj.has("authKey"))
                            myIntent.putExtra("authKey", jsonObj.getString("authKey"));
                        myIntent.putExtra("email", ((EditText) findViewById(R.id.email)).getText().toString());
                        startActivity(myIntent);
                        finish();

                    } else if (jsonObj.has("authenticate") && jsonObj.getBoolean("authenticate")) {

                        // A code is required: TwoFactorCodeActivity receives the optional authKey
                        // and the email.
                        Intent myIntent = new Intent(LoginActivity.this, TwoFactorCodeActivity.class);
                        if (jsonObj.has("authKey"))
                            myIntent.putExtra("authKey", jsonObj.getString("authKey"));
                        myIntent.putExtra("email", ((EditText) findViewById(R.id.email)).getText().toString());
                        startActivity(myIntent);
                        finish();

                    } else {
                        // Uses get, which throws if "message" is absent; the generic catch then
                        // supplies its own text.
                        message = jsonObj.get("message").toString();
                    }
                    return false;
                } else {

                    editor.putString("uid", jsonObj.getString("uid"));
                    editor.putString("token", jsonObj.getString("ukey"));
                    editor.putString("uemail", jsonObj.getString("uemail"));

                    FirebaseCrashlytics.getInstance().setUserId(jsonObj.getString("uid"));

                    // commit writes synchronously on this background thread, so the token is on
                    // disk before the post-login steps run.
                    editor.commit();

                    Map<String, Object> visitorMetaData = new HashMap<>();
                    visitorMetaData.put("email", jsonObj.getString("uemail"));

                    // If "campaignid" is missing, getInt throws after the credentials were already
                    // committed, and the attempt is reported as failed.
                    Pendo.startSession(jsonObj.getString("uid"), String.valueOf(jsonObj.getInt("campaignid")), visitorMetaData, new HashMap<String, Object>());
                    new Sync(LoginActivity.this, getApplication()).retrieveNewEntriesWithNotificationFirst(jsonObj.getInt("campaignid"));
                    ((MyApplication) getApplication()).sendEvent("login");

                    return true;
                }

            } catch (SSLHandshakeException ssh) {
                message = getString(R.string.please_ensure_time_is_correct);
                Log.e("SSL Login Exception", ssh.toString());
                ((MyApplication) getApplication()).sendException(ssh, false);
                return false;
            } catch (Exception e) {
                message = getString(R.string.error_has_occurred);
                // Log the exception
                Log.e("Login Exception", "EXCEPTION", e);
                ((MyApplication) getApplication()).sendException(e, false);
                return false;
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Clears the guard first so that a new attempt can start after this one.
            mAuthTask = null;
            showProgress(false);

            // Connectivity is checked after the request finishes. When offline, the connection
            // dialog replaces both outcomes.
            if (Utilities.isNetworkAvailable(LoginActivity.this)) {

                if (success) {

                    finish();
                    Intent intent = new Intent(LoginActivity.this, CampaignActivityOld.class);
                    startActivity(intent);

                } else {

                    // Fallback for the two-factor paths and any other path that left message
                    // empty.
                    if (message == null || message.equals(""))
                        message = getString(R.string.error_has_occurred);

                    // The activity may already be finishing or destroyed, for example after a
                    // two-factor redirect, and a dialog must not be attached to a destroyed
                    // window.
                    if (!isDestroyed()) {
                        // Use the Builder class for convenient dialog construction

                        MaterialAlertDialogBuilder builder = new
                                MaterialAlertDialogBuilder(LoginActivity.this);
                        final String localVar = message;
                        builder.setTitle(R.string.error)
                                .setMessage(localVar)
                                .setPositiveButton(R.string.dismiss, (dialog, id) -> dialog.dismiss()).show();
                    }

                }
            } else {

                // Use the Builder class for convenient dialog construction

                MaterialAlertDialogBuilder builder = new
                        MaterialAlertDialogBuilder(LoginActivity.this);
                builder.setMessage(R.string.you_must_be_connected_to_internet)
                        .setPositiveButton(R.string.ok, (dialog, id) -> dialog.dismiss()).show();

            }
        }

        @Override
        protected void onPreExecute() {
            EditText editText = (EditText) findViewById(R.id.email);
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the email field's window token to dismiss the keyboard before the spinner
            // appears.
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        }

    }

    @Override
    public void onBackPressed() {
        // Each panel maps to its reverse transition. Only the initial panel lets the system back
        // action leave the screen.
        if (currentScreen == LoginScreen.LOGIN) {
            signUpFooter(null);
        } else if (currentScreen == LoginScreen.FORGOT) {
            rememberedPassword(null);
        } else if (currentScreen == LoginScreen.INITIAL) {
            super.onBackPressed();
        } else if (currentScreen == LoginScreen.SOCIAL) {
            notSocialUser(null);
        }
    }

    public enum LoginScreen {
        INITIAL, SOCIAL, LOGIN, FORGOT
    }

    /**
     * Sends a form-encoded reset request for the address in the forgot field. The server's success
     * flag decides which dialog onPostExecute shows.
     */
    public class UserForgotTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Default text for the failure dialog, replaced only when the response holds "success" and
         * "message".
         */
        String message = getString(R.string.error_has_occurred);

        @Override
        protected Boolean doInBackground(Void... params) {

            String response = "";

            try {

                SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
                String region = settings.getString("region", "");

                String apiType = getResources().getString(R.string.api_type);
                // Built the same way as the login address, with the stored region between api_type
                // and api_target.
                String urlStr = getString(R.string.http_type)
                        + "://" + apiType + region + getResources().getString(R.string.api_target) + "api/user/reset_password/";

                URL url = new URL(urlStr);
                URLConnection connection = url.openConnection();

                connection.setDoInput(true);
                // Enabling output makes the HTTP connection send a POST with the body written
                // below.
                connection.setDoOutput(true);

                HashMap<String, String> postData = new HashMap<>(2);

                postData.put("uemail", mForgotEmailView.getText().toString());
                // The body holds two fields, encoded by HttpRequests.getPostDataString: the
                // address and a fixed command value.
                postData.put("command", "appcreate");

                String postDataStr = HttpRequests.getPostDataString(postData);
                try (OutputStream os = connection.getOutputStream();
                     BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"))) {
                    writer.write(postDataStr);

                    writer.flush();
                    writer.close();
                    os.close();
                }

                try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                    String inputLine;

                    while ((inputLine = in.readLine()) != null) {
                        response += inputLine;
                    }
                }

                // Parse and I/O failures are reported through sendException and fall through to
                // false. A body without "success" also returns false with the default message.
                try {

                    // Initialize A New JSONObject Instance
                    JSONObject jsonObj = new JSONObject(response);

                    if (jsonObj.has("success")) {

                        // If "message" is missing, getString throws before the return, so the JSON
                        // catch keeps the default text and the result is false.
                        message = jsonObj.getString("message");
                        return jsonObj.getBoolean("success");

                    }

                } catch (JSONException e) {

                    ((MyApplication) getApplication()).sendException(e);

                }

            } catch (IOException e) {
                ((MyApplication) getApplication()).sendException(e);

            }
            return false;

        }

        @Override
        protected void onPostExecute(final Boolean success) {
            mAuthTask = null;
            showProgress(false);
            // Clears any error shown on the login email field, not on the reset field.
            mEmailView.setError(null);

            // A false result shows the server's or default message; true confirms that the reset
            // email was sent.
            if (!success) {

                MaterialAlertDialogBuilder builder = new
                        MaterialAlertDialogBuilder(LoginActivity.this);
                final String localvarmsg = message;

                builder.setTitle(R.string.error)
                        .setMessage(localvarmsg)
                        .setPositiveButton(R.string.dismiss, (dialog, id) -> dialog.dismiss()).show();

            } else {

                // Use the Builder class for convenient dialog construction

                MaterialAlertDialogBuilder builder = new
                        MaterialAlertDialogBuilder(LoginActivity.this);
                builder.setTitle(R.string.success)
                        .setMessage(R.string.email_has_been_sent)
                        .setPositiveButton(R.string.dismiss, (dialog, id) -> dialog.dismiss()).show();

            }

        }

        @Override
        protected void onPreExecute() {

            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(mForgotEmailView.getWindowToken(), 0);

        }

    }

    /**
     * Both views animate for 500 ms, and the appearing view starts after animationSpeed ms. With
     * the 100 ms used on this screen, the two slides overlap for 400 ms.
     */
    public static class AnimationHelper {

        /**
         * @param disappearingView is the View that will disappear and get the given visibility after its animation
         * @param appearingView    is the View that will appear and get View.VISIBLE at the beginning of its animation
         * @param animationId      - 0 slides out down and in up, 1 out right and in left, 2 out left and in right,
         *                         3 out up and in down; any other value bounces
         * @param animationSpeed   is the delay in milliseconds before the appearing view starts animating
         * @param visibility       is the visibility given to the disappearing view once its animation ends
         */
        public static void animate(final View disappearingView, final View appearingView, int animationId, int animationSpeed, final int visibility) {

            // Every switch branch reassigns both techniques. techniqueTwo is final so the delayed
            // Runnable can capture it, and the assignment in every branch makes it definitely
            // assigned.
            Techniques techniqueOne = Techniques.Bounce;
            final Techniques techniqueTwo;

            switch (animationId) {

                case 0: {
                    techniqueOne = Techniques.SlideOutDown;
                    techniqueTwo = Techniques.SlideInUp;
                    break;
                }
                case 1: {
                    techniqueOne = Techniques.SlideOutRight;
                    techniqueTwo = Techniques.SlideInLeft;
                    break;
                }
                case 2: {
                    techniqueOne = Techniques.SlideOutLeft;
                    techniqueTwo = Techniques.SlideInRight;
                    break;
                }
                case 3: {
                    techniqueOne = Techniques.SlideOutUp;
                    techniqueTwo = Techniques.SlideInDown;
                    break;
                }
                default: {
                    techniqueOne = Techniques.Bounce;
                    techniqueTwo = Techniques.Bounce;
                }

            }

            // A null view is skipped, so the helper can animate just one side.
            if (disappearingView != null) {

                YoYo.with(techniqueOne)
                        .duration(500L)
                        .withListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                                disappearingView.clearAnimation();
                                // Visibility is applied only after the slide ends; setting it
                                // earlier would hide the view before it moves.
                                disappearingView.setVisibility(visibility);

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }

                        })
                        .playOn(disappearingView);

            }

            if (appearingView != null) {

                // The no-argument Handler binds to the calling thread's Looper, so this must be
                // called on a thread that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        YoYo.with(techniqueTwo)
                                .duration(500L)
                                .withListener(new Animator.AnimatorListener() {

                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                        // The view becomes visible only when its slide starts, so
                                        // it stays hidden during the delay.
                                        appearingView.setVisibility(View.VISIBLE);

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {

                                        appearingView.clearAnimation();

                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }

                                })
                                .playOn(appearingView);

                    }
                }, animationSpeed);

            }

        }

    }

    /**
     * Shows a single-button error dialog; the click handler for an unknown organization id uses
     * it.
     */
    public void showErrorDialog(String msg) {

        MaterialAlertDialogBuilder builder = new
                MaterialAlertDialogBuilder(this);

        builder.setTitle(R.string.error)
                .setMessage(msg)
                .setPositiveButton(R.string.dismiss, (dialog, id) -> dialog.dismiss()).show();
    }

    /**
     * Created when the web-login button is clicked and used by onActivityResult. It stays null if
     * no web login was started.
     */
    Oauth2Login oauth2Login;
    /**
     * When non-empty, UserLoginTask sends this token and accessOrigin instead of the typed
     * credentials.
     */
    String accessToken;
    String accessOrigin;
    /**
     * Set from the "logout" launch extra and reset to false on every creation.
     */
    Boolean logout = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-cancelled result with data is treated as a completed web login. The slug is
        // saved now, the "result" extra is sent as the authorization code, and a successful
        // response starts OauthLoginSyncTask.
        if ((resultCode != RESULT_CANCELED) && (data != null)) {

            // The same file as PREFS_NAME, opened by its literal name.
            SharedPreferences settings = getSharedPreferences("MyPrefsFile", 0);
            SharedPreferences.Editor editor = settings.edit();

            editor.putString("slug", slugEditText.getText().toString());
            editor.apply();

            String code = data.getStringExtra("result");

            oauth2Login.sendServerRequest(code, slugEditText.getText().toString(),
                    response -> new Oauth2Login.OauthLoginSyncTask(response, LoginActivity.this).execute(),
                    error -> {

                        // Failures are recorded to Crashlytics, then shown in a dialog, and the
                        // form comes back.
                        FirebaseCrashlytics.getInstance().recordException(error);

                        String errorMessage = getString(R.string.error_has_occurred);

                        // Uses the error's own message when it has text; otherwise it falls back
                        // to the generic error string.
                        if (error.getMessage() != null && !error.getMessage().equals(""))
                            errorMessage = error.getMessage();

                        MaterialAlertDialogBuilder builder = new
                                MaterialAlertDialogBuilder(LoginActivity.this);

                        final String localVar = errorMessage;
                        builder.setTitle(R.string.error)
                                .setMessage(localVar)
                                .setPositiveButton(R.string.dismiss, (dialog, id) -> dialog.dismiss()).show();

                        showProgress(false);

                    });

        } else {
            // A cancelled or empty result hides the spinner and clears any web-login configuration
            // that was started.
            showProgress(false);
            if (oauth2Login != null) oauth2Login.clearConfig();
        }

    }


}
