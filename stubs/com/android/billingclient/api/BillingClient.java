/* Stand-in for the Play Billing library's BillingClient (not available here): a small fake store
 * with no network. Every product asked about is published; a purchase flow ends as cancelled by
 * the user (nothing is ever paid) unless a test calls answerNextFlowForTest first. All listener
 * callbacks are posted to the main looper, as the real library delivers them on the main thread. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class BillingClient {
    public static final class ProductType {
        public static final String INAPP = "inapp";

        private ProductType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    /* Fake store state, shared by all clients. */
    private static final Object STORE_LOCK = new Object();
    private static Integer nextFlowState;
    private static final Set<String> unconsumedPurchasedTokens = new HashSet<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * Ignores the context, unlike the library, whose client uses it to reach Google Play.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Test-only hook: makes the next purchase flow (only the next one) end with OK and one
     * Purchase in the given state (Purchase.PurchaseState.PURCHASED or PENDING) for the flow's
     * product, with a fresh random token. Without it, every flow ends as USER_CANCELED.
     */
    public static void answerNextFlowForTest(int purchaseState) {
        if (purchaseState != Purchase.PurchaseState.PURCHASED
                && purchaseState != Purchase.PurchaseState.PENDING) {
            throw new IllegalArgumentException("purchaseState must be PURCHASED or PENDING");
        }
        synchronized (STORE_LOCK) {
            nextFlowState = purchaseState;
        }
    }

    public void startConnection(final BillingClientStateListener listener) {
        post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
            final ProductDetailsResponseListener listener) {
        final List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            details.add(new ProductDetails(product.getProductId(), product.getProductType()));
        }
        post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    /**
     * Ignores the activity; the library shows its purchase screen over it.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.getProductDetailsParamsList().get(0).getProductDetails().getProductId();
        final BillingResult flowResult;
        final List<Purchase> purchases;
        synchronized (STORE_LOCK) {
            if (nextFlowState == null) {
                flowResult = result(BillingResponseCode.USER_CANCELED, "User canceled");
                purchases = null;
            } else {
                String token = UUID.randomUUID().toString();
                if (nextFlowState == Purchase.PurchaseState.PURCHASED) {
                    unconsumedPurchasedTokens.add(token);
                }
                flowResult = result(BillingResponseCode.OK, "");
                purchases = Collections.singletonList(
                        new Purchase(token, nextFlowState, Collections.singletonList(productId)));
                nextFlowState = null;
            }
        }
        post(() -> purchasesUpdatedListener.onPurchasesUpdated(flowResult, purchases));
        return result(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        final BillingResult consumeResult;
        synchronized (STORE_LOCK) {
            if (unconsumedPurchasedTokens.remove(token)) {
                consumeResult = result(BillingResponseCode.OK, "");
            } else {
                consumeResult = result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
            }
        }
        post(() -> listener.onConsumeResponse(consumeResult, token));
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return new BillingResult(responseCode, debugMessage);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here, and build() does not require it; the library's build() throws unless
         * pending purchases are enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("A PurchasesUpdatedListener must be set");
            }
            return new BillingClient(listener);
        }
    }
}
