// Stands in for the Hue SDK's exception (unchecked here), thrown e.g. when connecting an access point twice.
package com.philips.lighting.hue.sdk.exception;

public class PHHueException extends RuntimeException {

    public PHHueException(String message) {
        super(message);
    }
}
