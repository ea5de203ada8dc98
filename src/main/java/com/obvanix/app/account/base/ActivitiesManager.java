/*
 * Process-wide singleton that remembers one current activity through a weak reference, so holding
 * it never keeps that activity from being collected.
 */
package com.obvanix.app.account.base;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivitiesManager {


    private WeakReference<Activity> sCurrentActivityWeakRef;

    private static ActivitiesManager sInstance = new ActivitiesManager();

    private ActivitiesManager() {

    }

    public static ActivitiesManager getInstance() {
        return sInstance;
    }

    public Activity getCurrentActivity() {

        Activity currentActivity = null;

        if (sCurrentActivityWeakRef != null) {

            // Null when nothing was set or the activity has been garbage-collected.
            currentActivity = sCurrentActivityWeakRef.get();
        }
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {

        // Each call replaces the earlier reference.
        sCurrentActivityWeakRef = new WeakReference<Activity>(activity);
    }
}
