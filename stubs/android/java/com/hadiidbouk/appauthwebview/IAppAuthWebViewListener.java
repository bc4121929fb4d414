/*
 * Stand-in for com.hadiidbouk.appauthwebview.IAppAuthWebViewListener (the AppAuthWebView
 * library). Not served. What AppAuthWebView tells its screen: the signed-in AuthState, a finished
 * logout, and when to show or hide the loading and connection-error layouts.
 */
package com.hadiidbouk.appauthwebview;

import net.openid.appauth.AuthState;

public interface IAppAuthWebViewListener {

    void onUserAuthorize(AuthState authState);

    void onLogoutFinish();

    void showLoadingLayout();

    void hideLoadingLayout();

    void showConnectionErrorLayout();

    void hideConnectionErrorLayout();
}
