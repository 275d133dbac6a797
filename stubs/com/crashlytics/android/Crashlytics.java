// Stand-in for the Crashlytics crash reporting kit: a kit object for io.fabric.sdk.android.Fabric, logs go to the device log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag != null ? tag : "Crashlytics", String.valueOf(msg));
    }
}
