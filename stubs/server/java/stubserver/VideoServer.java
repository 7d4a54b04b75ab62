package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static stubserver.Catalogue.obj;

/**
 * Stand-in of the video service (the hosts of FSDasReq), for tests and local runs. It listens on 127.0.0.1 and
 * answers {@code /<original host[:port]>/<path>?<query>} (the form FSDas gives service URLs when the system
 * property {@code obrilor.das.host} names this server) from the catalogue it ships and the state it keeps while it
 * runs. Replies are HTTP 200 JSON with the service's retcode/retmsg envelope (code/msg on account replies).
 */
public class VideoServer {
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    final Catalogue cat;
    final Accounts accounts;
    final PushServer push = new PushServer();
    private final Map<String, Set<String>> favourites = new LinkedHashMap<>();
    private final Map<String, Set<String>> likes = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> comments = new LinkedHashMap<>();
    private final Map<String, Set<String>> siteSubscriptions = new LinkedHashMap<>();
    private final Map<String, Set<String>> pgcFollows = new LinkedHashMap<>();
    private final Map<String, Map<String, JSONObject>> histories = new LinkedHashMap<>();
    private final Set<String> readMessages = new LinkedHashSet<>();
    private final List<JSONObject> feedback = new ArrayList<>();
    private final List<JSONObject> complaints = new ArrayList<>();

