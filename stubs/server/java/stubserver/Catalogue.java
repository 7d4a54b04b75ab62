package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in service's catalogue (stubserver/catalogue.json): channels and their home blocks, media with episodes,
 * short videos, topics, PGC sources, sites, live channels, web pages, hot words, the app version and messages, with
 * the shapes the app's entity classes read them in. Images are "/img/..." and web pages "/h5/..." paths that the
 * server makes absolute.
 */
final class Catalogue {
    final JSONObject root;
    final Map<String, JSONObject> channels = new LinkedHashMap<>(); // by id and by nav_id and code
    final Map<String, JSONObject> media = new LinkedHashMap<>();
    final Map<String, JSONObject> episodes = new LinkedHashMap<>(); // episode id -> episode (with "mid")
    final Map<String, JSONObject> videos = new LinkedHashMap<>();
    final Map<String, JSONObject> topics = new LinkedHashMap<>();
    final Map<String, JSONObject> pgcs = new LinkedHashMap<>();
    final Map<String, JSONObject> sites = new LinkedHashMap<>();
    final Map<String, JSONObject> lives = new LinkedHashMap<>();
    final Map<String, JSONObject> webs = new LinkedHashMap<>();
    final Map<String, String> infohashes = new LinkedHashMap<>(); // infohash -> episode/video/live id

    Catalogue(JSONObject root) {
        this.root = root;
        for (JSONObject c : list("channels")) {
            channels.put(c.getString("id"), c);
            channels.put("nav:" + c.getString("nav_id"), c);
            channels.put("code:" + c.getString("code"), c);
        }
        for (JSONObject m : list("media")) {
            media.put(m.getString("id"), m);
            for (JSONObject e : objects(m.getJSONArray("episodes"))) {
                e.put("mid", m.getString("id"));
                episodes.put(e.getString("id"), e);
            }
        }
        index(videos, "videos");
        index(topics, "topics");
        index(pgcs, "pgcs");
        index(sites, "sites");
        index(lives, "lives");
        index(webs, "webs");
    }

