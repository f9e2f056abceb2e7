// Stands in for Checkout.com Frames' com.checkout.android_sdk.Response.CardTokenisationFail: a refused tokenisation.
package com.checkout.android_sdk.Response;

public class CardTokenisationFail {
    private final String errorType;

    public CardTokenisationFail(String errorType) {
        this.errorType = errorType;
    }

    public String getErrorType() {
        return errorType;
    }
}
