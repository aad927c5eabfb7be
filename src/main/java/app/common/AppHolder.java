/*
 * Tracks the app's live activities process-wide: once attached to an application, it receives
 * every activity lifecycle callback, adds each created activity to a list and removes it on
 * destroy, and counts how many activities are started but not yet stopped. After each change it
 * calls the count or state listeners and then the event listeners, giving the event listeners a
 * snapshot of the counts and the activity involved. register has to run before the callbacks can
 * arrive. On the first attach, the activity passed in is added by hand, because callbacks report
 * only activities created after registration. Each listener's exceptions are caught, so one
 * failing listener does not stop the rest.
 */
package app.common;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

public final class AppHolder implements Application.ActivityLifecycleCallbacks {
  private static final String TAG = "ActivityLifecycle";
  /**
   * Volatile so that getInstance's double-checked locking never hands another thread a partly
   * built object.
   */
  public static volatile AppHolder instance;
  /**
   * Adds and removes lock on the list itself, but size() is read outside that lock.
   */
  public final ArrayList<Activity> activities;
  /**
   * A set, so a listener is held once and notified in no fixed order.
   */
  public final HashSet<ActivityEventListener> listeners;
  @Deprecated
  public final ArrayList<OnCountChangedListener> countListeners;
  @Deprecated
  public final ArrayList<OnStateChangedListener> stateListeners;
  /**
   * Copied into each ActivityEvent as it stands.
   */
  public final AtomicInteger createdCount;
  /**
   * Goes up on each start and down on each stop, so it equals the number of activities currently
   * started.
   */
  public final AtomicInteger startedCount;
  /**
   * The application whose callbacks this object is registered with; null until register succeeds.
   */
  public Application application;
  /**
   * Gates every Log.d call in this class.
   */
  public boolean debug;

  public AppHolder() {
    countListeners = new ArrayList<>(1);
    stateListeners = new ArrayList<>(1);
    activities = new ArrayList<>();
    listeners = new HashSet<>(1);
    startedCount = new AtomicInteger(0);
    createdCount = new AtomicInteger(0);
    debug = false;
  }

  public static AppHolder getInstance() {
    if (instance == null) {
      synchronized (AppHolder.class) {
        if (instance == null) {
          instance = new AppHolder();
        }
      }
    }
    return instance;
  }

  public final void register(final Application target) {
    Activity activity = null;
    Application app = null;
    if ((Object) target instanceof Activity) {
      activity = (Activity) (Object) target;
      app = activity.getApplication();
    } else if (target instanceof Application) {
      app = target;
    } else if ((Object) target instanceof Service) {
      app = ((Service) (Object) target).getApplication();
    } else {
      return;
    }
    // True only while no application is attached. It is checked again under the lock, because
    // another thread may attach first.
    boolean initializedEvent = application == null;
    if (initializedEvent || application != app) {
      synchronized (this) {
        // If another thread already attached this same app, initializedEvent becomes false and the
        // activity is not added a second time.
        if (application == null || application != app) {
          initializedEvent = true;
          application = app;
          application.registerActivityLifecycleCallbacks(this);
          if (debug) {
            Log.d(TAG, "initialize()");
          }
        } else {
          initializedEvent = false;
        }
      }
    }
    // Only the call that did the registration adds its activity; later activities arrive through
    // onActivityCreated.
    if (initializedEvent && activity != null) {
      final Activity finalActivity = activity;
      synchronized (activities) {
        activities.add(finalActivity);
      }
      // Count listeners run first, then event listeners, matching the order used by the lifecycle
      // callbacks.
      notifyCountChanged(activities.size());
      notifyListeners(finalActivity);
    }
  }

  public final void notifyCountChanged(final int num) {

    if (countListeners.isEmpty()) {
      return;
    }
    for (final OnCountChangedListener listener : countListeners) {
      try {
        listener.onCountChanged();
      } catch (Exception e) {
        Log.w(TAG, e.getMessage());
      }
    }
  }

  /**
   * Builds one event object and shares it with every listener; any exception a listener throws is
   * dropped without logging.
   */
  public final void notifyListeners(final Context context) {
    if (listeners.isEmpty()) {
      return;
    }
    ActivityEvent event = new ActivityEvent();
    event.context = context;
    event.createdCount = createdCount.get();
    event.activityCount = activities.size();
    startedCount.get();
    for (final ActivityEventListener listener : listeners) {
      try {
        listener.onEvent(event);
      } catch (Exception e) {
      }
    }
  }

  public final void notifyStateChanged(final int num) {
    if (stateListeners.isEmpty()) {
      return;
    }
    for (final OnStateChangedListener listener : stateListeners) {
      try {
        listener.onStateChanged();
      } catch (Exception e) {
        Log.w(TAG, e.getMessage());
      }
    }
  }

  @Override
  public final void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {
    // Synchronized on the list, the same lock register uses.
    synchronized (activities) {
      activities.add(activity);
    }
    notifyCountChanged(activities.size());
    notifyListeners(activity);
    if (debug) {
      Log.d(
          TAG,
          "onActivityCreated:"
              + activity.getClass().getName()
              + " "
              + "savedInstanceState "
              + (savedInstanceState == null ? "is null" : "is not null"));
    }
  }

  @Override
  public final void onActivityDestroyed(final Activity activity) {
    synchronized (activities) {
      activities.remove(activity);
    }
    notifyCountChanged(activities.size());
    notifyListeners(activity);
    if (debug) {
      Log.d(TAG, "onActivityDestroyed:" + activity.getClass().getName());
    }
  }

  @Override
  public final void onActivityPaused(final Activity activity) {
    if (debug) {
      Log.d(TAG, "onActivityPaused:" + activity.getClass().getName());
    }
  }

  @Override
  public final void onActivityResumed(final Activity activity) {
    if (debug) {
      Log.d(TAG, "onActivityResumed:" + activity.getClass().getName());
    }
  }

  @Override
  public final void onActivitySaveInstanceState(
      final Activity activity, final Bundle outState) {
    if (debug) {
      Log.d(TAG, "onActivitySaveInstanceState:" + activity.getClass().getName());
    }
  }

  @Override
  public final void onActivityStarted(final Activity activity) {
    // The new count goes to the state listeners: the first start gives 1, and stopping that
    // activity gives 0 again.
    notifyStateChanged(startedCount.incrementAndGet());
    notifyListeners(activity);
    if (debug) {
      Log.d(TAG, "onActivityStarted:" + activity.getClass().getName());
    }
  }

  @Override
  public final void onActivityStopped(final Activity activity) {
    notifyStateChanged(startedCount.decrementAndGet());
    notifyListeners(activity);
    if (debug) {
      Log.d(TAG, "onActivityStopped:" + activity.getClass().getName());
    }
  }

  @Deprecated
  public interface OnCountChangedListener {
    void onCountChanged();
  }

  @Deprecated
  public interface OnStateChangedListener {
    void onStateChanged();
  }

  /**
   * A snapshot that notifyListeners fills in; the fields are not updated afterwards.
   */
  public final static class ActivityEvent {
    public int createdCount;
    public int activityCount;
    public Context context;
  }

  public interface ActivityEventListener {
    void onEvent(ActivityEvent event);
  }
}
