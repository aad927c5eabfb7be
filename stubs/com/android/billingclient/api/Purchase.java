/* Stand-in for the Play Billing library's Purchase (not available here): token, state and products. */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Holds a token, state and product list passed in directly, unlike the real Purchase, which is
 * built from purchase JSON and also gives its signature, order id and acknowledgement.
 */
public final class Purchase {
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    private final String purchaseToken;
    private final int purchaseState;
    private final List<String> products;

    Purchase(String purchaseToken, int purchaseState, List<String> products) {
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.products = Collections.unmodifiableList(products);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public List<String> getProducts() {
        return products;
    }

    @Override
    public String toString() {
        return "Purchase{products=" + products + ", purchaseState=" + purchaseState + "}";
    }
}
