/*
 * Wraps the Hue SDK in a lazily created singleton that searches for bridges, runs pushlink
 * authentication, connects, and passes SDK events on to registered BridgeListeners. getInstance
 * creates the SDK with the app name and device model and registers this object as its listener, so
 * SDK events arrive at the on* methods. connectWithCredentials either hands an unconnected access
 * point to the SDK, keeping the username in pendingUsername, or checks an already connected one
 * with a REST group request. onBridgeConnected is the shared endpoint: it records bridge
 * generation and analytics, selects the bridge, points ApiClient at its IP, persists IP and
 * username, then notifies listeners. onError routes authentication codes, a one-time IP scan
 * fallback and the code 27 case.
 */
package com.fenleria.hueforkids.onboarding;

import android.os.Build;
import android.text.TextUtils;

import com.philips.lighting.hue.sdk.PHAccessPoint;
import com.philips.lighting.hue.sdk.PHBridgeSearchManager;
import com.philips.lighting.hue.sdk.PHHueSDK;
import com.philips.lighting.hue.sdk.PHSDKListener;
import com.philips.lighting.hue.sdk.exception.PHHueException;
import com.philips.lighting.model.PHBridge;
import com.philips.lighting.model.PHHueParsingError;
import com.fenleria.hueforkids.BaseApplication;
import com.fenleria.hueforkids.R;
import com.fenleria.hueforkids.analytics.AnalyticsTracker;
import com.fenleria.hueforkids.api.ApiClient;
import com.fenleria.hueforkids.learning.Group;
import com.fenleria.hueforkids.ui.AppPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

public class HueBridgeManager implements PHSDKListener{

    /**
     * Holds at most 10 listeners: add throws IllegalStateException once the queue is full, and the
     * contains check keeps a listener from being queued twice. Iterating this queue does not throw
     * if a listener is added or removed during a callback.
     */
    private BlockingQueue<BridgeListener> listeners = new ArrayBlockingQueue<>(10);
    private static HueBridgeManager instance;

    private PHHueSDK hueSdk;

    /**
     * Set when onError starts the fallback IP scan and never reset in this class, so that scan
     * runs at most once per instance.
     */
    private boolean ipScanStarted = false;
    /**
     * Username of the last connect attempt handed to the SDK by connectWithCredentials; onError's
     * code 27 branch reuses it to report that bridge as connected.
     */
    private String pendingUsername;


    private HueBridgeManager(){

    }

    /**
     * On first call, creates the instance and sets up the SDK with the app name and the device
     * model, so every later SDK callback lands on this object.
     */
    public static HueBridgeManager getInstance(){
        if (instance == null){
            instance = new HueBridgeManager();
            instance.setupSdk(BaseApplication.Companion.getInstance().
                    getString(R.string.app_name), Build.MODEL);
        }
        return instance;
    }

