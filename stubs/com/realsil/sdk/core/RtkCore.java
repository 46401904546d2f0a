package com.realsil.sdk.core;

import android.content.Context;

/** Stand-in for the Realtek DFU SDK, which no registry serves: keeps what it is given. */
public class RtkCore {

    static Context context;
    static RtkConfigure configure;

    public static void initialize(Context context, RtkConfigure configure) {
        RtkCore.context = context;
        RtkCore.configure = configure;
    }
}
