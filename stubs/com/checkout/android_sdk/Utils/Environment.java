// Stands in for Checkout.com Frames' com.checkout.android_sdk.Utils.Environment: which Checkout.com API the card form would tokenise against.
package com.checkout.android_sdk.Utils;

public enum Environment {
    SANDBOX("https://api.sandbox.checkout.com/tokens"),
    LIVE("https://api.checkout.com/tokens");

    private final String url;

    Environment(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
