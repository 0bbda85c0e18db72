// Stand-in for the app's backend servers: the chat server chooser, the chat socket server and the chat HTTP calls.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat server, as the app's core.chat.api client speaks to it: plain TCP on 127.0.0.1, every frame
 * UTF-8 JSON ending in a 0 byte, no frame over 102400 bytes (the client's DelimiterBasedFrameDecoder cap;
 * a longer incoming frame closes the connection, longer outgoing batches are split).
 * - Chooser (port 9999, SixinChatConfig.Port_CHOOSESERVER): {"operation":"chooseServer","appName"} ->
 *   {"host","port"} and close. host is -Dstandin.chat.host (default socket.company.example, in stubs/hosts),
 *   port -Dstandin.chat.port (default 8889).
 * - Chat server: login {id, name} -> {"operation":"login","state":"success"|"fail","errMsg","id"}; a known id
 *   is "ShouQuan"+uid of a dealer account (DealerArea) or an id of seed "chatUsers"; a second login of the
 *   same id kicks the first with notice {"type":"disconnect","msg":"another user"}. chat {listenerId, content,
 *   msgId, dataPush} -> ack {"operation":"chat","msgId","state","errMsg"} (fail when not logged in, to an unknown
 *   id, with empty content or too long to relay in one frame); the listener, when logged in, gets
 *   notice {"operation":"notice","type":"chat","state":"success","record":{content, listenerId, talkerId,
 *   talkerName, time}}, otherwise the record is kept and handed over on getOfflineMsg ->
 *   {"operation":"getOfflineMsg","one2oneRecords":[…]}. A msgId already relayed for that talker is acked
 *   again but not relayed twice. logout -> {"operation":"logout","state":"success"}. The server sends "ping"
 *   every -Dstandin.chat.ping seconds (default 30); the client's "ping" answer is taken silently.
 * Seed section "chatUsers": [{id, name, nickname, icon, userCenterId}] — chat users besides the dealer
 * accounts; nickname/icon/userCenterId answer api.chat.example/morder/user/chatgetuser (touid, type 1 KuaiGou /
 * 2 ShouQuan; a dealer account answers with its realname, icon and uid). Uploads: GET /auth gives a key; POST resources.chatfiles.example/upload/file/saves (key in the
 * form, data an array) or resources.example/upload/file/save?key= (data an object) keeps the file and answers
 * its URL under /files/. State: "chat.sessions" (id -> connection), "chat.offline" (listenerId -> records),
 * "chat.relayed" (talkerId/msgId), "chat.keys" (upload keys), "chat.files" (name -> bytes). The sockets run on
 * daemon threads for the life of the JVM.
 */
final class ChatArea {

    static final int MAX_FRAME = 100 * 1024;
    private static final String[] UPLOAD_HOSTS = {"resources.chatfiles.example", "resources.example"};

    private ChatArea() {
    }

    static void register(StandInServer server) {
        for (String host : UPLOAD_HOSTS) {
            server.route(host + "/auth", r -> {
                String key = UUID.randomUUID().toString().replace("-", "");
                set(server, "chat.keys").add(key);
                return json(new JSONObject(true).fluentPut("code", 200).fluentPut("success", true).fluentPut("key", key));
            });
            server.route(host + "/files/", r -> {
                byte[] bytes = files(server).get(r.path.substring("/files/".length()));
                return bytes == null ? StandInServer.Response.notFound()
                        : StandInServer.Response.bytes(r.path.endsWith(".jpg") || r.path.endsWith(".png") ? "image/jpeg"
                        : "application/octet-stream", bytes);
            });
        }
        server.route("resources.chatfiles.example/upload/file/saves", r -> upload(server, r, true));
        server.route("resources.example/upload/file/save", r -> upload(server, r, false));
        server.route("api.chat.example/morder/user/chatgetuser", r -> {
            JSONObject user = chatUser(server, ("1".equals(r.param("type")) ? "KuaiGou" : "ShouQuan") + r.param("touid"));
            for (JSONObject a : DealerArea.accounts(server)) {
                if (user == null && !"1".equals(r.param("type")) && a.getString("uid").equals(r.param("touid"))) {
                    user = new JSONObject().fluentPut("nickname", a.getString("realname")).fluentPut("icon", a.getString("icon"))
                            .fluentPut("userCenterId", a.getIntValue("uid"));
                }
            }
            return json(user == null ? new JSONObject(true).fluentPut("code", "404").fluentPut("msg", "用户不存在")
                    : new JSONObject(true).fluentPut("code", "200").fluentPut("msg", "ok")
                    .fluentPut("nickname", user.getString("nickname")).fluentPut("icon", user.getString("icon"))
                    .fluentPut("user_center_id", user.getIntValue("userCenterId")));
        });
        String host = System.getProperty("standin.chat.host", "socket.company.example");
        int port = Integer.getInteger("standin.chat.port", 8889);
        listen(9999, socket -> choose(socket, host, port));
        listen(port, socket -> new Connection(server, socket).run());
        Thread ping = new Thread(() -> {
            for (;;) {
                try {
                    Thread.sleep(Long.getLong("standin.chat.ping", 30) * 1000);
                } catch (InterruptedException e) {
                    return;
                }
                for (Connection c : sessions(server).values()) c.send("ping");
            }
        }, "chat-ping");
        ping.setDaemon(true);
        ping.start();
    }

