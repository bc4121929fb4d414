package com.brivilin.ecanvasser.us.sync;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.brivilin.ecanvasser.us.MyApplication;
import com.brivilin.ecanvasser.us.R;
import com.brivilin.ecanvasser.us.database.Group;
import com.brivilin.ecanvasser.us.services.SyncService;
import com.brivilin.ecanvasser.us.util.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Blocking HTTP calls to the API, run from background threads only. The String methods return the
 * reply body, or null when the request fails or the status is not 2xx. URL = http_type + "://" +
 * api_type + region (prefs "region", default "") + api_target + prefix + path; prefix = apiVersion
 * for the 8-argument sendAuthenticatedRequestAPI, "api/" for the 7-argument one and for
 * sendRequest, "v2/" for sendAuthenticatedRequestJSON, "" for sendAuthenticatedRequest;
 * authenticated calls append ?campaignid=..&ukey=(prefs token)&uid=(prefs uid) (with & when the
 * path has a query).
 */
public class HttpRequests {
    private static final String CLASS = "HttpRequests";
    public static final String PREFS_NAME = "MyPrefsFile";
    private static final int CONNECT_TIMEOUT = 20000;
    private static final int READ_TIMEOUT = 60000;
    // Rows are committed in batches, so a long download does not hold the database the whole time.
    private static final int BATCH = 200;

    /**
     * Reads true/false, 1/0 and their text forms, as the flags come either way.
     */
    private static final Gson gson = new GsonBuilder().registerTypeAdapter(Boolean.class, new TypeAdapter<Boolean>() {
        @Override
        public void write(JsonWriter out, Boolean value) throws IOException {
            out.value(value);
        }

        @Override
        public Boolean read(JsonReader in) throws IOException {
            switch (in.peek()) {
                case NULL:
                    in.nextNull();
                    return null;
                case NUMBER:
                    return in.nextDouble() != 0;
                case STRING:
                    String s = in.nextString();
                    return s.equals("1") || Boolean.parseBoolean(s);
                default:
                    return in.nextBoolean();
            }
        }
    }).create();

    public String sendAuthenticatedRequestAPI(String method, String path, String body, Context act, boolean authenticated, Application app, int campaignid) {
        return sendAuthenticatedRequestAPI(method, path, body, act, authenticated, app, campaignid, "api/");
    }

    public String sendAuthenticatedRequestAPI(String method, String path, String body, Context act, boolean authenticated, Application app, int campaignid, String apiVersion) {
        return send(method, authenticatedUrl(act, apiVersion + path, campaignid), body, act, (MyApplication) app);
    }

    /**
     * The legacy app2 gateways: the path is used as given, for the application's campaign.
     */
    public String sendAuthenticatedRequest(String method, String path, String body, Context act, boolean authenticated, MyApplication app) {
        return send(method, authenticatedUrl(act, path, app.campaignid), body, act, app);
    }

    /**
     * Requests made before there is a session (login, sign-up, phone verification, invites).
     */
    public String sendRequest(String method, String path, String body, Context act) {
        return send(method, baseUrl(act) + "api/" + path, body, act, (MyApplication) act.getApplicationContext());
    }

