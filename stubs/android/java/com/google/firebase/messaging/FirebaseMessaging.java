/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessaging (firebase-messaging 24.1.0; the
 * rest of that library, RemoteMessage and FirebaseMessagingService included, stays real). The
 * real getToken() needs Google Play services, absent here (it fails with
 * MISSING_INSTANCEID_SERVICE). This one hands out a token made on the device and kept in the
 * app's private preferences, so the same token comes back until the app's data is cleared.
 *
 * Besides what the app calls (getInstance, getToken) it keeps the members the real library's
 * remaining classes call: the constructor FirebaseMessagingRegistrar uses (Firebase creates the
 * instance eagerly through it), and getTransportFactory (MessagingAnalytics, when a message is
 * handled). SyncTask and TopicsSubscriber are only ever created by the real FirebaseMessaging, so
 * with this stand-in they are never loaded.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.datatransport.TransportFactory;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Subscriber;
import com.google.firebase.heartbeatinfo.HeartBeatInfo;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.security.SecureRandom;

public class FirebaseMessaging {

    private static final String PREFS = "com.google.firebase.messaging";
    private static final String KEY_TOKEN = "token";

    private static FirebaseMessaging fallbackInstance;
    private static Provider<TransportFactory> transportFactory;

    private final Context context;

    /** The constructor FirebaseMessagingRegistrar calls. */
    FirebaseMessaging(FirebaseApp app, FirebaseInstanceIdInternal iid,
            Provider<UserAgentPublisher> userAgentPublisher, Provider<HeartBeatInfo> heartBeatInfo,
            FirebaseInstallationsApi installations, Provider<TransportFactory> transportFactory,
            Subscriber subscriber) {
        this(app);
        FirebaseMessaging.transportFactory = transportFactory;
    }

    private FirebaseMessaging(FirebaseApp app) {
        this.context = app.getApplicationContext();
    }

    /**
     * The default FirebaseApp's instance; throws IllegalStateException while Firebase is not
     * initialised.
     */
    public static synchronized FirebaseMessaging getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        FirebaseMessaging registered = null;
        try {
            registered = app.get(FirebaseMessaging.class);
        } catch (RuntimeException notRegistered) {
            // The component registrar is not in the manifest: make the instance here.
        }
        if (registered != null) {
            return registered;
        }
        if (fallbackInstance == null) {
            fallbackInstance = new FirebaseMessaging(app);
        }
        return fallbackInstance;
    }

    /** The Firelog transport given to the registrar's constructor, null without one. */
    public static TransportFactory getTransportFactory() {
        Provider<TransportFactory> provider = transportFactory;
        return provider != null ? provider.get() : null;
    }

    /** The device's registration token, made on first use and stored in the app's preferences. */
    public Task<String> getToken() {
        return Tasks.forResult(storedToken());
    }

    private synchronized String storedToken() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            SecureRandom random = new SecureRandom();
            byte[] id = new byte[16];
            byte[] secret = new byte[96];
            random.nextBytes(id);
            random.nextBytes(secret);
            int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
            token = Base64.encodeToString(id, flags) + ":" + Base64.encodeToString(secret, flags);
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }
}
