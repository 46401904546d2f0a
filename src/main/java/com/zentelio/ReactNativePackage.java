/*
 * Hands React Native the app's own native modules, each built with the application context it is
 * given, and no view managers. JavaScript reaches each module by the name its getName() returns,
 * which is how JobsTest and Start.run look them up in the registry.
 */
package com.zentelio;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.zentelio.download.DownloadNativeModule;
import com.zentelio.kukong.KuKongReactNativeModule;
import com.zentelio.screen.ScreenModule;
import com.zentelio.update.RkUpdateNativeModule;
import com.zentelio.wechat.WeChatNativeModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ReactNativePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A module left out of this list can't be found by name, so Start.run and JavaScript calls
        // to it fail; Arrays.asList gives a fixed-size list that callers can't add to.
        return Arrays.asList(
                new DownloadNativeModule(reactContext),
                new KuKongReactNativeModule(reactContext),
                new ScreenModule(reactContext),
                new RkUpdateNativeModule(reactContext),
                new WeChatNativeModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No native UI components are exposed, only modules.
        return Collections.emptyList();
    }
}
