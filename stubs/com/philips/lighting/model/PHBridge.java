// Stands in for the Hue SDK's connected bridge.
package com.philips.lighting.model;

public class PHBridge {

    private final PHBridgeResourcesCache cache;

    public PHBridge(PHBridgeConfiguration configuration) {
        cache = new PHBridgeResourcesCache(configuration);
    }

    public PHBridgeResourcesCache getResourceCache() {
        return cache;
    }
}
