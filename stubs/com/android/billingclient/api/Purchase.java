// Stand-in for Play Billing's Purchase (not served): the purchase's JSON in c (productId, purchaseToken, purchaseState, ...).
package com.android.billingclient.api;

import org.json.JSONObject;

public final class Purchase {
    public final JSONObject c;

    /**
     * Play Billing's version takes JSON text and a signature.
     */
    public Purchase(JSONObject c) {
        this.c = c;
    }
}