    /**
     * Streams the reply, a JSON array or an object whose "data" member is that array, and stores
     * each row as it is read: type 1 occupants, 2 houses, 3 occupant custom fields, 4 group
     * members. A failed request throws, so the sync that asked for it fails.
     */
    public void sendAuthenticatedRequestJSON(String method, String path, String body, Context act, int type, SQLiteDatabase db, Object unused, int offset, SyncService service) throws IOException {
        MyApplication app = (MyApplication) act.getApplicationContext();
        HttpURLConnection connection = open(method, authenticatedUrl(act, "v2/" + path, service.getCampaignid()), body, act);
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2)
                throw new IOException(method + " " + path + " returned " + code);
            try (JsonReader reader = new JsonReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        if (reader.nextName().equals("data") && reader.peek() == JsonToken.BEGIN_ARRAY)
                            storeRows(reader, type, db, act, app);
                        else
                            reader.skipValue();
                    }
                    reader.endObject();
                } else {
                    storeRows(reader, type, db, act, app);
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private void storeRows(JsonReader reader, int type, SQLiteDatabase db, Context act, MyApplication app) throws IOException {
        com.brivilin.ecanvasser.us.database.House houses = new com.brivilin.ecanvasser.us.database.House(act, app, db);
        com.brivilin.ecanvasser.us.database.HouseOccupant occupants = new com.brivilin.ecanvasser.us.database.HouseOccupant(act, app, db);
        com.brivilin.ecanvasser.us.database.HouseOccupantCustomField customFields = new com.brivilin.ecanvasser.us.database.HouseOccupantCustomField(act, app, db);
        Group groups = new Group(act, app, db);
        int rows = 0;
        reader.beginArray();
        db.beginTransaction();
        try {
            while (reader.hasNext()) {
                switch (type) {
                    case 1:
                        occupants.createHouseOccupantUpdateSingle(gson.<HouseOccupant>fromJson(reader, HouseOccupant.class), db);
                        break;
                    case 2:
                        houses.createUpdateSingle(gson.<House>fromJson(reader, House.class), db);
                        break;
                    case 3:
                        customFields.createUpdateSingle(gson.<HouseOccupantCustomField>fromJson(reader, HouseOccupantCustomField.class), db);
                        break;
                    case 4:
                        groups.createUpdateSingleMember(gson.<GroupHouseOccupant>fromJson(reader, GroupHouseOccupant.class), db);
                        break;
                    default:
                        reader.skipValue();
                }
                if (++rows % BATCH == 0) {
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    db.beginTransaction();
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        reader.endArray();
    }

    /**
     * Saves the file at url (a full URL, or a path under the API host) as the campaign's
     * ecsvr_<campaignid>.sqlite3.gz in the databases folder, where GZipFile unpacks it. Returns
     * null when the file is saved, otherwise the reason it was not.
     */
    public String downloadFile(String url, Context act, SyncService service, MyApplication app) {
        HttpURLConnection connection = null;
        try {
            connection = open("GET", url.startsWith("http") ? url : baseUrl(act) + url, null, act);
            int code = connection.getResponseCode();
            if (code / 100 != 2)
                return "Download returned " + code;
            File file = act.getDatabasePath("ecsvr_" + service.getCampaignid() + ".sqlite3.gz");
            file.getParentFile().mkdirs();
            long length = connection.getContentLengthLong();
            long read = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    read += n;
                    // The download fills the progress bar from 9 to 37.
                    if (length > 0)
                        service.publishProgress(9 + (int) (28 * read / length));
                }
            }
            return null;
        } catch (IOException e) {
            app.sendException(e);
            return e.toString();
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * Records the message with the campaign in the log and the crash report log.
     */
    public void logError(String message, Context act, MyApplication app, int campaignid) {
        Log.e(CLASS, "campaign " + campaignid + ": " + message);
        FirebaseCrashlytics.getInstance().log("campaign " + campaignid + ": " + message);
    }

    /**
     * Form-encodes the map as key=value pairs joined by "&", in UTF-8.
     */
    public static String getPostDataString(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (result.length() > 0)
                result.append("&");
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }

    private String baseUrl(Context act) {
        String region = act.getSharedPreferences(PREFS_NAME, 0).getString("region", "");
        return act.getString(R.string.http_type) + "://" + act.getString(R.string.api_type) + region + act.getString(R.string.api_target);
    }

    private String authenticatedUrl(Context act, String path, int campaignid) {
        SharedPreferences settings = act.getSharedPreferences(PREFS_NAME, 0);
        return baseUrl(act) + path + (path.contains("?") ? "&" : "?") + "campaignid=" + campaignid
                + "&ukey=" + settings.getString("token", "") + "&uid=" + settings.getString("uid", "");
    }

    /**
     * A body is sent except on GET: JSON text as application/json, anything else as a form.
     */
    private HttpURLConnection open(String method, String url, String body, Context act) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        String agent = System.getProperty("http.agent");
        connection.setRequestProperty("User-Agent", (agent == null ? "" : agent + "; ") + Utilities.getVersion(act));
        if (body != null && !body.equals("") && !method.equals("GET")) {
            String trimmed = body.trim();
            connection.setRequestProperty("Content-Type", trimmed.startsWith("{") || trimmed.startsWith("[")
                    ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded; charset=utf-8");
            connection.setDoOutput(true);
            try (OutputStream os = connection.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return connection;
    }

    private String send(String method, String url, String body, Context act, MyApplication app) {
        HttpURLConnection connection = null;
        try {
            connection = open(method, url, body, act);
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                Log.e(CLASS, method + " " + connection.getURL().getPath() + " returned " + code);
                return null;
            }
            StringBuilder response = new StringBuilder();
            try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                char[] buffer = new char[8192];
                int n;
                while ((n = in.read(buffer)) != -1)
                    response.append(buffer, 0, n);
            }
            return response.toString();
        } catch (IOException e) {
            app.sendException(e, false);
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * A house row as the server sends it; read by House.createUpdateSingle.
     */
    public static class House {
        public int hid;
        public String hname, hnumber, haddress, htimestamp, hunit, hcity, hstate, hlongitude, hlatitude, hlocationtype,
                hstatus, hcreationdatetime, hlastmodifieddatetime, hzipcode, hprecinct, notes, htype, hunit_string,
                hunit_int, hfloor, hdirections;
        public Integer bid;
    }

    /**
     * An occupant row as the server sends it; read by HouseOccupant.createHouseOccupantUpdateSingle.
     */
    public static class HouseOccupant {
        public int hoid, hid;
        public String hofname, holname, hodob, hoagebracket, hogender, hotimestamp, hostatus, hocreationdatetime,
                holastmodifieddatetime, signature, hoscollector, hostimestamp, hoscreationdatetime,
                hoslastmodifieddatetime, hohomephone, homobilephone, hoemail, hotype, hovoterid;
        public Integer hocreator, hoparty, esid;
        public Boolean hovolunteer, hodeceased, hodonor;
    }

    /**
     * A group membership row; read by Group.createUpdateSingleMember.
     */
    public static class GroupHouseOccupant {
        public int ghoid, hoid, gid;
        public String ghostatus, ghotimestamp;
    }

    /**
     * An occupant custom field value; read by HouseOccupantCustomField.createUpdateSingle.
     */
    public static class HouseOccupantCustomField {
        public int hoid, hocfid, cfid;
        public Integer cfoid;
        public String hocfvalue, hocfstatus, hocftimestamp;
    }
}
