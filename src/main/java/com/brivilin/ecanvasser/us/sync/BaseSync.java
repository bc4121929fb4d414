/*
 * Holds the Context and the application, cast to MyApplication, that every sync class uses for
 * preferences, local stores and requests.
 */
package com.brivilin.ecanvasser.us.sync;

import android.app.Application;
import android.content.Context;

import com.brivilin.ecanvasser.us.MyApplication;

public class BaseSync {
    public static final String PREFS_NAME = "MyPrefsFile";

    public Context act;
    public MyApplication app;

    public BaseSync(Context act, Application app) {
        super();
        this.act = act;
        this.app = (MyApplication) app;
    }
}
