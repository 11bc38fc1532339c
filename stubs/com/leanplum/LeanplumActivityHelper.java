// Stand-in for the Leanplum SDK: follows the resumed activity and runs queued actions once one is active.
package com.leanplum;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LeanplumActivityHelper {
  private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
  private static boolean isActivityPaused = true;
  private static final List<Runnable> pendingActions = new CopyOnWriteArrayList<>();

  private LeanplumActivityHelper() {}

  /** Follows the activities of a starting application, which has none active yet. */
  public static void enableLifecycleCallbacks(Application app) {
    currentActivity = new WeakReference<>(null);
    isActivityPaused = true;
    pendingActions.clear();
    app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        isActivityPaused = false;
        for (Runnable action : pendingActions) {
          pendingActions.remove(action);
          action.run();
        }
      }

      @Override
      public void onActivityPaused(Activity activity) {
        isActivityPaused = true;
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
        if (currentActivity.get() == activity) {
          currentActivity = new WeakReference<>(null);
        }
      }

      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

      @Override
      public void onActivityStarted(Activity activity) {}

      @Override
      public void onActivityStopped(Activity activity) {}

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    });
  }

  public static Activity getCurrentActivity() {
    return currentActivity.get();
  }

  public static void queueActionUponActive(Runnable action) {
    if (currentActivity.get() != null && !isActivityPaused) {
      action.run();
    } else {
      pendingActions.add(action);
    }
  }
}
