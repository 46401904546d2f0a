/*
 * Lets JavaScript turn the current activity's keep-screen-on window flag on and off. Each method
 * looks up the current activity, returns quietly when there is none, and posts the flag change to
 * that activity's UI thread.
 */
package com.zentelio.screen;

import android.app.Activity;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ScreenModule extends ReactContextBaseJavaModule {
    public ScreenModule(@Nullable ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        // The module registers with the bridge under the class's simple name, ScreenModule.
        return this.getClass().getSimpleName();
    }

    @ReactMethod
    public void keepScreenOn() {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        // Window flags must be changed on the UI thread, so the change is posted there instead of
        // being made on the thread that runs bridge calls.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    @ReactMethod
    public void clearScreenOn() {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }
}
