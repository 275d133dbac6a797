// Stands in for the Hue SDK's bridge search service; every search asks the addresses set in
// the system property hue.bridge.addresses (see PHHueSDK).
package com.philips.lighting.hue.sdk;

public class PHBridgeSearchManager {

    private final PHHueSDK sdk;

    PHBridgeSearchManager(PHHueSDK sdk) {
        this.sdk = sdk;
    }

    public void search(boolean upnp, boolean portal) {
        sdk.search();
    }

    public void search(boolean upnp, boolean portal, boolean ipScan) {
        sdk.search();
    }
}
