/*
 * Stand-in for the channel's sign-in server, for tests and the example on this machine.
 * POST /login with the form field token: each new token gets the next account number from 1001,
 * the same token the same number; an empty or missing token is refused.
 */
package loginserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class LoginServer implements HttpHandler {
    private final Map<String, Integer> accounts = new HashMap<>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/login", new LoginServer());
        server.start();
        return server;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] field = pair.split("=", 2);
            form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
                    field.length == 2 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
        }
        String token = form.get("token");
        Map<String, Object> answer = new HashMap<>();
        if (token == null || token.isEmpty()) {
            answer.put("status", false);
            answer.put("message", "token is empty");
        } else {
            int n = accounts.computeIfAbsent(token, t -> 1001 + accounts.size());
            answer.put("status", true);
            answer.put("data", new JSONObject(Map.of("uid", "uc" + n, "channel_token", n + "@@@" + token,
                    "real_name", "0", "age", "0", "extra", "")));
        }
        byte[] json = new JSONObject(answer).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }
}
