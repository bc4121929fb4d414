/*
 * Base class for models stored in the local SQLite database and pushed to the server on request.
 * Subclasses supply the table, the WHERE clause, content values, JSON and URLs. The shared methods
 * write the current content values back to the row matched by getWhere(), with getClientID() as
 * its argument. sync() runs SingleSyncTask in the background, which posts toJSON to the create or
 * update URL, stores the reply through updateServerID and updateChildID, and records sync status 1
 * on success or 2 on failure.
 */
package com.brivilin.ecanvasser.us.model;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.os.AsyncTask;

import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.enums.QueryType;
import com.brivilin.ecanvasser.us.sync.HttpRequests;
import com.brivilin.ecanvasser.us.util.Utilities;

import org.json.JSONObject;

public abstract class DatabaseModel {
    /**
     * Marked transient so Java serialization skips the context and application; after
     * deserialization both are null until setAct and setApp are called.
     */
    protected transient Context act;
    protected transient MyApplication app;
    private static final transient String CLASS = "DatabaseModel";

    /**
     * Leaves act and app null; subclasses that save or sync need them set later.
     */
    public DatabaseModel() {
    }
    /**
     * app must be a MyApplication, or the cast throws ClassCastException.
     */
    public DatabaseModel(Context act, Application app) {
        this.act = act;
        this.app = (MyApplication)app;
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void save(Context context, MyApplication app, int id) {

    }

    public abstract void save();
    protected abstract void setSyncStatus(int sync);
    public abstract int getClientID();
    public abstract String getTable();
    public abstract String getWhere();
    public abstract String getCreateURL();
    public abstract String getUpdateURL();
    public abstract boolean hasServerID();
    public abstract void setTimestamp(String timestamp);
    public abstract void updateModel(JSONObject jsonResponse);
    public abstract void updateChildID(JSONObject jsonResponse);
    public abstract boolean hasClientID();
    public abstract boolean hasParentID();
    public abstract boolean hasChildClass();

    public void setAct(Context act) {
        this.act = act;
    }

    public void setApp(MyApplication app) {
        this.app = app;
    }

    public Context getContext() {
        return act;
    }

    public MyApplication getApplication() {
        return app;
    }

    public void sync() {
        // Needs app to be set, because campaignid is read from it when the task is built.
        SingleSyncTask sst = new SingleSyncTask(act, app, this, app.campaignid);
        sst.execute();
    }

    public SingleSyncTask getSync() {
        // Returns a task that has not been started, so the caller decides when to execute it.
        return new SingleSyncTask(act, app, this, app.campaignid);
    }

    /**
     * updateModel runs first so that toContentValues includes the server's values before the row
     * is rewritten.
     */
    public void updateServerID(JSONObject response, Application app) {
        // Update the model with information from the response
        updateModel(response);

        // Push changes to local database
        ((MyApplication)app).db.update(getTable(), toContentValues(QueryType.UPDATE), getWhere(), new String[]{Integer.toString(getClientID())});
    }

    /**
     * Follows the same order as updateServerID: change the field, then rewrite the whole row.
     */
    private void updateTimestamp(String timestamp, Application app) {
        // Update the model's timestamp
        setTimestamp(timestamp);

        // Push changes to local database
        ((MyApplication)app).db.update(getTable(), toContentValues(QueryType.UPDATE), getWhere(), new String[]{Integer.toString(getClientID())});
    }

    public void updateSyncStatus(int synced, Application app) {
        // The status is set on the object even when hasClientID is false; only the database write
        // is skipped, because the row is found by getClientID. Constraint violations are ignored,
        // and any other failure reloads the database and retries once. A second failure is thrown
        // to the caller.
        setSyncStatus(synced);
        if(hasClientID()) {
            // Push changes to local database
            try {
                ((MyApplication) app).db.update(getTable(), toContentValues(QueryType.UPDATE), getWhere(), new String[]{Integer.toString(getClientID())});
            } catch(SQLiteConstraintException e) {

            }
            catch(Exception e) {
                ((MyApplication) app).reloadDatabase();
                ((MyApplication) app).db.update(getTable(), toContentValues(QueryType.UPDATE), getWhere(), new String[]{Integer.toString(getClientID())});
            }
        }
    }

    public abstract ContentValues toContentValues(QueryType queryType);

    public abstract JSONObject toJSON(Context act, Application app, QueryType queryType, boolean packageID);

    /**
     * This is an inner class, so hasParentID, updateServerID and updateSyncStatus run on the
     * enclosing model, which is dbModel itself when the task comes from sync or getSync.
     */
    public class SingleSyncTask extends AsyncTask<Void, Void, Boolean> {
        Context act;
        Application app;
        DatabaseModel dbModel;
        int campaignid;

        SingleSyncTask(Context act, Application app, DatabaseModel dbModel, int campaignid) {
            this.act = act;
            this.app = app;
            this.dbModel = dbModel;
            this.campaignid = campaignid;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean wasSuccessful = false;
            try {
                // With no network, control falls through to the end and records status 2. An
                // existing server ID selects the update URL and QueryType.UPDATE; otherwise the
                // create URL and INSERT are used.
                if(Utilities.isNetworkAvailable(act)) {
                    if (hasParentID()) {
                        HttpRequests request = new HttpRequests();
                        String createUpdateUrl;
                        QueryType qt;

                        if (dbModel.hasServerID()) {
                            createUpdateUrl = dbModel.getUpdateURL();
                            qt = QueryType.UPDATE;
                        } else {
                            createUpdateUrl = dbModel.getCreateURL();
                            qt = QueryType.INSERT;
                        }
                        String response = request.sendAuthenticatedRequestAPI("POST", createUpdateUrl, dbModel.toJSON(act, app, qt, false).toString(), act, false, app, campaignid,"");
                        // A null or empty reply counts as a failure and sets status 2 without
                        // parsing.
                        if (response == null || response.equals("")) {
                            updateSyncStatus(2, app);
                            return wasSuccessful;
                        } else {
                            JSONObject jsonResponse = new JSONObject(response);
                            // Only a model that had no server ID takes its ID from the response.
                            // Child IDs are then updated when hasChildClass is true.
                            if (!dbModel.hasServerID()) {
                                // Update the new model with the server's record ID to keep track of information
                                updateServerID(jsonResponse, app);
                            }
                            if (dbModel.hasChildClass()) {
                                dbModel.updateChildID(jsonResponse);
                            }
                            updateSyncStatus(1, app);
                            return true;
                        }
                    } else {
                        updateSyncStatus(2, app);
                        return wasSuccessful;
                    }
                }
            } catch (Exception error) {
                ((MyApplication)app).sendException(error);
            }
            // Reached when there is no network or after a caught exception, such as an unparsable
            // response, which is reported before status 2 is recorded.
            updateSyncStatus(2, app);
            return false;
        }
    }
}
