/* Stand-in for the cocos2d-x engine's Cocos2dxHelper (not available here): there is no GL
 * thread, so work meant for it is posted to the main thread instead. */
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public final class Cocos2dxHelper {
    private Cocos2dxHelper() {
    }

    public static void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