    private VideoServer(int port) throws IOException {
        cat = Catalogue.load();
        accounts = new Accounts(cat);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on the port (0 picks a free one). */
    public static VideoServer start(int port) throws IOException {
        return new VideoServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        push.stop();
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- test-facing calls ---------------------------------------------------------------------------------

    /** The SMS code last issued for the phone and not yet used, or null. */
    public synchronized String smsCode(String phone) {
        return accounts.smsCodes.get(phone);
    }

    /** The id of the (not cancelled) user registered with the phone, or null. */
    public synchronized String userId(String phone) {
        Accounts.User u = accounts.byPhone(phone);
        return u == null ? null : u.id;
    }

    public synchronized void setVip(String userId, boolean vip) {
        accounts.users.get(userId).vip = vip;
    }

    /** The codes of the pay orders the user opened, oldest first. */
    public synchronized List<String> orders(String userId) {
        return accounts.orderCodes(userId);
    }

    public synchronized void setOrderPaid(String orderCode) {
        accounts.setOrderPaid(orderCode);
    }

    /** Holds a push message (FSPushEntityV2's fields: mtype, template, id, title, content, url, ...) and tells the
     *  connected apps of it on the push socket; returns its msgid. */
    public String push(JSONObject message) {
        return push.hold(message);
    }

    /** The feedback messages received (each with the request's parameters). */
    public synchronized List<JSONObject> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Who (user or device id) likes the media ("m") or video ("v") with the id. */
    public synchronized Set<String> likes(String kind, String id) {
        return new LinkedHashSet<>(likes.getOrDefault(kind + ":" + id, Collections.<String>emptySet()));
    }

    // ---- HTTP ----------------------------------------------------------------------------------------------

    /** A request: the original host, the path below it, and the query and form parameters (first value wins). */
    static final class Req {
        final String host, path;
        final Map<String, String> params = new LinkedHashMap<>();

        Req(String host, String path) {
            this.host = host;
            this.path = path;
        }

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        String first(String... keys) {
            for (String k : keys) {
                if (!get(k).isEmpty()) {
                    return get(k);
                }
            }
            return "";
        }

        int num(String key, int dflt) {
            try {
                int n = Integer.parseInt(get(key));
                return n > 0 ? n : dflt;
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        int pg() {
            return num("pg", 1);
        }

        int sz(int dflt) {
            return num("sz", dflt);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String raw = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            int slash = raw.indexOf('/', 1);
            String host = slash < 0 ? raw.substring(1) : raw.substring(1, slash);
            String path = slash < 0 ? "/" : raw.substring(slash);
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            if (host.equals("img")) {
                send(ex, 200, "image/png", png(path));
                return;
            }
            if (host.equals("h5")) {
                String page = page(path);
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", (page == null ? "not found" : page).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req(host, path);
            parse(ex.getRequestURI().getRawQuery(), r.params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if ("POST".equals(ex.getRequestMethod()) && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
                parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), r.params);
            }
            JSONObject reply;
            synchronized (this) {
                reply = route(r);
            }
            String json = reply == null ? JSON.toJSONString(err("404", "no such service"))
                    : JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect);
            json = json.replace("\"/img/", "\"" + baseUrl() + "/img/").replace("\"/h5/", "\"" + baseUrl() + "/h5/");
            send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!k.isEmpty() && !into.containsKey(k)) {
                into.put(k, v);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The web pages the catalogue links: a web page ("/<id>") or a title's page ("/media/<id>"); null for none. */
    private String page(String path) {
        JSONObject web = cat.webs.get(path.substring(1));
        JSONObject m = path.startsWith("/media/") ? cat.media.get(path.substring(7)) : null;
        if (web == null && m == null) {
            return null;
        }
        String title = web != null ? web.getString("name") : m.getString("name");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + (web != null ? web.getString("text") : m.getString("description")) + "</p></body></html>";
    }

    /** A small one-colour PNG for every image path, the colour taken from the path. */
    static byte[] png(String path) throws IOException {
        int w = 160, h = 90, rgb = path.hashCode() & 0x7f7f7f | 0x404040;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }

    // ---- replies -------------------------------------------------------------------------------------------

    static JSONObject ok(Object... kv) {
        JSONObject o = obj("retcode", "200", "retmsg", "ok");
        o.putAll(obj(kv));
        return o;
    }

    static JSONObject err(String code, String msg) {
        return obj("retcode", code, "retmsg", msg);
    }

    static JSONObject notFound() {
        return err("404", "not found");
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static <T> JSONArray array(List<T> items) {
        return new JSONArray(new ArrayList<Object>(items));
    }

    /** One service call: the original host and path pick the handler. */
    JSONObject route(Req r) {
        switch (r.host + r.path) {
            // start-up configuration
            case "conf.vidsite.example/v5/config/init": return ok("uc", cat.root.getJSONObject("init").getString("uc"),
                    "play", cat.root.getJSONObject("init").getString("play"), "download", cat.root.getJSONObject("init").getString("download"),
                    "ia", cat.root.getJSONObject("init").getIntValue("ia"),
                    "functions", Catalogue.functions(cat.root.getJSONArray("functions").toJavaList(String.class)));
            case "conf.vidsite.example/v5/config/userfunblack": return ok("functions", cat.mediaFunctions());
            case "conf.vidsite.example/v5/config/audit": return ok("approved", true, "status", "1");
            case "conf.vidsite.example/v5/config/stevejobs": return ok("stevejobs", 0);
            case "conf.vidsite.example/v5/config/ad": return "all".equals(r.get("code")) ? ok("ads", new JSONArray()) : err("404", "no activity");
            case "init.vidsite.example/fun/init": return ok("cver", r.get("cver"), "update", "no", "file", "");
            case "adconf.vidsite.example/interface/config": return ok();
            case "flow.vidsite.example/funnel/excFlow":
            case "flow.vidsite.example/funnel/excFlowBD": return err("200", "off");
            case "upgrade.vidsite.example/interface": return update(r);
            // channels and home pages
            case "conf.vidsite.example/v5/config/channel":
            case "conf.vidsite.example/v6/config/channel":
            case "conf.vidsite.example/v7/config/channel": return channels();
            case "conf.vidsite.example/v5/config/homepage":
            case "conf.vidsite.example/v7/config/homepage": return homepage();
            case "conf.vidsite.example/v5/config/channelhome":
            case "conf.vidsite.example/v6/config/channelhome":
            case "conf.vidsite.example/v7/config/channelhome":
            case "conf.vidsite.example/v8/config/channelhome":
            case "conf.vidsite.example/v9/config/channelhome":
            case "conf.vidsite.example/v10/config/channelhome": return channelHome(r);
            case "conf.vidsite.example/v5/config/personal": return ok("blocks", array(personal()));
            case "conf.vidsite.example/v5/config/comtopic": return comtopic(r);
            case "conf.vidsite.example/v5/config/simulcast": return simulcast(r);
            case "conf.vidsite.example/v6/config/blockgetmore": return getMore(r);
            case "search.vidsite.example/v6/search/topblocks": return searchTopBlocks(r);
            // long videos
            case "media.vidsite.example/v5/media/profile": return mediaProfile(r);
            case "aggregate.vidsite.example/v5/aggregate/profile": return aggregateProfile(r);
            case "media.vidsite.example/v5/media/episode":
            case "aggregate.vidsite.example/v5/aggregate/episode": return episodes(r);
            case "media.vidsite.example/v6/media/play":
            case "aggregate.vidsite.example/v5/aggregate/cplay": return mediaPlay(r);
            case "media.vidsite.example/v6/media/cplay": return episodePlay(r, false);
            case "media.vidsite.example/v6/media/download": return episodePlay(r, true);
            case "media.vidsite.example/v5/media/mdownload": return mediaDownload(r);
            case "aggregate.vidsite.example/v5/aggregate/play": return aggregatePlay(r);
            case "aggregate.vidsite.example/v5/aggregate/init": return ok("sites", new JSONArray());
            case "media.vidsite.example/v6/media/relate": return relates(r.get("id"), true);
            case "aggregate.vidsite.example/v6/aggregate/relate": return aggregateRelate(r);
            case "aggregate.vidsite.example/v5/aggregate/video": return aggregateVideos(r);
            case "media.vidsite.example/v5/media/update": return mediaUpdate(r);
            case "media.vidsite.example/v5/media/top": return ok("medias", array(mediaItems(byVv(cat.mediaOf(r.get("channel"))))));
            case "media.vidsite.example/v5/media/recommend": return ok("medias", array(Catalogue.page(mediaItems(byVv(cat.mediaOf(r.get("channel")))), r.pg(), r.sz(20))));
            case "media.vidsite.example/v5/media/album": return ok("blocks", array(channelBlocks(r.get("channel"), r.pg())));
            case "media.vidsite.example/v5/media/subtitle":
            case "video.vidsite.example/v5/video/subtitle": return subtitles(r);
            case "media.vidsite.example/v5/media/subchannel": return subChannel(r);
            case "media.vidsite.example/v5/media/filters":
            case "video.vidsite.example/v5/video/filters": return filters(r);
            case "media.vidsite.example/v5/media/retrieval": return retrieval(r, true);
            case "video.vidsite.example/v5/video/retrieval": return retrieval(r, false);
            case "media.vidsite.example/v6/media/topic": return topic(r, "media");
            // short videos
            case "video.vidsite.example/v5/video/profile": return videoProfile(r);
            case "video.vidsite.example/v5/video/play": return videoPlay(r);
            case "video.vidsite.example/v5/video/download": return videoPlay(r);
            case "video.vidsite.example/v6/video/relate": return relates(r.get("id"), false);
            case "video.vidsite.example/v5/video/topic": return topic(r, "video");
            case "video.vidsite.example/v5/video/topics": return videoTopics(r);
            case "video.vidsite.example/v5/video/album":
            case "video.vidsite.example/v5/video/recommend": return ok("blocks", array(channelBlocks(r.get("channel"), r.pg())));
            case "video.vidsite.example/v5/video/top": return ok("videos", array(videoItems(byPlays(videosOf(r.get("channel"))))));
            case "video.vidsite.example/v5/video/subchannel": return ok("total", videosOf(r.get("channel")).size(),
                    "videos", array(Catalogue.page(videoItems(videosOf(r.get("channel"))), r.pg(), r.sz(20))));
            case "shortvideo.vidsite.example/vinfo": return vmisDetail(r);
            case "shortvideo.vidsite.example/themes": return themes();
            case "shortvideo.vidsite.example/fun_home":
            case "shortvideo.vidsite.example/list": return vmisList(r);
            case "shortvideo.vidsite.example/like": return vmisLike(r, true);
            case "shortvideo.vidsite.example/del_like": return vmisLike(r, false);
            case "shortvideo.vidsite.example/subscribe_cp": return subscribedCps(r);
            // search
            case "search.vidsite.example/v6/search/media": return searchMedia(r);
            case "search.vidsite.example/v5/search/video": return searchVideos(r);
            case "search.vidsite.example/v5/search/topic": return searchTopics(r);
            case "search.vidsite.example/v5/search/searchcp": return searchPgc(r);
            case "search.vidsite.example/v5/search/hotword": return ok("keys", cat.root.getJSONArray("hotwords"));
            case "search.vidsite.example/v5/search/suggestions": return suggestions(r);
            // PGC sources and sites
            case "sites.vidsite.example/v5/funsite/pgctypes": return pgcTypes();
            case "sites.vidsite.example/v5/funsite/pgclist": return pgcList(r, false);
            case "sites.vidsite.example/v5/funsite/subpgcs": return pgcList(r, true);
            case "sites.vidsite.example/v5/funsite/pgcdetails": return pgcDetails(r);
            case "sites.vidsite.example/v5/funsite/hotpgcvideos": return pgcVideoBlocks(r, false);
            case "sites.vidsite.example/v5/funsite/subpgcvideos": return pgcVideoBlocks(r, true);
            case "sites.vidsite.example/v5/funsite/pgcvideos":
            case "sites.vidsite.example/v5/funsite/shortvideos": return pgcShortVideos(r);
            case "sites.vidsite.example/v5/funsite/cptopics": return cpTopics(r);
            case "interact.vidsite.example/v2/cp/subscribe": return followPgc(r);
            case "sites.vidsite.example/v5/site/list": return siteList(r);
            case "sites.vidsite.example/v5/site/profile": return siteProfile(r);
            case "sites.vidsite.example/v5/site/classlist": return siteClasses();
            case "sites.vidsite.example/v5/site/channel": return siteChannels(r);
            case "sites.vidsite.example/v5/site/videolist":
            case "sites.vidsite.example/v5/site/feedlist": return siteVideos(r);
            case "sites.vidsite.example/v5/site/recommend": return siteRecommend(r);
            case "sites.vidsite.example/v5/site/update": return siteUpdate(r);
            case "sites.vidsite.example/v5/site/mvsites": return mediaSites(r);
            case "interact.vidsite.example/subscribe": return subscribeSite(r, true);
            case "interact.vidsite.example/subscribe/cancel": return subscribeSite(r, false);
            // live
            case "live.vidsite.example/v5/live/list": return liveList();
            case "live.vidsite.example/v5/live/play": return livePlay(r);
            case "live.vidsite.example/v5/live/epg": return liveEpg(r);
            case "live.vidsite.example/v5/live/epgdate": return ok("id", r.get("id"), "selected", Catalogue.Epg.today(), "weeks", Catalogue.Epg.weeks());
            // accounts
            case "account.vidsite.example/user/sendappsmscodenocaptcha": return accounts.sendSms(r, false);
            case "account.vidsite.example/user/sendsmscode": return accounts.sendSms(r, true);
            case "account.vidsite.example/user/phone/login": return accounts.phoneLogin(r);
            case "account.vidsite.example/user/login": return accounts.login(r);
            case "account.vidsite.example/user/getuserinfo":
            case "account.vidsite.example/is_login": return accounts.userInfo(r);
            case "account.vidsite.example/user/usercancel": return accounts.cancel(r);
            case "account.vidsite.example/user/validatesmscode": return accounts.validateSms(r);
            case "account.vidsite.example/user/adolescent_model/query": return accounts.youngQuery(r);
            case "account.vidsite.example/user/adolescent_model/update": return accounts.youngSync(r);
            case "account.vidsite.example/user/rptcredit": return accounts.reportCredit(r);
            case "credit.vidsite.example/v1/credit/usercredit": return accounts.credit(r);
            case "account.vidsite.example/v2/oauth/sdk/qq":
            case "account.vidsite.example/v2/oauth/sdk/weixin":
            case "account.vidsite.example/v2/oauth/sdk/xiaomi": return Accounts.reply("1302", "third-party login is not available");
            // VIP and pay
            case "vip.vidsite.example/v1/vip/userinfo": return accounts.vipInfo(r);
            case "vip.vidsite.example/v1/vip/playauth": return accounts.playAuth(r);
            case "vip.vidsite.example/v1/vip/coupons": return accounts.user(r) == null ? err("1003", "invalid token") : ok("coupons", new JSONArray());
            case "vip.vidsite.example/v1/vip/mediapayment": return accounts.mediaPayment(r);
            case "vip.vidsite.example/v1/vip/mediapay": return accounts.mediaPay(r);
            case "vip.vidsite.example/v1/vip/mediaorderstatus": return accounts.orderStatus(r);
            case "vip.vidsite.example/v1/vip/getpromoteticket": return accounts.user(r) == null ? err("1003", "invalid token") : ok("ticket_list", new JSONArray());
            case "vip.vidsite.example/v1/vip/exchangeserviceticket": return err("404", "no such ticket");
            case "vip.vidsite.example/v1/vip/funrenewconfirm": return err("404", "no renew order");
            case "vip.vidsite.example/v1/promotion/smscode": return accounts.promotion(r, "smscode");
            case "vip.vidsite.example/v1/promotion/bind": return accounts.promotion(r, "bind");
            case "vip.vidsite.example/v1/promotion/withdraw": return accounts.promotion(r, "withdraw");
            case "203.0.113.22:8081/v1/vip/flowfreeinfo": return ok("rettime", now(), "retsign", "", "data", obj("is_sign", 0));
            case "203.0.113.22:8081/v1/vip/flowfreeurl": return err("1000011", "not a flow-free user");
            case "games.vidsite.example/v6/pay/axsend": return err("1001", "order sign error");
            case "games.vidsite.example/v6/log/axPv":
            case "games.vidsite.example/v6/log/axVv": return ok();
            // interaction
            case "user.vidsite.example/v5/user/mediacomment": return commentList(r, "m");
            case "user.vidsite.example/v5/user/videocomment": return commentList(r, "v");
            case "interact.vidsite.example/comment": return addComment(r);
            case "user.vidsite.example/v5/user/likemedia": return like(r, "m");
            case "user.vidsite.example/v5/user/likevideo": return like(r, "v");
            case "user.vidsite.example/v5/user/addmediafav": return favourite(r, "m", true);
            case "user.vidsite.example/v5/user/addvideofav": return favourite(r, "v", true);
            case "user.vidsite.example/v5/user/delmediafav": return favourite(r, "m", false);
            case "user.vidsite.example/v5/user/delvideofav": return favourite(r, "v", false);
            case "user.vidsite.example/v5/user/syncmediafav":
            case "user.vidsite.example/v5/user/syncvideofav": return syncFavourites(r);
            case "user.vidsite.example/v5/user/feedback": return received(r, feedback, "question");
            case "user.vidsite.example/v5/user/complaint": return received(r, complaints, "id");
            case "interact.vidsite.example/share": return ok();
            case "user.vidsite.example/v5/user/history": return history(r);
            case "interact.vidsite.example/history": return addHistory(r);
            case "interact.vidsite.example/history/batchdel": return deleteHistory(r, false);
            case "interact.vidsite.example/history/del/all": return deleteHistory(r, true);
            case "message.vidsite.example/v1/message/list":
            case "message.vidsite.example/v1/message/tmplist": return messages(r);
            case "message.vidsite.example/v1/message/read": readMessages.add(r.get("id")); return ok();
            // push: the port of the push socket for the push host, and a held message's content
            case "push.host.example:80/": return ok("port", push.port());
            case "notify.vidsite.example/v2/push/loadmsg": return push.content(r);
            default:
                System.out.println("[stubserver] no service at " + r.host + r.path);
                return null;
        }
    }

    // ---- configuration, channels, home pages ----------------------------------------------------------------

    private JSONObject update(Req r) {
        JSONObject app = cat.root.getJSONObject("app");
        String current = r.first("v", "version");
        String flag = compareVersions(current, app.getString("version")) >= 0 ? "none"
                : compareVersions(current, app.getString("force_below")) < 0 ? "force" : "normal";
        return ok("flag", flag, "version", app.getString("version"), "name", app.getString("name"), "url", app.getString("url"),
                "md5", app.getString("md5"), "filesize", app.getString("filesize"), "info", app.getString("info"));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private JSONObject channels() {
        JSONArray out = new JSONArray();
        for (JSONObject c : cat.list("channels")) {
            if (!c.getBooleanValue("hidden")) {
                out.add(cat.channelEntity(c));
            }
        }
        return ok("channels", out);
    }

    private JSONObject homepage() {
        List<JSONObject> blocks = cat.homeBlocks("1001");
        JSONObject focus = blocks.remove(0);
        return ok("focus", focus.getJSONArray("contents"), "blocks", array(blocks));
    }

    private JSONObject channelHome(Req r) {
        // a sub-channel's recommend page asks by the channel's id
        JSONObject c = cat.channel(r.get("nav_id"));
        String nav = c == null ? r.get("nav_id") : c.getString("nav_id");
        if (!cat.root.getJSONObject("homes").containsKey(nav)) {
            return notFound();
        }
        List<JSONObject> blocks = Catalogue.page(cat.homeBlocks(nav), r.pg(), 10);
        if ("0".equals(r.get("is_agg"))) {
            for (JSONObject b : blocks) {
                for (int i = b.getJSONArray("contents").size() - 1; i >= 0; i--) {
                    if ("maggregate".equals(b.getJSONArray("contents").getJSONObject(i).getString("template"))) {
                        b.getJSONArray("contents").remove(i);
                    }
                }
            }
        }
        return ok("blocks", array(blocks));
    }

    private List<JSONObject> channelBlocks(String channel, int pg) {
        JSONObject c = cat.channel(channel);
        return c == null || !cat.root.getJSONObject("homes").containsKey(c.getString("nav_id")) ? new ArrayList<JSONObject>()
                : Catalogue.page(cat.homeBlocks(c.getString("nav_id")), pg, 10);
    }

    /** "Guess you like": the media most watched, as one block. */
    private List<JSONObject> personal() {
        List<String> refs = new ArrayList<>();
        for (JSONObject m : byVv(new ArrayList<>(cat.media.values()))) {
            refs.add("m:" + m.getString("id"));
        }
        List<JSONObject> out = new ArrayList<>();
        out.add(cat.block(obj("id", "91", "name", "猜你喜欢", "template", "still"), "", refs));
        return out;
    }

    /** The search page's recommendations: the most played short videos, one page ("pg", "sz") as a video block. */
    private JSONObject searchTopBlocks(Req r) {
        List<String> refs = new ArrayList<>();
        for (JSONObject v : Catalogue.page(byPlays(new ArrayList<>(cat.videos.values())), r.pg(), r.sz(20))) {
            refs.add("v:" + v.getString("id"));
        }
        List<JSONObject> out = new ArrayList<>();
        if (!refs.isEmpty()) {
            out.add(cat.block(obj("id", "92", "name", "大家都在看", "template", "video_block"), "104", refs));
        }
        return ok("blocks", array(out));
    }

    private JSONObject comtopic(Req r) {
        JSONObject t = cat.topics.get(r.get("id"));
        if (t == null) {
            return notFound();
        }
        List<String> refs = new ArrayList<>();
        for (String id : t.getJSONArray("items").toJavaList(String.class)) {
            refs.add((t.getString("type").equals("media") ? "m:" : "v:") + id);
        }
        List<JSONObject> out = new ArrayList<>();
        out.add(cat.block(obj("id", "t" + t.getString("id"), "name", t.getString("name"),
                "template", t.getString("type").equals("media") ? "still" : "video_block"), "", refs));
        return ok("blocks", array(out));
    }

    /** Videos to show next to a video: the others of its category or source. */
    private JSONObject simulcast(Req r) {
        JSONObject v = cat.videos.get(r.get("video_id"));
        if (v == null) {
            return notFound();
        }
        List<String> refs = new ArrayList<>();
        for (JSONObject o : cat.videos.values()) {
            if (o != v && (o.getString("category").equals(v.getString("category")) || o.getString("cp_id").equals(v.getString("cp_id")) && !o.getString("cp_id").isEmpty())) {
                refs.add("v:" + o.getString("id"));
            }
        }
        List<JSONObject> out = new ArrayList<>();
        if (!refs.isEmpty()) {
            out.add(cat.block(obj("id", "s" + v.getString("id"), "name", "相关视频", "template", "video_block"), v.getString("channel"), refs));
        }
        return ok("blocks", array(out));
    }

    /** The next contents of a block, from "priority" (the index the last page ended at). */
    private JSONObject getMore(Req r) {
        JSONObject b = cat.findBlock(r.get("block_id"));
        if (b == null) {
            return notFound();
        }
        List<String> items = b.getJSONArray("items").toJavaList(String.class);
        int from = Math.min(items.size(), r.num("priority", 0));
        JSONObject block = cat.block(b, "", items.subList(from, Math.min(items.size(), from + 4)));
        block.put("content_pri", String.valueOf(Math.min(items.size(), from + 4)));
        return ok("block", block);
    }

    // ---- long videos ---------------------------------------------------------------------------------------

    private static List<JSONObject> byVv(List<JSONObject> media) {
        List<JSONObject> out = new ArrayList<>(media);
        Collections.sort(out, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("vv"), a.getLongValue("vv"));
            }
        });
        return out;
    }

    private List<JSONObject> mediaItems(List<JSONObject> media) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : media) {
            out.add(cat.mediaItem(m));
        }
        return out;
    }

    private JSONObject mediaProfile(Req r) {
        JSONObject m = cat.media.get(r.get("id"));
        if (m == null) {
            return notFound();
        }
        JSONObject out = ok();
        out.putAll(cat.mediaItem(m));
        out.put("share", "");
        out.put("extend", obj("schedule", "1".equals(m.getString("isend")) ? "" : "每周五更新"));
        return out;
    }

    private JSONObject aggregateProfile(Req r) {
        JSONObject m = cat.media.get(r.get("id"));
        if (m == null || !m.getBooleanValue("aggregate")) {
            return notFound();
        }
        JSONArray sites = new JSONArray();
        for (JSONObject s : Catalogue.objects(m.getJSONArray("sites"))) {
            sites.add(obj("id", s.getString("id"), "code", s.getString("code"), "name", s.getString("name"),
                    "icon", s.getString("icon"), "aword", "", "background1", "", "subscribe_num", "0", "upinfo", "", "uptime", ""));
        }
        return ok("detail", cat.mediaItem(m), "sites", sites);
    }

    private JSONObject episodes(Req r) {
        JSONObject m = cat.media.get(r.get("id"));
        if (m == null) {
            return notFound();
        }
        JSONArray eps = new JSONArray(), prevues = new JSONArray();
        for (JSONObject e : Catalogue.objects(m.getJSONArray("episodes"))) {
            eps.add(cat.episodeItem(e));
        }
        for (String vid : m.getJSONArray("prevues").toJavaList(String.class)) {
            prevues.add(cat.videoItem(cat.videos.get(vid)));
        }
        return ok("id", m.getString("id"), "media", m.getString("id"), "name", m.getString("name"),
                "template", eps.size() > 1 ? "grid" : "list", "update", m.getString("update"),
                "definition", cat.definitions(), "episodes", eps, "prevues", prevues);
    }

    /**
     * PM_MEDIA_PLAY / aggregate cplay: the play entries of an episode (the reply names the episode asked for);
     * 407 (no right to play) for a VIP or fee episode the user may not watch.
     */
    private JSONObject mediaPlay(Req r) {
        JSONObject e = cat.episodes.get(r.get("id"));
        if (e == null) {
            return notFound();
        }
        JSONObject m = cat.media.get(e.getString("mid"));
        Accounts.User u = accounts.user(r);
        if (Catalogue.isVip(m) && (u == null || !accounts.canWatch(u, m))) {
            return err("407", "no right to play");
        }
        return ok("episode", e.getString("id"), "selected", "dvd",
                "mp4", cat.plays(e.getString("id"), m.getString("name"), Catalogue.isVip(m), "mp4"),
                "h265", cat.plays(e.getString("id"), m.getString("name"), Catalogue.isVip(m), "h265"), "h264_ts", new JSONArray());
    }

    /**
     * cplay (the free preview of an episode, by "contextid") and download (the download entries of an episode, whose
     * "sf" is MD5(infohash + isvip + vf + rettime) as the download check computes it).
     */
    private JSONObject episodePlay(Req r, boolean download) {
        JSONObject e = cat.episodes.get(r.first("id", "contextid"));
        if (e == null) {
            return notFound();
        }
        JSONObject m = cat.media.get(e.getString("mid"));
        String rettime = now();
        String owner = download ? e.getString("id") : e.getString("id") + ":preview";
        JSONArray mp4 = cat.plays(owner, m.getString("name"), download && Catalogue.isVip(m), "mp4");
        if (download) {
            for (Object o : mp4) {
                JSONObject p = (JSONObject) o;
                p.put("sf", Catalogue.hex("MD5", p.getString("infohash") + p.getIntValue("isvip") + p.getString("vf") + rettime));
            }
        }
        return ok("rettime", rettime, "episode", e.getString("id"), "selected", "dvd", "mp4", mp4,
                "h265", download ? new JSONArray() : cat.plays(owner, m.getString("name"), false, "h265"));
    }

    /** mdownload: the download entries of episode "num" of media "id". */
    private JSONObject mediaDownload(Req r) {
        JSONObject m = cat.media.get(r.get("id"));
        if (m != null) {
            for (JSONObject e : Catalogue.objects(m.getJSONArray("episodes"))) {
                if (e.getString("num").equals(r.get("num"))) {
                    return ok("episode", e.getString("id"), "selected", "dvd", "mp4", cat.plays(e.getString("id"), m.getString("name"), Catalogue.isVip(m), "mp4"));
                }
            }
        }
        return notFound();
    }

    /** The aggregate episode play: the partner source plays it, so only its definitions and the source are given. */
    private JSONObject aggregatePlay(Req r) {
        JSONObject e = cat.episodes.get(r.get("id"));
        if (e == null || !cat.media.get(e.getString("mid")).getBooleanValue("aggregate")) {
            return notFound();
        }
        JSONObject m = cat.media.get(e.getString("mid"));
        JSONObject site = m.getJSONArray("sites").getJSONObject(0);
        JSONArray definitions = new JSONArray();
        for (Object d : cat.definitions()) {
            definitions.add(obj("code", ((JSONObject) d).getString("code"), "name", ((JSONObject) d).getString("name"), "index", definitions.size()));
        }
        return ok("episode", e.getString("id"), "url", "", "site_id", site.getString("id"), "code", site.getString("code"),
                "mediaID", m.getString("id"), "mediaName", m.getString("name"), "episodeID", e.getString("id"),
                "episodeName", e.getString("name"), "episodeNum", e.getIntValue("num"), "poster", Catalogue.img("p", m.getString("id")),
                "still", Catalogue.img("s", m.getString("id")), "fee", "1".equals(m.getString("isfee")),
                "sdk", obj("id", site.getString("id"), "fdncode", site.getString("code")), "sdk_list", new JSONArray(), "definitions", definitions);
    }

    private JSONObject relates(String id, boolean media) {
        JSONObject self = media ? cat.media.get(id) : cat.videos.get(id);
        if (self == null) {
            return notFound();
        }
        JSONArray contents = new JSONArray();
        for (JSONObject o : (media ? cat.media : cat.videos).values()) {
            if (o != self && o.getString("category").equals(self.getString("category")) || o != self && contents.size() < 3) {
                contents.add(cat.relateInfo(o, media));
            }
        }
        JSONObject relate = obj("id", id, "name", media ? "相关推荐" : "相关视频", "template", media ? "media" : "still_6_new", "contents", contents,
                "medias", new JSONArray(), "videos", new JSONArray());
        JSONArray relates = new JSONArray();
        relates.add(relate);
        return ok("relates", relates);
    }

    private JSONObject aggregateRelate(Req r) {
        JSONObject m = cat.media.get(r.get("id"));
        if (m == null) {
            return notFound();
        }
        List<JSONObject> others = new ArrayList<>(cat.media.values());
        others.remove(m);
        return ok("relate_medias", array(Collections.singletonList(obj("type", "media", "medias", array(mediaItems(others))))));
    }

    private JSONObject aggregateVideos(Req r) {
        JSONObject m = cat.media.get(r.get("id"));
        if (m == null) {
            return notFound();
        }
        JSONArray videos = new JSONArray();
        for (String vid : m.getJSONArray("prevues").toJavaList(String.class)) {
            videos.add(cat.videoItem(cat.videos.get(vid)));
        }
        return ok("media", m.getString("id"), "relate_video", array(Collections.singletonList(obj("type", "prevue", "videos", videos))));
    }

    private JSONObject mediaUpdate(Req r) {
        JSONArray out = new JSONArray();
        for (String id : r.get("ids").split(",")) {
            JSONObject m = cat.media.get(id.trim());
            if (m != null) {
                out.add(obj("id", m.getString("id"), "update", m.getString("update"), "isend", m.getString("isend")));
            }
        }
        return ok("ts", System.currentTimeMillis() / 1000, "medias", out);
    }

    private JSONObject subtitles(Req r) {
        JSONObject c = cat.channel(r.first("channel", "id"));
        if (c == null) {
            return notFound();
        }
        JSONArray out = new JSONArray();
        out.add(obj("id", c.getString("id") + "1", "name", "推荐", "template", "recommend", "htemplate", c.getString("template"), "subchannel_id", c.getString("id")));
        out.add(obj("id", c.getString("id") + "2", "name", "排行", "template", "top", "htemplate", c.getString("template"), "subchannel_id", c.getString("id") + "2"));
        return ok("subtitles", out);
    }

    private JSONObject subChannel(Req r) {
        List<JSONObject> items = mediaItems(cat.mediaOf(r.first("channel", "id")));
        return ok("total", items.size(), "medias", array(Catalogue.page(items, r.pg(), r.sz(20))));
    }

    /** The filters of a channel, their options taken from the catalogue items of that channel. */
    private JSONObject filters(Req r) {
        JSONObject c = cat.channel(r.get("channel"));
        if (c == null) {
            return notFound();
        }
        boolean media = !c.getString("template").equals("cvideo");
        JSONArray filters = new JSONArray();
        for (String key : media ? new String[]{"category", "area", "release"} : new String[]{"category"}) {
            JSONArray options = new JSONArray();
            options.add(obj("id", "", "name", "全部"));
            Set<String> seen = new LinkedHashSet<>();
            for (JSONObject o : media ? cat.mediaOf(c.getString("id")) : videosOf(c.getString("id"))) {
                if (seen.add(o.getString(key))) {
                    options.add(obj("id", o.getString(key), "name", o.getString(key)));
                }
            }
            filters.add(obj("code", key.equals("category") ? "cate" : key.equals("release") ? "year" : key,
                    "name", key.equals("category") ? "类型" : key.equals("release") ? "年份" : "地区", "selected", "", "options", options));
        }
        JSONArray orders = new JSONArray();
        orders.add(obj("id", "hot", "name", "最热"));
        orders.add(obj("id", "new", "name", "最新"));
        if (media) {
            orders.add(obj("id", "score", "name", "评分"));
        }
        return ok("channel", c.getString("code"), "orders", obj("code", "order", "name", "排序", "selected", "hot", "options", orders), "filters", filters);
    }

    /** The items of a channel that match the chosen filters, in the chosen order, one page (long videos as mplay, as the filter page keeps them). */
    private JSONObject retrieval(Req r, boolean media) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject o : media ? cat.mediaOf(r.get("channel")) : videosOf(r.get("channel"))) {
            if ((r.get("cate").isEmpty() || r.get("cate").equals(o.getString("category")))
                    && (r.get("area").isEmpty() || r.get("area").equals(o.getString("area")))
                    && (r.get("year").isEmpty() || r.get("year").equals(o.getString("release")))) {
                items.add(o);
            }
        }
        final String order = r.get("order");
        Collections.sort(items, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                if (order.equals("new")) {
                    return b.getString("release").compareTo(a.getString("release"));
                }
                if (order.equals("score")) {
                    return b.getString("score").compareTo(a.getString("score"));
                }
                return Long.compare(b.getLongValue(b.containsKey("vv") ? "vv" : "playnum"), a.getLongValue(a.containsKey("vv") ? "vv" : "playnum"));
            }
        });
        List<JSONObject> out = media ? mediaItems(items) : videoItems(items);
        for (int i = 0; media && i < out.size(); i++) {
            playable(out.get(i));
        }
        return ok("total", out.size(), media ? "medias" : "videos", array(Catalogue.page(out, r.pg(), r.sz(20))));
    }

    private JSONObject topic(Req r, String type) {
        JSONObject t = cat.topics.get(r.get("id"));
        if (t == null || !t.getString("type").equals(type)) {
            return notFound();
        }
        List<JSONObject> items = new ArrayList<>();
        for (String id : t.getJSONArray("items").toJavaList(String.class)) {
            items.add(type.equals("media") ? playable(cat.mediaItem(cat.media.get(id))) : cat.videoItem(cat.videos.get(id)));
        }
        JSONObject out = ok();
        out.putAll(cat.topicItem(t));
        out.putAll(obj("brief", t.getString("brief"), "share", "", "likenum", "0", "total", items.size(),
                "functions", cat.mediaFunctions(), type.equals("media") ? "medias" : "videos", array(Catalogue.page(items, r.pg(), r.sz(20)))));
        return out;
    }

    /** A media item of a media topic list, which keeps only played templates (mplay, maggregate). */
    private static JSONObject playable(JSONObject media) {
        if ("media".equals(media.getString("template"))) {
            media.put("template", "mplay");
        }
        return media;
    }

    // ---- short videos --------------------------------------------------------------------------------------

    private List<JSONObject> videosOf(String channel) {
        JSONObject c = cat.channel(channel);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject v : cat.videos.values()) {
            if (c == null || !c.getString("template").equals("cvideo") || c.getString("id").equals(v.getString("channel"))) {
                out.add(v);
            }
        }
        return out;
    }

    private static List<JSONObject> byPlays(List<JSONObject> videos) {
        List<JSONObject> out = new ArrayList<>(videos);
        Collections.sort(out, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("playnum"), a.getLongValue("playnum"));
            }
        });
        return out;
    }

    private List<JSONObject> videoItems(List<JSONObject> videos) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject v : videos) {
            out.add(cat.videoItem(v));
        }
        return out;
    }

    private List<JSONObject> vmisItems(List<JSONObject> videos) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject v : videos) {
            out.add(cat.vmisItem(v));
        }
        return out;
    }

    private JSONObject videoProfile(Req r) {
        JSONObject v = cat.videos.get(r.get("id"));
        if (v == null) {
            return notFound();
        }
        JSONObject out = ok();
        out.putAll(cat.videoItem(v));
        out.putAll(obj("channel_id", v.getString("channel"), "poster", "", "license", "", "cp_aword", "",
                "relate_id", v.getString("topic_id"), "relate_type", v.getString("topic_id").isEmpty() ? "" : "topic",
                "relate_name", "", "relate_icon", "", "applink", "", "H5", ""));
        return out;
    }

    private JSONObject videoPlay(Req r) {
        JSONObject v = cat.videos.get(r.first("id", "contextid"));
        if (v == null) {
            return notFound();
        }
        return ok("video", v.getString("id"), "selected", "dvd",
                "mp4", cat.plays(v.getString("id"), v.getString("title"), false, "mp4"),
                "h265", cat.plays(v.getString("id"), v.getString("title"), false, "h265"));
    }

    private JSONObject videoTopics(Req r) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject t : cat.topics.values()) {
            if (t.getString("type").equals("video")) {
                items.add(cat.topicItem(t));
            }
        }
        return ok("total", items.size(), "topics", array(Catalogue.page(items, r.pg(), r.sz(20))));
    }

    private JSONObject vmisDetail(Req r) {
        JSONObject v = cat.videos.get(r.first("video_id", "mis_vid"));
        if (v == null) {
            return notFound();
        }
        JSONObject cp = cat.pgcs.get(v.getString("cp_id"));
        JSONObject out = ok();
        out.putAll(cat.vmisItem(v));
        out.putAll(obj("desc", v.getString("brief"), "subtitle", "", "disable", "0", "channel", v.getString("channel"),
                "channel_name", cat.channelName(v.getString("channel")), "shareurl", "", "create_time", epochSeconds(v.getString("release")),
                "tag_text", v.getString("tag"), "recordation", "", "tag", new JSONArray(),
                "cpinfo", cp == null ? null : obj("cp_id", cp.getString("id"), "cp_name", cp.getString("name"),
                        "cp_icon", Catalogue.img("c", cp.getString("id")), "cp_original", cp.getString("original"),
                        "cp_videonum", String.valueOf(cp.getJSONArray("videos").size()), "cp_aword", cp.getString("aword"), "is_subscribe", "0")));
        return out;
    }

    private static long epochSeconds(String date) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd").parse(date).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private JSONObject themes() {
        JSONArray out = new JSONArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JSONObject v : cat.videos.values()) {
            if (seen.add(v.getString("category"))) {
                out.add(obj("id", v.getString("category"), "name", v.getString("category"), "type", "theme"));
            }
        }
        return ok("themes", out);
    }

    /**
     * The short-video feeds (optionally one "theme", i.e. category), one page of "sz" (10), with the recommended
     * blocks: one per PGC source to follow (its videos, and whether the user follows it), paged the same way.
     */
    private JSONObject vmisList(Req r) {
        List<JSONObject> videos = new ArrayList<>();
        for (JSONObject v : byPlays(new ArrayList<>(cat.videos.values()))) {
            if (r.get("theme").isEmpty() || r.get("theme").equals(v.getString("category"))) {
                videos.add(v);
            }
        }
        int sz = r.sz(10);
        List<JSONObject> blocks = new ArrayList<>();
        for (JSONObject cp : cat.pgcs.values()) {
            String id = cp.getString("id");
            blocks.add(obj("blockid", "cp" + id, "block_style", "cp", "template", "cp", "name", cp.getString("name"),
                    "topic_id", id, "cp_id", id, "icon", Catalogue.img("c", id), "sign", cp.getString("aword"),
                    "description", cp.getString("aword"), "source", "vmis", "videonum", String.valueOf(cp.getJSONArray("videos").size()),
                    "is_subscribe", follows(r, id) ? 1 : 0, "videos", array(vmisItems(pgcVideos(cp)))));
        }
        return ok("pg", r.pg(), "sz", sz, "total", videos.size(), "auto", "0",
                "videos", array(vmisItems(Catalogue.page(videos, r.pg(), sz))), "blocks", array(Catalogue.page(blocks, r.pg(), sz)));
    }

    private JSONObject vmisLike(Req r, boolean like) {
        JSONObject v = cat.videos.get(r.get("id"));
        if (v == null) {
            return notFound();
        }
        String who = r.first("uid", "user_id", "fudid");
        Set<String> set = likes.computeIfAbsent("v:" + v.getString("id"), k -> new LinkedHashSet<>());
        if (like) {
            set.add(who);
        } else {
            set.remove(who);
        }
        return ok("likenum", String.valueOf(v.getLongValue("likenum") + set.size()));
    }

    private JSONObject subscribedCps(Req r) {
        List<JSONObject> cps = new ArrayList<>();
        for (String id : pgcFollows.getOrDefault(r.first("uid", "user_id"), Collections.<String>emptySet())) {
            JSONObject cp = cat.pgcs.get(id);
            cps.add(obj("id", id, "name", cp.getString("name"), "icon", Catalogue.img("c", id), "aword", cp.getString("aword")));
        }
        return ok("pg", r.pg(), "sz", r.sz(20), "total", cps.size(), "cps", array(Catalogue.page(cps, r.pg(), r.sz(20))));
    }

    // ---- search --------------------------------------------------------------------------------------------

    /** Long-video search: media whose name, people or category contain the keyword, as FSSearchMediaV6Entity (templates mplay / aggregate). */
    private JSONObject searchMedia(Req r) {
        String q = r.get("q");
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject m : cat.media.values()) {
            if (Catalogue.matches(q, m.getString("name"), m.getString("actor"), m.getString("director"), m.getString("category"))) {
                JSONObject item = cat.mediaItem(m);
                item.put("template", m.getBooleanValue("aggregate") ? "aggregate" : "mplay");
                JSONObject ep = episodes(idReq(m.getString("id")));
                JSONArray eps = ep.getJSONArray("episodes");
                item.putAll(obj("channelId", m.getString("channel"), "episode_template", eps.size() > 1 ? "grid" : "list",
                        "episode_tops", array(eps.subList(0, Math.min(eps.size(), 6))),
                        "episode_tails", array(eps.size() > 6 ? eps.subList(Math.max(6, eps.size() - 3), eps.size()) : new ArrayList<>()),
                        "prevues", ep.getJSONArray("prevues"), "sites", new JSONArray()));
                hits.add(item);
            }
        }
        return ok("total", hits.size(), "medias", array(Catalogue.page(hits, r.pg(), r.sz(10))));
    }

    private static Req idReq(String id) {
        Req r = new Req("", "");
        r.params.put("id", id);
        return r;
    }

    private JSONObject searchVideos(Req r) {
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject v : cat.videos.values()) {
            if (Catalogue.matches(r.get("q"), v.getString("title"), v.getString("category"), v.getString("tag"))) {
                hits.add(v);
            }
        }
        int sz = r.sz(10);
        return ok("pg", String.valueOf(r.pg()), "sz", String.valueOf(sz), "total", String.valueOf(hits.size()),
                "videos", array(videoItems(Catalogue.page(hits, r.pg(), sz))));
    }

    private JSONObject searchTopics(Req r) {
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject t : cat.topics.values()) {
            if (Catalogue.matches(r.get("q"), t.getString("name"), t.getString("aword"))) {
                hits.add(topicColumn(t));
            }
        }
        int sz = r.sz(10);
        return ok("pg", r.pg(), "sz", sz, "total", hits.size(), "topics", array(Catalogue.page(hits, r.pg(), sz)));
    }

    /** A topic as the topic lists give it (VMISRelateColumnEntity / VMISCPTopicItemEntity). */
    private JSONObject topicColumn(JSONObject t) {
        JSONObject o = obj("topic_id", t.getString("id"), "topic_name", t.getString("name"), "topic_desc", t.getString("aword"),
                "icon", Catalogue.img("t", t.getString("id")), "total", t.getJSONArray("items").size());
        if (t.getString("type").equals("video")) {
            List<JSONObject> videos = new ArrayList<>();
            for (String vid : t.getJSONArray("items").toJavaList(String.class)) {
                videos.add(cat.videos.get(vid));
            }
            o.put("videos", array(vmisItems(videos)));
        }
        return o;
    }

    private JSONObject searchPgc(Req r) {
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject cp : cat.pgcs.values()) {
            if (Catalogue.matches(r.get("q"), cp.getString("name"), cp.getString("aword"))) {
                hits.add(pgcItem(cp, r));
            }
        }
        return ok("total", hits.size(), "datas", array(Catalogue.page(hits, r.pg(), r.sz(10))));
    }

    private JSONObject suggestions(Req r) {
        JSONArray keys = new JSONArray();
        for (JSONObject m : cat.media.values()) {
            if (Catalogue.matches(r.get("q"), m.getString("name"))) {
                keys.add(m.getString("name"));
            }
        }
        for (JSONObject v : cat.videos.values()) {
            if (Catalogue.matches(r.get("q"), v.getString("title"))) {
                keys.add(v.getString("title"));
            }
        }
        return ok("keys", keys);
    }

    // ---- PGC sources and sites -----------------------------------------------------------------------------

    private boolean follows(Req r, String pgcId) {
        return pgcFollows.getOrDefault(r.first("user_id", "uid"), Collections.<String>emptySet()).contains(pgcId);
    }

    private int followers(String pgcId) {
        int n = 0;
        for (Set<String> s : pgcFollows.values()) {
            n += s.contains(pgcId) ? 1 : 0;
        }
        return n;
    }

    private JSONObject pgcItem(JSONObject cp, Req r) {
        String id = cp.getString("id");
        return obj("id", id, "name", cp.getString("name"), "icon", Catalogue.img("c", id), "aword", cp.getString("aword"),
                "video_num", String.valueOf(cp.getJSONArray("videos").size()), "topic_num", String.valueOf(cp.getJSONArray("topics").size()),
                "original", cp.getString("original"), "subscribe_num", String.valueOf(followers(id)),
                "is_subscribe", follows(r, id) ? "1" : "0", "share_url", "", "is_v", "1", "is_horizontals", "1", "is_verticals", "1",
                "type", cp.getString("type"), "videos", array(vmisItems(pgcVideos(cp))));
    }

    private List<JSONObject> pgcVideos(JSONObject cp) {
        List<JSONObject> out = new ArrayList<>();
        for (String vid : cp.getJSONArray("videos").toJavaList(String.class)) {
            out.add(cat.videos.get(vid));
        }
        return out;
    }

    private JSONObject pgcTypes() {
        JSONArray types = new JSONArray();
        for (JSONObject t : cat.list("pgc_types")) {
            types.add(obj("id", t.getString("id"), "name", t.getString("name"), "template", "pgc"));
        }
        return ok("types", types);
    }

    /** The PGC sources of a type ("type"/"id"), or those the user follows. */
    private JSONObject pgcList(Req r, boolean followed) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject cp : cat.pgcs.values()) {
            if (followed ? follows(r, cp.getString("id")) : r.first("type", "type_id", "id").isEmpty() || r.first("type", "type_id", "id").equals(cp.getString("type"))) {
                out.add(pgcItem(cp, r));
            }
        }
        return ok("pgcs", array(Catalogue.page(out, r.pg(), r.sz(20))));
    }

    private JSONObject pgcDetails(Req r) {
        JSONArray datas = new JSONArray();
        for (String id : r.first("cp_ids", "cp", "id").split(",")) {
            JSONObject cp = cat.pgcs.get(id.trim());
            if (cp != null) {
                datas.add(pgcItem(cp, r));
            }
        }
        return datas.isEmpty() ? notFound() : ok("datas", datas);
    }

    /** Hot PGC videos, or the videos of the sources the user follows, as blocks. */
    private JSONObject pgcVideoBlocks(Req r, boolean followed) {
        List<JSONObject> blocks = new ArrayList<>();
        for (JSONObject cp : cat.pgcs.values()) {
            if (!followed || follows(r, cp.getString("id"))) {
                List<String> refs = new ArrayList<>();
                for (String vid : cp.getJSONArray("videos").toJavaList(String.class)) {
                    refs.add("v:" + vid);
                }
                JSONObject b = cat.block(obj("id", "p" + cp.getString("id"), "name", cp.getString("name"), "template", "pgc"), "104", refs);
                b.put("icon", Catalogue.img("c", cp.getString("id")));
                b.put("is_subscribe", follows(r, cp.getString("id")) ? "1" : "0");
                blocks.add(b);
            }
        }
        return ok("blocks", array(Catalogue.page(blocks, r.pg(), 10)));
    }

    /** Short videos of one source ("cp_id"/"cp"), or of all sources, as one page of blocks. */
    private JSONObject pgcShortVideos(Req r) {
        String cp = r.first("cp_id", "cp", "pgc_id");
        List<String> refs = new ArrayList<>();
        for (JSONObject v : byPlays(new ArrayList<>(cat.videos.values()))) {
            if (cp.isEmpty() ? !v.getString("cp_id").isEmpty() : cp.equals(v.getString("cp_id"))) {
                refs.add("v:" + v.getString("id"));
            }
        }
        List<JSONObject> blocks = new ArrayList<>();
        List<String> page = Catalogue.page(refs, r.pg(), r.sz(10));
        if (!page.isEmpty()) {
            blocks.add(cat.block(obj("id", "pv" + cp, "name", "短视频", "template", "video_block"), "104", page));
        }
        return ok("blocks", array(blocks));
    }

    private JSONObject cpTopics(Req r) {
        JSONObject cp = cat.pgcs.get(r.first("cp_id", "cp", "id"));
        if (cp == null) {
            return notFound();
        }
        List<JSONObject> out = new ArrayList<>();
        for (String tid : cp.getJSONArray("topics").toJavaList(String.class)) {
            out.add(topicColumn(cat.topics.get(tid)));
        }
        return ok("pg", r.pg(), "sz", r.sz(10), "total", out.size(), "topics", array(Catalogue.page(out, r.pg(), r.sz(10))));
    }

    /** Follows (status 1) or unfollows (0) a PGC source for the logged-in user. */
    private JSONObject followPgc(Req r) {
        Accounts.User u = accounts.user(r);
        if (u == null) {
            return err("1003", "invalid token");
        }
        String id = r.first("pgc_id", "cp_id");
        if (!cat.pgcs.containsKey(id)) {
            return notFound();
        }
        Set<String> set = pgcFollows.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
        if ("0".equals(r.get("status"))) {
            set.remove(id);
        } else {
            set.add(id);
        }
        return ok();
    }

    private int subscribers(String siteId) {
        int n = 0;
        for (Set<String> s : siteSubscriptions.values()) {
            n += s.contains(siteId) ? 1 : 0;
        }
        return n;
    }

    private JSONObject siteList(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : cat.sites.values()) {
            if (r.get("class_id").isEmpty() || r.get("class_id").equals(s.getString("class_id"))) {
                out.add(cat.siteItem(s, subscribers(s.getString("id"))));
            }
        }
        return ok("sites", array(Catalogue.page(out, r.pg(), r.sz(20))));
    }

    private JSONObject siteProfile(Req r) {
        JSONObject s = cat.sites.get(r.first("id", "site_id"));
        if (s == null) {
            return notFound();
        }
        return ok("site", cat.siteItem(s, subscribers(s.getString("id"))), "channels", s.getJSONArray("channels"));
    }

    private JSONObject siteClasses() {
        JSONArray classes = new JSONArray();
        for (JSONObject c : cat.list("site_classes")) {
            classes.add(obj("id", c.getString("id"), "name", c.getString("name")));
        }
        return ok("classes", classes, "selected", classes.getJSONObject(0).getString("id"));
    }

    private JSONObject siteChannels(Req r) {
        JSONObject s = cat.sites.get(r.first("site_id", "id"));
        return s == null ? notFound() : ok("site", cat.siteItem(s, subscribers(s.getString("id"))), "channels", s.getJSONArray("channels"));
    }

    /** The videos of a site ("site_id"/"id"), or of several ("ids", the subscription feed), newest first. */
    private JSONObject siteVideos(Req r) {
        List<String> ids = new ArrayList<>();
        for (String id : r.first("ids", "site_id", "id").split(",")) {
            if (cat.sites.containsKey(id.trim())) {
                ids.add(id.trim());
            }
        }
        List<JSONObject> infos = new ArrayList<>();
        for (String sid : ids) {
            JSONObject s = cat.sites.get(sid);
            for (String vid : s.getJSONArray("videos").toJavaList(String.class)) {
                JSONObject v = cat.videos.get(vid);
                infos.add(obj("id", vid, "name", v.getString("title"), "still", Catalogue.img("v", vid), "template", "video",
                        "aword", v.getString("brief"), "vv", v.getString("playnum"), "update_time", v.getString("release"),
                        "uptime", v.getString("release"), "site_id", sid, "site_name", s.getString("name"),
                        "icon", Catalogue.img("site", sid), "background1", Catalogue.img("bg", sid),
                        "subscribe_num", String.valueOf(subscribers(sid))));
            }
        }
        Collections.sort(infos, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return b.getString("update_time").compareTo(a.getString("update_time"));
            }
        });
        return ok("infos", array(Catalogue.page(infos, r.pg(), r.sz(20))));
    }

    private JSONObject siteRecommend(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : cat.sites.values()) {
            out.add(cat.siteItem(s, subscribers(s.getString("id"))));
        }
        return ok("sites", array(Catalogue.page(out, r.pg(), r.sz(20))), "total", out.size(), "location", "0", "ts", now());
    }

    private JSONObject siteUpdate(Req r) {
        JSONArray out = new JSONArray();
        for (String id : r.get("ids").split(",")) {
            JSONObject s = cat.sites.get(id.trim());
            if (s != null) {
                out.add(cat.siteItem(s, subscribers(s.getString("id"))));
            }
        }
        return ok("sites", out, "ts", now());
    }

    /** The sites carrying videos of a media (its prevues), or carrying a video (the id is a video's). */
    private JSONObject mediaSites(Req r) {
        JSONObject m = cat.media.get(r.first("id", "mid"));
        Set<String> ids = new LinkedHashSet<>();
        if (m != null) {
            for (String vid : m.getJSONArray("prevues").toJavaList(String.class)) {
                if (cat.videos.get(vid).containsKey("site_id")) {
                    ids.add(cat.videos.get(vid).getString("site_id"));
                }
            }
        }
        for (JSONObject s : cat.sites.values()) {
            if (m == null && s.getJSONArray("videos").contains(r.first("id", "mid"))) {
                ids.add(s.getString("id"));
            }
        }
        JSONArray sites = new JSONArray();
        for (String id : ids) {
            sites.add(cat.siteItem(cat.sites.get(id), subscribers(id)));
        }
        return ok("total", sites.size(), "sites", sites);
    }

    private JSONObject subscribeSite(Req r, boolean subscribe) {
        String site = r.get("site_id");
        if (!cat.sites.containsKey(site)) {
            return notFound();
        }
        String who = r.first("user_id", "uid", "fudid");
        if (who.isEmpty()) {
            return err("1002", "invalid user");
        }
        Set<String> set = siteSubscriptions.computeIfAbsent(who, k -> new LinkedHashSet<>());
        if (subscribe) {
            set.add(site);
        } else {
            set.remove(site);
        }
        return ok("subscribe_num", String.valueOf(subscribers(site)));
    }

    // ---- live ----------------------------------------------------------------------------------------------

    private JSONObject liveList() {
        JSONArray lives = new JSONArray(), focus = new JSONArray();
        for (JSONObject l : cat.lives.values()) {
            lives.add(cat.liveItem(l));
            focus.add(cat.content("l:" + l.getString("id")));
        }
        return ok("focus", focus, "lives", lives);
    }

    private JSONObject livePlay(Req r) {
        JSONObject l = cat.lives.get(r.get("id"));
        if (l == null) {
            return notFound();
        }
        JSONArray ts = new JSONArray();
        for (Object o : cat.plays(l.getString("id"), l.getString("name"), false, "ts")) {
            JSONObject p = (JSONObject) o;
            ts.add(obj("definition", p.getString("code"), "name", p.getString("name"), "infohash", p.getString("infohash")));
        }
        return ok("id", l.getString("id"), "name", l.getString("name"), "selected", "dvd", "ts", ts);
    }

    private JSONObject liveEpg(Req r) {
        JSONObject l = cat.lives.get(r.get("id"));
        if (l == null) {
            return notFound();
        }
        return ok("live", l.getString("id"), "epg", Catalogue.Epg.day(l, r.get("datecode")));
    }

    // ---- interaction ---------------------------------------------------------------------------------------

    private JSONObject item(String kind, String id) {
        return kind.equals("m") ? cat.media.get(id) : cat.videos.get(id);
    }

    private JSONObject commentList(Req r, String kind) {
        String id = r.first("id", "mid", "vid");
        if (item(kind, id) == null) {
            return notFound();
        }
        List<JSONObject> all = new ArrayList<>(comments.getOrDefault(kind + ":" + id, Collections.<JSONObject>emptyList()));
        Collections.reverse(all);
        return ok("total", all.size(), "comments", array(Catalogue.page(all, r.pg(), r.sz(20))), "topics", new JSONArray());
    }

    /** A comment on a media or video ("mtype" media/video, "mid"): 1003 without a valid login, 1009/1101 on bad text. */
    private JSONObject addComment(Req r) {
        Accounts.User u = accounts.user(r);
        if (u == null) {
            return err("1003", "invalid token");
        }
        String kind = r.get("mtype").equals("media") ? "m" : "v";
        if (item(kind, r.get("mid")) == null) {
            return err("1005", "invalid mid");
        }
        String text = r.get("content");
        if (text.isEmpty()) {
            return err("1009", "invalid content");
        }
        if (text.length() > 300) {
            return err("1101", "content too long");
        }
        comments.computeIfAbsent(kind + ":" + r.get("mid"), k -> new ArrayList<>()).add(obj("uid", u.id, "uname", u.nick,
                "uicon", Catalogue.img("u", u.id.substring(u.id.length() - 1)), "content", text,
                "time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())));
        return ok();
    }

    /** likemedia/likevideo: one like per user or device. */
    private JSONObject like(Req r, String kind) {
        String id = r.get("id");
        if (item(kind, id) == null) {
            return notFound();
        }
        likes.computeIfAbsent(kind + ":" + id, k -> new LinkedHashSet<>()).add(r.first("uid", "user_id", "fudid"));
        return ok();
    }

    private JSONObject favourite(Req r, String kind, boolean add) {
        Accounts.User u = accounts.user(r);
        if (u == null) {
            return err("1003", "invalid token");
        }
        String id = r.first("mid", "id", "vid");
        if (item(kind, id) == null) {
            return notFound();
        }
        Set<String> set = favourites.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
        if (add ? !set.add(kind + ":" + id) : !set.remove(kind + ":" + id)) {
            return err(add ? "1401" : "1402", add ? "already collected" : "not collected");
        }
        return ok();
    }

    private JSONObject syncFavourites(Req r) {
        Accounts.User u = accounts.user(r);
        if (u == null) {
            return err("1003", "invalid token");
        }
        JSONArray medias = new JSONArray(), videos = new JSONArray();
        for (String ref : favourites.getOrDefault(u.id, Collections.<String>emptySet())) {
            if (ref.startsWith("m:")) {
                medias.add(cat.mediaItem(cat.media.get(ref.substring(2))));
            } else {
                videos.add(cat.videoItem(cat.videos.get(ref.substring(2))));
            }
        }
        return ok("medias", medias, "videos", videos);
    }

    /** Feedback and complaints: kept with their parameters; the named field must be there. */
    private JSONObject received(Req r, List<JSONObject> into, String required) {
        if (r.get(required).isEmpty()) {
            return err("1009", "invalid content");
        }
        into.add(new JSONObject(new LinkedHashMap<String, Object>(r.params)));
        return ok();
    }

    /** The user's watch history, most recent first. */
    private JSONObject history(Req r) {
        Accounts.User u = accounts.user(r);
        if (u == null) {
            return err("1003", "invalid token");
        }
        List<JSONObject> all = new ArrayList<>(histories.getOrDefault(u.id, Collections.<String, JSONObject>emptyMap()).values());
        Collections.reverse(all);
        return ok("data", array(all));
    }

    private JSONObject addHistory(Req r) {
        Accounts.User u = accounts.user(r);
        if (u == null) {
            return err("1003", "invalid token");
        }
        boolean media = r.get("mtype").equals("media");
        JSONObject o = item(media ? "m" : "v", r.get("mid"));
        if (o == null) {
            return notFound();
        }
        JSONObject e = cat.episodes.get(r.get("eid"));
        long watch;
        try {
            watch = Long.parseLong(r.get("watch_time"));
        } catch (NumberFormatException ex) {
            watch = 0;
        }
        Map<String, JSONObject> h = histories.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
        String key = r.get("mtype") + ":" + r.get("mid");
        h.remove(key);
        h.put(key, obj("mtype", r.get("mtype"), "mid", r.get("mid"), "name", media ? o.getString("name") : o.getString("title"),
                "channel", cat.channelName(o.getString("channel")), "episode_id", e == null ? "-1" : e.getString("id"),
                "episode_name", e == null ? "" : e.getString("name"), "episode_num", e == null ? "" : e.getString("num"),
                "duration", seconds(e != null ? e.getString("duration") : o.getString("duration")), "watch_time", watch,
                "cl", r.first("cl", "client"), "time", System.currentTimeMillis(),
                "poster", media ? Catalogue.img("p", r.get("mid")) : "", "still", Catalogue.img(media ? "s" : "v", r.get("mid"))));
        return ok("data", new JSONArray());
    }

    static long seconds(String mmss) {
        String[] p = mmss.split(":");
        return p.length == 2 ? Long.parseLong(p[0]) * 60 + Long.parseLong(p[1]) : 0;
    }

    /** Deletes all of the user's history, or the items named "medias[i].mtype"/"medias[i].mid". */
    private JSONObject deleteHistory(Req r, boolean all) {
        Accounts.User u = accounts.user(r);
        if (u == null) {
            return err("1003", "invalid token");
        }
        Map<String, JSONObject> h = histories.computeIfAbsent(u.id, k -> new LinkedHashMap<>());
        if (all) {
            h.clear();
        }
        for (int i = 0; !all && r.params.containsKey("medias[" + i + "].mid"); i++) {
            h.remove(r.get("medias[" + i + "].mtype") + ":" + r.get("medias[" + i + "].mid"));
        }
        return ok("data", new JSONArray());
    }

    /** Messages, newest first, with "is_read" 1/0 to keep only read or unread ones; each links the page of what it is about. */
    private JSONObject messages(Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : cat.list("messages")) {
            boolean read = readMessages.contains(m.getString("id"));
            if (r.get("is_read").isEmpty() || r.get("is_read").equals("all") || r.get("is_read").equals(read ? "1" : "0")) {
                out.add(obj("id", m.getString("id"), "title", m.getString("title"), "content", m.getString("content"),
                        "url", "/h5/" + m.getString("template") + "/" + m.getString("mid"), "time", m.getString("time"), "type_id", 1, "is_read", read ? "1" : "0"));
            }
        }
        Collections.reverse(out);
        return ok("total", out.size(), "messages", array(Catalogue.page(out, r.pg(), r.sz(20))));
    }

    /** Runs a server until the process ends: {@code VideoServer [port]} (default 18080). */
    public static void main(String[] args) throws IOException {
        VideoServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("[stubserver] video service stand-in at " + server.baseUrl()
                + " (run the app with -Dobrilor.das.host=" + server.baseUrl() + ")");
    }
}
