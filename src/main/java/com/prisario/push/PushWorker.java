/*
 * Runs as a WorkManager job that decides whether to post the periodic push notification and then
 * queues the next run. It first fills AppHolder's application from its own context when that is
 * still null, because the sender is handed that value as its Context. The send needs a config, a
 * recorded last time, the configured interval elapsed since then, and AppHolder's startedCount at
 * zero. Whether or not it sends, it calls schedule() and reports success.
 */
package com.prisario.push;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.common.AppHolder;
import app.task.Logger;

import org.cocos2dx.javascript.GameNotificationSender;

public class PushWorker extends Worker {
    public PushWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        if (AppHolder.getInstance().application == null) {
            Context appContext = getApplicationContext();
            if (appContext instanceof Application) {
                AppHolder.getInstance().register((Application) appContext);
            }
        }
        PushManager pushManager = PushManager.getInstance();
        if (Logger.debugLogging) {
            Log.e("PushManager", "sendNotification:");
        }
        if (pushManager.config != null) {
            SharedPreferences preferences = pushManager.getPreferences().getPreferences();
            // A missing preferences object or key gives 0, which the check below treats as "no
            // time recorded yet" and so never sends.
            long lastTime = preferences == null ? 0L : preferences.getLong("preference_key_last_time", 0L);
            // Only notify once the configured interval has passed since the last time
            if (lastTime != 0L && System.currentTimeMillis() - lastTime >= pushManager.config.interval
                    && AppHolder.getInstance().startedCount.get() == 0) {
                // The new time is stored before sending, so the next run measures its interval
                // from this send.
                pushManager.recordTime();
                NotificationSender sender = pushManager.config.sender;
                (sender == null ? new GameNotificationSender() : sender).sendNotification(AppHolder.getInstance().application, pushManager.config);
            }
        }
        // Called on every run, sent or not, so the chain of runs keeps going.
        PushManager.getInstance().schedule();

        return ListenableWorker.Result.success();
    }
}
