// Stand-in for the SuperSDK sign-in and billing service (not the real SDK).
package com.supersdk.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Application base that tracks the currently resumed activity. */
public class SuperApplication extends Application {
    private static Activity resumedActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumedActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (resumedActivity == activity) {
                    resumedActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** The activity that is resumed now, or null if none is. */
    public static Activity getResumedActivity() {
        return resumedActivity;
    }
}
