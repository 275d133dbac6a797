// Stand-in for the Firebase push message: sender, data entries and optional notification, read from the intent extras.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Map;
import java.util.TreeMap;

public class a_2 {
    private final String from;
    private final Map<String, String> data = new TreeMap<>();
    private final a_3 notification;

    a_2(Bundle extras) {
        from = extras.getString("from");
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String && !key.equals("from") && !key.equals("collapse_key")
                    && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                data.put(key, (String) value);
            }
        }
        boolean hasNotification = extras.containsKey("gcm.notification.body")
                || extras.containsKey("gcm.notification.title");
        notification = hasNotification ? new a_3(extras.getString("gcm.notification.body")) : null;
    }

    /** a(): the sender, b(): the data entries, c(): the notification or null. */
    public String a() {
        return from;
    }

    public Map<String, String> b() {
        return data;
    }

    public a_3 c() {
        return notification;
    }

    public static class a_3 {
        private final String body;

        a_3(String body) {
            this.body = body;
        }

        /** The notification body. */
        public String a() {
            return body;
        }
    }
}
