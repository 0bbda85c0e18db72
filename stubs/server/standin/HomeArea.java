// Stand-in for the app's backend servers: the home dashboard, shake, version, push history and comment calls.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Seed sections (all optional):
 * <ul>
 * <li>"home": {"banners": [{img, url, type, status, title, type_desc, id, share: {title, content, cover, url}
 *     (type "url" only)}], "recommend": {id, type, type_desc, cover, title, status}} — the dashboard of
 *     /gwapi/index/home (without this section the dashboard answers 404, as when the server is down). The
 *     recommend card's "comment" is the number of comments on it (see "comments").</li>
 * <li>Shared content lists (also served by ContentArea): "news", "videos", "charity", "notices", "honors",
 *     "life": [{id (number), ...}]. The dashboard's unread counts are the items whose id is above the last-seen
 *     id the app sends (all items when it sends none): nnum = news &gt; nid, vnum = videos &gt; vid,
 *     cnum = charity &gt; cid, gnum = notices &gt; gid, abnum = honors &gt; hid plus life &gt; lid (abnum is the
 *     "Me" tab's dot, and that tab shows the honor and life sections).</li>
 * <li>"shake": [{img, url, id, type, share: {title, content, cover, url}}] — each shake (/gwapi/other/pulldown)
 *     answers the next surprise in turn.</li>
 * <li>"version": {versionCode (number), versionName, versionContent, minVersion} — the latest release.
 *     POST /gwapi/version answers status "0" when the app's version is not older than versionName, "2" (must
 *     update) when it is older than minVersion, else "1"; update.xml (downloads.example and img.example) gives
 *     the same release; its APK is this app's own package (-Dstandin.host.apk).</li>
 * <li>"pushes": [{id (number), type, url, type_desc, title, time, cid}] — push history, newest (highest id)
 *     first, 10 a page, ?lastid= continues below that id.</li>
 * <li>"comments": [{id (number), target (content id), type ("4" news, "1" charity, "2" video, "7"/"8" honors),
 *     avatar, username, time, content, address, area, like (number), reply: [{id, username, content, floor}]}];
 *     "commentHotLikes" (default 10): comments with at least that many likes are listed as hot (hlist, most
 *     liked first, at most 3); "commentBlocked": [words] a new comment may not contain.</li>
 * </ul>
 * State: "home.comments" List of all comments (seeded ones copied in on first use; new comments and replies
 * get the next id and keep lng/lat/uid); "home.likes" and "home.reports" Sets of "commentId/uid";
 * "home.shake" the number of shakes answered.
 */
final class HomeArea {

    private static final String COMPANY = "api.company.example/gwapi/";
    private static final String COMMENTS = "api.commentsite.example/gwapi/";
    private static final int PAGE = 10;
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    private HomeArea() {
    }

    static void register(StandInServer server) {
        server.route(COMPANY + "index/home", r -> server.seed().containsKey("home") ? json(home(server, r))
                : StandInServer.Response.notFound());
        server.route(COMPANY + "other/pulldown", r -> json(shake(server)));
        server.route(COMPANY + "version", r -> json(version(server, r)));
        server.route(COMPANY + "push/plist", r -> json(pushes(server, r)));
        for (String host : new String[] {"downloads.example", "img.example"}) {
            server.route(host + "/android/update.xml", r -> updateXml(server, r));
            server.route(host + "/android/MobileApp.apk", r -> StandInServer.Response.file(
                    new File(System.getProperty("standin.host.apk", "target/resources.ap_")),
                    "application/vnd.android.package-archive"));
        }
        server.route("img.example/home/", r -> StandInServer.Response.bytes("image/png", PNG));
        server.route(COMMENTS + "comment/clist2", r -> json(commentList(server, r)));
        server.route(COMMENTS + "comment/cmore", r -> json(ok(page(server, r, number(r.param("lastid"))))));
        server.route(COMMENTS + "comment/add", r -> json(addComment(server, r, null)));
        server.route(COMMENTS + "comment/reply", r -> json(addComment(server, r, r.param("id"))));
        server.route(COMMENTS + "other/report", r -> json(mark(server, r, "home.reports", "举报成功", "您已举报过该评论")));
        server.route("api.comments.example/gwapi/like/operate", r -> json(mark(server, r, "home.likes", "点赞成功", "您已赞过")));
    }

