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

import c.c.d.d_2;

import org.cocos2dx.javascript.GameNotificationSender;

public class PushWorker extends Worker {
    public PushWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        // The sender below receives this Context, so it is filled from the application when still
        // null. A non-Application context leaves it null.
        if (AppHolder.getInstance().application == null) {
            Context appContext = getApplicationContext();
            if (appContext instanceof Application) {
                AppHolder.getInstance().register((Application) appContext);
            }
        }
        d_2 pushManager = d_2.a();
        if (Logger.debugLogging) {
            Log.e("PushManager", "sendNotification:");
        }
        if (pushManager.a != null) {
            SharedPreferences preferences = pushManager.b().getPreferences();
            // A missing preference file reads as 0. A stored 0 counts as "no time recorded yet"
            // and suppresses the notification. A clock set back makes the difference negative,
            // which also suppresses it.
            long lastTime = preferences == null ? 0L : preferences.getLong("preference_key_last_time", 0L);
            // Only notify once the configured interval has passed since the last time
            if (lastTime != 0L && System.currentTimeMillis() - lastTime >= pushManager.a.a
                    && AppHolder.getInstance().startedCount.get() == 0) {
                pushManager.e();
                c.c.d.c_2 sender = pushManager.a.g;
                (sender == null ? new GameNotificationSender() : sender).sendNotification(AppHolder.getInstance().application, pushManager.a);
            }
        }
        // Runs whether or not a notification was sent.
        d_2.a().d();

        return ListenableWorker.Result.success();
    }
}
