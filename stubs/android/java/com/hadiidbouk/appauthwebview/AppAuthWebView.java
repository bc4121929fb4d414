/*
 * Stand-in for com.hadiidbouk.appauthwebview.AppAuthWebView (the AppAuthWebView library). Not
 * served. An AppAuth (net.openid.appauth, real) authorization-code sign-in run inside the app's
 * WebView: performLoginRequest loads the authorization URL, the redirect to redirectLoginUri is
 * caught before the WebView loads it, its code is exchanged at the token endpoint and the
 * resulting AuthState goes to the listener's onUserAuthorize. Plain http endpoints are allowed,
 * so a sign-in server on the local machine can be used.
 */
package com.hadiidbouk.appauthwebview;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ClientAuthentication;
import net.openid.appauth.ClientSecretBasic;
import net.openid.appauth.NoClientAuthentication;
import net.openid.appauth.connectivity.ConnectionBuilder;

import java.net.HttpURLConnection;
import java.net.URL;

public class AppAuthWebView {

    private static final int TIMEOUT_MS = 15000;

    /** Opens http and https connections alike (AppAuth's default builder takes https only). */
    private static final ConnectionBuilder CONNECTIONS = uri -> {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setInstanceFollowRedirects(false);
        return connection;
    };

    private final WebView webView;
    private final AppAuthWebViewData data;
    private final IAppAuthWebViewListener listener;
    private AuthorizationRequest request;
    private AuthorizationService service;

    private AppAuthWebView(WebView webView, AppAuthWebViewData data,
            IAppAuthWebViewListener listener) {
        this.webView = webView;
        this.data = data;
        this.listener = listener;
        setUpWebView();
    }

    public static class Builder {
        private WebView webView;
        private AppAuthWebViewData data;
        private IAppAuthWebViewListener listener;

        public Builder() {
        }

        public Builder webView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public Builder authData(AppAuthWebViewData data) {
            this.data = data;
            return this;
        }

        public Builder listener(IAppAuthWebViewListener listener) {
            this.listener = listener;
            return this;
        }

        public AppAuthWebView build() {
            if (webView == null || data == null || listener == null) {
                throw new IllegalStateException("webView, authData and listener are required");
            }
            return new AppAuthWebView(webView, data, listener);
        }
    }

    /**
     * Starts a fresh sign-in: works out the server's endpoints (given, or from the discovery
     * document) and loads the authorization page.
     */
    public void performLoginRequest() {
        listener.hideConnectionErrorLayout();
        listener.showLoadingLayout();
        if (!isEmpty(data.authorizationEndpointUri) && !isEmpty(data.tokenEndpointUri)) {
            startAuthorization(new AuthorizationServiceConfiguration(
                    Uri.parse(data.authorizationEndpointUri),
                    Uri.parse(data.tokenEndpointUri),
                    isEmpty(data.registrationEndpointUri) ? null
                            : Uri.parse(data.registrationEndpointUri),
                    isEmpty(data.endSessionEndpointUri) ? null
                            : Uri.parse(data.endSessionEndpointUri)));
        } else if (!isEmpty(data.discoveryUri)) {
            AuthorizationServiceConfiguration.fetchFromUrl(Uri.parse(data.discoveryUri),
                    (configuration, ex) -> {
                        if (configuration == null) {
                            listener.showConnectionErrorLayout();
                        } else {
                            startAuthorization(configuration);
                        }
                    }, CONNECTIONS);
        } else {
            listener.showConnectionErrorLayout();
        }
    }

    private void startAuthorization(AuthorizationServiceConfiguration configuration) {
        AuthorizationRequest.Builder builder = new AuthorizationRequest.Builder(configuration,
                data.clientId, data.responseType, Uri.parse(data.redirectLoginUri));
        if (!isEmpty(data.scope)) {
            builder.setScope(data.scope);
        }
        if (!isEmpty(data.prompt)) {
            builder.setPrompt(data.prompt);
        }
        if (!data.generateCodeVerifier) {
            builder.setCodeVerifier(null);
        }
        request = builder.build();
        webView.loadUrl(request.toUri().toString());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setUpWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handle(request.getUrl());
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handle(Uri.parse(url));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (handle(Uri.parse(url))) {
                    view.stopLoading();
                    return;
                }
                listener.showLoadingLayout();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.hideLoadingLayout();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                    WebResourceError error) {
                if (request.isForMainFrame() && !matches(request.getUrl(), data.redirectLoginUri)) {
                    listener.showConnectionErrorLayout();
                }
            }
        });
    }

    /** True when the URL was dealt with here and the WebView must not load it. */
    private boolean handle(Uri uri) {
        if (uri == null) {
            return false;
        }
        if (request != null && matches(uri, data.redirectLoginUri)) {
            AuthorizationRequest pending = request;
            request = null;
            onAuthorizationRedirect(pending, uri);
            return true;
        }
        if (matches(uri, data.redirectLogoutUri)) {
            listener.onLogoutFinish();
            return true;
        }
        if (uri.getScheme() != null && data.schemes.contains(uri.getScheme())) {
            try {
                webView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException ignored) {
                // No app takes this scheme; the page stays as it is.
            }
            return true;
        }
        return false;
    }

    private void onAuthorizationRedirect(AuthorizationRequest pending, Uri uri) {
        if (uri.getQueryParameter(AuthorizationException.PARAM_ERROR) != null
                || (pending.state != null && !pending.state.equals(uri.getQueryParameter("state")))) {
            listener.hideLoadingLayout();
            listener.showConnectionErrorLayout();
            return;
        }
        AuthorizationResponse response = new AuthorizationResponse.Builder(pending)
                .fromUri(uri).build();
        final AuthState authState = new AuthState(response, null);
        ClientAuthentication clientAuthentication = isEmpty(data.clientSecret)
                ? NoClientAuthentication.INSTANCE : new ClientSecretBasic(data.clientSecret);
        listener.showLoadingLayout();
        service().performTokenRequest(response.createTokenExchangeRequest(), clientAuthentication,
                (tokenResponse, ex) -> {
                    authState.update(tokenResponse, ex);
                    listener.hideLoadingLayout();
                    if (tokenResponse != null) {
                        listener.onUserAuthorize(authState);
                    } else {
                        listener.showConnectionErrorLayout();
                    }
                });
    }

    private AuthorizationService service() {
        if (service == null) {
            service = new AuthorizationService(webView.getContext(),
                    new AppAuthConfiguration.Builder()
                            .setConnectionBuilder(CONNECTIONS)
                            .setSkipIssuerHttpsCheck(true)
                            .build());
        }
        return service;
    }

    /** The URL is the given one or lies under it (same scheme, host, port and path prefix). */
    private static boolean matches(Uri uri, String target) {
        if (isEmpty(target)) {
            return false;
        }
        Uri t = Uri.parse(target);
        return eq(uri.getScheme(), t.getScheme()) && eq(uri.getAuthority(), t.getAuthority())
                && (t.getPath() == null || t.getPath().isEmpty()
                        || (uri.getPath() != null && uri.getPath().startsWith(t.getPath())));
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
