// Stands in for the Hue SDK's parsing error: a bridge answer that could not be understood.
package com.philips.lighting.model;

public class PHHueParsingError {

    private final String message;

    public PHHueParsingError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
