package c.c.d;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.prisario.push.PushWorker;

import java.util.concurrent.TimeUnit;

import app.common.AppHolder;
import storage.PrefsWrapper;

/**
 * The push manager: keeps the configuration, the time of the last notification, and PushWorker's
 * schedule.
 */
public class d_2 {
    private static final String WORK_NAME = "push_worker";
    private static volatile d_2 instance;
    public a_2 a;
    private final PrefsWrapper preferences = new PrefsWrapper("preference_push");

    public static d_2 a() {
        if (instance == null) {
            synchronized (d_2.class) {
                if (instance == null) {
                    instance = new d_2();
                }
            }
        }
        return instance;
    }

    public PrefsWrapper b() {
        return preferences;
    }

    /** Stores the configuration; the first run records the time the interval counts from. */
    public void c(a_2 config) {
        a = config;
        SharedPreferences sp = preferences.getPreferences();
        if (sp != null && sp.getLong("preference_key_last_time", 0L) == 0L) {
            e();
        }
        d();
    }

    /** Schedules PushWorker to check again once the interval has passed. */
    public void d() {
        Context context = AppHolder.getInstance().application;
        if (context == null || a == null) {
            return;
        }
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(PushWorker.class)
                .setInitialDelay(a.a, TimeUnit.MILLISECONDS).build();
        WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request);
    }

    /** Records now as the time of the last notification. */
    public void e() {
        SharedPreferences sp = preferences.getPreferences();
        if (sp != null) {
            sp.edit().putLong("preference_key_last_time", System.currentTimeMillis()).apply();
        }
    }
}
