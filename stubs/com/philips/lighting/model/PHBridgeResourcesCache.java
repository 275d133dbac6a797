// Stands in for the Hue SDK's bridge resource cache; only the configuration is kept.
package com.philips.lighting.model;

public class PHBridgeResourcesCache {

    private final PHBridgeConfiguration configuration;

    public PHBridgeResourcesCache(PHBridgeConfiguration configuration) {
        this.configuration = configuration;
    }

    public PHBridgeConfiguration getBridgeConfiguration() {
        return configuration;
    }
}
