// Stand-in for the backend's storage: the in-memory state of the stub server (accounts, sessions, OTPs, captchas,
// catalogue, plans, payments, tickets, uploads), the seed data it reads from files, its signed tokens and its images.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static server.StubServer.Fail;
import static server.StubServer.Req;
import static server.StubServer.failIf;
import static server.StubServer.obj;
import static server.StubServer.str;

final class Store {
    static final long MINUTE = 60_000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    final String base;
    final Path dir;
    final String providerId;
    final int tokenTtl = Integer.getInteger("stub.tokenTtl", 3600);
    final SecureRandom random = new SecureRandom();
    private final byte[] secret = new byte[32];

    final JsonObject catalogue, billing;
    final Map<String, JsonObject> contents = new LinkedHashMap<>();
    final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    final Map<String, JsonObject> sessions = new HashMap<>();
    final Map<String, JsonObject> otps = new HashMap<>();
    final Map<String, String> lastOtp = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    final Map<String, Integer> captchaTries = new HashMap<>();
    String lastCaptcha;
    final Map<String, JsonObject> subscriptions = new LinkedHashMap<>();
    final Map<String, JsonObject> payments = new LinkedHashMap<>();
    final Map<String, JsonObject> purchases = new LinkedHashMap<>();
    final Map<String, JsonObject> bills = new LinkedHashMap<>();
    final Map<String, JsonObject> tickets = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<String> analytics = new ArrayList<>();
    final List<String> licenceRequests = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    private int serial = 1000;

    Store(String base, Path dir) {
        this.base = base;
        this.dir = dir;
        random.nextBytes(secret);
        providerId = str(config().getAsJsonObject("providerDetails"), "providerId");
        catalogue = json("catalogue.json").getAsJsonObject();
        billing = json("plans.json").getAsJsonObject();
        for (JsonElement e : catalogue.getAsJsonArray("contents")) {
            JsonObject c = e.getAsJsonObject();
            contents.put(str(c, "objectid"), c);
        }
        for (JsonObject c : contents.values()) {
            fill(c);
        }
        Path seed = dir.resolve("accounts.json");
        if (Files.exists(seed)) {
            for (JsonElement e : json("accounts.json").getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                newAccount(str(a, "subscribername"), str(a, "email"), str(a, "mobileno"), str(a, "password"), a);
            }
        }
    }

    // ---- data files ----

