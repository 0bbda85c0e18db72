// Stand-in for the app's backend servers: the content lists and details (news, videos, charity, authorization, notices, brand, reviews, company, shops).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Seed sections (lists newest first; every item has a numeric "id"; lists are served in pages of 10 after "lastid"):
 * - "news": [{id, title, public_time, cover_small, cover_big, like, comment, html, share{title,content,cover,url}}]
 * - "videos": [{id, cl (165 集团 / 166 原创 / 167 公益), title, date, duration, cover_small, cover_big, like, comment,
 *   video_url, desc, intro, share}]
 * - "charity": [{id, cl (102 义工 / 100 帮扶), title, desc, cover, cover_big, like, comment, html, share}]
 * - "reviews" (美妆点评): [{id, tip, title, public_time, cover, like, comment, html, share}]
 * - "notices": [{id, title, date (yyyy-MM-dd), img, html, share}]
 * - "honors" (集团荣誉) and "stories" (创业故事): [{id, title, public_time, cover_small, cover_big, like, comment, html, share}]
 * - "life": [{id, title, desc, url, cover, like, is_hot, status, top}]
 * - "brands": [{id, imgUrl, products: [{id, title, imgUrl, price, images: [{imgUrl, h}]}]}]
 * - "authorizations": [{account, platform ("weixin"/"wangwang"), type ("ok"/"stop"/"black"), cl, is_wsh, watermark,
 *   wsh_url, top, shareTitle, shareContent, shareImage, clickSkipUrl, and the certificate's fields (realname, level,
 *   start, end …)}]: the answer is the record without account/platform, plus "result", the URL of its certificate page.
 * - "shops" (专柜): [{name, address, tel}], answered whole at /gwapi/index/shoppelist.
 * - "company": {banner{title, sign, url, cover}, pages{intro, team, brand, accredit: html}}; a page is served at
 *   /gwapi/page/NAME and its URL is what intro/team/brand/accredit answer.
 * "notices" is shared with LegacyArea, whose month list answers the notices by month
 * (api.shop.example/gwapi/index/nlist); the notice list here gives their "date" as public_time.
 * State "likes": "type:id" -> uids that like it (types: 1 charity, 2 video, 4 news, 5 life, 6 review, 7 honor,
 * 8 story); an item's like count is its seeded "like" plus these. Its comment count is the number of comments
 * HomeArea keeps for it (state "home.comments", or before any comment call its seed "comments": {type, target}).
 */
final class ContentArea {

    private static final int PAGE = 10;
    private static final Map<String, String> LIKE_TYPES = Map.of("1", "charity", "2", "videos", "4", "news",
            "5", "life", "6", "reviews", "7", "honors", "8", "stories");

    private ContentArea() {
    }

