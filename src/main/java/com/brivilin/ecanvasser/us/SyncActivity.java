package com.brivilin.ecanvasser.us;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brivilin.ecanvasser.us.enums.SyncResult;
import com.brivilin.ecanvasser.us.services.SyncService;

/**
 * Subclasses receive the outcome of a sync through syncFinished.
 */
public abstract class SyncActivity extends BaseActivity {
    abstract void syncFinished(SyncResult result);

    public MaterialDialog determinateDialog;
    public void syncProgress(int position){
        // Progress is dropped while no dialog exists, e.g. after resetDeterminateDialog.
        if (determinateDialog!=null) determinateDialog.setProgress(position);
    }
    public MaterialDialog getDeterminateDialog(){
        return determinateDialog;
    }
    public void resetDeterminateDialog(){
        determinateDialog=null;
    }

    // Relays SyncService's broadcasts to syncProgress and syncFinished for the whole life of this
    // activity; a result that comes while it is paused is kept and handed on when it resumes.
    private SyncResult pausedResult;
    private final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getString(R.string.progress).equals(intent.getAction()))
                syncProgress(intent.getIntExtra("progress", 0));
            else if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
                syncFinished((SyncResult) intent.getSerializableExtra("result"));
            else
                pausedResult = (SyncResult) intent.getSerializableExtra("result");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(getString(R.string.notification));
        filter.addAction(getString(R.string.progress));
        ContextCompat.registerReceiver(this, syncReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SyncResult result = pausedResult;
        pausedResult = null;
        if (result != null) syncFinished(result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(syncReceiver);
    }

    // An update flow switches auto sync off and keeps the user's value under this key until it is
    // handed back. A flow that never hands it back (an immediate update restarts the app; a
    // flexible one may be cancelled or never restarted) leaves it for the next start.
    private static final String AUTO_SYNC_BEFORE_UPDATE = "auto_sync_before_update";

    /** The user's auto sync value, handed back first if an update flow left it off. */
    boolean autoSyncAtStart() {
        SharedPreferences settings = getSharedPreferences("MyPrefsFile", 0);
        boolean autoSync = settings.getBoolean(AUTO_SYNC_BEFORE_UPDATE, settings.getBoolean("auto_sync", true));
        handBackAutoSync(autoSync);
        return autoSync;
    }

    /** Switches auto sync off for an update flow, keeping the user's value. */
    void switchOffAutoSyncForUpdate(boolean autoSync) {
        getSharedPreferences("MyPrefsFile", 0).edit().putBoolean("auto_sync", false).putBoolean(AUTO_SYNC_BEFORE_UPDATE, autoSync).apply();
    }

    /** Writes back the user's value once the update flow is over. */
    void handBackAutoSync(boolean autoSync) {
        getSharedPreferences("MyPrefsFile", 0).edit().putBoolean("auto_sync", autoSync).remove(AUTO_SYNC_BEFORE_UPDATE).apply();
    }

    public void sync(){
        // Falls back to -1 when no campaign is stored, and passes it on as is.
        sync(getSharedPreferences("MyPrefsFile", 0).getInt("campaignid", -1));
    }
    public void sync(int campaignId){
        sync(campaignId, null);
    }

    public void sync(int campaignId, Integer subcampaignid ){
        try{
            // The dialog is skipped for a destroyed activity, but the sync below can still start.
            if(!isDestroyed()){
                determinateDialog = new MaterialDialog.Builder(this)
                        .title(R.string.sync)
                        .content(R.string.please_wait_download)
                        .progress(false, 100, false)
                        .cancelable(false)
                        .show();
            }

            // A sync starts only when SyncService isn't already running. The progress dialog is
            // shown either way.
            if (!(((MyApplication) getApplication()).isMyServiceRunning(SyncService.class))) {
                ((MyApplication) getApplication()).sync(this, campaignId, subcampaignid);
            }

        }catch(Exception ex){
            ((MyApplication) getApplication()).sendException(ex);
        }
    }

}
