// Stands in for the Hue SDK's access point: a bridge address ("host:port") and its credentials.
// Equal when the ip addresses are equal.
package com.philips.lighting.hue.sdk;

public class PHAccessPoint {

    private String ipAddress;
    private String username;

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PHAccessPoint
                && java.util.Objects.equals(ipAddress, ((PHAccessPoint) o).ipAddress);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(ipAddress);
    }
}
