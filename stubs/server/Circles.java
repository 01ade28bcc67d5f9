/*
 * Part of the server stand-in (server.NewsServer), which stands in for the app's own server:
 * circles. Users create and edit circles (the name must be free), join and leave them, the
 * creator dissolves them; posts released in a circle belong to it. The circle sorts, the
 * editor's circles (owned by the editor's account) and the circle page's ads, which open those
 * circles, come from the seed.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

final class Circles {

    static final class Circle {
        String id;
        String uid;
        String sortId;
        String title;
        String intro;
        String img = "";
        String addtime = NewsServer.now();
        /** Members in joining order; the creator is the first. */
        final LinkedHashSet<String> members = new LinkedHashSet<>();
    }

    /** The sort id the app sends for its selection of circles (CircleFirstPageListFragment). */
    static final String SELECTION = "10004";

    private final NewsServer srv;
    final Map<String, Circle> circles = new LinkedHashMap<>();
    private int nextId = 1;

    Circles(NewsServer srv) {
        this.srv = srv;
        for (JsonElement e : srv.seed.getAsJsonArray("circles")) {
            JsonObject s = e.getAsJsonObject();
            Circle c = new Circle();
            c.id = Json.str(s, "id", "");
            c.uid = srv.accounts.editor(Json.str(s, "username", "")).uid;
            c.members.add(c.uid);
            c.sortId = Json.str(s, "sortid", "");
            c.title = Json.str(s, "title", "");
            c.intro = Json.str(s, "intro", "");
            c.img = Json.str(s, "img", "");
            circles.put(c.id, c);
            nextId = Math.max(nextId, Integer.parseInt(c.id) + 1);
        }
    }

    Circle circle(String id) {
        return id == null ? null : circles.get(id);
    }

    private JsonObject sort(String id) {
        for (JsonElement e : srv.seed.getAsJsonArray("circleSorts")) {
            if (id != null && id.equals(Json.str(e.getAsJsonObject(), "id", ""))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private List<Posts.Post> postsOf(Circle c) {
        List<Posts.Post> out = new ArrayList<>();
        for (Posts.Post p : srv.posts.visiblePosts("")) {
            if (c.id.equals(p.circleId)) {
                out.add(p);
            }
        }
        return out;
    }

    JsonObject circleJson(String id, String viewer) {
        Circle c = circle(id);
        return c == null ? null : circleJson(c, viewer);
    }

    /** A circle as CircleInfo reads it: isAttention "2" the viewer is a member, "1" not. */
    JsonObject circleJson(Circle c, String viewer) {
        List<Posts.Post> posts = postsOf(c);
        Posts.Post latest = posts.isEmpty() ? null : posts.get(0);
        JsonObject sort = sort(c.sortId);
        String share = srv.url("/?m=mobile&c=circle&a=getCircleDetail&circleid=" + c.id);
        return Json.obj("id", c.id, "title", c.title, "intro", c.intro, "path", srv.news.abs(c.img), "img", srv.news.abs(c.img),
                "uid", c.uid, "username", srv.accounts.name(c.uid), "joins", c.members.size(), "posts", posts.size(),
                "isAttention", c.members.contains(viewer) ? "2" : "1",
                "news", latest == null ? "" : Posts.excerpt(latest.content), "postType", latest == null ? "1" : latest.type,
                "type", c.sortId, "typeName", sort == null ? "" : Json.str(sort, "name", ""),
                "shareTitle", c.title, "shareContent", c.intro, "shareUrl", share);
    }

    /** A user as CircleMember reads it: isAttention "2" the viewer follows them, "1" not. */
    JsonObject memberJson(String uid, String viewer) {
        Posts.Post latest = null;
        for (Posts.Post p : srv.posts.visiblePosts(viewer)) {
            if (p.uid.equals(uid)) {
                latest = p;
                break;
            }
        }
        return Json.obj("uid", uid, "username", srv.accounts.name(uid), "img", srv.accounts.avatar(uid),
                "isAttention", srv.accounts.isFollowing(viewer, uid) ? "2" : "1",
                "new", latest == null ? "" : Posts.excerpt(latest.content), "postType", latest == null ? "1" : latest.type);
    }

    private List<Circle> newestFirst() {
        List<Circle> out = new ArrayList<>(circles.values());
        Collections.reverse(out);
        return out;
    }

    private List<JsonObject> json(List<Circle> list, String viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (Circle c : list) {
            out.add(circleJson(c, viewer));
        }
        return out;
    }

    // ------------------------------------------------------------------ routes

    void register(Map<String, NewsServer.Handler> routes) {
        srv.route("circle", "getCircleSortList", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                List<JsonObject> sorts = new ArrayList<>();
                for (JsonElement e : srv.seed.getAsJsonArray("circleSorts")) {
                    JsonObject s = e.getAsJsonObject();
                    sorts.add(Json.obj("id", Json.str(s, "id", ""), "name", Json.str(s, "name", ""),
                            "path", srv.news.abs(Json.str(s, "path", ""))));
                }
                return Json.ok("获取成功", "data", NewsServer.page(sorts, r.page(), 10));
            }
        });
        srv.route("circle", "getCircleList", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return firstPage(r);
            }
        });
        srv.route("circle", "getCircleSortDetailList", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return sortDetail(r);
            }
        });
        srv.route("circle", "getCircleDetail", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                Circle c = circle(r.p("circleid"));
                if (c == null) {
                    return Json.fail("圈子不存在或已解散");
                }
                List<JsonObject> posts = new ArrayList<>();
                for (Posts.Post p : postsOf(c)) {
                    posts.add(srv.posts.postJson(p, r.p("uid")));
                }
                return Json.ok("获取成功", "data", Json.obj("circleDetail", circleJson(c, r.p("uid")),
                        "postList", NewsServer.page(posts, r.page(), 10)));
            }
        });
        srv.route("circle", "getCircleInformation", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                Circle c = circle(r.p("circleid"));
                if (c == null) {
                    return Json.fail("圈子不存在或已解散");
                }
                List<JsonObject> members = new ArrayList<>();
                for (String uid : c.members) {
                    if (members.size() < 10) {
                        members.add(memberJson(uid, r.p("uid")));
                    }
                }
                return Json.ok("获取成功", "data", Json.obj("circleDetail", circleJson(c, r.p("uid")), "circleUsersList", members));
            }
        });
        srv.route("circle", "getCircleMember", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                Circle c = circle(r.p("circleid"));
                if (c == null) {
                    return Json.fail("圈子不存在或已解散");
                }
                List<JsonObject> members = new ArrayList<>();
                for (String uid : c.members) {
                    members.add(memberJson(uid, r.p("uid")));
                }
                return Json.ok("获取成功", "data", NewsServer.page(members, r.page(), 10));
            }
        });
        srv.route("circle", "getAttentionPeople", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                String uid = r.p("uid");
                if (srv.accounts.user(uid) == null) {
                    return Json.noLogin();
                }
                List<JsonObject> people = new ArrayList<>();
                for (String other : srv.accounts.following(uid)) {
                    people.add(memberJson(other, uid));
                }
                return Json.ok("获取成功", "data", NewsServer.page(people, r.page(), 10));
            }
        });
        srv.route("circle", "checkCircleName", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                String title = r.p("title").trim();
                if (title.isEmpty()) {
                    return Json.fail("请输入圈子名称");
                }
                Circle same = byTitle(title);
                if (same != null) {
                    return Json.obj("code", "1112", "desc", "该圈子已存在", "data", circleJson(same, r.p("uid")));
                }
                return Json.ok("名称可以使用");
            }
        });
        srv.route("circle", "attentionCircle", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return attention(r);
            }
        });
        srv.route("circle", "exitOrDeleteCircle", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return exitOrDelete(r);
            }
        });
        srv.route("circle", "createCircle", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return createOrEdit(r);
            }
        });
    }

    private Circle byTitle(String title) {
        for (Circle c : circles.values()) {
            if (c.title.equals(title)) {
                return c;
            }
        }
        return null;
    }

    /**
     * getCircleList: every page carries the latest circles (10 a page); the first also the
     * seed's ads, the circles with most members (selection) and per sort the most active (hot).
     */
    private JsonObject firstPage(Req r) {
        String viewer = r.p("uid");
        JsonObject data = Json.obj("circleList", json(NewsServer.page(newestFirst(), r.page(), 10), viewer));
        if (r.page() == 1) {
            JsonArray ads = new JsonArray();
            for (JsonElement e : srv.seed.getAsJsonArray("circleAds")) {
                JsonObject ad = e.getAsJsonObject().deepCopy();
                ad.addProperty("img", srv.news.abs(Json.str(ad, "img", "")));
                ad.addProperty("path", srv.news.abs(Json.str(ad, "path", "")));
                ads.add(ad);
            }
            List<Circle> byMembers = new ArrayList<>(circles.values());
            Collections.sort(byMembers, new Comparator<Circle>() {
                @Override
                public int compare(Circle a, Circle b) {
                    return b.members.size() - a.members.size();
                }
            });
            JsonArray hot = new JsonArray();
            for (JsonElement e : srv.seed.getAsJsonArray("circleSorts")) {
                JsonObject s = e.getAsJsonObject();
                List<Circle> inSort = new ArrayList<>();
                for (Circle c : byMembers) {
                    if (c.sortId.equals(Json.str(s, "id", "")) && inSort.size() < 3) {
                        inSort.add(c);
                    }
                }
                if (!inSort.isEmpty()) {
                    hot.add(Json.obj("id", Json.str(s, "id", ""), "name", Json.str(s, "name", ""), "circleList", json(inSort, viewer)));
                }
            }
            data.add("circleAds", ads);
            data.add("circleListForSelection", Json.arr(json(byMembers.subList(0, Math.min(3, byMembers.size())), viewer)));
            data.add("circleListForHot", hot);
        }
        return Json.ok("获取成功", "data", data);
    }

    /**
     * getCircleSortDetailList: flag "attentioned" the circles uid joined, "my" those lookuid
     * created, "myall" those lookuid created or joined; otherwise the circles of sortid, where
     * the selection's id (SELECTION, the app's "精选" header) stands for all circles, most members first.
     */
    private JsonObject sortDetail(Req r) {
        String flag = r.p("flag");
        String look = r.has("lookuid") && !"null".equals(r.p("lookuid")) ? r.p("lookuid") : r.p("uid");
        boolean selection = SELECTION.equals(r.p("sortid"));
        List<Circle> all = newestFirst();
        if (selection) {
            Collections.sort(all, new Comparator<Circle>() {
                @Override
                public int compare(Circle a, Circle b) {
                    return b.members.size() - a.members.size();
                }
            });
        }
        List<Circle> list = new ArrayList<>();
        for (Circle c : all) {
            boolean in;
            if ("attentioned".equals(flag)) {
                in = c.members.contains(r.p("uid"));
            } else if ("my".equals(flag)) {
                in = c.uid.equals(look);
            } else if ("myall".equals(flag)) {
                in = c.members.contains(look);
            } else {
                in = selection || c.sortId.equals(r.p("sortid"));
            }
            if (in) {
                list.add(c);
            }
        }
        return Json.ok("获取成功", "data", json(NewsServer.page(list, r.page(), 10), r.p("uid")));
    }

    private JsonObject attention(Req r) {
        String uid = r.p("uid");
        if (srv.accounts.user(uid) == null) {
            return Json.noLogin();
        }
        Circle c = circle(r.p("circleid"));
        if (c == null) {
            return Json.fail("圈子不存在或已解散");
        }
        if ("1".equals(r.p("status"))) {
            if (c.uid.equals(uid)) {
                return Json.fail("圈主不能退出圈子");
            }
            c.members.remove(uid);
            return Json.ok("已取消关注");
        }
        c.members.add(uid);
        return Json.ok("关注成功");
    }

    private JsonObject exitOrDelete(Req r) {
        String uid = r.p("uid");
        if (srv.accounts.user(uid) == null) {
            return Json.noLogin();
        }
        Circle c = circle(r.p("circleid"));
        if (c == null) {
            return Json.fail("圈子不存在或已解散");
        }
        if ("dele".equals(r.p("flag"))) {
            if (!c.uid.equals(uid)) {
                return Json.fail("只有圈主可以解散圈子");
            }
            circles.remove(c.id);
            for (Posts.Post p : srv.posts.visiblePosts(uid)) {
                if (c.id.equals(p.circleId)) {
                    p.circleId = "";
                }
            }
            return Json.ok("圈子已解散");
        }
        if (c.uid.equals(uid)) {
            return Json.fail("圈主不能退出圈子");
        }
        if (!c.members.remove(uid)) {
            return Json.fail("您不在该圈子中");
        }
        return Json.ok("已退出圈子");
    }

    /** createCircle: handle "add" makes a circle (creator joins it), "edit" changes circle id (creator only). */
    private JsonObject createOrEdit(Req r) {
        String uid = r.p("uid");
        if (srv.accounts.user(uid) == null) {
            return Json.noLogin();
        }
        String title = r.p("title").trim();
        boolean edit = "edit".equals(r.p("handle"));
        Circle c;
        if (edit) {
            c = circle(r.p("id"));
            if (c == null) {
                return Json.fail("圈子不存在或已解散");
            }
            if (!c.uid.equals(uid)) {
                return Json.fail("只有圈主可以编辑圈子");
            }
        } else {
            c = new Circle();
            c.uid = uid;
        }
        if (!title.isEmpty() || !edit) {
            if (title.isEmpty()) {
                return Json.fail("请输入圈子名称");
            }
            Circle same = byTitle(title);
            if (same != null && same != c) {
                return Json.obj("code", "1112", "desc", "该圈子已存在", "data", circleJson(same, uid));
            }
        }
        if (r.has("sortid") && sort(r.p("sortid")) == null) {
            return Json.fail("请选择圈子分类");
        }
        if (!edit && !r.has("sortid")) {
            return Json.fail("请选择圈子分类");
        }
        List<Req.FilePart> file = r.files("file");
        if (!edit && file.isEmpty()) {
            return Json.fail("请上传圈子头像");
        }
        if (!title.isEmpty()) {
            c.title = title;
        }
        if (r.has("sortid")) {
            c.sortId = r.p("sortid");
        }
        if (r.params.containsKey("intro") || !edit) {
            c.intro = r.p("intro");
        }
        if (!file.isEmpty()) {
            c.img = srv.storeFile(file.get(0).filename, file.get(0).contentType, file.get(0).data);
        }
        if (!edit) {
            c.id = String.valueOf(nextId++);
            c.members.add(uid);
            circles.put(c.id, c);
        }
        return Json.ok(edit ? "修改成功" : "创建成功", "data", circleJson(c, uid));
    }
}
