/*
 * Caches product entries by id in detailedSkus, which onSkuDetailsResponse fills, and serves them
 * to static EXT_ callers that start a purchase or read a price. Purchase outcomes arrive in
 * onPurchasesUpdated, which writes a status string to gPurchaseTransactionResult and hands each
 * purchase to handlePurchase, which sends a request on the activity's billingClient. Callers poll
 * EXT_transactionResult, which reads "0" from each EXT_buyProduct until a callback sets "1" or
 * "3". Buying and price lookup only find ids that are already cached.
 */
package com.fennerel.manager;

import android.util.Log;

import com.android.billingclient.api.d;
import com.android.billingclient.api.e;
import com.android.billingclient.api.f;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.android.billingclient.api.j;
import com.android.billingclient.api.l;
import com.fennerel.crossyskyguriko.CrossySkyMainActivity;
import com.fennerel.inappbilling.SkuConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IabManager implements  i, l {

    public static String gPurchaseTransactionResult="0";

    public static HashMap<String, j> detailedSkus= new HashMap<String, j>();

    public static void EXT_buyProduct(String id,String arg1,String arg2,String arg3) {
        // Reset first so that a poll after this call never sees the previous purchase's status. If
        // anything below throws, the exception is logged and the status is left at "0".
        gPurchaseTransactionResult="0";
        try {
            j skuDetails = detailedSkus.get(id);
            d billingParams = d.e()
                    .a(skuDetails)
                    .a();

            ((CrossySkyMainActivity)CrossySkyMainActivity._self).billingClient.a(CrossySkyMainActivity._self, billingParams).a();


        } catch(Exception ex) {
            Log.i("EXT_buyProduct", "Result: " + ex.getMessage());
        }
    }

    public static String EXT_getProductPriceById(String id ) {
        String str = "";
        try {
            j skuDetails = detailedSkus.get(id);
            // An id that is not yet cached gives null here, so d() throws a NullPointerException;
            // it is caught and the empty string is returned.
            str = skuDetails.d();
        } catch(Exception ex) {
            Log.i("EXT_getProductPriceById", "Result: " + ex.getMessage());
        }
        return str;
    }

    public static String EXT_transactionResult() {
        return gPurchaseTransactionResult;
    }

    public static String EXT_checkAlreadyBoughthProduct(String id ) {
        return "0";
    }

    public static void EXT_creditUsedEvent(String credit,String token,String purchaseToken ,String skus) {
        int intCredit = Integer.valueOf(credit);
        if (intCredit<0) {
            intCredit = Math.abs(intCredit);
        }
    }

    public static ArrayList<String> getProductsIdentifier() {
        ArrayList<String> theResult = new ArrayList<String>();
        // Copies SkuConstants.items in array order.
        for (int i = 0; i < SkuConstants.items.length ; i++) {
            theResult.add(SkuConstants.items[i]);
        }
        return theResult;
    }


    @Override
    public void onPurchasesUpdated(e billingResult, List<h> purchases) {
        // 0 = OK, 7 = item already owned
        if (billingResult.a() == 0 && purchases != null) {
            for (h purchase : purchases) {
                // Set inside the loop, so an empty non-null list leaves the status unchanged.
                gPurchaseTransactionResult = "1";
                handlePurchase(purchase);
            }
        } else if (billingResult.a() == 7) {
            gPurchaseTransactionResult = "1";
        } else {
            gPurchaseTransactionResult = "3";
        }
    }

    void handlePurchase(h purchase) {
        f consumeParams = f.b().a(purchase.a()).a();
        g listener = new g() {
            @Override
            public void a(e billingResult, String purchase1) {
                billingResult.a();
            }
        };
        ((CrossySkyMainActivity)CrossySkyMainActivity._self).billingClient.a(consumeParams, listener);
    }


    @Override
    public void onSkuDetailsResponse(e result,
                                     List<j> skuDetailsList) {

        if (skuDetailsList != null) {
            for (j skuDetails : skuDetailsList) {
                // A later entry with the same b() key replaces the earlier one, and a null list
                // leaves the cache as it was.
                detailedSkus.put(skuDetails.b(),skuDetails);
            }
        }
    }

}
