/*
 * Stand-in for the app's server, which can't be had here: a small HTTP server on 127.0.0.1 that
 * does the server's work for every call of ApiService and ApiInterface. It keeps the registered
 * users in memory (id, country code, number, names, gender, email, provider, password, photo),
 * serves stored photos at /images/<id>.jpg and counts installs per package.
 * Start it with `mvn -q test-compile exec:java` (it listens on ApiClient.BASE_URL's port); the
 * tests start the same class.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zennolix.phone.number.tracker.lookup.Net.ApiClient;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppServer {
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, Integer> installs = new HashMap<>();
    private int nextId = 1;
    private volatile int failingCode;

    public AppServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static int settingPort() {
        return URI.create(ApiClient.BASE_URL).getPort();
    }

    public static void main(String[] args) throws IOException {
        AppServer appServer = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : settingPort());
        appServer.start();
        System.out.println("App server stand-in listening on " + appServer.baseUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Answers every call with this HTTP status and an empty body, as a failing server does, until
     * reset() or a 0 here.
     */
    public void answerEveryCallWith(int code) {
        failingCode = code;
    }

    /** Forgets every user, photo and install, and answers normally again. */
    public synchronized void reset() {
        failingCode = 0;
        users.clear();
        images.clear();
        installs.clear();
    }

    public synchronized int installCount(String packageName) {
        return installs.getOrDefault(packageName, 0);
    }

    /** A copy of the user with this phone number, or null. */
    public synchronized Map<String, String> user(String phoneNumber) {
        Map<String, String> user = byNumber(phoneNumber);
        return user == null ? null : new HashMap<>(user);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json";
        int code = 200;
        if (failingCode != 0) {
            code = failingCode;
            body = new byte[0];
        } else if (path.startsWith("/images/")) {
            body = image(path.substring("/images/".length()));
            type = "image/jpeg";
            if (body == null) {
                code = 404;
                body = new byte[0];
            }
        } else {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Map<String, Object> answer = answer(path.substring(1), form);
            if (answer == null) {
                code = 404;
                answer = reply(0, "Unknown call " + path);
            }
            body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized byte[] image(String name) {
        return images.get(name);
    }

    private synchronized Map<String, Object> answer(String call, Map<String, String> form) {
        switch (call) {
            case "app_install_count": {
                String packageName = form.get("package_name");
                installs.merge(packageName, 1, Integer::sum);
                return reply(1, "Install counted: " + installs.get(packageName));
            }
            case "check_registered_user": {
                Map<String, String> user = byNumber(form.get("user_phone_number"));
                if (user == null || !user.get("user_country_code").equals(form.get("user_country_code"))) {
                    return reply(0, "User is not registered");
                }
                return reply(1, "User is registered", "result", user);
            }
            case "register_user": {
                if (byNumber(form.get("user_phone_number")) != null) {
                    return reply(0, "This number is already registered");
                }
                Map<String, String> user = new HashMap<>();
                for (String key : new String[]{"user_country_code", "user_phone_number", "user_first_name",
                        "user_last_name", "user_gender", "user_password"}) {
                    user.put(key, form.getOrDefault(key, ""));
                }
                user.put("user_id", String.valueOf(nextId++));
                user.put("user_email", "");
                user.put("user_mobile_s_provider", "");
                user.put("user_image", storeImage(user.get("user_id"), form.get("user_image")));
                users.put(user.get("user_id"), user);
                return reply(1, "Registered", "result", user);
            }
            case "get_number_info": {
                String number = form.getOrDefault("number", "").replaceAll("[^0-9]", "");
                for (Map<String, String> user : users.values()) {
                    String phone = user.get("user_phone_number");
                    if (number.equals(phone) || number.equals(user.get("user_country_code") + phone)) {
                        Map<String, String> info = new HashMap<>();
                        info.put("pd_contact_name", user.get("user_first_name") + " " + user.get("user_last_name"));
                        info.put("pd_contact_number", phone);
                        return reply(1, "Number found", "result", info);
                    }
                }
                return reply(0, "No information for this number");
            }
            case "update_all_profile": {
                Map<String, String> user = byNumber(form.get("user_phone_number"));
                if (user == null) {
                    return reply(0, "User not found");
                }
                for (String key : new String[]{"user_first_name", "user_last_name", "user_email", "user_gender",
                        "user_mobile_s_provider"}) {
                    user.put(key, form.getOrDefault(key, ""));
                }
                String image = storeImage(user.get("user_id"), form.get("user_image"));
                if (!image.isEmpty()) {
                    user.put("user_image", image);
                }
                return reply(1, "Profile updated", "edit_profile", user);
            }
            case "change_password": {
                Map<String, String> user = users.get(form.get("user_id"));
                if (user == null || !user.get("user_password").equals(form.get("old_password"))) {
                    return reply(0, "Current password is wrong");
                }
                user.put("user_password", form.get("new_password"));
                return reply(1, "Password changed", "result", user);
            }
            case "acc_deactive": {
                Map<String, String> user = users.remove(form.get("user_id"));
                if (user == null) {
                    return reply(0, "User not found");
                }
                return reply(1, "Account deactivated", "result", Collections.singletonMap("user_id", user.get("user_id")));
            }
            default:
                return null;
        }
    }

    private Map<String, String> byNumber(String phoneNumber) {
        for (Map<String, String> user : users.values()) {
            if (user.get("user_phone_number").equals(phoneNumber)) {
                return user;
            }
        }
        return null;
    }

    /** Keeps a Base64 photo and gives the URL it is served at; "" when there is none. */
    private String storeImage(String userId, String base64) {
        if (base64 == null || base64.isEmpty()) {
            return "";
        }
        String name = userId + ".jpg";
        images.put(name, Base64.getMimeDecoder().decode(base64));
        return baseUrl() + "images/" + name;
    }

    private static Map<String, Object> reply(int status, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("message", message);
        return answer;
    }

    private static Map<String, Object> reply(int status, String message, String listName, Object record) {
        Map<String, Object> answer = reply(status, message);
        List<Object> records = new ArrayList<>();
        records.add(record);
        answer.put(listName, records);
        return answer;
    }

    private static Map<String, String> parseForm(String body) {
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
}
