// Stand-in for the app's backend servers: the dealer management API, and the accounts every area signs in against.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Seed section "accounts": [{uid, mobile, username, password, realname, groupid, status, parent_id,
 * invitelimit, weixin, weixin_name, qq, email, sfid, wangwang, taobao_name, web_url, company_name,
 * shouquan, createtime, ...}] — every field but password/token/invitelimit is shown to the app as the
 * user record. status: 10 registered (profile unfinished: login answers 40102), 0 waiting for audit,
 * 6 not passed, 1 audited, 7 paused, 2 frozen. No mobile: login answers 40104 (phone binding).
 * parent_id is the superior's uid (the dealer tree); groupid 8 总代 … 13 五级; invitelimit is how many
 * unused invite codes the account may hold (50004 beyond).
 * Seed section "invitecodes": [{id, code (10 of 0-9A-Z), uid (owner), status "0" unused / "1" used, createtime}].
 * Both are copied into state ("accounts", "invitecodes") on first use, so sign-ups and changes are kept;
 * a login (SMS step, phone binding or ispasslogin=1) sets the account's "token" (a seeded token counts as
 * signed in); logout and changes of password or phone drop it. An edit of a profile (editinfo) puts it
 * back to 0 (修改后进入待审). An action that needs an audited account, asked by one that is not, is
 * refused (40142) with updateuserinfo=1 so the app reloads the account. checkauth points to the
 * certificate page /agency/certificate?weixin= of the same host. Other state: "sms" (mobile/type -> code; each code is logged to stdout instead of
 * sent), "smsok" (mobile/type verified for a password step), "binding" (mobile -> username asking to
 * bind it), "changing" (new mobile -> old mobile), "signup" (uuid of a checked invite code -> code).
 * SMS types: 1 login, 3 phone binding, 5 sign-up, 7 forgotten password, 8 change of phone.
 */
final class DealerArea {

    private static final String[] HOSTS = {"agentapi.example", "api.example", "api.shop.example",
        "agentapi.shop.example", "agentapi.company.example", "agentapi.partner.example", "agentapi.vendor.example"};
    private static final Random RANDOM = new Random();
    private static final int PAGE = 10;
    /** Fields no two accounts share: field -> {code of the "already exists" answer, name}. */
    private static final Map<String, String[]> UNIQUE = Map.of("username", new String[] {"40131", "用户名"},
            "qq", new String[] {"40126", "QQ号"}, "email", new String[] {"40127", "邮箱"}, "sfid", new String[] {"40128", "身份证"},
            "wangwang", new String[] {"40129", "旺旺号"}, "weixin", new String[] {"40130", "微信号"});
    private static final String[] TEXT_FIELDS = {"username", "mobile", "realname", "sfid", "weixin", "weixin_name", "qq", "email",
        "company_name", "wangwang", "taobao_name", "web_url", "code", "shouquan", "createtime", "parent_weixin", "auth_start_time"};

    private DealerArea() {
    }

    static void register(StandInServer server) {
        for (String host : HOSTS) {
            server.route(host + "/public/user", r -> json(publicUser(server, r)));
            server.route(host + "/agency/user", r -> json(agencyUser(server, r)));
            server.route(host + "/agency/invitecode", r -> json(inviteCode(server, r)));
            server.route(host + "/agency/certificate", r -> certificate(server, r));
        }
    }

    /** The kept accounts (copied from the seed on first use). */
    @SuppressWarnings("unchecked")
    static synchronized List<JSONObject> accounts(StandInServer server) {
        List<JSONObject> accounts = (List<JSONObject>) server.state().get("accounts");
        if (accounts == null) {
            accounts = new CopyOnWriteArrayList<>();
            JSONArray seeded = server.seed().getJSONArray("accounts");
            for (int i = 0; seeded != null && i < seeded.size(); i++) {
                accounts.add(seeded.getJSONObject(i).clone());
            }
            server.state().put("accounts", accounts);
        }
        return accounts;
    }

    /** The signed-in account with this uid and token, or null. */
    static JSONObject user(StandInServer server, String uid, String token) {
        for (JSONObject account : accounts(server)) {
            if (account.getString("uid").equals(uid) && token != null && token.equals(account.getString("token"))) {
                return account;
            }
        }
        return null;
    }

    // ---- /public/user: before sign-in ----

