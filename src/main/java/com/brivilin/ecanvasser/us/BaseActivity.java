package com.brivilin.ecanvasser.us;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

/**
 * Base of the app's activities. myApplication is set before super.onCreate, so subclass code
 * after its own super.onCreate call can use it.
 */
public class BaseActivity extends AppCompatActivity {
    public MyApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        myApplication = (MyApplication) getApplication();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets MyApplication.removeNotificationDot reach the screen on show.
        myApplication.currentActivity = new WeakReference<>(this);
    }
}
