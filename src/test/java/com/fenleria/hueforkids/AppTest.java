package com.fenleria.hueforkids;

import android.app.Activity;
import android.content.Intent;

import com.fenleria.hueforkids.host.Phone;
import com.fenleria.hueforkids.ui.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: each test runs in a new process on a phone with Wi-Fi, the bridge
 * stand-in and the store in place.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTest {
    protected BaseApplication app;

    @Before
    public void bootPhone() throws Exception {
        Phone.boot();
        app = Phone.app();
        Phone.wifi(true);
    }

    @After
    public void stopPhone() {
        Phone.shutdown();
    }

    /** The app was linked to the stand-in bridge as user "known". */
    protected void linkBridge() {
        Phone.bridge.addUser("known");
        AppPrefs.getInstance().setLastConnectedIP(Phone.bridge.getAddress());
        AppPrefs.getInstance().setLastConnectedUsername("known");
    }

    /** The class name of the next activity the app started, or null. */
    protected String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    protected static String name(Class<? extends Activity> activity) {
        return activity.getName();
    }

    /** The device log's messages under a tag. */
    protected static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
