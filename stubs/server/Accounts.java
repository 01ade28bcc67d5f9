/*
 * Part of the server stand-in (server.NewsServer), which stands in for the app's own server:
 * accounts and what hangs on them. Registration and login (phone and password, or a third-party
 * sign-in), profile, background, password reset and phone binding (checked against the SMS
 * stand-in), device uuids, follows and fans, invitation codes, the wallet (balance, flows,
 * cash-out) and the push on/off flag.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Accounts {

    static final class User {
        String uid;
        String uuid;
        String phone = "";
        /** MD5 of the password as the app sends it; "" for a third-party account without one. */
        String password = "";
        String nickname = "";
        String img = "";
        String sex = "0";
        String birthday = "";
        String introduction = "";
        String background = "";
        String groupname = "普通用户";
        String inviteCode;
        /** uid of the user whose invitation code this one filled in, or null. */
        String invitedBy;
        String openType = "";
        String openUid = "";
        String source = "";
        /** "1" push on, "2" off (as the settings switch sends it). */
        String pushStatus = "1";
        /** Balance in cents. */
        long money;
        final List<JsonObject> flows = new ArrayList<>();
        String addtime = NewsServer.now();
    }

    static final class Follow {
        final String from;
        final String to;
        final String addtime;

        Follow(String from, String to) {
            this.from = from;
            this.to = to;
            this.addtime = NewsServer.now();
        }
    }

    private final NewsServer srv;
    private final Map<String, User> users = new LinkedHashMap<>();
    final List<Follow> follows = new ArrayList<>();
    /** Device uuids handed out, by device id. */
    private final Map<String, String> deviceUuids = new HashMap<>();
    /** Cash-out requests, newest last: uid, money, username, account, addtime. */
    final List<JsonObject> cashOuts = new ArrayList<>();
    private int nextUid = 10001;

    Accounts(NewsServer srv) {
        this.srv = srv;
    }

    // ------------------------------------------------------------------ lookups used by the others

    User user(String uid) {
        return uid == null ? null : users.get(uid);
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (!u.phone.isEmpty() && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /**
     * The editor's account that signs the seed's editor content, made the first time it is asked
     * for: it has no phone or password, so nobody logs in to it.
     */
    User editor(String nickname) {
        for (User u : users.values()) {
            if (u.phone.isEmpty() && u.openType.isEmpty() && u.nickname.equals(nickname)) {
                return u;
            }
        }
        User u = newUser(UUID.randomUUID().toString().replace("-", ""), "");
        u.nickname = nickname;
        return u;
    }

    List<User> all() {
        return new ArrayList<>(users.values());
    }

    String name(User u) {
        if (u == null) {
            return "";
        }
        if (!u.nickname.isEmpty()) {
            return u.nickname;
        }
        return u.phone.length() == 11 ? u.phone.substring(0, 3) + "****" + u.phone.substring(7) : "用户" + u.uid;
    }

    String name(String uid) {
        return name(user(uid));
    }

    String avatar(String uid) {
        User u = user(uid);
        return u == null ? "" : u.img;
    }

    boolean isFollowing(String from, String to) {
        for (Follow f : follows) {
            if (f.from.equals(from) && f.to.equals(to)) {
                return true;
            }
        }
        return false;
    }

    /** The uids that uid follows, newest first. */
    List<String> following(String uid) {
        List<String> out = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            if (follows.get(i).from.equals(uid)) {
                out.add(follows.get(i).to);
            }
        }
        return out;
    }

    /** The follows of uid (people following uid), newest first. */
    List<Follow> fansOf(String uid) {
        List<Follow> out = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            if (follows.get(i).to.equals(uid)) {
                out.add(follows.get(i));
            }
        }
        return out;
    }

    /** Follows (status "2") or unfollows (any other status... "1") to on behalf of from. */
    JsonObject setFollow(String from, String to, String status) {
        if (user(from) == null) {
            return Json.noLogin();
        }
        if (user(to) == null) {
            return Json.fail("该用户不存在");
        }
        if (from.equals(to)) {
            return Json.fail("不能关注自己");
        }
        if ("1".equals(status)) {
            for (int i = follows.size() - 1; i >= 0; i--) {
                if (follows.get(i).from.equals(from) && follows.get(i).to.equals(to)) {
                    follows.remove(i);
                }
            }
            return Json.ok("已取消关注");
        }
        if (!isFollowing(from, to)) {
            follows.add(new Follow(from, to));
        }
        return Json.ok("关注成功");
    }

    static String money(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    /** Adds a wallet flow: isCheckInOut "1" income, "2" spending. */
    void addFlow(User u, long cents, String isCheckInOut, String typeInfo) {
        u.money += "1".equals(isCheckInOut) ? cents : -cents;
        u.flows.add(Json.obj("typeInfo", typeInfo, "addtime", NewsServer.now(), "isCheckInOut", isCheckInOut,
                "money", money(cents)));
    }

    private long seedCents(String key) {
        JsonObject wallet = srv.seed.getAsJsonObject("wallet");
        return new BigDecimal(Json.str(wallet, key, "0")).movePointRight(2).longValue();
    }

    // ------------------------------------------------------------------ routes

    void register(Map<String, NewsServer.Handler> routes) {
        srv.route("newstype", "uuid", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return deviceUuid(r);
            }
        });
        srv.route("register", "index", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return registerUser(r);
            }
        });
        srv.route("login", "index", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return login(r);
            }
        });
        srv.route("users", "index", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                User u = user(r.p("uid"));
                return u == null ? Json.noLogin() : userInfo(u, "获取成功");
            }
        });
        srv.route("users", "edit_user", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return editUser(r);
            }
        });
        srv.route("users", "background", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                JsonArray groups = new JsonArray();
                for (JsonElement e : srv.seed.getAsJsonArray("backgrounds")) {
                    List<String> urls = new ArrayList<>();
                    for (String u : strings(e.getAsJsonObject().get("list"))) {
                        urls.add(srv.news.abs(u));
                    }
                    groups.add(Json.obj("type", Json.str(e.getAsJsonObject(), "type", ""), "list", urls));
                }
                return Json.ok("获取成功", "postlist", groups);
            }
        });
        srv.route("users", "edit_background", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                User u = user(r.p("uid"));
                if (u == null) {
                    return Json.noLogin();
                }
                if (!r.has("background")) {
                    return Json.fail("请选择背景");
                }
                u.background = srv.imageValue(r.p("background"));
                return Json.ok("保存成功");
            }
        });
        srv.route("users", "getHomePage", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return homePage(r);
            }
        });
        srv.route("lookpassword", "phoneandpassword", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return phoneAndPassword(r);
            }
        });
        srv.route("fans", "update_fans", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return setFollow(r.p("uid"), r.p("fans_uid"), r.p("status"));
            }
        });
        srv.route("fans", "my_fans", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return fansList(r, true);
            }
        });
        srv.route("fans", "my_guanzhu", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return fansList(r, false);
            }
        });
        srv.route("userinvitation", "index", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return inviteInfo(r);
            }
        });
        srv.route("userinvitation", "fillCode", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                User u = user(r.p("uid"));
                return u == null ? Json.noLogin() : fillCode(u, r.p("code").trim());
            }
        });
        srv.route("usermoney", "getUserMoney", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                User u = user(r.p("uid"));
                return u == null ? Json.noLogin()
                        : Json.ok("获取成功", "data", Json.obj("ischeckoutmoney", money(u.money)));
            }
        });
        srv.route("usermoney", "getFlow", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return flows(r);
            }
        });
        srv.route("usermoney", "checkOut", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return checkOut(r);
            }
        });
        srv.route("usermoney", "myProfit", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return profitPage(r);
            }
        });
        srv.route("send", "update_sendstatus", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                User u = user(r.p("uid"));
                if (u == null) {
                    return Json.noLogin();
                }
                if (!"1".equals(r.p("status")) && !"2".equals(r.p("status"))) {
                    return Json.fail("状态错误");
                }
                u.pushStatus = r.p("status");
                return Json.ok("1".equals(u.pushStatus) ? "已开启推送" : "已关闭推送", "status", u.pushStatus);
            }
        });
    }

    // ------------------------------------------------------------------ handlers

    private JsonObject deviceUuid(Req r) {
        String device = r.p("deviceid");
        String uuid = deviceUuids.get(device);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            if (!device.isEmpty()) {
                deviceUuids.put(device, uuid);
            }
        }
        return Json.ok("获取成功", "uuid", uuid);
    }

    private User newUser(Req r) {
        return newUser(r.has("uuid") && !"null".equals(r.p("uuid")) ? r.p("uuid") : UUID.randomUUID().toString().replace("-", ""), r.p("source"));
    }

    private User newUser(String uuid, String source) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.uuid = uuid;
        u.inviteCode = String.valueOf(100000 + srv.random.nextInt(900000));
        u.source = source;
        users.put(u.uid, u);
        return u;
    }

    /**
     * The account as login, registration and users/index answer it: flat, as UserInfos is read
     * and stored by the app. status "1" is an account with a phone and password, "0" one made by
     * a third-party sign-in that has none yet.
     */
    JsonObject userInfo(User u, String desc) {
        return Json.ok(desc, "uid", u.uid, "uuid", u.uuid, "status", u.password.isEmpty() ? "0" : "1",
                "nickname", name(u), "img", u.img, "sex", u.sex, "birthday", u.birthday,
                "introduction", u.introduction, "groupname", u.groupname, "phone", u.phone,
                "background", u.background, "userinvitation", u.inviteCode);
    }

    private JsonObject registerUser(Req r) {
        String phone = r.p("phone").trim();
        if (!phone.matches("1\\d{10}")) {
            return Json.fail("手机号码格式错误");
        }
        if (byPhone(phone) != null) {
            return Json.fail("该手机号已注册");
        }
        if (r.p("password").isEmpty() || NewsServer.md5("").equals(r.p("password"))) {
            return Json.fail("请输入密码");
        }
        User inviter = null;
        if (r.has("inviteCode")) {
            inviter = byInviteCode(r.p("inviteCode").trim());
            if (inviter == null) {
                return Json.fail("邀请码不存在");
            }
        }
        if (!srv.checkCode(phone, r.p("code").trim())) {
            return Json.fail("验证码错误");
        }
        User u = newUser(r);
        u.phone = phone;
        u.password = r.p("password");
        u.nickname = r.p("nickname");
        srv.messages.system(u.uid, "欢迎加入", "欢迎注册" + srv.seed.getAsJsonObject("site").get("name").getAsString() + "!", "", "0");
        if (inviter != null) {
            fillCode(u, inviter.inviteCode);
        }
        return userInfo(u, "注册成功");
    }

    private JsonObject login(Req r) {
        String type = r.p("type");
        if ("1".equals(type) || type.isEmpty()) {
            User u = byPhone(r.p("phone").trim());
            if (u == null) {
                return Json.fail("该手机号未注册");
            }
            if (u.password.isEmpty() || !u.password.equals(r.p("password"))) {
                return Json.fail("密码错误");
            }
            return userInfo(u, "登录成功");
        }
        // Third-party sign-in: the account is found, or made, by platform and open id.
        if (!r.has("open_uid") || "null".equals(r.p("open_uid"))) {
            return Json.fail("授权失败");
        }
        for (User u : users.values()) {
            if (u.openType.equals(type) && u.openUid.equals(r.p("open_uid"))) {
                return userInfo(u, "登录成功");
            }
        }
        User u = newUser(r);
        u.openType = type;
        u.openUid = r.p("open_uid");
        u.nickname = r.p("nickname");
        u.img = r.p("img");
        return userInfo(u, "登录成功");
    }

    /** The profile screen sends birthday and img empty when they were not changed: those stay. */
    private JsonObject editUser(Req r) {
        User u = user(r.p("uid"));
        if (u == null) {
            return Json.noLogin();
        }
        if (r.params.containsKey("nickname") && !r.p("nickname").trim().isEmpty()) {
            String nick = r.p("nickname").trim();
            for (User other : users.values()) {
                if (other != u && other.nickname.equals(nick)) {
                    return Json.fail("昵称已被使用");
                }
            }
            u.nickname = nick;
        }
        if (r.params.containsKey("sex") && !"null".equals(r.p("sex"))) {
            u.sex = r.p("sex");
        }
        if (r.has("birthday") && !"null".equals(r.p("birthday"))) {
            u.birthday = r.p("birthday");
        }
        if (r.params.containsKey("introduction")) {
            u.introduction = r.p("introduction");
        }
        String img = "";
        if (r.has("img")) {
            img = srv.imageValue(r.p("img"));
            u.img = img;
        }
        return Json.ok("修改成功", "img", img);
    }

    private JsonObject homePage(Req r) {
        String viewer = r.p("uid");
        User u = user(r.p("viewUid"));
        if (u == null) {
            return Json.fail("该用户不存在");
        }
        boolean self = u.uid.equals(viewer);
        JsonObject data = Json.obj("uid", u.uid, "uuid", u.uuid, "username", name(u), "userimg", u.img,
                "background", u.background, "intro", u.introduction, "sex", u.sex,
                "fansNum", fansOf(u.uid).size(), "focusNum", following(u.uid).size(),
                "isEdit", self ? "1" : "0", "isFocus", isFollowing(viewer, u.uid) ? "1" : "0",
                "isMessage", self || user(viewer) == null || srv.messages.blocks(u.uid, viewer) ? "2" : "1");
        return Json.ok("获取成功", "data", data);
    }

    /**
     * type "2" resets the password of the phone's account; "1" binds the phone (and a password)
     * to the account uid. Both need the SMS code sent to the phone.
     */
    private JsonObject phoneAndPassword(Req r) {
        String phone = r.p("phone").trim();
        String type = r.p("type");
        if (r.p("password").isEmpty() || NewsServer.md5("").equals(r.p("password"))) {
            return Json.fail("请输入密码");
        }
        User u;
        if ("1".equals(type)) {
            u = user(r.p("uid"));
            if (u == null) {
                return Json.noLogin();
            }
            User owner = byPhone(phone);
            if (owner != null && owner != u) {
                return Json.fail("该手机号已被其他账号绑定");
            }
        } else {
            u = byPhone(phone);
            if (u == null) {
                return Json.fail("该手机号未注册");
            }
        }
        if (!srv.checkCode(phone, r.p("code").trim())) {
            return Json.fail("验证码错误");
        }
        u.phone = phone;
        u.password = r.p("password");
        return Json.ok("1".equals(type) ? "绑定成功" : "密码修改成功");
    }

    /** One follow list row as the viewer sees it: is_guanzhu "2" followed by the viewer, "1" not. */
    private JsonObject fanRow(User u, String viewer) {
        return Json.obj("uid", u.uid, "uuid", u.uuid, "nickname", name(u), "img", u.img,
                "introduction", u.introduction, "is_guanzhu", isFollowing(viewer, u.uid) ? "2" : "1");
    }

    /**
     * Fans (my_fans) or followed people (my_guanzhu) of other_uid (the viewer's own when empty).
     * When the viewer follows nobody yet, their own following list offers other users instead,
     * with is_tuijian "1".
     */
    private JsonObject fansList(Req r, boolean fans) {
        String viewer = r.p("uid");
        String owner = r.has("other_uid") && !"null".equals(r.p("other_uid")) ? r.p("other_uid") : viewer;
        if (user(owner) == null) {
            return Json.fail("该用户不存在");
        }
        List<String> uids = new ArrayList<>();
        if (fans) {
            for (Follow f : fansOf(owner)) {
                uids.add(f.from);
            }
        } else {
            uids.addAll(following(owner));
        }
        String tuijian = "0";
        if (!fans && uids.isEmpty() && owner.equals(viewer)) {
            tuijian = "1";
            List<User> others = new ArrayList<>();
            for (User u : users.values()) {
                if (!u.uid.equals(viewer)) {
                    others.add(u);
                }
            }
            Collections.shuffle(others, srv.random);
            for (User u : others) {
                uids.add(u.uid);
            }
        }
        JsonArray list = new JsonArray();
        for (String uid : NewsServer.page(uids, r.page(), 10)) {
            list.add(fanRow(user(uid), viewer));
        }
        return Json.ok("获取成功", "is_tuijian", tuijian, "list", list);
    }

    private User byInviteCode(String code) {
        for (User u : users.values()) {
            if (u.inviteCode.equals(code)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject inviteInfo(Req r) {
        User u = user(r.p("uid"));
        if (u == null) {
            return Json.noLogin();
        }
        int count = 0;
        for (User other : users.values()) {
            if (u.uid.equals(other.invitedBy)) {
                count++;
            }
        }
        JsonObject site = srv.seed.getAsJsonObject("site");
        String share = srv.url("/?m=mobile&c=user&a=regprotocol&incode=" + u.inviteCode);
        return Json.ok("获取成功", "invite_count", count, "url", srv.news.abs(Json.str(site, "qrcode", "")),
                "tel", u.inviteCode, "fenxiangurl", share,
                "shareTitle", "我在" + Json.str(site, "name", "") + "看新闻,填我的邀请码 " + u.inviteCode + " 得奖励",
                "shareContent", Json.str(site, "slogan", ""), "isinvitation", u.invitedBy == null ? "2" : "1");
    }

    /** The user fills in another's invitation code: both get the seed's rewards. */
    private JsonObject fillCode(User u, String code) {
        if (code.isEmpty()) {
            return Json.fail("请输入邀请码");
        }
        if (u.invitedBy != null) {
            return Json.fail("您已经填写过邀请码");
        }
        User inviter = byInviteCode(code);
        if (inviter == null) {
            return Json.fail("邀请码不存在");
        }
        if (inviter == u) {
            return Json.fail("不能填写自己的邀请码");
        }
        u.invitedBy = inviter.uid;
        long forInvitee = seedCents("inviteeReward");
        long forInviter = seedCents("inviterReward");
        if (forInvitee > 0) {
            addFlow(u, forInvitee, "1", "填写邀请码奖励");
        }
        if (forInviter > 0) {
            addFlow(inviter, forInviter, "1", "邀请好友奖励");
        }
        return Json.ok("邀请码填写成功", "uidOfInvite", inviter.uid, "telOfInvite", inviter.inviteCode,
                "addMoneyForRegister", money(forInvitee));
    }

    private JsonObject flows(Req r) {
        User u = user(r.p("uid"));
        if (u == null) {
            return Json.noLogin();
        }
        String type = r.p("type");
        List<JsonObject> rows = new ArrayList<>();
        for (int i = u.flows.size() - 1; i >= 0; i--) {
            JsonObject f = u.flows.get(i);
            String io = f.get("isCheckInOut").getAsString();
            if ("checkin".equals(type) && !"1".equals(io) || "checkout".equals(type) && !"2".equals(io)) {
                continue;
            }
            rows.add(f);
        }
        int size = r.i("pageNum", 10);
        return Json.ok("获取成功", "data", NewsServer.page(rows, r.page(), size <= 0 ? 10 : size));
    }

    private JsonObject checkOut(Req r) {
        User u = user(r.p("uid"));
        if (u == null) {
            return Json.noLogin();
        }
        long cents;
        try {
            cents = new BigDecimal(r.p("money").trim()).movePointRight(2).longValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            return Json.fail("请输入正确的金额");
        }
        if (cents < seedCents("minCashOut")) {
            return Json.fail("提现金额不能少于" + money(seedCents("minCashOut")) + "元");
        }
        if (cents > u.money) {
            return Json.fail("余额不足");
        }
        if (r.p("username").trim().isEmpty() || r.p("account").trim().isEmpty()) {
            return Json.fail("请填写姓名和账号");
        }
        addFlow(u, cents, "2", "提现");
        cashOuts.add(Json.obj("uid", u.uid, "money", money(cents), "username", r.p("username"),
                "account", r.p("account"), "addtime", NewsServer.now()));
        srv.messages.system(u.uid, "提现申请已提交", "您申请提现 " + money(cents) + " 元,将转入账号 " + r.p("account"), "", "0");
        return Json.ok("提现申请已提交");
    }

    /** The profit page opened in a web view: balance and flows, as HTML. */
    private String profitPage(Req r) {
        User u = user(r.p("uid"));
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>我的收益</title></head><body>");
        if (u == null) {
            sb.append("<p>请先登录</p>");
        } else {
            long in = 0;
            for (JsonObject f : u.flows) {
                if ("1".equals(f.get("isCheckInOut").getAsString())) {
                    in += new BigDecimal(f.get("money").getAsString()).movePointRight(2).longValue();
                }
            }
            sb.append("<h1>我的收益</h1><p>累计收益 ").append(money(in)).append(" 元</p><p>当前余额 ")
                    .append(money(u.money)).append(" 元</p><ul>");
            for (int i = u.flows.size() - 1; i >= 0; i--) {
                JsonObject f = u.flows.get(i);
                sb.append("<li>").append(f.get("typeInfo").getAsString()).append(" ")
                        .append("1".equals(f.get("isCheckInOut").getAsString()) ? "+" : "-")
                        .append(f.get("money").getAsString()).append("</li>");
            }
            sb.append("</ul>");
        }
        return sb.append("</body></html>").toString();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static List<String> strings(JsonElement arr) {
        List<String> out = new ArrayList<>();
        if (arr != null && arr.isJsonArray()) {
            for (JsonElement e : arr.getAsJsonArray()) {
                out.add(e.getAsString());
            }
        }
        return out;
    }
}
