/*
 * Runs one of several unrelated jobs as a Callable. The integer kind given at construction picks
 * the job, and the three Object fields are cast to whatever that branch expects. Kind 0 queries
 * product details through the billing client in batches of 20 and always ends by handing a
 * BillingResult and the collected list to the receiver. Kind 1 builds an ad load request and
 * returns its result, and kind 2 forwards a string and a JSON object to a JsonHandler. Any other
 * kind, including the 3 set by the second constructor, runs measurement readiness checks and then
 * throws.
 */
package app.task;

import android.os.Bundle;
import android.text.TextUtils;

import bridge.JsonHandler;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.f_2;
import com.google.android.gms.internal.ads.ch1;
import com.google.android.gms.internal.ads.d41;
import com.google.android.gms.internal.ads.db0;
import com.google.android.gms.internal.ads.dw;
import com.google.android.gms.internal.ads.e41;
import com.google.android.gms.internal.ads.ih1;
import com.google.android.gms.internal.ads.mh1;
import com.google.android.gms.internal.ads.zg0;
import com.google.android.gms.internal.play_billing.c3_2;
import com.google.android.gms.internal.play_billing.h2_2;
import com.google.android.gms.internal.play_billing.u_2;

import events.BillingEvents;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import loading.LoadRequest;

import measurement.Components;
import measurement.EventRecord;
import measurement.Scheduler;
import measurement.ServiceBinder;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public final class DispatchCallable implements Callable {
    /**
     * Selects the branch in call(); target, arg and extra must hold the types that branch casts
     * to, or call() throws ClassCastException.
     */
    public final int kind;
    public final Object target;
    public final Object arg;
    public final Object extra;

    /**
     * The kind comes last here, after the three objects, unlike the field order above.
     */
    public DispatchCallable(Object target, Object arg, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.extra = extra;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
            {
                // Kind 0 expects the billing client, the query parameters and a
                // ProductDetailsCallback that is also an AppActivity.ProductDetailsReceiver,
                // because the result is delivered through that cast.
                final BillingClientImpl billing = (BillingClientImpl) target;
                final QueryProductDetailsParams params = (QueryProductDetailsParams) arg;
                final ProductDetailsCallback listener = (ProductDetailsCallback) extra;

                // Collects details across all batches; when a later batch fails, details already
                // gathered from earlier batches are still passed to the listener.
                ArrayList detailsList = new ArrayList<>();
                // The first product's type is used for every batch, and get(0) throws on an empty
                // product list before any query is sent.
                String productType = ((QueryProductDetailsParams.Product) params.a.get(0)).b;
                List productList = params.a;
                int size = productList.size();
                int start = 0;
                String message;
                int responseCode;
                // The products are queried in batches of 20
                while (true) {
                    // Reached only after every batch succeeded, so the listener gets response code
                    // 0 with an empty message. Example: 45 products give batches 0–20, 20–40 and
                    // 40–45; after the last one start becomes 60 and the loop exits here.
                    if (start >= size) {
                        message = "";
                        responseCode = 0;
                        break;
                    }
                    int next = start + 20;
                    // Clamps the last batch to the list size, so 45 products end with a batch of
                    // 5.
                    int end = next > size ? size : next;
                    ArrayList subList = new ArrayList<>(productList.subList(start, end));
                    ArrayList<String> productIds = new ArrayList<>();
                    int batchSize = subList.size();
                    for (int j = 0; j < batchSize; j++) {
                        productIds.add(((QueryProductDetailsParams.Product) subList.get(j)).a);
                    }
                    final Bundle bundle = new Bundle();
                    bundle.putStringArrayList("ITEM_ID_LIST", productIds);
                    // billing.b is sent under the playBillingLibraryVersion key in both bundles.
                    bundle.putString("playBillingLibraryVersion", billing.b);
                    // Leaving this labeled block with break failed reaches the shared exit below,
                    // which sets response code 6. A plain break inside the block leaves the whole
                    // loop with responseCode already set.
                    failed: {
                        Bundle response;
                        try {
                            final h2_2 service = billing.g;
                            // Uses API version 20 when billing.q is true, otherwise 17.
                            int apiVersion = true != billing.q ? 17 : 20;
                            final String packageName = billing.e.getPackageName();
                            final String pbVersion = billing.b;
                            if (TextUtils.isEmpty(null)) {
                                billing.e.getPackageName();
                            }
                            final Bundle bundle2 = new Bundle();
                            bundle2.putString("playBillingLibraryVersion", pbVersion);
                            bundle2.putBoolean("enablePendingPurchases", true);
                            bundle2.putString("SKU_DETAILS_RESPONSE_FORMAT", "PRODUCT_DETAILS");
                            final ArrayList<String> offerTokens = new ArrayList<>();
                            final ArrayList<String> docIds = new ArrayList<>();
                            final int size2 = subList.size();
                            boolean hasOfferToken = false;
                            for (int j = 0; j < size2; j++) {
                                final QueryProductDetailsParams.Product product = (QueryProductDetailsParams.Product) subList.get(j);
                                offerTokens.add(null);
                                hasOfferToken |= !TextUtils.isEmpty(null);
                                // The NullPointerException is caught by the catch below, so a
                                // first_party product ends the query as an internal error with
                                // code 6 rather than escaping call().
                                if (product.b.equals("first_party")) {
                                    throw new NullPointerException("Serialized DocId is required for constructing ExtraParams to query ProductDetails for all first party products.");
                                }
                            }
                            if (hasOfferToken) {
                                bundle2.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                            }
                            if (!docIds.isEmpty()) {
                                bundle2.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", docIds);
                            }
                            // The first bundle carries the product ids of this batch; the second
                            // carries the extra query flags.
                            response = service.E0(apiVersion, packageName, productType, bundle, bundle2);
                        } catch (Exception e2) {
                            u_2.f("BillingClient", "queryProductDetailsAsync got a remote exception (try to reconnect).", e2);
                            billing.f.log(BillingEvents.create(43, 7, f_2.e));
                            message = "An internal error occurred.";
                            break failed;
                        }
                        // Preset so the null-response and null-list exits below report this
                        // message together with code 4.
                        message = "Item is unavailable for purchase.";
                        BillingLogger logger;
                        c3_2 event;
                        if (response == null) {
                            u_2.e("BillingClient", "queryProductDetailsAsync got empty product details response.");
                            logger = billing.f;
                            BillingResult billingResult = new BillingResult();
                            billingResult.a = 4;
                            billingResult.b = "Item is unavailable for purchase.";
                            event = BillingEvents.create(44, 7, billingResult);
                            logger.log(event);
                            responseCode = 4;
                            break;
                        }
                        // A bundle with DETAILS_LIST is the success path even if the list is
                        // empty; each entry is parsed as one ProductDetails JSON string.
                        if (response.containsKey("DETAILS_LIST")) {
                            ArrayList<String> stringArrayList = response.getStringArrayList("DETAILS_LIST");
                            if (stringArrayList != null) {
                                for (int j = 0; j < stringArrayList.size(); j++) {
                                    String json = stringArrayList.get(j);
                                    ProductDetails details;
                                    try {
                                        details = new ProductDetails(json);
                                    } catch (JSONException e) {
                                        u_2.f("BillingClient", "Got a JSON exception trying to decode ProductDetails. \n Exception: ", e);
                                        BillingLogger errorLogger = billing.f;
                                        BillingResult billingResult = new BillingResult();
                                        billingResult.a = 6;
                                        billingResult.b = "Error trying to decode SkuDetails.";
                                        errorLogger.log(BillingEvents.create(47, 7, billingResult));
                                        message = "Error trying to decode SkuDetails.";
                                        break failed;
                                    }
                                    u_2.d("BillingClient", "Got product details: ".concat(details.toString()));
                                    detailsList.add(details);
                                }
                                // Advances to the next batch only after every entry of this one
                                // parsed.
                                start = next;
                                continue;
                            }
                            u_2.e("BillingClient", "queryProductDetailsAsync got null response list");
                            logger = billing.f;
                            event = BillingEvents.create(46, 7, f_2.m);
                            logger.log(event);
                            responseCode = 4;
                            break;
                        }
                        // Without DETAILS_LIST, the code and message that the u_2 helpers take
                        // from the response decide the outcome; a nonzero code is logged as event
                        // 23 and passed to the listener unchanged.
                        responseCode = u_2.a(response, "BillingClient");
                        message = u_2.c(response, "BillingClient");
                        if (responseCode != 0) {
                            u_2.e("BillingClient", "getSkuDetails() failed for queryProductDetailsAsync. Response code: " + responseCode);
                            BillingLogger errorLogger = billing.f;
                            BillingResult defaultResult = f_2.a;
                            BillingResult billingResult = new BillingResult();
                            billingResult.a = responseCode;
                            billingResult.b = message;
                            errorLogger.log(BillingEvents.create(23, 7, billingResult));
                            break;
                        }
                        // A zero code without a details list still counts as a failure: it is
                        // logged as event 45 and falls through to code 6 with the response's
                        // message.
                        u_2.e("BillingClient", "getSkuDetails() returned a bundle with neither an error nor a product detail list for queryProductDetailsAsync.");
                        BillingLogger errorLogger = billing.f;
                        BillingResult billingResult = new BillingResult();
                        billingResult.a = 6;
                        billingResult.b = message;
                        errorLogger.log(BillingEvents.create(45, 7, billingResult));
                    }
                    // Shared exit for break failed and for the fall-through from the zero-code
                    // case above.
                    responseCode = 6;
                    break;
                }
                // The listener is called once on every path that leaves the loop, and call() then
                // returns null.
                final BillingResult result = new BillingResult();
                result.a = responseCode;
                result.b = message;
                ((AppActivity.ProductDetailsReceiver) listener).onProductDetails(result, detailsList);
                return null;
            }
            case 1:
            {
                // Kind 1 builds a db0 from the request and config and wraps it with a d41 in a
                // LoadRequest of type 2. It passes both to factory.a.b and returns the value from
                // the result's e.b(), after dw.a is called on it.
                final e41 factory = (e41) this.target;
                final ih1 request = (ih1) this.arg;
                final ch1 adConfig = (ch1) this.extra;
                final db0 task = new db0(request, adConfig, null);
                LoadRequest loadRequest = new LoadRequest(2, ((mh1) request.a.s).a(), new d41(factory, request, adConfig));
                final zg0 result = (zg0) factory.a.b(task, loadRequest).e.b();
                dw.a(result);
                return result;
            }
            case 2:
                // Kind 2 returns whatever the handler produces for the string and the JSON object.
                return ((JsonHandler) this.target).handle((String) arg, (JSONObject) this.extra);
            default:
            {
                // Reached for kind 3 and any other kind. It reads extra as a ServiceBinder and
                // runs the readiness and worker-thread checks, then always throws, so this branch
                // never returns a value.
                ServiceBinder binder = (ServiceBinder) this.extra;
                binder.manager.ensureReady();
                Scheduler scheduler = binder.manager.scheduler;
                Components.checkInitialized(scheduler);
                scheduler.checkOnWorkerThread();
                throw new IllegalStateException("Unexpected call on client side");
            }
        }
    }

    /**
     * Sets kind 3, so call() takes the default branch; the record is stored in target and the name
     * in arg.
     */
    public DispatchCallable(ServiceBinder binder, EventRecord record, String name) {
        this.kind = 3;
        this.extra = binder;
        this.target = record;
        this.arg = name;
    }
}
