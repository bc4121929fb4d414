/*
 * Drives the app's server sync for a campaign by creating one helper per kind of record and
 * calling them in a fixed order. The retrieve methods read the user id from the "MyPrefsFile"
 * preferences and make the requested campaign active where it differs. Most then check the
 * campaign status before pulling records, reporting percent progress to the SyncService. The send
 * methods push locally created records. Each method returns a SyncResult instead of throwing:
 * ERROR for a failed status check or any exception, ARCHIVED when the efforts fetch returns false,
 * otherwise OK or the campaign fetch's result.
 */
package com.brivilin.ecanvasser.us.sync;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.firebase.messaging.FirebaseMessaging;
import com.brivilin.ecanvasser.us.database.Campaign;
import com.brivilin.ecanvasser.us.database.CampaignUser;
import com.brivilin.ecanvasser.us.database.Group;
import com.brivilin.ecanvasser.us.enums.SyncResult;
import com.brivilin.ecanvasser.us.services.SyncService;

import java.util.Objects;

import org.json.JSONArray;

/**
 * entry point for background service sync
 */
public class Sync extends BaseSync {
    private static final String CLASS = "Sync";

    /**
     * act and app, used by every method here and passed to every helper, come from BaseSync
     * through this call.
     */
    public Sync(Context act, Application app) {
        super(act, app);
    }