    private static synchronized JSONObject publicUser(StandInServer server, StandInServer.Request r) {
        String at = String.valueOf(r.param("at"));
        String mobile = r.param("mobile");
        String type = String.valueOf(r.param("type"));
        switch (at) {
            case "login": {
                String account = r.param("account");
                JSONObject a = find(server, "mobile", account);
                if (a == null) a = find(server, "username", account);
                if (a == null || a.getString("password") == null || !a.getString("password").equals(r.param("passwd"))) return fail("40101", "账号或密码错误");
                if (empty(a.getString("mobile"))) return fail("40104", "请先绑定手机号");
                if ("10".equals(a.getString("status"))) return fail("40102", "请完善个人资料").fluentPut("uid", a.getString("uid"));
                if ("1".equals(r.param("ispasslogin"))) return signIn(a);
                return ok("请输入短信验证码").fluentPut("mobile", a.getString("mobile")).fluentPut("uid", a.getString("uid"));
            }
            case "sendsms": {
                if (empty(mobile) || !mobile.matches("\\d{11}")) return fail("40105", "手机号不合法");
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                map(server, "sms").put(mobile + "/" + type, code);
                System.out.println("SMS to " + mobile + " (type " + type + "): 验证码 " + code);
                return ok("验证码已发送");
            }
            case "checkcode": {
                String sent = map(server, "sms").get(mobile + "/" + type);
                if (sent == null || !sent.equals(r.param("code"))) return fail("40106", "验证码错误");
                map(server, "sms").remove(mobile + "/" + type);
                if ("1".equals(type)) {
                    JSONObject a = find(server, "mobile", mobile);
                    return a == null ? fail("40107", "账号不存在") : signIn(a);
                }
                if ("3".equals(type)) {
                    JSONObject a = find(server, "username", map(server, "binding").remove(mobile));
                    if (a == null) return fail("40107", "账号不存在");
                    a.put("mobile", mobile);
                    return signIn(a);
                }
                if ("8".equals(type)) {
                    JSONObject a = find(server, "mobile", map(server, "changing").remove(mobile));
                    if (a == null) return fail("40107", "账号不存在");
                    a.put("mobile", mobile);
                    a.remove("token");
                    return ok("手机号已更换，请重新登录");
                }
                map(server, "smsok").put(mobile + "/" + type, "1");
                return ok("验证成功");
            }
            case "existsmobile": {
                boolean taken = find(server, "mobile", mobile) != null;
                if ("7".equals(type)) return taken ? ok("手机号已注册") : fail("40108", "该手机号未注册");
                if (taken) return fail("40109", "该手机号已被使用");
                if ("3".equals(type)) map(server, "binding").put(mobile, r.param("userName"));
                if ("8".equals(type)) map(server, "changing").put(mobile, r.param("oldmobile"));
                return ok("手机号可用");
            }
            case "passwd": {
                if (map(server, "smsok").remove(mobile + "/" + type) == null) return fail("40106", "请先验证手机号");
                if (!String.valueOf(r.param("passwd")).matches("[0-9a-zA-Z_-]{6,20}")) return fail("40110", "密码不合法");
                if ("7".equals(type)) {
                    JSONObject a = find(server, "mobile", mobile);
                    if (a == null) return fail("40108", "该手机号未注册");
                    a.put("password", r.param("passwd"));
                    a.remove("token");
                    return ok("密码已重置");
                }
                return register(server, r);
            }
            case "code": {
                JSONObject invite = invite(server, r.param("inviteCode"));
                if (invite == null || !"0".equals(invite.getString("status"))) return fail("40111", "邀请码无效或已被使用");
                String uuid = UUID.randomUUID().toString();
                map(server, "signup").put(uuid, invite.getString("code"));
                return ok("邀请码有效").fluentPut("uuid", uuid);
            }
            case "exists": {
                JSONObject taken = r.param("key") != null && UNIQUE.containsKey(r.param("key")) ? taken(server, null, r.param("key"), r.param("value")) : null;
                return taken != null ? taken : ok("可以使用");
            }
            case "setinfo": {
                JSONObject a = find(server, "uid", r.param("uid"));
                if (a == null || !"10".equals(a.getString("status"))) return fail("40107", "账号不存在");
                JSONObject taken = taken(server, a, r, "userName", "username", "qq", "qq", "email", "email", "identityCard", "sfid");
                if (taken != null) return taken;
                a.fluentPut("username", r.param("userName")).fluentPut("realname", r.param("trueName")).fluentPut("email", r.param("email"))
                        .fluentPut("sfid", r.param("identityCard")).fluentPut("weixin_name", r.param("weixinName"))
                        .fluentPut("qq", r.param("qq")).fluentPut("status", "0");
                return ok("资料已提交，等待审核");
            }
            case "setsqinfo": {
                JSONObject a = find(server, "uid", r.param("uid"));
                if (a == null) return fail("40107", "账号不存在");
                a.fluentPut("wangwang", r.param("wangwang")).fluentPut("taobao_name", r.param("taobaoName")).fluentPut("web_url", r.param("taobaoUrl"));
                return ok("网签信息已保存");
            }
            default:
                return fail("40000", "unknown at=" + at);
        }
    }

