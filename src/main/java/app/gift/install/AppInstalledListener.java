/*
 * Keeps a receiver for package added and removed broadcasts registered while the app has any
 * activity, and the receiver updates the installed flag on matching cached gifts. The single
 * shared listener stores the last total it saw in count, so only a change from zero to nonzero or
 * back to zero acts. Each start asks GiftManager to check for an update. Every start after the
 * first also rechecks the install state of all gifts off the main thread through GiftStateUpdater.
 */
package app.gift.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import app.common.AppHolder;
import app.common.ExecutorHolder;
import app.common.IoUtils;
import app.gift4.AdManager;
import app.gift4.GiftItem;
import app.task.Logger;

import app.task.ReceiverRegistry;

import java.util.ArrayList;
import java.util.Iterator;

// 统计/更新 app应用安装状态
public final class AppInstalledListener implements AppHolder.ActivityEventListener {
    /**
     * One shared instance, so receiver, context, count and firstCheck persist from one start to
     * the next.
     */
    public static final AppInstalledListener instance = new AppInstalledListener();
    public PackageChangeReceiver receiver;
    public Context context;
    /**
     * Last seen createdCount + activityCount; it starts at 0, so the first event that reports any
     * activity counts as a start.
     */
    public int count;
    public boolean firstCheck = true;

    @Override
    public final void onEvent(AppHolder.ActivityEvent event) {
        // An event that leaves the total unchanged does nothing; going from 2 to 3 only updates
        // count, with no second registration.
        if (this.count != (event.createdCount + event.activityCount)) {
            boolean startActivity = this.count == 0 && event.createdCount + event.activityCount > 0;
            boolean stopActivity = this.count > 0 && event.createdCount + event.activityCount == 0;
            if (startActivity) {
                if (Logger.debugLogging) {
                    Log.e("AppInstalledListener", "checkUpdate");
                }

                GiftManager manager = AdManager.getInstance().distributor;
                manager.checkUpdate();

                // Created once and reused, so the same instance is registered on each start and
                // unregistered on each stop.
                if (receiver == null) {
                    receiver = new PackageChangeReceiver();
                }

                if (context == null) {
                    // The application context is used, so the registration is not tied to any one
                    // activity.
                    context = event.context.getApplicationContext();
                }

                IntentFilter filter = new IntentFilter();
                // Package broadcasts carry data such as package:name, and a filter without this
                // scheme would match none of them.
                filter.addDataScheme("package");
                filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                filter.addAction(Intent.ACTION_PACKAGE_REMOVED);

                if (Build.VERSION.SDK_INT >= 33) {
                    ReceiverRegistry.register(context, receiver, filter); // 兼容广播context接收
                } else {
                    context.registerReceiver(receiver, filter);
                }

                // The first start only clears the flag; the install-state pass runs only on later
                // starts.
                if (this.firstCheck) {
                    this.firstCheck = false;
                } else {
                    if (Logger.debugLogging) {
                        Log.e("DataSource", "checkGiftInstallState isNetTaskRunning:" + manager.updater.netLoading);
                    }

                    // 网络更新进行中时不检查安装状态
                    if (!manager.updater.netLoading) {
                        // Copy the list so the background pass does not iterate cache.gifts
                        // itself; the GiftItem objects are shared, so flag changes reach the
                        // cache.
                        ArrayList items = new ArrayList<>(manager.cache.gifts);
                        ExecutorHolder.getExecutor().execute(new GiftStateUpdater(manager, items));
                    }
                }

                if (Logger.debugLogging) {
                    Log.e("AppInstalledListener", "registerReceiver");
                }
            } else if (stopActivity) {
                if (receiver != null && context != null) {
                    context.unregisterReceiver(receiver);

                    if (Logger.debugLogging) {
                        Log.e("AppInstalledListener", "unregisterReceiver");
                    }
                }
            }
            // Set on every change, including changes that are neither a start nor a stop.
            this.count = event.createdCount + event.activityCount;
        }
    }

    /**
     * Finds the first cached gift whose package matches the broadcast, sets its installed flag,
     * and notifies observers only when a gift matched.
     */
    public static final class PackageChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String packageName = intent.getDataString();
                if (packageName != null) {
                    // The data string is package:<name>, and dropping the 8-character prefix turns
                    // package:com.example.app into com.example.app.
                    if (packageName.startsWith("package:")) {
                        packageName = packageName.substring(8);
                    }

                    // Any other action, which here can only be REMOVED, marks the gift as not
                    // installed.
                    boolean installed = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction());

                    GiftManager manager = AdManager.getInstance().distributor;
                    if (Logger.debugLogging) {
                        Log.e("DataSource", "onGiftInstallStateChanged packageName:" + packageName + " installed:" + installed);
                    }

                    boolean favourite = false;
                    Iterator iterator = manager.cache.gifts.iterator();

                    while (iterator.hasNext()) {
                        GiftItem item = (GiftItem) iterator.next();
                        if (IoUtils.areEqual(packageName, item.packageName)) {
                            favourite = true;
                            item.installed = installed;
                            // Only the first match changes; a later entry with the same package
                            // keeps its old flag.
                            break;
                        }
                    }

                    // Packages that belong to no gift cause no refresh.
                    if (favourite) {
                        manager.provider.notifyLoadEnd();
                    }
                }
            }
        }
    }
}
