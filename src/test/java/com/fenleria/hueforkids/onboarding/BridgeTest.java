package com.fenleria.hueforkids.onboarding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenleria.hueforkids.AppTest;
import com.fenleria.hueforkids.R;
import com.fenleria.hueforkids.SplashScreenActivity;
import com.fenleria.hueforkids.api.ApiClient;
import com.fenleria.hueforkids.host.Phone;
import com.fenleria.hueforkids.swipecolor.SwipeColorActivity;
import com.fenleria.hueforkids.ui.AppPrefs;
import com.philips.lighting.hue.sdk.PHAccessPoint;
import com.philips.lighting.hue.sdk.PHHueSDK;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BridgeTest extends AppTest {

    /**
     * Waits up to 8 s of wall time for any activity to start, advancing the clock by clockStep per
     * check; peek leaves the intent, so nextStarted then takes it and returns its class name.
     */
    private String waitForStart(long clockStep) {
        assertTrue(Phone.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, clockStep, 8000));
        return nextStarted();
    }

    private void saveBridge(String username) {
        AppPrefs.getInstance().setLastConnectedIP(Phone.bridge.getAddress());
        AppPrefs.getInstance().setLastConnectedUsername(username);
    }

    @Test
    public void splashReconnectsToTheSavedBridge() {
        Phone.bridge.addUser("known");
        saveBridge("known");
        // Left before its delay ends, the splash neither connects nor opens a screen.
        Robolectric.buildActivity(SplashScreenActivity.class).setup().destroy();
        // No activity may start during this second of wall time, even as the clock advances in 500
        // ms steps.
        assertFalse(Phone.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 500, 1000));
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertEquals(name(SwipeColorActivity.class), waitForStart(500));

        // A username the bridge refuses asks for the link button; an unreachable bridge is searched for.
        saveBridge("refused");
        // Disconnecting drops the live connection, so the next splash connects anew with the
        // refused name.
        HueBridgeManager.getInstance().disconnect();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertEquals(name(PHPushlinkActivity.class), waitForStart(500));

        Phone.bridge.stop();
        HueBridgeManager.getInstance().disconnect();
        saveBridge("known");
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertEquals(name(BridgeSearchActivity.class), waitForStart(500));
    }

    @Test
    public void searchListsTheBridgeOrSaysNoneWasFound() {
        Recorder recorder = new Recorder();
        HueBridgeManager.getInstance().addListener(recorder);
        BridgeSearchActivity search = Robolectric.buildActivity(BridgeSearchActivity.class).setup().get();
        ListView list = (ListView) search.findViewById(R.id.bridge_list);
        // The list becomes visible once the search has found the bridge.
        assertTrue(Phone.waitFor(() -> list.getVisibility() == View.VISIBLE, 200, 5000));
        // One search, so the bridge is reported once.
        Phone.waitFor(() -> recorder.calls.size() > 1, 0, 500);
        assertEquals(List.of("found"), recorder.calls);
        View row = list.getAdapter().getView(0, null, list);
        // The row shows a numbered label in bridge_ip and the address in bridge_mac.
        assertEquals("Bridge 1", ((TextView) row.findViewById(R.id.bridge_ip)).getText().toString());
        assertEquals(Phone.bridge.getAddress(), ((TextView) row.findViewById(R.id.bridge_mac)).getText().toString());
        assertEquals("1 " + search.getString(R.string.bridge_found), ((TextView) search.findViewById(R.id.tv_info_text1)).getText().toString());

        Phone.bridge.stop();
        // Clearing the SDK's found access points keeps the second search from reusing the bridge
        // found above.
        PHHueSDK.getInstance().getAccessPointsFound().clear();
        BridgeSearchActivity none = Robolectric.buildActivity(BridgeSearchActivity.class).setup().get();
        assertTrue(Phone.waitFor(() -> none.findViewById(R.id.ll_bridge_not_found).getVisibility() == View.VISIBLE, 200, 8000));
        assertEquals(View.GONE, none.findViewById(R.id.bridge_list).getVisibility());
    }

    private PHPushlinkActivity tapListedBridge() {
        BridgeSearchActivity search = Robolectric.buildActivity(BridgeSearchActivity.class).setup().get();
        ListView list = (ListView) search.findViewById(R.id.bridge_list);
        assertTrue(Phone.waitFor(() -> list.getVisibility() == View.VISIBLE, 200, 5000));
        // Clicking row 0 with no view must start the linking screen; Robolectric only records
        // started activities, so that screen is then built separately.
        list.performItemClick(null, 0, 0);
        assertEquals(name(PHPushlinkActivity.class), waitForStart(0));
        return Robolectric.buildActivity(PHPushlinkActivity.class).setup().get();
    }

    @Test
    public void linkingWaitsForTheButtonThenSavesTheBridge() {
        tapListedBridge();
        // The press lets the pending link succeed, and 1 s clock steps let the app's polling reach
        // it.
        Phone.bridge.pressLinkButton();
        assertEquals(name(SwipeColorActivity.class), waitForStart(1000));
        assertEquals(Phone.bridge.getAddress(), AppPrefs.getInstance().getLastConnectedIP());
        // The saved user name is the one the link produced, 40 characters long, not one the test
        // set.
        assertEquals(40, AppPrefs.getInstance().getLastConnectedUsername().length());
    }

    @Test
    public void linkingTimesOutWithoutTheButton() {
        PHPushlinkActivity pushlink = tapListedBridge();
        View notConnected = pushlink.findViewById(R.id.ll_bridge_not_connected);
        // Without a press, 1 s clock steps over up to 10 s of wall time let the attempt end in the
        // not-connected view, with nothing saved.
        assertTrue(Phone.waitFor(() -> notConnected.getVisibility() == View.VISIBLE, 1000, 10000));
        assertNull(AppPrefs.getInstance().getLastConnectedUsername());
    }

    @Test
    public void heartbeatTracksALostAndResumedBridge() {
        Phone.bridge.addUser("known");
        // Connecting through the manager, with no screen, must select the bridge in the SDK.
        HueBridgeManager.getInstance().connectWithCredentials(Phone.bridge.getAddress(), "known");
        assertTrue(Phone.waitFor(() -> PHHueSDK.getInstance().getSelectedBridge() != null, 0, 5000));
        Phone.bridge.stop();
        // The test keeps this reference to the SDK's list, and the checks below see the bridge
        // added when lost and removed when back.
        List<PHAccessPoint> lost = PHHueSDK.getInstance().getDisconnectedAccessPoint();
        // 2 s clock steps give the heartbeat time to find the stopped bridge.
        assertTrue(Phone.waitFor(() -> lost.size() == 1, 2000, 8000));
        Phone.bridge.start();
        assertTrue(Phone.waitFor(lost::isEmpty, 2000, 8000));
        // After the bridge comes back, the heartbeat holds a time for its address.
        assertNotNull(PHHueSDK.getInstance().getLastHeartbeat().get(Phone.bridge.getAddress()));
    }

    /** Records what the manager tells its listeners. */
    static class Recorder implements HueBridgeManager.BridgeListener {
        /**
         * Each callback appends a short label with its code or user name, so order and count
         * compare as a list.
         */
        final List<String> calls = new ArrayList<>();

        public void onAuthenticationRequired(PHAccessPoint accessPoint) { calls.add("auth required"); }
        public void onAccessPointsFound() { calls.add("found"); }
        public void onAuthenticationFailed(int code, String message) { calls.add("auth failed " + code); }
        public void onBridgeConnected(String ipAddress, String username) { calls.add("connected " + username); }
        public void onError(String message, int code) { calls.add("error " + code); }
    }

    @Test
    public void errorsReachListenersByCode() {
        HueBridgeManager manager = HueBridgeManager.getInstance();
        Recorder recorder = new Recorder();
        manager.addListener(recorder);
        // Codes 1 and 1158 both reach listeners as authentication failures.
        manager.onError(1, "unauthorized");
        manager.onError(1158, "time-out");
        // The first 1157 with no bridge found starts the IP scan instead of reporting.
        Phone.bridge.stop();
        manager.onError(1157, "none");
        manager.onError(1157, "none");
        // subList fixes only the first three entries; the second 1157 gives the third, and later
        // entries are not checked.
        assertEquals(List.of("auth failed 1", "auth failed 1158", "error 1157"), recorder.calls.subList(0, 3));

        // Connecting an access point that is already connected is 27: connected with the pending name.
        Phone.bridge.start();
        Phone.bridge.addUser("known");
        manager.connectWithCredentials(Phone.bridge.getAddress(), "known");
        assertTrue(Phone.waitFor(() -> recorder.calls.contains("connected known"), 0, 5000));
        // Cleared so that the list below holds only what the second connect reports.
        recorder.calls.clear();
        PHAccessPoint accessPoint = new PHAccessPoint();
        accessPoint.setIpAddress(Phone.bridge.getAddress());
        accessPoint.setUsername("known");
        manager.connectToAccessPoint(accessPoint);
        assertEquals(List.of("connected known", "error 27"), recorder.calls);
    }

    @Test
    public void apiClientUsesTheSavedAddress() throws Exception {
        // No service exists before an address is saved.
        assertNull(ApiClient.getInstance().getService());
        Phone.bridge.addUser("known");
        saveBridge("known");
        assertEquals(2, ApiClient.getInstance().getService().getGroups("known").execute().body().size());
        assertFalse(AppPrefs.getInstance().getLastConnectedIP().isEmpty());
    }
}
