/*
 * Checked exception that carries a BillingResult. Every constructor leads to the last one, which
 * uses the result's message as the exception message and keeps the result for getError.
 */
package com.fenleria.hueforkids.ui.errors;

public class BillingException extends Exception {
    BillingResult error;

    public BillingException(int response, String message) {
        this(new BillingResult(response, message));
    }
    public BillingException(int response, String message, Exception cause) {
        this(new BillingResult(response, message), cause);
    }

    public BillingException(BillingResult error) {
        this(error, null);
    }

    public BillingException(BillingResult error, Exception cause) {
        super(error.getMessage(), cause);
        this.error = error;
    }

    public BillingResult getError() {
        return error;
    }
}
