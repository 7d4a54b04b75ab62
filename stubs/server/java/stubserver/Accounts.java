package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Catalogue.obj;

/**
 * The account and VIP side of the stand-in service, kept in memory while it runs: users created by phone number
 * with an SMS code it issues, tokens, credit, young-mode password and state, cancelled accounts, pay orders.
 * Nobody is VIP and no order is paid unless a test's own call says so; replies the app checks against a secret
 * it only holds as a placeholder are left unsigned.
 */
final class Accounts {
    static final class User {
        String id, phone, token, nick;
        String name, password;
        boolean vip, cancelled, smsVerified;
        String youngPd, youngState;
        int credit;
        String creditDay = "";
        final Set<String> paidMedia = new HashSet<>();
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new LinkedHashMap<>();
    final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Catalogue cat;
    private int nextUserId = 10000001;

    Accounts(Catalogue cat) {
        this.cat = cat;
        for (JSONObject a : cat.list("accounts")) {
            User u = new User();
            u.id = String.valueOf(nextUserId++);
            u.name = a.getString("user_name");
            u.password = a.getString("password");
            u.phone = a.getString("phone");
            u.nick = a.getString("nick");
            users.put(u.id, u);
        }
    }

    /** user/login: an account with a password, by its user name; 622 unknown name, 623 wrong password. */
    JSONObject login(VideoServer.Req r) {
        for (User u : users.values()) {
            if (!u.cancelled && u.password != null && u.name.equals(r.get("user_name"))) {
                if (!u.password.equals(r.get("password"))) {
                    return reply("623", "密码错误");
                }
                u.token = Catalogue.hex("MD5", u.id + ":" + random.nextLong());
                return info(u);
            }
        }
        return reply("622", "该用户名未注册");
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (!u.cancelled && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** The user the request names ("user_id", "uid" or "ui") with its current token, or null. */
    User user(VideoServer.Req r) {
        String id = r.first("user_id", "uid", "ui");
        User u = users.get(id);
        return u != null && !u.cancelled && u.token.equals(r.get("token")) ? u : null;
    }

    static JSONObject reply(String code, String msg) {
        return obj("retcode", code, "retmsg", msg, "code", code, "msg", msg);
    }

    /** Account replies the app judges by their own "code" inside a successful reply. */
    static JSONObject codeReply(String code, String msg) {
        return obj("retcode", "200", "retmsg", "ok", "code", code, "msg", msg);
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private boolean takeCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    private String issueCode(String phone) {
        String code = digits(6);
        smsCodes.put(phone, code);
        System.out.println("[stubserver] SMS code for " + phone + ": " + code);
        return code;
    }

    /** sendappsmscodenocaptcha (login, young mode) and sendsmscode (cancelling the account, type 10). */
    JSONObject sendSms(VideoServer.Req r, boolean forAccount) {
        String phone = r.get("phone");
        if (!phone.matches("1\\d{10}")) {
            return codeReply(forAccount ? "400" : "1203", "phone format error");
        }
        User owner = users.get(r.get("user_id"));
        if (forAccount && (owner == null || !owner.phone.equals(phone))) {
            return codeReply("402", "phone does not belong to the user");
        }
        issueCode(phone);
        JSONObject out = codeReply("200", "ok");
        out.put("isregister", byPhone(phone) != null ? "true" : "false");
        return out;
    }

    JSONObject phoneLogin(VideoServer.Req r) {
        String phone = r.get("phone");
        if (!takeCode(phone, r.get("code"))) {
            return reply("401", "验证码错误");
        }
        User u = byPhone(phone);
        if (u == null) {
            u = new User();
            u.id = String.valueOf(nextUserId++);
            u.phone = phone;
            u.nick = "用户" + phone.substring(7);
            users.put(u.id, u);
        }
        u.token = Catalogue.hex("MD5", u.id + ":" + random.nextLong());
        return info(u);
    }

    JSONObject userInfo(VideoServer.Req r) {
        User u = user(r);
        return u == null ? reply("1003", "invalid token") : info(u);
    }

    private JSONObject info(User u) {
        JSONObject out = reply("200", "ok");
        out.putAll(obj("user_id", u.id, "token", u.token, "nick_name", u.nick, "user_name", u.nick, "phone", u.phone,
                "icon", Catalogue.img("u", u.id.substring(u.id.length() - 1)), "ibd", 1, "key", "", "is_vip", u.vip ? 1 : 0));
        return out;
    }

    JSONObject cancel(VideoServer.Req r) {
        User u = users.get(r.get("user_id"));
        if (u != null && u.cancelled) {
            return codeReply("1409", "the user has submitted cancel");
        }
        if (u == null || !u.token.equals(r.get("token"))) {
            return codeReply("1003", "invalid token");
        }
        if (!u.phone.equals(r.get("phone")) || !takeCode(u.phone, r.get("code"))) {
            return codeReply("1038", "phone code is wrong");
        }
        u.cancelled = true;
        return codeReply("200", "ok");
    }

    JSONObject validateSms(VideoServer.Req r) {
        if (!takeCode(r.get("phone"), r.get("code"))) {
            return VideoServer.err("401", "验证码错误");
        }
        User u = byPhone(r.get("phone"));
        if (u != null) {
            u.smsVerified = true;
        }
        return VideoServer.ok();
    }

    JSONObject youngQuery(VideoServer.Req r) {
        User u = user(r);
        if (u == null) {
            return codeReply("1003", "invalid token");
        }
        JSONObject out = codeReply(u.youngState == null ? "404" : "200", u.youngState == null ? "no record" : "ok");
        out.put("status", u.youngState == null ? "" : u.youngState);
        return out;
    }

    /** Young-mode state: "open" sets the password, "verify"/"close"/"reset" need the old one (opd) or an SMS check. */
    JSONObject youngSync(VideoServer.Req r) {
        User u = user(r);
        if (u == null) {
            return codeReply("1003", "invalid token");
        }
        String type = r.get("type");
        if (!type.equals("open") && !oldPasswordMatches(u, r.get("opd"), r.get("timestamp")) && !(type.equals("reset") && u.smsVerified)) {
            return codeReply("403", "password error");
        }
        if (!r.get("pd").isEmpty()) {
            u.youngPd = r.get("pd");
        }
        if (type.equals("open") || type.equals("close")) {
            u.youngState = type;
        }
        u.smsVerified = false;
        return codeReply("200", "ok");
    }

    private static boolean oldPasswordMatches(User u, String opd, String timestamp) {
        if (u.youngPd == null || opd.isEmpty()) {
            return false;
        }
        long ts;
        try {
            ts = Long.parseLong(timestamp);
        } catch (NumberFormatException e) {
            return false;
        }
        for (long t = ts - 1; t <= ts + 1; t++) {
            if (Catalogue.hex("MD5", u.youngPd + t).equals(opd)) {
                return true;
            }
        }
        return false;
    }

    /** Credit points: the credit report adds 5 once a day. */
    JSONObject reportCredit(VideoServer.Req r) {
        User u = user(r);
        if (u == null) {
            return VideoServer.err("1003", "invalid token");
        }
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        if (!today.equals(u.creditDay)) {
            u.creditDay = today;
            u.credit += 5;
        }
        return VideoServer.ok();
    }

    JSONObject credit(VideoServer.Req r) {
        User u = user(r);
        return u == null ? VideoServer.err("1003", "invalid token") : VideoServer.ok("valid", String.valueOf(u.credit), "total", String.valueOf(u.credit));
    }

    // ---- VIP and pay ---------------------------------------------------------------------------------------

    JSONObject vipInfo(VideoServer.Req r) {
        User u = user(r);
        if (u == null) {
            return reply("1003", "invalid token");
        }
        String end = u.vip ? "2099-12-31 23:59:59" : "";
        return VideoServer.ok("data", obj("is_vip", u.vip ? 1 : 0, "endtm", end,
                "vip", obj("icon", u.vip ? Catalogue.img("vip", "1") : "", "endtm", end, "is_vip", u.vip ? 1 : 0)));
    }

    /** Whether the user may watch the media: VIP media for VIP users, fee media once its order is paid. */
    boolean canWatch(User u, JSONObject m) {
        if ("1".equals(m.getString("isfee"))) {
            return u.paidMedia.contains(m.getString("id"));
        }
        return !"1".equals(m.getString("isvip")) || u.vip;
    }

    /** The media an episode id, media id or play infohash belongs to. */
    JSONObject mediaOf(String key) {
        String owner = cat.infohashes.containsKey(key) ? cat.infohashes.get(key) : key;
        JSONObject e = cat.episodes.get(owner);
        return e != null ? cat.media.get(e.getString("mid")) : cat.media.get(owner);
    }

    /** playauth: canwatch by the rules above; retsign is left empty (the secret is not known here). */
    JSONObject playAuth(VideoServer.Req r) {
        User u = user(r);
        if (u == null) {
            return VideoServer.err("1003", "invalid token");
        }
        JSONObject m = mediaOf(r.get("infohash").isEmpty() ? r.get("eid") : r.get("infohash"));
        if (m == null) {
            return VideoServer.err("404", "not found");
        }
        return VideoServer.ok("rettime", VideoServer.now(), "retsign", "",
                "data", obj("canwatch", canWatch(u, m) ? 1 : 0, "ticket_num", 0, "fee_endtm", ""));
    }

    JSONObject mediaPayment(VideoServer.Req r) {
        JSONObject m = cat.media.get(r.get("mid"));
        if (m == null) {
            return VideoServer.err("404", "not found");
        }
        JSONArray data = new JSONArray();
        if ("1".equals(m.getString("isfee"))) {
            data.add(obj("mid", m.getString("id"), "type", r.get("type"), "name", m.getString("name"),
                    "poster", Catalogue.img("p", m.getString("id")), "still", Catalogue.img("s", m.getString("id")),
                    "former_price", m.getString("price"), "now_price", m.getString("price"), "vip_price", m.getString("vip_price"),
                    "days", "2", "vip_free", "0", "lap_key", "", "msid", "", "endtime", "", "coupons", new JSONArray()));
        }
        return VideoServer.ok("rettime", VideoServer.now(), "retsign", "", "data", data);
    }

    /**
     * mediapay: opens an unpaid order at the user's price (the VIP price for VIP users); a price above zero needs
     * payment ("is_pay" 1) through the chosen gateway, whose order string the reply carries. The pay gateways are
     * stand-ins, so only a test marks an order paid.
     */
    JSONObject mediaPay(VideoServer.Req r) {
        User u = user(r);
        if (u == null) {
            return VideoServer.err("1003", "invalid token");
        }
        JSONObject m = cat.media.get(r.get("mid"));
        if (m == null || !"1".equals(m.getString("isfee"))) {
            return VideoServer.err("404", "not found");
        }
        String code = "SO" + System.currentTimeMillis() + digits(4);
        String price = m.getString(u.vip ? "vip_price" : "price");
        orders.put(code, obj("order_code", code, "user_id", u.id, "mid", m.getString("id"), "price", price, "paid", false));
        boolean due = new java.math.BigDecimal(price).signum() > 0;
        return VideoServer.ok("rettime", VideoServer.now(), "retsign", "", "data", obj("is_pay", due ? "1" : "0", "lap_key", "",
                "pay_url", due ? "gateway=" + r.get("gateway_id") + "&out_trade_no=" + code + "&total_fee=" + price : "",
                "order_code", code, "product", m.getString("name")));
    }

    /** The state of one of the user's orders, "paid" or "unpaid" as the app reads it. */
    JSONObject orderStatus(VideoServer.Req r) {
        User u = user(r);
        if (u == null) {
            return VideoServer.err("1003", "invalid token");
        }
        JSONObject o = orders.get(r.get("order_code"));
        if (o == null || !o.getString("user_id").equals(u.id)) {
            return VideoServer.err("404", "not found");
        }
        return VideoServer.ok("rettime", VideoServer.now(), "retsign", "",
                "data", obj("status", o.getBooleanValue("paid") ? "paid" : "unpaid", "order_code", o.getString("order_code"), "endtm", ""));
    }

    void setOrderPaid(String orderCode) {
        JSONObject o = orders.get(orderCode);
        if (o == null) {
            throw new IllegalArgumentException("no order " + orderCode);
        }
        o.put("paid", true);
        users.get(o.getString("user_id")).paidMedia.add(o.getString("mid"));
    }

    List<String> orderCodes(String userId) {
        List<String> out = new ArrayList<>();
        for (JSONObject o : orders.values()) {
            if (o.getString("user_id").equals(userId)) {
                out.add(o.getString("order_code"));
            }
        }
        return out;
    }

    /** Promotion cash-out: the stand-in keeps no promotion balance, so binding and withdrawing are refused. */
    JSONObject promotion(VideoServer.Req r, String what) {
        User u = user(r);
        if (u == null) {
            return VideoServer.err("1003", "invalid token");
        }
        if (what.equals("smscode")) {
            issueCode(u.phone);
            return VideoServer.ok();
        }
        if (!takeCode(u.phone, r.get("smscode"))) {
            return VideoServer.err("1203", "验证码错误");
        }
        return VideoServer.err("1001", what.equals("bind") ? "无法绑定" : "余额不足");
    }
}