    // ---------------------------------------------------------------- dashboard

    private static JSONObject home(StandInServer server, StandInServer.Request r) {
        JSONObject home = section(server, "home");
        JSONObject data = new JSONObject(true);
        data.put("viwepager", home.getJSONArray("banners") != null ? home.getJSONArray("banners") : new JSONArray());
        JSONObject recommend = home.getJSONObject("recommend") != null ? home.getJSONObject("recommend").clone()
                : new JSONObject();
        recommend.put("comment", String.valueOf(comments(server, recommend.getString("id"),
                commentType(recommend.getString("type"))).size()));
        data.put("recommend", recommend);
        data.put("nnum", String.valueOf(newer(server, "news", r.param("nid"))));
        data.put("vnum", String.valueOf(newer(server, "videos", r.param("vid"))));
        data.put("cnum", String.valueOf(newer(server, "charity", r.param("cid"))));
        data.put("gnum", String.valueOf(newer(server, "notices", r.param("gid"))));
        data.put("abnum", String.valueOf(newer(server, "honors", r.param("hid")) + newer(server, "life", r.param("lid"))));
        return ok(data);
    }

    /** Items of a content list whose id is above the last seen one (all when none was sent). */
    private static int newer(StandInServer server, String list, String seenId) {
        long seen = seenId == null || seenId.trim().isEmpty() ? Long.MIN_VALUE : number(seenId);
        int count = 0;
        for (JSONObject item : list(server.seed().getJSONArray(list))) {
            if (item.getLongValue("id") > seen) count++;
        }
        return count;
    }

    private static JSONObject shake(StandInServer server) {
        List<JSONObject> surprises = list(server.seed().getJSONArray("shake"));
        if (surprises.isEmpty()) return error("暂无惊喜");
        int n;
        synchronized (server.state()) {
            n = (Integer) server.state().getOrDefault("home.shake", 0);
            server.state().put("home.shake", n + 1);
        }
        return ok(surprises.get(n % surprises.size()));
    }

    // ---------------------------------------------------------------- self-update

    private static JSONObject version(StandInServer server, StandInServer.Request r) {
        JSONObject release = section(server, "version");
        String app = r.param("version");
        String latest = release.getString("versionName");
        String status = latest == null || compare(app, latest) >= 0 ? "0"
                : compare(app, release.getString("minVersion")) < 0 ? "2" : "1";
        JSONObject data = new JSONObject(true);
        data.put("status", status);
        data.put("new_version", latest);
        data.put("download_url", "http://downloads.example/android/MobileApp.apk");
        data.put("intro", release.getString("versionContent"));
        return ok(data);
    }

