// Stand-in replacement for the app's backend API, used by the tests and the start command:
// the in-memory data store behind ApiServer, loaded from seed.json.
package apiserver;

import com.google.gson.*;

import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.*;

/**
 * Named tables of JSON rows. A table listed in SCHEMA has a timestamp field (set to the server's
 * UTC time on every write, which is what the "since" queries compare) and a field list whose
 * first entry is the id field; every row carries all listed fields, null when unset, because the
 * app's parsers read them without checking for presence. Other tables use "id" as id field.
 */
public class Store {
    static final Map<String, String> SCHEMA = new HashMap<>();

    private static void schema(String table, String spec) { SCHEMA.put(table, spec); }

    static {
        schema("campaignstatus", "campaignstatustimestamp:campaignstatusid campaignstatusname");
        schema("permission", "permissiontimestamp:permissionid permissionname");
        schema("campaign", "campaigntimestamp:campaignid campaignname campaigncreator campaigncreatorname campaignowner campaignownername campaignstatusid campaignexpire campaignregion");
        schema("campaignuser", "campaignusertimestamp:campaignuserid campaignid userid permissionid active");
        schema("user", "utimestamp:uid uemail ufname ulname user_url");
        schema("effort", "timestamp:id name status creationdatetime description icon");
        schema("team", "ttimestamp:tid tname tstatus tcreator");
        schema("teamuser", "tutimestamp:tuid tid tuuid tustatus");
        schema("event", "timestamp:id name address addressinfo description latitude longitude status starttimestamp endtimestamp image creationdatetime lastmodifieddatetime virtual licenses url effortid creator");
        schema("eventgroup", "timestamp:egid eventid gid lastupdater egstatus creationdatetime");
        schema("building", "timestamp:id type creationdatetime lastmodifieddatetime name status notes accessibility lastupdater hname hnumber haddress hcity hstate hzipcode hprecinct hlongitude hlatitude hlocationtype");
        schema("house", "htimestamp:hid hname hnumber haddress hunit hcity hstate hlongitude hlatitude hlocationtype hstatus hcreationdatetime hlastmodifieddatetime hzipcode hprecinct notes htype hunit_string hunit_int bid hfloor hdirections");
        schema("houseoccupant", "hotimestamp:hoid hid hofname holname hodob hoagebracket hogender hostatus hocreationdatetime holastmodifieddatetime signature hoscollector hostimestamp hoscreationdatetime hoslastmodifieddatetime hohomephone homobilephone hoemail hotype hovoterid hocreator hoparty esid hovolunteer hodeceased hodonor");
        schema("consenttype", "timestamp:id name status creationtimestamp");
        schema("houseoccupantconsenttype", "timestamp:id hoid consenttypeid status creationtimestamp");
        schema("survey", "stimestamp:sid sname sdescription signature sstatus screator stid");
        schema("surveyquestion", "sqtimestamp:sqid sqorder sid sqname atid sqstatus required");
        schema("employmentstatus", "estimestamp:esid esname");
        schema("talkingpointcategory", "tpctimestamp:tpcid tpcname tpcuid tpcstatus");
        schema("talkingpoint", "tptimestamp:tpid tpname tpuid tpcid tpstatus tptid");
        schema("group", "gtimestamp:gid gname gstatus tid uid gpolygon");
        schema("grouphouseoccupant", "ghotimestamp:ghoid hoid gid ghostatus");
        schema("canvass", "cstimestamp:csid csreception hoid effortid cscanvasser csstatus cssid cscreationdatetime cslastmodifieddatetime sid eventid");
        schema("canvassstatus", "csstimestamp:cssid cssname order description color apptype effortid status creationdatetime lastmodifieddatetime");
        schema("workflow", "timestamp:id creationdatetime lastmodifieddatetime extra cssid creator lastupdater");
        schema("answer", "atimestamp:aid aname astatus sqid atid");
        schema("surveyanswer", "satimestamp:said sqid aid csid");
        schema("contactmethod", "cmtimestamp:cmid cmname cmstatus");
        schema("houseoccupantcontactmethod", "hocmtimestamp:hocmid cmid hoid hocmstatus");
        schema("canvassquery", "csqtimestamp:csqid csqdetails csqstatus csid csqcreationdatetime csqlastmodifieddatetime");
        schema("appointment", "timestamp:id name description status creationdatetime lastmodifieddatetime appointmenttime uid hoid hid csid creator lastupdater");
        schema("customfield", "cftimestamp:cfid cfname cfrequired cftid cfstatus cfcreator cforder cfdefault");
        schema("customfieldoption", "cfotimestamp:cfoid cfoname cfid cfocreator cfostatus cfodefault");
        schema("houseoccupantcustomfield", "hocftimestamp:hocfid hoid cfid cfoid hocfvalue hocfstatus");
        schema("field", "timestamp:id name hokey cfid status order priority required readonly");
    }

    private static final Pattern NOW = Pattern.compile("@now(?:([+-]\\d+)([smhd]))?");

    private final Map<String, List<JsonObject>> tables = new TreeMap<>();

    static String tsField(String table) {
        String s = SCHEMA.get(table);
        return s == null ? null : s.substring(0, s.indexOf(':'));
    }

