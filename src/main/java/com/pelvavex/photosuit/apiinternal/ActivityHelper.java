/*
 * Registers an application-wide lifecycle listener that watches one activity and, on its
 * destruction, drops the client kept for the key, so the next registerApi for it builds a fresh
 * one.
 */
package com.pelvavex.photosuit.apiinternal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Ties an API to the activity it was created from: its client is let go when the activity is destroyed.
 */
public final class ActivityHelper {

  public static void attach(final Activity activity, final GoogleApiManager manager, final ApiKey<?> key) {
    activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityDestroyed(Activity destroyed) {
        // Compared by identity; the destruction of any other activity is ignored.
        if (destroyed == activity) {
          manager.clients.remove(key);
          // Unregistering ends the listener, which would otherwise keep a reference to the
          // destroyed activity.
          activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
      }

      @Override
      public void onActivityCreated(Activity a, Bundle savedInstanceState) {}

      @Override
      public void onActivityStarted(Activity a) {}

      @Override
      public void onActivityResumed(Activity a) {}

      @Override
      public void onActivityPaused(Activity a) {}

      @Override
      public void onActivityStopped(Activity a) {}

      @Override
      public void onActivitySaveInstanceState(Activity a, Bundle outState) {}
    });
  }
}
