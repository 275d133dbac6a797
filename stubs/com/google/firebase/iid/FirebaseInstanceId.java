// Stand-in for Firebase instance ids: a random id made on this device, kept in SharedPreferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private Context context;
    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    synchronized void setContext(Context context) {
        this.context = context;
    }

    /** The instance id token; kept in memory only until a context was given. */
    public synchronized String getToken() {
        SharedPreferences prefs = context == null ? null
                : context.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE);
        String stored = prefs != null ? prefs.getString("token", null) : token;
        if (stored == null) {
            stored = UUID.randomUUID().toString().replace("-", "");
            if (prefs != null) {
                prefs.edit().putString("token", stored).apply();
            } else {
                token = stored;
            }
        }
        return stored;
    }
}
