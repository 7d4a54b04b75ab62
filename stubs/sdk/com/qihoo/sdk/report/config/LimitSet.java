// Stand-in for the 360 analytics SDK (com.qihoo.sdk), written from its present files' callers: it records nothing remote.
package com.qihoo.sdk.report.config;

/** A set of field numbers kept as bits of a long. */
public class LimitSet {
    private final long bits;

    public LimitSet(long bits) {
        this.bits = bits;
    }

    public boolean has(int item) {
        return (bits & (1L << item)) != 0;
    }
}
