/* Stand-in for Firebase Analytics' FirebaseAnalytics (not available here): nothing is sent;
 * logged events are recorded in `events` while collection is enabled (the default). */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One shared instance is made on the first getInstance call, and the context passed to it is never
 * used.
 */
public final class FirebaseAnalytics {
    public static final class Event {
        public static final String EARN_VIRTUAL_CURRENCY = "earn_virtual_currency";
        public static final String SPEND_VIRTUAL_CURRENCY = "spend_virtual_currency";
        public static final String LEVEL_UP = "level_up";
        public static final String POST_SCORE = "post_score";
        public static final String LEVEL_START = "level_start";
        public static final String LEVEL_END = "level_end";
        public static final String TUTORIAL_BEGIN = "tutorial_begin";
        public static final String TUTORIAL_COMPLETE = "tutorial_complete";

        private Event() {
        }
    }

    public static final class Param {
        public static final String VIRTUAL_CURRENCY_NAME = "virtual_currency_name";
        public static final String VALUE = "value";
        public static final String ITEM_NAME = "item_name";
        public static final String LEVEL = "level";
        public static final String CHARACTER = "character";
        public static final String SCORE = "score";
        public static final String LEVEL_NAME = "level_name";
        public static final String SUCCESS = "success";

        private Param() {
        }
    }

    /** One recorded logEvent call: the event name and a copy of its parameters. */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private static FirebaseAnalytics instance;

    /** Every event logged while collection was enabled, in order. */
    public final List<LoggedEvent> events = Collections.synchronizedList(new ArrayList<>());

    private volatile boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (!collectionEnabled) {
            return;
        }
        events.add(new LoggedEvent(name, params == null ? new Bundle() : new Bundle(params)));
    }

    /**
     * The setting is kept only in memory, so each new process starts with collection enabled
     * again; Firebase keeps this setting across app restarts.
     */
    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
