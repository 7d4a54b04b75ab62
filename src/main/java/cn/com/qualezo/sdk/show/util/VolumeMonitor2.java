/*
 * Samples the microphone on a background thread as mono 16-bit PCM at 8000 Hz. It reports how loud
 * each read buffer was to a Handler as the message's what value, from 0 to 100. startMonitoring
 * launches the thread once, and stopMonitoring ends its loop, after which the recorder is stopped
 * and released.
 */
package cn.com.qualezo.sdk.show.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import java.util.Locale;

public class VolumeMonitor2 extends Thread {

    private AudioRecord recorder;
    private volatile boolean recording = false;
    private static int sampleRate = 8000;
    private int bufferSize = 100;
    private static int threshold = 2400;
    private int sampleCount = 1;
    private Handler handler;


    public VolumeMonitor2(Handler handler) {
        try {
            bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            this.handler = handler;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startMonitoring() {
        if (!recording) {
            recording = true;
            // A Thread can be started only once, so calling this again after stopMonitoring throws
            // IllegalThreadStateException.
            this.start();
        }
    }

    public void stopMonitoring() {
        if (recording) {
            recording = false;
        }
    }

    // Sends the loudness above the threshold, scaled to 0..100, to the handler.
    @Override
    public void run() {
        try {
            recorder.startRecording();
            // One 16-bit sample per short; bufferSize counts bytes.
            short[] buffer = new short[bufferSize / 2];
            while (recording) {
                double percent;
                double rounded;
                sampleCount++;
                // Paces reads to about one every 20 ms plus the read time.
                sleep(20);
                int readCount = recorder.read(buffer, 0, buffer.length) + 1;
                long sum = 0;
                for (int i = 0; i < buffer.length; i++) {
                    sum += buffer[i] * buffer[i];
                }
                // Mean-square level: the squares of every buffer element summed, divided by the
                // number read plus one. With threshold 2400, a mean of 3600 gives 0.5, and
                // anything above 4800 gives 1.
                int mean = (int) (sum / readCount);
                if (mean - threshold < 0) {
                    percent = 0;
                } else if (mean - threshold > threshold) {
                    percent = 1;
                } else {
                    percent = (double) (mean - threshold) / threshold;
                }
                // Locale.US keeps the decimal separator a dot so Double.valueOf can parse the
                // string.
                rounded = Double.valueOf(String.format(Locale.US, "%.2f", percent));
                if (handler != null) {
                    handler.sendEmptyMessage((int) (rounded * 100));
                }
            }
            recorder.stop();
            recorder.release();
            bufferSize = 100;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
