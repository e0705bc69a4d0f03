/* Stand-in for Google Play Billing (shrunk name): the result of a billing call. */
package com.android.billingclient.api;

public class e {

    private final int responseCode;
    private final String debugMessage;

    e(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int a() {
        return responseCode;
    }

    public String b() {
        return debugMessage;
    }
}
