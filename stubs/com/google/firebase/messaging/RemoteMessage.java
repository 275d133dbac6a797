// Stand-in for the Firebase push message: sender, data entries and optional notification, read from the intent extras.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Map;
import java.util.TreeMap;

public class RemoteMessage {
    private final String from;
    private final Map<String, String> data = new TreeMap<>();
    private final Notification notification;

    RemoteMessage(Bundle extras) {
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
        notification = hasNotification ? new Notification(extras.getString("gcm.notification.body")) : null;
    }

    /** The sender, the data entries, and the notification or null. */
    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        /** The notification body. */
        public String getBody() {
            return body;
        }
    }
}
