/*
 * Runs one of several unrelated actions as a Runnable, selected by the integer kind, with target
 * and arg cast to what each branch needs. The branches report an empty product-details result to a
 * billing listener and initialize ads under a lock. Others forward to ad and video handlers,
 * resolve a stored id into a callback, post an event through an ad session dispatcher, or send
 * consent settings to a measurement service. The two convenience constructors fix kinds 1 and 6.
 */
package app.task;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import checks.NullChecks;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.f_2;
import com.google.android.gms.internal.ads.al2;
import com.google.android.gms.internal.ads.dk2;
import com.google.android.gms.internal.ads.e60;
import com.google.android.gms.internal.ads.ia0;
import com.google.android.gms.internal.ads.m0_2;
import com.google.android.gms.internal.ads.mr1;
import com.google.android.gms.internal.ads.n60;
import com.google.android.gms.internal.ads.op0;
import com.google.android.gms.internal.ads.sj2;
import com.google.android.gms.internal.ads.yh2;

import events.BillingEvents;

import java.util.ArrayList;
import java.util.Map;

import measurement.ConsentData;
import measurement.DiagnosticLog;
import measurement.MeasurementRuntime;
import measurement.RemoteService;
import measurement.ServiceConnector;

import org.cocos2dx.javascript.AppActivity;

import runtime.AdsRuntime;

import startup.AdsInitializer;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public DispatchRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    public DispatchRunnable(AdsInitializer initializer, Context context) {
        this.kind = 1;
        this.target = initializer;
        this.arg = context;
    }

    /**
     * Kind 6 reaches the default branch; unlike the general constructor, the connector is stored
     * in arg and the consent data in target.
     */
    public DispatchRunnable(ServiceConnector connector, ConsentData consent) {
        this.kind = 6;
        this.arg = connector;
        this.target = consent;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Logs the f_2.h result as event 24 and delivers it with an empty list, so the
            // listener sees the query end without product details.
            case 0: {
                BillingClientImpl billing = (BillingClientImpl) target;
                ProductDetailsCallback listener = (ProductDetailsCallback) arg;
                BillingLogger reporter = billing.f;
                BillingResult result = f_2.h;
                reporter.log(BillingEvents.create(24, 7, result));
                ArrayList list = new ArrayList<>();
                ((AppActivity.ProductDetailsReceiver) listener).onProductDetails(result, list);
                return;
            }
            case 1:
            {
                AdsInitializer initializer = (AdsInitializer) target;
                Context context = (Context) arg;
                // Holding initializer.lock means concurrent kind 1 runs on the same initializer
                // call initialize one at a time.
                synchronized (initializer.lock) {
                    initializer.initialize(context);
                }
                return;
            }
            case 2:
            {
                e60 handler = (e60) target;
                String str = (String) arg;
                handler.c(str);
                return;
            }
            case 3:
            {
                ia0 videoView = (ia0) target;
                Map map = (Map) arg;
                videoView.r.e0("pubVideoCmd", map);
                return;
            }
            case 4:
            {
                String id = AdsRuntime.instance.storage.current().identity().id;
                // TextUtils.isEmpty is true for both null and an empty string, so either case goes
                // to the failure callback with a new Exception.
                boolean empty = TextUtils.isEmpty(id);
                n60 callback = (n60) arg;
                if (!empty) {
                    callback.a(id);
                } else {
                    callback.b(new Exception());
                }
                return;
            }
            case 5:
            {
                al2 session = (al2) target;
                m0_2 payload = (m0_2) arg;
                int sdkFlag = mr1.a_5;
                dk2 dispatcher = ((yh2) session.b).r.p;
                final sj2 context = dispatcher.E();
                // Posts an op0 of type 12, built from the dispatcher's E() value and the payload,
                // under code 1032.
                dispatcher.B(context, 1032, new op0(12, context, payload));
                return;
            }
            default:
            {
                ServiceConnector connector = (ServiceConnector) arg;
                RemoteService service = connector.service;
                // Without a bound service the consent settings are dropped and only an error is
                // logged.
                if (service == null) {
                    DiagnosticLog log = ((MeasurementRuntime) connector.runtime).log;
                    MeasurementRuntime.ensureInitialized(log);
                    log.errors.log("Failed to send consent settings to service");
                } else {
                    try {
                        // afterServiceCall runs only when the send did not throw; a
                        // RemoteException is logged instead.
                        NullChecks.requireNonNull((ConsentData) target);
                        service.sendConsentSettings((ConsentData) target);
                        connector.afterServiceCall();
                    } catch (RemoteException e) {
                        DiagnosticLog log = ((MeasurementRuntime) connector.runtime).log;
                        MeasurementRuntime.ensureInitialized(log);
                        log.errors.logWith(e, "Failed to send consent settings to the service");
                    }
                }
                return;
            }
        }
    }
}
