package com.fenleria.hueforkids.host;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.android.vending.billing.StoreStandIn;
import com.fenleria.hueforkids.BaseApplication;
import com.fenleria.hueforkids.analytics.AnalyticsTracker;
import com.fenleria.hueforkids.api.ApiClient;
import com.fenleria.hueforkids.onboarding.HueBridgeManager;
import com.fenleria.hueforkids.ui.AppPrefs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;
import java.util.function.BooleanSupplier;

import hue.bridge.BridgeStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric, as a phone would give it: the Hue bridge
 * on the home network (the stand-in on loopback), the store's billing service, Wi-Fi, and a main
 * looper that is run while the app works in the background. Used by the start and the tests, whose
 * classes are marked @LazyApplication(ON), so that the store is in place before the Application is
 * created.
 */
public final class Phone {
    public static final String STORE_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static BridgeStandIn bridge;
    public static StoreStandIn store;

    private Phone() {
    }

    /** Call before the Application exists: a new process with the bridge up and the store installed. */
    public static void boot() throws Exception {
        // One sandbox serves many tests: a new process starts without the app's singletons.
        for (Class<?> c : new Class<?>[]{HueBridgeManager.class, AppPrefs.class, ApiClient.class, AnalyticsTracker.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // OkHttp keeps its JVM platform; Retrofit sees the phone's VM and calls back on the main thread.
        Class.forName("okhttp3.internal.platform.Platform");
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform");
        System.setProperty("java.vm.name", vm);

        // The phone speaks English.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        bridge = new BridgeStandIn();
        bridge.start();
        System.setProperty("hue.bridge.addresses", bridge.getAddress());
        store = new StoreStandIn();
        new ShadowApplication().setComponentNameAndServiceForBindServiceForIntent(
                new Intent(STORE_ACTION).setPackage("com.android.vending"),
                new ComponentName("com.android.vending", StoreStandIn.class.getName()), store);
    }

    /** Creates the Application from the manifest (BaseApplication.onCreate runs) and lets its setup finish. */
    public static BaseApplication app() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        waitFor(() -> false, 0, 300);
        return app;
    }

    public static void wifi(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /**
     * Runs the main looper, with background threads given time, until the condition holds or
     * wallMillis pass; clockStepMillis advances the Android clock between checks.
     */
    public static boolean waitFor(BooleanSupplier condition, long clockStepMillis, long wallMillis) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + wallMillis;
        while (true) {
            main.idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
            if (clockStepMillis > 0) {
                main.idleFor(java.time.Duration.ofMillis(clockStepMillis));
            }
        }
    }

    public static void shutdown() {
        if (bridge != null) {
            bridge.stop();
        }
    }
}
