/*
 * Runs an OpenID login inside a WebView and hands the ID token back to the calling activity.
 * onCreate loads the provider's settings from a raw JSON resource named by the "slug" extra,
 * builds an AppAuthWebView with this activity as its listener and starts the login. The library
 * calls back into the layout methods, which switch among progress bar, web view and error text. It
 * then calls onUserAuthorize, which returns the token with RESULT_OK; back and the home arrow give
 * RESULT_CANCELED.
 */
package com.brivilin.ecanvasser.us

import android.os.AsyncTask
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.hadiidbouk.appauthwebview.AppAuthWebView
import com.hadiidbouk.appauthwebview.AppAuthWebViewData
import com.hadiidbouk.appauthwebview.IAppAuthWebViewListener
import com.brivilin.ecanvasser.us.util.Utilities
import java.io.InputStream
import java.util.Locale
import net.openid.appauth.AuthState
import org.json.JSONObject

class WebViewActivity : BaseActivity(), IAppAuthWebViewListener {
    var webView: WebView? = null
    var progress: ProgressBar? = null
    var error: TextView? = null
    var appAuthWebView: AppAuthWebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        // A missing slug throws here, and lowercasing with the root locale keeps the resource
        // lookup independent of the device language.
        val slug = intent.getStringExtra("slug")!!.lowercase(Locale.ROOT)
        slug?.let {
            webView = findViewById(R.id.webview)
            progress = findViewById(R.id.progress)
            error = findViewById(R.id.error)
            setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setTitle(getString(R.string.log_in))
            val appAuthWebViewData = AppAuthWebViewData()
            loadData(appAuthWebViewData, it.lowercase())
            appAuthWebView = AppAuthWebView.Builder()
                .webView(webView)
                .authData(appAuthWebViewData)
                .listener(this)
                .build()
            appAuthWebView!!.performLoginRequest()
        }
    }

    /**
     * Fills the given object in place and also returns it. getString throws JSONException if
     * client_id, authorization_endpoint_uri, redirect_uri, authorization_scope or
     * token_endpoint_uri is absent, while discovery_uri, logout_endpoint and prompt fall back to
     * an empty string through optString.
     */
    private fun loadData(appAuthWebViewData: AppAuthWebViewData, slug: String) : AppAuthWebViewData {
        // The slug must match a resource name under R.raw, since the id found here goes straight
        // to openRawResource.
        val file = Utilities.getResId(
            slug,
            R.raw::class.java
        )

        val inputStream: InputStream = this.resources.openRawResource(file)
        val result =
            inputStream.bufferedReader().use { it.readText() }
        val json = JSONObject(result)

        appAuthWebViewData.clientId = json.getString("client_id")
        appAuthWebViewData.authorizationEndpointUri = json.getString("authorization_endpoint_uri")
        appAuthWebViewData.discoveryUri = json.optString("discovery_uri")
        appAuthWebViewData.redirectLoginUri = json.getString("redirect_uri")
        appAuthWebViewData.scope = json.getString("authorization_scope")
        appAuthWebViewData.tokenEndpointUri = json.getString("token_endpoint_uri")
        // Selects the authorization-code flow with a generated PKCE code verifier.
        appAuthWebViewData.responseType = "code"
        appAuthWebViewData.generateCodeVerifier = true
        appAuthWebViewData.redirectLogoutUri = json.optString("logout_endpoint")
        appAuthWebViewData.clientSecret = ""
        appAuthWebViewData.registrationEndpointUri = ""
        appAuthWebViewData.endSessionEndpointUri = json.optString("logout_endpoint")
        appAuthWebViewData.prompt = json.optString("prompt")
        // Entries of the optional schemes array are appended in order to whatever the list already
        // holds.
        if (json.has("schemes")) {
            for (i in 0 until json.getJSONArray("schemes").length()) {
                appAuthWebViewData.schemes.add(json.getJSONArray("schemes").getString(i))
            }
        }
        return appAuthWebViewData
    }

    override fun onBackPressed() {
        super.onBackPressed()
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for every item, so no item reaches the superclass handler.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    override fun onUserAuthorize(authState: AuthState?) {
        getIntent().apply {
            // The ID token is written onto the intent that started this activity, and that same
            // intent is sent back; a null authState or idToken throws.
            putExtra("result", authState!!.idToken!!)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onLogoutFinish() {
        appAuthWebView!!.performLoginRequest()
    }

    override fun showLoadingLayout() {
        // While the error text is visible, loading changes are ignored, so only
        // hideConnectionErrorLayout leaves the error state.
        if (error!!.visibility != View.VISIBLE) {
            progress!!.visibility = View.VISIBLE
            webView!!.visibility = View.GONE
            error!!.visibility = View.GONE
        }
    }

    override fun hideLoadingLayout() {
        if (error!!.visibility != View.VISIBLE) {
            progress!!.visibility = View.GONE
            webView!!.visibility = View.VISIBLE
            error!!.visibility = View.GONE
        }
    }

    override fun hideConnectionErrorLayout() {
        progress!!.visibility = View.GONE
        webView!!.visibility = View.VISIBLE
        error!!.visibility = View.GONE
    }

    override fun showConnectionErrorLayout() {
        progress!!.visibility = View.GONE
        webView!!.visibility = View.GONE
        error!!.visibility = View.VISIBLE
    }

    /**
     * Sleeps five seconds on a background thread, then starts a login request from onPostExecute,
     * which runs on the main thread where the web view is used.
     */
    class LoginAsync(
        var appAuthWebView: AppAuthWebView
    ) : AsyncTask<Void?, Void?, Boolean>() {

        override fun doInBackground(vararg params: Void?): Boolean {
            Thread.sleep(5000)
            return true
        }

        override fun onPostExecute(done: Boolean) {
            appAuthWebView.performLoginRequest()
        }
    }
}
