/*
 * Registers a broadcast receiver with Context.RECEIVER_EXPORTED, so broadcasts from other apps can
 * reach it.
 */
package app.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Wrapper for context.registerReceiver(receiver, filter, flags)
 */
public final class ReceiverRegistry {

    /**
     * The caller still owns the registration and must unregister the receiver itself.
     */
    static public void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }
}
