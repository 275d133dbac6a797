// Stands in for the Hue SDK's listener interface; every callback arrives on the main looper.
package com.philips.lighting.hue.sdk;

import com.philips.lighting.model.PHBridge;
import com.philips.lighting.model.PHHueParsingError;

import java.util.List;

public interface PHSDKListener {

    void onAccessPointsFound(List<PHAccessPoint> accessPoints);

    void onAuthenticationRequired(PHAccessPoint accessPoint);

    void onBridgeConnected(PHBridge bridge, String username);

    void onCacheUpdated(List<Integer> cacheNotificationList, PHBridge bridge);

    void onConnectionLost(PHAccessPoint accessPoint);

    void onConnectionResumed(PHBridge bridge);

    void onError(int code, String message);

    void onParsingErrors(List<PHHueParsingError> parsingErrors);
}