    /** The last sign-up step (invite code, mobile, SMS, then the password): makes the account under the inviter. */
    private static JSONObject register(StandInServer server, StandInServer.Request r) {
        JSONObject invite = invite(server, map(server, "signup").get(String.valueOf(r.param("uuid"))));
        if (invite == null || !"0".equals(invite.getString("status"))) return fail("40111", "邀请码无效");
        if (find(server, "mobile", r.param("mobile")) != null) return fail("40109", "该手机号已被使用");
        JSONObject parent = find(server, "uid", invite.getString("uid"));
        int uid = 100;
        for (JSONObject a : accounts(server)) uid = Math.max(uid, a.getIntValue("uid"));
        JSONObject a = new JSONObject(true).fluentPut("uid", String.valueOf(uid + 1)).fluentPut("mobile", r.param("mobile"))
                .fluentPut("password", r.param("passwd")).fluentPut("status", "10").fluentPut("code", invite.getString("code"))
                .fluentPut("groupid", String.valueOf(Math.min(13, parent == null ? 13 : parent.getIntValue("groupid") + 1)))
                .fluentPut("parent_id", invite.getString("uid")).fluentPut("createtime", now());
        if (parent != null) a.put("parent_weixin", parent.getString("weixin"));
        accounts(server).add(a);
        invite.put("status", "1");
        map(server, "signup").remove(r.param("uuid"));
        return ok("注册成功").fluentPut("uid", a.getString("uid")).fluentPut("mobile", a.getString("mobile")).fluentPut("weixin", "");
    }

    // ---- /agency/user: signed in ----

    private static synchronized JSONObject agencyUser(StandInServer server, StandInServer.Request r) {
        JSONObject me = user(server, r.param("uid"), r.param("token"));
        if (me == null) return fail("1", "登录已失效，请重新登录");
        String at = String.valueOf(r.param("at"));
        switch (at) {
            case "getuser":
                return ok("成功").fluentPut("uid", me.getString("uid")).fluentPut("token", me.getString("token"))
                        .fluentPut("user", view(me));
            case "getsuperior": {
                JSONObject up = find(server, "uid", me.getString("parent_id"));
                return up == null ? fail("c_40151", "没有上级") : ok("成功").fluentPut("superior", view(up));
            }
            case "getuidforchat": {
                JSONArray ids = new JSONArray();
                for (JSONObject a : accounts(server)) {
                    if (a.getString("uid").equals(me.getString("parent_id")) || me.getString("uid").equals(a.getString("parent_id"))) {
                        ids.add(new JSONObject(true).fluentPut("id", a.getString("uid")).fluentPut("realname", a.getString("realname")));
                    }
                }
                return ok("ok").fluentPut("size", String.valueOf(ids.size())).fluentPut("uidArray", ids);
            }
            case "pending":
            case "agency":
                return page(server, r, me, r.param("type"));
            case "nextuser": {
                JSONObject to = find(server, "uid", r.param("touid"));
                return to == null || !below(server, me, to) ? fail("40141", "非下级用户") : page(server, r, to, r.param("type"));
            }
            case "ispass":
            case "setpause": {
                JSONObject to = find(server, "uid", r.param("touid"));
                boolean pass = "ispass".equals(at);
                if (!"1".equals(me.getString("status"))) return refused();
                if (to == null || !me.getString("uid").equals(to.getString("parent_id"))) return fail("40141", "非直属下级用户");
                if (!(pass ? "0 6 10" : "1").contains(to.getString("status"))) return fail("40143", "该用户当前状态不能进行此操作");
                String status = pass ? r.param("status") : "7";
                if (!"1".equals(status) && !"6".equals(status) && !"7".equals(status)) return fail("40144", "状态不合法");
                to.put("status", status);
                if ("1".equals(status)) to.fluentPut("shouquan", "1").fluentPut("auth_start_time", now());
                return ok("操作成功");
            }
            case "serach": {
                String key = String.valueOf(r.param("key"));
                for (JSONObject a : accounts(server)) {
                    if ((key.equals(a.getString("mobile")) || key.equals(a.getString("weixin"))) && below(server, me, a)) {
                        return ok("成功").fluentPut("user", view(a));
                    }
                }
                return ok("未找到该用户");
            }
            case "editinfo": {
                JSONObject to = find(server, "uid", r.param("touid"));
                if (to == null || to != me && !me.getString("uid").equals(to.getString("parent_id"))) return fail("40141", "非直属下级用户");
                JSONObject taken = taken(server, to, r, "weixin", "weixin", "qq", "qq", "email", "email", "identityCard", "sfid", "wangwang", "wangwang");
                if (taken != null) return taken;
                String[][] fields = {{"trueName", "realname"}, {"identityCard", "sfid"}, {"weixin", "weixin"}, {"weixinName", "weixin_name"},
                    {"qq", "qq"}, {"email", "email"}, {"company", "company_name"}, {"wangwang", "wangwang"},
                    {"taobaoName", "taobao_name"}, {"taobaoUrl", "web_url"}};
                for (String[] f : fields) {
                    if (r.param(f[0]) != null) to.put(f[1], r.param(f[0]));
                }
                to.put("status", "0");
                return ok("保存成功，等待审核").fluentPut("status", "0");
            }
            case "checkauth": {
                JSONObject a = find(server, "weixin", r.param("value"));
                if (a == null || !"1".equals(a.getString("status")) || a != me && !below(server, me, a)) return fail("40150", "该经销商的授权证书无法查询");
                return ok("成功").fluentPut("encode", "http://" + r.host + "/agency/certificate?weixin=" + a.getString("weixin"));
            }
            case "changemobile":
                return ok("可以更换手机号");
            case "editpasswd":
                if (me.getString("password") == null || !me.getString("password").equals(r.param("oldPasswd"))) return fail("40145", "原密码错误");
                if (!String.valueOf(r.param("newPasswd")).matches("[0-9a-zA-Z_-]{6,20}")) return fail("40110", "密码不合法");
                me.put("password", r.param("newPasswd"));
                me.remove("token");
                return ok("密码修改成功，请重新登录");
            case "logout":
                me.remove("token");
                return ok("已退出登录");
            default:
                return fail("40000", "unknown at=" + at);
        }
    }

