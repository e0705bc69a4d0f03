/* Stand-in for Google Play Billing (shrunk name): the listener of a consumption. */
package com.android.billingclient.api;

public interface g {

    void a(e billingResult, String purchaseToken);
}
