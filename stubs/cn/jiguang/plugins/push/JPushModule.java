package cn.jiguang.plugins.push;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in for the JPush React Native module, whose JPush Android SDK no registry here serves:
 * only the activity-lifecycle hook that MainApplication calls. It keeps whether the app is in the foreground.
 */
public class JPushModule {

    public static boolean isAppForeground;

    public static void registerActivityLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                isAppForeground = true;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                isAppForeground = false;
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
}
