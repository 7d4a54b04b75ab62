/*
 * Receives each tick that TimerThread runs on its own looper thread.
 */
package cn.com.qualezo.sdk.show.util;

public interface TimerListener {

    public void onTick();
}