    static void register(StandInServer server) {
        server.route("/gwapi/news/nlist", r -> ok(page(server, list(server, "news"), r, "4")));
        server.route("/gwapi/news/show", r -> detail(server, "news", "4", r));
        server.route("/gwapi/video/vlist", r -> ok(page(server, filter(list(server, "videos"), "cl", r.param("cl")), r, "2")));
        server.route("/gwapi/video/show", r -> video(server, r));
        server.route("/gwapi/about/pblist", r -> ok(page(server, filter(list(server, "charity"), "cl", r.param("cl")), r, "1")));
        server.route("/gwapi/about/pbshow", r -> detail(server, "charity", "1", r));
        server.route("/gwapi/beauty/blist", r -> ok(page(server, list(server, "reviews"), r, "6")));
        server.route("/gwapi/beauty/show", r -> detail(server, "reviews", "6", r));
        server.route("/gwapi/brand/hlist", r -> ok(page(server, list(server, "honors"), r, "7")));
        server.route("/gwapi/brand/cylist", r -> ok(page(server, list(server, "stories"), r, "8")));
        server.route("/gwapi/sibu/hshow", r -> detail(server, "honors", "7", r));
        server.route("/gwapi/sibu/cyshow", r -> detail(server, "stories", "8", r));
        server.route("/gwapi/notice/nlist", r -> {
            JSONArray page = page(server, list(server, "notices"), r, null);
            for (int i = 0; page != null && i < page.size(); i++) page.getJSONObject(i).put("public_time", page.getJSONObject(i).get("date"));
            return ok(page);
        });
        server.route("/gwapi/notice/nshow", r -> detail(server, "notices", null, r));
        server.route("/gwapi/like/operate", r -> like(server, r));
        server.route("/gwapi/site/live", r -> ok(copy(server, list(server, "life"), 0, list(server, "life").size(), "5", r.param("uid"))));
        server.route("/gwapi/app/home", r -> home(server, r));
        server.route("/gwapi/index/accredit3", r -> authorization(server, r));
        server.route("/gwapi/index/certificate", r -> certificate(server, r));
        server.route("/gwapi/index/shoppelist", r -> ok(list(server, "shops")));
        server.route("/gwapi/Cache/b1080/index.json", r -> brands(server, r));
        server.route("/gwapi/Cache/brand/", r -> products(server, r));
        server.route("/gwapi/Cache/product/", r -> {
            JSONObject product = findProduct(server, cacheId(r));
            return json(product == null ? null : product.getJSONArray("images"));
        });
        String[][] pages = {{"/gwapi/brand/intro", "intro"}, {"/gwapi/brand/team", "team"},
            {"/gwapi/shop/brand", "brand"}, {"/gwapi/company/accredit", "accredit"}};
        for (String[] p : pages) {
            server.route(p[0], r -> pageHtml(server, p[1]) == null ? error("no page")
                    : ok(obj("url", "http://" + r.host + "/gwapi/page/" + p[1])));
        }
        server.route("/gwapi/page/", r -> {
            String html = pageHtml(server, r.path.substring("/gwapi/page/".length()));
            return html == null ? StandInServer.Response.notFound() : html(html);
        });
    }

    // ---- lists and details ----

    private static JSONArray list(StandInServer server, String name) {
        JSONArray list = server.seed().getJSONArray(name);
        return list != null ? list : new JSONArray();
    }

