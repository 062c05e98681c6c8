// Stand-in for the app's web API (the server behind Functions.OTP_VERIFY_URL2), which is not available
// here: a small working server on localhost that takes the app's POST form fields and answers JSON.
// Users are kept in memory by email and start with 0 coins the first time an email is seen.
// Start: java stubs/WebApiServer.java [port]   (port 8080 by default)
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebApiServer {

    static class User {
        int earnedCoin;
        int quizCoin;
        final Map<String, Integer> playsByCategory = new HashMap<>();
        final List<Map<String, String>> payoutRequests = new ArrayList<>();
    }

    private final Map<String, User> users = new HashMap<>();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        WebApiServer api = new WebApiServer();
        api.start(port);
        System.out.println("Web API stand-in listening on http://localhost:" + api.port() + "/");
    }

    /** Starts serving on localhost; port 0 takes a free port. */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = handle(parseForm(body)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The plays counted for one user and category. */
    public synchronized int plays(String email, String category) {
        User user = users.get(email);
        return user == null ? 0 : user.playsByCategory.getOrDefault(category, 0);
    }

    /** The payout requests recorded for one user, each with the form fields it came with. */
    public synchronized List<Map<String, String>> payouts(String email) {
        User user = users.get(email);
        return user == null ? new ArrayList<>() : new ArrayList<>(user.payoutRequests);
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** Answers one request of the app, given its form fields. */
    public synchronized String handle(Map<String, String> form) {
        String tag = form.getOrDefault("tag", "");
        String email = form.get("email");
        if (email == null || email.isEmpty()) {
            return refusal("Missing email");
        }
        User user = users.computeIfAbsent(email, e -> new User());
        try {
            switch (tag) {
                case "add_quizcount": {
                    String category = form.get("cat_played");
                    if (category == null) {
                        return refusal("Missing cat_played");
                    }
                    user.playsByCategory.merge(category, 1, Integer::sum);
                    return "{\"error\":false}";
                }
                case "add_reward": {
                    int reward = number(form, "quiz_reward");
                    user.earnedCoin += reward;
                    user.quizCoin += reward;
                    return totals(user);
                }
                case "payout_request": {
                    int coins = number(form, "po_coins");
                    int quizPart = number(form, "po_q_coin");
                    if (user.earnedCoin < coins || user.quizCoin < quizPart) {
                        return refusal("Not enough coins for this payout");
                    }
                    user.earnedCoin -= coins;
                    user.quizCoin -= quizPart;
                    user.payoutRequests.add(new HashMap<>(form));
                    return totals(user);
                }
                default:
                    return refusal("Unknown tag: " + tag);
            }
        } catch (IllegalArgumentException e) {
            return refusal(e.getMessage());
        }
    }

    private static int number(Map<String, String> form, String field) {
        String value = form.get(field);
        if (value == null || !value.matches("\\d+")) {
            throw new IllegalArgumentException("Missing or bad " + field);
        }
        return Integer.parseInt(value);
    }

    private static String totals(User user) {
        return "{\"error\":false,\"earned_coin\":\"" + user.earnedCoin + "\",\"quiz_coin\":\"" + user.quizCoin + "\"}";
    }

    private static String refusal(String message) {
        return "{\"error\":true,\"message\":\"" + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
    }
}