    private static StandInServer.Response updateXml(StandInServer server, StandInServer.Request r) {
        JSONObject release = section(server, "version");
        if (release.isEmpty()) return StandInServer.Response.notFound();
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<info>\n"
                + "  <versionCode>" + release.getIntValue("versionCode") + "</versionCode>\n"
                + "  <versionName>" + escape(release.getString("versionName")) + "</versionName>\n"
                + "  <versionContent>" + escape(release.getString("versionContent")) + "</versionContent>\n"
                + "  <versionUrl>http://" + r.host + "/android/MobileApp.apk</versionUrl>\n</info>\n";
        return StandInServer.Response.bytes("text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** Dotted version compare ("1.10" is above "1.9"); a missing version counts as the lowest. */
    private static int compare(String a, String b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long d = (i < x.length ? number(x[i]) : 0) - (i < y.length ? number(y[i]) : 0);
            if (d != 0) return d < 0 ? -1 : 1;
        }
        return 0;
    }

    // ---------------------------------------------------------------- push history

    private static JSONObject pushes(StandInServer server, StandInServer.Request r) {
        List<JSONObject> all = list(server.seed().getJSONArray("pushes"));
        all.sort(Comparator.comparingLong((JSONObject p) -> p.getLongValue("id")).reversed());
        String lastId = r.param("lastid");
        long below = lastId == null || lastId.trim().isEmpty() ? Long.MAX_VALUE : number(lastId);
        JSONArray page = new JSONArray();
        for (JSONObject p : all) {
            if (p.getLongValue("id") < below && page.size() < PAGE) page.add(p);
        }
        return ok(page);
    }

    // ---------------------------------------------------------------- comments

    private static JSONObject commentList(StandInServer server, StandInServer.Request r) {
        List<JSONObject> of = comments(server, r.param("id"), r.param("type"));
        int hotLikes = server.seed().containsKey("commentHotLikes") ? server.seed().getIntValue("commentHotLikes") : 10;
        List<JSONObject> hot = new ArrayList<>();
        for (JSONObject c : of) {
            if (likes(server, c) >= hotLikes) hot.add(c);
        }
        hot.sort(Comparator.comparingInt((JSONObject c) -> likes(server, c)).reversed());
        JSONObject data = new JSONObject(true);
        data.put("hlist", out(server, hot.subList(0, Math.min(3, hot.size())), r.param("uid")));
        data.put("nlist", page(server, r, Long.MAX_VALUE));
        return ok(data);
    }

    /** The newest comments of the content below the given id, one page. */
    private static JSONArray page(StandInServer server, StandInServer.Request r, long below) {
        List<JSONObject> page = new ArrayList<>();
        for (JSONObject c : comments(server, r.param("id"), r.param("type"))) {
            if (c.getLongValue("id") < below && page.size() < PAGE) page.add(c);
        }
        return out(server, page, r.param("uid"));
    }

    private static JSONObject addComment(StandInServer server, StandInServer.Request r, String replyTo) {
        String content = r.param("content") == null ? "" : r.param("content").trim();
        if (content.isEmpty()) return error("评论内容不能为空");
        if (content.length() > 200) return error("评论内容不能超过200字");
        for (Object word : list2(server.seed().getJSONArray("commentBlocked"))) {
            if (content.contains(String.valueOf(word))) return error("评论含有敏感词，请修改后再发");
        }
        List<JSONObject> all = allComments(server);
        JSONObject c = new JSONObject(true);
        synchronized (all) {
            JSONObject parent = null;
            if (replyTo != null) {
                for (JSONObject x : all) {
                    if (x.getString("id").equals(replyTo)) parent = x;
                }
                if (parent == null) return error("该评论已不存在");
            }
            long id = 0;
            for (JSONObject x : all) id = Math.max(id, x.getLongValue("id"));
            String uid = String.valueOf(r.param("uid"));
            c.put("id", id + 1);
            c.put("target", parent != null ? parent.getString("target") : r.param("id"));
            c.put("type", parent != null ? parent.getString("type") : r.param("type"));
            c.put("avatar", "");
            c.put("username", "网友" + uid.substring(Math.max(0, uid.length() - 4)));
            c.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
            c.put("content", content);
            c.put("address", "");
            c.put("area", "");
            c.put("like", 0);
            c.put("uid", uid);
            c.put("lng", r.param("lng"));
            c.put("lat", r.param("lat"));
            JSONArray floors = new JSONArray();
            if (parent != null) {
                // A reply quotes the comment it answers, with that comment's own quotes above it (floors 1..n).
                floors.addAll(list2(parent.getJSONArray("reply")));
                JSONObject floor = new JSONObject(true);
                floor.put("id", parent.getString("id"));
                floor.put("username", parent.getString("username"));
                floor.put("content", parent.getString("content"));
                floor.put("floor", String.valueOf(floors.size() + 1));
                floors.add(floor);
            }
            c.put("reply", floors);
            all.add(c);
        }
        return ok(out(server, List.of(c), r.param("uid")).get(0));
    }

    /** Records a like or a report of a comment by a device, once each. */
    @SuppressWarnings("unchecked")
    private static JSONObject mark(StandInServer server, StandInServer.Request r, String key, String done, String again) {
        String id = r.param("id");
        boolean exists = false;
        for (JSONObject c : allComments(server)) exists |= c.getString("id").equals(id);
        if (!exists) return error("该评论已不存在");
        Set<String> marks = (Set<String>) server.state().computeIfAbsent(key, k -> java.util.Collections.synchronizedSet(new HashSet<>()));
        if (!marks.add(id + "/" + r.param("uid"))) return error(again);
        JSONObject data = new JSONObject(true);
        data.put("msg", done);
        return ok(data);
    }

    /** Comments of one content, newest (highest id) first. */
    private static List<JSONObject> comments(StandInServer server, String target, String type) {
        List<JSONObject> of = new ArrayList<>();
        for (JSONObject c : allComments(server)) {
            if (String.valueOf(c.getString("target")).equals(target) && String.valueOf(c.getString("type")).equals(type)) {
                of.add(c);
            }
        }
        of.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("id")).reversed());
        return of;
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> allComments(StandInServer server) {
        synchronized (server.state()) {
            return (List<JSONObject>) server.state().computeIfAbsent("home.comments", k -> {
                List<JSONObject> copy = java.util.Collections.synchronizedList(new ArrayList<>());
                for (JSONObject c : list(server.seed().getJSONArray("comments"))) copy.add(c.clone());
                return copy;
            });
        }
    }

