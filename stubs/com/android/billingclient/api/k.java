/* Stand-in for Google Play Billing (shrunk name): the parameters of a product details query. */
package com.android.billingclient.api;

import java.util.List;

public class k {

    final List<String> skus;

    private k(List<String> skus) {
        this.skus = skus;
    }

    public static a c() {
        return new a();
    }

    public static class a {

        private List<String> skus;

        public a a(List<String> skuList) {
            skus = skuList;
            return this;
        }

        public a a(String type) {
            return this;
        }

        public k a() {
            return new k(skus);
        }
    }
}
