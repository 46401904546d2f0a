/*
 * Static wrappers around android.util.Log that write any non-null CharSequence under one fixed tag
 * and silently skip null messages.
 */
package com.zentelio;

import android.util.Log;

/**
 * 日志类
 */
public class Logs {

    /**
     * Throwing here means the class can only be used through its static methods, even via
     * reflection.
     */
    private Logs() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    // 日志开关
    public static final boolean isDebug = true;

    private static final int maxLog = 3 * 1024;

    private static final String TAG = "evecca_log";

    public static void d(CharSequence cs) {
        if (cs != null) {
            Log.d(TAG, cs.toString());
        }

    }

    public static void i(CharSequence cs) {
        if (cs != null) {
            Log.i(TAG, cs.toString());
        }

    }

    public static void w(CharSequence cs) {
        if (cs != null) {
            Log.w(TAG, cs.toString());
        }

    }

    public static void e(CharSequence cs) {
        if (cs != null) {
            Log.e(TAG, cs.toString());
        }

    }

    public static void v(CharSequence cs) {
        if (cs != null) {
            Log.v(TAG, cs.toString());
        }

    }

}
