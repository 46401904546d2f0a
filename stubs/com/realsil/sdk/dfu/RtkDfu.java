package com.realsil.sdk.dfu;

import android.content.Context;

/** Stand-in for the Realtek DFU SDK, which no registry serves: keeps what it is given. */
public class RtkDfu {

    static Context context;
    static boolean debug;

    public static void initialize(Context context, boolean debug) {
        RtkDfu.context = context;
        RtkDfu.debug = debug;
    }
}
