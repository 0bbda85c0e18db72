// Stand-in for the app's backend servers: ordering: discovery banners, goods, cart, orders, addresses.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Seed sections (all optional):
 * <ul>
 * <li>"discover": [{title, sign, url, cover, type ("url"|"kd"), top}] — the discovery banners.</li>
 * <li>"mallGoods": [{id, goods_name, price ("12" or "12.50"), unit_desc, img, stocks, goods_sort, title,
 *     number, has_shelve}] — the goods that can be ordered, served 10 a page; the cart takes only these.</li>
 * <li>"addresses": [{id, uid, consignee, mobile, province, city, county, town, provinceId, cityId, countyId,
 *     townId, address, isdefault}] — receiving addresses already on file.</li>
 * <li>"pickupAddress": "…" — the address for self pickup (delivery type 2).</li>
 * <li>"orders": [order, as kept in state below] — orders already on file (e.g. shipped ones with logistics).</li>
 * </ul>
 * The chat's order cards open shop-api.example/html5/order/index.html?orderId=N: a page of that order (id,
 * status, goods, total) whose link calls the app's page handler fastshopping.chat(uid of the buyer); 404 for
 * an unknown id.
 * Every per-user route checks token+uid against the accounts (DealerArea.user); a bad pair answers
 * {"code":"1","msg":"请重新登录"}.
 * <p>
 * State: "carts" Map uid → (goods id → quantity); "addresses" List of address JSONObjects; "orders"
 * List of order JSONObjects (seeded ones copied in on first use).
 * <p>
 * CONTRACT with WalletArea (wallet payment, morder/wallet/pay): the orders are the List&lt;JSONObject&gt; in
 * server.state().get("orders"), made by {@link #orders(StandInServer)} (call it rather than reading the
 * map, it copies the seeded orders in on first use; lock the list while changing it). Each order has
 * "orderId" (String, the id the app sends as orderid), "uid", "total" (String, 2 decimals, e.g. "25.00"),
 * "code" (order number) and "status":
 * <ul>
 * <li>"unpaid" — placed, not paid (the app shows 待付款); the only status a payment may change;</li>
 * <li>"paid" — paid, awaiting shipment (待发货); the payer sets this, plus "payType" (e.g. "wallet") and
 *     "payTime" ("yyyy-MM-dd HH:mm:ss");</li>
 * <li>"shipped" — on its way (待收货), with "logistics_name", "logistics_num", "logistics" [{time, info}];</li>
 * <li>"finished" — receipt confirmed (交易完成);</li>
 * <li>"cancelled" — cancelled by the user while unpaid; not listed any more.</li>
 * </ul>
 * Other order fields: "goods" [{goods_id, goods_name, price, num, money, goods_img, unit_desc}],
 * "consignee", "mobile", "address", "logistics_type" ("1" 汇通快递, "2" 上门自取, "3" 德邦物流), "remark",
 * "order_time", "completetime".
 * The Alipay/WeChat order signing (morder/alipay/add, morder/wxpay/add) is WalletArea's: it also opens
 * wallet recharges, and it checks an order payment against these orders.
 */
final class OrderArea {

    private static final int PAGE = 10;
    private static final String[] ADDRESS_FIELDS = {"consignee", "mobile", "province", "city", "county", "town",
        "provinceId", "cityId", "countyId", "townId", "address"};

    private OrderArea() {
    }

    static void register(StandInServer server) {
        server.route("api.vendor.example/gwapi/other/discover", r -> {
            JSONObject data = new JSONObject(true);
            data.put("banner", list(server.seed().getJSONArray("discover")));
            JSONObject answer = new JSONObject(true);
            answer.put("status", "ok");
            answer.put("data", data);
            return json(answer);
        });
        server.route("/public/mall/list", r -> goodsPage(server, r));
        server.route("/morder/mall/list", r -> user(server, r) == null ? relogin() : goodsPage(server, r));
        server.route("/morder/cart/", r -> signedIn(server, r, uid -> cart(server, r, uid)));
        server.route("/morder/order/", r -> signedIn(server, r, uid -> order(server, r, uid)));
        server.route("/morder/address/", r -> signedIn(server, r, uid -> address(server, r, uid)));
        server.route("shop-api.example/html5/order/index.html", r -> orderPage(server, r.param("orderId")));
    }

