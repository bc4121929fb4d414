/*
 * Stand-in for com.hadiidbouk.appauthwebview.AppAuthWebViewData (the AppAuthWebView library).
 * Not served. The OAuth/OpenID client settings one AppAuthWebView login uses. Empty strings count
 * as unset.
 */
package com.hadiidbouk.appauthwebview;

import java.util.ArrayList;
import java.util.List;

public class AppAuthWebViewData {

    public String clientId = "";
    public String clientSecret = "";
    /** Used when the authorization and token endpoints are not both given. */
    public String discoveryUri = "";
    public String authorizationEndpointUri = "";
    public String tokenEndpointUri = "";
    public String registrationEndpointUri = "";
    public String endSessionEndpointUri = "";
    /** Where the server sends the browser after sign-in; the WebView stops there. */
    public String redirectLoginUri = "";
    /** Where the server sends the browser after sign-out; reaching it ends the logout. */
    public String redirectLogoutUri = "";
    public String scope = "";
    public String responseType = "code";
    public String prompt = "";
    /** True sends a PKCE code verifier with the request. */
    public boolean generateCodeVerifier = true;
    /** URL schemes the WebView does not load itself but hands to other apps (ACTION_VIEW). */
    public List<String> schemes = new ArrayList<>();

    public AppAuthWebViewData() {
    }
}
