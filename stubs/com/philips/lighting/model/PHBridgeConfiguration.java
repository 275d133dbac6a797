// Stands in for the Hue SDK's bridge configuration as read from GET /api/{username}/config.
package com.philips.lighting.model;

/**
 * Holds what connect reads from a bridge: its address, model, API version and username.
 */
public class PHBridgeConfiguration {

    private String ipAddress;
    private String modelId;
    private String apiVersion;
    private String username;

    public PHBridgeConfiguration(String ipAddress, String modelId, String apiVersion, String username) {
        this.ipAddress = ipAddress;
        this.modelId = modelId;
        this.apiVersion = apiVersion;
        this.username = username;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getModelId() {
        return modelId;
    }

    public String getAPIVersion() {
        return apiVersion;
    }

    public String getUsername() {
        return username;
    }

    public void setUserName(String username) {
        this.username = username;
    }
}
