/*
 * Fetches a server-built copy of the campaign database for a set of houses and an organisation,
 * and swaps it in for the local SQLite database. getSnapshot posts the last-received timestamp of
 * each local table, built by getTimestamps, and passes the reply to handleSnapshotSyncResponse.
 * That method installs a ready snapshot, treats two error statuses as success, or, while the
 * server reports a job in progress, waits and polls again by calling itself. Progress values from
 * 6 to 49 are published to the SyncService along the way.
 */
package com.brivilin.ecanvasser.us.sync;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brivilin.ecanvasser.us.database.Answer;
import com.brivilin.ecanvasser.us.database.Building;
import com.brivilin.ecanvasser.us.database.House;
import com.brivilin.ecanvasser.us.database.HouseOccupant;
import com.brivilin.ecanvasser.us.database.HouseOccupantCustomField;
import com.brivilin.ecanvasser.us.database.Snapshot;
import com.brivilin.ecanvasser.us.database.Survey;
import com.brivilin.ecanvasser.us.services.SyncService;
import com.brivilin.ecanvasser.us.util.FileUtilities;
import com.brivilin.ecanvasser.us.util.GZipFile;

import java.io.File;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SnapshotSync extends BaseSync {

    private static final String CLASS = "SnapshotSync";

    public SnapshotSync(Context act, Application app) {
        super(act, app);
    }

    /**
     * Returns true only when reply handling succeeds; a null reply, or an exception reported
     * through sendException, gives false. The path holds the stored snapshot timestamp (0 when
     * none is stored), then orgid, then the house id array as JSON text, e.g.
     * snapshot/latest/0/12/[5,7].
     */
    public boolean getSnapshot(SyncService syncService, JSONArray houseids,
                               String orgid) {
        final HttpRequests httpreq = new HttpRequests();
        Snapshot snapshot = new Snapshot(act, app);

        String lastTimestamp = String.valueOf(Objects.requireNonNullElse(snapshot.lastReceivedSnapshot(), 0));
        String api = "snapshot/latest/" + lastTimestamp + "/" + orgid + "/" + houseids.toString();
        boolean authenticated = false;

        // build request
        syncService.publishProgress(6);
        String response;
        try {
            // send the last received timestamps json
            response = httpreq.sendAuthenticatedRequestAPI("POST", api, getTimestamps(), act, authenticated, app, syncService.getCampaignid(), "v2/");
            syncService.publishProgress(7);
            if (response != null) {
                return handleSnapshotSyncResponse(syncService, new JSONObject(response), houseids, orgid);
            }
        } catch (Exception e) {
            app.sendException(e);
        }
        return false;
    }

    /**
     * Branches on the first of meta, errors or data present in the reply, and returns false when
     * none of them is there. Any exception is logged through HttpRequests and reported to the
     * application, and the method then returns false.
     */
    public boolean handleSnapshotSyncResponse(SyncService syncService, JSONObject jObject,
                                              JSONArray houseids, String orgid) {
        final HttpRequests httpreq = new HttpRequests();
        try {
            if (jObject.has("meta")) {

                syncService.publishProgress(8);
                // Snapshot available - send pending local entries first
                Sync sync = new Sync(act, app);
                // Pending local entries go to the server before the database file is replaced, so
                // rows not yet uploaded are not overwritten by the snapshot.
                sync.sendNewEntriesWithNotification();
                syncService.publishProgress(9);
                // Now download snapshot and replace SQLite database
                JSONObject jObjectMeta = jObject.getJSONObject("meta");
                String snapshotUrl = jObjectMeta.getString("url");
                String outputzipfile = httpreq.downloadFile(snapshotUrl, act, syncService, app);
                syncService.publishProgress(37);

                // gunzip dumpfile
                if (outputzipfile == null) {
                    try {
                        FileUtilities fileobj = new FileUtilities();
                        String attachedfilespath = fileobj.getAttachmentsDir(act, syncService.getCampaignid());
                        fileobj.deleteDirectory(new File(attachedfilespath));
                    } catch (Exception e2) {
                        app.sendException(e2);
                    }
                    syncService.publishProgress(38);
                    String outputsqlitefile = "ecsvr_" + syncService.getCampaignid() + ".sqlite";
                    GZipFile gzip = new GZipFile();
                    gzip.gunzipIt("ecsvr_" + syncService.getCampaignid() + ".sqlite3.gz", outputsqlitefile, act, syncService);
                    syncService.publishProgress(45);
                    // The reloaded handle is stored on the SyncService before house and building
                    // coordinates are rounded.
                    SQLiteDatabase db = app.reloadDatabase();
                    syncService.publishProgress(46);
                    // Set db instance
                    syncService.setDb(db);

                    syncService.publishProgress(47);

                    House house = new House(act, app);
                    house.roundCoordinates();

                    syncService.publishProgress(48);

                    Building building = new Building(act, app);
                    building.roundCoordinates();

                    syncService.publishProgress(49);

                    return true;
                }
            } else if (jObject.has("errors")) { //Leadaer Error
                try {
                    JSONArray jsonErrors = jObject.getJSONArray("errors");
                    // Only the first error entry is read; any other status, or an entry that
                    // cannot be parsed, falls through to false.
                    JSONObject jsonError = jsonErrors.getJSONObject(0);
                    int iStatus = jsonError.getInt("status");
                    if ((iStatus == 10063) || (iStatus == 10061)) {
                        // Leadaer isn't ready yet
                        return true;
                    }
                } catch (JSONException e) {
                    app.sendException(e);
                }
            } else if (jObject.has("data")) {
                JSONObject jsonData = jObject.getJSONObject("data");
                if (jsonData.has("id")) {
                    if (jsonData.has("attributes")) {
                        JSONObject jsonAttributes = jsonData.getJSONObject("attributes");
                        String status = jsonAttributes.getString("status");
                        // A FAILED status stops polling and returns false.
                        if (status.equals("FAILED")) {
                            return false;
                        }
                        if (jsonAttributes.has("progress")) {
                            // Fits the server's percent into the 6 to 25 part of overall progress.
                            // The float cast keeps 50 / 100 at 0.5 rather than 0, so 50 gives 9.5
                            // + 6 = 15.5, published as 15, and 100 gives 25.
                            float progress = ((float) jsonAttributes.getInt("progress") / 100) * 19;
                            syncService.publishProgress((int) (progress + 6));
                        }
                    }
                    // Wait briefly and then request data again
                    Thread.sleep(2500);
                    // Each poll blocks the calling thread for 2.5 seconds, then repeats the
                    // request with timestamp -1 and an empty body and returns the result for the
                    // new reply; a data object without an id returns false instead.
                    String api = "snapshot/latest/-1/" + orgid + "/" + houseids.toString();
                    String timestamps = "";
                    String response = httpreq.sendAuthenticatedRequestAPI("POST", api, timestamps, act, false, app, syncService.getCampaignid(), "v2/");
                    return handleSnapshotSyncResponse(syncService, new JSONObject(response), houseids, orgid);
                }
            } else {
                return false;
            }
            return false;
        } catch (Exception e) {
            httpreq.logError("SnapshotSync:117:" + e.getMessage(), act, app, syncService.getCampaignid());
            app.sendException(e);
            return false;
        }
    }

    /**
     * Returns one JSON object string with the last received timestamp of houses, occupants,
     * occupant custom fields, buildings, survey answers and answers; if a put fails, the error is
     * reported and the keys added before it are still returned.
     */
    private String getTimestamps() {
        // Build JSON object of timestamps
        House house = new House(act, app);
        HouseOccupant houseoccupant = new HouseOccupant(act, app);
        HouseOccupantCustomField houseoccupantcustomfield = new HouseOccupantCustomField(act, app);
        Building building = new Building(act, app);
        Survey survey = new Survey(act, app);
        Answer answer = new Answer(act, app);
        String htimestamp = house.lastReceivedHouse();
        String hotimestamp = houseoccupant.lastReceivedHouseOccupant();
        String hocftimestamp = houseoccupantcustomfield.lastReceivedHouseOccupantCustomField();
        String btimestamp = building.lastReceivedBuilding();
        String satimestamp = survey.lastReceivedSurveyAnswer();
        String atimestamp = answer.lastRecievedAnswer();

        JSONObject timestamps = new JSONObject();
        try {
            timestamps.put("htimestamp", htimestamp); // last received timestamp houses
            timestamps.put("hotimestamp", hotimestamp); // last received timestamp house occupants
            timestamps.put("hocftimestamp", hocftimestamp); // last received timestamp house occupant custom fields
            timestamps.put("btimestamp", btimestamp); // last received timestamp buildings
            timestamps.put("satimestamp", satimestamp); // last received timestamp survey answers
            timestamps.put("atimestamp", atimestamp); // last received timestamp answers
        } catch (JSONException e) {
            app.sendException(e);
        }
        return timestamps.toString();
    }
}
