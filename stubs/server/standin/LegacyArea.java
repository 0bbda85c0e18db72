// Stand-in for the app's backend servers: the calls of the legacy host screens, the host's statistics and error log, crash reports and the image hosts.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/**
 * Seed: "notices" (shared list: {id, title, date "yyyy-MM-dd", img}) grouped by month for the
 * legacy notice list; "testin": {"refuse": true} makes the crash-report server refuse reports.
 * State: "feedback", "statistics", "elog", "crashes" (lists of what was sent).
 */
final class LegacyArea {

    static final String[] IMAGE_HOSTS = {"a", "b", "c", "d", "e", "f", "g", "h"};

    private LegacyArea() {
    }

    static void register(StandInServer server) {
        server.route("api.shop.example/gwapi/index/feedback", request -> {
            if ("POST".equals(request.method)) {
                kept(server, "feedback").add(new JSONObject().fluentPutAll(request.params));
            }
            return StandInServer.Response.json("{\"status\":\"ok\"}");
        });
        server.route("api.shop.example/gwapi/index/nlist", request -> StandInServer.Response.json(monthlyNotices(server)));
        server.route("api.home.example/gwapi/index/statistics", request -> {
            List<JSONObject> sent = kept(server, "statistics");
            sent.add(new JSONObject().fluentPutAll(request.params));
            return StandInServer.Response.json("{\"status\":\"ok\",\"data\":\"" + sent.size() + "\"}");
        });
        server.route("api.home.example/public/user", request -> {
            if (!"elog".equals(request.param("at"))) {
                return StandInServer.Response.notFound();
            }
            kept(server, "elog").add(new JSONObject().fluentPutAll(request.params));
            return StandInServer.Response.json("{\"code\":\"0\",\"msg\":\"ok\"}");
        });
        server.route("api.testin.example/cpi/crash", request -> {
            JSONObject testin = server.seed().getJSONObject("testin");
            if (testin != null && testin.getBooleanValue("refuse")) {
                return StandInServer.Response.json("{\"en\":1}");
            }
            kept(server, "crashes").add(new JSONObject().fluentPut("action", request.param("action"))
                    .fluentPut("body", new String(request.body, java.nio.charset.StandardCharsets.UTF_8)));
            return StandInServer.Response.json("{\"en\":0}");
        });
        for (String host : IMAGE_HOSTS) {
            server.route(host + ".hiphotos.bdimg.com/", request -> StandInServer.Response.bytes("image/jpeg", image(request.path)));
        }
    }

    @SuppressWarnings("unchecked")
    static synchronized List<JSONObject> kept(StandInServer server, String key) {
        return (List<JSONObject>) server.state().computeIfAbsent(key, k -> new ArrayList<JSONObject>());
    }

    /** {data: {mlist: [{id, month, sedate}], "<id>": [{date, title, img}]}}, newest month first, dates "yyyy.MM.dd". */
    private static String monthlyNotices(StandInServer server) {
        Map<String, JSONArray> months = new TreeMap<>((a, b) -> b.compareTo(a));
        JSONArray notices = server.seed().getJSONArray("notices");
        for (int i = 0; notices != null && i < notices.size(); i++) {
            JSONObject notice = notices.getJSONObject(i);
            String date = notice.getString("date").replace("-", ".");
            months.computeIfAbsent(date.substring(0, 7).replace(".", ""), k -> new JSONArray())
                    .add(new JSONObject(true).fluentPut("id", notice.getString("id")).fluentPut("date", date).fluentPut("title", notice.getString("title"))
                            .fluentPut("img", notice.getString("img")));
        }
        JSONObject data = new JSONObject(true);
        JSONArray mlist = new JSONArray();
        for (Map.Entry<String, JSONArray> month : months.entrySet()) {
            String first = month.getValue().getJSONObject(0).getString("date");
            mlist.add(new JSONObject(true).fluentPut("id", month.getKey())
                    .fluentPut("month", String.valueOf(Integer.parseInt(month.getKey().substring(4))))
                    .fluentPut("sedate", first));
            data.put(month.getKey(), month.getValue());
        }
        data.put("mlist", mlist);
        return new JSONObject(true).fluentPut("status", "ok").fluentPut("data", data).toJSONString();
    }

    /** A picture for each path of the image hosts: one colour, taken from the path. */
    private static byte[] image(String path) throws IOException {
        // Each answer is a freshly drawn 64×64 JPEG filled with the low 24 bits of the path's
        // hash, so a path always gives the same plain square, whereas the real image hosts return
        // the stored photo at that path.
        BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = picture.createGraphics();
        g.setColor(new Color(path.hashCode() & 0xffffff));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "jpg", out);
        return out.toByteArray();
    }
}
