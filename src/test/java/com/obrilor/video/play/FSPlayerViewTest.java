package com.obrilor.video.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.user.FSUser;
import com.obrilor.p2p.manage.Transfer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.VideoServer;

/**
 * The play view given a play entry: the service's play reply, the P2P engine's play address, then the
 * host's media player (Robolectric's) through prepare, start, progress, pause and completion.
 */
@RunWith(RobolectricTestRunner.class)
public class FSPlayerViewTest {

    private static VideoServer server;
    private final List<String> mHostEvents = Collections.synchronizedList(new ArrayList<String>());

    @BeforeClass
    public static void startServer() throws Exception {
        server = VideoServer.start(0);
        System.setProperty("obrilor.das.host", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("obrilor.das.host");
        server.stop();
    }

    @Before
    public void setUp() {
        FSUser.getInstance().logout();
        // The user lets the player use mobile data (the host's network is a mobile one).
        FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_MOBILE_CAN_PLAY_ALWAYS, true);
        // Every play address of the engine is a 60 s clip to the host's player.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(60000, 0);
            }
        });
    }

    /** The screen hosting the player, reduced to what the player asks of it. */
    private final IPlayCallback mHost = new IPlayCallback() {
        public void addCollection() {
        }

        public void displayFullScrnMode() {
        }

        public void displaySmallScrnMode() {
            mHostEvents.add("small screen");
        }

        public void finishActivity() {
            mHostEvents.add("finish");
        }

        public String getNextTitleStr() {
            return "";
        }

        public long getPlayTime() {
            return 0;
        }

        public TimerType getTimerType() {
            return TimerType.TIMER_CLOSE;
        }

        public boolean hasCollected() {
            return false;
        }

        public boolean hasNext() {
            return false;
        }

        public boolean hasPraise() {
            return false;
        }

        public boolean hasSwitchOn() {
            return false;
        }

        public void lockScreen(boolean lock) {
        }

        public void onSwitchChange(boolean hasOpened) {
        }

        public void playNext(boolean delay) {
            mHostEvents.add("next");
        }

        public void praise() {
        }

        public void setCanDownload(boolean canDownload) {
        }

        public void setParentView(ViewGroup parentView, ParentType parentType) {
        }

        public void setTimerType(TimerType type) {
        }

        public void share() {
        }
    };

    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    interface Check {
        boolean holds();
    }

    /** Lets the service, the engine and the player's threads run (with the main looper) until the check holds. */
    private static void await(String what, Check check) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !check.holds(); Thread.sleep(20)) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            pass(10);
        }
    }

    /** The device creates the surfaces of the view. */
    private static void createSurfaces(View view) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(view)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private FSPlayerView newPlayerView() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FSPlayerView view = new FSPlayerView(activity);
        activity.setContentView(view);
        view.setMessager(mHost);
        view.setActivity(activity);
        // The hosting screen resumes its player (MediaBaseActivity.onResume).
        view.onResume();
        createSurfaces(view);
        return view;
    }

    @Test
    public void videoEntryPlaysThroughPrepareStartProgressPauseAndCompletion() throws Exception {
        FSPlayerView view = newPlayerView();
        view.playVideo(new VideoParam().setSubjectVideoId("2001").setSubjectVideoName("video").setMediaFlag(false));

        final FSAppPlayer player = ReflectionHelpers.getField(view, "mPlayer");
        await("prepared and started", new Check() {
            public boolean holds() {
                return player.isPrepared() && player.isPlaying();
            }
        });
        assertEquals(60000, player.getDuration());
        pass(5000);
        int position = player.getCurrentPosition();
        assertTrue("progress " + position, position >= 4000 && position <= 6000);

        // The play/pause button of the controls.
        player.playOrPause();
        await("paused", new Check() {
            public boolean holds() {
                return !player.isPlaying();
            }
        });
        int paused = player.getCurrentPosition();
        pass(5000);
        assertEquals(paused, player.getCurrentPosition());

        player.playOrPause();
        await("playing again", new Check() {
            public boolean holds() {
                return player.isPlaying();
            }
        });
        pass(60000);
        await("completion", new Check() {
            public boolean holds() {
                return mHostEvents.contains("small screen");
            }
        });
        view.onDestroy();
    }

    /** A VIP episode for a user who is not VIP: the service refuses the full address, the trial plays, and at its end the VIP prompt shows. */
    @Test
    public void vipEpisodeWithoutVipPlaysOnlyTheTrialThenAsksForVip() throws Exception {
        FSPlayerView view = newPlayerView();
        VideoParam param = new VideoParam().setMediaId("1003").setMediaName("长安夜话").setSubjectVideoId("100301")
                .setSubjectVideoName("第1集 夜鼓").setEpisodeNum("1").setMediaFlag(true);
        param.setIsVip(true);
        view.playMedia(param);

        final FSAppPlayer player = ReflectionHelpers.getField(view, "mPlayer");
        await("trial playing", () -> player.isPrepared() && player.isPlaying());
        assertTrue(view.isShortWatch());
        pass(60000);
        await("VIP prompt", () -> player.getFullVipVisibility());
        // At the trial's end the prompt stays: no return to small screen, no next episode.
        assertTrue(mHostEvents.isEmpty());
        view.onDestroy();
    }

    /** The user slides a finger up on the left half of the playing video: the screen gets brighter than the system's brightness, not dark. */
    @Test
    public void slideUpOnTheLeftHalfBrightensTheScreen() throws Exception {
        // The system's part: its brightness setting is at half.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        FSPlayerView view = newPlayerView();
        view.playVideo(new VideoParam().setSubjectVideoId("2001").setSubjectVideoName("video").setMediaFlag(false));
        final FSAppPlayer player = ReflectionHelpers.getField(view, "mPlayer");
        await("playing", () -> player.isPrepared() && player.isPlaying());
        View controls = view.findViewById(com.obrilor.video.mobile_lenovo.R.id.player_ss_layout);
        int[] at = new int[2];
        controls.getLocationInWindow(at);
        float x = at[0] + controls.getWidth() / 4f;
        float y = at[1] + controls.getHeight() / 2f;
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 3; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y - 10 * i, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, x, y - 30, 0));
        float brightness = ((Activity) view.getContext()).getWindow().getAttributes().screenBrightness;
        assertTrue("brightness " + brightness, brightness > 0.5f);
        view.onDestroy();
    }

    /** The user switches a playing video to another definition: the old definition's transfer ends, only the new one's is left. */
    @Test
    public void videoSwitchedToAnotherDefinitionEndsTheOldTransfer() throws Exception {
        FSPlayerView view = newPlayerView();
        view.playVideo(new VideoParam().setSubjectVideoId("2001").setSubjectVideoName("video").setMediaFlag(false));
        final FSAppPlayer player = ReflectionHelpers.getField(view, "mPlayer");
        await("playing", () -> player.isPrepared() && player.isPlaying());
        final String first = ((FSStreamer) ReflectionHelpers.getField(view, "mSubjectStreamer")).getCurrTask().getHashid();
        final int transfers = Transfer.getInstance().get().size();
        view.switchDefinition("hd");
        await("the new definition's transfer in place of the old", () -> Transfer.getInstance().get(first) == null
                && Transfer.getInstance().get().size() == transfers);
        view.onDestroy();
    }
}
