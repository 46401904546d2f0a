/*
 * Application entry point that hosts React Native. Its host serves the autolinked packages plus
 * ReactNativePackage from the JS module "index", with Hermes on and developer support and the new
 * architecture off. onCreate runs in this order: store the instance for static access, initialise
 * native library loading, register JPush activity tracking, call the Flipper hook, then add
 * ReactNativePackage to the instance manager's package list.
 */
package com.zentelio;

import android.app.Application;

import cn.jiguang.plugins.push.JPushModule;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.defaults.DefaultReactNativeHost;
import com.facebook.soloader.SoLoader;

import java.util.List;

public class MainApplication extends Application implements ReactApplication {
  private static MainApplication instance;

  private final ReactNativeHost mReactNativeHost =
      new DefaultReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
          return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
          @SuppressWarnings("UnnecessaryLocalVariable")
          List<ReactPackage> packages = new PackageList(this).getPackages();

          // Packages that cannot be autolinked yet can be added manually here
          packages.add(new ReactNativePackage());
          return packages;
        }

        @Override
        protected String getJSMainModuleName() {
          return "index";
        }

        @Override
        protected boolean isNewArchEnabled() {
            return false;
        }

        @Override
        protected Boolean isHermesEnabled() {
            return true;
        }
      };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // getInstance returns null until this assignment runs, so the download code relies on onCreate
    // having finished first.
    instance = this;
    // SoLoader has to be initialised before React Native loads its native libraries.
    SoLoader.init(this, false);
    JPushModule.registerActivityLifecycle(this);
    ReactNativeFlipper.initializeFlipper(this, getReactNativeHost().getReactInstanceManager());
    getReactNativeHost().getReactInstanceManager().getPackages().add(new ReactNativePackage());
  }
  public synchronized static MainApplication getInstance()
  {
    return instance;
  }

}
