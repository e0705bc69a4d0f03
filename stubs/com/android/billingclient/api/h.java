/* Stand-in for Google Play Billing (shrunk name): a purchase. */
package com.android.billingclient.api;

public class h {

    private final String purchaseToken;

    h(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String a() {
        return purchaseToken;
    }
}
