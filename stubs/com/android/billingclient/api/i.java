/* Stand-in for Google Play Billing (shrunk name): the listener of purchases. */
package com.android.billingclient.api;

import java.util.List;

public interface i {

    void onPurchasesUpdated(e billingResult, List<h> purchases);
}