    /** The orders of every user (copied from the seed on first use). See the contract above. */
    @SuppressWarnings("unchecked")
    static List<JSONObject> orders(StandInServer server) {
        return (List<JSONObject>) kept(server, "orders", "orders");
    }

    // ---------------------------------------------------------------- goods

    private static StandInServer.Response goodsPage(StandInServer server, StandInServer.Request r) {
        List<JSONObject> goods = list(server.seed().getJSONArray("mallGoods"));
        int pageNo = number(r.param("pageno"), 1);
        JSONObject answer = page(goods, pageNo, "pagesCount");
        return json(answer);
    }

    private static JSONObject findGoods(StandInServer server, String id) {
        for (JSONObject g : list(server.seed().getJSONArray("mallGoods"))) {
            if (g.getString("id").equals(id)) {
                return g;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- cart

    @SuppressWarnings("unchecked")
    private static Map<String, Integer> cartOf(StandInServer server, String uid) {
        Map<String, Map<String, Integer>> carts = (Map<String, Map<String, Integer>>) server.state()
            .computeIfAbsent("carts", k -> new ConcurrentHashMap<String, Map<String, Integer>>());
        return carts.computeIfAbsent(uid, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    private static JSONObject cart(StandInServer server, StandInServer.Request r, String uid) {
        Map<String, Integer> cart = cartOf(server, uid);
        synchronized (cart) {
            return cart(server, r, cart);
        }
    }

    private static JSONObject cart(StandInServer server, StandInServer.Request r, Map<String, Integer> cart) {
        String goodsId = r.param("goodsid");
        switch (action(r)) {
            case "setgoods": {
                // num is added to what the cart holds; with type=1 it replaces it.
                int num = number(r.param("num"), 0);
                if (findGoods(server, goodsId) == null || num < 1) {
                    return result("1", "商品不存在");
                }
                cart.put(goodsId, "1".equals(r.param("type")) ? num : cart.getOrDefault(goodsId, 0) + num);
                JSONObject answer = result("0", "加入购物车成功");
                answer.put("cartsize", String.valueOf(count(cart)));
                return answer;
            }
            case "remove":
                return cart.remove(goodsId) == null ? result("1", "购物车中没有该商品") : result("0", "删除成功");
            case "list": {
                JSONArray rows = new JSONArray();
                for (Map.Entry<String, Integer> e : cart.entrySet()) {
                    JSONObject g = findGoods(server, e.getKey());
                    JSONObject row = new JSONObject(true);
                    row.put("id", e.getKey());
                    row.put("num", String.valueOf(e.getValue()));
                    row.put("name", g.getString("goods_name"));
                    row.put("money", g.getString("price"));
                    row.put("img", g.getString("img"));
                    rows.add(row);
                }
                JSONObject answer = result("0", "ok");
                answer.put("cartsize", String.valueOf(count(cart)));
                answer.put("cartlist", rows);
                return answer;
            }
            default:
                return null;
        }
    }

    private static int count(Map<String, Integer> cart) {
        return cart.values().stream().mapToInt(Integer::intValue).sum();
    }

    // ---------------------------------------------------------------- orders

    private static JSONObject order(StandInServer server, StandInServer.Request r, String uid) {
        List<JSONObject> orders = orders(server);
        synchronized (orders) {
            switch (action(r)) {
                case "add": {
                    Map<String, Integer> cart = cartOf(server, uid);
                    synchronized (cart) {
                        return addOrder(server, r, uid, cart, orders);
                    }
                }
                case "list": {
                    int type = number(r.param("type"), 1);
                    String wanted = type == 2 ? "unpaid" : type == 3 ? "paid" : type == 4 ? "shipped" : null;
                    List<JSONObject> mine = new ArrayList<>();
                    for (int i = orders.size() - 1; i >= 0; i--) {
                        JSONObject o = orders.get(i);
                        String status = o.getString("status");
                        if (uid.equals(o.getString("uid")) && !"cancelled".equals(status)
                                && (wanted == null || wanted.equals(status))) {
                            mine.add(view(o));
                        }
                    }
                    return page(mine, number(r.param("pageno"), 1), "pageCount");
                }
                case "cancel":
                    return move(orders, uid, r.param("orderid"), "unpaid", "cancelled", "只能取消待付款的订单");
                case "received":
                    return move(orders, uid, r.param("orderid"), "shipped", "finished", "订单尚未发货");
                default:
                    return null;
            }
        }
    }

    /** Makes an order of the cart's goods whose ids are not in goodsidStr (the unchecked rows). */
    private static JSONObject addOrder(StandInServer server, StandInServer.Request r, String uid,
            Map<String, Integer> cart, List<JSONObject> orders) {
        List<String> left = Arrays.asList(String.valueOf(r.param("goodsidStr")).split(","));
        String type = r.param("logisticstype");
        if (!Arrays.asList("1", "2", "3").contains(type)) {
            return result("1", "请选择配送方式");
        }
        JSONObject address = null;
        if (!"2".equals(type)) {
            address = findAddress(server, uid, r.param("addressid"));
            if (address == null) {
                return result("1", "收货地址不存在");
            }
        } else if (server.seed().getString("pickupAddress") == null) {
            return result("1", "暂无自提地址");
        }
        JSONArray goods = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<String, Integer> e : cart.entrySet()) {
            if (left.contains(e.getKey())) {
                continue;
            }
            JSONObject g = findGoods(server, e.getKey());
            BigDecimal money = new BigDecimal(g.getString("price")).multiply(BigDecimal.valueOf(e.getValue()));
            total = total.add(money);
            JSONObject line = new JSONObject(true);
            line.put("goods_id", e.getKey());
            line.put("goods_name", g.getString("goods_name"));
            line.put("price", g.getString("price"));
            line.put("num", String.valueOf(e.getValue()));
            line.put("money", money.setScale(2, RoundingMode.HALF_UP).toPlainString());
            line.put("goods_img", g.getString("img"));
            line.put("unit_desc", g.getString("unit_desc"));
            goods.add(line);
        }
        if (goods.isEmpty()) {
            return result("1", "购物车中没有要结算的商品");
        }
        total = total.setScale(2, RoundingMode.HALF_UP);
        if (r.param("totalmoney") == null || total.compareTo(new BigDecimal(r.param("totalmoney"))) != 0) {
            return result("1", "订单金额不符");
        }
        String orderId = String.valueOf(1000 + next(server, "orderSeq"));
        JSONObject o = new JSONObject(true);
        o.put("orderId", orderId);
        o.put("uid", uid);
        o.put("status", "unpaid");
        o.put("total", total.toPlainString());
        o.put("code", "DH" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + orderId);
        o.put("goods", goods);
        o.put("consignee", address == null ? "" : address.getString("consignee"));
        o.put("mobile", address == null ? "" : address.getString("mobile"));
        o.put("address", address == null ? server.seed().getString("pickupAddress")
            : withDetail(address).getString("detailaddress"));
        o.put("logistics_type", type);
        o.put("remark", r.param("remark"));
        o.put("order_time", now());
        orders.add(o);
        for (Object line : goods) {
            cart.remove(((JSONObject) line).getString("goods_id"));
        }
        JSONObject answer = result("0", "下单成功");
        answer.put("orderid", orderId);
        return answer;
    }

    private static JSONObject move(List<JSONObject> orders, String uid, String orderId, String from, String to,
            String refusal) {
        JSONObject o = findOrder(orders, uid, orderId);
        if (o == null || !from.equals(o.getString("status"))) {
            return result("1", o == null ? "订单不存在" : refusal);
        }
        o.put("status", to);
        if ("finished".equals(to)) {
            o.put("completetime", now());
        }
        return result("0", "ok");
    }

    private static JSONObject findOrder(List<JSONObject> orders, String uid, String orderId) {
        for (JSONObject o : orders) {
            if (o.getString("orderId").equals(orderId) && o.getString("uid").equals(uid)) {
                return o;
            }
        }
        return null;
    }

    /** The order page of the chat's order cards (see the top), or 404. */
    private static StandInServer.Response orderPage(StandInServer server, String orderId) {
        List<JSONObject> orders = orders(server);
        synchronized (orders) {
            for (JSONObject o : orders) {
                if (o.getString("orderId").equals(orderId)) {
                    StringBuilder html = new StringBuilder("<html><body><h3>订单 " + orderId + "</h3><p>" + o.getString("status"));
                    for (JSONObject line : list(o.getJSONArray("goods"))) {
                        html.append("</p><p>").append(line.getString("goods_name")).append(" × ").append(line.getString("num"));
                    }
                    html.append("</p><p>合计 ").append(o.getString("total")).append("</p><a href=\"javascript:fastshopping.chat('")
                        .append(o.getString("uid")).append("')\">联系买家</a></body></html>");
                    return StandInServer.Response.bytes("text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return StandInServer.Response.notFound();
    }

    /** An order as the app's order list reads it (AllOrderDomain.AllOder). */
    private static JSONObject view(JSONObject o) {
        String status = o.getString("status");
        JSONObject v = new JSONObject(true);
        v.put("id", o.getString("orderId"));
        v.put("code", o.getString("code"));
        v.put("uid", o.getString("uid"));
        v.put("status", status);
        v.put("pay_status", "unpaid".equals(status) ? "0" : "1");
        v.put("logistics_status", "unpaid".equals(status) ? "0" : "paid".equals(status) ? "1"
            : "shipped".equals(status) ? "2" : "3");
        v.put("money", o.getString("total"));
        v.put("express_cost", "0.00");
        for (String key : new String[] {"consignee", "mobile", "address", "remark", "logistics_type",
            "logistics_name", "logistics_num", "order_time", "completetime"}) {
            v.put(key, o.getString(key));
        }
        v.put("pay_type", o.getString("payType"));
        v.put("pay_time", o.getString("payTime"));
        JSONArray goods = new JSONArray();
        JSONArray lines = o.getJSONArray("goods");
        for (int i = 0; lines != null && i < lines.size(); i++) {
            JSONObject line = lines.getJSONObject(i).clone();
            line.put("id", o.getString("orderId") + "-" + (i + 1));
            line.put("order_id", o.getString("orderId"));
            goods.add(line);
        }
        v.put("GoodsList", goods);
        v.put("LogisticsInfo", o.getJSONArray("logistics") == null ? new JSONArray() : o.getJSONArray("logistics"));
        return v;
    }

    // ---------------------------------------------------------------- addresses

    @SuppressWarnings("unchecked")
    private static List<JSONObject> addresses(StandInServer server) {
        return (List<JSONObject>) kept(server, "addresses", "addresses");
    }

    private static JSONObject findAddress(StandInServer server, String uid, String id) {
        for (JSONObject a : addresses(server)) {
            if (a.getString("id").equals(id) && a.getString("uid").equals(uid)) {
                return a;
            }
        }
        return null;
    }

    private static JSONObject address(StandInServer server, StandInServer.Request r, String uid) {
        List<JSONObject> all = addresses(server);
        synchronized (all) {
            String action = action(r);
            if ("oneself".equals(action)) {
                String pickup = server.seed().getString("pickupAddress");
                JSONObject answer = pickup == null ? result("1", "暂无自提地址") : result("0", "ok");
                answer.put("addressnew", pickup);
                return answer;
            }
            if ("list".equals(action) || "serach".equals(action)) {
                String value = r.param("value");
                String field = "2".equals(r.param("type")) ? "consignee" : "mobile";
                JSONArray rows = new JSONArray();
                for (JSONObject a : all) {
                    if (uid.equals(a.getString("uid")) && (value == null || a.getString(field).contains(value))) {
                        rows.add(withDetail(a));
                    }
                }
                JSONObject answer = result("0", "ok");
                answer.put("list".equals(action) ? "addresslist" : "AddressList", rows);
                return answer;
            }
            if ("add".equals(action)) {
                JSONObject a = new JSONObject(true);
                a.put("id", String.valueOf(next(server, "addressSeq")));
                a.put("uid", uid);
                a.put("isdefault", false);
                a.put("createtime", now());
                all.add(fill(a, r));
                return result("0", "添加成功");
            }
            JSONObject a = findAddress(server, uid, r.param("addressid"));
            if (a == null) {
                return result("1", "收货地址不存在");
            }
            switch (action) {
                case "edit":
                    fill(a, r);
                    return result("0", "修改成功");
                case "remove":
                    all.remove(a);
                    return result("0", "删除成功");
                case "setdefault":
                    for (JSONObject other : all) {
                        if (uid.equals(other.getString("uid"))) {
                            other.put("isdefault", other == a);
                        }
                    }
                    return result("0", "设置成功");
                default:
                    return null;
            }
        }
    }

    private static JSONObject fill(JSONObject a, StandInServer.Request r) {
        for (String key : ADDRESS_FIELDS) {
            String value = r.param(key);
            a.put(key, value == null || "null".equals(value) ? "" : value);
        }
        a.put("updatetime", now());
        return a;
    }

    /** The address with "detailaddress": region and street in one line. */
    private static JSONObject withDetail(JSONObject a) {
        JSONObject out = a.clone();
        StringBuilder detail = new StringBuilder();
        for (String key : new String[] {"province", "city", "county", "town", "address"}) {
            detail.append(a.getString(key) == null ? "" : a.getString(key));
        }
        out.put("detailaddress", detail.toString());
        out.put("isdefault", a.getBooleanValue("isdefault"));
        return out;
    }

    // ---------------------------------------------------------------- helpers

    private interface UserRoute {
        JSONObject handle(String uid);
    }

    private static StandInServer.Response signedIn(StandInServer server, StandInServer.Request r, UserRoute route) {
        JSONObject account = user(server, r);
        if (account == null) {
            return relogin();
        }
        JSONObject answer = route.handle(account.getString("uid"));
        return answer == null ? StandInServer.Response.notFound() : json(answer);
    }

    private static JSONObject user(StandInServer server, StandInServer.Request r) {
        return DealerArea.user(server, r.param("uid"), r.param("token"));
    }

    private static StandInServer.Response relogin() {
        return json(result("1", "请重新登录"));
    }

    /** The kept list under key, copied from the seed section on first use. */
    private static synchronized List<JSONObject> kept(StandInServer server, String key, String section) {
        return castList(server.state().computeIfAbsent(key, k -> {
            List<JSONObject> copy = Collections.synchronizedList(new ArrayList<>());
            for (JSONObject item : list(server.seed().getJSONArray(section))) {
                copy.add(item.clone());
            }
            return copy;
        }));
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> castList(Object o) {
        return (List<JSONObject>) o;
    }

    private static synchronized int next(StandInServer server, String counter) {
        int n = (Integer) server.state().getOrDefault(counter, 0) + 1;
        server.state().put(counter, n);
        return n;
    }

    private static JSONObject page(List<JSONObject> items, int pageNo, String pagesKey) {
        int pages = (items.size() + PAGE - 1) / PAGE;
        JSONArray data = new JSONArray();
        for (int i = (pageNo - 1) * PAGE; i >= 0 && i < Math.min(items.size(), pageNo * PAGE); i++) {
            data.add(items.get(i));
        }
        JSONObject answer = result("0", "ok");
        answer.put("pageNo", String.valueOf(pageNo));
        answer.put("totalCount", String.valueOf(items.size()));
        answer.put(pagesKey, String.valueOf(pages));
        answer.put("data", data);
        return answer;
    }

    private static List<JSONObject> list(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }

    private static String action(StandInServer.Request r) {
        return r.path.substring(r.path.lastIndexOf('/') + 1);
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static JSONObject result(String code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    private static StandInServer.Response json(JSONObject o) {
        return StandInServer.Response.json(o.toJSONString());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
