package com.realsil.sdk.dfu.utils;

/** Stand-in for the Realtek DFU SDK, which no registry serves: keeps what it is given. */
public class ConnectParams {

    String address;
    int reconnectTimes;
    int batteryValueFormat;

    public static class Builder {

        private final ConnectParams params = new ConnectParams();

        public Builder address(String address) {
            params.address = address;
            return this;
        }

        public Builder reconnectTimes(int reconnectTimes) {
            params.reconnectTimes = reconnectTimes;
            return this;
        }

        public Builder batteryValueFormat(int batteryValueFormat) {
            params.batteryValueFormat = batteryValueFormat;
            return this;
        }

        public ConnectParams build() {
            return params;
        }
    }
}
