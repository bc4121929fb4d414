/*
 * Walks each login route other than email and password from the first screen to the campaign list,
 * checking a refusal for most of them. Activity results are never delivered by Robolectric itself,
 * so each hop builds the next activity from the intent the previous one started and feeds results
 * back with receiveResult. Codes that a person would read from a text message or an authenticator
 * come from the server's phonecode rows or from ApiServer.totp. New or changed accounts are
 * checked by looking up the server's user rows.
 */
package com.brivilin.ecanvasser.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import apiserver.ApiServer;

/** The other ways in (organisation sign-on, mobile number, two-factor, sign up, invite links), against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class OtherWaysInTest {

    @Before
    public void server() throws Exception {
        // Calling the server before each test puts it in place before the first screen is built.
        Screens.server();
    }

    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void waitForNext(Activity a) throws InterruptedException {
        // peekNextStartedActivity looks without consuming, so Screens.next can still take the same
        // intent after this wait.
        Screens.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 20000);
    }

    private static JsonObject user(String key, String value) throws Exception {
        // Rows where the key is missing or JSON null compare as null, and value.equals(null) is
        // false, so they never match. The method returns null when no row matches.
        return Screens.server().rows("user").stream().filter(u -> value.equals(u.has(key) && !u.get(key).isJsonNull()
                ? u.get(key).getAsString() : null)).findFirst().orElse(null);
    }

    @Test
    public void organisationSignOnLogsInThroughTheSignInService() throws Exception {
        LoginActivity login = login();
        login.findViewById(R.id.social_sign_in_button).performClick();
        type(login, R.id.social_sign_in_edittext, "Common");
        // The organisation id typed beside the sign-on field decides whether the sign-on page
        // opens. The web view activity it starts is built from the started intent.
        login.microsoftButton.performClick();
        Intent toWeb = shadowOf(login).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, toWeb).setup().get();
        WebView page = web.findViewById(R.id.webview);
        // The user signs in on the organisation's page; its answer redirects to the app.
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        // Redirects are not followed, so the Location header, the address that leads back to the
        // app, can be read and handed over by hand.
        c.setInstanceFollowRedirects(false);
        // setDoOutput turns the request into a POST carrying the form body.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("email=demo@example.org&password=canvass123".getBytes());
        }
        // The web view client is given the redirect as if the page had navigated to it; that is
        // what finishes the web screen.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, c.getHeaderField("Location"));
        Screens.waitFor(web::isFinishing, 30000);
        // The web screen's result code and intent are passed back to the login screen, since
        // Robolectric does not deliver them itself.
        shadowOf(login).receiveResult(toWeb, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        Screens.waitFor(login::isFinishing, 20000);
        Screens.next(login, CampaignActivityOld.class);
        // The stored uid must be 1, the id of the account signed in with the demo address.
        assertEquals("1", login.getSharedPreferences("MyPrefsFile", 0).getString("uid", ""));
    }

    @Test
    public void unknownOrganisationIsRefused() {
        LoginActivity login = login();
        type(login, R.id.social_sign_in_edittext, "nosuchorg");
        login.microsoftButton.performClick();
        // An unknown organisation is refused on the login screen with the incorrect-org dialog,
        // and no web page is started.
        assertTrue(Screens.dialogTexts().contains(login.getString(R.string.incorrect_org_id)));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    /** Mobile login as far as the SMS code screen: the country is picked from the searchable list. */
    private static VerificationActivity sendSmsCode(String number) throws Exception {
        LoginActivity login = login();
        login.mobileSignUpButton.performClick();
        MobileLoginActivity mobile = Screens.next(login, MobileLoginActivity.class);
        long now = SystemClock.uptimeMillis();
        // A raw ACTION_DOWN at 0,0 is sent to the spinner; the picker activity it starts is then
        // built from that intent.
        mobile.findViewById(R.id.mobile_country_spinner).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Intent toPicker = shadowOf(mobile).getNextStartedActivity();
        CountryPrefixActivity picker = Robolectric.buildActivity(CountryPrefixActivity.class, toPicker).setup().get();
        // The search item lives in the toolbar menu, which is not filled at once, so the test
        // waits before setting the query.
        Screens.waitFor(() -> ((Toolbar) picker.findViewById(R.id.toolbar)).getMenu().size() > 0, 5000);
        ((SearchView) ((Toolbar) picker.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView())
                .setQuery("united kingdom", false);
        RecyclerView list = picker.findViewById(R.id.countries_list);
        // The query must narrow the list to a single row before the first child is clicked.
        Screens.waitFor(() -> list.getChildCount() == 1, 5000);
        list.getChildAt(0).performClick();
        shadowOf(mobile).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // 44 is the code that the chosen row sets on the mobile form.
        assertEquals("44", ((TextView) mobile.findViewById(R.id.mobile_country_code)).getText().toString());
        type(mobile, R.id.mobile_phone_number, number);
        mobile.findViewById(R.id.mobile_button).performClick();
        // The send button asks to confirm the number before the code is sent.
        Screens.confirmDialog();
        waitForNext(mobile);
        return Screens.next(mobile, VerificationActivity.class);
    }

    @Test
    public void mobileNumberAndSmsCodeLogIn() throws Exception {
        VerificationActivity verify = sendSmsCode("7700900123");
        // The sent code is read from the server's phonecode table, as the text message would carry
        // it. Typing it is enough to move on, with no button press.
        String sms = Screens.server().rows("phonecode").get(0).get("code").getAsString();
        type(verify, R.id.verification_code, sms);
        waitForNext(verify);
        Screens.next(verify, CampaignActivityOld.class);
    }

    @Test
    public void wrongSmsCodeShowsTheServersError() throws Exception {
        VerificationActivity verify = sendSmsCode("7700900123");
        String sms = Screens.server().rows("phonecode").get(0).get("code").getAsString();
        // The chosen code always differs from the sent one: 000000, unless that was sent, in which
        // case 111111.
        type(verify, R.id.verification_code, sms.equals("000000") ? "111111" : "000000");
        Screens.waitFor(() -> Screens.dialogTexts().contains(verify.getString(R.string.verification_code_incorrect)), 30000);
        assertEquals(null, shadowOf(verify).getNextStartedActivity());
    }

    private static LoginActivity passwordLogin(String email) {
        LoginActivity login = login();
        type(login, R.id.email, email);
        // Both two-factor accounts use the same seeded password as the demo account.
        type(login, R.id.password, "canvass123");
        login.logInButton.performClick();
        return login;
    }

    @Test
    public void twoFactorSetUpThenOneTimeCodeLogsIn() throws Exception {
        LoginActivity login = passwordLogin("alex.okafor@example.org");
        Screens.waitFor(login::isFinishing, 30000);
        // For this account a password login leads to the two-factor set-up screen rather than
        // straight to the code.
        TwoFactorAuthActivity setUp = Screens.next(login, TwoFactorAuthActivity.class);
        setUp.findViewById(R.id.authentication_manual).performClick();
        TwoFactorManualActivity manual = Screens.next(setUp, TwoFactorManualActivity.class);
        // The user types the shown secret into an authenticator app, which then shows the code.
        String secret = ((TextView) manual.findViewById(R.id.authentication_secret)).getText().toString().replaceAll("\\s", "");
        // Any spacing in the displayed secret is removed before it is used to compute the code.
        manual.findViewById(R.id.authentication_manual_next).performClick();
        TwoFactorCodeActivity code = Screens.next(manual, TwoFactorCodeActivity.class);
        // The code comes from ApiServer.totp on that secret; typing it alone finishes the screen.
        type(code, R.id.otp_view, ApiServer.totp(secret));
        Screens.waitFor(code::isFinishing, 20000);
        Screens.next(code, CampaignActivityOld.class);
    }

    @Test
    public void wrongOneTimeCodeIsRefused() throws Exception {
        LoginActivity login = passwordLogin("sam.rivera@example.org");
        Screens.waitFor(login::isFinishing, 30000);
        // This account goes straight from password login to the code screen.
        TwoFactorCodeActivity code = Screens.next(login, TwoFactorCodeActivity.class);
        // The same choice as in the SMS test: a code that differs from whatever ApiServer.totp
        // gives for the secret passed to it.
        type(code, R.id.otp_view, ApiServer.totp("JBSWY3DPEHPK3PXP").equals("000000") ? "111111" : "000000");
        Screens.waitFor(() -> Screens.dialogTexts().contains("The code you entered is incorrect. Please try again."), 30000);
        assertEquals(null, shadowOf(code).getNextStartedActivity());
    }

    @Test
    public void signUpCreatesTheAccountAndReturnsToLogin() throws Exception {
        LoginActivity login = login();
        ArrayList<View> found = new ArrayList<>();
        // The sign-up link is found by its text, and the first match is clicked.
        login.getWindow().getDecorView().findViewsWithText(found, "Sign up", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        SignUpActivity signUp = Screens.next(login, SignUpActivity.class);
        type(signUp, R.id.signup_firstname, "Jordan");
        type(signUp, R.id.signup_lastname, "Lee");
        type(signUp, R.id.signup_email, "jordan.lee@example.org");
        type(signUp, R.id.signup_password, "walk+talk99");
        type(signUp, R.id.signup_repassword, "walk+talk99");
        // The toolbar menu fills after setup, so the test waits before reaching into the save
        // item's layout.
        Screens.waitFor(() -> ((Toolbar) signUp.findViewById(R.id.toolbar)).getMenu().size() > 0, 5000);
        View bar = ((Toolbar) signUp.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_save).getActionView();
        ((ViewGroup) bar).getChildAt(1).performClick(); // "Sign up"
        Screens.waitFor(() -> Screens.dialogTexts().contains(signUp.getString(R.string.thanks_for_registering)), 30000);
        // Confirming the thanks dialog returns to login. The new user row's first name proves the
        // account was stored.
        Screens.confirmDialog();
        Screens.next(signUp, LoginActivity.class);
        assertEquals("Jordan", user("uemail", "jordan.lee@example.org").get("ufname").getAsString());
    }

    private static ManageLoginActivity openLink(String query) {
        // The invite screen is built from a view intent on the local server's invite address, the
        // way a tapped link would open it.
        return Robolectric.buildActivity(ManageLoginActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost:18080/invite?" + query))).setup().get();
    }

    @Test
    public void emailInviteLinkSetsNamesAndPasswordThenOpensTheCampaigns() throws Exception {
        // An email invite, carrying email and h, goes straight to the profile form, where names
        // and a password are set.
        ProfileActivity profile = Screens.next(openLink("email=new.volunteer@example.org&h=3f9c2a7e"), ProfileActivity.class);
        type(profile, R.id.profile_first_name, "Robin");
        type(profile, R.id.profile_last_name, "Hale");
        type(profile, R.id.create_password, "doorstep42");
        profile.findViewById(R.id.mobile_button).performClick();
        waitForNext(profile);
        Screens.next(profile, CampaignActivityOld.class);
        assertEquals("Robin", user("uemail", "new.volunteer@example.org").get("ufname").getAsString());
    }

    @Test
    public void phoneInviteLinkVerifiesThenTheProfileSavesTheName() throws Exception {
        // A phone invite carries the country code, number and code. Verification then moves on
        // without typing, and the profile screen follows.
        MobileLoginActivity mobile = Screens.next(openLink("countrycode=44&phonenumber=7700900456&code=482913"), MobileLoginActivity.class);
        VerificationActivity verify = Screens.next(mobile, VerificationActivity.class);
        waitForNext(verify);
        ProfileActivity profile = Screens.next(verify, ProfileActivity.class);
        type(profile, R.id.profile_first_name, "Kai");
        type(profile, R.id.profile_last_name, "Moreno");
        assertFalse(profile.findViewById(R.id.create_password).isShown()); // the number stands in for a password
        profile.findViewById(R.id.mobile_button).performClick();
        Screens.waitFor(profile::isFinishing, 30000);
        Screens.next(profile, CampaignActivityOld.class);
        // The surname is checked on the user row found by the invited number.
        assertEquals("Moreno", user("phonenumber", "7700900456").get("ulname").getAsString());
    }
}
