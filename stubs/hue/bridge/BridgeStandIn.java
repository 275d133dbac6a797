// Stands in for a Hue bridge on the loopback interface: a small HTTP server keeping the state a bridge
// keeps (configuration, whitelisted users, link button, light groups and their last action).
package hue.bridge;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every request, whatever its method or path, gets status 200 and a JSON body from answer. answer
 * strips "api", lets POST /api and GET /api/config through without a user, and otherwise needs a
 * whitelisted username before routing to the config, group or action handlers. State is guarded by
 * the instance lock, so the server's threads and calls such as pressLinkButton from other threads
 * see one another's changes.
 */
public class BridgeStandIn {

    private static final Gson GSON = new Gson();
    private static final String FIRST_ACTION = "{\"on\":false,\"bri\":254,\"xy\":[0.3227,0.329],\"colormode\":\"xy\"}";

    private final SecureRandom random = new SecureRandom();
    private final String mac = String.format("00:17:88:%02x:%02x:%02x",
            random.nextInt(256), random.nextInt(256), random.nextInt(256));
    /** Username to the device type it was created for. */
    private final Map<String, String> whitelist = new LinkedHashMap<>();
    /** Groups by id; "0" holds all lights and is not listed. */
    private final Map<String, JsonObject> groups = new LinkedHashMap<>();
    private HttpServer server;
    private int port;
    private long linkButtonUntil;

    public BridgeStandIn() {
        addGroup("0", "Group 0", "LightGroup", "1", "2", "3");
        addGroup("1", "Living room", "Room", "1", "2");
        addGroup("2", "Kitchen", "Room", "3");
    }

    private void addGroup(String id, String name, String type, String... lights) {
        JsonObject group = new JsonObject();
        group.addProperty("name", name);
        group.add("lights", GSON.toJsonTree(Arrays.asList(lights)));
        group.addProperty("type", type);
        group.add("action", GSON.fromJson(FIRST_ACTION, JsonObject.class));
        groups.put(id, group);
    }

    /** Binds 127.0.0.1 on a free port the first time, on the same port after stop(). */
    public synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        port = server.getAddress().getPort();
    }

    public void stop() {
        HttpServer running;
        synchronized (this) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    public synchronized String getAddress() {
        return "127.0.0.1:" + port;
    }

    /** The next user creation within 30 s succeeds. */
    public synchronized void pressLinkButton() {
        linkButtonUntil = System.currentTimeMillis() + 30000;
    }

    public synchronized void addUser(String username) {
        whitelist.put(username, "linked before");
    }

    /** A copy of the group's last action as parsed JSON (numbers are Doubles), or null. */
    @SuppressWarnings("unchecked")
    public synchronized Map<String, Object> getGroupAction(String id) {
        JsonObject group = groups.get(id);
        return group == null ? null : GSON.fromJson(group.get("action"), Map.class);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        byte[] answer = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), body)
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    private synchronized String answer(String method, String path, String body) {
        List<String> parts = new ArrayList<>(Arrays.asList(path.split("/")));
        parts.removeIf(String::isEmpty);
        if (parts.isEmpty() || !parts.remove(0).equals("api")) {
            return error(3, path, "resource not available");
        } else if (parts.isEmpty() && method.equals("POST")) {
            return createUser(body);
        } else if (parts.equals(Arrays.asList("config")) && method.equals("GET")) {
            return config(false).toString();
        } else if (parts.isEmpty() || !whitelist.containsKey(parts.remove(0))) {
            return error(1, "/", "unauthorized user");
        }
        String resource = "/" + String.join("/", parts);
        String call = method + " " + resource;
        String id = parts.size() > 1 && parts.get(0).equals("groups") ? parts.get(1) : null;
        if (call.equals("GET /config")) {
            return config(true).toString();
        } else if (call.equals("GET /groups")) {
            JsonObject all = new JsonObject();
            for (String key : groups.keySet()) {
                if (!key.equals("0")) {
                    all.add(key, group(key));
                }
            }
            return all.toString();
        } else if (id != null && !groups.containsKey(id)) {
            return error(3, "/groups/" + id, "resource not available");
        } else if (call.equals("GET /groups/" + id)) {
            return group(id).toString();
        } else if (call.equals("PUT /groups/" + id + "/action")) {
            return setAction(id, body);
        }
        return error(4, resource, "method not available");
    }

    private static JsonObject parse(String body) {
        try {
            return GSON.fromJson(body, JsonObject.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String createUser(String body) {
        JsonObject request = parse(body);
        if (request == null) {
            return error(2, "", "body contains invalid json");
        } else if (System.currentTimeMillis() > linkButtonUntil) {
            return error(101, "", "link button not pressed");
        }
        linkButtonUntil = 0;
        String username = String.format("%040x", new BigInteger(160, random));
        JsonElement deviceType = request.get("devicetype");
        whitelist.put(username, deviceType == null ? "" : deviceType.getAsString());
        return "[{\"success\":{\"username\":\"" + username + "\"}}]";
    }

    private JsonObject config(boolean full) {
        JsonObject config = new JsonObject();
        config.addProperty("name", "Bridge stand-in");
        config.addProperty("bridgeid", (mac.substring(0, 8) + "fffe" + mac.substring(9)).replace(":", "").toUpperCase());
        config.addProperty("modelid", "BSB002");
        config.addProperty("apiversion", "1.16.0");
        config.addProperty("swversion", "1709131301");
        config.addProperty("mac", mac);
        if (full) {
            config.addProperty("ipaddress", getAddress());
            JsonObject users = new JsonObject();
            for (Map.Entry<String, String> user : whitelist.entrySet()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("name", user.getValue());
                users.add(user.getKey(), entry);
            }
            config.add("whitelist", users);
        }
        return config;
    }

    /** A copy of the group with its state, which follows the action's "on". */
    private JsonObject group(String id) {
        // A real bridge works out all_on and any_on from the states of its member lights; here
        // both come from the last action's on, so they are always equal.
        JsonObject group = groups.get(id).deepCopy();
        JsonElement on = group.getAsJsonObject("action").get("on");
        boolean isOn = on != null && on.isJsonPrimitive() && on.getAsBoolean();
        JsonObject state = new JsonObject();
        state.addProperty("all_on", isOn);
        state.addProperty("any_on", isOn);
        group.add("state", state);
        return group;
    }

    /** Merges the body into the group's action; group 0 changes every group. */
    private String setAction(String id, String body) {
        JsonObject change = parse(body);
        if (change == null) {
            return error(2, "", "body contains invalid json");
        }
        JsonArray answer = new JsonArray();
        // Unlike a real bridge, no key or value is checked: any member is copied into the action
        // and reported as a success.
        for (Map.Entry<String, JsonElement> value : change.entrySet()) {
            for (Map.Entry<String, JsonObject> group : groups.entrySet()) {
                if (id.equals("0") || group.getKey().equals(id)) {
                    group.getValue().getAsJsonObject("action").add(value.getKey(), value.getValue().deepCopy());
                }
            }
            JsonObject success = new JsonObject();
            success.add("/groups/" + id + "/action/" + value.getKey(), value.getValue());
            JsonObject item = new JsonObject();
            item.add("success", success);
            answer.add(item);
        }
        return answer.toString();
    }

    private static String error(int type, String address, String description) {
        JsonObject error = new JsonObject();
        error.addProperty("type", type);
        error.addProperty("address", address);
        error.addProperty("description", description);
        return "[{\"error\":" + error + "}]";
    }
}
