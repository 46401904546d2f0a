package com.realsil.sdk.dfu.model;

/** Stand-in for the Realtek DFU SDK, which no registry serves: keeps what it is given. */
public class ConnectionParameters {

    int maxInterval;
    int minInterval;
    int latency;
    int timeout;

    public static class Builder {

        private final ConnectionParameters parameters = new ConnectionParameters();

        public Builder maxInterval(int maxInterval) {
            parameters.maxInterval = maxInterval;
            return this;
        }

        public Builder minInterval(int minInterval) {
            parameters.minInterval = minInterval;
            return this;
        }

        public Builder latency(int latency) {
            parameters.latency = latency;
            return this;
        }

        public Builder timeout(int timeout) {
            parameters.timeout = timeout;
            return this;
        }

        public ConnectionParameters build() {
            return parameters;
        }
    }
}
