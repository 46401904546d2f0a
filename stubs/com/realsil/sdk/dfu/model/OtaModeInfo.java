package com.realsil.sdk.dfu.model;

/** Stand-in for the Realtek DFU SDK, which no registry serves. */
public class OtaModeInfo {

    private final int workmode;

    public OtaModeInfo(int workmode) {
        this.workmode = workmode;
    }

    public int getWorkmode() {
        return workmode;
    }
}
