/* Stand-in for Google Play Billing (shrunk name): the billing client. It serves the products listed in the
 * system property billing.skus ("id=price;id=price") and answers every purchase unpaid, unless a
 * test sets purchaseResponse. No billing service is reached. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class a {

    /** Response code of every purchase: 1 (cancelled, unpaid); only a test sets 0 (paid) or 7 (owned). */
    public static int purchaseResponse = 1;

    /** Tokens of the purchases consumed. */
    public static final List<String> consumedTokens = new ArrayList<String>();

    private final i purchasesListener;

    a(i purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static b a(Context context) {
        return new b();
    }

    public void a(c listener) {
        listener.a(new e(0, ""));
    }

    public void a(k params, l listener) {
        List<j> details = new ArrayList<j>();
        String listed = System.getProperty("billing.skus", "");
        for (String entry : listed.split(";")) {
            String[] idAndPrice = entry.split("=", 2);
            if (idAndPrice.length == 2 && params.skus.contains(idAndPrice[0])) {
                details.add(new j(idAndPrice[0], idAndPrice[1]));
            }
        }
        listener.onSkuDetailsResponse(new e(0, ""), details);
    }

    public e a(Activity activity, d params) {
        List<h> purchases = null;
        if (purchaseResponse == 0) {
            purchases = new ArrayList<h>();
            purchases.add(new h("token-" + params.skuDetails.b()));
        }
        purchasesListener.onPurchasesUpdated(new e(purchaseResponse, ""), purchases);
        return new e(0, "");
    }

    public void a(f params, g listener) {
        consumedTokens.add(params.purchaseToken);
        listener.a(new e(0, ""), params.purchaseToken);
    }
}
