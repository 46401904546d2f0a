package com.zentelio.stubs;

import android.content.Context;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for React Native's bridge and its JavaScript side, which can't run on the JVM: its
 * queues run work at once, and its RCTDeviceEventEmitter prints and records each event emitted.
 */
public class JsBridge {

    /** Each event as "name value", in the order emitted. */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    public static ReactApplicationContext newContext(Context context) {
        ReactApplicationContext reactContext = new ReactApplicationContext(context);
        reactContext.initializeWithInstance(proxy(CatalystInstance.class));
        return reactContext;
    }

    private static <T> T proxy(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
            if (method.getName().equals("emit")) {
                events.add(args[0] + " " + args[1]);
                System.out.println("event: " + args[0] + " " + args[1]);
            } else if (method.getName().equals("getJSModule")) {
                return proxy((Class<?>) args[0]);
            } else if (args != null && args[0] instanceof Runnable) {
                ((Runnable) args[0]).run();
            }
            Class<?> result = method.getReturnType();
            return result.isInterface() ? proxy(result) : result == boolean.class ? (Object) true : null;
        }));
    }
}