    /**
     * retrieve new entries from server
     */
    public SyncResult retrieveNewEntriesWithNotificationFirst(int id) {
        // First-run sync for the given campaign id. The status check must pass before campaigns,
        // permissions and campaign users are fetched, the campaign is marked active for the stored
        // user, and the device's messaging token is registered in the background. Any exception
        // before the listener is attached is reported and gives ERROR.
        try {
            SyncResult res = SyncResult.OK;
            CampaignStatusSync csss = new CampaignStatusSync(act, app);
            CampaignSync css = new CampaignSync(act, app);
            CampaignUserSync cuss = new CampaignUserSync(act, app);
            PermissionSync pss = new PermissionSync(act, app);

            if (!csss.getCampaignStatus(id)) {
                return SyncResult.ERROR;
            }

            // The return values of these three fetches are ignored; only an exception from one of
            // them stops the method.
            css.getNewCampaigns(id);
            pss.getNewPermissions(id);
            cuss.getNewCampaignUsers(id);

            Campaign campaign = new Campaign(act, app);
            // The default here is an empty string, so a missing uid makes parseInt throw, and the
            // method returns ERROR before the campaign is marked active.
            int uid = Integer.parseInt(act.getSharedPreferences("MyPrefsFile", act.MODE_PRIVATE).getString("uid", ""));
            campaign.updateActiveCampaign(id, uid);

            // getToken completes asynchronously, so the listener may run after this method has
            // already returned OK; failures inside it are only reported and never change the
            // result.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> {
                        try {
                            if (!task.isSuccessful()) {
                                app.sendException(task.getException());
                                return;
                            }

                            // Get new FCM registration token
                            String token = task.getResult();

                            // Task listeners run on the main thread, where Android does not allow
                            // network calls, so the device registration is sent from the AsyncTask
                            // thread pool.
                            AsyncTask<Void, Void, Void> mTask = new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected Void doInBackground(Void... args) {
                                    try {
                                        UserDeviceSync uds = new UserDeviceSync(act, app);
                                        uds.sendUserDevice(token, id);
                                    } catch (Exception e) {
                                        app.sendException(e);
                                    }
                                    return null;
                                }

                            };
                            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } catch (Exception ex) {
                            app.sendException(ex);
                        }
                    });

            return res;
        } catch (Exception e) {
            app.sendException(e);
            return SyncResult.ERROR;
        }
    }

    /**
     * retrieve new entries from server
     */
    public SyncResult retrieveNewEntriesWithNotification(SyncService uss) {
        // Full sync of the campaign the SyncService is working on, with progress from 4 to 99.
        // Each fetch runs only after the previous one has returned, and the first exception skips
        // everything after it.
        try {

            SyncResult res = SyncResult.OK;
            CampaignSync css = new CampaignSync(act, app);
            SharedPreferences prefs = act.getSharedPreferences("MyPrefsFile", act.MODE_PRIVATE);

            Campaign campaign = new Campaign(act, app);
            // A missing uid falls back to "-1", which is parsed and passed on as the user id.
            int uid = Integer.parseInt(prefs.getString("uid", "-1"));
            int ac = campaign.getActiveCampaign(uid);

            // When the service targets a campaign other than the user's active one, the live
            // campaign is switched (the old id is passed as well), ac follows the service's
            // campaign, and the service is given app.db as its database before any helper reads
            // it.
            if (uss.getCampaignid() != ac) {
                css.changeLiveCampaign(uss.getCampaignid(), true, ac);
                ac = uss.getCampaignid();
                uss.setDb(app.db);
            }

            UserSync us = new UserSync(act, app);
            HouseSync hs = new HouseSync(act, app);
            BuildingSync bs = new BuildingSync(act, app);
            GroupSync ligs = new GroupSync(act, app);
            CanvassSync cs = new CanvassSync(act, app);
            CanvassStatusSync css2 = new CanvassStatusSync(act, app);
            HouseOccupantSync hod = new HouseOccupantSync(act, app);
            ConsentTypeSync ccs = new ConsentTypeSync(act, app);
            HouseOccupantConsentTypeSync hocs = new HouseOccupantConsentTypeSync(act, app);
            EmploymentStatusSync ess = new EmploymentStatusSync(act, app);
            SurveySync ss = new SurveySync(act, app);
            SurveyQuestionSync sqs = new SurveyQuestionSync(act, app);
            ContactMethodSync cms = new ContactMethodSync(act, app);
            HouseOccupantContactMethodSync hocms = new HouseOccupantContactMethodSync(act, app);
            AnswerSync as = new AnswerSync(act, app);
            CanvassQuerySync cs2 = new CanvassQuerySync(act, app);
            CustomFieldSync cfs = new CustomFieldSync(act, app);
            CustomFieldOptionSync cfos = new CustomFieldOptionSync(act, app);
            HouseOccupantCustomFieldSync hocfs = new HouseOccupantCustomFieldSync(act, app);
            TalkingPointCategorySync tpcs = new TalkingPointCategorySync(act, app);
            TalkingPointSync tps = new TalkingPointSync(act, app);
            CampaignStatusSync csss = new CampaignStatusSync(act, app);
            CampaignUserSync cuss = new CampaignUserSync(act, app);
            PermissionSync pss = new PermissionSync(act, app);
            TeamSync ts = new TeamSync(act, app);
            TeamUserSync tus = new TeamUserSync(act, app);
            FeatureSync fs = new FeatureSync(act, app);
            EffortSync es = new EffortSync(act, app);
            FieldSync fis = new FieldSync(act, app);
            EventSync evs = new EventSync(act, app);
            EventGroupSync egs = new EventGroupSync(act, app);
            SnapshotSync sns = new SnapshotSync(act, app);

            uss.publishProgress(4);

            // A false campaign status stops the sync before any group or snapshot data is
            // requested.
            if (!csss.getCampaignStatus(ac)) {
                return SyncResult.ERROR;
            }

            Group ll = new Group(act, app, uss.getDb());
            // groups is fetched once and passed to the snapshot and to every group-scoped fetch
            // below.
            JSONArray groups = ligs.getMyGroups(uss);

            // The snapshot receives the timestamp as it stood before the snapshot ran; a false
            // result ends the sync with ERROR.
            if (!sns.getSnapshot(uss, groups, ll.lastReceivedGroupHouseOccupant())) {
                return SyncResult.ERROR;
            }

            // The timestamp is read again rather than reused, from the service's database (a
            // snapshot replaces it), so the group-based fetches below see any value the snapshot
            // stored.
            String lr2 = new Group(act, app, uss.getDb()).lastReceivedGroupHouseOccupant();

            // A false efforts result is returned as ARCHIVED before campaigns or any later data
            // are fetched.
            if (!es.getEfforts(uss)) {
                return SyncResult.ARCHIVED;
            }

            uss.publishProgress(51);

            // res is reassigned only here: any result other than OK is returned at once, otherwise
            // this OK is what the method returns at the end.
            res = css.getNewCampaigns(ac);
            if (res != SyncResult.OK) {
                return res;
            }

            uss.publishProgress(52);
            pss.getNewPermissions(ac);

            uss.publishProgress(53);
            us.getUser(ac);

            uss.publishProgress(54);
            cuss.getNewCampaignUsers(ac);
            uss.publishProgress(55);
            // getTeams returns a boolean that is ignored here, as are the results of the fetches
            // that follow; only exceptions cut the sequence short.
            ts.getTeams(uss);

            uss.publishProgress(56);
            tus.getTeamUsers(uss);
            uss.publishProgress(57);
            evs.getUserEvents(uss);
            uss.publishProgress(58);
            egs.getEventGroups(uss);
            uss.publishProgress(59);
            bs.getNewBuildings(uss, groups, lr2);

            uss.publishProgress(61);

            fs.getFeatures(uss);

            uss.publishProgress(63);
            hs.getAssignedHouses(uss, groups, lr2);

            uss.publishProgress(67);

            hod.getHouseOccupants(uss, groups, lr2);
            uss.publishProgress(74);

            ccs.getConsentTypes(uss);
            uss.publishProgress(75);

            hocs.getHouseOccupantConsentTypes(uss, groups, lr2);

            uss.publishProgress(76);

            ss.getNewSurveyForleader(uss);

            uss.publishProgress(77);

            sqs.getNewSurveyQuestionsForLeadaer(uss);

            uss.publishProgress(78);

            ess.getNewEmploymentStatus(uss);

            uss.publishProgress(79);

            tpcs.getNewTalkingPointCategoryForLeader(uss);

            uss.publishProgress(80);

            tps.getNewTalkingPointForLeader(uss);

            uss.publishProgress(81);

            ligs.getGroups(uss);

            uss.publishProgress(82);

            ligs.getGroupMembers(uss, groups);

            uss.publishProgress(83);

            cs.getNewCanvasses(uss, groups, lr2);

            uss.publishProgress(86);

            css2.getNewCanvassStatuses(uss);

            // Workflows have no progress step of their own and are fetched between the 86 and 87
            // updates.
            WorkflowSync ws = new WorkflowSync(act, app);
            ws.getWorkflows(uss);

            uss.publishProgress(87);

            as.getNewAnswers(uss);

            uss.publishProgress(88);

            ss.getSurveyAnswers(uss, groups, lr2);

            uss.publishProgress(89);

            cms.getNewContactMethods(uss);

            uss.publishProgress(90);

            hocms.getNewHouseOccupantContactMethods(uss, groups, lr2);

            uss.publishProgress(91);

            cs2.getNewCanvassQueries(uss, groups, lr2);

            uss.publishProgress(92);

            AppointmentSync as2 = new AppointmentSync(act, app);
            as2.getAppointments(uss);

            uss.publishProgress(93);

            cfs.getNewCustomFields(uss);

            uss.publishProgress(94);

            cfos.getNewCustomFieldOptions(uss);

            uss.publishProgress(95);

            hocfs.getNewHouseOccupantCustomFields(uss, groups, lr2);

            uss.publishProgress(99);

            fis.getNewFields(uss);

            return res;

        } catch (Exception e) {
            // Helpers throw an Exception with the message "Since error" when a request returns no
            // response; those are not reported, other exceptions are, and both return ERROR.
            if (!Objects.equals(e.getMessage(), "Since error")) {
                app.sendException(e);
            }
            return SyncResult.ERROR;
        }
    }

    /**
     * send new entries to server
     */
    public SyncResult sendNewEntriesWithNotification() {
        // An exception at any step skips the later sends, is reported, and returns ERROR.
        try {
            HouseSync hs = new HouseSync(act, app);
            CanvassSync cs = new CanvassSync(act, app);

            //start with houses
            hs.sendNewHouses();

            //then canvasses
            cs.sendNewCanvasses();

            //then appointments
            AppointmentSync as = new AppointmentSync(act, app);
            as.sendNewAppointments();

            return SyncResult.OK;
        } catch (Exception e) {
            app.sendException(e);
            return SyncResult.ERROR;
        }
    }

    /**
     * send new entries to server
     */
    public SyncResult sendNewEntriesWithNotificationFirst() {
        // Sends only campaign users; the result is OK unless sendCampaignUser throws, in which
        // case the exception is reported and ERROR is returned.
        SyncResult res = SyncResult.OK;

        CampaignUserSync cuss = new CampaignUserSync(act, app);

        try {
            cuss.sendCampaignUser();
        } catch (Exception e) {
            app.sendException(e);
            return SyncResult.ERROR;
        }

        return res;
    }

    /**
     * retrieve new entries from server
     */
    public SyncResult retrieveNewHotSpotEntriesWithNotification(SyncService uss) {
        // Lighter sync with progress from 1 to 95. It fetches campaign-level data such as
        // permissions, features, efforts, events, surveys and custom field definitions, but no
        // snapshot, houses, occupants or canvasses. Survey answers are its only fetch scoped by
        // groups and lr2.
        SyncResult res = SyncResult.OK;

        try {
            CampaignSync css = new CampaignSync(act, app);
            SharedPreferences prefs = act.getSharedPreferences("MyPrefsFile", act.MODE_PRIVATE);

            Campaign campaign = new Campaign(act, app);
            int uid = Integer.parseInt(prefs.getString("uid", "-1"));

            int ac = campaign.getActiveCampaign(uid);

            // On a campaign switch the user is also assigned to the new campaign. Otherwise the
            // active id is written to "campaignid" with commit, which saves synchronously before
            // the sync goes on.
            if (uss.getCampaignid() != ac) {
                css.changeLiveCampaign(uss.getCampaignid(), true, ac);
                CampaignUser cu = new CampaignUser(act, app);
                cu.pickCampaignForUser(uid, uss.getCampaignid());
            } else {
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.putInt("campaignid", ac);
                prefsEditor.commit();
            }

            int cr = uss.getCampaignid();

            EventSync evs = new EventSync(act, app);
            EventGroupSync egs = new EventGroupSync(act, app);
            GroupSync ligs = new GroupSync(act, app);
            UserSync us = new UserSync(act, app);
            CanvassStatusSync css2 = new CanvassStatusSync(act, app);
            SurveySync ss = new SurveySync(act, app);
            SurveyQuestionSync sqs = new SurveyQuestionSync(act, app);
            ConsentTypeSync ccs = new ConsentTypeSync(act, app);
            AnswerSync as = new AnswerSync(act, app);
            FieldSync fis = new FieldSync(act, app);
            CustomFieldSync cfs = new CustomFieldSync(act, app);
            CustomFieldOptionSync cfos = new CustomFieldOptionSync(act, app);
            TalkingPointCategorySync tpcs = new TalkingPointCategorySync(act, app);
            TalkingPointSync tps = new TalkingPointSync(act, app);
            CampaignStatusSync csss = new CampaignStatusSync(act, app);
            CampaignUserSync cuss = new CampaignUserSync(act, app);
            PermissionSync pss = new PermissionSync(act, app);
            FeatureSync fs = new FeatureSync(act, app);
            EffortSync es = new EffortSync(act, app);
            TeamSync ts = new TeamSync(act, app);
            TeamUserSync tus = new TeamUserSync(act, app);
            EmploymentStatusSync ess = new EmploymentStatusSync(act, app);

            // app.campaignid follows the service's campaign whichever branch ran above, and it is
            // set before any fetch.
            app.campaignid = uss.getCampaignid();

            Group ll = new Group(act, app, uss.getDb());
            JSONArray groups = ligs.getMyGroups(uss);
            // lr2 is read before any fetch, since no snapshot runs in this method to change it.
            String lr2 = ll.lastReceivedGroupHouseOccupant();

            // The status check and the id-based fetches use cr, the service's campaign, rather
            // than ac.
            if (!csss.getCampaignStatus(cr)) {
                return SyncResult.ERROR;
            }

            uss.publishProgress(1);
            res = css.getNewCampaigns(cr);
            if (res != SyncResult.OK) {
                return res;
            }

            uss.publishProgress(3);
            pss.getNewPermissions(cr);

            uss.publishProgress(5);
            cuss.getNewCampaignUsers(cr);

            uss.publishProgress(7);
            fs.getFeatures(uss);

            uss.publishProgress(25);
            // ARCHIVED is returned only after campaigns, permissions, campaign users and features
            // have already been fetched.
            if (!es.getEfforts(uss)) {
                return SyncResult.ARCHIVED;
            }

            uss.publishProgress(31);
            evs.getUserEvents(uss);

            uss.publishProgress(56);
            egs.getEventGroups(uss);

            uss.publishProgress(60);
            us.getUser(cr);

            uss.publishProgress(63);
            ss.getNewSurveyForleader(uss);

            uss.publishProgress(67);
            sqs.getNewSurveyQuestionsForLeadaer(uss);

            uss.publishProgress(70);
            ccs.getConsentTypes(uss);

            uss.publishProgress(72);
            ess.getNewEmploymentStatus(uss);

            uss.publishProgress(73);
            tpcs.getNewTalkingPointCategoryForLeader(uss);

            uss.publishProgress(74);
            tps.getNewTalkingPointForLeader(uss);

            uss.publishProgress(75);
            ts.getTeams(uss);

            uss.publishProgress(76);
            tus.getTeamUsers(uss);

            uss.publishProgress(77);
            css2.getNewCanvassStatuses(uss);

            uss.publishProgress(82);
            as.getNewAnswers(uss);

            uss.publishProgress(89);
            ss.getSurveyAnswers(uss, groups, lr2);

            uss.publishProgress(90);
            cfs.getNewCustomFields(uss);

            uss.publishProgress(92);
            cfos.getNewCustomFieldOptions(uss);

            uss.publishProgress(94);
            fis.getNewFields(uss);

            uss.publishProgress(95);

            return res;
        } catch (Exception e) {
            // The second argument is false only for the "Since error" message; the result is ERROR
            // either way.
            app.sendException(e, !Objects.equals(e.getMessage(), "Since error"));
            return SyncResult.ERROR;
        }
    }

    /**
     * retrieve new entries from server
     */
    public SyncResult retrieveNewHotSpotEffortsAndLocations(SyncService uss) {
        // Minimal refresh: the same campaign switch and app.campaignid update as above, then only
        // efforts, user events and event groups, with no status check and no progress updates. A
        // false efforts result gives ARCHIVED; any exception, including "Since error", is reported
        // and gives ERROR.
        SyncResult res = SyncResult.OK;

        try {
            CampaignSync css = new CampaignSync(act, app);
            SharedPreferences prefs = act.getSharedPreferences("MyPrefsFile", act.MODE_PRIVATE);

            Campaign campaign = new Campaign(act, app);
            int uid = Integer.parseInt(prefs.getString("uid", "-1"));

            int ac = campaign.getActiveCampaign(uid);

            if (uss.getCampaignid() != ac) {
                css.changeLiveCampaign(uss.getCampaignid(), true, ac);
                CampaignUser cu = new CampaignUser(act, app);
                cu.pickCampaignForUser(uid, uss.getCampaignid());
            } else {
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.putInt("campaignid", ac);
                prefsEditor.commit();
            }

            EventSync evs = new EventSync(act, app);
            EventGroupSync egs = new EventGroupSync(act, app);
            EffortSync es = new EffortSync(act, app);

            app.campaignid = uss.getCampaignid();

            if (!es.getEfforts(uss)) {
                return SyncResult.ARCHIVED;
            }

            evs.getUserEvents(uss);

            egs.getEventGroups(uss);

            return res;
        } catch (Exception e) {
            app.sendException(e);
            return SyncResult.ERROR;
        }
    }

}
