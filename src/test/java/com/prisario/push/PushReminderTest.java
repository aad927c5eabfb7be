/*
 * Tests the push reminder: PushWorker run through WorkManager, and GameNotificationSender, which
 * picks a text, turns bracketed hex codes into characters and posts the notification. The last
 * send time is kept under "preference_key_last_time" in the "preference_push" preferences, and
 * tests move it back a day to make a reminder due. Posted notifications are read from the shadow
 * NotificationManager. Text order is checked for both modes PushNotification is given here, 0 and
 * 1.
 */
package com.prisario.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import game.puzzle.differences.find.difference.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.cocos2dx.javascript.GameNotificationSender;
import org.cocos2dx.javascript.MyApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testing.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class PushReminderTest extends AppTestSupport {
    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000, used to make the recorded send
     * time a day old.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private SharedPreferences pushPrefs() {
        return app.getSharedPreferences("preference_push", Context.MODE_PRIVATE);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Runs PushWorker now through WorkManager, as the system does once the scheduled delay ends. */
    private void runPushWorker() throws Exception {
        OneTimeWorkRequest request = OneTimeWorkRequest.from(PushWorker.class);
        WorkManager workManager = WorkManager.getInstance(app);
        workManager.enqueue(request);
        // Polls up to 1200 times with a 25 ms sleep, at least 30 seconds in all, idling the main
        // looper each round while the sleep gives WorkManager's threads time to run the work; the
        // work must end SUCCEEDED, and an AssertionError is thrown if it never finishes.
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            WorkInfo info = workManager.getWorkInfoById(request.getId()).get();
            if (info != null && info.getState().isFinished()) {
                assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("PushWorker did not run");
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void reminderIsPostedOnceTheIntervalHasPassed() throws Exception {
        // By the time the test starts, unique work named "push_worker" is already enqueued, its
        // latest entry is waiting, and a send time is already recorded.
        assertTrue(app instanceof MyApplication);
        List<WorkInfo> scheduled = WorkManager.getInstance(app).getWorkInfosForUniqueWork("push_worker").get();
        assertEquals(WorkInfo.State.ENQUEUED, scheduled.get(scheduled.size() - 1).getState());

        long recorded = pushPrefs().getLong("preference_key_last_time", 0L);
        assertTrue(recorded > 0);
        // Moving the recorded time back exactly one day makes the interval count as passed, so the
        // worker posts one notification.
        pushPrefs().edit().putLong("preference_key_last_time", recorded - DAY).commit();
        runPushWorker();

        List<Notification> posted = notifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Any of the three reminder strings may be chosen, so the posted text is matched against
        // all three after emoji parsing.
        Set<String> texts = new HashSet<>();
        GameNotificationSender sender = new GameNotificationSender();
        for (int id : new int[]{R.string.push_notification_1, R.string.push_notification_2, R.string.push_notification_3}) {
            texts.add(sender.parseEmojiString(app.getString(id)));
        }
        assertTrue(texts.contains(text(notification)));
        // The send is recorded, so the next day counts from now.
        assertTrue(pushPrefs().getLong("preference_key_last_time", 0L) > recorded - DAY);
    }

    @Test
    public void nothingIsPostedBeforeTheIntervalOrWhileAnActivityIsStarted() throws Exception {
        // The time recorded at startup is recent, so a run now posts nothing.
        runPushWorker();
        assertTrue(notifications().isEmpty());

        // Even with the time a day old, a started activity blocks the post; the finally block
        // takes the activity down so it does not stay started.
        pushPrefs().edit().putLong("preference_key_last_time", System.currentTimeMillis() - DAY).commit();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        try {
            runPushWorker();
            assertTrue(notifications().isEmpty());
        } finally {
            activity.pause().stop().destroy();
        }
    }

    /**
     * Builds a config with three texts, the given mode, and the app's icon and title; mode 1 gives
     * random order and mode 0 rotation in the tests that follow.
     */
    private PushNotification config(int mode) {
        PushNotification config = new PushNotification();
        config.setTexts(new int[]{R.string.push_notification_1, R.string.push_notification_2, R.string.push_notification_3});
        config.setMode(mode);
        config.setSmallIcon(R.mipmap.ic_launcher);
        config.setTitle(R.string.app_name);
        return config;
    }

    @Test
    public void randomOrderShowsEveryTextBeforeRepeating() {
        GameNotificationSender sender = new GameNotificationSender();
        PushNotification config = config(1);
        Set<Integer> seen = new HashSet<>();
        // Set.add returns false on a repeat, so each of the first three picks must be new; the
        // fourth pick is stored under PREFERENCE_KEY_RANDOM_TEXT as its index in decimal.
        for (int i = 0; i < 3; i++) {
            assertTrue(seen.add(sender.getContentTextIndexWithRandom(app, config)));
        }
        // All were shown, so the list starts over.
        int next = sender.getContentTextIndexWithRandom(app, config);
        assertTrue(next >= 0 && next < 3);
        assertEquals(String.valueOf(next), pushPrefs().getString(GameNotificationSender.PREFERENCE_KEY_RANDOM_TEXT, null));
    }

    @Test
    public void rotationPostsTheTextsInTurn() {
        GameNotificationSender sender = new GameNotificationSender();
        PushNotification config = config(0);
        String[] expected = new String[4];
        // The expected order wraps: texts 1, 2 and 3, then text 1 again on the fourth send.
        int[] ids = {R.string.push_notification_1, R.string.push_notification_2, R.string.push_notification_3, R.string.push_notification_1};
        for (int i = 0; i < 4; i++) {
            sender.sendNotification(app, config);
            expected[i] = sender.parseEmojiString(app.getString(ids[i]));
            List<Notification> posted = notifications();
            // One id: each notification replaces the one before.
            assertEquals(1, posted.size());
            assertEquals(expected[i], text(posted.get(0)));
        }
        assertNotEquals(expected[0], expected[1]);
    }

    @Test
    public void emojiTokensBecomeCharacters() {
        GameNotificationSender sender = new GameNotificationSender();
        // Each bracketed hex code becomes the character with that code point, written as a
        // surrogate pair because it lies above U+FFFF, whether the code is at the start, in the
        // middle or at the end.
        assertEquals("Hi \uD83D\uDE00!", sender.parseEmojiString("Hi [1F600]!"));
        assertEquals("a\uD83D\uDE00b\uD83D\uDE01c", sender.parseEmojiString("a[1F600]b[1F601]c"));
        assertEquals("\uD83D\uDE00 go", sender.parseEmojiString("[1F600] go"));
        assertEquals("no tokens", sender.parseEmojiString("no tokens"));
        // A key that is not hex leaves the text as it was.
        assertEquals("bad [xyz]", sender.parseEmojiString("bad [xyz]"));
        // The app's third reminder string, once parsed, must have no bracket left.
        assertFalse(sender.parseEmojiString(app.getString(R.string.push_notification_3)).contains("["));
    }
}
