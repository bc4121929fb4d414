package com.brivilin.ecanvasser.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/** Log in with email and password, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void server() throws Exception {
        Screens.server();
    }

    private LoginActivity typeAndLogIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.sign_in_button).performClick();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.log_in_button).performClick();
        return login;
    }

    @Test
    public void loginSyncsTheCampaignsAndOpensTheCampaignList() throws Exception {
        LoginActivity login = typeAndLogIn("demo@example.org", "canvass123");
        Screens.waitFor(login::isFinishing, 20000);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(CampaignActivityOld.class.getName(), next.getComponent().getClassName());
        CampaignActivityOld list = Robolectric.buildActivity(CampaignActivityOld.class, next).setup().get();
        Screens.waitFor(() -> Screens.texts(list.getWindow().getDecorView()).contains("Lakeside Residents Forum"), 10000);
        System.out.println("Campaign list shows: " + Screens.texts(list.getWindow().getDecorView()));
    }
}
