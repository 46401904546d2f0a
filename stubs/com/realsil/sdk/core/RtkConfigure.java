package com.realsil.sdk.core;

/** Stand-in for the Realtek DFU SDK, which no registry serves: keeps what it is given. */
public class RtkConfigure {

    boolean debugEnabled;
    boolean printLog;
    String logTag;
    int globalLogLevel;

    public static class Builder {

        private final RtkConfigure configure = new RtkConfigure();

        public Builder debugEnabled(boolean debugEnabled) {
            configure.debugEnabled = debugEnabled;
            return this;
        }

        public Builder printLog(boolean printLog) {
            configure.printLog = printLog;
            return this;
        }

        public Builder logTag(String logTag) {
            configure.logTag = logTag;
            return this;
        }

        public Builder globalLogLevel(int globalLogLevel) {
            configure.globalLogLevel = globalLogLevel;
            return this;
        }

        public RtkConfigure build() {
            return configure;
        }
    }
}
