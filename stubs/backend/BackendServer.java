// Stand-in for the app's backend at api.example, which can't be had here: a small HTTP server on
// 127.0.0.1 port 80 that answers the app's two calls. POST /app/api/ads answers the configuration
// that a data file (ads.json beside this file) holds for the posted package_name; POST
// /app/api/userlist/download counts the install reports of each package. The test JVM's hosts
// file (hosts beside this file) points api.example at this machine.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    private final HttpServer server;
    private final JSONObject ads;
    private final Map<String, Integer> downloads = new ConcurrentHashMap<>();

    private BackendServer(String adsFile) throws IOException, JSONException {
        ads = new JSONObject(new String(Files.readAllBytes(Paths.get(adsFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/app/api/ads", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JSONObject data = ads.optJSONObject(packageName(exchange));
                answer(exchange, data == null
                        ? "{\"status\":\"failed\",\"message\":\"unknown package\"}"
                        : "{\"status\":\"success\",\"data\":" + data + "}");
            }
        });
        server.createContext("/app/api/userlist/download", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, "{\"status\":\"success\",\"downloads\":"
                        + downloads.merge(packageName(exchange), 1, Integer::sum) + "}");
            }
        });
    }

    /** Starts serving the configuration held in adsFile. */
    public static BackendServer start(String adsFile) throws IOException, JSONException {
        BackendServer backend = new BackendServer(adsFile);
        backend.server.start();
        return backend;
    }

    public int downloads(String packageName) {
        return downloads.getOrDefault(packageName, 0);
    }

    public void stop() {
        server.stop(0);
    }

    private static String packageName(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String field : body.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2 && URLDecoder.decode(pair[0], "UTF-8").equals("package_name")) {
                return URLDecoder.decode(pair[1], "UTF-8");
            }
        }
        return "";
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
