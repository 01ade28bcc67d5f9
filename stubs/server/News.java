/*
 * Part of the server stand-in (server.NewsServer), which stands in for the app's own server: what
 * the editors make (channels, news with their detail pages, ads, special reports, regions, hot
 * words, media accounts and their types, activity types, version info), all read from seed.json,
 * and the users' state around it: channels per user and device, collections, read history,
 * views, "not interested" marks, media-account subscriptions, searches.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

final class News {

    /** A news item from the seed. */
    static final class Item {
        final JsonObject src;
        final String id;
        final String addtime;
        int views;

        Item(JsonObject src, long seconds) {
            this.src = src;
            this.id = src.get("id").getAsString();
            this.addtime = String.valueOf(seconds);
        }

        String s(String key) {
            return Json.str(src, key, "");
        }

        List<String> list(String key) {
            return Accounts.strings(src.get(key));
        }
    }

    private final NewsServer srv;
    private final JsonObject seed;
    final Map<String, Item> items = new LinkedHashMap<>();
    /** Channel lists stored by add_nave, by uid (or "device:" + device id when no uid). */
    private final Map<String, JsonArray> savedChannels = new HashMap<>();
    /** Region channels added by addChannelByCode, by uid. */
    private final Map<String, Set<String>> regionChannels = new HashMap<>();
    /** Collections and read history by uid: nid to time, oldest first. */
    final Map<String, LinkedHashMap<String, String>> collects = new HashMap<>();
    final Map<String, LinkedHashMap<String, String>> history = new HashMap<>();
    /** Content a user marked "not interested", by uid. */
    private final Map<String, Set<String>> disliked = new HashMap<>();
    /** Media accounts (ugc) each user subscribes to, by uid. */
    private final Map<String, LinkedHashSet<String>> subscriptions = new HashMap<>();
    /** Keyword channels each user subscribes to from the search card, by uid: their titles. */
    private final Map<String, Set<String>> keywordSubscriptions = new HashMap<>();
    private String version;
    private String forceUpdate = "2";

    News(NewsServer srv) {
        this.srv = srv;
        this.seed = srv.seed;
        long now = System.currentTimeMillis() / 1000L;
        for (JsonElement e : seed.getAsJsonArray("news")) {
            JsonObject o = e.getAsJsonObject();
            Item item = new Item(o, now - 60L * o.get("minutesAgo").getAsLong());
            items.put(item.id, item);
        }
        version = Json.str(seed.getAsJsonObject("version"), "lowestversion", "1.0.0");
    }

    void setVersion(String version, String forceUpdate) {
        this.version = version;
        this.forceUpdate = forceUpdate;
    }

    Item item(String id) {
        return id == null ? null : items.get(id);
    }

    /** A URL of the seed: relative ones ("/img/...") are on this server. */
    String abs(String url) {
        return url == null || url.isEmpty() || url.startsWith("http") ? url : srv.url(url);
    }

    private List<String> abs(List<String> urls) {
        List<String> out = new ArrayList<>();
        for (String u : urls) {
            out.add(abs(u));
        }
        return out;
    }

    String detailUrl(String id) {
        return srv.url("/?m=mobile&c=news&a=detail&id=" + id);
    }

    boolean isCollected(String uid, String nid) {
        LinkedHashMap<String, String> c = collects.get(uid);
        return c != null && c.containsKey(nid);
    }

    private static <K, V> V of(Map<String, V> map, String key, V empty) {
        V v = map.get(key);
        if (v == null) {
            v = empty;
            map.put(key, v);
        }
        return v;
    }

    void addHistory(String uid, String nid) {
        if (srv.accounts.user(uid) == null) {
            return;
        }
        LinkedHashMap<String, String> h = of(history, uid, new LinkedHashMap<String, String>());
        h.remove(nid);
        h.put(nid, NewsServer.now());
    }

    /** A news item as PostFirst reads it. */
    JsonObject newsJson(Item n, String viewer) {
        List<String> imgs = abs(n.list("imglist"));
        return Json.obj("id", n.id, "title", n.s("title"), "addtime", n.addtime,
                "img", imgs.isEmpty() ? "" : imgs.get(0), "imgs", String.join(",", imgs), "imglist", imgs,
                "des", n.s("des"), "url", detailUrl(n.id), "videourl", abs(n.s("videourl")),
                "videotime", n.s("videotime"), "inside", "1", "modelstatus", n.s("modelstatus"),
                "pl_counts", srv.posts.commentCount(n.id), "isspecial", n.s("isspecial").isEmpty() ? "0" : n.s("isspecial"),
                "iscomment", n.s("iscomment").isEmpty() ? "1" : n.s("iscomment"), "refer", n.s("refer"),
                "collect_is", isCollected(viewer, n.id) ? "1" : "0", "ugcid", n.s("ugcid"), "zhiding", n.s("zhiding").isEmpty() ? "0" : n.s("zhiding"),
                "isvote", "0", "outhref", n.s("outhref"), "read", n.views, "typestatus", n.s("typestatus"),
                "castPersons", "", "caststate", "");
    }

    /** A news item or a post (for collections and history, which hold both) as PostFirst reads it. */
    JsonObject contentJson(String nid, String viewer) {
        Item n = item(nid);
        if (n != null) {
            return newsJson(n, viewer);
        }
        Posts.Post p = srv.posts.post(nid);
        return p == null ? null : srv.posts.postAsNews(p, viewer);
    }

    // ------------------------------------------------------------------ routes

    void register(Map<String, NewsServer.Handler> routes) {
        srv.route("version", "index", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                JsonObject v = seed.getAsJsonObject("version");
                return Json.ok("获取成功", "lowestversion", version, "forceupdate", forceUpdate,
                        "reason", Json.str(v, "reason", ""), "url", abs(Json.str(v, "url", "")));
            }
        });
        srv.route("ads", "index", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                JsonObject ad = seed.getAsJsonObject("startAd");
                if (ad == null) {
                    return Json.ok("暂无广告", "data", null);
                }
                JsonObject data = ad.deepCopy();
                data.addProperty("img", abs(Json.str(ad, "img", "")));
                return Json.ok("获取成功", "data", data);
            }
        });
        srv.route("newstype", "nave_list", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return channels(false);
            }
        });
        srv.route("newstype", "default_nave", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return channels(true);
            }
        });
        srv.route("newstype", "add_nave", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return saveChannels(r);
            }
        });
        srv.route("newstype", "regionList", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return regions(r);
            }
        });
        srv.route("newstype", "addChannelByCode", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return addRegion(r);
            }
        });
        srv.route("index", "newslist", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return newsList(r);
            }
        });
        srv.route("index", "getnewsdetail", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return detail(r);
            }
        });
        srv.route("news", "detail", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return detailPage(r.p("id"));
            }
        });
        srv.route("index", "video_views", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                Item n = item(r.p("id"));
                if (n != null) {
                    n.views++;
                    addHistory(r.p("uid"), n.id);
                    return Json.ok("ok", "views", n.views);
                }
                Posts.Post p = srv.posts.post(r.p("id"));
                if (p == null) {
                    return Json.fail("内容不存在");
                }
                p.views++;
                return Json.ok("ok", "views", p.views);
            }
        });
        srv.route("index", "dislike", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                if (srv.accounts.user(r.p("uid")) != null) {
                    of(disliked, r.p("uid"), new HashSet<String>()).add(r.p("nid"));
                }
                return Json.ok("将减少此类内容推荐");
            }
        });
        srv.route("collect", "update_collect", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return toggleCollect(r);
            }
        });
        srv.route("collect", "index", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return stored(r, collects, "获取收藏成功");
            }
        });
        srv.route("index", "view_history", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return stored(r, history, "获取浏览历史成功");
            }
        });
        srv.route("users", "delete_common", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return deleteStored(r);
            }
        });
        srv.route("special", "index", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return special(r);
            }
        });
        srv.route("search", "index", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                JsonArray words = new JsonArray();
                for (String w : Accounts.strings(seed.get("hotwords"))) {
                    words.add(Json.obj("word", w));
                }
                return Json.ok("获取成功", "data", words);
            }
        });
        srv.route("index", "news_search", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return search(r, true);
            }
        });
        srv.route("index", "aboutkeyword", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return search(r, false);
            }
        });
        srv.route("index", "getActivityType", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return Json.ok("获取成功", "dataList", seed.get("activityTypes"));
            }
        });
        srv.route("userugc", "ugc_type", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return Json.ok("获取成功", "ugctype", seed.get("ugcTypes"));
            }
        });
        srv.route("userugc", "ugc_index", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return ugcIndex(r);
            }
        });
        srv.route("userugc", "my_ugc", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return myUgc(r);
            }
        });
        srv.route("userugc", "ugc_attention", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return ugcAttention(r);
            }
        });
        srv.route("index", "zhuye", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return ugcHome(r);
            }
        });
        srv.route("user", "regprotocol", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return htmlPage("用户注册协议", Json.str(seed.getAsJsonObject("pages"), "regprotocol", ""));
            }
        });
        srv.route("specialnews", "index", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                JsonObject s = specialById(r.p("id"));
                return s == null ? htmlPage("专题", "专题不存在") : htmlPage(Json.str(s, "title", ""), Json.str(s, "introduction", ""));
            }
        });
    }

    // ------------------------------------------------------------------ pages

    static String htmlPage(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Accounts.escape(title)
                + "</title></head><body><h1>" + Accounts.escape(title) + "</h1>" + body + "</body></html>";
    }

    /**
     * A page outside the m/c/a scheme: the seed's pages by path (e.g. the cash-out rules),
     * invitation pages, or a generated picture for a seed image path under /img/.
     */
    String page(String path) {
        JsonObject pages = seed.getAsJsonObject("pages");
        if (pages.has(path)) {
            JsonObject p = pages.getAsJsonObject(path);
            return htmlPage(Json.str(p, "title", ""), Json.str(p, "body", ""));
        }
        if (path.startsWith("/invite/")) {
            return htmlPage("邀请好友", "<p>邀请码 " + Accounts.escape(path.substring(8)) + "</p>");
        }
        return null;
    }

    /** A seed picture (/img/NAME): a plain picture in the colour NAME hashes to. */
    NewsServer.Resp picture(String name) throws IOException {
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xffffff));
        g.fillRect(0, 0, 320, 180);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new NewsServer.Resp(200, "image/png", out.toByteArray());
    }

    /** The package the version check points at: a zip whose one entry names the version announced. */
    NewsServer.Resp download() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out);
        zip.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
        zip.write(version.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        zip.close();
        return new NewsServer.Resp(200, "application/vnd.android.package-archive", out.toByteArray());
    }

    private String detailPage(String id) {
        Item n = item(id);
        if (n == null) {
            return htmlPage("新闻不存在", "");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("<p>").append(Accounts.escape(n.s("refer"))).append("</p>");
        for (String img : abs(n.list("imglist"))) {
            sb.append("<img src=\"").append(img).append("\" width=\"100%\">");
        }
        if (!n.s("videourl").isEmpty()) {
            sb.append("<video src=\"").append(abs(n.s("videourl"))).append("\" controls width=\"100%\"></video>");
        }
        sb.append(n.s("content"));
        if (!n.s("eventPage").isEmpty()) {
            // An event's article links to its page, which the app opens in WebEventActivity ("cqt" + url).
            sb.append("<p><a href=\"cqt").append(abs(n.s("eventPage"))).append("\">我要报名</a></p>");
        }
        // The article's comments, which the app's comment count brings into view (goComment) and
        // a comment written in the app brings in again from this page (refreshComment).
        sb.append("<div id=\"comments\"><h2>评论</h2>");
        for (Posts.Comment c : srv.posts.newestFirst()) {
            if (c.nid.equals(n.id)) {
                sb.append("<p>").append(Accounts.escape(srv.accounts.name(c.uid))).append(": ").append(Accounts.escape(c.content)).append("</p>");
            }
        }
        sb.append("</div><script>function goComment() { document.getElementById('comments').scrollIntoView(); }\n"
                + "function refreshComment() { var x = new XMLHttpRequest(); x.onload = function () {"
                + " document.getElementById('comments').innerHTML = new DOMParser().parseFromString(x.responseText, 'text/html')"
                + ".getElementById('comments').innerHTML; }; x.open('GET', location.href); x.send(); }</script>");
        return htmlPage(n.s("title"), sb.toString());
    }

    // ------------------------------------------------------------------ channels and regions

    private JsonObject channels(boolean defaults) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            if (!defaults || c.has("default") && c.get("default").getAsBoolean()) {
                list.add(Json.obj("id", Json.str(c, "id", ""), "title", Json.str(c, "title", ""),
                        "newstype_type", Json.str(c, "newstype_type", "0")));
            }
        }
        return Json.ok("获取成功", "postlist", list);
    }

    /** add_nave: the user's (or device's) channel list, jsonstr as ChannelUpdate writes it. */
    private JsonObject saveChannels(Req r) {
        JsonObject update;
        try {
            update = JsonParser.parseString(r.p("jsonstr")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Json.fail("频道数据格式错误");
        }
        String uid = Json.str(update, "uid", r.p("uid"));
        String owner = srv.accounts.user(uid) != null ? uid : r.has("deviceid") ? "device:" + r.p("deviceid") : null;
        if (owner == null) {
            return Json.noLogin();
        }
        JsonArray date = update.has("date") && update.get("date").isJsonArray() ? update.getAsJsonArray("date") : new JsonArray();
        savedChannels.put(owner, date);
        return Json.ok("频道已保存", "count", date.size());
    }

    JsonArray savedChannels(String owner) {
        JsonArray saved = savedChannels.get(owner);
        return saved == null ? null : saved.deepCopy();
    }

    private JsonArray regionSeed() {
        return seed.getAsJsonArray("regions");
    }

    /** regionList: the cities and districts, and the district nearest to lng/lat. */
    private JsonObject regions(Req r) {
        JsonArray cities = new JsonArray();
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        double lng = parse(r.p("lng"));
        double lat = parse(r.p("lat"));
        for (JsonElement e : regionSeed()) {
            JsonObject city = e.getAsJsonObject();
            JsonArray districts = new JsonArray();
            for (JsonElement d : city.getAsJsonArray("list")) {
                JsonObject district = d.getAsJsonObject();
                districts.add(Json.obj("adcode", Json.str(district, "adcode", ""), "sort_name", Json.str(district, "sort_name", "")));
                if (!Double.isNaN(lng) && !Double.isNaN(lat) && district.has("lng")) {
                    double dx = district.get("lng").getAsDouble() - lng;
                    double dy = district.get("lat").getAsDouble() - lat;
                    if (dx * dx + dy * dy < best) {
                        best = dx * dx + dy * dy;
                        nearest = district;
                    }
                }
            }
            cities.add(Json.obj("adcode", Json.str(city, "adcode", ""), "sort_name", Json.str(city, "sort_name", ""), "list", districts));
        }
        if (nearest == null) {
            nearest = regionSeed().get(0).getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
        }
        JsonObject local = Json.obj("areaName", Json.str(nearest, "sort_name", ""), "areaCode", Json.str(nearest, "adcode", ""));
        return Json.ok("获取成功", "data", Json.obj("local", local, "citylist", cities));
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** The region (city or district) of a 6-digit code, or null. */
    private JsonObject region(String code) {
        for (JsonElement e : regionSeed()) {
            JsonObject city = e.getAsJsonObject();
            if (code.equals(Json.str(city, "adcode", ""))) {
                return city;
            }
            for (JsonElement d : city.getAsJsonArray("list")) {
                if (code.equals(Json.str(d.getAsJsonObject(), "adcode", ""))) {
                    return d.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject addRegion(Req r) {
        JsonObject region = region(r.p("code"));
        if (region == null) {
            return Json.fail("没有这个地区");
        }
        if (srv.accounts.user(r.p("uid")) != null) {
            of(regionChannels, r.p("uid"), new LinkedHashSet<String>()).add(r.p("code"));
        }
        return Json.ok("添加成功", "data", Json.obj("areaName", Json.str(region, "sort_name", ""), "areaCode", r.p("code")));
    }

    private JsonObject channelSeed(String id) {
        for (JsonElement e : seed.getAsJsonArray("channels")) {
            if (id.equals(Json.str(e.getAsJsonObject(), "id", ""))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ news lists

    /** News of a channel: the recommend channel has all, a region code its region's, a keyword channel its matches. */
    private List<Item> channelItems(String channel, String viewer) {
        JsonObject c = channelSeed(channel);
        boolean all = c != null && c.has("recommend") && c.get("recommend").getAsBoolean();
        boolean keyword = c != null && "3".equals(Json.str(c, "newstype_type", ""));
        Set<String> hidden = disliked.containsKey(viewer) ? disliked.get(viewer) : new HashSet<String>();
        List<Item> out = new ArrayList<>();
        for (Item n : items.values()) {
            if (hidden.contains(n.id)) {
                continue;
            }
            boolean in;
            if (all) {
                in = true;
            } else if (keyword) {
                in = matches(n, Json.str(c, "title", ""));
            } else if (channel.length() == 6 && c == null) {
                String region = n.s("region");
                in = !region.isEmpty() && (region.equals(channel) || channel.endsWith("00") && region.startsWith(channel.substring(0, 4)));
            } else {
                in = n.list("channels").contains(channel);
            }
            if (in) {
                out.add(n);
            }
        }
        sortNewest(out);
        return out;
    }

    private static void sortNewest(List<Item> list) {
        java.util.Collections.sort(list, new java.util.Comparator<Item>() {
            @Override
            public int compare(Item a, Item b) {
                int top = Json.str(b.src, "zhiding", "0").compareTo(Json.str(a.src, "zhiding", "0"));
                return top != 0 ? top : Long.compare(Long.parseLong(b.addtime), Long.parseLong(a.addtime));
            }
        });
    }

    private boolean matches(Item n, String keyword) {
        if (keyword.isEmpty()) {
            return false;
        }
        return n.s("title").contains(keyword) || n.s("content").contains(keyword) || n.list("keywords").contains(keyword);
    }

    /**
     * newslist: one page (10) of the channel "type" as MainListNews reads it: rows of type
     * "news" (newsData), "post" (postData: the recommend channel carries the community's posts
     * too) and, on a first page, the channel's ads (modelstatus 30) at their seed positions.
     */
    private JsonObject newsList(Req r) {
        String channel = r.p("type");
        String viewer = r.p("uid");
        List<JsonObject> rows = new ArrayList<>();
        List<Object[]> timed = new ArrayList<>();
        for (Item n : channelItems(channel, viewer)) {
            timed.add(new Object[]{Long.parseLong(n.addtime), Json.obj("type", "news", "newsData", newsJson(n, viewer))});
        }
        JsonObject c = channelSeed(channel);
        if (c != null && c.has("recommend") && c.get("recommend").getAsBoolean()) {
            for (Posts.Post p : srv.posts.visiblePosts(viewer)) {
                timed.add(new Object[]{Long.parseLong(p.addtime), Json.obj("type", "post", "postData", srv.posts.postJson(p, viewer))});
            }
            java.util.Collections.sort(timed, new java.util.Comparator<Object[]>() {
                @Override
                public int compare(Object[] a, Object[] b) {
                    return Long.compare((Long) b[0], (Long) a[0]);
                }
            });
        }
        for (Object[] t : timed) {
            rows.add((JsonObject) t[1]);
        }
        List<JsonObject> pageRows = NewsServer.page(rows, r.page(), 10);
        if (r.page() == 1) {
            for (JsonElement e : seed.getAsJsonArray("feedAds")) {
                JsonObject ad = e.getAsJsonObject();
                if (!channel.equals(Json.str(ad, "channel", ""))) {
                    continue;
                }
                List<String> imgs = abs(Accounts.strings(ad.get("imglist")));
                JsonObject data = Json.obj("id", Json.str(ad, "id", ""), "title", Json.str(ad, "title", ""),
                        "addtime", NewsServer.now(), "img", imgs.isEmpty() ? "" : imgs.get(0), "imglist", imgs,
                        "url", abs(Json.str(ad, "url", "")), "outhref", abs(Json.str(ad, "url", "")), "inside", Json.str(ad, "inside", "0"),
                        "modelstatus", "30", "typestatus", "广告", "isspecial", "0", "iscomment", "0", "pl_counts", "0");
                int at = Math.min(pageRows.size(), ad.get("position").getAsInt());
                pageRows.add(at, Json.obj("type", "news", "newsData", data));
            }
        }
        return Json.ok("获取成功", "post_first", pageRows);
    }

    private JsonObject detail(Req r) {
        Item n = item(r.p("nid"));
        if (n == null) {
            return Json.fail("新闻不存在或已下线");
        }
        n.views++;
        addHistory(r.p("uid"), n.id);
        return Json.ok("获取成功", "data", Json.obj("comments", srv.posts.commentCount(n.id),
                "isCollected", isCollected(r.p("uid"), n.id) ? "1" : "2", "url", detailUrl(n.id),
                "iscomment", n.s("iscomment").isEmpty() ? "1" : n.s("iscomment"), "ugcid", n.s("ugcid"),
                "title", n.s("title"), "views", n.views));
    }

    // ------------------------------------------------------------------ collections and history

    /** collect&a=update_collect: each listed nid is collected, or uncollected when it already is. */
    private JsonObject toggleCollect(Req r) {
        String uid = r.p("uid");
        if (srv.accounts.user(uid) == null) {
            return Json.noLogin();
        }
        JsonArray date;
        try {
            JsonObject o = JsonParser.parseString(r.p("jsonstr")).getAsJsonObject();
            date = o.getAsJsonArray("date");
        } catch (RuntimeException e) {
            return Json.fail("收藏数据格式错误");
        }
        LinkedHashMap<String, String> c = of(collects, uid, new LinkedHashMap<String, String>());
        boolean collected = false;
        for (JsonElement e : date) {
            String nid = Json.str(e.getAsJsonObject(), "nid", "");
            if (contentJson(nid, uid) == null) {
                return Json.fail("内容不存在");
            }
            if (c.remove(nid) == null) {
                c.put(nid, NewsServer.now());
                collected = true;
            }
        }
        return Json.ok(collected ? "收藏成功" : "已取消收藏", "collect_is", collected ? "1" : "0");
    }

    private JsonObject stored(Req r, Map<String, LinkedHashMap<String, String>> store, String desc) {
        String uid = r.p("uid");
        if (srv.accounts.user(uid) == null) {
            return Json.noLogin();
        }
        List<JsonObject> rows = new ArrayList<>();
        LinkedHashMap<String, String> m = store.containsKey(uid) ? store.get(uid) : new LinkedHashMap<String, String>();
        List<String> nids = new ArrayList<>(m.keySet());
        for (int i = nids.size() - 1; i >= 0; i--) {
            JsonObject o = contentJson(nids.get(i), uid);
            if (o != null) {
                // pk_id is what the list's delete (users&a=delete_common) sends back
                o.addProperty("pk_id", nids.get(i));
                rows.add(o);
            }
        }
        List<JsonObject> page = NewsServer.page(rows, r.page(), 10);
        return Json.ok(desc, "data", page, "postlist", page);
    }

    /** users&a=delete_common: id is a JSON array of nids; type "1" history, "2" collections. */
    private JsonObject deleteStored(Req r) {
        String uid = r.p("uid");
        if (srv.accounts.user(uid) == null) {
            return Json.noLogin();
        }
        Map<String, LinkedHashMap<String, String>> store = "1".equals(r.p("type")) ? history : "2".equals(r.p("type")) ? collects : null;
        if (store == null) {
            return Json.fail("类型错误");
        }
        List<String> ids;
        try {
            ids = Accounts.strings(JsonParser.parseString(r.p("id")));
        } catch (RuntimeException e) {
            return Json.fail("参数错误");
        }
        LinkedHashMap<String, String> m = of(store, uid, new LinkedHashMap<String, String>());
        int removed = 0;
        for (String id : ids) {
            if (m.remove(id) != null) {
                removed++;
            }
        }
        return Json.ok("删除成功", "count", removed);
    }

    // ------------------------------------------------------------------ special reports

    private JsonObject specialById(String id) {
        for (JsonElement e : seed.getAsJsonArray("specials")) {
            if (id.equals(Json.str(e.getAsJsonObject(), "id", ""))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject special(Req r) {
        JsonObject s = specialById(r.p("id"));
        if (s == null) {
            return Json.fail("专题不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("list")) {
            JsonObject part = e.getAsJsonObject();
            JsonArray news = new JsonArray();
            for (String nid : Accounts.strings(part.get("news"))) {
                Item n = item(nid);
                if (n == null) {
                    continue;
                }
                List<String> imgs = abs(n.list("imglist"));
                news.add(Json.obj("id", n.id, "title", n.s("title"), "iscomment", n.s("iscomment").isEmpty() ? "1" : n.s("iscomment"),
                        "videourl", abs(n.s("videourl")), "isspecial", "0", "titleimgs", imgs.isEmpty() ? "" : imgs.get(0),
                        "modelstatus", n.s("modelstatus"), "url", detailUrl(n.id), "imglist", imgs,
                        "ugcid", n.s("ugcid"), "isvote", "0"));
            }
            list.add(Json.obj("typename", Json.str(part, "typename", ""), "news", news));
        }
        return Json.ok("获取成功", "title", Json.str(s, "title", ""), "introduction", Json.str(s, "introduction", ""),
                "img", abs(Json.str(s, "img", "")), "list", list);
    }

    // ------------------------------------------------------------------ search

    private JsonObject search(Req r, boolean full) {
        String keyword = r.p("keyword").trim();
        String viewer = r.p("uid");
        if (keyword.isEmpty()) {
            return Json.fail("请输入关键词");
        }
        List<Item> found = new ArrayList<>();
        for (Item n : items.values()) {
            if (matches(n, keyword)) {
                found.add(n);
            }
        }
        sortNewest(found);
        JsonArray posts = new JsonArray();
        for (Item n : found) {
            posts.add(newsJson(n, viewer));
        }
        JsonObject out = Json.ok("获取成功", "postlist", posts, "post_first", posts, "baidu", webResults(keyword));
        if (full) {
            JsonArray companies = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("ugc")) {
                JsonObject u = e.getAsJsonObject();
                if (Json.str(u, "name", "").contains(keyword) || Json.str(u, "jianjie", "").contains(keyword)) {
                    companies.add(company(u, viewer));
                }
            }
            out.add("company", companies);
            JsonObject keywordChannel = null;
            for (JsonElement e : seed.getAsJsonArray("channels")) {
                JsonObject c = e.getAsJsonObject();
                if ("3".equals(Json.str(c, "newstype_type", "")) && keyword.equals(Json.str(c, "title", ""))) {
                    keywordChannel = c;
                }
            }
            // "3": a keyword channel's card (guanjianci); "2": the media accounts found (company).
            out.addProperty("is_keyword", keywordChannel != null ? "3" : companies.size() > 0 ? "2" : "0");
            if (keywordChannel != null) {
                out.add("guanjianci", Json.obj("title", keyword, "imgurl", abs(Json.str(keywordChannel, "img", "")),
                        "subscribe", hasChannel(viewer, Json.str(keywordChannel, "id", ""))
                                || keywordSubscriptions.containsKey(viewer) && keywordSubscriptions.get(viewer).contains(keyword) ? "1" : "0",
                        "fenxiang_url", srv.url("/?m=mobile&c=index&a=aboutkeyword&keyword=" + keyword)));
            }
        }
        return out;
    }

    /**
     * The related web results (baidu, as News.BaiduEntity reads them): the seed's pages this server
     * serves whose title or text holds the keyword, href pointing at the page.
     */
    private JsonArray webResults(String keyword) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pages").entrySet()) {
            if (!e.getValue().isJsonObject()) {
                continue;
            }
            JsonObject p = e.getValue().getAsJsonObject();
            String title = Json.str(p, "title", "");
            String body = Json.str(p, "body", "");
            if (!title.contains(keyword) && !body.replaceAll("<[^>]*>", "").contains(keyword)) {
                continue;
            }
            java.util.regex.Matcher img = java.util.regex.Pattern.compile("<img[^>]*src=\"([^\"]+)\"").matcher(body);
            String time = p.has("minutesAgo") ? new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA)
                    .format(new java.util.Date(System.currentTimeMillis() - 60000L * p.get("minutesAgo").getAsLong())) : "";
            out.add(Json.obj("title", title, "ptitle", title, "href", srv.url(e.getKey()),
                    "source", Json.str(p, "source", Json.str(seed.getAsJsonObject("site"), "name", "")),
                    "time", time, "imagesrc", img.find() ? abs(img.group(1)) : ""));
        }
        return out;
    }

    private JsonObject keywordChannel(String title) {
        for (JsonElement e : seed.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            if ("3".equals(Json.str(c, "newstype_type", "")) && title.equals(Json.str(c, "title", ""))) {
                return c;
            }
        }
        return null;
    }

    private boolean hasChannel(String uid, String channelId) {
        JsonArray saved = savedChannels.get(uid);
        if (saved != null) {
            for (JsonElement e : saved) {
                if (channelId.equals(Json.str(e.getAsJsonObject(), "nid", ""))) {
                    return true;
                }
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ media accounts (ugc)

    private JsonObject ugcSeed(String id) {
        for (JsonElement e : seed.getAsJsonArray("ugc")) {
            if (id.equals(Json.str(e.getAsJsonObject(), "id", ""))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean subscribed(String uid, String ugcid) {
        Set<String> s = subscriptions.get(uid);
        return s != null && s.contains(ugcid);
    }

    /** A media account as CheckInCompany reads it (isugc 1 subscribed, 0 not). */
    private JsonObject company(JsonObject u, String viewer) {
        String id = Json.str(u, "id", "");
        JsonObject o = Json.obj("id", id, "name", Json.str(u, "name", ""), "logo", abs(Json.str(u, "logo", "")),
                "jianjie", Json.str(u, "jianjie", ""), "href", srv.url("/?m=mobile&c=index&a=zhuye&type=" + id));
        o.addProperty("isugc", subscribed(viewer, id) ? 1 : 0);
        return o;
    }

    private JsonObject ugcIndex(Req r) {
        String keyword = r.p("keyword").trim();
        String type = r.p("mediaIndustry");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("ugc")) {
            JsonObject u = e.getAsJsonObject();
            if (!type.isEmpty() && !"0".equals(type) && !type.equals(Json.str(u, "type", ""))) {
                continue;
            }
            if (!keyword.isEmpty() && !Json.str(u, "name", "").contains(keyword)) {
                continue;
            }
            rows.add(company(u, r.p("uid")));
        }
        JsonObject out = Json.ok("获取成功", "company", NewsServer.page(rows, r.page(), 10));
        out.addProperty("istuijian", 0);
        return out;
    }

    /** my_ugc: the accounts the user subscribes to; with none, all accounts as recommendations (istuijian 1). */
    private JsonObject myUgc(Req r) {
        String uid = r.p("uid");
        List<JsonObject> rows = new ArrayList<>();
        Set<String> subs = subscriptions.containsKey(uid) ? subscriptions.get(uid) : new LinkedHashSet<String>();
        for (String id : subs) {
            JsonObject u = ugcSeed(id);
            if (u != null) {
                rows.add(company(u, uid));
            }
        }
        int recommend = 0;
        if (rows.isEmpty()) {
            recommend = 1;
            for (JsonElement e : seed.getAsJsonArray("ugc")) {
                rows.add(company(e.getAsJsonObject(), uid));
            }
        }
        JsonObject out = Json.ok("获取成功", "company", NewsServer.page(rows, r.page(), 10));
        out.addProperty("istuijian", recommend);
        return out;
    }

    private JsonObject ugcAttention(Req r) {
        String uid = r.p("uid");
        if (srv.accounts.user(uid) == null) {
            return Json.noLogin();
        }
        if ("3".equals(r.p("type"))) {
            // A keyword channel, subscribed by its title (name) from the search card.
            if (keywordChannel(r.p("name")) == null) {
                return Json.fail("该关键词不存在");
            }
            Set<String> words = of(keywordSubscriptions, uid, new LinkedHashSet<String>());
            boolean now = !words.remove(r.p("name"));
            if (now) {
                words.add(r.p("name"));
            }
            return Json.ok(now ? "订阅成功" : "已取消订阅", "isugc", now ? "1" : "0");
        }
        if (ugcSeed(r.p("ugcid")) == null) {
            return Json.fail("该号不存在");
        }
        LinkedHashSet<String> subs = of(subscriptions, uid, new LinkedHashSet<String>());
        boolean now = !subs.remove(r.p("ugcid"));
        if (now) {
            subs.add(r.p("ugcid"));
        }
        return Json.ok(now ? "订阅成功" : "已取消订阅", "isugc", now ? "1" : "0");
    }

    /** zhuye: a media account's page, type is its id; its news, 10 a page. */
    private JsonObject ugcHome(Req r) {
        JsonObject u = ugcSeed(r.p("type"));
        if (u == null) {
            return Json.fail("该号不存在");
        }
        List<Item> own = new ArrayList<>();
        for (Item n : items.values()) {
            if (u.get("id").getAsString().equals(n.s("ugcid"))) {
                own.add(n);
            }
        }
        sortNewest(own);
        JsonArray list = new JsonArray();
        for (Item n : NewsServer.page(own, r.page(), 10)) {
            list.add(newsJson(n, r.p("uid")));
        }
        JsonObject company = company(u, r.p("uid"));
        return Json.ok("获取成功", "company", company, "post_first", list, "href", company.get("href"));
    }
}
