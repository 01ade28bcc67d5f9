/*
 * Part of the server stand-in (server.NewsServer), which stands in for the app's own server: the
 * community. Posts (text, images, video; in a circle or not; with the topics their text names),
 * praises, comments and replies on posts and news (with pictures or a video), deletions, the
 * topics of the seed and those a post names first, reports, feedback and the Qiniu upload token.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Posts {

    static final class Post {
        String id;
        String uid;
        /** "1" text, "2" video, "3" images. */
        String type;
        String content;
        String location = "";
        String lng = "";
        String lat = "";
        String isRelease = "";
        String circleId = "";
        final List<String> images = new ArrayList<>();
        String videoUrl = "";
        String addtime = NewsServer.now();
        int views;
    }

    static final class Comment {
        String cid;
        /** The post or news commented on. */
        String nid;
        String uid;
        String content;
        /** The comment this one replies to, "" for a comment on the content itself. */
        String replyTo = "";
        /** The top comment of the thread, its own cid for a top comment. */
        String rootcid;
        /** "1" text, "2" images, "3" video. */
        String filetype = "1";
        final List<String> images = new ArrayList<>();
        String videoUrl = "";
        String address = "";
        String addtime = NewsServer.now();
    }

    static final class Praise {
        final String uid;
        /** "post" or "comment". */
        final String kind;
        final String target;
        final String addtime = NewsServer.now();

        Praise(String uid, String kind, String target) {
            this.uid = uid;
            this.kind = kind;
            this.target = target;
        }
    }

    private final NewsServer srv;
    final Map<String, Post> posts = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final List<Praise> praises = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    private int nextPost = 100001;
    private int nextComment = 1;

    Posts(NewsServer srv) {
        this.srv = srv;
    }

    Post post(String id) {
        return id == null ? null : posts.get(id);
    }

    /** Every post, newest first, without the deleted ones (they are removed). */
    List<Post> visiblePosts(String viewer) {
        List<Post> out = new ArrayList<>(posts.values());
        java.util.Collections.reverse(out);
        return out;
    }

    int commentCount(String nid) {
        int n = 0;
        for (Comment c : comments.values()) {
            if (c.nid.equals(nid)) {
                n++;
            }
        }
        return n;
    }

    boolean praised(String uid, String kind, String target) {
        for (Praise p : praises) {
            if (p.uid.equals(uid) && p.kind.equals(kind) && p.target.equals(target)) {
                return true;
            }
        }
        return false;
    }

    int praiseCount(String kind, String target) {
        int n = 0;
        for (Praise p : praises) {
            if (p.kind.equals(kind) && p.target.equals(target)) {
                n++;
            }
        }
        return n;
    }

    String shareUrl(Post p) {
        return srv.url("/?m=mobile&c=postapi&a=detailPage&id=" + p.id);
    }

    /** The seed topics named in text as #name#. */
    List<JsonObject> topicsIn(String text) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : srv.seed.getAsJsonArray("topics")) {
            JsonObject t = e.getAsJsonObject();
            if (text != null && text.contains("#" + Json.str(t, "name", "") + "#")) {
                out.add(t);
            }
        }
        return out;
    }

    private static String distance(Post p, String lng, String lat) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(p.lat));
            double la2 = Math.toRadians(Double.parseDouble(lat));
            double dLng = Math.toRadians(Double.parseDouble(p.lng) - Double.parseDouble(lng));
            double km = 6371 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dLng)));
            return km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km);
        } catch (NumberFormatException | NullPointerException e) {
            return p.location;
        }
    }

    /** A post as MultipleDynamicItem reads it. */
    JsonObject postJson(Post p, String viewer) {
        return postJson(p, viewer, "", "");
    }

    JsonObject postJson(Post p, String viewer, String lng, String lat) {
        Accounts.User author = srv.accounts.user(p.uid);
        JsonArray images = new JsonArray();
        for (String img : p.images) {
            images.add(Json.obj("path", img, "thumb", img, "ratio", "1.0"));
        }
        List<JsonObject> topics = new ArrayList<>();
        for (JsonObject t : topicsIn(p.content)) {
            topics.add(Json.obj("id", Json.str(t, "id", ""), "name", "#" + Json.str(t, "name", "") + "#"));
        }
        List<JsonObject> brief = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.nid.equals(p.id) && c.replyTo.isEmpty() && brief.size() < 3) {
                brief.add(Json.obj("username", srv.accounts.name(c.uid), "content", c.content));
            }
        }
        boolean own = p.uid.equals(viewer);
        String comments = String.valueOf(commentCount(p.id));
        List<String> videos = new ArrayList<>();
        if (!p.videoUrl.isEmpty()) {
            videos.add(p.videoUrl);
        }
        return Json.obj("id", p.id, "nid", p.id, "type", p.type, "uid", p.uid, "uuid", author == null ? "" : author.uuid,
                "username", srv.accounts.name(author), "userimg", author == null ? "" : author.img,
                "addtime", p.addtime, "title", excerpt(p.content), "content", p.content,
                "comments", comments, "mainComments", comments, "briefComment", brief,
                "praises", praiseCount("post", p.id), "isPraise", praised(viewer, "post", p.id) ? "0" : "1",
                "isFocus", own ? "2" : srv.accounts.isFollowing(viewer, p.uid) ? "1" : "0", "isDel", own ? "1" : "0",
                "location", lng.isEmpty() || p.lng.isEmpty() ? p.location : distance(p, lng, lat),
                "topicData", topics, "images", images, "postImages", p.images, "videos", videos,
                "circle", p.circleId.isEmpty() ? null : srv.circles.circleJson(p.circleId, viewer),
                "img", p.images.isEmpty() ? "" : p.images.get(0), "url", shareUrl(p),
                "shareTitle", srv.accounts.name(author) + "的动态", "shareContent", excerpt(p.content), "shareUrl", shareUrl(p),
                "views", p.views);
    }

    /** A post as PostFirst (news row) reads it: for the user's articles, collections and history. */
    JsonObject postAsNews(Post p, String viewer) {
        String modelstatus = !p.videoUrl.isEmpty() ? "5" : p.images.size() >= 3 ? "3" : p.images.isEmpty() ? "4" : "1";
        return Json.obj("id", p.id, "title", excerpt(p.content), "addtime", p.addtime,
                "img", p.images.isEmpty() ? "" : p.images.get(0), "imglist", p.images, "url", shareUrl(p),
                "videourl", p.videoUrl, "inside", "1", "modelstatus", modelstatus, "pl_counts", commentCount(p.id),
                "isspecial", "0", "iscomment", "1", "refer", srv.accounts.name(p.uid),
                "collect_is", srv.news.isCollected(viewer, p.id) ? "1" : "0", "zhiding", "0", "isvote", "0",
                "read", p.views, "ugcid", "", "outhref", "", "typestatus", "");
    }

    static String excerpt(String s) {
        if (s == null) {
            return "";
        }
        return s.length() > 30 ? s.substring(0, 30) : s;
    }

    /** A comment as CommentData reads it. */
    JsonObject commentJson(Comment c, String viewer) {
        JsonArray files = new JsonArray();
        for (String img : c.images) {
            files.add(Json.obj("path", img, "thumb", img, "ratio", "1.0", "remark", ""));
        }
        List<JsonObject> replies = new ArrayList<>();
        int replyCount = 0;
        for (Comment r : comments.values()) {
            if (r.rootcid.equals(c.cid) && !r.cid.equals(c.cid)) {
                replyCount++;
                if (replies.size() < 3) {
                    replies.add(Json.obj("username", srv.accounts.name(r.uid), "content", r.content));
                }
            }
        }
        Comment parent = comments.get(c.replyTo);
        Post post = post(c.nid);
        boolean canDelete = c.uid.equals(viewer) || post != null && post.uid.equals(viewer);
        return Json.obj("cid", c.cid, "id", c.cid, "nid", c.nid, "dataid", c.nid, "uid", c.uid,
                "username", srv.accounts.name(c.uid), "userimg", srv.accounts.avatar(c.uid), "addtime", c.addtime,
                "content", c.content, "isDel", canDelete ? "1" : "0", "replyType", c.replyTo.isEmpty() ? "1" : "2",
                "replyName", parent == null ? "" : srv.accounts.name(parent.uid), "rootcid", c.rootcid,
                "isPraise", praised(viewer, "comment", c.cid) ? "2" : "1", "praises", praiseCount("comment", c.cid),
                "filetype", c.filetype, "filePath", files, "videoUrl", c.videoUrl, "cList", replies, "cNum", replyCount,
                "address", c.address);
    }

    // ------------------------------------------------------------------ routes

    void register(Map<String, NewsServer.Handler> routes) {
        srv.route("postapi", "releaseVideoGetToken", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                if (srv.accounts.user(r.p("uid")) == null) {
                    return Json.noLogin();
                }
                return Json.ok("获取成功", "token", srv.newUpToken(r.p("uid")));
            }
        });
        srv.route("postapi", "releaseCommon", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return release(r, false);
            }
        });
        srv.route("circle", "releasePost", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return release(r, true);
            }
        });
        srv.route("postapi", "delPost", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return deletePost(r);
            }
        });
        srv.route("postapi", "Praisepost", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return praisePost(r);
            }
        });
        srv.route("postapi", "getPostList", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return postList(r);
            }
        });
        srv.route("postapi", "getPostForHome", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return userPosts(r);
            }
        });
        srv.route("postapi", "getPostDetail", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return postDetail(r);
            }
        });
        srv.route("postapi", "detailPage", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return detailPage(r.p("id"));
            }
        });
        srv.route("postapi", "getTopicPostList", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return topicPosts(r);
            }
        });
        srv.route("postapi", "getHotTopicList", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return topicList(r, true);
            }
        });
        srv.route("postapi", "getAndSearchTopicList", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return topicList(r, false);
            }
        });
        srv.route("postapi", "getTopicFotRecent", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return recentTopics(r);
            }
        });
        srv.route("postapi", "getReportContent", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return Json.ok("获取成功", "data", srv.seed.get("reportReasons"));
            }
        });
        srv.route("postapi", "submitReportContent", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return report(r);
            }
        });
        srv.route("postapi", "feedback", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                if (r.p("content").trim().isEmpty()) {
                    return Json.fail("请填写反馈内容");
                }
                feedback.add(Json.obj("uid", r.p("uid"), "contact", r.p("contact"), "content", r.p("content"),
                        "addtime", NewsServer.now()));
                return Json.ok("感谢您的反馈");
            }
        });
        srv.route("news", "index", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return myUploads(r);
            }
        });
        srv.route("users", "getNewsList", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return userArticles(r);
            }
        });
        // comments
        srv.route("comment", "getCommentList", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return commentList(r);
            }
        });
        srv.route("comment", "getCommentDetail", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return commentDetail(r);
            }
        });
        srv.route("comment", "submitCommentData", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return submitComment(r);
            }
        });
        srv.route("comment", "index", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                JsonObject out = submitComment(r);
                if (Json.OK.equals(Json.str(out, "code", ""))) {
                    out.addProperty("cid", out.getAsJsonObject("data").get("cid").getAsString());
                }
                return out;
            }
        });
        srv.route("comment", "deleteComment", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return deleteComments(r.p("uid"), java.util.Collections.singletonList(r.p("cid")));
            }
        });
        srv.route("comment", "deleteCommentBatch", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                List<String> cids;
                try {
                    cids = Accounts.strings(JsonParser.parseString(r.p("data")));
                } catch (RuntimeException e) {
                    return Json.fail("参数错误");
                }
                return deleteComments(r.p("uid"), cids);
            }
        });
        srv.route("comment", "deleteCommentAll", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                List<String> cids = new ArrayList<>();
                for (Comment c : comments.values()) {
                    if (c.uid.equals(r.p("uid")) && kindMatches(c, r.p("contentType"))) {
                        cids.add(c.cid);
                    }
                }
                return deleteComments(r.p("uid"), cids);
            }
        });
        srv.route("comment", "praiseComment", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                String uid = r.p("uid");
                if (srv.accounts.user(uid) == null) {
                    return Json.noLogin();
                }
                if (!comments.containsKey(r.p("cid"))) {
                    return Json.fail("评论不存在");
                }
                if (praised(uid, "comment", r.p("cid"))) {
                    return Json.fail("您已经点赞");
                }
                praises.add(new Praise(uid, "comment", r.p("cid")));
                return Json.ok("点赞成功", "praises", praiseCount("comment", r.p("cid")));
            }
        });
        srv.route("comment", "count", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                JsonObject out = Json.ok("获取成功", "count", commentCount(r.p("nid")));
                out.addProperty("collect_is", srv.news.isCollected(r.p("uid"), r.p("nid")) ? 1 : 0);
                return out;
            }
        });
        srv.route("index", "comment_list", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                List<JsonObject> rows = new ArrayList<>();
                for (Comment c : newestFirst()) {
                    if (c.nid.equals(r.p("nid"))) {
                        rows.add(commentJson(c, r.p("uid")));
                    }
                }
                return Json.ok("获取成功", "postlist", NewsServer.page(rows, r.page(), 10));
            }
        });
        srv.route("comment", "cm_list", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return myNewsComments(r);
            }
        });
        srv.route("comment", "getCommentListForPost", new NewsServer.Handler() {
            @Override
            public Object handle(Req r) {
                return myPostComments(r);
            }
        });
    }

    // ------------------------------------------------------------------ posts

    private JsonObject release(Req r, boolean inCircle) {
        String uid = r.p("uid");
        if (srv.accounts.user(uid) == null) {
            return Json.noLogin();
        }
        String type = r.p("contentType");
        if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) {
            return Json.fail("内容类型错误");
        }
        Post p = new Post();
        p.uid = uid;
        p.type = type;
        p.content = r.p("content");
        p.location = r.p("location");
        p.lng = r.p("lng");
        p.lat = r.p("lat");
        p.isRelease = r.p("isRelease");
        if (inCircle && r.has("circleid")) {
            if (srv.circles.circle(r.p("circleid")) == null) {
                return Json.fail("圈子不存在");
            }
            p.circleId = r.p("circleid");
        }
        if ("2".equals(type)) {
            // The app sends its Qiniu base URL setting (unset: "") + "/" + the upload's key.
            p.videoUrl = srv.news.abs(r.p("videoUrl"));
            if (p.videoUrl.isEmpty()) {
                return Json.fail("请上传视频");
            }
            // The cover: one picture sent as img (Base64 or a URL).
            p.images.addAll(srv.imageList(r.p("img")));
        } else if ("3".equals(type)) {
            p.images.addAll(srv.imageList(r.p("img")));
            for (Req.FilePart f : r.files("img[]")) {
                p.images.add(srv.storeFile(f.filename, f.contentType, f.data));
            }
            if (p.images.isEmpty()) {
                return Json.fail("请选择图片");
            }
        } else if (p.content.trim().isEmpty()) {
            return Json.fail("内容不能为空");
        }
        // A topic the text names that does not exist yet is created (the app's "点击创建新话题").
        for (java.util.regex.Matcher m = java.util.regex.Pattern.compile("#([^#]+)#").matcher(p.content); m.find(); ) {
            if (topicsIn(m.group()).isEmpty()) {
                srv.seed.getAsJsonArray("topics").add(Json.obj("id", String.valueOf(srv.seed.getAsJsonArray("topics").size() + 1),
                        "name", m.group(1), "username", srv.accounts.name(uid), "logo", "", "background", "", "intro", ""));
            }
        }
        p.id = String.valueOf(nextPost++);
        posts.put(p.id, p);
        JsonObject data = postJson(p, uid);
        return Json.ok("发布成功", "data", data, "shareUrl", shareUrl(p),
                "shareLogo", p.images.isEmpty() ? srv.news.abs(Json.str(srv.seed.getAsJsonObject("site"), "logo", "")) : p.images.get(0),
                "shareTitle", srv.accounts.name(uid), "shareContent", excerpt(p.content));
    }

    private JsonObject deletePost(Req r) {
        Post p = post(r.p("nid"));
        if (p == null) {
            return Json.fail("帖子不存在");
        }
        if (!p.uid.equals(r.p("uid"))) {
            return Json.fail("只能删除自己的帖子");
        }
        posts.remove(p.id);
        List<String> gone = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.nid.equals(p.id)) {
                gone.add(c.cid);
            }
        }
        for (String cid : gone) {
            comments.remove(cid);
        }
        return Json.ok("删除成功");
    }

    private JsonObject praisePost(Req r) {
        String uid = r.p("uid");
        if (srv.accounts.user(uid) == null) {
            return Json.noLogin();
        }
        Post p = post(r.p("nid"));
        if (p == null) {
            return Json.fail("帖子不存在");
        }
        if (praised(uid, "post", p.id)) {
            return Json.fail("您已经点赞");
        }
        praises.add(new Praise(uid, "post", p.id));
        return Json.ok("点赞成功", "uuid", srv.accounts.user(uid).uuid,
                "data", Json.obj("praises", praiseCount("post", p.id), "isPraise", "0"));
    }

    /** getPostList: postType "latest" all posts, "focus" those of followed people, "self" one's own. */
    private JsonObject postList(Req r) {
        String uid = r.p("uid");
        String type = r.p("postType");
        if (("focus".equals(type) || "self".equals(type)) && srv.accounts.user(uid) == null) {
            return Json.noLogin();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Post p : visiblePosts(uid)) {
            if ("focus".equals(type) && !srv.accounts.isFollowing(uid, p.uid)) {
                continue;
            }
            if ("self".equals(type) && !p.uid.equals(uid)) {
                continue;
            }
            rows.add(postJson(p, uid, r.p("lng"), r.p("lat")));
        }
        int size = r.i("pageNum", 10);
        return Json.ok("获取成功", "data", NewsServer.page(rows, r.page(), size <= 0 ? 10 : size));
    }

    private JsonObject userPosts(Req r) {
        String viewer = r.p("uid");
        String owner = r.has("viewUid") && !"null".equals(r.p("viewUid")) ? r.p("viewUid") : viewer;
        Accounts.User u = srv.accounts.user(owner);
        if (u == null) {
            return Json.fail("该用户不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Post p : visiblePosts(viewer)) {
            if (p.uid.equals(owner)) {
                rows.add(postJson(p, viewer, r.p("lng"), r.p("lat")));
            }
        }
        int size = r.i("pageNum", 10);
        return Json.ok("获取成功", "data", NewsServer.page(rows, r.page(), size <= 0 ? 10 : size),
                "userData", Json.obj("uid", u.uid, "username", srv.accounts.name(u), "userimg", u.img));
    }

    private JsonObject postDetail(Req r) {
        Post p = post(r.p("postId"));
        if (p == null) {
            return Json.fail("帖子不存在或已删除");
        }
        p.views++;
        JsonObject full = postJson(p, r.p("uid"));
        return Json.ok("获取成功", "data", Json.obj("uid", p.uid, "username", full.get("username"), "userimg", full.get("userimg"),
                "addtime", p.addtime, "views", p.views, "praises", full.get("praises"), "isPraise", full.get("isPraise"),
                "comments", full.get("comments"), "shareTitle", full.get("shareTitle"), "shareContent", full.get("shareContent"),
                "shareUrl", shareUrl(p), "contentUrl", shareUrl(p)));
    }

    private String detailPage(String id) {
        Post p = post(id);
        if (p == null) {
            return News.htmlPage("帖子不存在或已删除", "");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("<p>").append(Accounts.escape(srv.accounts.name(p.uid))).append("</p><p>")
                .append(Accounts.escape(p.content)).append("</p>");
        for (String img : p.images) {
            sb.append("<img src=\"").append(img).append("\" width=\"100%\">");
        }
        if (!p.videoUrl.isEmpty()) {
            sb.append("<video src=\"").append(p.videoUrl).append("\" controls width=\"100%\"></video>");
        }
        return News.htmlPage(excerpt(p.content), sb.toString());
    }

    /** The user's own contributions ("我的投稿"), as MyUpload reads them. */
    private JsonObject myUploads(Req r) {
        String uid = r.p("uid");
        if (srv.accounts.user(uid) == null) {
            return Json.noLogin();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Post p : visiblePosts(uid)) {
            if (p.uid.equals(uid)) {
                rows.add(Json.obj("id", p.id, "title", excerpt(p.content), "url", shareUrl(p), "addtime", p.addtime,
                        "pl_counts", commentCount(p.id)));
            }
        }
        return Json.ok("获取成功", "postlist", NewsServer.page(rows, r.page(), 10));
    }

    /** A user's articles tab: their posts as news rows (PostFirst). */
    private JsonObject userArticles(Req r) {
        String uid = r.p("uid");
        if (srv.accounts.user(uid) == null) {
            return Json.fail("该用户不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Post p : visiblePosts(uid)) {
            if (p.uid.equals(uid)) {
                rows.add(postAsNews(p, uid));
            }
        }
        List<JsonObject> page = NewsServer.page(rows, r.page(), 10);
        return Json.ok("获取成功", "postlist", page, "data", page);
    }

    // ------------------------------------------------------------------ topics

    private JsonObject topic(String id) {
        for (JsonElement e : srv.seed.getAsJsonArray("topics")) {
            if (id.equals(Json.str(e.getAsJsonObject(), "id", ""))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private List<Post> topicPostList(JsonObject t) {
        List<Post> out = new ArrayList<>();
        for (Post p : visiblePosts("")) {
            if (p.content.contains("#" + Json.str(t, "name", "") + "#")) {
                out.add(p);
            }
        }
        return out;
    }

    private int joins(JsonObject t) {
        Set<String> users = new LinkedHashSet<>();
        for (Post p : topicPostList(t)) {
            users.add(p.uid);
        }
        return users.size();
    }

    /** A seed topic as ItemTopic reads it (the bare name; the app adds the #). */
    private JsonObject topicJson(JsonObject t) {
        return Json.obj("id", Json.str(t, "id", ""), "name", Json.str(t, "name", ""), "username", Json.str(t, "username", ""),
                "logo", srv.news.abs(Json.str(t, "logo", "")), "background", srv.news.abs(Json.str(t, "background", "")),
                "intro", Json.str(t, "intro", ""), "joins", joins(t));
    }

    private JsonObject topicList(Req r, boolean hotOnly) {
        String keyword = r.p("keywords").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : srv.seed.getAsJsonArray("topics")) {
            JsonObject t = e.getAsJsonObject();
            if (hotOnly && !(t.has("hot") && t.get("hot").getAsBoolean())) {
                continue;
            }
            if (!keyword.isEmpty() && !Json.str(t, "name", "").contains(keyword)) {
                continue;
            }
            rows.add(topicJson(t));
        }
        return Json.ok("获取成功", "data", NewsServer.page(rows, r.page(), 10));
    }

    /** The topics the user named in their posts, most recent first. */
    private JsonObject recentTopics(Req r) {
        String uid = r.p("uid");
        LinkedHashMap<String, JsonObject> seen = new LinkedHashMap<>();
        for (Post p : visiblePosts(uid)) {
            if (p.uid.equals(uid)) {
                for (JsonObject t : topicsIn(p.content)) {
                    if (!seen.containsKey(Json.str(t, "id", ""))) {
                        seen.put(Json.str(t, "id", ""), topicJson(t));
                    }
                }
            }
        }
        return Json.ok("获取成功", "data", new ArrayList<>(seen.values()));
    }

    private JsonObject topicPosts(Req r) {
        JsonObject t = topic(r.p("topicId"));
        if (t == null) {
            return Json.fail("话题不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Post p : topicPostList(t)) {
            rows.add(postJson(p, r.p("uid"), r.p("lng"), r.p("lat")));
        }
        JsonObject title = Json.obj("name", Json.str(t, "name", ""), "intro", Json.str(t, "intro", ""), "joins", joins(t),
                "logo", srv.news.abs(Json.str(t, "logo", "")), "uid", "", "userimg", srv.news.abs(Json.str(t, "logo", "")),
                "shareTitle", "#" + Json.str(t, "name", "") + "#", "shareContent", Json.str(t, "intro", ""),
                "shareUrl", srv.url("/?m=mobile&c=postapi&a=getTopicPostList&topicId=" + Json.str(t, "id", "")));
        int size = r.i("pageNum", 10);
        return Json.ok("获取成功", "title", title, "data", NewsServer.page(rows, r.page(), size <= 0 ? 10 : size));
    }

    private JsonObject report(Req r) {
        if (srv.accounts.user(r.p("uid")) == null) {
            return Json.noLogin();
        }
        boolean known = false;
        for (JsonElement e : srv.seed.getAsJsonArray("reportReasons")) {
            known |= r.p("reasonId").equals(Json.str(e.getAsJsonObject(), "id", ""));
        }
        if (!known) {
            return Json.fail("请选择举报原因");
        }
        reports.add(Json.obj("uid", r.p("uid"), "type", r.p("type"), "reasonId", r.p("reasonId"),
                "contentId", r.p("contentId"), "addtime", NewsServer.now()));
        return Json.ok("举报成功,我们会尽快处理");
    }

    // ------------------------------------------------------------------ comments

    List<Comment> newestFirst() {
        List<Comment> out = new ArrayList<>(comments.values());
        java.util.Collections.reverse(out);
        return out;
    }

    /** getCommentList: the top comments of a post or news item, 10 a page, newest first. */
    private JsonObject commentList(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (Comment c : newestFirst()) {
            if (c.nid.equals(r.p("nid")) && c.replyTo.isEmpty()) {
                rows.add(commentJson(c, r.p("uid")));
            }
        }
        return Json.ok("获取成功", "data", NewsServer.page(rows, r.page(), 10));
    }

    /** getCommentDetail: a comment (mainData) and the replies of its thread, oldest first. */
    private JsonObject commentDetail(Req r) {
        Comment main = comments.get(r.p("cid"));
        if (main == null) {
            return Json.fail("评论不存在或已删除");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.rootcid.equals(main.rootcid) && !c.cid.equals(main.rootcid)) {
                rows.add(commentJson(c, r.p("uid")));
            }
        }
        return Json.ok("获取成功", "mainData", commentJson(main, r.p("uid")), "data", NewsServer.page(rows, r.page(), 10));
    }

    /**
     * submitCommentData (and comment&a=index for news): a comment on the content nid, or a reply
     * to the comment cid; pictures come as img[] files or an img JSON array, a video as videoUrl.
     */
    private JsonObject submitComment(Req r) {
        String uid = r.p("uid");
        if (srv.accounts.user(uid) == null) {
            return Json.noLogin();
        }
        String nid = r.p("nid");
        Post post = post(nid);
        News.Item news = srv.news.item(nid);
        if (post == null && news == null) {
            return Json.fail("内容不存在或已删除");
        }
        if (news != null && "0".equals(news.s("iscomment"))) {
            return Json.fail("该新闻不允许评论");
        }
        Comment c = new Comment();
        c.uid = uid;
        c.nid = nid;
        c.content = r.p("content");
        c.address = r.p("address");
        for (Req.FilePart f : r.files("img[]")) {
            c.images.add(srv.storeFile(f.filename, f.contentType, f.data));
        }
        c.images.addAll(srv.imageList(r.p("img")));
        c.videoUrl = r.p("videoUrl");
        c.filetype = !c.videoUrl.isEmpty() ? "3" : c.images.isEmpty() ? "1" : "2";
        if (c.content.trim().isEmpty() && "1".equals(c.filetype)) {
            return Json.fail("评论内容不能为空");
        }
        if (r.has("cid") && !"0".equals(r.p("cid"))) {
            Comment parent = comments.get(r.p("cid"));
            if (parent == null || !parent.nid.equals(nid)) {
                return Json.fail("回复的评论不存在");
            }
            c.replyTo = parent.cid;
            c.rootcid = parent.rootcid;
        }
        c.cid = String.valueOf(nextComment++);
        if (c.rootcid == null) {
            c.rootcid = c.cid;
        }
        comments.put(c.cid, c);
        return Json.ok("评论成功", "data", commentJson(c, uid));
    }

    /** A comment may be deleted by its writer or by the author of the post it is on; replies go with it. */
    private JsonObject deleteComments(String uid, List<String> cids) {
        if (srv.accounts.user(uid) == null) {
            return Json.noLogin();
        }
        if (cids.isEmpty()) {
            return Json.fail("没有要删除的评论");
        }
        for (String cid : cids) {
            Comment c = comments.get(cid);
            if (c == null) {
                return Json.fail("评论不存在或已删除");
            }
            Post p = post(c.nid);
            if (!c.uid.equals(uid) && (p == null || !p.uid.equals(uid))) {
                return Json.fail("只能删除自己的评论");
            }
        }
        for (String cid : cids) {
            Comment c = comments.remove(cid);
            if (c == null) {
                continue;
            }
            List<String> thread = new ArrayList<>();
            for (Comment other : comments.values()) {
                if (other.rootcid.equals(cid) || other.replyTo.equals(cid)) {
                    thread.add(other.cid);
                }
            }
            for (String t : thread) {
                comments.remove(t);
            }
        }
        return Json.ok("删除成功");
    }

    /** contentType of deleteCommentAll as CommentApi sends it: "news" on news, "post" on posts, else all. */
    private boolean kindMatches(Comment c, String contentType) {
        if ("news".equals(contentType)) {
            return srv.news.item(c.nid) != null;
        }
        if ("post".equals(contentType)) {
            return post(c.nid) != null;
        }
        return true;
    }

    /** cm_list: the user's comments on news, as news rows with the comment (pl_content). */
    private JsonObject myNewsComments(Req r) {
        String uid = r.p("uid");
        if (srv.accounts.user(uid) == null) {
            return Json.noLogin();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Comment c : newestFirst()) {
            if (!c.uid.equals(uid) || !kindMatches(c, "news")) {
                continue;
            }
            JsonObject row = srv.news.contentJson(c.nid, uid);
            if (row == null) {
                continue;
            }
            row.addProperty("pl_content", c.content);
            row.addProperty("pk_id", c.cid);
            row.addProperty("rootcid", c.rootcid);
            row.addProperty("addtime", c.addtime);
            rows.add(row);
        }
        List<JsonObject> page = NewsServer.page(rows, r.page(), 10);
        return Json.ok("获取成功", "postlist", page, "data", page);
    }

    /** A comment row of the notice lists (NoticeCommentPraiseResult): who, on which post, what. */
    JsonObject noticeRow(Comment c, String whoUid, String addtime) {
        Post p = post(c.nid);
        JsonObject row = Json.obj("uid", whoUid, "username", srv.accounts.name(whoUid), "userimg", srv.accounts.avatar(whoUid),
                "addtime", addtime, "nid", c.nid, "cid", c.cid, "rootcid", c.rootcid, "comments", c.content,
                "replyType", c.replyTo.isEmpty() ? "1" : "2");
        if (p != null) {
            row.addProperty("postuid", p.uid);
            row.addProperty("postusername", srv.accounts.name(p.uid));
            row.addProperty("content", excerpt(p.content));
            row.addProperty("logo", p.images.isEmpty() ? "" : p.images.get(0));
            row.addProperty("type", p.type);
        }
        return row;
    }

    /** getCommentListForPost: the user's own comments on posts ("我的评论"). */
    private JsonObject myPostComments(Req r) {
        String uid = r.p("uid");
        if (srv.accounts.user(uid) == null) {
            return Json.noLogin();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Comment c : newestFirst()) {
            if (c.uid.equals(uid) && post(c.nid) != null) {
                rows.add(noticeRow(c, uid, c.addtime));
            }
        }
        return Json.ok("获取成功", "data", NewsServer.page(rows, r.page(), 10));
    }
}
