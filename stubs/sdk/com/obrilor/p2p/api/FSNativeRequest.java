package com.obrilor.p2p.api;

/**
 * Stand-in for the request types of the device's native P2P engine (no native engine here).
 */
public class FSNativeRequest {

    /** Asks the engine for the state of one task. */
    public static class RequestQuery {
        public String infohash;

        public RequestQuery(String infohash) {
            this.infohash = infohash;
        }
    }
}
