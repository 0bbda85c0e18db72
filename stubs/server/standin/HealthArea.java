// Stand-in for the app's backend servers: the health scale API.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * shopapi.healthscale.example/public/health/*. Seed section "health": {
 *   users: [{id, uid, imei, name, sex "0" boy / "1" girl, height (cm), birthday yyyy-MM-dd, goal_weight,
 *            first_weight, now_weight, head, createtime}]  (a user belongs to the main-app uid, or else the phone's imei),
 *   records: [{id, health_user_id, weight_kg, fat, hydration, muscle, bone, kcal, bmi, createtime yyyy-MM-dd HH:mm:ss}],
 *   ordinate: {weightkg: {scale, weightkg}, fat: {scale, fat}, hydration: {..}, muscle: {..}, bone: {..}, kcal: {..}}
 *             (the chart's y-axis maxima),
 *   index: {"1".."6": {name, unit, text}}  (metric encyclopedia page per type: 1 BMI, 2 fat, 3 water, 4 muscle,
 *           5 bone, 6 kcal),
 *   recipe: {title, tips: [..]}  (health tips page) }.
 * State "health": the users and records (copied from the seed on first use) with their next ids; adduser,
 * edituser, deleteuser and addinfo change it, and addinfo sets the user's now_weight (and first_weight if none).
 */
final class HealthArea {

    private static final String BASE = "shopapi.healthscale.example/public/health/";
    private static final String[] METRICS = {"weight_kg", "fat", "hydration", "muscle", "bone", "kcal"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private HealthArea() {
    }

    static void register(StandInServer server) {
        server.route(BASE + "getuser", r -> json(getUsers(server, r)));
        server.route(BASE + "adduser", r -> json(addUser(server, r)));
        server.route(BASE + "edituser", r -> json(editUser(server, r)));
        server.route(BASE + "deleteuser", r -> json(deleteUser(server, r)));
        server.route(BASE + "addinfo", r -> json(addInfo(server, r)));
        server.route(BASE + "getlist", r -> json(getList(server, r)));
        server.route(BASE + "getordinate", r -> {
            JSONObject ordinate = section(server).getJSONObject("ordinate");
            return json(ordinate == null ? fail("1", "no data") : ok().fluentPutAll(ordinate));
        });
        server.route(BASE + "html", r -> {
            JSONObject page = section(server).getJSONObject("index") == null ? null
                    : section(server).getJSONObject("index").getJSONObject(String.valueOf(r.param("type")));
            return page == null ? StandInServer.Response.notFound() : html(page.getString("name"),
                    "<p>你的数值：" + esc(r.param("value")) + esc(page.getString("unit")) + "</p><p>"
                            + esc(page.getString("text")) + "</p>");
        });
        server.route(BASE + "recipe", r -> {
            JSONObject recipe = section(server).getJSONObject("recipe");
            if (recipe == null) return StandInServer.Response.notFound();
            StringBuilder tips = new StringBuilder("<ul>");
            JSONArray list = recipe.getJSONArray("tips");
            for (int i = 0; list != null && i < list.size(); i++) tips.append("<li>").append(esc(list.getString(i))).append("</li>");
            return html(recipe.getString("title"), tips.append("</ul>").toString());
        });
    }

    // ---- users ----

    private static synchronized JSONObject getUsers(StandInServer server, StandInServer.Request r) {
        String uid = r.param("uid"), imei = r.param("imei");
        if (empty(uid) && empty(imei)) return fail("40100", "参数错误");
        JSONArray list = new JSONArray();
        for (JSONObject u : list(server, "users")) {
            if (empty(uid) ? imei.equals(u.getString("imei")) : uid.equals(u.getString("uid"))) list.add(u);
        }
        return ok().fluentPut("size", String.valueOf(list.size())).fluentPut("userList", list);
    }

    private static synchronized JSONObject addUser(StandInServer server, StandInServer.Request r) {
        if (empty(r.param("uid")) && empty(r.param("imei")) || !validProfile(r)) return fail("40100", "参数错误");
        JSONObject u = new JSONObject(true);
        String id = nextId(server, "users");
        u.put("id", id);
        u.put("uid", empty(r.param("uid")) ? "" : r.param("uid"));
        u.put("imei", empty(r.param("uid")) ? r.param("imei") : "");
        putProfile(u, r);
        u.put("first_weight", "0.0");
        u.put("now_weight", "0.0");
        u.put("createtime", LocalDateTime.now().format(TIME));
        list(server, "users").add(u);
        return ok().fluentPut("healthUserId", Integer.parseInt(id));
    }

    private static synchronized JSONObject editUser(StandInServer server, StandInServer.Request r) {
        JSONObject u = find(server, r.param("healthUserId"));
        if (u == null) return fail("40004", "用户不存在");
        if (!validProfile(r)) return fail("40100", "参数错误");
        putProfile(u, r);
        return ok();
    }

    private static synchronized JSONObject deleteUser(StandInServer server, StandInServer.Request r) {
        JSONObject u = find(server, r.param("healthUserId"));
        if (u == null) return fail("40004", "用户不存在");
        list(server, "users").remove(u);
        list(server, "records").removeIf(rec -> u.getString("id").equals(rec.getString("health_user_id")));
        return ok();
    }

    private static boolean validProfile(StandInServer.Request r) {
        return !empty(r.param("name")) && ("0".equals(r.param("sex")) || "1".equals(r.param("sex")))
                && number(r.param("height")) && number(r.param("goalWeight"))
                && r.param("birthday") != null && r.param("birthday").matches("\\d{4}-\\d{2}-\\d{2}");
    }

    private static void putProfile(JSONObject u, StandInServer.Request r) {
        u.put("name", r.param("name"));
        u.put("sex", r.param("sex"));
        u.put("height", r.param("height"));
        u.put("birthday", r.param("birthday"));
        u.put("goal_weight", r.param("goalWeight"));
        u.put("head", r.param("head") == null ? "" : r.param("head"));
    }

    // ---- measurements ----

    private static synchronized JSONObject addInfo(StandInServer server, StandInServer.Request r) {
        JSONObject u = find(server, r.param("healthUserId"));
        if (u == null) return fail("40004", "用户不存在");
        String[] params = {"weightkg", "fat", "hydration", "muscle", "bone", "kcal", "bmi"};
        for (String p : params) {
            if (!number(r.param(p))) return fail("40100", "参数错误");
        }
        JSONObject rec = new JSONObject(true);
        String id = nextId(server, "records");
        rec.put("id", id);
        rec.put("health_user_id", u.getString("id"));
        rec.put("weight_kg", r.param("weightkg"));
        for (int i = 1; i < params.length; i++) rec.put(params[i], r.param(params[i]));
        rec.put("createtime", LocalDateTime.now().format(TIME));
        list(server, "records").add(rec);
        if (!number(u.getString("first_weight")) || Float.parseFloat(u.getString("first_weight")) == 0) {
            u.put("first_weight", r.param("weightkg"));
        }
        u.put("now_weight", r.param("weightkg"));
        return ok().fluentPut("id", Integer.parseInt(id));
    }

    /**
     * One metric (bodyType 1..6) of one user over the last week (timeType 1), month (2) or year (3): one point per
     * day (labelled with the day of the month) or, for the year, per month (labelled with the month), the average
     * of that day's or month's records, oldest first.
     */
    private static synchronized JSONObject getList(StandInServer server, StandInServer.Request r) {
        JSONObject u = find(server, r.param("healthUserId"));
        int time = parse(r.param("timeType")), body = parse(r.param("bodyType"));
        if (u == null) return fail("40004", "用户不存在");
        if (time < 1 || time > 3 || body < 1 || body > 6) return fail("40100", "参数错误");
        String field = METRICS[body - 1];
        LocalDate today = LocalDate.now();
        LocalDate from = time == 1 ? today.minusDays(6) : time == 2 ? today.minusDays(29) : today.minusMonths(11).withDayOfMonth(1);
        Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
        List<JSONObject> records = new ArrayList<>(list(server, "records"));
        records.sort((a, b) -> a.getString("createtime").compareTo(b.getString("createtime")));
        for (JSONObject rec : records) {
            LocalDate day = LocalDateTime.parse(rec.getString("createtime"), TIME).toLocalDate();
            if (!u.getString("id").equals(rec.getString("health_user_id")) || day.isBefore(from) || day.isAfter(today)
                    || !number(rec.getString(field))) continue;
            groups.computeIfAbsent(time == 3 ? day.toString().substring(0, 7) : day.toString(), k -> new ArrayList<>()).add(rec);
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<String, List<JSONObject>> g : groups.entrySet()) {
            BigDecimal sum = BigDecimal.ZERO;
            for (JSONObject rec : g.getValue()) sum = sum.add(new BigDecimal(rec.getString(field)));
            JSONObject last = g.getValue().get(g.getValue().size() - 1);
            JSONObject point = new JSONObject(true);
            point.put("id", last.getString("id"));
            point.put("health_user_id", u.getString("id"));
            point.put("createtime", last.getString("createtime"));
            point.put("dayWeekYear", String.valueOf(Integer.parseInt(g.getKey().substring(time == 3 ? 5 : 8))));
            point.put(field, sum.divide(BigDecimal.valueOf(g.getValue().size()), 1, RoundingMode.HALF_UP).toPlainString());
            out.add(point);
        }
        return ok().fluentPut("bodyInfoList", out);
    }

    // ---- helpers ----

    private static JSONObject section(StandInServer server) {
        JSONObject health = server.seed().getJSONObject("health");
        return health != null ? health : new JSONObject();
    }

    /** The kept users or records (copied from the seed on first use). */
    @SuppressWarnings("unchecked")
    private static synchronized List<JSONObject> list(StandInServer server, String name) {
        return (List<JSONObject>) server.state().computeIfAbsent("health." + name, k -> {
            List<JSONObject> copy = new ArrayList<>();
            JSONArray seeded = section(server).getJSONArray(name);
            for (int i = 0; seeded != null && i < seeded.size(); i++) copy.add(seeded.getJSONObject(i).clone());
            return copy;
        });
    }

    /** One more than the highest id among the kept users or records. */
    private static String nextId(StandInServer server, String name) {
        int max = 0;
        for (JSONObject o : list(server, name)) max = Math.max(max, parse(o.getString("id")));
        return String.valueOf(max + 1);
    }

    private static JSONObject find(StandInServer server, String id) {
        for (JSONObject u : list(server, "users")) {
            if (u.getString("id").equals(id)) return u;
        }
        return null;
    }

    private static boolean number(String s) {
        try {
            Float.parseFloat(s);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static JSONObject ok() {
        return new JSONObject(true).fluentPut("code", "0").fluentPut("msg", "成功");
    }

    private static JSONObject fail(String code, String msg) {
        return new JSONObject(true).fluentPut("code", code).fluentPut("msg", msg);
    }

    private static StandInServer.Response json(JSONObject o) {
        return StandInServer.Response.json(o.toJSONString());
    }

    private static StandInServer.Response html(String title, String body) {
        return StandInServer.Response.bytes("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