    static Catalogue load() throws IOException {
        try (InputStream in = Catalogue.class.getResourceAsStream("catalogue.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new Catalogue(JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8), Feature.OrderedField));
        }
    }

    private void index(Map<String, JSONObject> map, String key) {
        for (JSONObject o : list(key)) {
            map.put(o.getString("id"), o);
        }
    }

    List<JSONObject> list(String key) {
        return objects(root.getJSONArray(key));
    }

    static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                out.add(array.getJSONObject(i));
            }
        }
        return out;
    }

    /** The channel named by an id, a nav id or a code, as the different callers send it. */
    JSONObject channel(String key) {
        JSONObject c = channels.get(key);
        if (c == null) {
            c = channels.get("nav:" + key);
        }
        return c != null ? c : channels.get("code:" + key);
    }

    List<JSONObject> mediaOf(String channelKey) {
        JSONObject c = channel(channelKey);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : media.values()) {
            if (c == null || c.getString("code").equals("choice") || c.getString("id").equals(m.getString("channel"))) {
                out.add(m);
            }
        }
        return out;
    }

    static <T> List<T> page(List<T> all, int pg, int sz) {
        int from = Math.max(0, (pg - 1) * sz);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + sz)));
    }

    static boolean matches(String keyword, String... fields) {
        for (String f : fields) {
            if (f != null && !keyword.isEmpty() && f.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    static String hex(String algorithm, String text) {
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static String img(String kind, String id) {
        return "/img/" + kind + id + ".png";
    }

    static JSONArray functions(Collection<String> codes) {
        JSONArray out = new JSONArray();
        for (String code : codes) {
            out.add(obj("code", code, "switch", 1));
        }
        return out;
    }

    JSONArray mediaFunctions() {
        return functions(root.getJSONArray("user_functions").toJavaList(String.class));
    }

    // ---- entity shapes -------------------------------------------------------------------------------------

    JSONObject channelEntity(JSONObject c) {
        return obj("id", c.getString("id"), "name", c.getString("name"), "code", c.getString("code"),
                "template", c.getString("template"), "htemplate", "", "streamplay", "0", "url", url(c),
                "icon1", img("ch", c.getString("id")), "icon2", "", "icon3", "", "icon4", "", "icon5", "",
                "is_common", c.getString("is_common"), "is_drag", "1", "nav_id", c.getString("nav_id"),
                "is_audit", false, "color", "", "background", "", "extend", obj("channel", c.getString("id")));
    }

    /** FSBaseEntity.Channel as blocks carry it. */
    JSONObject blockChannel(String channelId) {
        JSONObject c = channel(channelId);
        if (c == null) {
            return obj("id", "", "name", "", "code", "", "template", "", "url", "", "extend", obj());
        }
        return obj("id", c.getString("id"), "name", c.getString("name"), "code", c.getString("code"),
                "template", c.getString("template"), "url", url(c), "extend", obj("channel", c.getString("id")));
    }

    /** A channel's web address ("web" channels), or "". */
    static String url(JSONObject c) {
        return c.containsKey("url") ? c.getString("url") : "";
    }

    String channelName(String id) {
        JSONObject c = channel(id);
        return c == null ? "" : c.getString("name");
    }

    static String mediaTemplate(JSONObject m) {
        return m.getBooleanValue("aggregate") ? "maggregate" : "media";
    }

    /** FSBaseEntity.Media, the media item of lists, tops, recommendations and profiles. */
    JSONObject mediaItem(JSONObject m) {
        String id = m.getString("id");
        return obj("id", id, "name", m.getString("name"), "template", mediaTemplate(m),
                "poster", img("p", id), "still", img("s", id), "stillGif", "", "aword", m.getString("aword"),
                "update", m.getString("update"), "release", m.getString("release"), "score", m.getString("score"),
                "director", m.getString("director"), "actor", m.getString("actor"), "category", m.getString("category"),
                "area", m.getString("area"), "channel", channelName(m.getString("channel")),
                "channel_id", m.getString("channel"), "duration", m.getString("duration"),
                "description", m.getString("description"), "vv", m.getString("vv"), "trend", "0",
                "isvip", m.getString("isvip"), "isfee", m.getString("isfee"), "isend", m.getString("isend"),
                "is_sole", "0", "is_limitfree", "0", "expert", "", "tags", "",
                "functions", mediaFunctions());
    }

    JSONObject episodeItem(JSONObject e) {
        JSONObject m = media.get(e.getString("mid"));
        return obj("id", e.getString("id"), "num", e.getString("num"), "name", e.getString("name"),
                "still", img("e", e.getString("id")), "duration", e.getString("duration"),
                "isvip", m.getIntValue("isvip"), "isfee", m.getString("isfee"), "isnew", "0", "is_limitfree", "0",
                "license", "", "is_watch_inspiread", "0");
    }

    JSONArray definitions() {
        JSONArray out = new JSONArray();
        for (Object d : root.getJSONArray("definitions")) {
            JSONArray def = (JSONArray) d;
            out.add(obj("code", def.getString(0), "name", def.getString(1)));
        }
        return out;
    }

    /** FSBaseEntity.Video, the short video of profiles, tops and topics. */
    JSONObject videoItem(JSONObject v) {
        String id = v.getString("id");
        JSONObject cp = pgcs.get(v.getString("cp_id"));
        return obj("id", id, "video_id", id, "name", v.getString("title"), "title", v.getString("title"),
                "still", img("v", id), "stillGif", "", "duration", v.getString("duration"), "num", "",
                "aword", v.getString("brief"), "brief", v.getString("brief"), "category", v.getString("category"),
                "channel", channelName(v.getString("channel")), "release", v.getString("release"), "share", "",
                "vv", v.getString("playnum"), "tag", v.getString("tag"), "template", "video",
                "topic_id", v.getString("topic_id"), "cp_id", v.getString("cp_id"),
                "cp_name", cp == null ? "" : cp.getString("name"), "cp_icon", cp == null ? "" : img("c", cp.getString("id")),
                "is_subscribe", "0", "functions", mediaFunctions());
    }

    /** VMISVideoInfo, the short video of the short-video lists and searches (duration in whole seconds). */
    JSONObject vmisItem(JSONObject v) {
        String id = v.getString("id");
        JSONObject cp = pgcs.get(v.getString("cp_id"));
        JSONObject topic = topics.get(v.getString("topic_id"));
        return obj("template", "video", "mis_vid", id, "video_id", id, "title", v.getString("title"),
                "still", img("v", id), "playnum", v.getString("playnum"), "duration", String.valueOf(VideoServer.seconds(v.getString("duration"))),
                "relate_time", v.getString("release"), "share", "", "topic_id", v.getString("topic_id"),
                "topic_name", topic == null ? "" : topic.getString("name"), "topic_desc", topic == null ? "" : topic.getString("aword"),
                "likenum", v.getString("likenum"), "icon", cp == null ? "" : img("c", cp.getString("id")),
                "name", cp == null ? "" : cp.getString("name"), "cp_id", v.getString("cp_id"),
                "tag", v.getString("tag"), "aword", v.getString("brief"), "stp", "", "is_subscribe", "0",
                "comment_num", "0", "functions", mediaFunctions());
    }

    /**
     * FSBaseEntity.RelateInfo, an item of a "related" list, whose template is the play page's (FSMediaPlayUtils.RELATE_TEMPLATE):
     * "mplay" for a media, "aggregate" for an aggregated one, "vplay" for a video.
     */
    JSONObject relateInfo(JSONObject o, boolean isMedia) {
        String id = o.getString("id");
        return obj("id", id, "relateId", id, "name", isMedia ? o.getString("name") : o.getString("title"),
                "title", isMedia ? o.getString("name") : o.getString("title"),
                "template", isMedia ? (o.getBooleanValue("aggregate") ? "aggregate" : "mplay") : "vplay", "still", img(isMedia ? "s" : "v", id),
                "poster", isMedia ? img("p", id) : "", "aword", isMedia ? o.getString("aword") : o.getString("brief"),
                "update", isMedia ? o.getString("update") : "", "score", isMedia ? o.getString("score") : "",
                "duration", o.getString("duration"), "vv", isMedia ? o.getString("vv") : o.getString("playnum"),
                "playnum", isMedia ? o.getString("vv") : o.getString("playnum"), "channel", channelName(o.getString("channel")),
                "channel_id", o.getString("channel"), "category", o.getString("category"), "release", o.getString("release"),
                "share", "", "stp", "", "topic_id", isMedia ? "" : o.getString("topic_id"), "block_style", "",
                "isvip", isMedia ? o.getString("isvip") : "0", "isfee", isMedia ? o.getString("isfee") : "0",
                "is_sole", "0", "is_limitfree", "0");
    }

    JSONObject topicItem(JSONObject t) {
        String id = t.getString("id");
        return obj("id", id, "name", t.getString("name"), "template", t.getString("type").equals("media") ? "mtopic" : "vtopic",
                "still", img("t", id), "icon", img("t", id), "aword", t.getString("aword"), "desc", t.getString("aword"),
                "isfee", "0", "isvip", "0", "num", String.valueOf(t.getJSONArray("items").size()));
    }

    JSONObject siteItem(JSONObject s, int subscribers) {
        String id = s.getString("id");
        return obj("id", id, "site_id", id, "code", s.getString("code"), "name", s.getString("name"), "icon", img("site", id),
                "aword", s.getString("aword"), "background1", img("bg", id), "subscribe_num", String.valueOf(subscribers),
                "upinfo", s.getString("upinfo"), "uptime", "0");
    }

    JSONObject liveItem(JSONObject l) {
        String id = l.getString("id");
        String[] now = Epg.nowAndNext(l);
        return obj("id", id, "name", l.getString("name"), "still", img("l", id), "playing", now[0], "next", now[1],
                "template", "tvlive", "url", "");
    }

    /** FSBaseEntity.Content, one item of a block, from a "m:", "v:", "t:", "w:" (web page) or "l:" reference. */
    JSONObject content(String ref) {
        String id = ref.substring(2);
        JSONObject extend = obj("channel", "", "template", "", "cp_id", "", "cp_name", "", "cp_icon", "", "relate_id", "",
                "relate_type", "", "topic_id", "", "schedule", "", "url", "", "shareurl", "");
        JSONObject c = obj("id", id, "mid", id, "media_id", id, "corner", "", "stp", "", "url", "", "is_limitfree", "0",
                "is_sole", "0", "reportId", "", "functions", mediaFunctions(), "extend", extend);
        switch (ref.charAt(0)) {
            case 'm': {
                JSONObject m = media.get(id);
                c.putAll(obj("name", m.getString("name"), "template", mediaTemplate(m), "still", img("s", id),
                        "poster", img("p", id), "aword", m.getString("aword"), "update", m.getString("update"),
                        "duration", m.getString("duration"), "isvip", m.getString("isvip"), "isfee", m.getString("isfee"),
                        "channel", channelName(m.getString("channel")), "channel_id", m.getString("channel"),
                        "channel_name", channelName(m.getString("channel")), "category", m.getString("category"),
                        "actor", m.getString("actor")));
                extend.put("channel", m.getString("channel"));
                break;
            }
            case 'v': {
                JSONObject v = videos.get(id);
                JSONObject cp = pgcs.get(v.getString("cp_id"));
                c.putAll(obj("name", v.getString("title"), "template", "video", "still", img("v", id), "poster", "",
                        "aword", v.getString("brief"), "update", "", "duration", v.getString("duration"), "isvip", "0",
                        "isfee", "0", "mis_vid", id, "likenum", v.getString("likenum"),
                        "channel", channelName(v.getString("channel")), "channel_id", v.getString("channel"),
                        "channel_name", channelName(v.getString("channel")), "category", v.getString("category")));
                extend.putAll(obj("channel", v.getString("channel"), "cp_id", v.getString("cp_id"),
                        "cp_name", cp == null ? "" : cp.getString("name"), "cp_icon", cp == null ? "" : img("c", cp.getString("id")),
                        "topic_id", v.getString("topic_id")));
                break;
            }
            case 't': {
                JSONObject t = topics.get(id);
                JSONObject item = topicItem(t);
                c.putAll(obj("name", t.getString("name"), "template", item.getString("template"), "still", item.getString("still"),
                        "poster", "", "aword", t.getString("aword"), "update", "", "duration", "", "isvip", "0", "isfee", "0"));
                extend.putAll(obj("topic_id", id, "topic_type", t.getString("type")));
                break;
            }
            case 'w': {
                JSONObject w = webs.get(id);
                c.putAll(obj("name", w.getString("name"), "template", "web", "still", img("w", id), "poster", "",
                        "aword", w.getString("aword"), "update", "", "duration", "", "isvip", "0", "isfee", "0", "url", w.getString("url")));
                extend.put("url", w.getString("url"));
                break;
            }
            default: {
                JSONObject l = lives.get(id);
                c.putAll(obj("name", l.getString("name"), "template", "tvlive", "still", img("l", id), "poster", "",
                        "aword", Epg.nowAndNext(l)[0], "update", "", "duration", "", "isvip", "0", "isfee", "0"));
            }
        }
        return c;
    }

    /** FSBaseEntity.Block from a catalogue block (its "items" are content references). */
    JSONObject block(JSONObject b, String channelId, List<String> items) {
        JSONArray contents = new JSONArray();
        for (String ref : items) {
            contents.add(content(ref));
        }
        JSONObject channel = blockChannel(channelId);
        // a block may name a sub-channel of its channel: its title opens the channel's sub-channel page on that tab
        if (b.containsKey("subchannel")) {
            channel.getJSONObject("extend").putAll(obj("subchannel_type", channel.getString("template").equals("cvideo") ? "cvsubchannel" : "cmsubchannel",
                    "subchannel_id", b.getString("subchannel")));
        }
        return obj("id", b.getString("id"), "name", b.getString("name"), "code", "", "template", b.getString("template"),
                "num", String.valueOf(contents.size()), "icon", "", "getmore", b.containsKey("getmore") ? b.getString("getmore") : "0",
                "stp", "", "is_subscribe", "0", "content_pri", "", "description", "", "channel", channel,
                "keywords", new JSONArray(), "contents", contents);
    }

    List<JSONObject> homeBlocks(String navId) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray blocks = root.getJSONObject("homes").getJSONArray(navId);
        JSONObject channel = channel(navId);
        for (JSONObject b : objects(blocks)) {
            // a block may name its own channel, the one its title opens
            String channelId = b.containsKey("channel") ? b.getString("channel") : channel == null ? "" : channel.getString("id");
            out.add(block(b, channelId, b.getJSONArray("items").toJavaList(String.class)));
        }
        return out;
    }

    JSONObject findBlock(String blockId) {
        for (String nav : root.getJSONObject("homes").keySet()) {
            for (JSONObject b : objects(root.getJSONObject("homes").getJSONArray(nav))) {
                if (b.getString("id").equals(blockId)) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * The play entries of an episode, video or live channel, one per definition the catalogue lists, each with an
     * infohash derived from the owner and the definition. Definitions marked 1 in the catalogue, and all of them
     * when the owner is VIP or fee content, are VIP entries.
     */
    JSONArray plays(String owner, String name, boolean vipOwner, String format) {
        JSONArray out = new JSONArray();
        long size = 100000000L + Math.abs(owner.hashCode() % 50000000);
        for (Object d : root.getJSONArray("definitions")) {
            JSONArray def = (JSONArray) d;
            String code = def.getString(0);
            String infohash = hex("SHA-1", owner + ":" + code + ":" + format).toUpperCase();
            infohashes.put(infohash, owner);
            out.add(obj("code", code, "name", def.getString(1), "filename", name + "_" + code + "." + format,
                    "filesize", size * (out.size() + 1), "infohash", infohash,
                    "isvip", vipOwner || def.getIntValue(2) == 1 ? 1 : 0, "vf", "1", "sf", "", "fsp", "", "http", ""));
        }
        return out;
    }

    static boolean isVip(JSONObject m) {
        return "1".equals(m.getString("isvip")) || "1".equals(m.getString("isfee"));
    }

    /** A live channel's programme guide: the catalogue's daily schedule laid on the requested date. */
    static final class Epg {
        
        private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

        static SimpleDateFormat code() {
            return new SimpleDateFormat("yyyyMMdd");
        }

        static String today() {
            return code().format(new Date());
        }

        static JSONArray day(JSONObject live, String datecode) {
            JSONArray out = new JSONArray();
            long now = System.currentTimeMillis() / 1000;
            long day;
            try {
                day = code().parse(datecode.isEmpty() ? today() : datecode).getTime() / 1000;
            } catch (ParseException e) {
                return out;
            }
            for (Object o : live.getJSONArray("epg")) {
                JSONArray p = (JSONArray) o;
                long begin = day + minutes(p.getString(0)) * 60, end = day + minutes(p.getString(1)) * 60;
                // The app keys a reservation's alarm and notification by the id read as an int.
                String id = String.valueOf(live.getIntValue("id") * 100000 + (day / 86400 % 1000) * 100 + out.size());
                out.add(obj("id", id, "epgId", id, "name", p.getString(2), "begintime", begin, "endtime", end,
                        "timeshow", p.getString(0), "timestamp", begin, "status", end <= now ? "2" : begin <= now ? "3" : "4"));
            }
            return out;
        }

        static String[] nowAndNext(JSONObject live) {
            JSONArray today = day(live, "");
            for (int i = 0; i < today.size(); i++) {
                if ("3".equals(today.getJSONObject(i).getString("status"))) {
                    return new String[]{today.getJSONObject(i).getString("name"),
                            i + 1 < today.size() ? today.getJSONObject(i + 1).getString("name") : ""};
                }
            }
            return new String[]{"", ""};
        }

        /** The week around today, as the guide's date tabs. */
        static JSONArray weeks() {
            JSONArray out = new JSONArray();
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -3);
            for (int i = 0; i < 7; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
                String code = code().format(c.getTime());
                out.add(obj("code", code, "name", WEEK[c.get(Calendar.DAY_OF_WEEK) - 1],
                        "date", code.substring(4, 6) + "-" + code.substring(6)));
            }
            return out;
        }

        private static int minutes(String hhmm) {
            return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3));
        }
    }
}
