/*
 * Reads a pending Firebase Dynamic Link from the launching intent and picks the next screen from
 * its query parameters. An email or "h" parameter opens ProfileActivity, an invite code or phone
 * number opens MobileLoginActivity, and anything else, including no link or a failed lookup, opens
 * LoginActivity. The link's theme and tagline are applied to the application before routing.
 */
package com.brivilin.ecanvasser.us;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.brivilin.ecanvasser.us.enums.AnalyticsEventCategory;
import com.brivilin.ecanvasser.us.sync.HttpRequests;

public class ManageLoginActivity extends BaseActivity {

  HttpRequests mHttp;

  private static final String CLASS = "ManageLoginActivity";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mHttp = new HttpRequests();

    // initialize firebase
    FirebaseApp.initializeApp(this);

    // Catch dynamic links
    FirebaseDynamicLinks.getInstance()
      .getDynamicLink(getIntent())
      .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
        @Override
        public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
          if (pendingDynamicLinkData != null) { // check for valid link before trying to launch one
            // Get deep link stored as a URI
            String deepLink = String.valueOf(pendingDynamicLinkData.getLink());
            if (deepLink != null) {

              // Strip any "#" from the link before parsing it
              if (deepLink.contains("#")) {
                // Uri.parse puts everything after "#" into the fragment, where getQueryParameter
                // cannot see it; dropping the "#" turns a link ending in "#?code=7" into one
                // ending "?code=7", so the code reads as "7".
                deepLink = deepLink.replace("#", "");
              }
              Uri deepLinkUri = Uri.parse(deepLink);
              String phone = deepLinkUri.getQueryParameter("phonenumber");
              String countryCode = deepLinkUri.getQueryParameter("countrycode");
              String email = deepLinkUri.getQueryParameter("email");
              String inviteCode = deepLinkUri.getQueryParameter("code");
              String encodedAuthEmail = deepLinkUri.getQueryParameter("h");
              String cdnTheme = deepLinkUri.getQueryParameter("theme");
              String tagLine = deepLinkUri.getQueryParameter("tagline");

              // Apply the theme and tagline from the link
              ((MyApplication) getApplication()).setThemeOption(cdnTheme, tagLine);

              // Email wins over phone: a link carrying both email and code goes to
              // ProfileActivity.
              if (email != null || encodedAuthEmail != null) { // email link
                Intent intent = new Intent(ManageLoginActivity.this, ProfileActivity.class);
                intent.putExtra("email", email);
                intent.putExtra("hash", encodedAuthEmail);
                startActivity(intent);
                // Finishing after the launch removes this routing screen from the back stack.
                finish();
              } else if (inviteCode != null || phone != null) { // phone number
                Intent intent = new Intent(ManageLoginActivity.this, MobileLoginActivity.class);
                intent.putExtra("code", inviteCode);
                intent.putExtra("number", phone);
                // countryCode travels only with the phone branch; on its own it does not select
                // this branch.
                intent.putExtra("countrycode", countryCode);
                startActivity(intent);
                finish();

              } else {
                // Manually navigate to login screen
                launchLoginPage();
              }
            } else {
              launchLoginPage();
            }
          } else {
            launchLoginPage();
          }
        }
      })
      .addOnFailureListener(this, new OnFailureListener() {
        @Override
        public void onFailure(@NonNull Exception e) {
          ((MyApplication) getApplication()).sendEvent(AnalyticsEventCategory.ACTIVITY, "Dynamic Link", "Failure");
          ((MyApplication) getApplication()).sendException(e);
          launchLoginPage();
        }
      });
  }

  public void launchLoginPage() {
    Intent intent = new Intent(this, LoginActivity.class);
    startActivity(intent);
  }
}
