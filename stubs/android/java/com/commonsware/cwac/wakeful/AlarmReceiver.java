/*
 * Stand-in for com.commonsware.cwac.wakeful.AlarmReceiver (cwac-wakeful). Not served. The app
 * only extends it (receivers/MyAlarmReceiver) and supplies its own onReceive, scheduling its
 * alarms itself through AlarmManager, so this is the plain receiver base it extends.
 */
package com.commonsware.cwac.wakeful;

import android.content.BroadcastReceiver;

public abstract class AlarmReceiver extends BroadcastReceiver {

    public AlarmReceiver() {
    }
}
