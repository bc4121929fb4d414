/*
 * Keeps sync bookkeeping in the shared preferences file MyPrefsFile: a last-sent time stamped ten
 * seconds ahead of the clock, and a last-received timestamp supplied by the caller.
 */
package com.brivilin.ecanvasser.us.sync;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SuperSync {

    public static final String PREFS_NAME = "MyPrefsFile";

    /**
     * Returns the current time plus 10000 ms as yyyy-MM-dd HH:mm:ss in the default time zone, e.g.
     * 14:05:55 becomes 14:06:05.
     */
    public String datetime() {
        Calendar mCal = Calendar.getInstance();
        mCal.add(Calendar.SECOND, 10);

        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

// Set up the date object
        Date datetimenow = new Date();

        datetimenow.setTime(datetimenow.getTime() + 10000);
        return dt.format(datetimenow);
    }

    public String lastSent(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        // Until setLastSent has run, the fixed default 2012-01-01 00:00:00 is returned.
        return settings.getString("lastSent", "2012-01-01 00:00:00");
    }

    public void setLastSent(Activity act) {
        SharedPreferences settings = act.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("lastSent", datetime());
        editor.commit();
    }

    public void setLastRecieved(Activity act) {
        SharedPreferences settings = act.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
    }

    /**
     * Stores the given string unchanged under lastReceived; commit writes it synchronously.
     */
    public void setLastRecieved(Context act, String atimestamp) {
        SharedPreferences settings = act.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("lastReceived", atimestamp);
        editor.commit();
    }

}
