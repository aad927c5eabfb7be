/*
 * Builds and posts a single notification from a PushNotification config, using the title, icons
 * and one of its text resources. The text index comes from one of two pickers, chosen by mode,
 * that keep their progress in the "preference_push" shared preferences. That same index also goes
 * into the tap intent as the PUSH_NOTIFICATION_DATA extra. Text wrapped in square brackets is read
 * as hex code points and turned into characters before display.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.common.AppHolder;
import app.task.Logger;

import com.prisario.push.NotificationSender;
import com.prisario.push.PushNotification;

import storage.PrefsWrapper;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Posts one push notification whose text is picked from the string resources in
 * pushNotification.texts, either in no-repeat random order or in rotation.
 */
public class GameNotificationSender implements NotificationSender {

    /**
     * Intent extra key that carries the chosen text index to whatever the tap opens.
     */
    public static final String PUSH_NOTIFICATION_DATA = "PUSH_NOTIFICATION_DATA";
    public static final String PUSH_NOTIFICATION_ACTION = "PUSH_NOTIFICATION_ACTION";
    private static final String CHANNEL_ID = "push_channel_1";
    private static final String CHANNEL_NAME = "AppPushNotification";
    /**
     * Stores sum + index, offset by the hash sum of the current texts, for the rotation picker.
     */
    public static final String PREFERENCE_KEY_RECYCLER_TEXT = "preference_key_recycler_text";
    /**
     * Stores the "&"-joined indices already shown by the random picker.
     */
    public static final String PREFERENCE_KEY_RANDOM_TEXT = "preference_key_random_text";