    public void addListener(BridgeListener listener){
        if (!listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    public void removeListener(BridgeListener listener){
        listeners.remove(listener);
    }


    /**
     * Only creates and configures the SDK and registers this listener. The SDK connect callback is
     * onBridgeConnected.
     */
    public void setupSdk(String appName, String deviceName){
        hueSdk = PHHueSDK.create();
        hueSdk.setAppName(appName);
        hueSdk.setDeviceName(deviceName);
        // This registration routes SDK events into the on* methods below; without it no listener
        // would ever be notified.
        hueSdk.getNotificationManager().registerSDKListener(this);
    }

    /**
     * Use this method to disconnect with currently connected bridge
     * This will disabled the heartbeat
     * Use connectWithCredentials to connect to this or any other bridge
     */

    public void disconnect(){
        PHBridge phBridge = hueSdk.getSelectedBridge();
        if (phBridge != null) {

            String lastIpAddress = phBridge.getResourceCache().getBridgeConfiguration().
                    getIpAddress();
            Timber.d("Disconnecting with bridge Ip Address: %s", lastIpAddress);
            // Disconnects only when the cached configuration has an IP; a selected bridge without
            // one is left as it is.
            if (lastIpAddress != null) {
                hueSdk.disableHeartbeat(phBridge);
                hueSdk.disconnect(phBridge);
            }

        } else {
            Timber.v("Nothing to disconnect from, Current bridge is null");
        }

    }


    public void connectToAccessPoint(PHAccessPoint accessPoint){
        try {
            // A PHHueException is routed to onError as code 27, which first reports a connected
            // bridge when pendingUsername is set and then passes the error on to listeners.
            PHHueSDK.getInstance().connect(accessPoint);
        } catch (PHHueException e) {
            onError(27, e.getMessage());
        }
    }


    public void connectWithCredentials(final String ipAddress, final String username){
        Timber.v("Trying to connect with %s %s ", username, ipAddress );
        final PHAccessPoint accessPoint = new PHAccessPoint();
        accessPoint.setIpAddress(ipAddress);
        accessPoint.setUsername(username);


        // An unconnected access point goes to the SDK, and its result arrives later through
        // onBridgeConnected or onError; one the SDK reports as connected is checked first with a
        // REST call for group "0".
        if (!PHHueSDK.getInstance().isAccessPointConnected(accessPoint)) {

            pendingUsername = accessPoint.getUsername();
            Timber.v("Access point isn't already connected %s", accessPoint.getIpAddress());
            PHHueSDK.getInstance().connect(accessPoint);
        } else {
            Timber.v("Access point was already connected %s", accessPoint.getIpAddress());


            ApiClient.getInstance().connect(ipAddress);
            ApiClient.getInstance().getService().getGroup(username, "0").enqueue(new Callback<Group>() {
                @Override
                public void onResponse(Call<Group> call, Response<Group> response) {
                    // Any response, including an HTTP error status, is taken to mean the bridge
                    // answers: the selected bridge's cached IP and username are set to the
                    // requested ones and the shared connect path runs.
                    PHHueSDK.getInstance().getSelectedBridge().getResourceCache().getBridgeConfiguration().setIpAddress(ipAddress);
                    PHHueSDK.getInstance().getSelectedBridge().getResourceCache().getBridgeConfiguration().setUserName(username);

                    onBridgeConnected(PHHueSDK.getInstance().getSelectedBridge(), username);
                }

                @Override
                public void onFailure(Call<Group> call, Throwable t) {
                    if (t instanceof java.net.ConnectException) {
                        //This means, connection to the bridge broke
                        //We're trying to reestablish the connection one more time
                        Timber.e("Seems like cache has wrong information and access point isn't really connected. %s", "Performing a reconnect");


                        try {
                            // Heartbeats are stopped and the stale bridge is disconnected before
                            // connecting again, so the result of the new attempt arrives through
                            // the SDK callbacks like a first connect.
                            PHBridge bridge = PHHueSDK.getInstance().getSelectedBridge();
                            PHHueSDK.getInstance().disableAllHeartbeat();
                            PHHueSDK.getInstance().disableHeartbeat(bridge);
                            PHHueSDK.getInstance().disconnect(bridge);
                            PHHueSDK.getInstance().connect(accessPoint);
                        } catch (PHHueException ex) {
                            Timber.w(ex, "some SDK bug. At this moment I am not sure what to do about it.");

                            onError(-1, ex.getMessage());
                        }
                    } else {
                        //We're not really sure what went wrong
                        //So just throwing an error so that the user can choose what to do about it
                        Timber.e("Something else went wrong");

                        onError(-1, t.getMessage());
                    }

                }
            });
        }

    }


    public void searchBridges(){
        // Starts the SDK's regular search; found bridges arrive through onAccessPointsFound, and
        // onError's code 1157 branch may then start an IP scan.
        PHBridgeSearchManager sm = (PHBridgeSearchManager) hueSdk.
                getSDKService(PHHueSDK.SEARCH_BRIDGE);
        sm.search(true,true);
    }

    public void startPushlinkAuthentication(PHAccessPoint accessPoint){
        // The outcome arrives through the SDK callbacks in this class, not as a return value.
        hueSdk.startPushlinkAuthentication(accessPoint);
    }

    @Override
    public void onAccessPointsFound(List<PHAccessPoint> accessPoints) {
        Timber.d("Access Points Found %d ", accessPoints.size());
        // An empty result is ignored, leaving the SDK's earlier list and the listeners untouched.
        // A non-empty one replaces the SDK's list, and onError checks that list before it decides
        // on the IP scan.
        if (accessPoints.size() > 0) {
            hueSdk.getAccessPointsFound().clear();
            hueSdk.getAccessPointsFound().addAll(accessPoints);

            for (BridgeListener listener : listeners) {
                if (listener != null) {
                    listener.onAccessPointsFound();
                }
            }
        }
    }

    @Override
    public void onAuthenticationRequired(PHAccessPoint accessPoint) {
        Timber.d("Authentication Required." );
        for (BridgeListener listener : listeners) {
            if (listener != null) {
                listener.onAuthenticationRequired(accessPoint);
            }
        }
    }

    @Override
    public void onBridgeConnected(PHBridge bridge, String username) {
        final String modelId = bridge.getResourceCache().getBridgeConfiguration().getModelId();
        // Only the exact id "BSB002" sets the generation-2 flag; every other model id clears it.
        if (modelId.equals("BSB002")) {
            AppPrefs.getInstance().setBridgeGen2(true);
        } else {
            AppPrefs.getInstance().setBridgeGen2(false);
        }
        final Map<String, String> attrs = new HashMap<>();
        attrs.put("Model Id", modelId);
        attrs.put("API Version", bridge.getResourceCache().getBridgeConfiguration().getAPIVersion());
        AnalyticsTracker.getInstance().logEvent("Bridge Config", attrs);


        Timber.v("On Bridge Connected: %s %s", bridge.getResourceCache().getBridgeConfiguration().getIpAddress(), username);
        // The selected bridge is what the already-connected path in connectWithCredentials and
        // onError's code 27 branch read later.
        hueSdk.setSelectedBridge(bridge);

        String ipAddress = bridge.getResourceCache().getBridgeConfiguration().getIpAddress();
        ApiClient.getInstance().connect(ipAddress);

        // These stored values are what SettingsActivity reads to load groups for the connected
        // user.
        AppPrefs.getInstance().setLastConnectedIP(ipAddress);
        AppPrefs.getInstance().setLastConnectedUsername(username);

        for (BridgeListener listener : listeners) {
            if (listener != null) {
                listener.onBridgeConnected(ipAddress, username);
            }
        }

    }

    @Override
    public void onCacheUpdated(List<Integer> cacheNotificationList, PHBridge bridge) {

    }

    @Override
    public void onConnectionLost(PHAccessPoint accessPoint) {
        Timber.w("onConnectionLost %s ", accessPoint.getIpAddress());
        // Each access point is recorded at most once; onConnectionResumed removes entries again by
        // matching IP.
        if(! hueSdk.getDisconnectedAccessPoint().contains(accessPoint)) {
            hueSdk.getDisconnectedAccessPoint().add(accessPoint);
        }
    }

    @Override
    public void onConnectionResumed(PHBridge bridge) {
        Timber.w("onConnectionResumed %s", bridge.getResourceCache().getBridgeConfiguration().getIpAddress());
        // Records the resume time as the bridge's last heartbeat, keyed by its IP, then removes
        // disconnected entries with that IP.
        hueSdk.getLastHeartbeat().put(bridge.getResourceCache().getBridgeConfiguration().getIpAddress(),  System.currentTimeMillis());

        for (int i = 0; i < hueSdk.getDisconnectedAccessPoint().size(); i++) {
            if (hueSdk.getDisconnectedAccessPoint().get(i).getIpAddress().equals(bridge.getResourceCache().getBridgeConfiguration().getIpAddress())) {
                hueSdk.getDisconnectedAccessPoint().remove(i);
            }
        }
    }

    @Override
    public void onError(int code, final String message) {
        // 1 and 1158: authentication failures
        if ((code == 1) || (code == 1158)) {
            Timber.e("Authentication Failed" );
            for (BridgeListener listener : listeners) {
                if (listener != null){
                    listener.onAuthenticationFailed(code, message);
                }
            }
            return;
        } else if (code == 1157 && hueSdk.getAccessPointsFound().isEmpty()) {
            // no bridge found by the regular search: fall back to an IP scan once
            if (!ipScanStarted){
                // Replaces hueSdk with the SDK singleton before scanning. After the scan has
                // started, or when access points were already found, code 1157 falls through and
                // reaches listeners as a plain error.
                hueSdk  = PHHueSDK.getInstance();
                PHBridgeSearchManager sm = (PHBridgeSearchManager) hueSdk.
                        getSDKService(PHHueSDK.SEARCH_BRIDGE);
                sm.search(false, false, true);
                ipScanStarted = true;
                Timber.i("Performing Ip Scan");
                return;
            }

        } else if (code == 27
                && !TextUtils.isEmpty(pendingUsername)) {
            // bridge already connected: report it as connected with the pending username
            Timber.e("Bridge already connected" );
            // No return here, so code 27 gives listeners onBridgeConnected followed by onError.
            onBridgeConnected(PHHueSDK.getInstance().getSelectedBridge(), pendingUsername);
        }


        // Every code not returned above reaches listeners here, including 27 after its connected
        // report and 1157 once the scan has been used.
        Timber.e("%s, %d", message, code);
        for (BridgeListener listener : listeners) {
            if (listener != null) {
                listener.onError(message, code);
            }
        }
    }

    @Override
    public void onParsingErrors(List<PHHueParsingError> parsingErrorsList) {

        for (PHHueParsingError error : parsingErrorsList) {
            // Parsing errors are only logged; listeners are not told about them.
            Timber.e("ParsingError : %s", error.getMessage());
        }
    }


    /**
     * Callbacks passed on from the SDK events above; onBridgeConnected receives the IP from the
     * bridge configuration and the username used to connect.
     */
    public interface  BridgeListener{
        void onAuthenticationRequired(PHAccessPoint accessPoint);
        void onAccessPointsFound();
        void onAuthenticationFailed(int code, String message);
        void onBridgeConnected(String ipAddress, String username);
        void onError(String message, int code);
    }
}
