// Stands in for Checkout.com Frames' com.checkout.android_sdk.Response.CardTokenisationResponse: a card token.
package com.checkout.android_sdk.Response;

public class CardTokenisationResponse {
    private final String token;

    public CardTokenisationResponse(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
