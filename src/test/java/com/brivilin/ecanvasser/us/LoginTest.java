/*
 * Drives the password login screen through success, form and server errors, and the
 * forgot-password form. A good login must start the old campaign list, show synced campaign names
 * and leave one device row on the server. An empty password is caught by the form, while a wrong
 * one gets the server's wording, keeps the screen open and stores no token. Forgot-password first
 * gets the not-found answer for an unknown address, then a sent-email answer and one passwordreset
 * row for a known one.
 */
package com.brivilin.ecanvasser.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** Log in with email and password, and reset a forgotten password, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginSyncsTheCampaignsAndOpensTheCampaignList() throws Exception {
        Intent next = Screens.logIn();
        // The intent that logging in produces must name the old campaign activity, which is then
        // built from that same intent so it receives its extras.
        assertEquals(CampaignActivityOld.class.getName(), next.getComponent().getClassName());
        CampaignActivityOld list = Robolectric.buildActivity(CampaignActivityOld.class, next).setup().get();
        // Campaign names appear only after the sync finishes, so the test waits for one name
        // before asserting the other at once.
        Screens.waitFor(() -> Screens.texts(list.getWindow().getDecorView()).contains("Lakeside Residents Forum"), 30000);
        assertTrue(Screens.texts(list.getWindow().getDecorView()).contains("Riverton Community Survey"));
        // the device registered with the messaging token
        assertEquals(1, Screens.server().rows("device").size());
    }

    @Test
    public void anEmptyPasswordIsTheFormsErrorAndAWrongOneTheServers() throws Exception {
        Screens.freshServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The sign-in button reveals the email form. The log-in click with only an email must
        // raise the app's own required-password string, not text from the server.
        login.findViewById(R.id.sign_in_button).performClick();
        ((EditText) login.findViewById(R.id.email)).setText("demo@example.org");
        login.findViewById(R.id.log_in_button).performClick();
        assertTrue(Screens.dialogTexts().contains(login.getString(R.string.required_password)));

        ((EditText) login.findViewById(R.id.password)).setText("not-the-password");
        login.findViewById(R.id.log_in_button).performClick();
        // The literal sentence is the server's error text, which the dialog shows as it is.
        Screens.waitFor(() -> Screens.dialogTexts().contains("The email address or password you entered is incorrect."), 30000);
        assertFalse(login.isFinishing());
        // An empty token under MyPrefsFile shows the failed attempt saved no session.
        assertTrue(login.getSharedPreferences("MyPrefsFile", 0).getString("token", "").isEmpty());
    }

    @Test
    public void forgotPasswordSendsTheResetAndShowsTheAnswer() throws Exception {
        Screens.freshServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.sign_in_button).performClick();
        login.findViewById(R.id.forgot_password).performClick();
        EditText email = login.findViewById(R.id.forgot_email);
        email.setText("nobody@example.org");
        login.findViewById(R.id.forgot_button).performClick();
        // The unknown address goes first, so the not-found dialog is seen while no reset row
        // exists yet.
        Screens.waitFor(() -> Screens.dialogTexts().contains("We could not find an account with that email address."), 30000);

        email.setText("demo@example.org");
        login.findViewById(R.id.forgot_button).performClick();
        Screens.waitFor(() -> Screens.dialogTexts().contains(login.getString(R.string.email_has_been_sent)), 30000);
        // Exactly one reset row proves the failed lookup stored nothing.
        assertEquals(1, Screens.server().rows("passwordreset").size());
    }
}
