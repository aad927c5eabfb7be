package org.cocos2dx.javascript;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import b.p.a_2;

import c.c.d.d_2;
import c.d.b.f;

import game.puzzle.differences.find.difference.R;

import java.io.File;
import java.util.Set;

public class MyApplication extends Application {
    @Override
    public void attachBaseContext(Context base) {
        // The base context must be attached first, because getApplicationInfo below reads through
        // it.
        super.attachBaseContext(base);
        // Install secondary dex files (multidex support)
        Set<File> installedApks = a_2.a;
        Log.i("MultiDex", "Installing application");
        String result;
        // When a_2.b is true, the VM loads secondary dex files itself and nothing is installed.
        if (a_2.b) {
            result = "VM has multidex support, MultiDex support library is disabled.";
        } else {
            try {
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = getApplicationInfo();
                } catch (RuntimeException e) {
                    Log.w("MultiDex",
                            "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                            e);
                    applicationInfo = null;
                }
                if (applicationInfo == null) {
                    Log.i("MultiDex",
                            "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                    // Returns before the final log line, and the app continues without patching.
                    return;
                }
                a_2.c(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir), "secondary-dexes",
                        "", true);
                result = "install done";
            } catch (Exception e) {
                Log.e("MultiDex", "MultiDex installation failure", e);
                // Rethrowing stops application start rather than continuing with secondary dex
                // files uninstalled.
                throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
            }
        }
        Log.i("MultiDex", result);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the calls below, which read f.a. False also silences the f.a-gated logs in
        // the push code.
        f.a = false;

        // The push code reads c.d.b.a_2.a().d as its Context. PushWorker calls this same method to
        // fill it when null.
        c.d.b.a_2.a().b(this);

        c.d.b.a_2.a().f(f.a);
        AdManager.initialize(this);
        AdManager.preInitStatisticsSdkInApplication(this);


        d_2 pushManager = d_2.a();
        c.c.d.a_2 pushNotification = new c.c.d.a_2();
        pushNotification.a(new int[]{
                R.string.push_notification_1,
                R.string.push_notification_2,
                R.string.push_notification_3,
        });
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
        pushNotification.b(24L * 60 * 60 * 1000);
        pushNotification.c(1);
        pushNotification.f(R.mipmap.ic_launcher);
        pushNotification.d(R.mipmap.ic_launcher);
        pushNotification.e(new GameNotificationSender());
        pushNotification.g(R.string.app_name);
        pushManager.c(pushNotification);
    }
}
