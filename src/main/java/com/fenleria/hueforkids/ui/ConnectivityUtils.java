/*
 * Static helpers that hold no state: two connectivity checks on the active network, a status bar
 * tint, opening this app's page in the store, and the billing key. Both checks get the active
 * NetworkInfo through activeNetwork and differ only in whether they require Wi-Fi.
 */
package com.fenleria.hueforkids.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Network checks, status bar colour, the store page and the billing key.
 */
public final class ConnectivityUtils {
    private ConnectivityUtils() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager yields null, so both checks report false rather than
        // throwing.
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A connected mobile data network returns false here but true from isNetworkAvailable.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // Window.setStatusBarColor exists from API 21 on, so on older devices nothing changes. The
        // flag lets the window draw the bar background, which is needed for the colour to show.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    public static void openPlayStore(Context context) {
        String id = context.getPackageName();
        // The market: link opens the store app. Without one, ActivityNotFoundException falls back
        // to the web page. NEW_TASK is added because the context may not be an Activity.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static String getBillingKey() {
        // The store's public key for this app is not in the sources: empty, so no purchase signature verifies.
        return "";
    }
}
