package com.prisario.push;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import c.c.d.d_2;
import c.d.b.f;

public class PushWorker extends Worker {
    public PushWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.a_2 doWork() {
        // The sender below receives this Context, so it is filled from the application when still
        // null. A non-Application context leaves it null.
        if (c.d.b.a_2.a().d == null) {
            Context appContext = getApplicationContext();
            if (appContext instanceof Application) {
                c.d.b.a_2.a().b((Application) appContext);
            }
        }
        d_2 pushManager = d_2.a();
        if (f.a) {
            Log.e("PushManager", "sendNotification:");
        }
        if (pushManager.a != null) {
            SharedPreferences preferences = pushManager.b().b();
            // A missing preference file reads as 0. A stored 0 counts as "no time recorded yet"
            // and suppresses the notification. A clock set back makes the difference negative,
            // which also suppresses it.
            long lastTime = preferences == null ? 0L : preferences.getLong("preference_key_last_time", 0L);
            // Only notify once the configured interval has passed since the last time
            if (lastTime != 0L && System.currentTimeMillis() - lastTime >= pushManager.a.a
                    && c.d.b.a_2.a().f_3.get() == 0) {
                pushManager.e();
                c.c.d.c_2 sender = pushManager.a.g;
                (sender == null ? new c.c.d.b_2() : sender).sendNotification(c.d.b.a_2.a().d, pushManager.a);
            }
        }
        // Runs whether or not a notification was sent.
        d_2.a().d();

        return new ListenableWorker.a_2.c_2();
    }
}
