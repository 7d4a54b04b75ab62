// Stand-in for the Qualezo ad SDK (cn.com.qualezo.sdk), written from its present files' callers: it loads no ad and records nothing remote.
package cn.com.qualezo.sdk.util;

/** Load statistics; they are kept nowhere. */
public class StatsRecorder {
    private static final StatsRecorder sInstance = new StatsRecorder();

    public static StatsRecorder getInstance() {
        return sInstance;
    }

    public void begin() {
    }

    public void put(String key, String value) {
    }

    public void end() {
    }

    public void putResult(String key, String value) {
    }

    public void submit() {
    }
}