    // ---- sockets ----

    private interface SocketHandler {
        void handle(Socket socket) throws IOException;
    }

    private interface IoRunnable {
        void run() throws IOException;
    }

    private static void listen(int port, SocketHandler handler) {
        ServerSocket listener;
        try {
            listener = new ServerSocket();
            listener.setReuseAddress(true);
            listener.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        } catch (IOException e) {
            System.out.println("chat stand-in: cannot listen on " + port + ": " + e);
            return;
        }
        daemon("chat-accept-" + port, () -> {
            for (;;) {
                Socket socket = listener.accept();
                daemon("chat-" + port + "-" + socket.getPort(), () -> {
                    try (socket) {
                        handler.handle(socket);
                    }
                });
            }
        });
    }

    private static void daemon(String name, IoRunnable body) {
        Thread thread = new Thread(() -> {
            try {
                body.run();
            } catch (IOException e) {
                System.out.println(name + ": " + e);
            }
        }, name);
        thread.setDaemon(true);
        thread.start();
    }

    private static void choose(Socket socket, String host, int port) throws IOException {
        JSONObject request = JSON.parseObject(readFrame(socket.getInputStream()));
        System.out.println("chat chooser <- " + request);
        if (request != null && "chooseServer".equals(request.getString("operation"))) {
            OutputStream out = socket.getOutputStream();
            out.write((new JSONObject(true).fluentPut("host", host).fluentPut("port", port).toJSONString() + "\0")
                    .getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    /** One frame up to the 0 byte, null at the end of the stream; a frame over MAX_FRAME bytes throws. */
    static String readFrame(InputStream in) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            if (b == 0) return frame.toString(StandardCharsets.UTF_8);
            if (frame.size() == MAX_FRAME) throw new IOException("frame longer than " + MAX_FRAME + " bytes");
            frame.write(b);
        }
        return null;
    }

    /** A client connection to the chat server. */
    private static final class Connection {
        private final StandInServer server;
        private final Socket socket;
        private volatile String id;
        private volatile String name;

        Connection(StandInServer server, Socket socket) {
            this.server = server;
            this.socket = socket;
        }

        void run() throws IOException {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            try {
                for (String frame; (frame = readFrame(in)) != null; ) {
                    if (frame.isEmpty() || "ping".equals(frame)) continue;
                    System.out.println("chat <- " + (id == null ? "?" : id) + " " + frame);
                    JSONObject command;
                    try {
                        command = JSON.parseObject(frame);
                    } catch (RuntimeException e) {
                        continue;
                    }
                    handle(command);
                }
            } finally {
                if (id != null) sessions(server).remove(id, this);
            }
        }

        private void handle(JSONObject command) {
            String operation = String.valueOf(command.getString("operation"));
            switch (operation) {
                case "login": {
                    String loginId = command.getString("id");
                    JSONObject answer = new JSONObject(true).fluentPut("operation", "login").fluentPut("id", loginId);
                    if (!known(server, loginId)) {
                        send(answer.fluentPut("state", "fail").fluentPut("errMsg", "用户不存在：" + loginId));
                        return;
                    }
                    JSONObject seeded = chatUser(server, loginId);
                    String given = command.getString("name");
                    name = given != null && !given.isEmpty() ? given
                            : seeded != null && seeded.getString("name") != null ? seeded.getString("name") : loginId;
                    if (id != null && !id.equals(loginId)) sessions(server).remove(id, this);
                    id = loginId;
                    Connection before = sessions(server).put(loginId, this);
                    if (before != null && before != this) {
                        before.send(new JSONObject(true).fluentPut("operation", "notice").fluentPut("type", "disconnect")
                                .fluentPut("state", "success").fluentPut("msg", "another user"));
                        before.close();
                    }
                    send(answer.fluentPut("state", "success").fluentPut("errMsg", ""));
                    return;
                }
                case "getOfflineMsg": {
                    List<JSONObject> records = id == null ? new ArrayList<>() : offline(server).remove(id);
                    offlineBatches(records == null ? new ArrayList<>() : records).forEach(this::send);
                    return;
                }
                case "chat":
                    chat(command);
                    return;
                case "logout":
                    if (id != null) sessions(server).remove(id, this);
                    id = null;
                    send(new JSONObject(true).fluentPut("operation", "logout").fluentPut("state", "success"));
                    return;
                default:
                    System.out.println("chat: unknown operation " + operation);
            }
        }

        private void chat(JSONObject command) {
            String msgId = command.getString("msgId");
            String listener = command.getString("listenerId");
            String content = command.getString("content");
            JSONObject ack = new JSONObject(true).fluentPut("operation", "chat").fluentPut("msgId", msgId);
            String error = id == null ? "未登录" : !known(server, listener) ? "用户不存在：" + listener
                    : content == null || content.isEmpty() ? "消息内容为空" : null;
            JSONObject record = new JSONObject(true).fluentPut("content", content).fluentPut("listenerId", listener)
                    .fluentPut("talkerId", id).fluentPut("talkerName", name)
                    .fluentPut("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            JSONObject notice = new JSONObject(true).fluentPut("operation", "notice").fluentPut("type", "chat")
                    .fluentPut("state", "success").fluentPut("msg", "").fluentPut("record", record);
            if (error == null && bytes(notice) > MAX_FRAME) error = "消息过长";
            if (error != null) {
                send(ack.fluentPut("state", "fail").fluentPut("errMsg", error));
                return;
            }
            if (msgId == null || set(server, "chat.relayed").add(id + "/" + msgId)) {
                Connection to = sessions(server).get(listener);
                if (to == null || !to.send(notice)) {
                    offline(server).computeIfAbsent(listener, k -> new CopyOnWriteArrayList<>()).add(record);
                }
            }
            send(ack.fluentPut("state", "success").fluentPut("errMsg", ""));
        }

        boolean send(Object frame) {
            String text = frame instanceof JSONObject ? ((JSONObject) frame).toJSONString() : String.valueOf(frame);
            try {
                synchronized (this) {
                    OutputStream out = socket.getOutputStream();
                    out.write((text + "\0").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
                if (!"ping".equals(text)) System.out.println("chat -> " + id + " " + text);
                return true;
            } catch (IOException e) {
                close();
                return false;
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** The records in getOfflineMsg frames of at most MAX_FRAME bytes each (one frame when there are none). */
    static List<JSONObject> offlineBatches(List<JSONObject> records) {
        List<JSONObject> frames = new ArrayList<>();
        JSONArray batch = new JSONArray();
        for (JSONObject record : records) {
            batch.add(record);
            if (batch.size() > 1 && bytes(offlineFrame(batch)) > MAX_FRAME) {
                batch.remove(batch.size() - 1);
                frames.add(offlineFrame(batch));
                batch = new JSONArray();
                batch.add(record);
            }
        }
        frames.add(offlineFrame(batch));
        return frames;
    }

    private static JSONObject offlineFrame(JSONArray records) {
        return new JSONObject(true).fluentPut("operation", "getOfflineMsg").fluentPut("one2oneRecords", records);
    }

    private static int bytes(JSONObject frame) {
        return frame.toJSONString().getBytes(StandardCharsets.UTF_8).length;
    }

    // ---- state and seed ----

    private static boolean known(StandInServer server, String id) {
        if (id == null || id.isEmpty()) return false;
        if (chatUser(server, id) != null) return true;
        for (JSONObject account : DealerArea.accounts(server)) {
            if (id.equals("ShouQuan" + account.getString("uid"))) return true;
        }
        return false;
    }

    private static JSONObject chatUser(StandInServer server, String id) {
        JSONArray users = server.seed().getJSONArray("chatUsers");
        for (int i = 0; users != null && i < users.size(); i++) {
            if (users.getJSONObject(i).getString("id").equals(id)) return users.getJSONObject(i);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> map(StandInServer server, String key) {
        return (Map<String, V>) server.state().computeIfAbsent(key, k -> new ConcurrentHashMap<String, V>());
    }

    private static Map<String, Connection> sessions(StandInServer server) {
        return map(server, "chat.sessions");
    }

    private static Map<String, List<JSONObject>> offline(StandInServer server) {
        return map(server, "chat.offline");
    }

    private static Map<String, byte[]> files(StandInServer server) {
        return map(server, "chat.files");
    }

    @SuppressWarnings("unchecked")
    private static Set<String> set(StandInServer server, String key) {
        return (Set<String>) server.state().computeIfAbsent(key, k -> ConcurrentHashMap.newKeySet());
    }

    // ---- uploads ----

    private static StandInServer.Response upload(StandInServer server, StandInServer.Request r, boolean list) {
        Map<String, byte[]> fields = new ConcurrentHashMap<>();
        Map<String, String> fileNames = new ConcurrentHashMap<>();
        multipart(r.body, fields, fileNames);
        String key = r.param("key") != null ? r.param("key")
                : fields.containsKey("key") ? new String(fields.get("key"), StandardCharsets.UTF_8) : null;
        byte[] file = fields.get("uploadFile");
        if (key == null || !set(server, "chat.keys").contains(key) || file == null) {
            return json(new JSONObject(true).fluentPut("code", 403).fluentPut("success", false)
                    .fluentPut("msg", file == null ? "没有文件" : "key无效"));
        }
        String original = fileNames.getOrDefault("uploadFile", "file");
        String suffix = original.contains(".") ? original.substring(original.lastIndexOf('.')) : "";
        String stored = UUID.randomUUID().toString().replace("-", "") + suffix;
        files(server).put(stored, file);
        String url = "https://" + r.host + "/files/" + stored;
        String title = fields.containsKey("uploadFileName")
                ? new String(fields.get("uploadFileName"), StandardCharsets.UTF_8) : original;
        JSONObject data = new JSONObject(true).fluentPut("title", title)
                .fluentPut("type", Arrays.asList(".jpg", ".jpeg", ".png", ".gif").contains(suffix.toLowerCase()) ? 1 : 2)
                .fluentPut("url", url).fluentPut("path", url).fluentPut("suffix", suffix).fluentPut("size", file.length);
        return json(new JSONObject(true).fluentPut("code", 200).fluentPut("success", true)
                .fluentPut("data", list ? new JSONArray().fluentAdd(data) : data));
    }

    /** Splits a multipart/form-data body (boundary taken from its first line) into fields and file names. */
    private static void multipart(byte[] body, Map<String, byte[]> fields, Map<String, String> fileNames) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int end = text.indexOf("\r\n");
        if (!text.startsWith("--") || end < 0) return;
        String boundary = "\r\n" + text.substring(0, end);
        int at = end + 2;
        for (int next; (next = text.indexOf(boundary, at)) >= 0; at = next + boundary.length() + 2) {
            int head = text.indexOf("\r\n\r\n", at);
            if (head < 0 || head > next) break;
            String headers = text.substring(at, head);
            String name = attribute(headers, "name");
            if (name != null) {
                fields.put(name, Arrays.copyOfRange(body, head + 4, next));
                String fileName = attribute(headers, "filename");
                if (fileName != null) fileNames.put(name, new String(fileName.getBytes(StandardCharsets.ISO_8859_1),
                        StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) at = headers.indexOf(";" + name + "=\"");
        if (at < 0) return null;
        int start = at + name.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static StandInServer.Response json(JSONObject answer) {
        return StandInServer.Response.json(answer.toJSONString());
    }
}
