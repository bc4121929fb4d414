/*
 * Robolectric tests of the launcher screen, LoginActivity. With no stored login it stays on its
 * form and switches to email sign-in when the button is clicked; with a stored login or prepared
 * app state it forwards at once to another activity. Each test builds the activity through its
 * whole lifecycle and then reads the next started intent from its shadow, so each outcome rests on
 * the preferences or state set before setup().
 */
package com.brivilin.ecanvasser.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The start: LoginActivity, the launcher. Run alone (see README) it prints what the screen shows
 * and writes target/screens/login.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherShowsTheLoginForm() throws Exception {
        // setup() runs create, start and resume and makes the window visible, so the decor view
        // has laid-out content to read texts from and draw.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        List<String> texts = Screens.texts(login.getWindow().getDecorView());
        System.out.println("LoginActivity shows: " + texts);
        System.out.println("Screenshot: " + Screens.screenshot(login, "login").getAbsolutePath());
        login.findViewById(R.id.sign_in_button).performClick();
        System.out.println("Screenshot: " + Screens.screenshot(login, "login-email").getAbsolutePath());
        System.out.println("After 'Log in with email': " + Screens.texts(login.getWindow().getDecorView()));
        for (int id : new int[]{R.id.email, R.id.password, R.id.log_in_button, R.id.forgot_password})
            assertTrue(login.findViewById(id).isShown());
        // Nothing was stored in preferences in this test, so the activity has to stay put rather
        // than forward.
        assertTrue(shadowOf(login).getNextStartedActivity() == null);
    }

    @Test
    public void storedLoginWithoutCampaignGoesToTheCampaignList() {
        Context app = RuntimeEnvironment.getApplication();
        // apply() writes to disk later but updates the in-memory preferences at once, so the
        // activity built next already sees the token and uid.
        app.getSharedPreferences("MyPrefsFile", 0).edit().putString("token", "k").putString("uid", "1").apply();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(CampaignActivityOld.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aReturningUserGoesOnToTheEventRunningNow() throws Exception {
        // The expected target depends on the state Screens.mainScreen() leaves behind before the
        // launch.
        Screens.mainScreen();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(EventsOnNowListActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