    static String idField(String table) {
        String s = SCHEMA.get(table);
        return s == null ? "id" : s.substring(s.indexOf(':') + 1).split(" ")[0];
    }

    /** The server's clock as the app's timestamps read it: UTC, "yyyy-MM-dd HH:mm:ss". */
    public static String now() { return time(0); }

    static String time(long offsetMillis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new java.util.Date(System.currentTimeMillis() + offsetMillis));
    }

    /** Copies of the rows of a table (empty for an unknown table). */
    public synchronized List<JsonObject> rows(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(table)) out.add(o.deepCopy());
        return out;
    }

    synchronized List<JsonObject> table(String table) { return tables.computeIfAbsent(table, k -> new ArrayList<>()); }

    synchronized List<JsonObject> find(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(table)) if (p.test(o)) out.add(o);
        return out;
    }

    synchronized JsonObject first(String table, Predicate<JsonObject> p) {
        for (JsonObject o : table(table)) if (p.test(o)) return o;
        return null;
    }

    synchronized void remove(String table, Predicate<JsonObject> p) { table(table).removeIf(p); }

    /** Rows in scope whose timestamp is after ts (all of them when ts is empty), oldest first. */
    synchronized List<JsonObject> since(String table, String ts, Predicate<JsonObject> scope) {
        String f = tsField(table);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(table)) {
            String t = Json.str(o, f);
            if (scope.test(o) && (ts == null || ts.isEmpty() || t == null || t.compareTo(ts) > 0)) out.add(o);
        }
        out.sort(Comparator.comparing(o -> String.valueOf(Json.str(o, f))));
        return out;
    }

    /** Adds a row: gives it the next id when it has none, fills the schema fields and stamps it. */
    synchronized JsonObject insert(String table, JsonObject row) {
        String idf = idField(table);
        if (Json.num(row, idf) == null) {
            int max = 0;
            for (JsonObject o : table(table)) max = Math.max(max, Json.num(o, idf) == null ? 0 : Json.num(o, idf));
            row.addProperty(idf, max + 1);
        }
        String spec = SCHEMA.get(table);
        if (spec != null) {
            for (String f : spec.replace(':', ' ').split(" ")) if (!row.has(f)) row.add(f, JsonNull.INSTANCE);
            if (row.get(tsField(table)).isJsonNull()) row.addProperty(tsField(table), now());
        }
        table(table).add(row);
        return row;
    }

    /** Marks a changed row with the current time so the next "since" query returns it. */
    synchronized JsonObject touch(String table, JsonObject row) {
        if (tsField(table) != null) row.addProperty(tsField(table), now());
        return row;
    }

    /**
     * Loads the seed: {"global": {table: [rows]}, "campaigns": {"<campaignid>": {table: [rows]}}}.
     * Campaign rows get a "campaignid" field; a campaign's "_copy": {"from": id, "tables": [...]}
     * copies those tables, ids included, from another campaign (the app relies on fixed ids such
     * as canvass status 1), so ids are unique per campaign and every lookup is campaign-scoped. A string "@now", "@now+2d", "@now-90m" (units
     * s, m, h, d) becomes the server's UTC time with that offset at load.
     */
    synchronized void load(Reader reader) {
        JsonObject seed = resolve(JsonParser.parseReader(reader)).getAsJsonObject();
        JsonObject global = seed.has("global") ? seed.getAsJsonObject("global") : new JsonObject();
        for (Map.Entry<String, JsonElement> t : global.entrySet())
            for (JsonElement r : t.getValue().getAsJsonArray()) insert(t.getKey(), r.getAsJsonObject());
        JsonObject campaigns = seed.has("campaigns") ? seed.getAsJsonObject("campaigns") : new JsonObject();
        for (Map.Entry<String, JsonElement> c : campaigns.entrySet()) {
            int cid = Integer.parseInt(c.getKey());
            JsonObject data = c.getValue().getAsJsonObject();
            if (data.has("_copy")) {
                JsonObject copy = data.getAsJsonObject("_copy");
                JsonObject from = campaigns.getAsJsonObject(copy.get("from").getAsString());
                for (JsonElement t : copy.getAsJsonArray("tables"))
                    if (!data.has(t.getAsString()) && from.has(t.getAsString())) data.add(t.getAsString(), from.get(t.getAsString()).deepCopy());
            }
            for (Map.Entry<String, JsonElement> t : data.entrySet()) {
                if (t.getKey().startsWith("_")) continue;
                for (JsonElement r : t.getValue().getAsJsonArray()) {
                    JsonObject row = r.getAsJsonObject().deepCopy();
                    row.addProperty("campaignid", cid);
                    insert(t.getKey(), row);
                }
            }
        }
    }

    private static JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(resolve(m.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolve(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = NOW.matcher(e.getAsString());
            if (m.matches()) {
                long n = m.group(1) == null ? 0 : Long.parseLong(m.group(1));
                long unit = m.group(2) == null ? 0 : Map.of("s", 1000L, "m", 60000L, "h", 3600000L, "d", 86400000L).get(m.group(2));
                return new JsonPrimitive(time(n * unit));
            }
        }
        return e;
    }
}
