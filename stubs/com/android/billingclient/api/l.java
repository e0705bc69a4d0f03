/* Stand-in for Google Play Billing (shrunk name): the listener of product details. */
package com.android.billingclient.api;

import java.util.List;

public interface l {

    void onSkuDetailsResponse(e billingResult, List<j> skuDetailsList);
}
