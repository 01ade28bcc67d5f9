/*
 * Part of the server stand-in (server.NewsServer), which stands in for the app's own server:
 * messages. Private messages between users (with pictures, blocking, read flags), system
 * messages (the seed's, to everyone, and the server's own to one user), and the notices made
 * from what others did: comments and replies, praises, new followers. A list that is read marks
 * its entries read; the message centre and the home badge count what is unread.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Messages {

    static final class Msg {
        String from;
        String to;
        String content = "";
        String img = "";
        String addtime = NewsServer.now();
        boolean read;
        /** Not delivered: the receiver blocks the sender. */
        boolean blocked;
    }

    /** A notice: key (for its read flag), time and row. */
    private static final class Notice {
        final String key;
        final String addtime;
        final JsonObject row;

        Notice(String key, String addtime, JsonObject row) {
            this.key = key;
            this.addtime = addtime;
            this.row = row;
        }
    }

    private final NewsServer srv;
    final List<Msg> messages = new ArrayList<>();
    /** System messages to one user (uid) or to all (uid ""). */
    final List<JsonObject> system = new ArrayList<>();
    /** Who blocks whom: blocker uid to blocked uids. */
    private final Map<String, Set<String>> blocks = new HashMap<>();
    /** The notice keys each user has read. */
    private final Map<String, Set<String>> read = new HashMap<>();
    private int nextSystem = 1;

    Messages(NewsServer srv) {
        this.srv = srv;
        long now = System.currentTimeMillis() / 1000L;
        for (JsonElement e : srv.seed.getAsJsonArray("systemMessages")) {
            JsonObject o = e.getAsJsonObject();
            add("", Json.str(o, "title", ""), Json.str(o, "content", ""), Json.str(o, "outhref", ""), Json.str(o, "type", "3"),
                    Json.str(o, "imgurl", ""), String.valueOf(now - 60L * o.get("minutesAgo").getAsLong()));
        }
    }

    private void add(String uid, String title, String content, String outhref, String type, String imgurl, String addtime) {
        system.add(Json.obj("id", "s" + nextSystem++, "uid", uid, "type", type, "title", title, "content", content,
                "imgurl", imgurl, "outhref", outhref, "addtime", addtime));
    }

    /** A system message to one user: type "1" update, "2" article (outhref), "3" text ("0" taken as text). */
    void system(String uid, String title, String content, String outhref, String type) {
        add(uid, title, content, outhref, "0".equals(type) ? "3" : type, "", NewsServer.now());
    }

    /** True when blocker blocks other's private messages. */
    boolean blocks(String blocker, String other) {
        Set<String> s = blocks.get(blocker);
        return s != null && s.contains(other);
    }

    private Set<String> readSet(String uid) {
        Set<String> s = read.get(uid);
        if (s == null) {
            s = new HashSet<>();
            read.put(uid, s);
        }
        return s;
    }

    // ------------------------------------------------------------------ notices

    private List<JsonObject> systemFor(String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : system) {
            String to = s.get("uid").getAsString();
            if (to.isEmpty() || to.equals(uid)) {
                out.add(s);
            }
        }
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Long.parseLong(b.get("addtime").getAsString()), Long.parseLong(a.get("addtime").getAsString()));
            }
        });
        return out;
    }

    /** Comments and replies others made on uid's posts or comments; news true for those on news. */
    private List<Notice> commentNotices(String uid, boolean news) {
        List<Notice> out = new ArrayList<>();
        for (Posts.Comment c : srv.posts.newestFirst()) {
            if (c.uid.equals(uid) || (srv.news.item(c.nid) != null) != news) {
                continue;
            }
            Posts.Comment parent = srv.posts.comments.get(c.replyTo);
            Posts.Post post = srv.posts.post(c.nid);
            boolean mine = parent != null ? parent.uid.equals(uid) : post != null && post.uid.equals(uid);
            if (mine) {
                out.add(new Notice("c" + c.cid, c.addtime, news ? newsRow(c, c.uid, c.addtime, c.content)
                        : srv.posts.noticeRow(c, c.uid, c.addtime)));
            }
        }
        return out;
    }

    /** Praises others gave uid's posts or comments; news true for those on comments on news. */
    private List<Notice> praiseNotices(String uid, boolean news) {
        List<Notice> out = new ArrayList<>();
        List<Posts.Praise> praises = new ArrayList<>(srv.posts.praises);
        Collections.reverse(praises);
        for (Posts.Praise p : praises) {
            if (p.uid.equals(uid)) {
                continue;
            }
            String key = "p" + p.uid + ":" + p.kind + ":" + p.target;
            if ("post".equals(p.kind)) {
                Posts.Post post = srv.posts.post(p.target);
                if (!news && post != null && post.uid.equals(uid)) {
                    JsonObject row = Json.obj("uid", p.uid, "username", srv.accounts.name(p.uid), "userimg", srv.accounts.avatar(p.uid),
                            "addtime", p.addtime, "nid", post.id, "cid", "", "rootcid", "", "comments", "", "replyType", "1",
                            "postuid", post.uid, "postusername", srv.accounts.name(post.uid), "content", Posts.excerpt(post.content),
                            "logo", post.images.isEmpty() ? "" : post.images.get(0), "type", post.type);
                    out.add(new Notice(key, p.addtime, row));
                }
            } else {
                Posts.Comment c = srv.posts.comments.get(p.target);
                if (c == null || !c.uid.equals(uid) || (srv.news.item(c.nid) != null) != news) {
                    continue;
                }
                out.add(new Notice(key, p.addtime, news ? newsRow(c, p.uid, p.addtime, c.content)
                        : srv.posts.noticeRow(c, p.uid, p.addtime)));
            }
        }
        return out;
    }

    /** A row of the news notices (NoticePraiseNews): who, on which news, which comment. */
    private JsonObject newsRow(Posts.Comment c, String who, String addtime, String text) {
        News.Item n = srv.news.item(c.nid);
        JsonObject news = srv.news.newsJson(n, who);
        return Json.obj("uid", who, "username", srv.accounts.name(who), "userimg", srv.accounts.avatar(who),
                "addtime", addtime, "nid", n.id, "title", n.s("title"), "rootcid", c.rootcid, "cid", c.cid,
                "replyType", c.replyTo.isEmpty() ? "1" : "2", "comments", text, "modelstatus", n.s("modelstatus"),
                "imglist", news.get("imglist"), "videourl", news.get("videourl"));
    }

    private List<Notice> focusNotices(String uid) {
        List<Notice> out = new ArrayList<>();
        for (Accounts.Follow f : srv.accounts.fansOf(uid)) {
            Accounts.User u = srv.accounts.user(f.from);
            out.add(new Notice("f" + f.from + ":" + f.addtime, f.addtime, Json.obj("uid", f.from, "uuid", u == null ? "" : u.uuid,
                    "username", srv.accounts.name(u), "userimg", u == null ? "" : u.img, "addtime", f.addtime,
                    "isFocus", srv.accounts.isFollowing(uid, f.from) ? "1" : "0")));
        }
        return out;
    }

    private int unread(String uid, List<Notice> notices) {
        int n = 0;
        Set<String> seen = readSet(uid);
        for (Notice x : notices) {
            if (!seen.contains(x.key)) {
                n++;
            }
        }
        return n;
    }

    /** One page of notices as rows; the page's entries become read. */
    private List<JsonObject> readPage(String uid, List<Notice> notices, Req r) {
        List<JsonObject> rows = new ArrayList<>();
        int size = r.i("pageNum", 10);
        for (Notice n : NewsServer.page(notices, r.page(), size <= 0 ? 10 : size)) {
            readSet(uid).add(n.key);
            rows.add(n.row);
        }
        return rows;
    }

    private static List<Notice> merge(List<Notice> a, List<Notice> b) {
        List<Notice> out = new ArrayList<>(a);
        out.addAll(b);
        Collections.sort(out, new Comparator<Notice>() {
            @Override
            public int compare(Notice x, Notice y) {
                return Long.compare(Long.parseLong(y.addtime), Long.parseLong(x.addtime));
            }
        });
        return out;
    }

    private int unreadSystem(String uid) {
        int n = 0;
        for (JsonObject s : systemFor(uid)) {
            if (!readSet(uid).contains(s.get("id").getAsString())) {
                n++;
            }
        }
        return n;
    }

    private int unreadPrivate(String uid) {
        int n = 0;
        for (Msg m : messages) {
            if (m.to.equals(uid) && !m.read && !m.blocked) {
                n++;
            }
        }
        return n;
    }

    private int unreadTotal(String uid) {
        return unreadSystem(uid) + unread(uid, merge(praiseNotices(uid, false), praiseNotices(uid, true)))
                + unread(uid, merge(commentNotices(uid, false), commentNotices(uid, true)))
                + unread(uid, focusNotices(uid)) + unreadPrivate(uid);
    }

    // ------------------------------------------------------------------ routes

    void register(Map<String, NewsServer.Handler> routes) {
        srv.route("Msgapi", "notice", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                Accounts.User u = srv.accounts.user(r.p("uid"));
                if (u == null) {
                    return Json.noLogin();
                }
                int total = unreadTotal(u.uid);
                return Json.ok("获取成功", "is_new", total > 0 ? "1" : "0", "totalNum", total,
                        "isInvitation", u.invitedBy == null ? "2" : "1", "userinvitation", u.inviteCode);
            }
        });
        srv.route("Msgapi", "system_msg", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return centre(r);
            }
        });
        srv.route("Msgapi", "msg_list", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                String uid = r.p("uid");
                if (srv.accounts.user(uid) == null) {
                    return Json.noLogin();
                }
                List<JsonObject> page = new ArrayList<>();
                for (JsonObject s : NewsServer.page(systemFor(uid), r.page(), 10)) {
                    readSet(uid).add(s.get("id").getAsString());
                    JsonObject row = s.deepCopy();
                    row.addProperty("imgurl", srv.news.abs(Json.str(s, "imgurl", "")));
                    row.addProperty("outhref", srv.news.abs(Json.str(s, "outhref", "")));
                    page.add(row);
                }
                return Json.ok("获取成功", "list", page);
            }
        });
        srv.route("msgapi", "getFocusList", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                String uid = r.p("uid");
                return srv.accounts.user(uid) == null ? Json.noLogin()
                        : Json.ok("获取成功", "data", readPage(uid, focusNotices(uid), r));
            }
        });
        srv.route("msgapi", "getCommentList", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                String uid = r.p("uid");
                return srv.accounts.user(uid) == null ? Json.noLogin()
                        : Json.ok("获取成功", "data", readPage(uid, commentNotices(uid, false), r));
            }
        });
        srv.route("msgapi", "getPraiseList", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                String uid = r.p("uid");
                return srv.accounts.user(uid) == null ? Json.noLogin()
                        : Json.ok("获取成功", "data", readPage(uid, praiseNotices(uid, false), r));
            }
        });
        srv.route("msgapi", "getCommentListForNews", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                String uid = r.p("uid");
                return srv.accounts.user(uid) == null ? Json.noLogin()
                        : Json.ok("获取成功", "data", readPage(uid, commentNotices(uid, true), r));
            }
        });
        srv.route("msgapi", "getPraiseListForNews", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                String uid = r.p("uid");
                return srv.accounts.user(uid) == null ? Json.noLogin()
                        : Json.ok("获取成功", "data", readPage(uid, praiseNotices(uid, true), r));
            }
        });
        srv.route("msgapi", "leavemsg_list", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return conversations(r);
            }
        });
        srv.route("msgapi", "leavemsg_one_list", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return conversation(r);
            }
        });
        srv.route("msgapi", "add_msg", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return send(r);
            }
        });
        srv.route("msgapi", "leavemsg_flag", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                String uid = r.p("uid");
                if (srv.accounts.user(uid) == null) {
                    return Json.noLogin();
                }
                if (srv.accounts.user(r.p("re_uid")) == null) {
                    return Json.fail("该用户不存在");
                }
                Set<String> s = blocks.get(uid);
                if (s == null) {
                    s = new HashSet<>();
                    blocks.put(uid, s);
                }
                boolean nowBlocked = !s.remove(r.p("re_uid"));
                if (nowBlocked) {
                    s.add(r.p("re_uid"));
                }
                JsonObject out = Json.ok(nowBlocked ? "已屏蔽" : "已取消屏蔽");
                out.addProperty("flag", nowBlocked ? 2 : 1);
                return out;
            }
        });
    }

    /** system_msg: the message centre, one row per kind (1 system, 2 praise, 3 comment, 4 follow, 5 private). */
    private JsonObject centre(Req r) {
        String uid = r.p("uid");
        if (srv.accounts.user(uid) == null) {
            return Json.noLogin();
        }
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> sys = systemFor(uid);
        rows.add(centreRow(1, "系统通知", sys.isEmpty() ? "" : sys.get(0).get("title").getAsString(), unreadSystem(uid),
                sys.isEmpty() ? "" : sys.get(0).get("addtime").getAsString()));
        List<Notice> praises = merge(praiseNotices(uid, false), praiseNotices(uid, true));
        rows.add(centreRow(2, "赞", praises.isEmpty() ? "" : srv.accounts.name(praises.get(0).row.get("uid").getAsString()) + " 赞了你",
                unread(uid, praises), praises.isEmpty() ? "" : praises.get(0).addtime));
        List<Notice> comments = merge(commentNotices(uid, false), commentNotices(uid, true));
        rows.add(centreRow(3, "评论", comments.isEmpty() ? "" : comments.get(0).row.get("comments").getAsString(),
                unread(uid, comments), comments.isEmpty() ? "" : comments.get(0).addtime));
        List<Notice> fans = focusNotices(uid);
        rows.add(centreRow(4, "新的关注", fans.isEmpty() ? "" : fans.get(0).row.get("username").getAsString() + " 关注了你",
                unread(uid, fans), fans.isEmpty() ? "" : fans.get(0).addtime));
        Msg last = null;
        for (Msg m : messages) {
            if (m.to.equals(uid) && !m.blocked) {
                last = m;
            }
        }
        rows.add(centreRow(5, "私信", last == null ? "" : srv.accounts.name(last.from) + ": " + (last.content.isEmpty() ? "[图片]" : last.content),
                unreadPrivate(uid), last == null ? "" : last.addtime));
        return Json.ok("获取成功", "list", rows);
    }

    private static JsonObject centreRow(int type, String title, String content, int count, String addtime) {
        JsonObject o = Json.obj("title", title, "content", content, "count", count, "addtime", addtime);
        o.addProperty("type", type);
        return o;
    }

    /** leavemsg_list: one row per person uid exchanged messages with, latest first, with the unread count. */
    private JsonObject conversations(Req r) {
        String uid = r.p("uid");
        if (srv.accounts.user(uid) == null) {
            return Json.noLogin();
        }
        LinkedHashMap<String, Msg> lastWith = new LinkedHashMap<>();
        Map<String, Integer> unread = new HashMap<>();
        for (Msg m : messages) {
            if (m.to.equals(uid) && m.blocked) {
                continue;
            }
            String other = m.from.equals(uid) ? m.to : m.to.equals(uid) ? m.from : null;
            if (other == null) {
                continue;
            }
            lastWith.remove(other);
            lastWith.put(other, m);
            if (m.to.equals(uid) && !m.read) {
                unread.put(other, (unread.containsKey(other) ? unread.get(other) : 0) + 1);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        List<String> others = new ArrayList<>(lastWith.keySet());
        Collections.reverse(others);
        for (String other : others) {
            Msg m = lastWith.get(other);
            rows.add(Json.obj("uid", other, "nickname", srv.accounts.name(other), "imgurl", srv.accounts.avatar(other),
                    "content", m.content.isEmpty() ? "[图片]" : m.content, "addtime", m.addtime,
                    "count", unread.containsKey(other) ? unread.get(other) : 0));
        }
        return Json.ok("获取成功", "list", NewsServer.page(rows, r.page(), 10));
    }

    /** A message as the viewer sees it (Message): type 1 theirs, 2 mine; status "2" not delivered. */
    private JsonObject msgJson(Msg m, String viewer) {
        JsonObject o = Json.obj("content", m.content, "img", m.img, "imgurl", srv.accounts.avatar(m.from),
                "addtime", m.addtime, "status", m.blocked ? "2" : "1", "uid", m.from);
        o.addProperty("type", m.from.equals(viewer) ? 2 : 1);
        return o;
    }

    /**
     * leavemsg_one_list: the messages between uid and re_uid, newest first, 10 a page; read by
     * uid from now on. flag "1" uid does not block re_uid, "2" blocks; attention "1" uid follows re_uid.
     */
    private JsonObject conversation(Req r) {
        String uid = r.p("uid");
        String other = r.p("re_uid");
        if (srv.accounts.user(uid) == null) {
            return Json.noLogin();
        }
        if (srv.accounts.user(other) == null) {
            return Json.fail("该用户不存在");
        }
        List<Msg> between = new ArrayList<>();
        for (Msg m : messages) {
            boolean mine = m.from.equals(uid) && m.to.equals(other);
            boolean theirs = m.from.equals(other) && m.to.equals(uid) && !m.blocked;
            if (mine || theirs) {
                between.add(m);
            }
        }
        Collections.reverse(between);
        List<JsonObject> rows = new ArrayList<>();
        for (Msg m : NewsServer.page(between, r.page(), 10)) {
            if (m.to.equals(uid)) {
                m.read = true;
            }
            rows.add(msgJson(m, uid));
        }
        return Json.ok("获取成功", "flag", blocks(uid, other) ? "2" : "1",
                "attention", srv.accounts.isFollowing(uid, other) ? "1" : "0", "list", rows);
    }

    /** add_msg: the text and each picture become messages; undelivered when re_uid blocks uid. */
    private JsonObject send(Req r) {
        String uid = r.p("uid");
        String other = r.p("re_uid");
        if (srv.accounts.user(uid) == null) {
            return Json.noLogin();
        }
        if (srv.accounts.user(other) == null) {
            return Json.fail("该用户不存在");
        }
        if (uid.equals(other)) {
            return Json.fail("不能给自己发私信");
        }
        List<String> images = srv.imageList(r.p("img"));
        if (r.p("content").trim().isEmpty() && images.isEmpty()) {
            return Json.fail("内容不能为空");
        }
        List<Msg> sent = new ArrayList<>();
        if (!r.p("content").trim().isEmpty()) {
            sent.add(newMsg(uid, other, r.p("content"), ""));
        }
        for (String img : images) {
            sent.add(newMsg(uid, other, "", img));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (int i = sent.size() - 1; i >= 0; i--) {
            rows.add(msgJson(sent.get(i), uid));
        }
        boolean blocked = blocks(other, uid);
        return Json.ok(blocked ? "对方已屏蔽您的私信" : "发送成功", "list", rows);
    }

    private Msg newMsg(String from, String to, String content, String img) {
        Msg m = new Msg();
        m.from = from;
        m.to = to;
        m.content = content;
        m.img = img;
        m.blocked = blocks(to, from);
        messages.add(m);
        return m;
    }
}