    @SuppressWarnings("unchecked")
    private static int likes(StandInServer server, JSONObject c) {
        int n = c.getIntValue("like");
        Set<String> likes = (Set<String>) server.state().get("home.likes");
        if (likes != null) {
            synchronized (likes) {
                for (String mark : likes) if (mark.startsWith(c.getString("id") + "/")) n++;
            }
        }
        return n;
    }

    /** Comments as the app reads them: current like count and whether this device reported each. */
    @SuppressWarnings("unchecked")
    private static JSONArray out(StandInServer server, List<JSONObject> comments, String uid) {
        Set<String> reports = (Set<String>) server.state().get("home.reports");
        JSONArray array = new JSONArray();
        for (JSONObject c : comments) {
            JSONObject o = new JSONObject(true);
            for (String key : new String[] {"id", "avatar", "username", "time", "content", "address", "area"}) {
                o.put(key, c.get(key) != null ? c.get(key) : "");
            }
            o.put("reply", list2(c.getJSONArray("reply")));
            o.put("like", likes(server, c));
            o.put("is_report", reports != null && reports.contains(c.getString("id") + "/" + uid) ? 1 : 0);
            array.add(o);
        }
        return array;
    }

    /** The comment type code of a content type (as the app maps it: news 4, charity 1, video 2). */
    private static String commentType(String contentType) {
        return "news".equals(contentType) ? "4" : "charity".equals(contentType) ? "1" : "video".equals(contentType) ? "2" : null;
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject section(StandInServer server, String name) {
        JSONObject o = server.seed().getJSONObject(name);
        return o != null ? o : new JSONObject();
    }

    private static List<JSONObject> list(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) out.add(array.getJSONObject(i));
        return out;
    }

    private static List<Object> list2(JSONArray array) {
        return array != null ? array : new ArrayList<>();
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static JSONObject ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("status", "ok");
        o.put("data", data);
        return o;
    }

    private static JSONObject error(String msg) {
        JSONObject o = new JSONObject(true);
        o.put("status", "error");
        o.put("msg", msg);
        return o;
    }

    private static StandInServer.Response json(JSONObject o) {
        return StandInServer.Response.json(o.toJSONString());
    }
}
