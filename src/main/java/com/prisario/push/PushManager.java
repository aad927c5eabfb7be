package com.prisario.push;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import app.common.AppHolder;
import storage.PrefsWrapper;

/**
 * The push manager: keeps the configuration, the time of the last notification, and PushWorker's
 * schedule.
 */
public class PushManager {
    private static final String WORK_NAME = "push_worker";
    private static volatile PushManager instance;
    public PushNotification config;
    private final PrefsWrapper preferences = new PrefsWrapper("preference_push");

    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    public PrefsWrapper getPreferences() {
        return preferences;
    }

    /** Stores the configuration; the first run records the time the interval counts from. */
    public void setConfig(PushNotification config) {
        this.config = config;
        SharedPreferences sp = preferences.getPreferences();
        if (sp != null && sp.getLong("preference_key_last_time", 0L) == 0L) {
            recordTime();
        }
        schedule();
    }

    /** Schedules PushWorker to check again once the interval has passed. */
    public void schedule() {
        Context context = AppHolder.getInstance().application;
        if (context == null || config == null) {
            return;
        }
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(PushWorker.class)
                .setInitialDelay(config.interval, TimeUnit.MILLISECONDS).build();
        WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request);
    }

    /** Records now as the time of the last notification. */
    public void recordTime() {
        SharedPreferences sp = preferences.getPreferences();
        if (sp != null) {
            sp.edit().putLong("preference_key_last_time", System.currentTimeMillis()).apply();
        }
    }
}