    private static JSONArray filter(JSONArray items, String key, String value) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            if (String.valueOf(items.getJSONObject(i).get(key)).equals(value)) out.add(items.get(i));
        }
        return out;
    }

    /** The page after "lastid" (none or "0": the first page), with like counts; null for a lastid that is no id. */
    private static JSONArray page(StandInServer server, JSONArray items, StandInServer.Request r, String likeType) {
        String lastid = r.param("lastid");
        int from = 0;
        if (lastid != null && !lastid.matches("\\d+")) return null;
        if (lastid != null && !"0".equals(lastid)) {
            from = items.size();
            for (int i = 0; i < items.size(); i++) {
                if (lastid.equals(items.getJSONObject(i).getString("id"))) from = i + 1;
            }
        }
        return copy(server, items, from, Math.min(items.size(), from + PAGE), likeType, r.param("uid"));
    }

    /** Items from..to-1 without their html, with like counts for uid when likeType is given. */
    private static JSONArray copy(StandInServer server, JSONArray items, int from, int to, String likeType, String uid) {
        JSONArray out = new JSONArray();
        for (int i = from; i < to; i++) {
            JSONObject item = items.getJSONObject(i).clone();
            item.remove("html");
            if (likeType != null) counts(server, item, likeType, uid);
            out.add(item);
        }
        return out;
    }

    private static JSONObject find(JSONArray items, String id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.getJSONObject(i).getString("id").equals(id)) return items.getJSONObject(i);
        }
        return null;
    }

    /** An article page: {html, id, is_like, like, type, comment, share}. */
    private static StandInServer.Response detail(StandInServer server, String section, String likeType,
            StandInServer.Request r) {
        JSONObject item = find(list(server, section), String.valueOf(r.param("id")));
        if (item == null) return error("no such item");
        JSONObject data = new JSONObject(true);
        data.put("id", item.getString("id"));
        data.put("html", item.getString("html"));
        data.put("type", likeType);
        if (likeType != null) counts(server, data, likeType, r.param("uid"));
        data.put("share", share(item));
        return ok(data);
    }

    private static StandInServer.Response video(StandInServer server, StandInServer.Request r) {
        JSONObject item = find(list(server, "videos"), String.valueOf(r.param("id")));
        if (item == null) return error("no such video");
        JSONObject data = new JSONObject(true);
        data.put("id", item.getIntValue("id"));
        data.put("type", 2);
        for (String key : new String[] {"title", "video_url", "duration", "date", "desc", "intro"}) {
            data.put(key, item.getString(key) != null ? item.getString(key) : "");
        }
        counts(server, data, "2", r.param("uid"));
        data.put("share", share(item));
        return ok(data);
    }

    private static JSONObject share(JSONObject item) {
        JSONObject share = item.getJSONObject("share");
        if (share != null) return share;
        String cover = item.getString("cover") != null ? item.getString("cover") : item.getString("cover_small");
        return obj("title", item.getString("title"), "content", item.getString("desc") != null ? item.getString("desc") : "",
                "cover", cover != null ? cover : "", "url", "");
    }

    // ---- likes ----

    @SuppressWarnings("unchecked")
    private static Set<String> likers(StandInServer server, String type, String id) {
        Map<String, Set<String>> likes = (Map<String, Set<String>>) server.state()
                .computeIfAbsent("likes", k -> new ConcurrentHashMap<String, Set<String>>());
        return likes.computeIfAbsent(type + ":" + id, k -> ConcurrentHashMap.newKeySet());
    }

    /** Puts the item's like count, whether uid likes it and its comment count into target. */
    @SuppressWarnings("unchecked")
    private static JSONObject counts(StandInServer server, JSONObject target, String type, String uid) {
        String id = target.getString("id");
        JSONObject item = find(list(server, LIKE_TYPES.get(type)), id);
        Set<String> likers = likers(server, type, id);
        target.put("like", String.valueOf((item != null ? item.getIntValue("like") : 0) + likers.size()));
        target.put("is_like", uid != null && likers.contains(uid) ? 1 : 0);
        List<Object> comments = (List<Object>) server.state().get("home.comments");
        if (comments == null) comments = list(server, "comments");
        int n = 0;
        synchronized (comments) {
            for (Object o : comments) {
                JSONObject c = (JSONObject) o;
                if (type.equals(c.getString("type")) && id.equals(c.getString("target"))) n++;
            }
        }
        target.put("comment", String.valueOf(n));
        return target;
    }

    private static StandInServer.Response like(StandInServer server, StandInServer.Request r) {
        String type = r.param("type"), id = r.param("id"), uid = r.param("uid"), operate = r.param("operate");
        if (!LIKE_TYPES.containsKey(type) || find(list(server, LIKE_TYPES.get(type)), id) == null
                || uid == null || !("like".equals(operate) || "unlike".equals(operate))) {
            return error("bad like");
        }
        if ("like".equals(operate)) likers(server, type, id).add(uid); else likers(server, type, id).remove(uid);
        JSONObject info = counts(server, obj("id", id), type, uid);
        return ok(obj("num", info.getIntValue("like"), "is_like", info.getIntValue("is_like")));
    }

    // ---- Me tab, authorization, brand ----

    /** Me tab: how many honors / life activities are newer than hid / lid, and the banner. */
    private static StandInServer.Response home(StandInServer server, StandInServer.Request r) {
        JSONObject company = server.seed().getJSONObject("company");
        if (company == null || company.getJSONObject("banner") == null) return error("no banner");
        JSONObject data = new JSONObject(true);
        data.put("hnum", newer(list(server, "honors"), r.param("hid")));
        data.put("lnum", newer(list(server, "life"), r.param("lid")));
        data.put("banner", company.getJSONObject("banner"));
        return ok(data);
    }

    private static int newer(JSONArray items, String seen) {
        int seenId = seen == null || seen.isEmpty() ? 0 : Integer.parseInt(seen), count = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.getJSONObject(i).getIntValue("id") > seenId) count++;
        }
        return count;
    }

    private static JSONObject authorizationRecord(StandInServer server, StandInServer.Request r) {
        JSONArray records = list(server, "authorizations");
        for (int i = 0; i < records.size(); i++) {
            JSONObject record = records.getJSONObject(i);
            if (record.getString("account").equalsIgnoreCase(String.valueOf(r.param("search")).trim())
                    && record.getString("platform").equals(r.param("type"))) {
                return record;
            }
        }
        return null;
    }

    private static StandInServer.Response authorization(StandInServer server, StandInServer.Request r) {
        JSONObject record = authorizationRecord(server, r);
        if (record == null) return error("该账号没有授权");
        JSONObject data = record.clone();
        data.remove("account");
        data.remove("platform");
        data.put("result", "http://" + r.host + "/gwapi/index/certificate?search=" + enc(record.getString("account"))
                + "&type=" + enc(record.getString("platform")));
        return ok(data);
    }

    /** The certificate page: the record's fields as a table. */
    private static StandInServer.Response certificate(StandInServer server, StandInServer.Request r) {
        JSONObject record = authorizationRecord(server, r);
        if (record == null) return StandInServer.Response.notFound();
        StringBuilder html = new StringBuilder("<html><body><table>");
        for (Map.Entry<String, Object> e : record.entrySet()) {
            html.append("<tr><td>").append(e.getKey()).append("</td><td>").append(e.getValue()).append("</td></tr>");
        }
        return html(html.append("</table></body></html>").toString());
    }

    private static StandInServer.Response brands(StandInServer server, StandInServer.Request r) {
        JSONArray out = new JSONArray();
        JSONArray brands = list(server, "brands");
        for (int i = 0; i < brands.size(); i++) {
            JSONObject brand = brands.getJSONObject(i);
            out.add(obj("imgUrl", brand.getString("imgUrl"),
                    "url", "http://" + r.host + "/gwapi/Cache/brand/" + brand.getString("id") + ".json"));
        }
        return json(out);
    }

    private static StandInServer.Response products(StandInServer server, StandInServer.Request r) {
        JSONObject brand = find(list(server, "brands"), cacheId(r));
        if (brand == null) return StandInServer.Response.notFound();
        JSONArray out = new JSONArray();
        JSONArray products = brand.getJSONArray("products");
        for (int i = 0; products != null && i < products.size(); i++) {
            JSONObject product = products.getJSONObject(i).clone();
            JSONArray images = (JSONArray) product.remove("images");
            product.put("url", images == null || images.isEmpty() ? ""
                    : "http://" + r.host + "/gwapi/Cache/product/" + product.getString("id") + ".json");
            out.add(product);
        }
        return json(out);
    }

    private static JSONObject findProduct(StandInServer server, String id) {
        JSONArray brands = list(server, "brands");
        for (int i = 0; i < brands.size(); i++) {
            JSONArray products = brands.getJSONObject(i).getJSONArray("products");
            JSONObject product = products == null ? null : find(products, id);
            if (product != null) return product;
        }
        return null;
    }

    /** "/gwapi/Cache/brand/3.json" -> "3". */
    private static String cacheId(StandInServer.Request r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        return name.endsWith(".json") ? name.substring(0, name.length() - 5) : name;
    }

    private static String pageHtml(StandInServer server, String name) {
        JSONObject company = server.seed().getJSONObject("company");
        JSONObject pages = company == null ? null : company.getJSONObject("pages");
        return pages == null ? null : pages.getString(name);
    }

    // ---- answers ----

    /** An ordered object from key, value, key, value … */
    private static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    private static StandInServer.Response ok(Object data) {
        return data == null ? error("bad request") : json(obj("status", "ok", "data", data));
    }

    private static StandInServer.Response error(String msg) {
        return json(obj("status", "error", "msg", msg));
    }

    private static StandInServer.Response json(Object value) {
        return value == null ? StandInServer.Response.notFound()
                : StandInServer.Response.json(com.alibaba.fastjson.JSON.toJSONString(value));
    }

    private static StandInServer.Response html(String html) {
        return StandInServer.Response.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String enc(String s) {
        return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
