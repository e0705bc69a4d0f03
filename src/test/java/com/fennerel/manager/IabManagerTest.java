/*
 * Tests IabManager's product prices and purchase results against billing client a. It serves the
 * products listed in the system property billing.skus and answers every purchase with
 * a.purchaseResponse. Before each test two products are listed and the activity is created. After
 * each test the static state is reset, so no test sees another's purchases.
 */
package com.fennerel.manager;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.a;
import com.fennerel.crossyskyguriko.CrossySkyMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IabManagerTest {

    @Before
    public void launchWithTwoProducts() {
        // Only ";" and the first "=" separate entries, so prices such as "1,99 €" keep their
        // commas and spaces.
        System.setProperty("billing.skus", "4t_cat=1,99 €;1o_esp=0,99 €");
        Robolectric.buildActivity(CrossySkyMainActivity.class).setup();
    }

    @After
    public void reset() {
        System.clearProperty("billing.skus");
        IabManager.detailedSkus.clear();
        a.purchaseResponse = 1;
        a.consumedTokens.clear();
    }

    @Test
    public void pricesOfLoadedProducts() {
        assertEquals("1,99 €", CrossySkyMainActivity.EXT_getProductPriceById("4t_cat"));
        assertEquals("0,99 €", IabManager.EXT_getProductPriceById("1o_esp"));
        // An id that was not loaded gives an empty price, through either bridge.
        assertEquals("", IabManager.EXT_getProductPriceById("5c615202c19e1.json"));
        assertEquals("", CrossySkyMainActivity.EXT_getProductPriceById("5c615202c19e1.json"));
    }

    @Test
    public void purchaseResults() {
        IabManager.EXT_buyProduct("4t_cat", "", "", "");
        // With the default response 1 (unpaid), the result is "3".
        assertEquals("3", IabManager.EXT_transactionResult());

        // Response 0 is paid: the result is "1", and the purchase token "token-4t_cat" is
        // consumed.
        a.purchaseResponse = 0;
        IabManager.EXT_buyProduct("4t_cat", "", "", "");
        assertEquals("1", IabManager.EXT_transactionResult());
        assertEquals(List.of("token-4t_cat"), a.consumedTokens);

        // Response 7 (owned) also gives "1", but no purchase list comes with it, so nothing more
        // is consumed.
        a.purchaseResponse = 7;
        IabManager.EXT_buyProduct("1o_esp", "", "", "");
        assertEquals("1", IabManager.EXT_transactionResult());
        assertEquals(1, a.consumedTokens.size());
    }
}
