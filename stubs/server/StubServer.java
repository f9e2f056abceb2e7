// Stand-in for the app's backend (app config, vCMS, vSMS, vCRM, vCHARGE, analytics, DRM token): a small in-memory
// HTTP server on 127.0.0.1 for the start and the tests. Paths follow the app's Retrofit interfaces.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final List<String> BILLING = Arrays.asList("plan", "subscription", "availability", "purchase", "bill");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final AccountRoutes accounts;
    private final ContentRoutes content;
    private final BillingRoutes billing;
    private final TicketRoutes tickets;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        String host = http.getAddress().getAddress().getHostAddress();
        store = new Store("http://" + host + ":" + http.getAddress().getPort() + "/",
                Paths.get(System.getProperty("stub.data", "stubs/server/data")));
        accounts = new AccountRoutes(store);
        content = new ContentRoutes(store);
        billing = new BillingRoutes(store);
        tickets = new TicketRoutes(store);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on the port (0: a free one) of 127.0.0.1. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base URL, e.g. http://127.0.0.1:PORT/ */
    public String url() {
        return store.base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
    }

    // ---- for tests only: not reachable over HTTP ----

    /** The last OTP the server issued to the email or mobile number, or null. */
    public String lastOtp(String emailOrMobile) {
        synchronized (store) {
            return store.lastOtp.get(Store.key(emailOrMobile));
        }
    }

    /** The text of the last captcha the server drew, as the viewer reads it off the image, or null. */
    public String lastCaptcha() {
        synchronized (store) {
            return store.lastCaptcha;
        }
    }

    /** Marks the payment PAID and grants what it paid for (subscription or purchase). */
    public void markPaid(String referenceId) {
        synchronized (store) {
            billing.markPaid(referenceId);
        }
    }

    /** The clip every stream URL serves (-Dstub.media), the size the stream's file list names with it. */
    static java.io.File media() {
        return new java.io.File(System.getProperty("stub.media", "src/main/res/raw/splash_video.mp4"));
    }

    /** The card gateway's token of the card the account saved last (a card update), or null. */
    public String savedCard(String emailOrMobile) {
        synchronized (store) {
            for (JsonObject a : store.accounts.values()) {
                if (Store.key(emailOrMobile).equals(Store.key(Store.address(a)))) {
                    return str(a, "_card");
                }
            }
            return null;
        }
    }

    /** How many analytics posts the server received. */
    public int analyticsPosts() {
        synchronized (store) {
            return store.analytics.size();
        }
    }

    /** The bodies of the key requests the licence endpoint received (and refused), oldest first. */
    public List<String> licenceRequests() {
        synchronized (store) {
            return new ArrayList<>(store.licenceRequests);
        }
    }

    /** How many streams the accounts' sessions are running (stream/content start and stop). */
    public int runningStreams() {
        synchronized (store) {
            int running = 0;
            for (JsonObject session : store.sessions.values()) {
                running += session.getAsJsonArray("_streams").size();
            }
            return running;
        }
    }

    /** The content ids of the streams the accounts' sessions are running. */
    public List<String> runningStreamIds() {
        synchronized (store) {
            List<String> ids = new ArrayList<>();
            for (JsonObject session : store.sessions.values()) {
                session.getAsJsonArray("_streams").forEach(id -> ids.add(id.getAsString()));
            }
            return ids;
        }
    }

    /** Marks the backend down: the config then carries isServerDown with the message (null: up again). */
    public void serverDown(String message) {
        synchronized (store) {
            if (message == null) {
                store.serverDown = null;
                return;
            }
            JsonObject texts = new JsonObject();
            texts.addProperty("default", message);
            store.serverDown = new JsonObject();
            store.serverDown.addProperty("isServerDown", true);
            store.serverDown.add("message", texts);
        }
    }

    /** Makes the payment service (vCHARGE) answer 503, as when it can't be reached (false: back again). */
    public void paymentsUnavailable(boolean unavailable) {
        synchronized (store) {
            store.paymentsUnavailable = unavailable;
        }
    }

    /** Makes the config ask for a login before the app can be used (null: as the data file says). */
    public void mandatoryLogin(Boolean mandatory) {
        feature("isMandatoryLogin", mandatory);
    }

    /** Sets a featureEnabled flag of the config (null: as the data file says). */
    public void feature(String name, Boolean on) {
        synchronized (store) {
            if (on == null) {
                store.features.remove(name);
            } else {
                store.features.put(name, on);
            }
        }
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) {
        try {
            Req r = new Req(ex);
            Object out;
            if (r.path.startsWith("/media/") || r.path.startsWith("/images/")) {
                out = file(r);
            } else {
                synchronized (store) {
                    out = route(r);
                }
            }
            send(ex, 200, out);
        } catch (Fail f) {
            send(ex, f.status, obj("errorcode", f.code, "reason", f.getMessage()));
        } catch (Exception e) {
            send(ex, 500, obj("errorcode", 500, "reason", String.valueOf(e)));
        }
    }

    private Object route(Req r) {
        String p = r.path;
        if (p.startsWith("/vsms/api/")) {
            r.rest = p.substring("/vsms/api/".length());
            String[] s = r.rest.split("/");
            return s.length > 2 && BILLING.contains(s[2]) ? billing.vsms(r) : accounts.handle(r);
        }
        if (p.startsWith("/vcms/api/subscriber/v1/")) {
            r.rest = p.substring("/vcms/api/subscriber/v1/".length());
            return content.handle(r);
        }
        if (p.startsWith("/vcrm/api/subscriber/v1/")) {
            r.rest = p.substring("/vcrm/api/subscriber/v1/".length());
            return tickets.handle(r);
        }
        if (p.startsWith("/vcharge/")) {
            failIf(store.paymentsUnavailable, 503, 503, "The payment service is unavailable");
            r.rest = p.substring("/vcharge/".length());
            return billing.vcharge(r);
        }
        r.rest = p.substring(1);
        if (r.is("GET", "app/android-app_v1.json")) return store.config();
        if (r.is("GET", "deckingconfig/app/config.json")) return store.json("decking.json");
        if (r.is("GET", "files/faq.json")) return store.json("faq.json");
        if (r.is("GET", "COMMONFILES/country-phone.json")) return store.json("country-phone.json");
        // the pages the config links to (terms of use, privacy policy)
        if (r.is("GET", "pages/*") && Files.isRegularFile(store.dir.resolve("pages").resolve(r.arg(0)))) {
            return new Raw(200, "text/html; charset=utf-8", store.text("pages/" + r.arg(0)).getBytes(StandardCharsets.UTF_8));
        }
        // the short-video feed the Firework stand-in (VideoFeed) loads: its server can't be had
        if (r.is("GET", "firework/feed")) return store.json("firework.json");
        if (r.is("GET", "subscriber/v1/subscriber/geolocation")) {
            JsonObject country = AccountRoutes.country(store);
            JsonObject out = new JsonObject();
            out.add(str(country, "code"), country);
            return out;
        }
        if (r.method.equals("POST") && p.endsWith("/analytics/v1/analytics.php")) {
            store.analytics.add(r.p("hash") + " " + new String(r.body, StandardCharsets.UTF_8));
            return new JsonPrimitive("ok");
        }
        // a Widevine licence server can't be had: this one records each key request and refuses it
        if (r.is("POST", "drm/license")) store.licenceRequests.add(new String(r.body, StandardCharsets.UTF_8));
        failIf(r.is("POST", "drm/license"), 403, 403, "No licence for this device");
        if (r.is("GET", "uploads/*/*") && store.uploads.containsKey(r.arg(0))) {
            return new Raw(200, "application/octet-stream", store.uploads.get(r.arg(0)));
        }
        throw new Fail(404, 404, "No route for " + r.method + " " + p);
    }

    /**
     * Poster images and the stream file: the app's own splash video, with byte ranges for the player; as a DASH
     * manifest's segment (stream.m4s), the same clip fragmented.
     */
    private Object file(Req r) throws IOException {
        r.rest = r.path.substring(1);
        if (r.is("GET", "images/*")) return new Raw(200, "image/png", Store.poster(r.arg(0)));
        if (r.is("GET", "media/*/stream.mpd")) return new Raw(200, "application/dash+xml", mpd(r.arg(0)));
        boolean segment = r.is("GET", "media/*/stream.m4s");
        failIf(!segment && !r.is("GET", "media/*/stream.mp4"), 404, 404, "No file " + r.path);
        byte[] all = Files.readAllBytes(media().toPath());
        all = segment ? fragmented(all) : all;
        String range = r.header("Range");
        if (range == null || !range.startsWith("bytes=")) {
            return new Raw(200, "video/mp4", all);
        }
        String[] se = range.substring(6).split("-", -1);
        int from = se[0].isEmpty() ? Math.max(0, all.length - Integer.parseInt(se[1])) : Integer.parseInt(se[0]);
        int to = se[0].isEmpty() || se[1].isEmpty() ? all.length - 1 : Math.min(all.length - 1, Integer.parseInt(se[1]));
        if (from >= all.length) {
            Raw none = new Raw(416, "video/mp4", new byte[0]);
            none.headers.put("Content-Range", "bytes */" + all.length);
            return none;
        }
        Raw part = new Raw(206, "video/mp4", Arrays.copyOfRange(all, from, to + 1));
        part.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
        return part;
    }

    /**
     * A title with a key id streams a DASH manifest of the clip: one representation, the clip as its one segment, and a
     * Widevine ContentProtection whose PSSH is written here from the key id (Widevine's init data: the key id as field 2)
     * and whose licence URL is this server's drm/license.
     */
    private byte[] mpd(String id) throws IOException {
        String keyId = null;
        JsonObject c;
        synchronized (store) {
            c = store.contents.get(id);
            failIf(c == null || !c.has("contentdetails"), 404, 404, "No title " + id);
            for (JsonElement e : c.getAsJsonArray("contentdetails")) {
                keyId = keyId == null ? str(e.getAsJsonObject(), "keyid") : keyId;
            }
        }
        failIf(keyId == null, 404, 404, "No protected stream for " + id);
        byte[] kid = new byte[keyId.length() / 2];
        for (int i = 0; i < kid.length; i++) {
            kid[i] = (byte) Integer.parseInt(keyId.substring(2 * i, 2 * i + 2), 16);
        }
        java.nio.ByteBuffer pssh = java.nio.ByteBuffer.allocate(32 + 2 + kid.length);
        pssh.putInt(pssh.capacity()).put("pssh".getBytes(StandardCharsets.US_ASCII)).putInt(0)
                .putLong(0xedef8ba979d64aceL).putLong(0xa3c827dcd51d21edL)
                .putInt(2 + kid.length).put((byte) 0x12).put((byte) kid.length).put(kid);
        long ms = c.get("duration").getAsLong() * 1000;
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" xmlns:cenc=\"urn:mpeg:cenc:2013\" xmlns:ms=\"urn:microsoft\""
                + " type=\"static\" profiles=\"urn:mpeg:dash:profile:isoff-on-demand:2011\" mediaPresentationDuration=\"PT" + ms / 1000 + "S\">\n"
                + " <Period id=\"0\">\n  <AdaptationSet mimeType=\"video/mp4\" contentType=\"video\">\n"
                + "   <ContentProtection schemeIdUri=\"urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed\">\n"
                + "    <ms:laurl licenseUrl=\"" + store.base + "drm/license\"/>\n"
                + "    <cenc:pssh>" + Base64.getEncoder().encodeToString(pssh.array()) + "</cenc:pssh>\n   </ContentProtection>\n"
                + "   <Representation id=\"1\" bandwidth=\"500000\"" + videoFormat() + ">\n"
                + "    <SegmentList timescale=\"1000\" duration=\"" + ms + "\"><SegmentURL media=\"stream.m4s\"/></SegmentList>\n"
                + "   </Representation>\n  </AdaptationSet>\n </Period>\n</MPD>\n";
        return xml.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The clip's codec and picture size as a DASH representation names them (codecs, width, height), read from its
     * H.264 sample entry: the avc1 box, whose 86 bytes of header and fields come before its avcC box.
     */
    private static String videoFormat() throws IOException {
        byte[] clip = Files.readAllBytes(media().toPath());
        int avcC = new String(clip, StandardCharsets.ISO_8859_1).indexOf("avcC");
        failIf(avcC < 90, 500, 500, "The clip has no H.264 video");
        java.nio.ByteBuffer entry = java.nio.ByteBuffer.wrap(clip, avcC - 4 - 86, 86).slice();
        return String.format(Locale.ROOT, " codecs=\"avc1.%02x%02x%02x\" width=\"%d\" height=\"%d\"",
                clip[avcC + 5], clip[avcC + 6], clip[avcC + 7], entry.getShort(32) & 0xffff, entry.getShort(34) & 0xffff);
    }

    /**
     * The clip as a DASH segment is laid out: a fragmented MP4 (ftyp, the moov with an mvex, then one fragment, a moof
     * and its mdat) holding the samples of the clip's one track as its sample tables list them.
     */
    private static byte[] fragmented(byte[] clip) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(clip);
        int moov = box(b, 0, clip.length, "moov");
        int trak = child(b, moov, "trak");
        int stbl = child(b, child(b, child(b, trak, "mdia"), "minf"), "stbl");
        int tkhd = child(b, trak, "tkhd");
        int track = b.getInt(tkhd + (clip[tkhd + 8] == 1 ? 28 : 20));
        int stsz = child(b, stbl, "stsz");
        int count = b.getInt(stsz + 16);
        int[] size = new int[count];
        long[] at = new long[count];
        int[] duration = new int[count];
        int[] offset = new int[count];
        boolean[] sync = new boolean[count];
        for (int i = 0; i < count; i++) {
            size[i] = b.getInt(stsz + 12) != 0 ? b.getInt(stsz + 12) : b.getInt(stsz + 20 + 4 * i);
        }
        // the samples' places: chunk by chunk (stco), as many samples a chunk as stsc says
        int stco = child(b, stbl, "stco");
        int stsc = child(b, stbl, "stsc");
        int runs = b.getInt(stsc + 12);
        for (int chunk = 1, i = 0, run = 0; i < count; chunk++) {
            run = run + 1 < runs && b.getInt(stsc + 16 + 12 * (run + 1)) <= chunk ? run + 1 : run;
            long pos = b.getInt(stco + 16 + 4 * (chunk - 1)) & 0xffffffffL;
            for (int n = b.getInt(stsc + 20 + 12 * run); n > 0 && i < count; n--, i++) {
                at[i] = pos;
                pos += size[i];
            }
        }
        fill(b, child(b, stbl, "stts"), duration);
        int ctts = child(b, stbl, "ctts");
        if (ctts >= 0) {
            fill(b, ctts, offset);
        }
        int stss = child(b, stbl, "stss");
        for (int i = 0; i < (stss < 0 ? count : b.getInt(stss + 12)); i++) {
            sync[stss < 0 ? i : b.getInt(stss + 16 + 4 * i) - 1] = true;
        }
        java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
        java.nio.ByteBuffer trun = java.nio.ByteBuffer.allocate(24 + 16 * count);
        // flags: data offset, and each sample's duration, size, flags and composition offset
        trun.putInt(trun.capacity()).put(ascii("trun")).putInt(0xf01).putInt(count).putInt(0);
        for (int i = 0; i < count; i++) {
            data.write(clip, (int) at[i], size[i]);
            trun.putInt(duration[i]).putInt(size[i]).putInt(sync[i] ? 0x02000000 : 0x01010000).putInt(offset[i]);
        }
        int moofSize = 8 + 16 + 8 + 16 + 16 + trun.capacity();
        trun.putInt(16, moofSize + 8);
        java.nio.ByteBuffer out = java.nio.ByteBuffer.allocate(moov + b.getInt(moov) + 40 + moofSize + 8 + data.size());
        out.put(clip, 0, moov).putInt(b.getInt(moov) + 40).put(clip, moov + 4, b.getInt(moov) - 4)
                .putInt(40).put(ascii("mvex")).putInt(32).put(ascii("trex")).putInt(0).putInt(track).putInt(1).putInt(0).putInt(0).putInt(0)
                .putInt(moofSize).put(ascii("moof")).putInt(16).put(ascii("mfhd")).putInt(0).putInt(1)
                .putInt(8 + 16 + 16 + trun.capacity()).put(ascii("traf")).putInt(16).put(ascii("tfhd")).putInt(0x020000).putInt(track)
                .putInt(16).put(ascii("tfdt")).putInt(0).putInt(0).put(trun.array())
                .putInt(8 + data.size()).put(ascii("mdat")).put(data.toByteArray());
        return Arrays.copyOf(out.array(), out.position());
    }

    /** The position of the first box of the type among the boxes from..to, or -1. */
    private static int box(java.nio.ByteBuffer b, int from, int to, String type) {
        for (int at = from; at + 8 <= to && b.getInt(at) >= 8; at += b.getInt(at)) {
            if (type.equals(new String(b.array(), at + 4, 4, StandardCharsets.US_ASCII))) {
                return at;
            }
        }
        return -1;
    }

    /** The position of the first child box of the type in the box at [parent], or -1. */
    private static int child(java.nio.ByteBuffer b, int parent, String type) {
        return box(b, parent + 8, parent + b.getInt(parent), type);
    }

    /** Spreads a run-length table (stts, ctts: count, value) over the samples. */
    private static void fill(java.nio.ByteBuffer b, int table, int[] samples) {
        for (int e = 0, i = 0; e < b.getInt(table + 12); e++) {
            for (int n = b.getInt(table + 16 + 8 * e); n > 0 && i < samples.length; n--) {
                samples[i++] = b.getInt(table + 20 + 8 * e);
            }
        }
    }

    private static byte[] ascii(String type) {
        return type.getBytes(StandardCharsets.US_ASCII);
    }

    private static void send(HttpExchange ex, int status, Object out) {
        try {
            byte[] bytes;
            String type = "application/json; charset=utf-8";
            if (out instanceof Raw) {
                Raw raw = (Raw) out;
                status = raw.status == 200 ? status : raw.status;
                type = raw.type;
                bytes = raw.bytes;
                for (Map.Entry<String, String> h : raw.headers.entrySet()) {
                    ex.getResponseHeaders().set(h.getKey(), h.getValue());
                }
                ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            } else {
                bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } catch (IOException ignored) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    // ---- request, errors, JSON helpers shared by the route classes ----

    /** An error answer: HTTP status and the app's error body {"errorcode":..,"reason":..}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final int code;

        Fail(int status, int code, String reason) {
            super(reason);
            this.status = status;
            this.code = code;
        }
    }

    static final class Raw {
        final int status;
        final String type;
        final byte[] bytes;
        final Map<String, String> headers = new LinkedHashMap<>();

        Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    static final class Req {
        final String method;
        final String path;
        final Headers headers;
        final byte[] body;
        final String type;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final Map<String, List<String>> form = new LinkedHashMap<>();
        JsonObject json;
        String rest = "";
        final List<String> args = new ArrayList<>();

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            headers = ex.getRequestHeaders();
            body = read(ex.getRequestBody());
            type = headers.getFirst("Content-Type") == null ? "" : headers.getFirst("Content-Type").toLowerCase(Locale.ROOT);
            parse(ex.getRequestURI().getRawQuery(), query);
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (type.contains("x-www-form-urlencoded")) {
                parse(text, form);
            } else if (type.contains("json") || text.startsWith("{")) {
                try {
                    JsonElement e = JsonParser.parseString(text);
                    json = e.isJsonObject() ? e.getAsJsonObject() : null;
                    // an org.json JSONObject serialized by Gson arrives wrapped in its field
                    if (json != null && json.size() == 1 && json.has("nameValuePairs") && json.get("nameValuePairs").isJsonObject()) {
                        json = json.getAsJsonObject("nameValuePairs");
                    }
                } catch (RuntimeException ignored) {
                    // not JSON
                }
            }
        }

        private static byte[] read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }

        private static void parse(String raw, Map<String, List<String>> into) throws IOException {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }

        /** Matches the method and the path after the family prefix; '*' matches one segment, read back with arg(i). */
        boolean is(String m, String pattern) {
            if (!method.equals(m)) {
                return false;
            }
            String[] ps = pattern.split("/");
            String[] rs = rest.replaceAll("/+$", "").split("/");
            if (ps.length != rs.length) {
                return false;
            }
            List<String> found = new ArrayList<>();
            for (int i = 0; i < ps.length; i++) {
                if (ps[i].equals("*") && !rs[i].isEmpty()) {
                    found.add(rs[i]);
                } else if (!ps[i].equals(rs[i])) {
                    return false;
                }
            }
            args.clear();
            args.addAll(found);
            return true;
        }

        String arg(int i) {
            return args.get(i);
        }

        String header(String name) {
            return headers.getFirst(name);
        }

        /** A parameter from the query, the form body or the JSON body; empty counts as absent. */
        String p(String name) {
            for (Map<String, List<String>> m : Arrays.asList(query, form)) {
                List<String> v = m.get(name);
                if (v != null && !v.isEmpty() && !v.get(0).trim().isEmpty()) {
                    return v.get(0).trim();
                }
            }
            String v = json == null ? null : str(json, name);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        /** A required parameter: absent answers 400 with the app's error body. */
        String need(String name, String label) {
            String v = p(name);
            failIf(v == null, 400, 6001, label + " is required");
            return v;
        }

        int num(String name, int fallback) {
            try {
                return p(name) == null ? fallback : Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** Every value of a parameter, each one read as a JSON array (["a","b"]) or a comma list. */
        List<String> list(String name) {
            List<String> raw = new ArrayList<>();
            for (Map<String, List<String>> m : Arrays.asList(query, form)) {
                if (m.containsKey(name)) {
                    raw.addAll(m.get(name));
                }
            }
            if (json != null && json.has(name)) {
                JsonElement e = json.get(name);
                if (e.isJsonArray()) {
                    for (JsonElement x : e.getAsJsonArray()) {
                        raw.add(x.getAsString());
                    }
                } else if (e.isJsonPrimitive()) {
                    raw.add(e.getAsString());
                }
            }
            List<String> out = new ArrayList<>();
            for (String v : raw) {
                String t = v.trim();
                if (t.startsWith("[")) {
                    try {
                        for (JsonElement x : JsonParser.parseString(t).getAsJsonArray()) {
                            out.add(x.getAsString().trim());
                        }
                        continue;
                    } catch (RuntimeException ignored) {
                        t = t.replaceAll("[\\[\\]\"]", "");
                    }
                }
                for (String s : t.split(",")) {
                    if (!s.trim().isEmpty()) {
                        out.add(s.trim());
                    }
                }
            }
            return out;
        }
    }

    /** Answers the app's error body with the status when the condition holds. */
    static void failIf(boolean condition, int status, int code, String reason) {
        if (condition) {
            throw new Fail(status, code, reason);
        }
    }

    /** A JSON object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else if (v != null) {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A copy without the server's own fields (those starting with "_"). */
    static JsonObject pub(JsonObject o) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                out.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return out;
    }

    /** The app's Success body: "success" first, since the app reads the first value as a string. */
    static JsonObject success(String value, String message) {
        return obj("success", value, "message", message);
    }

    /** A page of the list as {"totalcount":n,"data":[..]}, from the page and pagesize parameters. */
    static JsonObject page(Collection<JsonObject> all, Req r, int size) {
        int pageSize = Math.max(1, r.num("pagesize", size));
        int from = (Math.max(1, r.num("page", 1)) - 1) * pageSize;
        JsonArray data = new JsonArray();
        int i = 0;
        for (JsonObject o : all) {
            if (i >= from && i < from + pageSize) {
                data.add(o);
            }
            i++;
        }
        return obj("totalcount", all.size(), "data", data);
    }
}
