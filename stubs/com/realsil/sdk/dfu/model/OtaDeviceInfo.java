package com.realsil.sdk.dfu.model;

/** Stand-in for the Realtek DFU SDK, which no registry serves. */
public class OtaDeviceInfo {

    public int protocolType;
}
