// Stand-in for the app's backend servers: the update check and the APK downloads it points to.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/** Seed section "update": {code, msg, versioncode, plugins: [{packageName, apkName, appName, versionCode, priority}]}. */
final class UpdateArea {

    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private static final String PLUGIN_PREFIX = "/upload/plugin/";

    private UpdateArea() {
    }

    static void register(StandInServer server) {
        server.route(PLUGIN_PREFIX + "updateTestMain.txt", request -> updateInfo(server, request));
        server.route(PLUGIN_PREFIX, request -> {
            File file = pluginFile(request.path.substring(PLUGIN_PREFIX.length()));
            return file != null ? StandInServer.Response.file(file, APK_TYPE) : StandInServer.Response.notFound();
        });
        server.route("/upload/apk/SuperSibu.apk", request -> StandInServer.Response.file(
                new File(System.getProperty("standin.host.apk", "target/resources.ap_")), APK_TYPE));
    }

    private static StandInServer.Response updateInfo(StandInServer server, StandInServer.Request request)
            throws IOException {
        JSONObject update = server.seed().getJSONObject("update");
        JSONObject answer = new JSONObject(true);
        if (update == null) {
            answer.put("code", "0");
            answer.put("msg", "no data");
            return StandInServer.Response.json(answer.toJSONString());
        }
        String base = "http://" + request.host + "/upload/";
        answer.put("code", update.get("code"));
        answer.put("msg", update.get("msg"));
        JSONObject data = new JSONObject(true);
        data.put("url", base + "apk/SuperSibu.apk");
        data.put("versioncode", update.get("versioncode"));
        answer.put("data", data);
        JSONArray plugins = new JSONArray();
        JSONArray seeded = update.getJSONArray("plugins");
        for (int i = 0; seeded != null && i < seeded.size(); i++) {
            JSONObject in = seeded.getJSONObject(i);
            String apkName = in.getString("apkName");
            JSONObject out = new JSONObject(true);
            for (String key : new String[] {"packageName", "apkName", "appName", "versionCode", "priority"}) {
                out.put(key, in.get(key));
            }
            out.put("url", base + "plugin/" + apkName);
            File file = pluginFile(apkName);
            byte[] bytes = file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            out.put("apkSize", String.valueOf(bytes.length));
            out.put("apkmd5", md5(bytes));
            plugins.add(out);
        }
        answer.put("pluginList", plugins);
        return StandInServer.Response.json(answer.toJSONString());
    }

    /** The plugin file for a plain file name, or null if the name is unsafe. */
    private static File pluginFile(String apkName) {
        if (apkName == null || apkName.isEmpty() || apkName.contains("/") || apkName.contains("\\")
                || apkName.startsWith(".")) {
            return null;
        }
        return new File(System.getProperty("standin.plugin.dir", "target/plugin"), apkName);
    }

    private static String md5(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
