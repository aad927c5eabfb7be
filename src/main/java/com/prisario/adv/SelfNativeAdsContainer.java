package com.prisario.adv;

import android.content.Context;

/**
 * The container of the app's own native ads (type 10).
 */
public class SelfNativeAdsContainer extends NativeAdsContainer {
    /**
     * No attributes: it is made in code, not inflated.
     */
    public SelfNativeAdsContainer(Context context) {
        super(context, null);
    }
}