    @Override
    public void sendNotification(Context context, PushNotification pushNotification) {
        // With no texts there is nothing to pick an index from, so nothing is posted.
        if (pushNotification == null ||
                pushNotification.texts == null || pushNotification.texts.length == 0)
            return;

        if (Logger.debugLogging) {
            Log.e("PushManager", "sendNotification:222");
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The package name given here as channel id is replaced by CHANNEL_ID further down.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getPackageName());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 判断有没有创建
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(CHANNEL_ID);
            // The channel is created only once; later calls reuse the existing one with its
            // settings.
            if (notificationChannel == null) {
                notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);    //设置锁屏可见性
                notificationChannel.setShowBadge(false);                          //设置桌面图标角标提示
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        // 标题
        if (pushNotification.title != 0) {
            builder.setContentTitle(context.getString(pushNotification.title));
        }
        // The same index picks the text and is passed to the tap intent, so the receiver can tell
        // which message was shown.
        int textIndex = getContentTextIndex(context, pushNotification);
        String contentText = parseEmojiString(context.getString(pushNotification.texts[textIndex]));
        // 内容
        builder.setContentText(contentText);

        builder.setTicker(contentText);

        PendingIntent pendingIntent = getPendingIntent(context, textIndex, pushNotification);
        //设置该点击事件的点击动作
        builder.setContentIntent(pendingIntent);


        // 设置图标
        if (pushNotification.smallIcon != 0) {
            builder.setSmallIcon(pushNotification.smallIcon);
        }
        // A resource id of 0 means "not set", so that icon is left out.
        if (pushNotification.largeIcon != 0)
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), pushNotification.largeIcon));

        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setOnlyAlertOnce(true);
        builder.setOngoing(false);
        // Tapping opens the target and removes the notification.
        builder.setAutoCancel(true);

        builder.setWhen(System.currentTimeMillis());
        builder.setDefaults(Notification.DEFAULT_LIGHTS);

        builder.setNumber(0);
        // Sets the channel the notification is posted to, the one created above on API 26 and
        // later.
        builder.setChannelId(CHANNEL_ID);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        // The id is fixed, so each post replaces the previous notification instead of stacking.
        notificationManager.notify(963852, notification);
    }

    private int getContentTextIndex(Context context, PushNotification pushNotification) {
        // mode == 1 selects the no-repeat random order. Any other value rotates through the texts.
        return pushNotification.mode == 1 ? getContentTextIndexWithRandom(context, pushNotification) : getContentTextIndexWithRecycler(context, pushNotification);
    }

    // 依次循环取文案下标
    private int getContentTextIndexWithRecycler(Context context, PushNotification pushNotification) {
        // The sum of the text hashes ties the stored position to this exact set of texts, and int
        // overflow just wraps the same way each time.
        int sum = 0;
        for (int b : pushNotification.texts) {
            sum += context.getString(b).hashCode();
        }
        PrefsWrapper preferenceFile = new PrefsWrapper("preference_push");
        Context appContext = AppHolder.getInstance().application;
        SharedPreferences sh = appContext == null ? null : appContext.getSharedPreferences(preferenceFile.name, Context.MODE_PRIVATE);
        int index = sh == null ? 0 : sh.getInt(PREFERENCE_KEY_RECYCLER_TEXT, 0);
        // Recovers the last index and steps it on by one. For example, with 3 texts and a stored
        // value of sum + 1 this gives 2, and a stored value of sum + 2 gives 3.
        index = index - sum + 1;
        // An out-of-range step wraps to 0, as 3 does in that example. A value stored under a
        // different text set lands out of range the same way unless it happens to fall within it.
        if (index < 0 || index >= pushNotification.texts.length) {
            index = 0;
        }
        if (sh != null) {
            // Writes the value that the next call turns back into index + 1.
            sh.edit().putInt(PREFERENCE_KEY_RECYCLER_TEXT, sum + index).apply();
        }
        return index;
    }

    /**
     * Picks a random index not yet used in the current round and records it, so each text is shown
     * once before any repeats.
     */
    public int getContentTextIndexWithRandom(Context context, PushNotification pushNotification) {
        int[] resIds = pushNotification.texts;
        Context appContext = AppHolder.getInstance().application;
        SharedPreferences pf = appContext == null ? null : appContext.getSharedPreferences("preference_push", Context.MODE_PRIVATE);
        String s = pf == null ? null : pf.getString(PREFERENCE_KEY_RANDOM_TEXT, null);
        List<String> strings = new LinkedList<>();
        if (s != null) {
            strings.addAll(Arrays.asList(s.split("&")));
        }
        // Collects every index whose string is missing from the used list. For example, 3 texts
        // with "0&2" stored leave only 1.
        List<Integer> localList = new LinkedList<>();
        for (int i = 0; i < resIds.length; i++) {
            if (!strings.contains(String.valueOf(i))) {
                localList.add(i);
            }
        }
        // Once every index has been used, the round restarts: the history is cleared and all
        // indices are candidates again.
        if (localList.isEmpty()) {
            strings.clear();
            for (int i = 0; i < resIds.length; i++) {
                localList.add(i);
            }
        }
        // Continuing the example, 1 is picked and "0&2&1" is stored. The next call then finds
        // nothing left, clears the list and stores just its new pick.
        int i = localList.get(new Random().nextInt(localList.size()));
        strings.add(String.valueOf(i));
        // Joins the used indices with "&", the separator the split above expects.
        StringBuilder stringBuilder = new StringBuilder();
        for (int j = 0; j < strings.size(); j++) {
            stringBuilder.append(strings.get(j));
            if (j != strings.size() - 1) {
                stringBuilder.append("&");
            }
        }
        // Without an application context nothing is saved, so the next call starts a fresh round.
        if (pf != null) {
            pf.edit().putString(PREFERENCE_KEY_RANDOM_TEXT, stringBuilder.toString()).apply();
        }
        return i;
    }


    private PendingIntent getPendingIntent(Context context, int contextIndex, PushNotification pushNotification) {
        PendingIntent pendingIntent = null;
        int flags = 0;
        // The tap target type is read from the config object's runtime class. A Service, Activity
        // or BroadcastReceiver subclass gets a matching PendingIntent; anything else leaves it
        // null.
        Class<?> target = pushNotification.getClass();
        if (target != null) {
            if (Service.class.isAssignableFrom(target)) {
                Intent intent = new Intent(context, target);
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.setAction(PUSH_NOTIFICATION_ACTION);
                intent.putExtra(PUSH_NOTIFICATION_DATA, contextIndex);
                pendingIntent = PendingIntent.getService(context, (int) System.currentTimeMillis(), intent, flags);
            } else if (Activity.class.isAssignableFrom(target)) {
                Intent intent = new Intent(context, target);
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.setAction(PUSH_NOTIFICATION_ACTION);
                intent.putExtra(PUSH_NOTIFICATION_DATA, contextIndex);
                pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, flags);
            } else if (BroadcastReceiver.class.isAssignableFrom(target)) {
                Intent intent = new Intent(context, target);
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.setAction(PUSH_NOTIFICATION_ACTION);
                intent.putExtra(PUSH_NOTIFICATION_DATA, contextIndex);
                pendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, flags);
            }
        }

        // Falls back to the app's launch activity, with the same action and index extra.
        if (pendingIntent == null) {
            try {
                // getLaunchIntentForPackage returns null when the package has no launch activity.
                // The resulting exception is caught, and the method then returns null.
                Intent startIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                startIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                startIntent.setAction(PUSH_NOTIFICATION_ACTION);
                startIntent.putExtra(PUSH_NOTIFICATION_DATA, contextIndex);
                pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), startIntent, flags);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return pendingIntent;
    }

    /**
     * Copies plain text through and replaces each "[hex]" with the character for that code point.
     * For example, "Hi[1F600]!" appends "Hi" at the '[', U+1F600 at the ']', and "!" after the
     * loop.
     */
    public String parseEmojiString(String input) {
        if (input == null) return input;
        try {
            StringBuilder output = new StringBuilder();
            int start = 0;
            int startIndex = 0;
            int endIndex = 0;
            for (int i = 0; i < input.length(); i++) {
                if (input.charAt(i) == '[') {
                    startIndex = i;
                    // Appends the plain text between the previous ']' and this '['. Nothing is
                    // added when '[' is the first character.
                    if (i > 0 && i >= endIndex + 1) {
                        // emoji后的普通文本
                        output.append(input.substring(endIndex == 0 ? 0 : endIndex + 1, startIndex));
                    }
                } else if (input.charAt(i) == ']') {
                    endIndex = i;
                    // emoji
                    if (endIndex > startIndex) {
                        String key = input.substring(startIndex + 1, endIndex);
                        // A key that is not valid hex throws. The catch below then returns the
                        // original input unchanged, because input is only reassigned after the
                        // loop completes.
                        output.append(Character.toChars(Integer.valueOf(key, 16)));
                    }
                }
            }
            // Appends the text after the last ']', or the whole input when no ']' was found.
            if (endIndex > 0 || start < input.length()) {
                // emoji后的普通文本
                output.append(input.substring(endIndex == 0 ? start : endIndex + 1, input.length()));
            }
            input = output.toString();
        } catch (Exception e) {
        }
        return input;
    }
}
