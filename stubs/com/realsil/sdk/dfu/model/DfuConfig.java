package com.realsil.sdk.dfu.model;

/** Stand-in for the Realtek DFU SDK, which no registry serves: the settings of one OTA. */
public class DfuConfig {

    int channelType;
    String address;
    String filePath;
    int otaWorkMode;
    int protocolType;
    boolean versionCheckEnabled;
    int versionCheckMode;
    boolean breakpointResumeEnabled;
    ConnectionParameters connectionParameters;
    int retransConnectTimes;
    boolean sectionSizeCheckEnabled;
    boolean icCheckEnabled;
    String fileSuffix;

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setOtaWorkMode(int otaWorkMode) {
        this.otaWorkMode = otaWorkMode;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public void setVersionCheckEnabled(boolean versionCheckEnabled) {
        this.versionCheckEnabled = versionCheckEnabled;
    }

    public void setVersionCheckMode(int versionCheckMode) {
        this.versionCheckMode = versionCheckMode;
    }

    public void setBreakpointResumeEnabled(boolean breakpointResumeEnabled) {
        this.breakpointResumeEnabled = breakpointResumeEnabled;
    }

    public void setConnectionParameters(ConnectionParameters connectionParameters) {
        this.connectionParameters = connectionParameters;
    }

    public void setRetransConnectTimes(int retransConnectTimes) {
        this.retransConnectTimes = retransConnectTimes;
    }

    public void setSectionSizeCheckEnabled(boolean sectionSizeCheckEnabled) {
        this.sectionSizeCheckEnabled = sectionSizeCheckEnabled;
    }

    public void setIcCheckEnabled(boolean icCheckEnabled) {
        this.icCheckEnabled = icCheckEnabled;
    }

    public void setFileSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }
}
