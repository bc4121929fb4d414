package com.brivilin.ecanvasser.us;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/** Test support: the replacement server, the texts a screen shows, and its screenshot. */
public final class Screens {
    /** The port that the string settings api_type/api_target name. */
    public static final int PORT = 18080;
    private static ApiServer server;

    private Screens() {}

    public static synchronized ApiServer server() throws IOException {
        if (server == null) {
            // a test class in another Robolectric sandbox loads its own copy of this class; the
            // JVM-wide hook lets it stop the server that holds the port
            Runnable stop = (Runnable) System.getProperties().remove("apiserver.stop");
            if (stop != null) stop.run();
            server = ApiServer.start(PORT);
            System.getProperties().put("apiserver.stop", (Runnable) server::stop);
        }
        return server;
    }

    /** A server with only the seed data, for a flow that starts at the login. */
    public static synchronized ApiServer freshServer() throws IOException {
        server = null;
        return server();
    }

    /**
     * Logs the seeded user in through LoginActivity's form and returns the intent it starts
     * (the campaign list), as the program does after a password login.
     */
    public static android.content.Intent logIn() throws Exception {
        freshServer();
        LoginActivity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.sign_in_button).performClick();
        ((android.widget.EditText) login.findViewById(R.id.email)).setText("demo@example.org");
        ((android.widget.EditText) login.findViewById(R.id.password)).setText("canvass123");
        login.findViewById(R.id.log_in_button).performClick();
        waitFor(login::isFinishing, 20000);
        return org.robolectric.Shadows.shadowOf(login).getNextStartedActivity();
    }

    /** Logs in and opens the named campaign's info screen from the campaign list. */
    public static CampaignInfoActivity campaignInfo(String campaign) throws Exception {
        CampaignActivityOld list = org.robolectric.Robolectric.buildActivity(CampaignActivityOld.class, logIn()).setup().get();
        android.widget.ListView campaigns = list.findViewById(R.id.listview);
        int row = texts(campaigns).indexOf(campaign) / 2;
        campaigns.performItemClick(campaigns.getChildAt(row), row, row);
        CampaignInfoActivity info = next(list, CampaignInfoActivity.class);
        waitFor(() -> info.findViewById(R.id.start).isShown(), 30000);
        return info;
    }

    /**
     * From the start to the main screen, as a user does: log in, pick the seeded campaign on the
     * campaign list, start it (OK, privacy notice acknowledged), let the full sync run, skip the
     * event running now and choose the first effort.
     */
    public static MainActivity mainScreen() throws Exception {
        return mainScreen(eventsOnNow());
    }

    public static MainActivity mainScreen(EventsOnNowListActivity events) {
        org.robolectric.Shadows.shadowOf(events).clickMenuItem(R.id.skip_to_efforts);
        EffortActivity efforts = next(events, EffortActivity.class);
        android.widget.ListView list2 = efforts.findViewById(R.id.listview);
        list2.performItemClick(list2.getChildAt(0), 0, 0);
        return next(efforts, MainActivity.class);
    }

    /** From the start to the events running now, which the full sync opens (see mainScreen). */
    public static EventsOnNowListActivity eventsOnNow() throws Exception {
        CampaignInfoActivity info = startCampaign();
        waitFor(info::isFinishing, 60000);
        return next(info, EventsOnNowListActivity.class);
    }

    /** Starts the seeded campaign on its info screen (OK, privacy notice acknowledged): its full sync begins. */
    public static CampaignInfoActivity startCampaign() throws Exception {
        CampaignInfoActivity info = campaignInfo("Riverton Community Survey");
        info.findViewById(R.id.start).performClick();
        confirmDialog();
        waitFor(() -> dialogTexts().contains("Acknowledge"), 30000);
        confirmDialog();
        return info;
    }

    /** The activity that the given one started last, built and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        android.content.Intent i = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        if (i == null || !i.getComponent().getClassName().equals(expected.getName()))
            throw new AssertionError("expected " + expected.getSimpleName() + ", started " + i);
        return org.robolectric.Robolectric.buildActivity(expected, i).setup().get();
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    public static void waitFor(java.util.function.BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            ShadowLooper.idleMainLooper();
            runStartedServices();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** Plays the system's part: runs the services the app started. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        android.content.Intent i;
        while ((i = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends android.app.Service> c = (Class<? extends android.app.Service>) Class.forName(i.getComponent().getClassName());
                org.robolectric.Robolectric.buildService(c, i).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the visible text views, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) out.add(s.toString());
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Draws the activity's window into target/screens/name.png and returns the file. */
    public static File screenshot(Activity a, String name) throws IOException {
        ShadowLooper.idleMainLooper();
        View root = a.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File dir = new File("target/screens");
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The texts of the dialog shown last (empty once it is closed). */
    public static List<String> dialogTexts() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? new ArrayList<>() : texts(d.getWindow().getDecorView());
    }

    /** Hands a finished activity's result back to the one that started it, as the system does. */
    public static void returnTo(Activity from, Activity done) {
        if (!done.isFinishing()) throw new AssertionError(done + " did not finish");
        org.robolectric.Shadows.shadowOf(from).receiveResult(done.getIntent(),
                org.robolectric.Shadows.shadowOf(done).getResultCode(), org.robolectric.Shadows.shadowOf(done).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The summary and signature that a consent change asks for: continue, sign, save. */
    public static void signSummary(Activity caller) {
        CanvassSummaryActivity summary = next(caller, CanvassSummaryActivity.class);
        summary.findViewById(R.id.continueButton).performClick();
        signatureActivity sign = next(summary, signatureActivity.class);
        View pad = sign.findViewById(R.id.signature_pad);
        int[][] stroke = {{android.view.MotionEvent.ACTION_DOWN, 20, 20}, {android.view.MotionEvent.ACTION_MOVE, 60, 40},
                {android.view.MotionEvent.ACTION_MOVE, 120, 30}, {android.view.MotionEvent.ACTION_UP, 120, 30}};
        for (int i = 0; i < stroke.length; i++)
            pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, i * 50L, stroke[i][0], stroke[i][1], stroke[i][2], 0));
        org.robolectric.Shadows.shadowOf(sign).clickMenuItem(R.id.action_save);
        returnTo(summary, sign);
        returnTo(caller, summary);
    }

    /** Presses the positive button of the dialog shown last and lets its handler run. */
    public static void confirmDialog() {
        positive(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    /** Presses the positive button of an alert dialog and lets its handler run. */
    public static void positive(android.app.Dialog d) {
        int ok = android.content.DialogInterface.BUTTON_POSITIVE;
        (d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(ok)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(ok)).performClick();
        ShadowLooper.idleMainLooper();
    }
}
