package com.brivilin.ecanvasser.us;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Log in with email and password, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginSyncsTheCampaignsAndOpensTheCampaignList() throws Exception {
        Intent next = Screens.logIn();
        assertEquals(CampaignActivityOld.class.getName(), next.getComponent().getClassName());
        CampaignActivityOld list = Robolectric.buildActivity(CampaignActivityOld.class, next).setup().get();
        Screens.waitFor(() -> Screens.texts(list.getWindow().getDecorView()).contains("Lakeside Residents Forum"), 10000);
        System.out.println("Campaign list shows: " + Screens.texts(list.getWindow().getDecorView()));
    }
}
