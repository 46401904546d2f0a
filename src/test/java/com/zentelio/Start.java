/*
 * Test harness that plays the JavaScript side. open() launches MainActivity under Robolectric and
 * builds a registry of the app's native modules on a JsBridge context. run() calls module methods
 * by name from a text command and waits for emitted events to settle. The activity, the registry
 * and JsBridge.events are static and shared, so open() must come before run(), and JobsTest calls
 * it in every setUp. As a test, start() runs the calls named in the calls system property.
 */
package com.zentelio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.react.NativeModuleRegistryBuilder;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleRegistry;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.zentelio.stubs.JsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/**
 * The start example: plays the JavaScript side on the running app.
 * mvn test -Dtest=Start -Dcalls="ScreenModule.keepScreenOn; WeChatNativeModule.isAppInstalled"
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Current activity for the modules; settle() takes the activities it starts.
     */
    static MainActivity activity;
    /**
     * Registry in which run() looks modules up by name.
     */
    static NativeModuleRegistry modules;

    @Test
    public void start() throws Exception {
        // Sends Robolectric log output to stdout, so module logs appear beside the events.
        ShadowLog.stream = System.out;
        open();
        // With no calls property the empty string runs nothing: its only piece is blank and is
        // skipped.
        run(System.getProperty("calls", ""));
    }

    /** Launches MainActivity and takes the native modules from the packages that MainApplication registers. */
    static void open() {
        // The event list is static, so it is cleared here to keep earlier runs out of the results.
        JsBridge.events.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The context's CatalystInstance is a JsBridge proxy that runs queued work at once and
        // records each emitted event.
        ReactApplicationContext context = JsBridge.newContext(MainApplication.getInstance());
        // Makes the launched activity the context's current activity for the modules.
        context.onHostResume(activity);
        ReactInstanceManager manager = MainApplication.getInstance().getReactNativeHost().getReactInstanceManager();
        NativeModuleRegistryBuilder builder = new NativeModuleRegistryBuilder(context, manager);
        for (ReactPackage reactPackage : manager.getPackages()) {
            if (!(reactPackage instanceof TurboReactPackage)) { // React Native's own modules need its native runtime
                builder.processPackage(reactPackage);
            }
        }
        modules = builder.build();
    }

    /** Runs each call ("Module.method arg ...", separated by ";"), waits for it to settle, and gives the events so far. */
    static List<String> run(String calls) throws Exception {
        // Each Promise call, such as resolve(true), is recorded as "promise: resolve [true]" and
        // returns null.
        Promise promise = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[] {Promise.class},
                (self, method, args) -> print("promise: " + method.getName() + " " + Arrays.toString(args)));
        // For "A.b x; C.d" the calls are "A.b x" and "C.d"; blank pieces, such as after a trailing
        // ";", are skipped without a settle.
        for (String call : calls.split(";")) {
            String[] words = call.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            String[] name = words[0].split("\\.");
            NativeModule module = modules.getModule(name[0]);
            // Only methods declared on the module's own class are searched, and every overload
            // with the name is invoked; a method name that matches none runs nothing.
            for (Method method : module.getClass().getDeclaredMethods()) {
                if (method.getName().equals(name[1])) {
                    Object[] args = new Object[method.getParameterCount()];
                    // Promise parameters get the recording proxy and every other parameter takes
                    // the next word as a String, so "RkUpdateNativeModule.initRkAddress
                    // 00:11:22:AA:BB:CC" passes the address as its one argument; too few words or
                    // a non-String parameter makes the call throw.
                    for (int i = 0, word = 1; i < args.length; i++) {
                        args[i] = method.getParameterTypes()[i] == Promise.class ? promise : words[word++];
                    }
                    // Lets methods that are not public be called.
                    method.setAccessible(true);
                    method.invoke(module, args);
                }
            }
            // Waiting after each call lets background work, such as a download thread, finish
            // before the next call relies on it.
            settle();
        }
        // The live shared list, not a copy.
        return JsBridge.events;
    }

    /** Waits until a second passes with no new event, at most 30 seconds. */
    private static void settle() throws InterruptedException {
        // Steps of 100 ms: quiet counts steps with no new event, so ten of them (one second) end
        // the wait, and 300 steps cap it at 30 seconds; seen starts at -1 so the first step never
        // counts as quiet.
        for (int quiet = 0, seen = -1, i = 0; quiet < 10 && i < 300; i++) {
            // Runs tasks pending on the main looper, where work posted to the UI thread executes.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes what it returns, so each started activity is recorded
            // once, and recording it adds an event that resets the quiet count.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                print("started: " + started.getAction() + " " + started.toUri(0));
            }
            quiet = JsBridge.events.size() == seen ? quiet + 1 : 0;
            seen = JsBridge.events.size();
            Thread.sleep(100);
        }
    }

    /**
     * Returns null so it can serve as the Promise proxy's result.
     */
    private static Object print(String line) {
        System.out.println(line);
        JsBridge.events.add(line);
        return null;
    }
}
