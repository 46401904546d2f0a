package com.realsil.sdk.dfu.model;

/** Stand-in for the Realtek DFU SDK, which no registry serves: how far an OTA has come. */
public class DfuProgressInfo {

    private final int progress;

    public DfuProgressInfo(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
