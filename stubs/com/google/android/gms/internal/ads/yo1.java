/* Stand-in for an internal class of the Google Mobile Ads SDK (com.google.android.gms.internal.ads.yo1 in this build): a Handler, held by w50.b. */
package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;

public final class yo1 extends Handler {
    public yo1(Looper looper) {
        super(looper);
    }
}