    // ---- /agency/invitecode ----

    private static synchronized JSONObject inviteCode(StandInServer server, StandInServer.Request r) {
        JSONObject me = user(server, r.param("uid"), r.param("token"));
        if (me == null) return fail("1", "登录已失效，请重新登录");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject c : invites(server)) {
            if (me.getString("uid").equals(c.getString("uid"))) mine.add(c);
        }
        if ("add".equals(r.param("at"))) {
            if (!"1".equals(me.getString("status"))) return refused();
            int unused = 0;
            for (JSONObject c : mine) unused += "0".equals(c.getString("status")) ? 1 : 0;
            if (unused >= me.getIntValue("invitelimit")) return fail("50004", "个人邀请码已达到上限");
            StringBuilder code = new StringBuilder();
            while (code.length() < 10) code.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(RANDOM.nextInt(36)));
            invites(server).add(new JSONObject(true).fluentPut("id", String.valueOf(invites(server).size() + 1)).fluentPut("code", code.toString())
                    .fluentPut("uid", me.getString("uid")).fluentPut("status", "0").fluentPut("createtime", now()));
            return ok("获取成功").fluentPut("inviteCode", code.toString());
        }
        return paged(r, mine);
    }

    /** A page (10 rows, pageno from 1) of the list, with the counts the lists read. */
    private static JSONObject paged(StandInServer.Request r, List<JSONObject> rows) {
        int pageNo = Math.max(1, parseInt(r.param("pageno")));
        JSONArray data = new JSONArray();
        for (int i = (pageNo - 1) * PAGE; i < Math.min(rows.size(), pageNo * PAGE); i++) data.add(rows.get(i));
        return ok("成功").fluentPut("pageNo", pageNo).fluentPut("pagesCount", Math.max(1, (rows.size() + PAGE - 1) / PAGE))
                .fluentPut("totalCount", rows.size()).fluentPut("data", data);
    }

    /** A page of the direct subordinates of owner with this status, plus all/audited counts. */
    private static JSONObject page(StandInServer server, StandInServer.Request r, JSONObject owner, String status) {
        List<JSONObject> rows = new ArrayList<>();
        int total = 0, audited = 0;
        for (JSONObject a : accounts(server)) {
            if (!owner.getString("uid").equals(a.getString("parent_id"))) continue;
            total++;
            audited += "1".equals(a.getString("status")) ? 1 : 0;
            if (a.getString("status") != null && a.getString("status").equals(status)) rows.add(view(a));
        }
        return paged(r, rows).fluentPut("totalnum", total).fluentPut("auditednum", audited);
    }

    /** Whether a is below me in the dealer tree. */
    private static boolean below(StandInServer server, JSONObject me, JSONObject a) {
        for (int depth = 0; a != null && depth < 50; depth++) {
            a = find(server, "uid", a.getString("parent_id"));
            if (a == me) return true;
        }
        return false;
    }

    /** The "already exists" answer when another account holds the value of one of these (parameter, field) pairs, or null. */
    private static JSONObject taken(StandInServer server, JSONObject self, StandInServer.Request r, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            JSONObject taken = taken(server, self, pairs[i + 1], r.param(pairs[i]));
            if (taken != null) return taken;
        }
        return null;
    }

    private static JSONObject taken(StandInServer server, JSONObject self, String field, String value) {
        JSONObject other = find(server, field, value);
        String[] known = UNIQUE.get(field);
        return other != null && other != self ? fail(known[0], known[1] + "已存在") : null;
    }

    /** The kept invite codes (copied from the seed on first use). */
    @SuppressWarnings("unchecked")
    private static List<JSONObject> invites(StandInServer server) {
        return (List<JSONObject>) server.state().computeIfAbsent("invitecodes", k -> {
            List<JSONObject> list = new ArrayList<>();
            JSONArray seeded = server.seed().getJSONArray("invitecodes");
            for (int i = 0; seeded != null && i < seeded.size(); i++) list.add(seeded.getJSONObject(i).clone());
            return list;
        });
    }

    private static JSONObject invite(StandInServer server, String code) {
        for (JSONObject c : invites(server)) {
            if (c.getString("code").equals(code)) return c;
        }
        return null;
    }

    /** The authorization certificate page an audited dealer's checkauth points to. */
    private static StandInServer.Response certificate(StandInServer server, StandInServer.Request r) {
        JSONObject a = find(server, "weixin", r.param("weixin"));
        if (a == null || !"1".equals(a.getString("status"))) return StandInServer.Response.notFound();
        String html = "<html><head><meta charset=\"utf-8\"><title>授权证书</title></head><body><h2>授权证书</h2><p>"
                + a.getString("realname") + "（微信号 " + a.getString("weixin") + "）</p><p>授权时间：" + a.getString("auth_start_time") + "</p></body></html>";
        return StandInServer.Response.bytes("text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    // ---- helpers ----

    /** The account whose field equals value, or null. */
    private static JSONObject find(StandInServer server, String field, String value) {
        if (empty(value)) return null;
        for (JSONObject a : accounts(server)) {
            if (value.equals(a.getString(field))) return a;
        }
        return null;
    }

    /** Signs the account in: a new token, answered with uid, token and the user record. */
    private static JSONObject signIn(JSONObject a) {
        a.put("token", UUID.randomUUID().toString().replace("-", ""));
        return ok("登录成功").fluentPut("uid", a.getString("uid")).fluentPut("token", a.getString("token"))
                .fluentPut("user", view(a));
    }

    /** The account as the app sees it: every field but password, token and invitelimit, text fields "" when unset, id = uid. */
    private static JSONObject view(JSONObject a) {
        JSONObject v = new JSONObject(true);
        for (String f : TEXT_FIELDS) v.put(f, "");
        a.forEach((k, val) -> {
            if (val != null && !"".equals(val)) v.put(k, val);
        });
        v.remove("password");
        v.remove("token");
        v.remove("invitelimit");
        v.put("id", a.getString("uid"));
        return v;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> map(StandInServer server, String name) {
        return (Map<String, String>) server.state().computeIfAbsent(name, k -> new HashMap<String, String>());
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** An account not (or no longer) audited asked for an audited dealer's action: refused, and the app told to reload the account. */
    private static JSONObject refused() {
        return fail("40142", "您的权限受限！").fluentPut("updateuserinfo", "1");
    }

    private static JSONObject ok(String msg) {
        return new JSONObject(true).fluentPut("code", "0").fluentPut("msg", msg);
    }

    private static JSONObject fail(String code, String msg) {
        return new JSONObject(true).fluentPut("code", code).fluentPut("msg", msg);
    }

    private static StandInServer.Response json(JSONObject answer) {
        return StandInServer.Response.json(answer.toJSONString());
    }
}
