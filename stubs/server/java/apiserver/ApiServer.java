// Stand-in replacement for the app's backend API (the REST service behind
// http_type://api_type + region + api_target), used by the tests and the start command. It also
// stands in for the organisation sign-in service (OAuth authorisation + token endpoints).
// Plain Java 17 + Gson; HTTP/1.1 is served from a ServerSocket on the loopback interface.
package apiserver;

import com.google.gson.*;

import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Predicate;
import java.util.regex.*;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static apiserver.Json.*;

/**
 * Serves the paths the app calls. A leading "api/" or "v2/" is ignored when matching, so one
 * route answers however the client prefixes the path. Authenticated routes take the key handed
 * out at login from the "ukey" query or form parameter (or an "ukey" / "Authorization: Bearer"
 * header) and the campaign from the "campaignid" query parameter.
 */
public class ApiServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static boolean log = Boolean.getBoolean("apiserver.log");

    /** "…/since/{timestamp}" path prefixes and the tables they read. */
    private static final Map<String, String> SINCE = new HashMap<>();

    static {
        String[] s = {"campaign/status", "campaignstatus", "campaign/permission", "permission", "campaign/user", "campaignuser",
                "effort", "effort", "team", "team", "team/user", "teamuser", "eventgroup", "eventgroup", "building", "building",
                "house", "house", "houseoccupant", "houseoccupant", "consenttype", "consenttype",
                "houseoccupant/consenttype", "houseoccupantconsenttype", "survey", "survey", "survey/question", "surveyquestion",
                "employmentstatus", "employmentstatus", "talkingpoint/category", "talkingpointcategory", "talkingpoint", "talkingpoint",
                "group", "group", "group/houseoccupant", "grouphouseoccupant", "canvass", "canvass", "canvass/status", "canvassstatus",
                "workflow", "workflow", "answer", "answer", "survey/answer", "surveyanswer", "contactmethod", "contactmethod",
                "houseoccupant/contactmethod", "houseoccupantcontactmethod", "query", "canvassquery", "appointment", "appointment",
                "customfield", "customfield", "customfield/option", "customfieldoption",
                "houseoccupant/customfield", "houseoccupantcustomfield", "field", "field"};
        for (int i = 0; i < s.length; i += 2) SINCE.put(s[i], s[i + 1]);
    }

    private static final Map<Integer, String> REASONS = Map.of(200, "OK", 302, "Found", 400, "Bad Request", 401, "Unauthorized",
            403, "Forbidden", 404, "Not Found", 405, "Method Not Allowed", 500, "Internal Server Error");

    final Store store = new Store();
    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private Future<?> accepting;
    private final List<Route> routes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    interface Handler { Object handle(Req r) throws Exception; }

    private record Route(String method, Pattern pattern, boolean auth, Handler handler) { }

    /** A reply that is not a JSON 200: status, content type, body and an optional redirect. */
    record Raw(int status, String type, byte[] body, String location) {
        static Raw json(int status, JsonElement e) {
            return new Raw(status, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8), null);
        }

        static Raw html(int status, String title, String body) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                    + "<title>" + esc(title) + "</title></head><body style=\"font-family:sans-serif;max-width:26em;margin:2em auto\">"
                    + "<h2>" + esc(title) + "</h2>" + body + "</body></html>";
            return new Raw(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), null);
        }
    }

    static final class HttpError extends RuntimeException {
        final int status;
        HttpError(int status, String message) { super(message); this.status = status; }
    }

    /** One request: normalised path, parameters, body, and the signed-in user and campaign. */
    static final class Req {
        String method, path, base, raw = "";
        Matcher m;
        final Map<String, String> query = new HashMap<>(), form = new HashMap<>();
        JsonElement json;
        JsonObject user;
        Integer cid;
        final Map<String, String> headers = new HashMap<>();

        String g(int i) { return m.group(i); }
        int uid() { return num(user, "uid"); }
        JsonObject body() { return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject(); }

        /** A parameter from the query, a form body or a JSON body, in that order. */
        String p(String k) {
            if (query.containsKey(k)) return query.get(k);
            if (form.containsKey(k)) return form.get(k);
            return str(body(), k);
        }
    }

    private ApiServer(int port) throws IOException {
        loadSeed();
        addRoutes();
        // Reusable at once: a test's fresh server binds the port its predecessor just left.
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        accepting = pool.submit(this::acceptLoop);
    }

    /** Starts the server on localhost (port 0 picks a free port, see {@link #port()}). */
    public static ApiServer start(int port) throws IOException { return new ApiServer(port); }

    /** Returns once the accept loop has ended, so the port is free for the next server. */
    public void stop() {
        try { socket.close(); } catch (IOException ignored) { }
        pool.shutdownNow();
        // A close while accept() blocks lets go of the port only when that accept returns.
        try { accepting.get(5, TimeUnit.SECONDS); } catch (Exception ignored) { }
    }

    public int port() { return socket.getLocalPort(); }

    /** Copies of the stored rows of a table, e.g. rows("canvass"). */
    public List<JsonObject> rows(String table) { return store.rows(table); }

    /** The current one-time code for a two-factor secret (as an authenticator app shows it). */
    public static String totp(String secret) { return hotp(base32(secret), System.currentTimeMillis() / 30000); }

    public static void main(String[] args) throws IOException {
        log = true;
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("[apiserver] listening on http://localhost:" + s.port() + "/");
    }

    /** A data file from the classpath resource /apiserver/NAME, else stubs/server/NAME; null when neither exists. */
    private static InputStream data(String name) throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("/apiserver/" + name);
        Path file = Path.of("stubs", "server", name);
        return in == null && Files.exists(file) ? Files.newInputStream(file) : in;
    }

    private void loadSeed() throws IOException {
        InputStream in = data("seed.json");
        if (in == null) {
            System.err.println("[apiserver] no seed.json found; starting with an empty store");
            return;
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            store.load(r);
        }
        for (JsonObject u : store.table("user")) {
            if (u.has("password")) u.addProperty("phash", sha512(u.remove("password").getAsString()));
        }
    }

    private void route(String method, String regex, boolean auth, Handler h) { routes.add(new Route(method, Pattern.compile(regex), auth, h)); }

    private void addRoutes() {
        // accounts and sign-in (no key needed)
        route("POST", "login", false, this::login);
        route("POST", "login/authenticate", false, this::twoFactor);
        route("POST", "login/azure(?:/([^/]+))?/token", false, this::azureLogin);
        route("POST", "user/reset_password", false, this::resetPassword);
        route("POST", "verification/phoneauthenticate", false, this::phoneVerification);
        route("POST", "login/phonenumber", false, this::phoneLogin);
        route("POST", "user/invite", false, this::acceptInvite);
        route("POST", "app2/register/.*", false, this::register);
        route("*", "oauth2/([^/]+)/authorize", false, this::authorize);
        route("POST", "oauth2/([^/]+)/token", false, this::oauthToken);
        route("GET", "oauth2/([^/]+)/logout", false, this::oauthLogout);
        route("GET", "files/(\\d+)(?:/.*)?", false, this::file);
        // campaigns, users, seats
        route("GET", "(.+?)/since(?:/([^/]*))?(?:/.*)?", true, this::since);
        route("GET", "campaign/all", true, this::campaigns);
        route("POST", "campaign/live(/app)?", true, this::liveCampaign);
        route("POST", "campaign/leave", true, this::leaveCampaign);
        route("GET", "user/(\\d+)", true, r -> userInfo(own(r)));
        route("POST", "user/(\\d+)", true, this::updateUser);
        route("POST", "user/device", true, this::device);
        route("POST", "user/device/unset", true, this::unsetDevice);
        route("GET", "user/is_active", true, this::seatActive);
        route("GET", "user/request_access", true, this::requestAccess);
        route("GET", "privacynotice/pending", true, this::pendingNotice);
        route("POST", "privacynotice/acknowledge/(\\d+)", true, this::acknowledgeNotice);
        route("GET", "feature/(\\d+)", true, r -> {
            int cid = member(r, Integer.valueOf(r.g(1)));
            return ok(store.find("feature", x -> eq(x, "campaignid", cid)));
        });
        route("GET", "group/assigned", true, this::assignedGroups);
        route("POST", "snapshot/latest/(-?\\d+)/.*", true, this::snapshot);
        route("GET", "snapshot/(\\d+)", true, this::snapshotFile);
        route("GET", "app2/time/gateways/timegateway\\.php/time", true, r -> obj("time", Store.now()));
        route("POST", "app2/campaign/gateways/campaignusergateway\\.php/campaignuser", true, this::campaignUserList);
        // events
        route("GET", "event/user", true, r -> {
            int cid = member(r);
            return ok(store.find("event", x -> eq(x, "campaignid", cid) && !"Deleted".equals(str(x, "status")))
                    .stream().map(e -> eventView(r, e)).toList());
        });
        route("POST", "event/rsvp/(\\d+)", true, this::rsvp);
        // records written by the app
        route("POST", "(house|houseoccupant|canvass|appointment|building|workflow)/(create|update)(?:/(\\d+))?", true, this::write);
        route("POST", "group/houses-in-bounds", true, this::housesInBounds);
        route("POST", "route-planning", true, this::routePlanning);
        route("GET", "field/get_multiple_attachments", true, this::attachments);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket c = socket.accept();
                pool.execute(() -> serve(c));
            } catch (IOException e) {
                if (!socket.isClosed()) e.printStackTrace();
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) return b.size() == 0 ? null : b.toString(StandardCharsets.UTF_8);
            if (c != '\r') b.write(c);
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    /**
     * One HTTP/1.1 exchange per connection. The request target is everything between the method
     * and the protocol, so raw spaces and brackets (the app's Volley URLs put "since" timestamps
     * and JSON id lists into paths unencoded) arrive whole.
     */
    private void serve(Socket c) {
        try (c; InputStream in = new BufferedInputStream(c.getInputStream()); OutputStream out = c.getOutputStream()) {
            c.setSoTimeout(30000);
            String line = readLine(in);
            if (line == null || line.indexOf(' ') < 0) return;
            Req r = new Req();
            int a = line.indexOf(' '), z = line.lastIndexOf(' ');
            r.method = line.substring(0, a);
            String uri = z > a && line.substring(z + 1).startsWith("HTTP/") ? line.substring(a + 1, z) : line.substring(a + 1);
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in))
                if (h.indexOf(':') > 0) r.headers.put(h.substring(0, h.indexOf(':')).trim().toLowerCase(), h.substring(h.indexOf(':') + 1).trim());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if ("chunked".equalsIgnoreCase(r.headers.get("transfer-encoding"))) {
                for (int n; (n = Integer.parseInt(Objects.toString(readLine(in), "0").split(";")[0].trim(), 16)) > 0; readLine(in))
                    body.write(in.readNBytes(n));
            } else if (r.headers.containsKey("content-length")) {
                body.write(in.readNBytes(Integer.parseInt(r.headers.get("content-length"))));
            }
            r.raw = body.toString(StandardCharsets.UTF_8).trim();
            Raw raw = respond(r, uri);
            if (log) System.out.println("[apiserver] " + r.method + " " + uri + " -> " + raw.status());
            // Every reply sends Connection: close, and the try-with-resources closes the socket
            // after one exchange. Each connection therefore serves a single request. HTTP/1.1
            // keeps connections open by default, so a client must open a new connection for every
            // call here.
            StringBuilder head = new StringBuilder("HTTP/1.1 " + raw.status() + " " + REASONS.getOrDefault(raw.status(), "Error")
                    + "\r\nContent-Type: " + raw.type() + "\r\nContent-Length: " + raw.body().length + "\r\nConnection: close\r\n");
            if (raw.location() != null) head.append("Location: ").append(raw.location()).append("\r\n");
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
            out.write(raw.body());
            out.flush();
        } catch (IOException | RuntimeException e) {
            if (log) System.out.println("[apiserver] connection error: " + e);
        }
    }

    private Raw respond(Req r, String uri) {
        Object out;
        try {
            int q = uri.indexOf('?');
            String path = decode((q < 0 ? uri : uri.substring(0, q)).replace("+", "%2B")).replaceAll("^[a-z]+://[^/]*", "").replaceAll("^/+|/+$", "");
            while (path.startsWith("api/") || path.startsWith("v2/")) path = path.substring(path.indexOf('/') + 1);
            r.path = path;
            parseForm(q < 0 ? null : uri.substring(q + 1), r.query);
            if (r.raw.startsWith("{") || r.raw.startsWith("[")) {
                try {
                    r.json = JsonParser.parseString(r.raw);
                } catch (RuntimeException e) {
                    throw new HttpError(400, "Malformed JSON body");
                }
            } else {
                parseForm(r.raw, r.form);
            }
            r.base = "http://" + r.headers.getOrDefault("host", "localhost:" + port()) + "/";
            out = dispatch(r);
        } catch (HttpError e) {
            out = Raw.json(e.status, obj("success", false, "message", e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            out = Raw.json(500, obj("success", false, "message", "Server error: " + e));
        }
        return out instanceof Raw ? (Raw) out : Raw.json(200, (JsonElement) out);
    }

    private Object dispatch(Req r) throws Exception {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern().matcher(r.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method().equals("*") && !route.method().equals(r.method)) continue;
            r.m = m;
            if (route.auth()) signedIn(r);
            return route.handler().handle(r);
        }
        throw new HttpError(pathKnown ? 405 : 404, (pathKnown ? "Method not allowed: " : "Not found: ") + r.path);
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            into.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; } // sign-up escapes only "+"
    }

    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    private static JsonObject ok(List<JsonObject> rows) { return obj("success", true, "data", rows); }

    // ---------------------------------------------------------------- users, keys, membership

    private void signedIn(Req r) {
        String key = r.query.getOrDefault("ukey", r.form.get("ukey"));
        if (key == null) key = r.headers.get("ukey");
        String auth = r.headers.get("authorization");
        if (key == null && auth != null && auth.startsWith("Bearer ")) key = auth.substring(7).trim();
        String k = key;
        JsonObject token = k == null ? null : store.first("token", t -> k.equals(str(t, "ukey")));
        r.user = token == null ? null : userById(num(token, "uid"));
        if (r.user == null) throw new HttpError(401, "Your session has expired. Please log in again.");
        Integer q = num(obj("c", r.query.get("campaignid")), "c");
        r.cid = q != null && q > 0 ? q : activeCampaign(r.user);
    }

    private JsonObject userById(Integer uid) { return store.first("user", u -> eq(u, "uid", uid)); }

    private JsonObject userByEmail(String email) { return email == null ? null : store.first("user", u -> email.trim().equalsIgnoreCase(str(u, "uemail"))); }

    private static String phone(String countrycode, String number) {
        return (countrycode == null ? "" : countrycode).replaceAll("\\D", "") + "/"
                + (number == null ? "" : number).replaceAll("\\D", "").replaceFirst("^0+", "");
    }

    private JsonObject userByPhone(String countrycode, String number) {
        String p = phone(countrycode, number);
        return store.first("user", u -> str(u, "phonenumber") != null && p.equals(phone(str(u, "countrycode"), str(u, "phonenumber"))));
    }

    /** The user's campaign row, unless revoked (permission 7). */
    private JsonObject membership(int uid, Integer cid) {
        return store.first("campaignuser", m -> eq(m, "userid", uid) && eq(m, "campaignid", cid) && !eq(m, "permissionid", 7));
    }

    private List<Integer> campaignsOf(int uid) {
        return store.find("campaignuser", m -> eq(m, "userid", uid) && !eq(m, "permissionid", 7)).stream().map(m -> num(m, "campaignid")).toList();
    }

    private Integer activeCampaign(JsonObject user) {
        List<Integer> mine = campaignsOf(num(user, "uid"));
        Integer a = num(user, "activecampaignid");
        return mine.contains(a) ? a : mine.isEmpty() ? -1 : mine.get(0);
    }

    /** The request's campaign, after checking the user belongs to it. */
    private int member(Req r) { return member(r, r.cid); }

    private int member(Req r, Integer cid) {
        if (membership(r.uid(), cid) == null) throw new HttpError(403, "You are not a member of campaign " + cid + ".");
        return cid;
    }

    private JsonObject own(Req r) {
        if (Integer.parseInt(r.g(1)) != r.uid()) throw new HttpError(403, "You can only read and change your own account.");
        return r.user;
    }

    private String newToken(int uid, Integer cid) {
        String key = hex(20);
        store.insert("token", obj("ukey", key, "uid", uid, "campaignid", cid, "created", Store.now()));
        return key;
    }

    /** The reply every successful sign-in gives (LoginActivity, 2FA, phone, organisation sign-in). */
    private JsonObject session(JsonObject u) {
        Integer cid = activeCampaign(u);
        return obj("success", true, "uid", num(u, "uid"), "ukey", newToken(num(u, "uid"), cid), "uemail", str(u, "uemail"),
                "campaignid", cid, "region", "", "userinfo", obj("ufname", str(u, "ufname"), "ulname", str(u, "ulname")));
    }

    /** The two-factor step a user with two-factor sign-in still has to pass, or null. */
    private JsonObject secondFactor(JsonObject u) {
        String mode = str(u, "twofactor");
        if (!"setup".equals(mode) && !"on".equals(mode)) return null;
        if (str(u, "secret") == null) u.addProperty("secret", base32(bytes(10))); // 16 characters, as the set-up screen shows them
        String key = hex(16);
        store.insert("authkey", obj("key", key, "uid", num(u, "uid"), "created", Store.now()));
        return "setup".equals(mode) ? obj("success", false, "setupAuthNeeded", true, "secret", str(u, "secret"), "authKey", key)
                : obj("success", false, "authenticate", true, "authKey", key);
    }

    private JsonObject userInfo(JsonObject u) {
        return obj("success", true, "data", obj("uid", num(u, "uid"), "uemail", str(u, "uemail"), "ufname", str(u, "ufname"),
                "ulname", str(u, "ulname"), "user_url", str(u, "user_url")));
    }

    // ---------------------------------------------------------------- sign-in

    private Object login(Req r) {
        JsonObject u = userByEmail(r.p("email"));
        if (u == null || str(u, "phash") == null || !sha512(Objects.toString(r.p("password"), "")).equals(str(u, "phash")))
            return obj("success", false, "message", "The email address or password you entered is incorrect.");
        JsonObject step = secondFactor(u);
        return step != null ? step : session(u);
    }

    private Object twoFactor(Req r) {
        String key = r.p("key");
        JsonObject ak = key == null ? null : store.first("authkey", a -> key.equals(str(a, "key")));
        JsonObject u = ak != null ? userById(num(ak, "uid")) : r.p("email") != null ? userByEmail(r.p("email"))
                : userByPhone(r.p("countrycode"), r.p("phonenumber"));
        String code = Objects.toString(r.p("code"), "").replaceAll("\\s", "");
        if (u == null || str(u, "secret") == null || !totpValid(str(u, "secret"), code))
            return obj("success", false, "message", "The code you entered is incorrect. Please try again.");
        if ("setup".equals(str(u, "twofactor"))) u.addProperty("twofactor", "on");
        if (ak != null) store.remove("authkey", a -> a == ak);
        return session(u);
    }

    private Object resetPassword(Req r) {
        JsonObject u = userByEmail(r.p("uemail"));
        if (u == null) return obj("success", false, "message", "We could not find an account with that email address.");
        String token = hex(16);
        store.insert("passwordreset", obj("uid", num(u, "uid"), "token", token, "created", Store.now()));
        // No e-mail goes out. The reset token is only printed to standard output, and the reply
        // still tells the user that a link was sent.
        System.out.println("[apiserver] password reset e-mail to " + str(u, "uemail") + " (reset token " + token + ")");
        return obj("success", true, "message", "We have sent a password reset link to " + str(u, "uemail") + ".");
    }

    private Object phoneVerification(Req r) {
        JsonObject u = userByPhone(r.p("countrycode"), r.p("phonenumber"));
        if (u == null) return obj("errors", obj("status", 10055, "detail", "No invitation was found for this phone number."));
        String p = phone(r.p("countrycode"), r.p("phonenumber")), code = String.format("%06d", random.nextInt(1000000));
        store.remove("phonecode", c -> p.equals(str(c, "phone")));
        store.insert("phonecode", obj("phone", p, "uid", num(u, "uid"), "code", code, "expires", Store.time(600000)));
        // No SMS is sent either. The six-digit code is only printed to standard output, with the
        // country code and number separated by a space. The reply just reports "sent".
        System.out.println("[apiserver] SMS to +" + p.replace("/", " ") + ": your verification code is " + code);
        return obj("data", obj("sent", true));
    }

    private Object phoneLogin(Req r) {
        String p = phone(r.p("countrycode"), r.p("phonenumber")), code = Objects.toString(r.p("code"), "").trim();
        JsonObject inv = store.first("invite", i -> "Pending".equals(str(i, "status")) && code.equals(str(i, "code"))
                && p.equals(phone(str(i, "countrycode"), str(i, "phonenumber"))));
        if (inv != null) { // the code of a phone invitation link: the new member names themselves next
            JsonObject u = userByPhone(r.p("countrycode"), r.p("phonenumber"));
            return session(join(inv, u != null ? u : store.insert("user", obj("uemail", null, "ufname", null, "ulname", null, "user_url", null,
                    "countrycode", str(inv, "countrycode"), "phonenumber", str(inv, "phonenumber"), "twofactor", "off"))));
        }
        JsonObject c = store.first("phonecode", x -> p.equals(str(x, "phone")));
        if (c == null || !Objects.equals(str(c, "code"), code))
            return obj("errors", obj("status", 10053, "detail", "The verification code is incorrect."));
        if (str(c, "expires").compareTo(Store.now()) < 0)
            return obj("errors", obj("status", 10054, "detail", "The verification code has expired."));
        store.remove("phonecode", x -> x == c);
        JsonObject u = userById(num(c, "uid")), step = secondFactor(u);
        return step != null ? step : session(u);
    }

    private Object acceptInvite(Req r) {
        String email = r.p("email"), hash = r.p("hash");
        JsonObject inv = store.first("invite", i -> email != null && email.equalsIgnoreCase(str(i, "email"))
                && Objects.equals(hash, str(i, "hash")) && "Pending".equals(str(i, "status")));
        if (inv == null) return obj("success", false, "message", "This invitation has already been accepted or is no longer valid. Please log in.");
        JsonObject u = userByEmail(email);
        if (u == null) u = store.insert("user", obj("uemail", email, "ufname", r.p("fname"), "ulname", r.p("lname"), "user_url", null, "twofactor", "off"));
        if (str(u, "phash") == null && r.p("password") != null && !r.p("password").isEmpty()) u.addProperty("phash", sha512(r.p("password")));
        for (String k : List.of("fname", "lname")) if (r.p(k) != null && !r.p(k).isBlank()) u.addProperty("u" + k, r.p(k));
        JsonObject s = session(join(inv, u));
        s.addProperty("userinfo", GSON.toJson(obj("uid", num(u, "uid"), "uemail", str(u, "uemail"), "ufname", str(u, "ufname"), "ulname", str(u, "ulname"))));
        return s;
    }

    /** Accepts an invitation for the user: they join its campaign, which becomes their active one. */
    private JsonObject join(JsonObject inv, JsonObject u) {
        int uid = num(u, "uid");
        Integer cid = num(inv, "campaignid");
        if (membership(uid, cid) == null)
            store.insert("campaignuser", obj("campaignid", cid, "userid", uid, "permissionid", num(inv, "permissionid"), "active", 1));
        inv.addProperty("status", "Accepted");
        u.addProperty("activecampaignid", cid);
        return u;
    }

    private Object register(Req r) {
        String email = r.p("email"), p = r.p("p");
        if (email == null || email.isBlank() || p == null || p.isBlank())
            return obj("success", false, "message", "Please enter your email address and a password.");
        if (userByEmail(email) != null) return obj("success", false, "message", "An account already exists for this email address.");
        store.insert("user", obj("uemail", email.trim(), "ufname", r.p("fname"), "ulname", r.p("lname"), "user_url", null,
                "phash", p.toLowerCase(), "twofactor", "off", "device", r.p("device"), "os", r.p("os")));
        return obj("success", true, "message", "Your account has been created. You can now log in.");
    }

    // ------------------------------------------------ organisation sign-in (OAuth / OpenID stand-in)

    private Object authorize(Req r) {
        JsonObject client = client(r, r.p("client_id"));
        String redirect = r.p("redirect_uri"), error = "";
        if (client == null || redirect == null) return Raw.html(400, "Sign-in error", "<p>Unknown client_id or missing redirect_uri.</p>");
        if (r.method.equals("POST")) {
            JsonObject u = userByEmail(r.p("email"));
            if (u != null && str(u, "phash") != null && sha512(Objects.toString(r.p("password"), "")).equals(str(u, "phash"))) {
                String code = hex(16);
                store.insert("oauthcode", obj("code", code, "uid", num(u, "uid"), "client_id", r.p("client_id"), "redirect_uri", redirect,
                        "nonce", r.p("nonce"), "challenge", r.p("code_challenge"), "method", r.p("code_challenge_method"),
                        "scope", r.p("scope"), "used", false, "expires", Store.time(600000)));
                String to = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + enc(code)
                        + (r.p("state") != null ? "&state=" + enc(r.p("state")) : "");
                return new Raw(302, "text/plain", new byte[0], to);
            }
            error = "<p style=\"color:#b00\">The email address or password you entered is incorrect.</p>";
        }
        StringBuilder hidden = new StringBuilder();
        for (String k : List.of("client_id", "redirect_uri", "state", "nonce", "scope", "response_type", "code_challenge", "code_challenge_method"))
            if (r.p(k) != null) hidden.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(esc(r.p(k))).append("\">");
        return Raw.html(200, "Sign in to " + Objects.toString(str(client, "name"), "your organisation"), error
                + "<form method=\"post\" action=\"authorize\">" + hidden
                + "<p><label>Email<br><input name=\"email\" type=\"email\" value=\"" + esc(r.p("email")) + "\"></label></p>"
                + "<p><label>Password<br><input name=\"password\" type=\"password\"></label></p>"
                + "<p><button type=\"submit\">Sign in</button></p></form>");
    }

    private Object oauthToken(Req r) throws Exception {
        // Only the authorization_code grant is accepted. The other OAuth 2.0 grant types, such as
        // refresh_token, get a 400 with unsupported_grant_type.
        if (!"authorization_code".equals(r.p("grant_type"))) return Raw.json(400, obj("error", "unsupported_grant_type"));
        String code = r.p("code"), verifier = r.p("code_verifier");
        JsonObject c = store.first("oauthcode", x -> code != null && code.equals(str(x, "code")) && !"true".equals(str(x, "used")));
        boolean pkce = c == null || str(c, "challenge") == null || verifier != null && str(c, "challenge").equals(
                "S256".equals(str(c, "method")) ? b64url(MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII))) : verifier);
        if (c == null || !pkce || str(c, "expires").compareTo(Store.now()) < 0 || !Objects.equals(str(c, "client_id"), r.p("client_id"))
                || client(r, r.p("client_id")) == null)
            return Raw.json(400, obj("error", "invalid_grant"));
        c.addProperty("used", true);
        JsonObject u = userById(num(c, "uid"));
        long t = System.currentTimeMillis() / 1000;
        JsonObject claims = obj("iss", r.base + "oauth2/" + r.g(1), "sub", String.valueOf(num(u, "uid")), "aud", str(c, "client_id"),
                "iat", t, "exp", t + 3600, "email", str(u, "uemail"), "name", (str(u, "ufname") + " " + str(u, "ulname")).trim());
        if (str(c, "nonce") != null) claims.addProperty("nonce", str(c, "nonce"));
        // The ID token is a JWT whose header says alg "none" and whose signature part is empty.
        // OpenID Connect providers normally sign their ID tokens, so a client that checks the
        // signature would refuse this one.
        String idToken = b64url("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64url(GSON.toJson(claims).getBytes(StandardCharsets.UTF_8)) + ".";
        String access = hex(24);
        store.insert("oauthtoken", obj("id_token", idToken, "access_token", access, "uid", num(u, "uid"), "client_id", str(c, "client_id")));
        return obj("access_token", access, "token_type", "Bearer", "expires_in", 3600, "id_token", idToken, "scope", str(c, "scope"));
    }

    private Object oauthLogout(Req r) {
        String to = r.p("post_logout_redirect_uri");
        return to != null ? new Raw(302, "text/plain", new byte[0], to) : Raw.html(200, "Signed out", "<p>You have been signed out.</p>");
    }

    /** The sign-in client of the organisation named in the path ("oauth2/{slug}/…"), if the client id is its own. */
    private JsonObject client(Req r, String clientId) {
        return store.first("oauthclient", c -> r.g(1).equalsIgnoreCase(str(c, "slug")) && Objects.equals(str(c, "client_id"), clientId));
    }

    /** The app hands the ID token from the organisation sign-in to the API for a key. */
    private Object azureLogin(Req r) {
        String token = r.p("token"), slug = r.g(1);
        JsonObject t = token == null ? null : store.first("oauthtoken", x -> token.equals(str(x, "id_token")) || token.equals(str(x, "access_token")));
        boolean clientOk = t != null && (slug == null || store.first("oauthclient", c -> slug.equalsIgnoreCase(str(c, "slug"))
                && Objects.equals(str(c, "client_id"), str(t, "client_id"))) != null);
        if (!clientOk) return obj("success", false, "message", "Your organisation sign-in could not be verified.");
        return session(userById(num(t, "uid")));
    }

    // ---------------------------------------------------------------- campaigns and account

    private Object since(Req r) {
        String table = SINCE.get(r.g(1));
        if (table == null) throw new HttpError(404, "Not found: " + r.path);
        String ts = r.g(2) == null ? "" : r.g(2).trim();
        Predicate<JsonObject> scope;
        if (table.equals("campaignuser")) {
            Set<Integer> mine = new HashSet<>();
            store.find("campaignuser", m -> eq(m, "userid", r.uid())).forEach(m -> mine.add(num(m, "campaignid")));
            scope = x -> mine.contains(num(x, "campaignid"));
        } else if (table.equals("campaignstatus") || table.equals("permission")) {
            scope = x -> true;
        } else {
            int cid = member(r);
            scope = x -> eq(x, "campaignid", cid);
        }
        return ok(store.since(table, ts, scope));
    }

    private Object campaigns(Req r) {
        List<Integer> mine = campaignsOf(r.uid());
        return ok(store.find("campaign", c -> mine.contains(num(c, "campaignid"))));
    }

    private Object liveCampaign(Req r) {
        Integer target = num(r.body(), "campaignid");
        if (target == null || membership(r.uid(), target) == null)
            return obj("success", false, "message", "You are not a member of this campaign.");
        r.user.addProperty("activecampaignid", target);
        JsonObject c = store.first("campaign", x -> eq(x, "campaignid", target));
        return obj("success", true, "ukey", newToken(r.uid(), target), "uid", r.uid(),
                "campaign", obj("campaignid", target, "campaignname", str(c, "campaignname"), "campaignregion", Objects.toString(str(c, "campaignregion"), "")));
    }

    private Object leaveCampaign(Req r) {
        Integer leave = num(obj("c", r.query.get("leave_campaignid")), "c");
        JsonObject m = membership(r.uid(), leave);
        if (m == null) return obj("success", false, "message", "You are not a member of this campaign.");
        m.addProperty("permissionid", 7);
        m.addProperty("active", 0);
        store.touch("campaignuser", m);
        List<Integer> rest = campaignsOf(r.uid());
        if (rest.isEmpty()) {
            r.user.add("activecampaignid", null);
            return obj("success", true, "data", obj("active", null));
        }
        int next = rest.contains(r.cid) ? r.cid : rest.get(0);
        r.user.addProperty("activecampaignid", next);
        return obj("success", true, "data", obj("active", obj("ukey", newToken(r.uid(), next), "campaign", obj("campaignid", next))));
    }

    private Object updateUser(Req r) {
        JsonObject u = own(r), b = r.body();
        for (String k : List.of("ufname", "ulname")) if (str(b, k) != null) u.addProperty(k, str(b, k));
        store.touch("user", u);
        return userInfo(u);
    }

    private Object device(Req r) {
        JsonObject b = r.body(), d = store.first("device", x -> eq(x, "uid", r.uid()) && Objects.equals(str(x, "token"), str(b, "token")));
        if (d == null) d = store.insert("device", obj("uid", r.uid(), "token", str(b, "token")));
        Json.copyPlain(b, d, "uid", "token").addProperty("updated", Store.now());
        return obj("success", true);
    }

    private Object unsetDevice(Req r) {
        String type = Objects.toString(str(r.body(), "apptype"), "walk");
        store.find("device", x -> eq(x, "uid", r.uid()) && type.equals(str(x, "apptype"))).forEach(d -> d.addProperty("status", "Inactive"));
        return obj("success", true);
    }

    private Object seatActive(Req r) {
        JsonObject m = membership(r.uid(), r.cid);
        boolean active = m != null && !eq(m, "active", 0);
        return obj("success", active, "message", active ? null : "Your seat in this campaign is not active.");
    }

    private Object requestAccess(Req r) {
        if (store.first("campaignuser", m -> eq(m, "userid", r.uid()) && eq(m, "campaignid", r.cid)) == null)
            return obj("success", false, "message", "You are not a member of this campaign.");
        store.insert("accessrequest", obj("campaignid", r.cid, "uid", r.uid(), "status", "Pending", "created", Store.now()));
        return obj("success", true, "message", "Your request has been sent to the campaign managers.");
    }

    private Object pendingNotice(Req r) {
        int cid = member(r);
        JsonObject n = store.first("privacynotice", x -> eq(x, "campaignid", cid) && !"Deleted".equals(str(x, "pnstatus"))
                && store.first("privacyack", a -> eq(a, "pnid", num(x, "pnid")) && eq(a, "uid", r.uid())) == null);
        return obj("success", true, "data", n == null ? null : obj("pnid", num(n, "pnid"), "pnheader", str(n, "pnheader"), "pnbody", str(n, "pnbody")));
    }

    private Object acknowledgeNotice(Req r) {
        int cid = member(r), pnid = Integer.parseInt(r.g(1));
        if (store.first("privacynotice", x -> eq(x, "campaignid", cid) && eq(x, "pnid", pnid)) == null)
            throw new HttpError(404, "No privacy notice " + pnid + " in this campaign.");
        if (store.first("privacyack", a -> eq(a, "pnid", pnid) && eq(a, "uid", r.uid())) == null)
            store.insert("privacyack", obj("pnid", pnid, "uid", r.uid(), "campaignid", cid, "timestamp", Store.now()));
        return obj("success", true);
    }

    private Object assignedGroups(Req r) {
        int cid = member(r);
        Set<Integer> teams = new HashSet<>();
        store.find("teamuser", t -> eq(t, "campaignid", cid) && eq(t, "tuuid", r.uid()) && "Active".equals(str(t, "tustatus")))
                .forEach(t -> teams.add(num(t, "tid")));
        return obj("success", true, "data", store.find("group", g -> eq(g, "campaignid", cid)
                && List.of("Active", "In Progress").contains(str(g, "gstatus")) && (num(g, "tid") == null || teams.contains(num(g, "tid"))))
                .stream().map(g -> num(g, "gid")).toList());
    }

    /** Legacy gateway: the app reports campaign users it changed; the reply dates each one. */
    private Object campaignUserList(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arrOf(Json.obj("list", r.p("list")), "list")) {
            JsonObject row = e.getAsJsonObject();
            JsonObject m = store.first("campaignuser", x -> eq(x, "userid", r.uid()) && eq(x, "userid", num(row, "userid"))
                    && eq(x, "campaignid", num(row, "campaignid")));
            if (m != null) out.add(obj("campaignid", num(m, "campaignid"), "userid", num(m, "userid"),
                    "timestamp", str(store.touch("campaignuser", m), "campaignusertimestamp")));
        }
        return out;
    }

    // ---------------------------------------------------------------- events

    private JsonObject event(Req r) {
        int cid = member(r), id = Integer.parseInt(r.g(1));
        JsonObject e = store.first("event", x -> eq(x, "campaignid", cid) && eq(x, "id", id));
        if (e == null) throw new HttpError(404, "No event " + id + " in this campaign.");
        return e;
    }

    /** An event as the user sees it: their RSVP status, attendance counts and people. */
    private JsonObject eventView(Req r, JsonObject e) {
        JsonObject v = e.deepCopy(), att = new JsonObject();
        Map<String, JsonArray> people = new HashMap<>();
        v.add("rsvpstatus", null);
        for (String s : List.of("Attending", "Invited", "Declined")) people.put(s, new JsonArray());
        List<JsonObject> rsvps = store.find("rsvp", x -> eq(x, "eventid", num(e, "id")));
        for (JsonObject x : rsvps) {
            if (eq(x, "uid", r.uid())) v.addProperty("rsvpstatus", str(x, "status"));
            JsonObject u = userById(num(x, "uid"));
            JsonObject cu = store.first("campaignuser", m -> eq(m, "userid", num(x, "uid")) && eq(m, "campaignid", num(e, "campaignid")));
            JsonObject perm = store.first("permission", p -> cu != null && eq(p, "permissionid", num(cu, "permissionid")));
            if (u != null && people.containsKey(str(x, "status"))) people.get(str(x, "status")).add(obj("uid", num(u, "uid"),
                    "ufname", str(u, "ufname"), "ulname", str(u, "ulname"), "uemail", str(u, "uemail"),
                    "permissionname", str(perm, "permissionname"), "permissionid", num(perm, "permissionid")));
        }
        people.forEach((s, a) -> att.add(s.toLowerCase(), obj("users", a)));
        v.add("attendance", att);
        v.addProperty("attendance_attending", people.get("Attending").size());
        v.addProperty("attendance_declined", people.get("Declined").size());
        v.addProperty("attendance_invited", people.get("Invited").size());
        v.addProperty("attendance_all", rsvps.size());
        return v;
    }

    private Object rsvp(Req r) {
        JsonObject e = event(r);
        String status = str(r.body(), "status");
        if (!List.of("Attending", "Declined", "Invited", "Waiting").contains(status)) throw new HttpError(400, "Unknown RSVP status " + status);
        JsonObject x = store.first("rsvp", y -> eq(y, "eventid", num(e, "id")) && eq(y, "uid", r.uid()));
        if (x == null) x = store.insert("rsvp", obj("eventid", num(e, "id"), "uid", r.uid(), "campaignid", num(e, "campaignid")));
        x.addProperty("status", status);
        x.addProperty("timestamp", Store.now());
        store.touch("event", e);
        return obj("success", true, "data", eventView(r, e));
    }

    // ---------------------------------------------------------------- records written by the app

    private JsonObject find(Req r, String table, Integer id) {
        String idf = Store.idField(table);
        return id == null ? null : store.first(table, x -> eq(x, "campaignid", r.cid) && eq(x, idf, id));
    }

    /** Creates (id null) or updates a row from the plain values of a request object. */
    private JsonObject save(Req r, String table, JsonObject b, Integer id, String... skip) {
        JsonObject row = find(r, table, id);
        if (id != null && row == null) throw new HttpError(404, "No " + table + " " + id + " in this campaign.");
        List<String> s = new ArrayList<>(List.of(skip));
        s.addAll(List.of(Store.idField(table), "clientid", "campaignid", "hsyncstatus", "hosyncstatus", "cssyncstatus", "syncstatus"));
        synchronized (store) {
            if (row == null) {
                row = Json.copyPlain(b, new JsonObject(), s.toArray(new String[0]));
                row.addProperty("campaignid", r.cid);
                return store.touch(table, store.insert(table, row));
            }
            return store.touch(table, Json.copyPlain(b, row, s.toArray(new String[0])));
        }
    }

    private JsonObject upsert(Req r, String table, Predicate<JsonObject> key, JsonObject values) {
        synchronized (store) {
            JsonObject row = store.first(table, x -> eq(x, "campaignid", r.cid) && key.test(x));
            if (row == null) return store.touch(table, store.insert(table, Json.copyPlain(values, obj("campaignid", r.cid))));
            return store.touch(table, Json.copyPlain(values, row));
        }
    }

    private Object write(Req r) {
        member(r);
        String kind = r.g(1);
        Integer id = r.g(3) == null ? null : Integer.valueOf(r.g(3));
        if (r.g(2).equals("update") && id == null) throw new HttpError(400, "The update path needs the record's id.");
        if (r.g(2).equals("create")) id = null;
        JsonObject b = r.body(), row;
        switch (kind) {
            case "house":
                row = save(r, "house", b, id, "shid");
                return obj("success", true, "id", num(row, "hid"), "hid", num(row, "hid"), "data", row);
            case "houseoccupant":
                return occupantReply(r, saveOccupant(r, b, id));
            case "canvass":
                return saveCanvass(r, b, id);
            case "appointment":
                row = saveAppointment(r, b, id, null);
                return obj("success", true, "id", num(row, "id"), "data", obj("appointment", row));
            default:
                row = save(r, kind, b, id);
                return obj("success", true, "id", num(row, "id"), "data", row);
        }
    }

    private JsonObject occupantReply(Req r, JsonObject ho) {
        JsonObject house = find(r, "house", num(ho, "hid"));
        return obj("success", true, "id", num(ho, "hoid"), "hoid", num(ho, "hoid"), "hid", num(ho, "hid"),
                "data", obj("hoid", num(ho, "hoid"), "hid", num(ho, "hid"), "house", house));
    }

    /** An occupant with its inline house, contact methods, custom fields and consents. */
    private JsonObject saveOccupant(Req r, JsonObject b, Integer id) {
        if (id == null && num(b, "hoid") != null && find(r, "houseoccupant", num(b, "hoid")) != null) id = num(b, "hoid");
        Integer hid = num(b, "hid");
        JsonObject h = objOf(b, "house");
        if (h != null) {
            Integer shid = num(h, "hid") != null && find(r, "house", num(h, "hid")) != null ? num(h, "hid") : null;
            hid = num(save(r, "house", h, shid, "shid"), "hid");
        }
        JsonObject ho = save(r, "houseoccupant", b, id, "shoid", "hid");
        if (hid != null) ho.addProperty("hid", hid);
        if (objOf(b, "consent") != null) Json.copyPlain(objOf(b, "consent"), ho);
        for (String k : List.of("hovolunteer", "hodeceased", "hodonor"))
            if (ho.get(k) != null && ho.get(k).isJsonPrimitive() && ho.get(k).getAsJsonPrimitive().isNumber()) ho.addProperty(k, ho.get(k).getAsInt() == 1);
        if (num(ho, "hocreator") == null) ho.addProperty("hocreator", r.uid());
        int hoid = num(ho, "hoid");
        for (JsonElement e : arrOf(b, "contactmethods")) {
            JsonObject c = e.getAsJsonObject();
            boolean on = c.has("selected") ? eq(c, "selected", 1) : !"Deleted".equals(str(c, "hocmstatus"));
            upsert(r, "houseoccupantcontactmethod", x -> eq(x, "hoid", hoid) && eq(x, "cmid", num(c, "cmid")),
                    obj("hoid", hoid, "cmid", num(c, "cmid"), "hocmstatus", on ? "Active" : "Deleted"));
        }
        for (JsonElement e : arrOf(b, "customfields")) {
            JsonObject c = e.getAsJsonObject();
            Integer cfid = num(c, "cfid");
            if (c.has("options")) {
                for (JsonElement oe : arrOf(c, "options")) {
                    JsonObject o = oe.getAsJsonObject();
                    upsert(r, "houseoccupantcustomfield", x -> eq(x, "hoid", hoid) && eq(x, "cfid", cfid) && eq(x, "cfoid", num(o, "cfoid")),
                            obj("hoid", hoid, "cfid", cfid, "cfoid", num(o, "cfoid"), "hocfvalue", str(o, "cfoname"),
                                    "hocfstatus", eq(o, "selected", 1) ? "Active" : "Deleted"));
                }
            } else if (c.has("hocfvalue")) {
                upsert(r, "houseoccupantcustomfield", x -> eq(x, "hoid", hoid) && eq(x, "cfid", cfid) && num(x, "cfoid") == null,
                        obj("hoid", hoid, "cfid", cfid, "cfoid", null, "hocfvalue", str(c, "hocfvalue"), "hocfstatus", "Active"));
            }
        }
        for (JsonElement e : arrOf(b, "consentTypes")) {
            JsonObject c = e.getAsJsonObject();
            upsert(r, "houseoccupantconsenttype", x -> eq(x, "hoid", hoid) && eq(x, "consenttypeid", num(c, "consenttypeid")),
                    obj("hoid", hoid, "consenttypeid", num(c, "consenttypeid"), "status", Objects.toString(str(c, "status"), "Active"),
                            "creationtimestamp", Store.now()));
        }
        return ho;
    }

    private JsonObject saveAppointment(Req r, JsonObject b, Integer id, JsonObject canvass) {
        if (id == null && num(b, "id") != null && find(r, "appointment", num(b, "id")) != null) id = num(b, "id");
        JsonObject a = save(r, "appointment", b, id);
        if (canvass != null) {
            if (num(a, "csid") == null) a.addProperty("csid", num(canvass, "csid"));
            if (num(a, "hoid") == null) a.add("hoid", canvass.get("hoid"));
            if (num(a, "hid") == null) a.add("hid", Json.el(num(find(r, "houseoccupant", num(a, "hoid")), "hid")));
        }
        for (String k : List.of("uid", "creator")) if (num(a, k) == null || num(a, k) == 0) a.addProperty(k, r.uid());
        a.addProperty("lastupdater", r.uid());
        if (str(a, "status") == null) a.addProperty("status", "Active");
        return a;
    }

    /**
     * A canvass with what rides inside it: occupant (and house), survey answers, issue, appointment
     * and location. The reply carries each new server id where the app's models read it.
     */
    private Object saveCanvass(Req r, JsonObject b, Integer id) {
        JsonObject data = new JsonObject(), reply = obj("success", true);
        JsonObject ho = objOf(b, "houseoccupant") == null ? null : saveOccupant(r, objOf(b, "houseoccupant"), null);
        if (id == null && num(b, "csid") != null && find(r, "canvass", num(b, "csid")) != null) id = num(b, "csid");
        JsonObject cs = save(r, "canvass", b, id, "cstype");
        if (ho != null) {
            cs.addProperty("hoid", num(ho, "hoid"));
            data = occupantReply(r, ho).getAsJsonObject("data");
        }
        if (num(cs, "cscanvasser") == null) cs.addProperty("cscanvasser", r.uid());
        // A canvass made on the app has no dates yet (see CanvassModel.toContentValues): the server sets them.
        if (str(cs, "cscreationdatetime") == null) cs.addProperty("cscreationdatetime", Store.now());
        cs.addProperty("cslastmodifieddatetime", Store.now());
        int csid = num(cs, "csid");
        JsonObject survey = objOf(b, "survey");
        if (survey != null) {
            cs.addProperty("sid", num(survey, "sid"));
            JsonArray qs = new JsonArray();
            for (JsonElement qe : arrOf(survey, "questions")) {
                JsonObject q = qe.getAsJsonObject(), ans = objOf(q, "answer"), answerRow = null;
                Integer sqid = num(q, "sqid"), atid = num(q, "atid");
                List<Integer> aids = new ArrayList<>();
                if (eq(q, "atid", 5)) {
                    for (JsonElement a : arrOf(q, "checkedAnswers")) if (num(a.getAsJsonObject(), "aid") != null) aids.add(num(a.getAsJsonObject(), "aid"));
                } else if (ans != null) {
                    Integer aid = num(ans, "aid");
                    if (aid == null && eq(q, "atid", 3) && str(ans, "aname") != null && !str(ans, "aname").isEmpty())
                        aid = num(store.insert("answer", obj("aname", str(ans, "aname"), "astatus", "Active", "sqid", sqid, "atid", atid, "campaignid", r.cid)), "aid");
                    answerRow = find(r, "answer", aid);
                    if (aid != null) aids.add(aid);
                }
                store.remove("surveyanswer", x -> eq(x, "campaignid", r.cid) && eq(x, "csid", csid) && eq(x, "sqid", sqid));
                for (Integer aid : aids) store.insert("surveyanswer", obj("csid", csid, "sqid", sqid, "aid", aid, "campaignid", r.cid));
                JsonObject qr = obj("sqid", sqid, "atid", atid);
                if (answerRow != null) qr.add("answer", answerRow);
                qs.add(qr);
            }
            data.add("survey", obj("sid", num(survey, "sid"), "questions", qs));
        }
        JsonObject query = objOf(b, "query");
        if (query != null && str(query, "csqdetails") != null) {
            JsonObject q = upsert(r, "canvassquery", x -> eq(x, "csid", csid), obj("csqdetails", str(query, "csqdetails"), "csqstatus", "Active",
                    "csid", csid, "csqapriority", str(query, "csqapriority"), "csqcreationdatetime", Store.now(), "csqlastmodifieddatetime", Store.now()));
            reply.add("query", obj("id", num(q, "csqid"), "csqid", num(q, "csqid")));
        }
        if (objOf(b, "appointment") != null) data.add("appointment", saveAppointment(r, objOf(b, "appointment"), null, cs));
        if (objOf(b, "location") != null)
            store.insert("houselocation", Json.copyPlain(objOf(b, "location"), obj("csid", csid, "hoid", num(cs, "hoid"), "campaignid", r.cid), "clientid", "hlid"));
        data.addProperty("csid", csid);
        reply.addProperty("id", csid);
        reply.addProperty("csid", csid);
        reply.add("data", data);
        return reply;
    }

    // ---------------------------------------------------------------- maps and routes

    /** Houses of the campaign inside the drawn polygon ("points": [{latitude, longitude}, ...]). */
    private Object housesInBounds(Req r) {
        int cid = member(r);
        JsonArray pts = arrOf(r.body(), "points");
        double[][] poly = new double[pts.size()][];
        for (int i = 0; i < pts.size(); i++) poly[i] = new double[]{dbl(pts.get(i).getAsJsonObject(), "latitude"), dbl(pts.get(i).getAsJsonObject(), "longitude")};
        JsonArray groups = arrOf(objOf(r.body(), "filters"), "group");
        Set<Integer> inGroups = new HashSet<>();
        for (JsonElement g : groups)
            store.find("grouphouseoccupant", x -> eq(x, "campaignid", cid) && eq(x, "gid", g.getAsInt()) && "Active".equals(str(x, "ghostatus")))
                    .forEach(x -> inGroups.add(num(find(r, "houseoccupant", num(x, "hoid")), "hid")));
        // Canvass types: {"e<effortid>": {"canvass_type": {"values": [cssid]}}}, matched on each occupant's latest canvass in that effort.
        JsonObject efforts = objOf(objOf(r.body(), "filters"), "efforts");
        Set<Integer> byType = efforts == null || efforts.keySet().isEmpty() ? null : new HashSet<>();
        if (byType != null) for (String e : efforts.keySet()) {
            Set<Integer> types = new HashSet<>();
            arrOf(objOf(objOf(efforts, e), "canvass_type"), "values").forEach(v -> types.add(v.getAsInt()));
            Map<Integer, JsonObject> latest = new HashMap<>();
            store.find("canvass", c -> eq(c, "campaignid", cid) && e.equals("e" + num(c, "effortid"))).forEach(c ->
                    latest.merge(num(c, "hoid"), c, (a, b) -> Objects.toString(str(b, "cstimestamp"), "").compareTo(Objects.toString(str(a, "cstimestamp"), "")) > 0 ? b : a));
            latest.values().stream().filter(c -> types.contains(num(c, "cssid"))).forEach(c -> byType.add(num(find(r, "houseoccupant", num(c, "hoid")), "hid")));
        }
        // Appointment view: houses with one of the user's appointments of a checked status, within the dates sent.
        JsonObject ap = objOf(objOf(r.body(), "filters"), "appointment");
        Set<Integer> withAppointment = new HashSet<>();
        if (ap != null) {
            Set<String> statuses = new HashSet<>();
            arrOf(ap, "statuses").forEach(x -> { if (x.getAsJsonObject().get("check").getAsBoolean()) statuses.add(str(x.getAsJsonObject(), "appointment_type")); });
            String from = Objects.toString(str(ap, "start_date"), ""), to = Objects.toString(str(ap, "end_date"), "9999"), now = Store.now();
            store.find("appointment", a -> eq(a, "campaignid", cid) && eq(a, "uid", r.uid()) && num(a, "hid") != null
                    && str(a, "appointmenttime").compareTo(from) >= 0 && str(a, "appointmenttime").compareTo(to) <= 0
                    && statuses.contains("Done".equals(str(a, "status")) ? "Completed" : !"Active".equals(str(a, "status")) ? "-"
                    : str(a, "appointmenttime").compareTo(now) < 0 ? "Overdue" : "To Do")).forEach(a -> withAppointment.add(num(a, "hid")));
        }
        List<JsonObject> houses = store.find("house", h -> eq(h, "campaignid", cid) && "Active".equals(str(h, "hstatus"))
                && dbl(h, "hlatitude") != null && dbl(h, "hlongitude") != null && inside(poly, dbl(h, "hlatitude"), dbl(h, "hlongitude"))
                && (groups.isEmpty() || inGroups.contains(num(h, "hid"))) && (byType == null || byType.contains(num(h, "hid")))
                && (ap == null || withAppointment.contains(num(h, "hid"))));
        return obj("success", true, "data", houses.stream().map(h -> num(h, "hid")).toList(), "houses", houses);
    }

    private static boolean inside(double[][] poly, double lat, double lng) {
        boolean in = false;
        for (int i = 0, j = poly.length - 1; i < poly.length; j = i++)
            if ((poly[i][1] > lng) != (poly[j][1] > lng) && lat < (poly[j][0] - poly[i][0]) * (lng - poly[i][1]) / (poly[j][1] - poly[i][1]) + poly[i][0])
                in = !in;
        return poly.length > 2 && in;
    }

    /** A directions-style route through the stops; with "optimize" the stops go nearest-first. */
    private Object routePlanning(Req r) {
        int cid = member(r);
        JsonObject b = r.body();
        List<double[]> stops = new ArrayList<>();
        for (JsonElement w : arrOf(b, "waypoints")) stops.add(locate(cid, w.getAsString()));
        double[] origin = locate(cid, str(b, "origin")), dest = locate(cid, str(b, "destination"));
        if (origin == null || dest == null || stops.contains(null))
            return obj("success", true, "data", obj("status", "ZERO_RESULTS", "routes", new JsonArray()));
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < stops.size(); i++) order.add(i);
        if ("true".equals(str(b, "optimize"))) {
            order.clear();
            double[] at = origin;
            while (order.size() < stops.size()) {
                int best = -1;
                for (int i = 0; i < stops.size(); i++)
                    if (!order.contains(i) && (best < 0 || metres(at, stops.get(i)) < metres(at, stops.get(best)))) best = i;
                order.add(best);
                at = stops.get(best);
            }
        }
        List<double[]> path = new ArrayList<>(List.of(origin));
        order.forEach(i -> path.add(stops.get(i)));
        path.add(dest);
        // Each leg is the straight great-circle distance between stops, from the haversine formula
        // on a 6371 km sphere in metres(), divided by a fixed speed in m/s. Driving and any
        // unknown mode use 11. The Directions replies whose shape this copies follow roads
        // instead. Example: a 1400 m walking leg gives 1000 s, shown as "17 mins".
        double speed = Map.of("walking", 1.4, "bicycling", 4.2, "transit", 8.0).getOrDefault(Objects.toString(str(b, "mode"), "driving"), 11.0);
        JsonArray legs = new JsonArray();
        double n = -90, s = 90, e = -180, w = 180;
        for (int i = 0; i < path.size(); i++) {
            double[] p = path.get(i);
            n = Math.max(n, p[0]); s = Math.min(s, p[0]); e = Math.max(e, p[1]); w = Math.min(w, p[1]);
            if (i == 0) continue;
            long m = Math.round(metres(path.get(i - 1), p)), secs = Math.round(m / speed);
            legs.add(obj("start_location", latLng(path.get(i - 1)), "end_location", latLng(p),
                    "distance", obj("value", m, "text", m >= 1000 ? String.format("%.1f km", m / 1000.0) : m + " m"),
                    "duration", obj("value", secs, "text", Math.max(1, Math.round(secs / 60.0)) + " mins")));
        }
        JsonObject route = obj("legs", legs, "waypoint_order", order, "bounds", obj("northeast", latLng(new double[]{n, e}),
                "southwest", latLng(new double[]{s, w})), "overview_polyline", obj("points", polyline(path)), "summary", "");
        return obj("success", true, "data", obj("status", "OK", "routes", arr(route), "geocoded_waypoints", new JsonArray()));
    }

    /** "lat, lng", or an address matched against the campaign's houses. */
    private double[] locate(int cid, String text) {
        if (text == null) return null;
        Matcher m = Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*").matcher(text);
        if (m.matches()) return new double[]{Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2))};
        String t = text.toLowerCase();
        JsonObject h = store.first("house", x -> eq(x, "campaignid", cid) && dbl(x, "hlatitude") != null && str(x, "haddress") != null
                && t.contains((Objects.toString(str(x, "hnumber"), "") + " " + str(x, "haddress")).trim().toLowerCase()));
        return h == null ? null : new double[]{dbl(h, "hlatitude"), dbl(h, "hlongitude")};
    }

    private static JsonObject latLng(double[] p) { return obj("lat", p[0], "lng", p[1]); }

    private static double metres(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Google's encoded polyline format, as PolyUtil.decode reads it. */
    private static String polyline(List<double[]> path) {
        StringBuilder sb = new StringBuilder();
        long pLat = 0, pLng = 0;
        for (double[] p : path) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long v : new long[]{lat - pLat, lng - pLng}) {
                v = v < 0 ? ~(v << 1) : v << 1;
                while (v >= 0x20) {
                    sb.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                sb.append((char) (v + 63));
            }
            pLat = lat;
            pLng = lng;
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- attachments

    private Object attachments(Req r) {
        int cid = member(r);
        Integer cfid = num(obj("v", r.p("cfid")), "v"), hoid = num(obj("v", r.p("hoid")), "v");
        return ok(store.find("attachment", a -> eq(a, "campaignid", cid) && eq(a, "cfid", cfid) && eq(a, "hoid", hoid)
                && !"Deleted".equals(str(a, "status"))).stream().map(a -> obj("cfoid", num(a, "cfoid"), "hocfid", num(a, "hocfid"),
                "cfid", num(a, "cfid"), "hoid", num(a, "hoid"), "name", str(a, "name"),
                "url", r.base + "files/" + num(a, "cfoid") + "/" + enc(str(a, "name")))).toList());
    }

    private Object file(Req r) {
        JsonObject a = store.first("attachment", x -> eq(x, "cfoid", Integer.valueOf(r.g(1))));
        if (a == null) throw new HttpError(404, "No such file.");
        String name = Objects.toString(str(a, "name"), ""), ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = Map.of("txt", "text/plain", "pdf", "application/pdf", "png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg")
                .getOrDefault(ext, "application/octet-stream");
        byte[] body = str(a, "base64") != null ? Base64.getDecoder().decode(str(a, "base64"))
                : Objects.toString(str(a, "content"), "").getBytes(StandardCharsets.UTF_8);
        return new Raw(200, type, body, null);
    }

    /**
     * A campaign whose seed names a snapshot (a gzipped campaign database in the app's schema,
     * kept beside seed.json) hands out its download while the app holds an older one (the path
     * carries the app's last snapshot id); otherwise 10061 sends the app to the incremental sync.
     */
    private Object snapshot(Req r) {
        int cid = member(r);
        JsonObject s = store.first("snapshot", x -> eq(x, "campaignid", cid) && num(x, "id") > Integer.parseInt(r.g(1)));
        if (s == null) return obj("errors", arr(obj("status", 10061, "detail", "No newer snapshot is prepared for campaign " + cid + "; use the incremental sync.")));
        return obj("meta", obj("url", r.base + "snapshot/" + num(s, "id") + "?campaignid=" + cid + "&ukey=" + enc(Objects.toString(r.query.get("ukey"), ""))));
    }

    private Object snapshotFile(Req r) throws IOException {
        int cid = member(r);
        JsonObject s = store.first("snapshot", x -> eq(x, "campaignid", cid) && eq(x, "id", Integer.valueOf(r.g(1))));
        InputStream in = s == null ? null : data(str(s, "file"));
        if (in == null) throw new HttpError(404, "No such snapshot.");
        try (in) { return new Raw(200, "application/gzip", in.readAllBytes(), null); }
    }

    // ---------------------------------------------------------------- crypto helpers

    static String sha512(String s) {
        try { return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-512").digest(s.getBytes(StandardCharsets.UTF_8))); }
        catch (Exception e) { throw new IllegalStateException(e); }
    }

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private String hex(int n) { return HexFormat.of().formatHex(bytes(n)); }

    private static String b64url(byte[] b) { return Base64.getUrlEncoder().withoutPadding().encodeToString(b); }

    private static final String B32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    static String base32(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length * 8; i += 5) {
            int v = 0;
            for (int k = i; k < i + 5; k++) v = v << 1 | (k < b.length * 8 ? b[k / 8] >> (7 - k % 8) & 1 : 0);
            sb.append(B32.charAt(v));
        }
        return sb.toString();
    }

    static byte[] base32(String s) {
        s = s.toUpperCase().replaceAll("[^A-Z2-7]", "");
        byte[] out = new byte[s.length() * 5 / 8];
        for (int i = 0; i < out.length * 8; i++)
            if ((B32.indexOf(s.charAt(i / 5)) >> (4 - i % 5) & 1) == 1) out[i / 8] |= (byte) (1 << (7 - i % 8));
        return out;
    }

    /** RFC 4226 one-time code (6 digits, HMAC-SHA1), as authenticator apps compute it. */
    static String hotp(byte[] key, long counter) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array());
            int o = h[h.length - 1] & 15;
            return String.format("%06d", (ByteBuffer.wrap(h, o, 4).getInt() & 0x7fffffff) % 1000000);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean totpValid(String secret, String code) {
        long t = System.currentTimeMillis() / 30000;
        for (long d = -1; d <= 1; d++) if (hotp(base32(secret), t + d).equals(code)) return true;
        return false;
    }
}
