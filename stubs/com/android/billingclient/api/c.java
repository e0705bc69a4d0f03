/* Stand-in for Google Play Billing (shrunk name): the listener of the connection to the billing service. */
package com.android.billingclient.api;

public interface c {

    void a();

    void a(e billingResult);
}
