package com.brivilin.ecanvasser.us;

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