    String text(String name) {
        try {
            return new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8).replace("${BASE}", base)
                    .replace("${HOST}", base.substring(base.indexOf("//") + 2, base.length() - 1));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    JsonElement json(String name) {
        return JsonParser.parseString(text(name));
    }

    /** Set by a test: the serverDown block the config carries instead of the data file's. */
    JsonObject serverDown;
    /** Set by a test: featureEnabled flags the config carries instead of the data file's. */
    final Map<String, Boolean> features = new HashMap<>();
    /** Set by a test: the payment service (vCHARGE) can't be reached. */
    boolean paymentsUnavailable;

    JsonObject config() {
        JsonObject config = json("config.json").getAsJsonObject();
        if (serverDown != null) {
            config.add("serverDown", serverDown);
        }
        features.forEach(config.getAsJsonObject("featureEnabled")::addProperty);
        return config;
    }

    /** Posters, trailer files, view counts, season and episode counts and series names the data file leaves to the server. */
    private void fill(JsonObject c) {
        String id = str(c, "objectid");
        if (!c.has("contentdetails")) {
            // every content carries its package list, empty where nothing plays (a series, a season)
            c.add("contentdetails", new JsonArray());
        }
        if (!c.has("numviews")) {
            // counted up as its streams start
            c.addProperty("numviews", 0);
        }
        if (!c.has("poster")) {
            JsonArray posters = new JsonArray();
            for (String o : new String[] {"LANDSCAPE", "PORTRAIT", "SQUARE"}) {
                JsonArray files = new JsonArray();
                files.add(obj("filename", image(id, o), "quality", "HD"));
                posters.add(obj("orientation", o, "filelist", files));
            }
            c.add("poster", posters);
        }
        if (c.has("trailer")) {
            for (JsonElement t : c.getAsJsonArray("trailer")) {
                JsonObject tr = t.getAsJsonObject();
                JsonArray files = new JsonArray();
                files.add(obj("filename", base + "media/" + str(tr, "trailerid") + "/stream.mp4", "quality", "HD"));
                tr.add("filelist", files);
                tr.addProperty("poster", image(str(tr, "trailerid"), "LANDSCAPE"));
            }
        }
        String type = str(c, "objecttype");
        int count = 0;
        for (JsonObject o : contents.values()) {
            if ("SERIES".equals(type) && id.equals(str(o, "seriesid")) && "SEASON".equals(str(o, "objecttype"))) {
                count++;
            }
            if ("SEASON".equals(type) && str(c, "seriesid").equals(str(o, "seriesid")) && "CONTENT".equals(str(o, "objecttype"))
                    && str(c, "seasonnum").equals(str(o, "seasonnum"))) {
                count++;
            }
        }
        if ("SERIES".equals(type)) {
            c.addProperty("seasoncount", String.valueOf(count));
        } else if ("SEASON".equals(type)) {
            c.addProperty("episodecount", count);
        }
        JsonObject series = contents.get(str(c, "seriesid"));
        if (series != null) {
            c.addProperty("seriesname", str(series, "title"));
        }
    }

    String image(String id, String orientation) {
        return base + "images/" + id + "-" + orientation.toLowerCase(Locale.ROOT) + ".png";
    }

    JsonObject availability(String id) {
        return find("availabilities", "availabilityid", id);
    }

    JsonObject find(String list, String key, String value) {
        for (JsonElement e : billing.getAsJsonArray(list)) {
            if (value != null && value.equalsIgnoreCase(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- accounts ----

    String next(String prefix) {
        return prefix + (++serial);
    }

    static String key(String emailOrMobile) {
        if (emailOrMobile == null || emailOrMobile.trim().isEmpty()) {
            return null;
        }
        String v = emailOrMobile.trim();
        return v.contains("@") ? v.toLowerCase(Locale.ROOT) : v.replaceAll("[^0-9]", "");
    }

    JsonObject accountBy(String emailOrMobile) {
        String k = key(emailOrMobile);
        for (JsonObject a : accounts.values()) {
            if (k != null && (k.equals(key(str(a, "email"))) || k.equals(key(str(a, "mobileno"))))) {
                return a;
            }
        }
        return null;
    }

    JsonObject accountByToken(String field, String token) {
        for (JsonObject a : accounts.values()) {
            if (token != null && token.equals(str(a, field))) {
                return a;
            }
        }
        return null;
    }

    JsonObject newAccount(String name, String email, String mobile, String password, JsonObject fields) {
        String id = next("S");
        JsonObject a = obj("subscriberid", id, "subscribername", name, "email", email, "mobileno", mobile,
                "subscriberstatus", "ACTIVE", "country", str(fields, "country"), "gender", str(fields, "gender"),
                "dob", str(fields, "dob"), "created", iso(System.currentTimeMillis()),
                "setpassword", password == null ? "NO" : "YES", "_pw", password == null ? null : hash(password),
                "_pcEnabled", false, "_devices", new JsonObject());
        JsonArray profiles = new JsonArray();
        JsonObject main = newProfile(name, "NO", str(fields, "gender"), str(fields, "dob"), null, null);
        // the app knows the main profile by the subscriber's id
        main.addProperty("profileid", id);
        profiles.add(main);
        a.add("_profiles", profiles);
        accounts.put(id, a);
        return a;
    }

    JsonObject newProfile(String name, String kids, String gender, String dob, String pin, String picture) {
        return obj("profileid", next("P"), "profilename", name, "kidsmode", kids, "gender", gender, "dob", dob,
                "picture", picture, "created", iso(System.currentTimeMillis()), "pgratting", null, "_pin", pin);
    }

    JsonObject profile(JsonObject account, String profileId) {
        for (JsonElement e : account.getAsJsonArray("_profiles")) {
            if (e.getAsJsonObject().get("profileid").getAsString().equals(profileId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The profile as the app reads it: the PIN itself stays here, the app only learns whether one is set. */
    JsonObject profileView(JsonObject p) {
        JsonObject v = StubServer.pub(p);
        v.addProperty("profilepin", p.has("_pin") && !p.get("_pin").isJsonNull() ? "ENABLED" : "DISABLED");
        v.addProperty("age", age(str(p, "dob")));
        return v;
    }

    static int age(String dob) {
        if (dob == null || dob.length() < 4) {
            return 0;
        }
        try {
            int year = Integer.parseInt(dob.substring(0, 4));
            return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - year;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String hash(String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(("stub:" + password).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    boolean passwordMatches(JsonObject account, String password) {
        return password != null && hash(password).equals(str(account, "_pw"));
    }

    // ---- tokens and sessions ----

    String jwt(JsonObject claims, long ttlSeconds) {
        long now = System.currentTimeMillis() / 1000;
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + ttlSeconds);
        String head = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = b64(claims.toString().getBytes(StandardCharsets.UTF_8));
        return head + "." + body + "." + b64(sign(head + "." + body));
    }

    /** The claims of a token this server signed and that has not expired, else null. */
    JsonObject claims(String token) {
        if (token == null) {
            return null;
        }
        String[] parts = token.trim().split("\\.");
        if (parts.length != 3 || !MessageDigest.isEqual(b64(sign(parts[0] + "." + parts[1])).getBytes(StandardCharsets.UTF_8),
                parts[2].getBytes(StandardCharsets.UTF_8))) {
            return null;
        }
        String payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
        JsonObject c = JsonParser.parseString(payload).getAsJsonObject();
        return c.get("exp").getAsLong() > System.currentTimeMillis() / 1000 ? c : null;
    }

    private byte[] sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String b64(byte[] b) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    String deviceToken(String deviceId) {
        return jwt(obj("sub", deviceId, "typ", "device", "providerid", providerId), tokenTtl * 24L);
    }

    /** Opens a session of the account on the device for the profile and answers its token. */
    String openSession(JsonObject account, String deviceId, String profileId) {
        String sid = next("SID");
        sessions.put(sid, obj("_sid", sid, "_account", str(account, "subscriberid"), "_device", deviceId, "_profile", profileId,
                "_streams", new JsonArray()));
        return jwt(obj("sub", str(account, "subscriberid"), "typ", "session", "sid", sid, "did", deviceId, "pid", profileId), tokenTtl);
    }

    /** SESSION routes: a valid X-SESSION token of a live session, else 401. */
    JsonObject session(Req r) {
        JsonObject c = claims(r.header("X-SESSION"));
        JsonObject s = c == null || !"session".equals(str(c, "typ")) ? null : sessions.get(str(c, "sid"));
        failIf(s == null || !accounts.containsKey(str(s, "_account")), 401, 401, "Session expired. Please login again");
        return s;
    }

    /** AUTHENTICATION routes: a live session (X-SESSION) or a device token (Authorization: Bearer), else 401. */
    JsonObject caller(Req r) {
        if (r.header("X-SESSION") != null) {
            try {
                return session(r);
            } catch (Fail ignored) {
                // falls back to the device token
            }
        }
        String auth = r.header("Authorization");
        JsonObject c = auth != null && auth.startsWith("Bearer ") ? claims(auth.substring(7)) : null;
        failIf(c == null || !"device".equals(str(c, "typ")), 401, 401, "Session expired. Please try again");
        return c;
    }

    /** The account of a caller, null for a guest device. */
    JsonObject account(JsonObject caller) {
        return caller.has("_account") ? accounts.get(str(caller, "_account")) : null;
    }

    JsonObject requireAccount(JsonObject caller) {
        JsonObject a = account(caller);
        failIf(a == null, 401, 401, "Please login to continue");
        return a;
    }

    static String deviceOf(JsonObject caller) {
        return caller.has("_device") ? str(caller, "_device") : str(caller, "sub");
    }

    void closeSessions(String accountId, String deviceId) {
        sessions.values().removeIf(s -> str(s, "_account").equals(accountId) && (deviceId == null || deviceId.equals(str(s, "_device"))));
    }

    // ---- OTPs and captchas ----

    String issueOtp(String to, String type, String accountId, String extra) {
        String k = key(to);
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        otps.put(k, obj("code", code, "type", type, "account", accountId, "extra", extra, "exp", System.currentTimeMillis() + 10 * MINUTE));
        lastOtp.put(k, code);
        return code;
    }

    /** The pending OTP sent to the address, when it matches the code (and the type, when one is given). */
    JsonObject otp(String to, String code, String type) {
        JsonObject o = to == null ? null : otps.get(key(to));
        if (o == null || code == null || !code.trim().equals(str(o, "code")) || o.get("exp").getAsLong() < System.currentTimeMillis()
                || (type != null && !type.equals(str(o, "type")))) {
            return null;
        }
        return o;
    }

    JsonObject useOtp(String to, String code, String type) {
        JsonObject o = otp(to, code, type);
        failIf(o == null, 400, 6012, "Invalid or expired OTP");
        otps.remove(key(to));
        return o;
    }

    /** Where an account's OTPs go: its email, else its mobile number. */
    static String address(JsonObject account) {
        return str(account, "email") != null ? str(account, "email") : str(account, "mobileno");
    }

    JsonObject newCaptcha() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            text.append(random.nextInt(10));
        }
        String ref = next("CAP");
        captchas.put(ref, text.toString());
        lastCaptcha = text.toString();
        return obj("referenceid", ref, "mimetype", "image/svg+xml", "payload",
                Base64.getEncoder().encodeToString(digits(text.toString()).getBytes(StandardCharsets.UTF_8)),
                "numtriesleft", 3);
    }

    /**
     * Checks a captcha the app sends as {"text":..,"referenceid":..} (none sent: nothing to check); each stands until it is
     * answered right or its tries (numtriesleft) are spent, as the app keeps it on screen after a wrong answer.
     */
    void checkCaptcha(String captchaJson) {
        if (captchaJson == null) {
            return;
        }
        String text = null;
        String ref = null;
        try {
            JsonObject c = JsonParser.parseString(captchaJson).getAsJsonObject();
            text = str(c, "text");
            ref = str(c, "referenceid");
        } catch (RuntimeException ignored) {
            // not JSON: no match below
        }
        String expected = ref == null ? null : captchas.get(ref);
        boolean right = expected != null && text != null && expected.equals(text.trim());
        if (right || captchaTries.merge(String.valueOf(ref), 1, Integer::sum) >= 3) {
            captchas.remove(ref);
        }
        failIf(!right, 400, 7303, "The captcha text does not match");
    }

    // ---- dates ----

    static String iso(long millis) {
        return format("yyyy-MM-dd'T'HH:mm:ss.SSSZ", millis);
    }

    static String plain(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    static String clock(long millis) {
        return format("HH:mm", millis);
    }

    private static String format(String pattern, long millis) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    static long parseTime(String text, long fallback) {
        if (text == null || text.trim().isEmpty()) {
            return fallback;
        }
        String t = text.trim();
        if (t.matches("\\d{10,13}")) {
            return t.length() == 10 ? Long.parseLong(t) * 1000 : Long.parseLong(t);
        }
        for (String p : new String[] {"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
                f.setTimeZone(TimeZone.getTimeZone("UTC"));
                return f.parse(t).getTime();
            } catch (java.text.ParseException ignored) {
                // next pattern
            }
        }
        return fallback;
    }

    // ---- images ----

    /** A solid poster image whose colour comes from the name. */
    static byte[] poster(String name) {
        // a menu icon is a small square
        int w = name.contains("icon") ? 48 : name.contains("portrait") ? 180 : name.contains("square") ? 200 : 320;
        int h = name.contains("icon") ? 48 : name.contains("portrait") ? 270 : name.contains("square") ? 200 : 180;
        return png(w, h, 0x404040 | (name.hashCode() & 0x7f7f7f), null);
    }

    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    private static final int[][] RECTS = {{2, 0, 16, 4}, {16, 2, 4, 16}, {16, 18, 4, 16}, {2, 32, 16, 4}, {0, 18, 4, 16},
        {0, 2, 4, 16}, {2, 16, 16, 4}};

    /** The captcha image, an SVG as the app decodes it: the digits drawn as seven-segment figures. */
    static String digits(String text) {
        StringBuilder svg = new StringBuilder("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"" + (text.length() * 26 + 12)
                + "\" height=\"48\"><rect width=\"100%\" height=\"100%\" fill=\"#F0F0E0\"/>");
        for (int i = 0; i < text.length(); i++) {
            int mask = SEGMENTS[text.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((mask & (1 << s)) != 0) {
                    int[] r = RECTS[s];
                    svg.append(String.format(Locale.ROOT, "<rect x=\"%d\" y=\"%d\" width=\"%d\" height=\"%d\" fill=\"#202020\"/>",
                            8 + i * 26 + r[0], 6 + r[1], r[2], r[3]));
                }
            }
        }
        return svg.append("</svg>").toString();
    }

    static byte[] png(int w, int h, int rgb, boolean[][] ink) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        int c = ink != null && ink[y][x] ? 0x202020 : rgb;
                        z.write(new byte[] {(byte) (c >> 16), (byte) (c >> 8), (byte) c});
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
