package webapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the door and SIP-account web API server, which can't be had: answers the GET calls
 * of com.syronor.sdk.access on port 21664 of this machine from a JSON data file of users, each
 * with its tenantCode, developerCode, userName, doors and sipAccounts. Unknown users get 404.
 */
public class WebApiServer {
    public static final int PORT = 21664;

    public static void main(String[] args) throws IOException {
        start(args[0]);
        System.out.println("Web API stand-in on http://localhost:" + PORT + "/api/");
    }

    public static HttpServer start(String dataFile) throws IOException {
        JSONArray users = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getJSONArray("users");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/api/", exchange -> answer(exchange, users));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, JSONArray users) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        JSONObject user = null;
        for (Object o : users) {
            JSONObject u = (JSONObject) o;
            if (matches(query, u, "tenantCode") && matches(query, u, "developerCode") && matches(query, u, "userName")) {
                user = u;
                break;
            }
        }
        Object body = null;
        String path = exchange.getRequestURI().getPath();
        if (user != null && path.equals("/api/userdoors")) {
            body = user.getJSONArray("doors");
        } else if (user != null && path.equals("/api/usersipaccounts")) {
            body = user.getJSONArray("sipAccounts");
        } else if (user != null && path.equals("/api/OpenDoor")) {
            for (Object door : user.getJSONArray("doors")) {
                if (((JSONObject) door).getString("LocalDirectory").equals(query.get("deviceDirectory"))) body = new JSONObject();
            }
        }
        byte[] bytes = JSON.toJSONString(body == null ? "Not Found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static boolean matches(Map<String, String> query, JSONObject user, String key) {
        return !query.containsKey(key) || query.get(key).equals(user.getString(key));
    }
}
