// Stands in for the Hue SDK's entry point, talking to bridges over their HTTP API. A search asks the
// bridge addresses ("host:port", comma-separated) named by the system property hue.bridge.addresses;
// connect checks the username, push-link asks for a new one, and a heartbeat checks every connected
// bridge each 10 s. All HTTP runs on one background thread; callbacks and timers run on the main looper.
package com.philips.lighting.hue.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.philips.lighting.hue.sdk.exception.PHHueException;
import com.philips.lighting.model.PHBridge;
import com.philips.lighting.model.PHBridgeConfiguration;
import com.philips.lighting.model.PHHueParsingError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps all SDK state for use on the main thread: network results come back through onMain, which
 * drops them once create has replaced this instance, and listeners hear every outcome through
 * fire. Each connected bridge is a Connection keyed by its address and reposted on the main
 * handler until stop clears its flag and its callbacks. Push-link polls also repost themselves,
 * but only while pushlink still names them.
 */
public class PHHueSDK {

    public static final int SEARCH_BRIDGE = 1;

    private static final int TIMEOUT_MS = 3000;
    private static final int HEARTBEAT_MS = 10000;
    private static final int PUSHLINK_POLL_MS = 1000;
    private static final int PUSHLINK_TIMEOUT_MS = 30000;
    private static final Gson GSON = new Gson();
    private static final ExecutorService HTTP = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "hue-sdk-http");
        thread.setDaemon(true);
        return thread;
    });
    private static PHHueSDK instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PHNotificationManager notificationManager = new PHNotificationManager();
    private final List<PHAccessPoint> accessPointsFound = new ArrayList<>();
    private final List<PHAccessPoint> disconnectedAccessPoints = new ArrayList<>();
    private final Map<String, Long> lastHeartbeat = new HashMap<>();
    /** Connected bridges by access point address; like all state here, only used on the main thread. */
    private final Map<String, Connection> connections = new HashMap<>();
    private String appName = "";
    private String deviceName = "";
    private PHBridge selectedBridge;
    private Runnable pushlink;
    private boolean closed;

    /** A new instance, returned by getInstance from now on; the previous one goes quiet. */
    public static PHHueSDK create() {
        if (instance != null) {
            instance.closed = true;
            instance.main.removeCallbacksAndMessages(null);
        }
        instance = new PHHueSDK();
        return instance;
    }

    public static PHHueSDK getInstance() {
        return instance != null ? instance : create();
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public PHNotificationManager getNotificationManager() {
        return notificationManager;
    }

    public Object getSDKService(int service) {
        return service == SEARCH_BRIDGE ? new PHBridgeSearchManager(this) : null;
    }

    public List<PHAccessPoint> getAccessPointsFound() {
        return accessPointsFound;
    }

    public List<PHAccessPoint> getDisconnectedAccessPoint() {
        return disconnectedAccessPoints;
    }

    public Map<String, Long> getLastHeartbeat() {
        return lastHeartbeat;
    }

    public PHBridge getSelectedBridge() {
        return selectedBridge;
    }

    public void setSelectedBridge(PHBridge bridge) {
        selectedBridge = bridge;
    }

    public boolean isAccessPointConnected(PHAccessPoint accessPoint) {
        return accessPoint != null && connections.containsKey(accessPoint.getIpAddress());
    }

    /** Asks each configured address for its unauthenticated configuration. */
    void search() {
        // The Hue SDK looks for bridges on the network by UPnP, its portal or an IP scan; this
        // stub looks nowhere but the listed addresses, whatever search flags were passed.
        final String setting = System.getProperty("hue.bridge.addresses", "");
        HTTP.execute(() -> {
            final List<PHAccessPoint> found = new ArrayList<>();
            for (String address : setting.split(",")) {
                address = address.trim();
                if (address.isEmpty()) {
                    continue;
                }
                try {
                    // a bridge answers with its configuration object
                    request("GET", address, "/api/config", null).getAsJsonObject();
                    PHAccessPoint accessPoint = new PHAccessPoint();
                    accessPoint.setIpAddress(address);
                    found.add(accessPoint);
                } catch (IOException e) {
                    // nothing answers there
                } catch (RuntimeException e) {
                    parsingError(e);
                }
            }
            if (found.isEmpty()) {
                fire(l -> l.onError(1157, "No bridge found"));
            } else {
                fire(l -> l.onAccessPointsFound(new ArrayList<>(found)));
            }
        });
    }

    /** @throws PHHueException when the access point is already connected */
    public void connect(final PHAccessPoint accessPoint) {
        if (isAccessPointConnected(accessPoint)) {
            throw new PHHueException("Access point already connected: " + accessPoint.getIpAddress());
        }
        final String address = accessPoint.getIpAddress();
        final String username = accessPoint.getUsername();
        HTTP.execute(() -> {
            try {
                boolean noUser = username == null || username.isEmpty();
                JsonElement answer = request("GET", address,
                        noUser ? "/api/config" : "/api/" + username + "/config", null);
                final JsonObject error = first(answer, "error");
                if (noUser || error != null && error.get("type").getAsInt() == 1) {
                    fire(l -> l.onAuthenticationRequired(accessPoint));
                } else if (error != null) {
                    fire(l -> l.onError(error.get("type").getAsInt(), text(error, "description")));
                } else {
                    JsonObject config = answer.getAsJsonObject();
                    final PHBridge bridge = new PHBridge(new PHBridgeConfiguration(address,
                            text(config, "modelid"), text(config, "apiversion"), username));
                    onMain(() -> connected(accessPoint, username, bridge));
                }
            } catch (IOException e) {
                fire(l -> l.onError(46, "Bridge not responding"));
            } catch (RuntimeException e) {
                parsingError(e);
            }
        });
    }

    private void connected(PHAccessPoint accessPoint, final String username, final PHBridge bridge) {
        Connection connection = new Connection(accessPoint, username, bridge);
        stop(connections.put(accessPoint.getIpAddress(), connection));
        lastHeartbeat.put(accessPoint.getIpAddress(), System.currentTimeMillis());
        // The Hue SDK leaves the heartbeat off until the app calls enableHeartbeat; this stub
        // starts it on every connection, with a fixed 10 s interval.
        main.postDelayed(connection, HEARTBEAT_MS);
        fire(l -> l.onBridgeConnected(bridge, username));
    }

    /** Polls the bridge for a new user each second for 30 s, then connects with it. */
    public void startPushlinkAuthentication(final PHAccessPoint accessPoint) {
        if (pushlink != null) {
            main.removeCallbacks(pushlink);
        }
        final long deadline = SystemClock.uptimeMillis() + PUSHLINK_TIMEOUT_MS;
        final String body = "{\"devicetype\":" + GSON.toJson(appName + "#" + deviceName) + "}";
        pushlink = new Runnable() {
            @Override
            public void run() {
                final Runnable poll = this;
                HTTP.execute(() -> {
                    String username = null;
                    try {
                        JsonObject success = first(request("POST", accessPoint.getIpAddress(), "/api", body), "success");
                        username = success != null ? text(success, "username") : null;
                    } catch (IOException e) {
                        // not answering: try again
                    } catch (RuntimeException e) {
                        parsingError(e);
                    }
                    final String created = username;
                    onMain(() -> polled(poll, accessPoint, created, deadline));
                });
            }
        };
        pushlink.run();
    }

    private void polled(Runnable poll, PHAccessPoint accessPoint, String username, long deadline) {
        if (pushlink != poll) {
            return;
        }
        if (username != null) {
            pushlink = null;
            accessPoint.setUsername(username);
            stop(connections.remove(accessPoint.getIpAddress()));
            connect(accessPoint);
        } else if (SystemClock.uptimeMillis() >= deadline) {
            pushlink = null;
            fire(l -> l.onError(1158, "Authentication failed"));
        } else {
            main.postDelayed(poll, PUSHLINK_POLL_MS);
        }
    }

    public void disableHeartbeat(PHBridge bridge) {
        stop(find(bridge));
    }

    public void disableAllHeartbeat() {
        for (Connection connection : connections.values()) {
            stop(connection);
        }
    }

    /** Stops the bridge's heartbeat, forgets it as connected, and unselects it. */
    public void disconnect(PHBridge bridge) {
        Connection connection = find(bridge);
        stop(connection);
        connections.values().remove(connection);
        if (selectedBridge == bridge) {
            selectedBridge = null;
        }
    }

    private Connection find(PHBridge bridge) {
        for (Connection connection : connections.values()) {
            if (connection.bridge == bridge) {
                return connection;
            }
        }
        return null;
    }

    private void stop(Connection connection) {
        if (connection != null) {
            connection.beating = false;
            main.removeCallbacks(connection);
        }
    }

    private interface Event {
        void send(PHSDKListener listener);
    }

    private void fire(final Event event) {
        onMain(() -> {
            for (PHSDKListener listener : notificationManager.listeners) {
                event.send(listener);
            }
        });
    }

    private void onMain(final Runnable runnable) {
        main.post(() -> {
            if (!closed) {
                runnable.run();
            }
        });
    }

    private void parsingError(RuntimeException e) {
        final List<PHHueParsingError> errors = Collections.singletonList(new PHHueParsingError(e.toString()));
        fire(l -> l.onParsingErrors(errors));
    }

    /** The named member of the first entry of an answer like [{"error":{...}}], or null. */
    private static JsonObject first(JsonElement answer, String name) {
        if (answer.isJsonArray() && answer.getAsJsonArray().size() > 0) {
            JsonElement entry = answer.getAsJsonArray().get(0);
            if (entry.isJsonObject() && entry.getAsJsonObject().has(name)) {
                return entry.getAsJsonObject().getAsJsonObject(name);
            }
        }
        return null;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** One HTTP exchange with a bridge; the answer must be JSON. */
    private static JsonElement request(String method, String address, String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + address + path).openConnection();
        try {
            c.setConnectTimeout(TIMEOUT_MS);
            c.setReadTimeout(TIMEOUT_MS);
            c.setRequestMethod(method);
            c.setRequestProperty("Connection", "close");
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                OutputStream out = c.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            JsonElement json = GSON.fromJson(bytes.toString("UTF-8"), JsonElement.class);
            if (json == null) {
                throw new JsonParseException("Empty answer from " + address + path);
            }
            return json;
        } finally {
            c.disconnect();
        }
    }

    /** A connected bridge; running it is one heartbeat (on the main thread). */
    private class Connection implements Runnable {
        final PHAccessPoint accessPoint;
        final String address;
        final String username;
        final PHBridge bridge;
        boolean beating = true;
        boolean lost;

        Connection(PHAccessPoint accessPoint, String username, PHBridge bridge) {
            this.accessPoint = accessPoint;
            this.address = accessPoint.getIpAddress();
            this.username = username;
            this.bridge = bridge;
        }

        @Override
        public void run() {
            HTTP.execute(() -> {
                boolean alive = false;
                try {
                    // Unlike the Hue SDK's heartbeat, which refreshes the bridge resource cache
                    // and reports it through onCacheUpdated, this one only checks that the bridge
                    // still answers, so onCacheUpdated is never fired here.
                    alive = request("GET", address, "/api/" + username + "/config", null).isJsonObject();
                } catch (IOException e) {
                    // lost
                } catch (RuntimeException e) {
                    parsingError(e);
                }
                final boolean answered = alive;
                onMain(() -> beat(answered));
            });
        }

        void beat(boolean alive) {
            if (!beating) {
                return;
            }
            if (alive) {
                lastHeartbeat.put(address, System.currentTimeMillis());
                if (lost) {
                    lost = false;
                    fire(l -> l.onConnectionResumed(bridge));
                }
            } else if (!lost) {
                lost = true;
                fire(l -> l.onConnectionLost(accessPoint));
            }
            main.postDelayed(this, HEARTBEAT_MS);
        }
    }
}
