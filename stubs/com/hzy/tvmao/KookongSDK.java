package com.hzy.tvmao;

import android.content.Context;

/**
 * Stand-in for the Kookong IR-remote SDK, whose service can't be had here: init keeps the context
 * and the app key and answers whether both were given.
 */
public class KookongSDK {

    private static Context context;
    private static String appKey;

    public static boolean init(Context context, String appKey) {
        KookongSDK.context = context;
        KookongSDK.appKey = appKey;
        return context != null && appKey != null && !appKey.isEmpty();
    }
}
