// Stand-in for the app's backend servers: the wallet and pay password calls (balance, pay password with
// wrong-try counting and lockout, security questions, payment records, recharge orders, paying an order).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Seed sections:
 * <ul>
 * <li>"wallet": [{uid, money (balance in yuan, e.g. "1280.00"), payPasswd (6 digits; absent: not set yet),
 *     answers: [{question, answer}] (three; absent: security questions not set), records: [{order_number,
 *     trade_no, status, before_money, type, in_path, createtime, successtime, order_goods_name, opposite_name,
 *     money}] newest first}]. A signed-in user without an entry has an empty wallet.</li>
 * <li>"questions": ["您母亲的姓名是？", ...]: the security questions offered in each of the three slots.</li>
 * <li>"walletProtocol": the HTML of the wallet service agreement (morder/wallet/protocol).</li>
 * </ul>
 * State "wallets" (uid → wallet, copied from the seed on first use) also keeps: wrong (wrong pay-password tries
 * in a row), locked, asked (index of the question findpwd served last), verified (old password checked, so a
 * change may follow), answered (security answer given, so a reset may follow). Recharge orders are records of
 * the wallet with status "2" (未付款); the billing stand-ins never pay, so they stay unpaid and the balance stays.
 * Paying an order marks it "paid" in OrderArea's orders (its status contract) and adds a record.
 * <p>
 * Codes as the app reads them: "0" ok (but "40105" for morder/wallet/add on api.shop.example, which
 * PurseSetPwd reads as set), "1" not signed in, "40008" wrong pay password (num = tries left), "40009" wallet
 * locked after {@link #MAX_WRONG} wrong tries, "40109" wrong security answer; any other code is a failure.
 * Record type "1" is income (shown "+"), "2" expense; status 1 交易完成, 2 未付款. payhistory type 1 lists all,
 * 2 the unpaid ones (充值中), 3 the done ones; onepayhistory type 1 finds by order_number, 2 by trade_no.
 */
final class WalletArea {

    private static final int MAX_WRONG = 3;
    private static final int PAGE_SIZE = 10;
    private static final BigDecimal MAX_RECHARGE = new BigDecimal("100000000");

    private WalletArea() {
    }

    /** A route body for a signed-in user's wallet; answers a JSONObject. */
    private interface WalletHandler {
        JSONObject handle(StandInServer.Request request, JSONObject wallet);
    }

    static void register(StandInServer server) {
        wallet(server, "/morder/wallet/check", (r, w) -> {
            JSONObject a = answer("0", "ok");
            a.put("money", w.getString("money"));
            a.put("ispaypwd", w.containsKey("payPasswd") ? "1" : "0");
            a.put("isquestion", w.containsKey("answers") ? "1" : "0");
            return a;
        });
        wallet(server, "/morder/wallet/add", (r, w) -> firstPassword(r, w, "0"));
        wallet(server, "api.shop.example/morder/wallet/add", (r, w) -> firstPassword(r, w, "40105"));
        wallet(server, "/morder/wallet/editpwd", (r, w) -> {
            JSONObject a = checkPassword(w, r.param("nowPwd"));
            w.put("verified", a.getString("code").equals("0"));
            return a;
        });
        wallet(server, "/morder/wallet/setpwd", (r, w) -> {
            String flag = "1".equals(r.param("type")) ? "verified" : "2".equals(r.param("type")) ? "answered" : null;
            if (w.getBooleanValue("locked")) return answer("40009", "钱包被锁定");
            if (flag == null || !w.getBooleanValue(flag)) return answer("40112", "请先验证身份");
            if (!sixDigits(r.param("newPwd"))) return answer("40111", "支付密码须为6位数字");
            w.put("payPasswd", r.param("newPwd"));
            w.remove("verified");
            w.remove("answered");
            w.put("wrong", 0);
            return answer("0", "支付密码设置成功");
        });
        wallet(server, "/morder/user/getquestion", (q, w) -> {
            JSONObject a = answer("0", "ok");
            for (String slot : new String[] {"QuestionList", "QuestionListTwo", "QuestionListThree"}) {
                a.put(slot, questions(server));
            }
            return a;
        });
        wallet(server, "/morder/user/setquestion", (q, w) -> {
            JSONArray answers = new JSONArray();
            for (String n : new String[] {"first", "second", "third"}) {
                String question = q.param(n + "Q");
                String reply = q.param(n + "A");
                boolean taken = answers.stream().anyMatch(o -> ((JSONObject) o).getString("question").equals(question));
                if (question == null || !questions(server).contains(question) || taken || reply == null || reply.isEmpty()) {
                    return answer("40107", "密保问题或答案有误");
                }
                JSONObject pair = new JSONObject(true);
                pair.put("question", question);
                pair.put("answer", reply);
                answers.add(pair);
            }
            w.put("answers", answers);
            return answer("0", "密保问题设置成功");
        });
        wallet(server, "/morder/wallet/findpwd", (r, w) -> {
            JSONArray answers = w.getJSONArray("answers");
            if (w.getBooleanValue("locked")) return answer("40009", "钱包被锁定");
            if (answers == null) return answer("40108", "未设置密保问题");
            int change = r.param("change") != null && r.param("change").matches("[1-9]") ? Integer.parseInt(r.param("change")) : 1;
            w.put("asked", (change - 1) % answers.size());
            JSONObject a = answer("0", "ok");
            a.put("question", answers.getJSONObject(w.getIntValue("asked")).getString("question"));
            return a;
        });
        wallet(server, "/morder/wallet/answerq", (r, w) -> {
            JSONArray answers = w.getJSONArray("answers");
            if (w.getBooleanValue("locked")) return answer("40009", "钱包被锁定");
            if (answers == null) return answer("40108", "未设置密保问题");
            boolean right = answers.getJSONObject(w.getIntValue("asked")).getString("answer").equals(r.param("answer"));
            w.put("answered", right);
            return right ? answer("0", "ok") : answer("40109", "密保问题回答错误");
        });
        wallet(server, "/morder/wallet/payhistory", (r, w) -> {
            String type = r.param("type");
            return page(w, r.param("pageno"), rec -> "2".equals(type) ? "2".equals(rec.getString("status"))
                    : "3".equals(type) ? "1".equals(rec.getString("status")) : true);
        });
        wallet(server, "/morder/wallet/historybyname", (r, w) -> page(w, r.param("pageno"),
                rec -> r.param("value") != null && !r.param("value").isEmpty()
                        && String.valueOf(rec.getString("opposite_name")).contains(r.param("value"))));
        wallet(server, "/morder/wallet/onepayhistory", (r, w) -> {
            String field = "2".equals(r.param("type")) ? "trade_no" : "order_number";
            JSONObject a = answer("0", "ok");
            for (Object rec : records(w)) {
                if (r.param("value") != null && r.param("value").equals(((JSONObject) rec).getString(field))) {
                    a.put("history", rec);
                    break;
                }
            }
            return a;
        });
        wallet(server, "/morder/wallet/pay", (r, w) -> pay(server, r, w));
        server.route("/morder/wallet/protocol", r -> new StandInServer.Response(200, "text/html; charset=utf-8",
                Objects.toString(server.seed().getString("walletProtocol"), "").getBytes(StandardCharsets.UTF_8)));
        wallet(server, "/morder/alipay/add", (r, w) -> billingOrder(server, r, w, false));
        wallet(server, "/morder/wxpay/add", (r, w) -> billingOrder(server, r, w, true));
    }

    private static void wallet(StandInServer server, String key, WalletHandler handler) {
        server.route(key, r -> respond(server, r, handler));
    }

    /** Checks the sign-in, then runs the handler on the user's wallet (one request at a time). */
    private static StandInServer.Response respond(StandInServer server, StandInServer.Request request,
            WalletHandler handler) {
        JSONObject answer;
        synchronized (server) {
            JSONObject account = DealerArea.user(server, request.param("uid"), request.param("token"));
            answer = account == null ? answer("1", "请重新登录") : handler.handle(request, walletOf(server, request.param("uid")));
        }
        return StandInServer.Response.json(answer.toJSONString());
    }

    /** The kept wallet of this uid (the seeded ones are copied on first use; any other uid gets an empty one). */
    @SuppressWarnings("unchecked")
    private static JSONObject walletOf(StandInServer server, String uid) {
        Map<String, JSONObject> wallets = (Map<String, JSONObject>) server.state().get("wallets");
        if (wallets == null) {
            wallets = new HashMap<>();
            JSONArray seeded = server.seed().getJSONArray("wallet");
            for (int i = 0; seeded != null && i < seeded.size(); i++) {
                JSONObject w = (JSONObject) seeded.getJSONObject(i).clone();
                w.put("records", new JSONArray(new ArrayList<>(records(w))));
                wallets.put(w.getString("uid"), w);
            }
            server.state().put("wallets", wallets);
        }
        return wallets.computeIfAbsent(uid, u -> {
            JSONObject empty = new JSONObject(true);
            empty.put("uid", u);
            empty.put("money", "0.00");
            return empty;
        });
    }

    private static JSONArray records(JSONObject wallet) {
        if (wallet.getJSONArray("records") == null) wallet.put("records", new JSONArray());
        return wallet.getJSONArray("records");
    }

    private static List<String> questions(StandInServer server) {
        JSONArray seeded = server.seed().getJSONArray("questions");
        return seeded == null ? new ArrayList<>() : seeded.toJavaList(String.class);
    }

    private static JSONObject firstPassword(StandInServer.Request request, JSONObject wallet, String okCode) {
        if (wallet.containsKey("payPasswd")) return answer("40110", "支付密码已设置");
        if (!sixDigits(request.param("payPasswd"))) return answer("40111", "支付密码须为6位数字");
        wallet.put("payPasswd", request.param("payPasswd"));
        return answer(okCode, "支付密码设置成功");
    }

    /** Checks a pay password: counts wrong tries and locks the wallet at the MAX_WRONG-th. */
    private static JSONObject checkPassword(JSONObject wallet, String password) {
        if (wallet.getBooleanValue("locked")) return answer("40009", "钱包被锁定");
        if (!wallet.containsKey("payPasswd")) return answer("40113", "未设置支付密码");
        if (wallet.getString("payPasswd").equals(password)) {
            wallet.put("wrong", 0);
            return answer("0", "ok");
        }
        int wrong = wallet.getIntValue("wrong") + 1;
        wallet.put("wrong", wrong);
        if (wrong >= MAX_WRONG) {
            wallet.put("locked", true);
            return answer("40009", "钱包被锁定");
        }
        JSONObject a = answer("40008", "支付密码错误");
        a.put("num", String.valueOf(MAX_WRONG - wrong));
        return a;
    }

    private static boolean sixDigits(String password) {
        return password != null && password.matches("\\d{6}");
    }

    /** The unpaid order of this wallet's user with this id, or null (OrderArea's orders). */
    private static JSONObject unpaidOrder(StandInServer server, JSONObject wallet, String orderId) {
        List<JSONObject> orders = OrderArea.orders(server);
        synchronized (orders) {
            for (JSONObject o : orders) {
                if (o.getString("orderId").equals(orderId) && o.getString("uid").equals(wallet.getString("uid"))
                        && "unpaid".equals(o.getString("status"))) {
                    return o;
                }
            }
        }
        return null;
    }

    /** Pays an unpaid order of this user from the balance; marks it paid and records the payment. */
    private static JSONObject pay(StandInServer server, StandInServer.Request request, JSONObject wallet) {
        JSONObject order = unpaidOrder(server, wallet, request.param("orderid"));
        if (order == null) return answer("40201", "订单不存在或已支付");
        JSONObject checked = checkPassword(wallet, request.param("payPasswd"));
        if (!checked.getString("code").equals("0")) return checked;
        BigDecimal total = order.getBigDecimal("total");
        BigDecimal before = balance(wallet);
        if (before.compareTo(total) < 0) return answer("40203", "钱包余额不足");
        wallet.put("money", yuan(before.subtract(total)));
        JSONObject rec = record(server, wallet, before, total, "2", "1", "1", "商城订单",
                order.getString("code") != null ? order.getString("code") : order.getString("orderId"));
        rec.put("successtime", rec.getString("createtime"));
        synchronized (OrderArea.orders(server)) {
            order.put("status", "paid");
            order.put("payType", "wallet");
            order.put("payTime", rec.getString("createtime"));
        }
        JSONObject a = answer("0", "支付成功");
        a.put("money", wallet.getString("money"));
        return a;
    }

    /**
     * morder/alipay/add and morder/wxpay/add: type 2 opens a recharge order (an unpaid record of the wallet),
     * type 1 the payment of an unpaid order (money must be its total); answers what the payment SDK is
     * handed. Nothing is paid here: the billing stand-ins never pay.
     */
    private static JSONObject billingOrder(StandInServer server, StandInServer.Request request, JSONObject wallet,
            boolean wechat) {
        BigDecimal money;
        try {
            money = new BigDecimal(request.param("money"));
        } catch (RuntimeException e) {
            return answer("40301", "金额有误");
        }
        String tradeNo;
        boolean recharge = "2".equals(request.param("type"));
        if (recharge) {
            if (money.signum() <= 0 || money.compareTo(MAX_RECHARGE) > 0) return answer("40301", "金额有误");
            tradeNo = record(server, wallet, balance(wallet), money, "1", "2", wechat ? "6" : "2", "钱包充值",
                    "CZ" + next(server)).getString("order_number");
        } else {
            JSONObject order = unpaidOrder(server, wallet, request.param("orderid"));
            if (order == null) return answer("40201", "订单不存在或已支付");
            if (order.getBigDecimal("total").compareTo(money) != 0) return answer("40204", "支付金额不符");
            tradeNo = order.getString("code");
        }
        String beforeSign = "partner=\"standin\"&out_trade_no=\"" + tradeNo + "\"&subject=\""
                + (recharge ? "钱包充值" : "订单支付") + "\"&total_fee=\"" + yuan(money) + "\"";
        JSONObject a = answer("0", "ok");
        if (wechat) {
            a.put("partnerid", "standin");
            a.put("prepayid", "wx" + sign(beforeSign).substring(0, 24));
            a.put("noncestr", sign(tradeNo).substring(0, 16));
            a.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            a.put("wxpackage", "Sign=WXPay");
        } else {
            a.put("beforeSign", beforeSign);
        }
        a.put("sign", sign(beforeSign));
        return a;
    }

    /** Adds a record (newest first) and returns it; status "1" done, "2" unpaid. */
    private static JSONObject record(StandInServer server, JSONObject wallet, BigDecimal before, BigDecimal money,
            String type, String status, String inPath, String name, String orderNumber) {
        JSONObject rec = new JSONObject(true);
        rec.put("id", String.valueOf(next(server)));
        rec.put("uid", wallet.getString("uid"));
        rec.put("order_number", orderNumber);
        rec.put("trade_no", "T" + orderNumber);
        rec.put("status", status);
        rec.put("type", type);
        rec.put("in_path", inPath);
        rec.put("before_money", yuan(before));
        rec.put("money", yuan(money));
        rec.put("order_goods_name", name);
        rec.put("opposite_name", name);
        rec.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        records(wallet).add(0, rec);
        return rec;
    }

    /** One page (pageno from 1) of the records that match. */
    private static JSONObject page(JSONObject wallet, String pageno, Predicate<JSONObject> match) {
        List<Object> found = new ArrayList<>();
        for (Object rec : records(wallet)) {
            if (match.test((JSONObject) rec)) found.add(rec);
        }
        int page = pageno != null && pageno.matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(pageno)) : 1;
        int from = Math.min(found.size(), (page - 1) * PAGE_SIZE);
        JSONObject a = answer("0", "ok");
        a.put("pageNo", String.valueOf(page));
        a.put("totalCount", String.valueOf(found.size()));
        a.put("pageCount", String.valueOf((found.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        a.put("data", new JSONArray(found.subList(from, Math.min(found.size(), from + PAGE_SIZE))));
        return a;
    }

    private static BigDecimal balance(JSONObject wallet) {
        return wallet.getString("money") == null ? BigDecimal.ZERO : new BigDecimal(wallet.getString("money"));
    }

    private static String yuan(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_EVEN).toPlainString();
    }

    private static synchronized long next(StandInServer server) {
        long n = ((Number) server.state().getOrDefault("walletSeq", 100000L)).longValue() + 1;
        server.state().put("walletSeq", n);
        return n;
    }

    private static String sign(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject answer(String code, String msg) {
        JSONObject a = new JSONObject(true);
        a.put("code", code);
        a.put("msg", msg);
        return a;
    }
}
