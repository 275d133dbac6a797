/*
 * An immutable pair of a response code and a message, where isSuccess tests only for 0. getMessage
 * falls back to describe when the message is null or empty.
 */
package com.fenleria.hueforkids.ui.errors;

import android.text.TextUtils;

/**
 * Outcome of a billing call: the store's response code (0 is success; negative codes are the
 * helper's own errors) and a message.
 */
public class BillingResult {
    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return TextUtils.isEmpty(message) ? describe(response) : message;
    }

    /**
     * For example, code 7 with an empty message reads "Item already owned", while -1005 has no
     * case here and reads "Unknown response -1005".
     */
    public static String describe(int response) {
        switch (response) {
            case 0: return "OK";
            case 1: return "User canceled";
            case 3: return "Billing unavailable";
            case 4: return "Item unavailable";
            case 5: return "Developer error";
            case 6: return "Error";
            case 7: return "Item already owned";
            case -1002: return "Bad response from the store";
            case -1003: return "Purchase signature verification failed";
            default: return "Unknown response " + response;
        }
    }

    @Override
    public String toString() {
        return "BillingResult: " + getMessage() + " (response " + response + ")";
    }
}
