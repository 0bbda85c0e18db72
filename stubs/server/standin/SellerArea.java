// Stand-in for the app's backend servers: the small-shop seller API and its image upload.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The seller API at the setting sibu.seller.host (default 192.168.120.5:5555): /public/user (at=getcode,
 * checkcode, register, login, setpasswd), /smallshop/user (setuserinfo), /smallshop/shop (setshop,
 * getshop, editshop), /smallshop/goods (setgoods, setstatus, getlist, editgoods), /smallshop/order
 * (getlist, setstatus = shipping), /smallshop/bank (setcard, mycard, setdefault, remove),
 * /smallshop/moneyorder (add, getlist); and POST /uploadFile on static.example and static.shop.example
 * (multipart part "file" → {realPath}), whose files are served back under /upload/.
 *
 * Seed section "seller": {"accounts": [{mobile, passwd, realname, idcard, balance (yuan, int),
 * shop: {name, weixin, notice, head, shop_url, freight_price},
 * goods: [{name, price, image, sales_num, total_num, createtime "yyyy-MM-dd HH:mm:ss", goods_describe,
 * status 1 off / 2 on shelf (default)}],
 * orders: [{status 0 unpaid / 1 to ship / 2 shipped / 3 finished, goods, num, buyer, money, createtime}],
 * cards: [{bank_username (the bank's name, as the app shows it), bank_account, isdefault 0/1}],
 * withdrawals: [{money, bank_name, bank_card_account, bank_username, by_money_time}]}]}.
 * Copied into state "seller" on first use (ids given then: account uid, shop/goods/order/card id), so every
 * change is kept there; state "seller" also holds "sms" ("mobile/type" → {code, time}; each code is logged
 * to stdout instead of sent; SMS types: 1 password recovery, 2 register, 3 withdrawal) and "verified"
 * ("mobile/type" checked by at=checkcode, what at=setpasswd needs). Uploaded files: state "seller.files".
 * Codes: "0" ok, "1" bad token, 40001 registered, 40002 wrong code, 40003 wrong password, 40004 no such
 * phone, 40005 code expired, 40006 phone not registered, 40008 no shop, 40009 balance too low,
 * 40100 bad params, 40101 password step not verified, 40105 bad card.
 */
final class SellerArea {

    private static final int PAGE = 10;
    private static final long CODE_LIFE_MS = 10 * 60 * 1000;
    private static final Random RANDOM = new Random();
    private static final String[] UPLOAD_HOSTS = {"static.example", "static.shop.example"};

    private SellerArea() {
    }

    static void register(StandInServer server) {
        server.route("/public/user", r -> json(server, r, SellerArea::publicUser));
        server.route("/smallshop/user", r -> json(server, r, (d, q) -> signedIn(d, q, SellerArea::userInfo)));
        server.route("/smallshop/shop", r -> json(server, r, (d, q) -> signedIn(d, q, SellerArea::shop)));
        server.route("/smallshop/goods", r -> json(server, r, (d, q) -> signedIn(d, q, SellerArea::goods)));
        server.route("/smallshop/order", r -> json(server, r, (d, q) -> signedIn(d, q, SellerArea::order)));
        server.route("/smallshop/bank", r -> json(server, r, (d, q) -> signedIn(d, q, SellerArea::bank)));
        server.route("/smallshop/moneyorder", r -> json(server, r, (d, q) -> signedIn(d, q, SellerArea::money)));
        for (String host : UPLOAD_HOSTS) {
            server.route(host + "/uploadFile", r -> upload(server, r));
            server.route(host + "/upload/", r -> {
                byte[] file = files(server).get(r.path.substring("/upload/".length()));
                return file != null ? StandInServer.Response.bytes("image/jpeg", file) : StandInServer.Response.notFound();
            });
        }
    }

    private interface Op {
        JSONObject run(JSONObject data, StandInServer.Request request);
    }

    private interface AccountOp {
        JSONObject run(JSONObject data, JSONObject account, StandInServer.Request request);
    }

    /** Runs op on the kept data (one request at a time) and answers its JSON. */
    private static StandInServer.Response json(StandInServer server, StandInServer.Request request, Op op) {
        JSONObject data = data(server);
        synchronized (data) {
            return StandInServer.Response.json(op.run(data, request).toJSONString());
        }
    }

    /** The kept state, copied from the seed on first use with ids given. */
    private static synchronized JSONObject data(StandInServer server) {
        JSONObject data = (JSONObject) server.state().get("seller");
        if (data == null) {
            JSONObject seed = server.seed().getJSONObject("seller");
            data = seed == null ? new JSONObject() : JSONObject.parseObject(seed.toJSONString());
            data.put("nextId", 1);
            JSONArray accounts = list(data, "accounts");
            for (int i = 0; i < accounts.size(); i++) {
                JSONObject account = accounts.getJSONObject(i);
                account.put("uid", nextId(data));
                if (account.get("shop") != null) account.getJSONObject("shop").put("id", nextId(data));
                for (String name : new String[] {"goods", "orders", "cards"}) {
                    JSONArray items = list(account, name);
                    for (int j = 0; j < items.size(); j++) {
                        items.getJSONObject(j).put("id", nextId(data));
                        if ("goods".equals(name)) items.getJSONObject(j).putIfAbsent("status", 2);
                    }
                }
            }
            data.put("sms", new JSONObject());
            data.put("verified", new JSONArray());
            server.state().put("seller", data);
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, byte[]> files(StandInServer server) {
        return (Map<String, byte[]>) server.state().computeIfAbsent("seller.files", k -> new ConcurrentHashMap<>());
    }

    // ---- /public/user: SMS codes, register, login, password ----

    private static JSONObject publicUser(JSONObject data, StandInServer.Request q) {
        String at = String.valueOf(q.param("at"));
        String mobile = q.param("mobile");
        JSONObject account = find(list(data, "accounts"), "mobile", mobile);
        switch (at) {
            case "getcode": {
                String type = q.param("type");
                if (empty(mobile) || !mobile.matches("1\\d{10}") || empty(type)) return code("40100");
                if ("2".equals(type) && account != null) return code("40001");
                if (!"2".equals(type) && account == null) return code("40006");
                String code = String.valueOf(100000 + RANDOM.nextInt(900000));
                JSONObject sent = new JSONObject();
                sent.put("code", code);
                sent.put("time", System.currentTimeMillis());
                data.getJSONObject("sms").put(mobile + "/" + type, sent);
                System.out.println("[seller SMS] to " + mobile + " (type " + type + "): " + code);
                return code("0");
            }
            case "checkcode": {
                String result = useCode(data, mobile, q.param("type"), q.param("code"));
                if ("0".equals(result)) data.getJSONArray("verified").add(mobile + "/" + q.param("type"));
                return code(result);
            }
            case "register": {
                String passwd = q.param("passwd");
                if (empty(mobile) || empty(passwd) || passwd.length() < 6 || passwd.length() > 16) return code("40100");
                if (account != null) return code("40001");
                String result = useCode(data, mobile, "2", q.param("code"));
                if (!"0".equals(result)) return code(result);
                account = new JSONObject();
                account.put("uid", nextId(data));
                account.put("mobile", mobile);
                account.put("passwd", passwd);
                account.put("realname", "");
                account.put("balance", 0);
                list(data, "accounts").add(account);
                return signIn(account);
            }
            case "login":
                if (empty(mobile) || empty(q.param("passwd"))) return code("40100");
                if (account == null) return code("40004");
                if (!account.getString("passwd").equals(q.param("passwd"))) return code("40003");
                JSONObject answer = signIn(account);
                JSONObject user = new JSONObject();
                user.put("realname", account.getString("realname"));
                user.put("mobile", mobile);
                answer.put("user", user);
                return answer;
            case "setpasswd": {
                String passwd = q.param("newPasswd");
                if (account == null || empty(passwd) || passwd.length() < 6 || passwd.length() > 16) return code("40100");
                // the password step must follow a passed code check of that type, once
                if (!data.getJSONArray("verified").remove(mobile + "/" + q.param("type"))) return code("40101");
                account.put("passwd", passwd);
                account.remove("token");
                return code("0");
            }
            default:
                return code("40100");
        }
    }

    /** Checks and uses up the code last sent to mobile for type. */
    private static String useCode(JSONObject data, String mobile, String type, String code) {
        JSONObject sent = data.getJSONObject("sms").getJSONObject(mobile + "/" + type);
        if (sent == null || empty(code) || !sent.getString("code").equals(code)) return "40002";
        data.getJSONObject("sms").remove(mobile + "/" + type);
        return System.currentTimeMillis() - sent.getLongValue("time") > CODE_LIFE_MS ? "40005" : "0";
    }

    private static JSONObject signIn(JSONObject account) {
        account.put("token", UUID.randomUUID().toString().replace("-", ""));
        JSONObject answer = code("0");
        answer.put("uid", account.getIntValue("uid"));
        answer.put("token", account.getString("token"));
        return answer;
    }

    /** Runs op for the account that uid and token name, or answers "1" (invalid token). */
    private static JSONObject signedIn(JSONObject data, StandInServer.Request q, AccountOp op) {
        JSONObject account = find(list(data, "accounts"), "uid", q.param("uid"));
        if (account == null || empty(q.param("token")) || !q.param("token").equals(account.getString("token"))) {
            return code("1");
        }
        return op.run(data, account, q);
    }

    // ---- /smallshop/*: the signed-in seller's things ----

    private static JSONObject userInfo(JSONObject data, JSONObject account, StandInServer.Request q) {
        if (!"setuserinfo".equals(q.param("at")) || empty(q.param("trueName")) || empty(q.param("identityCard"))) {
            return code("40100");
        }
        account.put("realname", q.param("trueName"));
        account.put("idcard", q.param("identityCard"));
        return code("0");
    }

    private static JSONObject shop(JSONObject data, JSONObject account, StandInServer.Request q) {
        JSONObject shop = account.getJSONObject("shop");
        switch (String.valueOf(q.param("at"))) {
            case "setshop":
                if (empty(q.param("shopName")) || empty(q.param("weixin")) || empty(q.param("shopHead"))) return code("40100");
                if (shop == null) {
                    shop = new JSONObject();
                    shop.put("id", nextId(data));
                    shop.put("notice", "");
                    shop.put("freight_price", "0");
                    account.put("shop", shop);
                }
                shop.put("name", q.param("shopName"));
                shop.put("weixin", q.param("weixin"));
                shop.put("head", q.param("shopHead"));
                shop.put("shop_url", "http://www.shop.example/shop/" + shop.getIntValue("id"));
                return code("0");
            case "getshop": {
                if (shop == null) return code("40008");
                JSONObject answer = code("0");
                JSONObject out = new JSONObject();
                for (String key : new String[] {"id", "name", "weixin", "notice", "head", "shop_url", "freight_price"}) {
                    out.put(key, shop.get(key) == null ? "" : shop.get(key));
                }
                answer.put("shop", out);
                return answer;
            }
            case "editshop":
                if (shop == null || !String.valueOf(shop.get("id")).equals(q.param("shopid"))) return code("40008");
                if (empty(q.param("shopHead")) || empty(q.param("weixin")) || number(q.param("price")) == null) return code("40100");
                shop.put("head", q.param("shopHead"));
                shop.put("notice", q.param("shopNotice"));
                shop.put("freight_price", q.param("price"));
                shop.put("weixin", q.param("weixin"));
                return code("0");
            default:
                return code("40100");
        }
    }

    private static JSONObject goods(JSONObject data, JSONObject account, StandInServer.Request q) {
        JSONArray goods = list(account, "goods");
        String at = String.valueOf(q.param("at"));
        if ("getlist".equals(at)) {
            // type = the goods tab: 1 newest on shelf, 2 best selling, 3 least stock, 4 sold out
            String type = String.valueOf(q.param("type"));
            List<JSONObject> rows = new ArrayList<>();
            for (int i = 0; i < goods.size(); i++) {
                JSONObject item = goods.getJSONObject(i);
                if (item.getIntValue("status") == 2 && (!"4".equals(type) || item.getIntValue("total_num") == 0)) rows.add(item);
            }
            Comparator<JSONObject> order = "2".equals(type) ? Comparator.comparingInt(g -> -g.getIntValue("sales_num"))
                    : "3".equals(type) ? Comparator.comparingInt(g -> g.getIntValue("total_num"))
                    : Comparator.comparing((JSONObject g) -> g.getString("createtime")).reversed();
            rows.sort(order);
            return page(rows, q, "data");
        }
        if ("setgoods".equals(at)) {
            Double price = number(q.param("price"));
            Double stock = number(q.param("stock"));
            if (empty(q.param("goodsName")) || empty(q.param("goodsImage")) || price == null || stock == null) return code("40100");
            JSONObject item = new JSONObject();
            item.put("id", nextId(data));
            item.put("sales_num", 0);
            item.put("createtime", now());
            item.put("status", 2);
            goods.add(fillGoods(item, q, price, stock));
            JSONObject answer = code("0");
            answer.put("id", item.getIntValue("id"));
            return answer;
        }
        JSONObject item = find(goods, "id", q.param("goodsid"));
        if (item == null) return code("40100");
        if ("setstatus".equals(at) && ("1".equals(q.param("status")) || "2".equals(q.param("status")))) {
            item.put("status", Integer.parseInt(q.param("status")));
            return code("0");
        }
        if ("editgoods".equals(at)) {
            Double price = number(q.param("price"));
            Double stock = number(q.param("stock"));
            if (empty(q.param("goodsName")) || price == null || stock == null) return code("40100");
            fillGoods(item, q, price, stock);
            return code("0");
        }
        return code("40100");
    }

    private static JSONObject fillGoods(JSONObject item, StandInServer.Request q, double price, double stock) {
        item.put("name", q.param("goodsName"));
        item.put("image", q.param("goodsImage"));
        item.put("goods_describe", q.param("describe") == null ? "" : q.param("describe"));
        item.put("price", price == Math.rint(price) ? (Object) (int) price : (Object) price);
        item.put("total_num", (int) stock);
        return item;
    }

    private static JSONObject order(JSONObject data, JSONObject account, StandInServer.Request q) {
        JSONArray orders = list(account, "orders");
        String at = String.valueOf(q.param("at"));
        if ("getlist".equals(at)) {
            List<JSONObject> rows = new ArrayList<>();
            for (int i = 0; i < orders.size(); i++) {
                if (String.valueOf(orders.getJSONObject(i).get("status")).equals(q.param("type"))) rows.add(orders.getJSONObject(i));
            }
            return page(rows, q, "data");
        }
        if ("setstatus".equals(at)) {
            // shipping: an order waiting for shipping (1) becomes shipped (2) with its courier
            JSONObject item = find(orders, "id", q.param("orderid"));
            if (item == null || item.getIntValue("status") != 1 || !"2".equals(q.param("status"))
                    || empty(q.param("express"))) {
                return code("40100");
            }
            item.put("status", 2);
            item.put("express", q.param("express"));
            return code("0");
        }
        return code("40100");
    }

    private static JSONObject bank(JSONObject data, JSONObject account, StandInServer.Request q) {
        JSONArray cards = list(account, "cards");
        switch (String.valueOf(q.param("at"))) {
            case "setcard": {
                String number = q.param("cardaccount");
                if (empty(q.param("cardname")) || number == null || !number.matches("\\d{16}|\\d{19}")
                        || find(cards, "bank_account", number) != null) {
                    return code("40105");
                }
                JSONObject card = new JSONObject();
                card.put("id", nextId(data));
                card.put("bank_username", q.param("cardname"));
                card.put("bank_account", number);
                card.put("isdefault", cards.isEmpty() ? 1 : 0);
                cards.add(card);
                return code("0");
            }
            case "mycard": {
                JSONObject answer = code("0");
                answer.put("cardlist", cards);
                return answer;
            }
            case "setdefault":
            case "remove": {
                JSONObject card = card(cards, q.param("bankId"));
                if (card == null) return code("40105");
                if ("remove".equals(q.param("at"))) {
                    cards.remove(card);
                    if (card.getIntValue("isdefault") == 1 && !cards.isEmpty()) cards.getJSONObject(0).put("isdefault", 1);
                } else {
                    for (int i = 0; i < cards.size(); i++) cards.getJSONObject(i).put("isdefault", cards.get(i) == card ? 1 : 0);
                }
                return code("0");
            }
            default:
                return code("40100");
        }
    }

    /** The card that bankId names: the app sends the card number; the card id is taken too. */
    private static JSONObject card(JSONArray cards, String bankId) {
        JSONObject card = find(cards, "bank_account", bankId);
        return card != null ? card : find(cards, "id", bankId);
    }

    private static JSONObject money(JSONObject data, JSONObject account, StandInServer.Request q) {
        JSONArray withdrawals = list(account, "withdrawals");
        String at = String.valueOf(q.param("at"));
        if ("getlist".equals(at)) {
            List<JSONObject> rows = new ArrayList<>();
            for (int i = withdrawals.size() - 1; i >= 0; i--) rows.add(withdrawals.getJSONObject(i));
            return page(rows, q, "data");
        }
        if (!"add".equals(at)) return code("40100");
        Double amount = number(q.param("money"));
        if (amount == null || amount <= 0 || find(list(account, "cards"), "bank_account", q.param("bankAccount")) == null) {
            return code("40100");
        }
        if (amount > account.getDoubleValue("balance")) return code("40009");
        account.put("balance", account.getIntValue("balance") - amount.intValue());
        JSONObject row = new JSONObject();
        row.put("money", amount.intValue());
        row.put("bank_name", q.param("bankName"));
        row.put("bank_card_account", q.param("bankAccount"));
        row.put("bank_username", q.param("bankUsername"));
        row.put("by_money_time", now());
        withdrawals.add(row);
        return code("0");
    }

    // ---- image upload ----

    private static StandInServer.Response upload(StandInServer server, StandInServer.Request q) {
        // multipart/form-data: the first line is the boundary; take the part named "file"
        String body = new String(q.body, StandardCharsets.ISO_8859_1);
        int eol = body.indexOf("\r\n");
        if (!"POST".equals(q.method) || eol < 0) return StandInServer.Response.json(code("40100").toJSONString());
        String boundary = body.substring(0, eol);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"file\"")) continue;
            byte[] file = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String name = UUID.randomUUID().toString().replace("-", "") + ".jpg";
            files(server).put(name, file);
            JSONObject answer = code("0");
            answer.put("realPath", "https://" + q.host + "/upload/" + name);
            return StandInServer.Response.json(answer.toJSONString());
        }
        return StandInServer.Response.json(code("40100").toJSONString());
    }

    // ---- small helpers ----

    private static JSONObject page(List<JSONObject> rows, StandInServer.Request q, String key) {
        Double page = number(q.param("pageno"));
        int from = Math.max(0, (page == null ? 1 : page.intValue()) - 1) * PAGE;
        JSONObject answer = code("0");
        answer.put(key, new JSONArray(new ArrayList<Object>(rows.subList(Math.min(from, rows.size()),
                Math.min(from + PAGE, rows.size())))));
        return answer;
    }

    private static JSONObject code(String code) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        return answer;
    }

    private static JSONArray list(JSONObject owner, String name) {
        JSONArray list = owner.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            owner.put(name, list);
        }
        return list;
    }

    private static JSONObject find(JSONArray items, String key, String value) {
        for (int i = 0; value != null && i < items.size(); i++) {
            if (value.equals(String.valueOf(items.getJSONObject(i).get(key)))) return items.getJSONObject(i);
        }
        return null;
    }

    private static int nextId(JSONObject data) {
        int id = data.getIntValue("nextId");
        data.put("nextId", id + 1);
        return id;
    }

    private static Double number(String text) {
        try {
            return text == null ? null : Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
