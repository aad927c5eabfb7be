package org.cocos2dx.javascript;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.work.Configuration;

import app.common.AppHolder;
import app.task.Logger;

import com.prisario.push.PushManager;
import com.prisario.push.PushNotification;

import game.puzzle.differences.find.difference.R;

public class MyApplication extends Application implements Configuration.Provider {
    @Override
    public void attachBaseContext(Context base) {
        // The base context must be attached first, because MultiDex.install reads through it.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the calls below, which read Logger.debugLogging. False also silences the
        // gated logs in the push code.
        Logger.debugLogging = false;

        // The push code reads AppHolder's application as its Context. PushWorker calls this same
        // method to fill it when null.
        AppHolder.getInstance().register(this);

        AppHolder.getInstance().debug = Logger.debugLogging;
        AdManager.initialize(this);
        AdManager.preInitStatisticsSdkInApplication(this);


        PushManager pushManager = PushManager.getInstance();
        PushNotification pushNotification = new PushNotification();
        pushNotification.setTexts(new int[]{
                R.string.push_notification_1,
                R.string.push_notification_2,
                R.string.push_notification_3,
        });
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
        pushNotification.setInterval(24L * 60 * 60 * 1000);
        pushNotification.setMode(1);
        pushNotification.setLargeIcon(R.mipmap.ic_launcher);
        pushNotification.setSmallIcon(R.mipmap.ic_launcher);
        pushNotification.setSender(new GameNotificationSender());
        pushNotification.setTitle(R.string.app_name);
        pushManager.setConfig(pushNotification);
    }

    // WorkManager initialises itself on first use from this configuration; its startup provider
    // is not in this manifest.
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
