/* Stand-in for Google Play Billing (shrunk name): the parameters of a purchase. */
package com.android.billingclient.api;

public class d {

    final j skuDetails;

    private d(j skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static a e() {
        return new a();
    }

    public static class a {

        private j skuDetails;

        public a a(j details) {
            skuDetails = details;
            return this;
        }

        public d a() {
            return new d(skuDetails);
        }
    }
}
