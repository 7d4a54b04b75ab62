package com.obrilor.player.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obrilor.p2p.manage.Transfer;
import com.obrilor.p2p.manage.TransferCallBack;
import com.obrilor.player.FSPlayerCallback;
import com.obrilor.player.IFSPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A P2P play address played by the app's player on the host's media player (Robolectric's). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FSPlayerTest {

    private final List<String> mEvents = Collections.synchronizedList(new ArrayList<String>());
    private SurfaceHolder mHolder;

    private final FSPlayerCallback mCallback = new FSPlayerCallback() {
        public void onBufferingUpdate(IFSPlayer mp, int percent) {
        }

        public void onCompletion(IFSPlayer mp) {
            mEvents.add("completion");
        }

        public boolean onError(IFSPlayer mp, int what, int extra) {
            mEvents.add("error " + what);
            return true;
        }

        public boolean onInfo(IFSPlayer mp, int what, int extra) {
            return false;
        }

        public void onPrepared(IFSPlayer mp) {
            mEvents.add("prepared");
        }

        public void onSeekComplete(IFSPlayer mp) {
        }

        public void onVideoSizeChanged(IFSPlayer mp, int width, int height) {
        }

        public void seekData(int position) {
        }

        public void onHevcBlock(IFSPlayer ifsPlayer, int nBitDepth, int nWidth, int nHeight) {
        }

        public boolean isPaused() {
            return false;
        }

        public SurfaceHolder getDisplay_2() {
            return mHolder;
        }

        public void notifySwitchSurfaceTypeForSoftPlayer(IFSPlayer player) {
        }

        public boolean onCached(IFSPlayer mp, int cacheErrorType, String path, String url) {
            return false;
        }
    };

    /** Runs the main looper (the host player's events) on until the event arrives. */
    private void awaitEvent(String event) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            pass(10);
            if (mEvents.contains(event)) {
                return;
            }
        }
        throw new AssertionError("no " + event + " in " + mEvents);
    }

    /** Player commands run on the player's own thread: waits until the host player is (not) playing. */
    private static void awaitPlaying(IFSPlayer player, boolean playing) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; player.isPlaying() != playing; Thread.sleep(10)) {
            assertTrue("playing should be " + playing, System.currentTimeMillis() < end);
        }
    }

    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void p2pAddressPreparesStartsProgressesPausesAndCompletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File root = new File(app.getFilesDir(), "p2p");
        Transfer.getInstance().init(root.getPath(), root.getPath(), root.getPath(), 1, app, new Transfer.TransferInitParam());
        final String[] url = new String[1];
        Transfer.getInstance().playVideo("C0FFEE01", "v.mp4", "video", 3000000, 0, "hd", "v.mp4", false, 0, null,
                new TransferCallBack.PlayCallback() {
                    public void onRecievePlayURL(String infoHash, String playUrl) {
                        url[0] = playUrl;
                    }

                    public void onSwitchUrlResult(String infoHash, boolean isSuccess, boolean waitLocal) {
                    }
                });
        for (long end = System.currentTimeMillis() + 10000; url[0] == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertTrue(String.valueOf(url[0]), url[0] != null && url[0].startsWith("http://127.0.0.1:"));

        // The host player knows the address as a 60 s clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url[0]), new ShadowMediaPlayer.MediaInfo(60000, 100));
        mHolder = new SurfaceView(app).getHolder();
        FSPlayer player = new FSPlayer(mCallback);
        player.play(url[0], mHolder, 0);
        awaitEvent("prepared");
        assertEquals(60000, player.getDuration());

        player.start();
        awaitPlaying(player, true);
        pass(5000);
        int position = player.getCurrentPosition();
        assertTrue("progress " + position, position >= 4000 && position <= 6000);

        player.pause();
        // The position is read on the player's thread, after the pause there.
        int paused = player.getCurrentPosition();
        assertFalse(player.isPlaying());
        pass(5000);
        assertEquals(paused, player.getCurrentPosition());

        player.start();
        awaitPlaying(player, true);
        pass(60000);
        awaitEvent("completion");
        assertFalse(mEvents.toString(), mEvents.toString().contains("error"));
        player.release();
        Transfer.getInstance().delete("c0ffee01", true);
    }

    /** A stream the host player prepares with no duration (a live one) is retried a few times, then goes on as prepared. */
    @Test
    public void streamWithoutDurationStillComesToPrepared() throws Exception {
        String url = "http://127.0.0.1:9/live.m3u8";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(0, 100));
        mHolder = new SurfaceView(RuntimeEnvironment.getApplication()).getHolder();
        FSPlayer player = new FSPlayer(mCallback);
        player.play(url, mHolder, 0);
        awaitEvent("prepared");
        assertEquals(0, player.getDuration());
        assertFalse(player.isSoftPlayer());
        player.release();
    }

    /** A clip played to its end is no longer playing, and a start plays it again. */
    @Test
    public void clipPlayedToItsEndIsNoLongerPlaying() throws Exception {
        String url = "http://127.0.0.1:9/end.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2000, 100));
        mHolder = new SurfaceView(RuntimeEnvironment.getApplication()).getHolder();
        FSPlayer player = new FSPlayer(mCallback);
        player.play(url, mHolder, 0);
        awaitEvent("prepared");
        player.start();
        awaitPlaying(player, true);
        pass(3000);
        awaitEvent("completion");
        assertFalse(player.isPlaying());
        player.start();
        awaitPlaying(player, true);
        player.release();
    }
}
