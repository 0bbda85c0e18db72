// Stand-in for the app's backend servers: one JDK HTTP/HTTPS server that answers for every host in stubs/hosts.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves plain HTTP and HTTPS on 127.0.0.1. Requests are dispatched by the longest matching
 * route key: "/path/prefix" matches on any host, "host/path/prefix" only on that host.
 */
public class StandInServer {

    /** A route: turns a request into a response. */
    @FunctionalInterface
    public interface Handler {
        Response handle(Request request) throws IOException;
    }

    /** An incoming request; params holds query and url-encoded form parameters merged. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;

        public Request(String method, String host, String path, Map<String, String> params, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    /** An outgoing response. */
    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Response bytes(String contentType, byte[] body) {
            return new Response(200, contentType, body);
        }

        public static Response notFound() {
            return new Response(404, "application/json; charset=utf-8",
                    "{\"code\":\"404\",\"msg\":\"no route\"}".getBytes(StandardCharsets.UTF_8));
        }

        /** The file's bytes, or 404 if it does not exist. */
        public static Response file(File file, String contentType) throws IOException {
            return file.isFile() ? bytes(contentType, Files.readAllBytes(file.toPath())) : notFound();
        }
    }

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Object> state = new ConcurrentHashMap<>();
    private volatile JSONObject seed = new JSONObject();
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService executor;

    /** Loads the seed (may be null), registers the areas and starts listening. */
    public static StandInServer start(File seed) throws IOException {
        StandInServer server = new StandInServer();
        server.load(seed);
        UpdateArea.register(server);
        HomeArea.register(server);
        ContentArea.register(server);
        OrderArea.register(server);
        WalletArea.register(server);
        SellerArea.register(server);
        HealthArea.register(server);
        DealerArea.register(server);
        ChatArea.register(server);
        LegacyArea.register(server);
        server.listen(Integer.getInteger("standin.http.port", 80), Integer.getInteger("standin.https.port", 443));
        return server;
    }

    public static void main(String[] args) throws Exception {
        File seed = new File(args.length > 0 ? args[0] : "stubs/seed");
        StandInServer server = start(seed);
        System.out.println("stand-in listening on http :" + server.httpPort() + " https :" + server.httpsPort());
        Thread.currentThread().join();
    }

    /** Adds a route; key is "/path/prefix" for any host or "host/path/prefix" for one host. */
    public void route(String key, Handler handler) {
        routes.put(key, handler);
    }

    /** The seed data (never null). */
    public JSONObject seed() {
        return seed;
    }

    /** State kept between requests by the areas; cleared by load(). */
    public Map<String, Object> state() {
        return state;
    }

    /**
     * Replaces the seed data and clears kept state. A folder gives the sections of all its .json
     * files together; a null or missing file gives an empty seed.
     */
    public void load(File seedFile) throws IOException {
        JSONObject parsed = new JSONObject();
        File[] files = seedFile == null ? new File[0]
                : seedFile.isDirectory() ? seedFile.listFiles((dir, name) -> name.endsWith(".json"))
                : seedFile.isFile() ? new File[] {seedFile} : new File[0];
        for (File file : files) {
            parsed.putAll(JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
        }
        seed = parsed;
        state.clear();
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int httpsPort() {
        return https.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    private void listen(int httpPort, int httpsPort) throws IOException {
        executor = Executors.newCachedThreadPool();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer s : new HttpServer[] {http, https}) {
            s.createContext("/", this::exchange);
            s.setExecutor(executor);
            s.start();
        }
    }

    private static SSLContext sslContext() throws IOException {
        File file = new File(System.getProperty("standin.keystore", "target/standin.jks"));
        char[] password = "standin".toCharArray();
        try {
            if (!file.exists()) createKeystore(file);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            try (InputStream in = new FileInputStream(file)) {
                keyStore.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("cannot set up HTTPS with " + file, e);
        }
    }

    private static void createKeystore(File file) throws IOException, InterruptedException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) parent.mkdirs();
        // The certificate names every host of the hosts file, so HTTPS clients that check the host name accept it.
        StringBuilder san = new StringBuilder("SAN=dns:localhost,ip:127.0.0.1");
        String hosts = System.getProperty("jdk.net.hosts.file", "stubs/hosts");
        if (hosts != null && new File(hosts).isFile()) {
            for (String line : Files.readAllLines(new File(hosts).toPath())) {
                String[] names = line.trim().split("\\s+");
                for (int i = 1; !line.startsWith("#") && i < names.length; i++) {
                    if (!names[i].equals("localhost")) san.append(",dns:").append(names[i]);
                }
            }
        }
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=standin", "-ext", san.toString(),
                "-keystore", file.getPath(), "-storepass", "standin", "-keypass", "standin")
                .redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + output);
    }

    private void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            Request request = request(ex);
            Handler handler = find(request.host, request.path);
            Response response;
            try {
                response = handler != null ? handler.handle(request) : Response.notFound();
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
                response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            String query = ex.getRequestURI().getRawQuery();
            System.out.println(request.method + " " + request.host + request.path
                    + (query != null ? "?" + query : "") + " -> " + response.status);
            ex.getResponseHeaders().set("Content-Type", response.contentType);
            boolean head = "HEAD".equals(request.method);
            ex.sendResponseHeaders(response.status, head ? -1 : response.body.length);
            if (!head) ex.getResponseBody().write(response.body);
        }
    }

    /** The handler with the longest key matching host+path or path, or null. */
    private Handler find(String host, String path) {
        String best = null;
        for (String key : routes.keySet()) {
            boolean match = key.startsWith("/") ? path.startsWith(key) : (host + path).startsWith(key);
            if (match && (best == null || key.length() > best.length())) best = key;
        }
        return best != null ? routes.get(best) : null;
    }

    private static Request request(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) host = ex.getLocalAddress().getHostString();
        int colon = host.lastIndexOf(':');
        if (colon > host.lastIndexOf(']')) host = host.substring(0, colon);
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        return new Request(ex.getRequestMethod(), host.toLowerCase(), ex.getRequestURI().getPath(), params, body);
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
