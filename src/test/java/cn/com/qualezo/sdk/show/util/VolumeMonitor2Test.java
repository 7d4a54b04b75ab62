package cn.com.qualezo.sdk.show.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The microphone's loudness, from 16-bit samples, as a percentage. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VolumeMonitor2Test {

    @After
    public void clearSource() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void aLoudSteadyToneReadsFull() throws Exception {
        // every sample 1000 (bytes E8 03): far above the threshold
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                Arrays.fill(data, offset, offset + size, (short) 1000);
                return size;
            }

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    data[i] = (byte) 0xE8;
                    data[i + 1] = 0x03;
                }
                return size;
            }
        });
        final BlockingQueue<Integer> sent = new LinkedBlockingQueue<>();
        VolumeMonitor2 monitor = new VolumeMonitor2(new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                sent.add(msg.what);
                return true;
            }
        });
        monitor.startMonitoring();
        Integer percent = sent.poll(10, TimeUnit.SECONDS);
        monitor.stopMonitoring();
        monitor.join(10000);
        assertEquals(Integer.valueOf(100), percent);
    }
}
