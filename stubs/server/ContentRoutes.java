// Stand-in for the backend's vCMS content service: content lists with filters and paging, details, related, search,
// genres, cast filter, EPG, trailers, stream packages of a clear test video, stream start/authorize/stop, DRM token, decking URL.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static server.StubServer.Fail;
import static server.StubServer.Req;
import static server.StubServer.failIf;
import static server.StubServer.obj;
import static server.StubServer.page;
import static server.StubServer.str;
import static server.StubServer.success;

final class ContentRoutes {
    /** Concurrent streams an account may run at once (C10). */
    private static final int MAX_STREAMS = 2;
    private final Store s;

    ContentRoutes(Store s) {
        this.s = s;
    }

    Object handle(Req r) {
        if (r.is("POST", "content/package/*")) {
            // a free availability streams to anyone, a guest too (as entitled counts it); a paid one needs a session
            return stream(r, BillingRoutes.isFree(s.availability(r.p("availabilityid"))) ? null : s.session(r));
        }
        if (r.is("POST", "content/drmtoken")) {
            JsonObject ses = s.session(r);
            JsonObject c = content(r.need("contentid", "Content"));
            String token = s.jwt(obj("sub", str(ses, "_account"), "typ", "drm", "contentid", str(c, "objectid"),
                    "packageid", r.p("packageid"), "drmscheme", r.p("drmscheme") == null ? "NONE" : r.p("drmscheme")), 3600);
            return obj("success", token, "expiry", Store.iso(System.currentTimeMillis() + Store.HOUR));
        }
        if (r.is("POST", "stream/content/*") || r.is("GET", "stream/content/authorize") || r.is("DELETE", "stream/content/*")) {
            return concurrency(r, s.session(r));
        }
        JsonObject caller = s.caller(r);
        if (r.is("GET", "deckingconfig")) return success(s.base + "deckingconfig/app/config.json", "Decking config");
        if (r.is("GET", "content")) {
            List<JsonObject> found = filter(r, caller);
            // a page past the last is refused (the player pages a channel's genre up to it)
            failIf(r.num("page", 1) > 1 && (r.num("page", 1) - 1) * r.num("pagesize", 20) >= found.size(), 404, 4040, "No content found");
            return page(found, r, 20);
        }
        if (r.is("GET", "content/search")) {
            String q = first(r, "query", "keyword", "searchtext", "title", "q");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : visible(caller)) {
                String title = str(c, "title").toLowerCase(Locale.ROOT);
                if (q != null && !"SEASON".equals(str(c, "objecttype")) && title.contains(q.toLowerCase(Locale.ROOT))
                        && matches(c, "category", r.list("category"))) {
                    found.add(c);
                }
            }
            return page(found, r, 20);
        }
        if (r.is("GET", "content/genre")) {
            String type = r.p("objecttype") == null ? "CONTENT" : r.p("objecttype").toUpperCase(Locale.ROOT);
            // the movies' genres are those of the contents of the MOVIE category (not the songs')
            String category = type.equals("MOVIE") ? "MOVIE" : null;
            // the app asks by its plan category: MOVIE (the contents), TVSHOW (the series), CHANNEL
            type = type.startsWith("CHAN") ? "CHANEL" : type.equals("TVSHOW") ? "SERIES" : type.equals("MOVIE") ? "CONTENT" : type;
            Set<String> genres = new LinkedHashSet<>();
            for (JsonObject c : s.contents.values()) {
                if (type.equals(str(c, "objecttype")) && str(c, "seriesid") == null && str(c, "genre") != null
                        && (category == null || category.equals(str(c, "category")))) {
                    genres.add(str(c, "genre"));
                }
            }
            JsonArray list = new JsonArray();
            for (String g : genres) {
                list.add(obj(g, g));
            }
            String key = type.equals("CHANEL") ? "TVCHANEL" : type.equals("SERIES") ? "TVSHOW" : "MOVIE";
            return obj("totalcount", genres.size(), "data", obj(key, list));
        }
        if (r.is("GET", "content/related/*")) {
            JsonObject c = content(r.arg(0));
            List<JsonObject> related = new ArrayList<>();
            for (JsonObject o : visible(caller)) {
                // the same kind of title: the player plays a title's related list on after it
                if (o != c && str(o, "seriesid") == null && str(c, "genre") != null && str(c, "genre").equals(str(o, "genre"))
                        && str(c, "objecttype").equals(str(o, "objecttype"))) {
                    related.add(o);
                }
            }
            return page(related, r, 20);
        }
        if (r.is("GET", "content/*")) return content(r.arg(0));
        if (r.is("GET", "metadata/trailer")) {
            // the trailers of the titles the caller may see (a decking section of TRAILERS)
            List<JsonObject> trailers = new ArrayList<>();
            for (JsonObject c : visible(caller)) {
                for (JsonElement t : c.has("trailer") ? c.getAsJsonArray("trailer") : new JsonArray()) {
                    trailers.add(t.getAsJsonObject());
                }
            }
            return page(trailers, r, 20);
        }
        if (r.is("GET", "epg")) return epg(r);
        throw new Fail(404, 404, "No route for " + r.method + " " + r.path);
    }

    private JsonObject content(String id) {
        JsonObject c = s.contents.get(id);
        failIf(c == null, 404, 4040, "Content not found");
        return c;
    }

    /** What the caller may see: a kids profile sees only the kids ratings of the catalogue. */
    private List<JsonObject> visible(JsonObject caller) {
        JsonObject a = s.account(caller);
        JsonObject p = a == null ? null : s.profile(a, str(caller, "_profile"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.contents.values()) {
            if (p == null || !"YES".equals(str(p, "kidsmode")) || s.catalogue.getAsJsonArray("kidsRatings").contains(c.get("pgrating"))) {
                out.add(c);
            }
        }
        return out;
    }

    /** C1/C5/C6/C13-C15: filters by the app's query keys; items of a series show only when asked for by series or id. */
    private List<JsonObject> filter(Req r, JsonObject caller) {
        List<String> ids = r.list("contentlist");
        List<String> genres = new ArrayList<>(r.list("genre"));
        genres.addAll(r.list("subgenre"));
        List<String> types = new ArrayList<>();
        for (String t : r.list("objecttype")) {
            types.add(t.equalsIgnoreCase("CHANNEL") ? "CHANEL" : t);
        }
        boolean children = r.p("seriesid") != null || !ids.isEmpty() || types.contains("SEASON");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : visible(caller)) {
            boolean genre = genres.isEmpty() || matches(c, "genre", genres) || matches(c, "subgenre", genres);
            if ((children || str(c, "seriesid") == null) && genre && matches(c, "objecttype", types)
                    && matches(c, "category", r.list("category")) && matches(c, "seriesid", r.list("seriesid"))
                    && matches(c, "seasonnum", r.list("seasonnum")) && matches(c, "tags", r.list("tags"))
                    && matches(c, "productionyear", r.list("productionyear")) && matches(c, "contentlanguage", r.list("contentlanguage"))
                    && matches(c, "idepgchannel", r.list("idepgchannel")) && (ids.isEmpty() || ids.contains(str(c, "objectid")))
                    && (r.p("artist") == null || cast(c).stream().anyMatch(n -> slug(n).equals(r.p("artist"))))
                    && (r.p("albumid") == null || itemsOf(r.p("albumid")).contains(c.get("objectid")))) {
                out.add(c);
            }
        }
        if (!ids.isEmpty()) {
            out.sort((x, y) -> ids.indexOf(str(x, "objectid")) - ids.indexOf(str(y, "objectid")));
        }
        return out;
    }

    /** The ids a bundle (or album) holds, as its itemlist names them. */
    private JsonArray itemsOf(String id) {
        JsonObject c = s.contents.get(id);
        return c != null && c.has("itemlist") ? c.getAsJsonArray("itemlist") : new JsonArray();
    }

    /** True when no values are asked for, or the field (a value or a list) holds one of them. */
    private static boolean matches(JsonObject c, String field, List<String> wanted) {
        if (wanted.isEmpty()) {
            return true;
        }
        JsonElement v = c.get(field);
        List<String> have = new ArrayList<>();
        if (v != null && v.isJsonArray()) {
            for (JsonElement e : v.getAsJsonArray()) {
                have.add(e.getAsString());
            }
        } else if (v != null && !v.isJsonNull()) {
            have.add(v.getAsString());
        }
        for (String w : wanted) {
            for (String h : have) {
                if (h.equalsIgnoreCase(w)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String first(Req r, String... names) {
        for (String n : names) {
            if (r.p(n) != null) {
                return r.p(n);
            }
        }
        return null;
    }

    private static List<String> cast(JsonObject c) {
        List<String> names = new ArrayList<>();
        JsonObject cc = c.getAsJsonObject("castncrew");
        for (String part : new String[] {"cast", "crew"}) {
            if (cc != null && cc.has(part)) {
                for (JsonElement e : cc.getAsJsonArray(part)) {
                    names.add(str(e.getAsJsonObject(), "name"));
                }
            }
        }
        return names;
    }

    private static String slug(String name) {
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
    }

    /** C17: a stream package when the account holds the availability (free, a live plan, or a paid purchase). */
    private Object stream(Req r, JsonObject ses) {
        JsonObject c = content(r.arg(0));
        String availability = r.need("availabilityid", "Availability");
        JsonObject detail = null;
        for (JsonElement e : c.has("contentdetails") ? c.getAsJsonArray("contentdetails") : new JsonArray()) {
            JsonObject d = e.getAsJsonObject();
            if (matches(d, "availabilityset", java.util.Collections.singletonList(availability))
                    && (r.p("packageid") == null || r.p("packageid").equals(str(d, "packageid")))) {
                detail = d;
            }
        }
        failIf(detail == null, 400, 4041, "This content has no package for availability " + availability);
        failIf(ses != null && !BillingRoutes.entitled(s, s.requireAccount(ses), str(c, "objectid"), availability),
                403, 4030, "Subscribe or buy to watch this content");
        String url = s.base + "media/" + str(c, "objectid") + "/stream.mp4";
        // a title with a key id streams a Widevine DASH manifest of the clip (StubServer.mpd)
        url = str(detail, "keyid") == null ? url : url.replace("stream.mp4", "stream.mpd");
        JsonArray video = new JsonArray();
        video.add(obj("filename", url, "quality", str(detail, "quality"), "duration", c.get("duration"),
                "size", String.valueOf(StubServer.media().length())));
        JsonArray drm = new JsonArray();
        drm.add(str(detail, "keyid") == null ? "NONE" : "WIDEVINE");
        return obj("streamfilename", url, "packageid", str(detail, "packageid"), "availabilityid", availability,
                "quality", str(detail, "quality"), "drmscheme", drm,
                "packagedfilelist", obj("audio", new JsonArray(), "video", video, "subtitle", new JsonArray(),
                        "scrubbing", new JsonArray()));
    }

    /** C10/C16/C18: the streams running per session, at most MAX_STREAMS per account over all its sessions. */
    private Object concurrency(Req r, JsonObject ses) {
        JsonArray mine = ses.getAsJsonArray("_streams");
        int running = 0;
        for (JsonObject o : s.sessions.values()) {
            if (str(o, "_account").equals(str(ses, "_account"))) {
                running += o.getAsJsonArray("_streams").size();
            }
        }
        if (r.method.equals("DELETE")) {
            mine.remove(new com.google.gson.JsonPrimitive(r.arg(0)));
            return success(String.valueOf(mine.size()), "Stream stopped");
        }
        if (r.method.equals("POST")) {
            JsonObject c = content(r.arg(0));
            failIf(running >= MAX_STREAMS, 400, 4290, "You are watching on " + running + " screens already. Stop one to continue");
            mine.add(r.arg(0));
            c.addProperty("numviews", c.get("numviews").getAsLong() + 1);
            return success(String.valueOf(running + 1), "Stream started");
        }
        failIf(running > MAX_STREAMS, 400, 4290, "Too many streams are running on this account");
        return success(String.valueOf(running), "Stream authorized");
    }

    /** C12/C19: the channels' daily schedules laid over the asked range (default: today, UTC), at most a week. */
    private Object epg(Req r) {
        long now = System.currentTimeMillis();
        long day0 = now - now % Store.DAY;
        JsonObject schedules = s.catalogue.getAsJsonObject("epg");
        String start = first(r, "start", "startdate", "date");
        // the guide screen asks for one channel's day: start=<channel id>, stop=<date>
        boolean one = start != null && schedules.has(start);
        long from = one ? Store.parseTime(first(r, "stop", "enddate"), day0) : Store.parseTime(start, day0);
        long to = one ? from + Store.DAY
                : Math.min(Store.parseTime(first(r, "stop", "enddate"), from + Store.DAY), from + 7 * Store.DAY);
        List<String> wanted = one ? java.util.Collections.singletonList(start) : r.list("idepgchannel");
        JsonArray channels = new JsonArray();
        JsonArray programmes = new JsonArray();
        for (JsonObject c : s.contents.values()) {
            String ch = str(c, "idepgchannel");
            if (ch == null || !schedules.has(ch) || !(wanted.isEmpty() || wanted.contains(ch))) {
                continue;
            }
            channels.add(obj("id", ch, "name", str(c, "title"), "imageUrl", s.image(str(c, "objectid"), "SQUARE"),
                    "contentId", str(c, "objectid")));
            JsonArray slots = schedules.getAsJsonArray(ch);
            for (long day = from - from % Store.DAY; day < to; day += Store.DAY) {
                long t = day;
                for (int i = 0; t < day + Store.DAY; i = (i + 1) % slots.size()) {
                    JsonObject slot = slots.get(i).getAsJsonObject();
                    long end = Math.min(t + slot.get("minutes").getAsLong() * Store.MINUTE, day + Store.DAY);
                    if (end > from && t < to) {
                        // startTime/endTime: the clock times the player's programme list reads
                        programmes.add(obj("channelId", ch, "start", Store.plain(t), "end", Store.plain(end), "title", str(slot, "title"),
                                "desc", str(slot, "desc"), "category", str(slot, "category"), "startTime", Store.clock(t), "endTime", Store.clock(end)));
                    }
                    t = end;
                }
            }
        }
        // one channel asked for (the guide's day, the player's channel by its idepgchannel): the channel itself
        boolean single = one || wanted.size() == 1;
        return obj("channel", single && channels.size() > 0 ? channels.get(0) : channels, "programme", programmes);
    }
}
