/*
 * Exposes one React Native bridge method that initializes the Kookong SDK with the application
 * context kept by the constructor, and logs before the call and then with its boolean result.
 */
package com.zentelio.kukong;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.hzy.tvmao.KookongSDK;
import com.zentelio.Logs;

public class KuKongReactNativeModule extends ReactContextBaseJavaModule {

    /**
     * Static, so each new instance overwrites it, and initKuKong uses whichever context was stored
     * last.
     */
    private static ReactApplicationContext reactContext = null;

    public KuKongReactNativeModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @Override
    public String getName() {
        return this.getClass().getSimpleName();
    }

    @ReactMethod
    public void initKuKong() {

        Logs.e("初始化酷控");

        boolean isSuc = KookongSDK.init(reactContext, "YOUR_KOOKONG_APP_KEY");

        Logs.e("初始化酷控" + isSuc);

    }


}
