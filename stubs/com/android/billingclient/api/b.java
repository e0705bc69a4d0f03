/* Stand-in for Google Play Billing (shrunk name): the builder of the billing client. */
package com.android.billingclient.api;

public class b {

    private i purchasesListener;

    public b a(i listener) {
        purchasesListener = listener;
        return this;
    }

    public b a() {
        return this;
    }

    public a b() {
        return new a(purchasesListener);
    }
}
