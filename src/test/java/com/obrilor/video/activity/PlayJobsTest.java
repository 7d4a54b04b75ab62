package com.obrilor.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.common.config.FSPreference;
import com.obrilor.db.db.FSDbLiveOrderEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.video.play.FSAppPlayer;
import com.obrilor.video.playerview.AggregatePlayerInfoView;
import com.obrilor.video.playerview.AggregatePlayerView;
import com.obrilor.video.play.FSPlayerView;
import com.obrilor.video.ui.FSOpen;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.VideoServer;

/** J7 short video, J8 aggregated media, J9 live TV and reservations, J33 casting. */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {
    private static VideoServer server;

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
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(60000, 0);
            }
        });
    }

    /** Lets the service, the engine and the main looper's clock run until the condition holds. */
    private static boolean await(Callable<Boolean> condition, long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; !condition.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        return true;
    }

    /** The device creates the surfaces of the view. */
    private static void createSurfaces(View view) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void shortVideoOpenedThroughFSOpenShowsItsIntroductionAndPlays() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FSOpen.OpenMovie.getIntance().open(host, FSBaseEntity.Content.Template.VIDEO, "2001", "104", "", "video", "", "", "老街早餐铺");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoPlayActivityV2.class.getName(), intent.getComponent().getClassName());

        ActivityController<VideoPlayActivityV2> controller = Robolectric.buildActivity(VideoPlayActivityV2.class, intent).setup();
        final VideoPlayActivityV2 page = controller.get();
        assertTrue(await(() -> "老街早餐铺".equals(((TextView) page.findViewById(R.id.media_title)).getText().toString()), 10000));
        final FSPlayerView player = page.getmPlayerView();
        createSurfaces(player);
        // On mobile data the player first asks, with the size of the file the service names.
        final TextView size = (TextView) player.findViewById(R.id.player_use_mobile_size);
        assertTrue(await(() -> "193.7M流量".equals(size.getText().toString()), 10000));
        player.findViewById(R.id.player_use_mobile_data_btn).performClick();
        final FSAppPlayer surface = ReflectionHelpers.getField(player, "mPlayer");
        assertTrue(await(() -> surface.isPrepared() && surface.isPlaying(), 10000));
        assertTrue(player.getPlayUrl().startsWith("http://127.0.0.1:8087/"));
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);

        // Leaving the page keeps how far the video was watched.
        controller.pause();
        long watched = FSLocal.getInstance().getVMISVideoHistory("2001", false).getPlayTime();
        assertTrue("watched " + watched, watched >= 4000 && watched <= 6000);
        controller.stop().destroy();
    }

    @Test
    public void aggregatedMediaShowsItsSourceAndEpisodesAndThePartnerPlayersRefusal() throws Exception {
        // The user lets the players use mobile data (the host's network is a mobile one).
        FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_MOBILE_CAN_PLAY_ALWAYS, true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FSBaseEntity.Content content = new FSBaseEntity.Content();
        content.setId("1101");
        content.setTemplate("maggregate");
        FSOpen.OpenMovie.getIntance().open(host, content, "102", "movie", "cmedia");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(AggregateMediaInfoActivity.class.getName(), intent.getComponent().getClassName());

        final AggregateMediaInfoActivity page = Robolectric.buildActivity(AggregateMediaInfoActivity.class, intent).setup().get();
        assertTrue(await(() -> page.mAggregatePlayerView.getPlayerView() != null
                && page.mAggregatePlayerView.getPlayerView().getPlayInfoView().getCurType() == AggregatePlayerInfoView.Type.ERROR, 10000));
        assertEquals("远山的回响", ((TextView) page.findViewById(R.id.media_title)).getText().toString());
        // The source the service names gets its partner player, whose SDK refuses to play.
        assertEquals(AggregatePlayerView.PlayerType.BESTV, page.mAggregatePlayerView.getPlayerType());
        assertEquals("播放失败，点击重试", ((TextView) page.findViewById(R.id.error_tip)).getText().toString());
        assertTrue(page.findViewById(R.id.error_tip).isShown());
    }

    /** Clicks the list row showing the text, as the user's tap on it. */
    private static boolean clickRow(View root, String text) {
        if (root instanceof ListView) {
            ListView list = (ListView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppStart.visibleText(list.getChildAt(i)).contains(text)) {
                    int position = list.getFirstVisiblePosition() + i;
                    return list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                }
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickRow(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first shown text view with the text. */
    private static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void liveChannelProgrammeReservationSetsAnAlarmWhoseNotificationOpensTheLive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelLiveActivity.start(host, "live", "106", "直播");
        final Activity channel = Robolectric.buildActivity(ChannelLiveActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(await(() -> clickRow(channel.getWindow().getDecorView(), "新闻频道"), 10000));
        Intent intent = shadowOf(channel).getNextStartedActivity();
        assertEquals(LivePlayEpgActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<LivePlayEpgActivity> liveController = Robolectric.buildActivity(LivePlayEpgActivity.class, intent).setup();
        final Activity live = liveController.get();
        assertTrue(await(() -> findText(live.getWindow().getDecorView(), "预约") != null, 10000));
        findText(live.getWindow().getDecorView(), "预约").performClick();

        List<FSDbLiveOrderEntity> orders = FSLocal.getInstance().getAllLiveOrder();
        assertEquals(1, orders.size());
        FSDbLiveOrderEntity order = orders.get(0);
        assertEquals("6001", order.getId());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(order.getTimestamp() * 1000L - 3 * 60 * 1000, alarm.triggerAtTime);

        // The alarm goes off: the notification opens the launcher on the live channel.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals(order.getName(), shadowOf(notification).getContentTitle().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("fsp://m.video.example/live/m-6001", open.getDataString());

        // Cancelling the reservation removes it with its alarm and notification.
        findText(live.getWindow().getDecorView(), "已预约").performClick();
        assertTrue(FSLocal.getInstance().getAllLiveOrder().isEmpty());
        assertNull(alarms.getNextScheduledAlarm());
        assertTrue(notifications.getAllNotifications().isEmpty());
        liveController.pause().stop().destroy();
    }

    @Test
    public void castButtonSearchesForScreensAndComesBackWithoutCastingWhenNoneIsFound() throws Exception {
        // Casting is offered and switched on.
        FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_LE_ENABLE, true);
        FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_LE_SWITCH, true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FSOpen.OpenMovie.getIntance().open(host, FSBaseEntity.Content.Template.VIDEO, "2001", "104", "", "video", "", "", "老街早餐铺");
        final VideoPlayActivityV2 page = Robolectric.buildActivity(VideoPlayActivityV2.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(await(() -> "老街早餐铺".equals(((TextView) page.findViewById(R.id.media_title)).getText().toString()), 10000));
        View cast = page.getmPlayerView().findViewById(R.id.le_projection);
        assertTrue(cast.isShown());
        cast.performClick();

        ShadowActivity.IntentForResult search = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LeSearchActivity.class.getName(), search.intent.getComponent().getClassName());
        assertEquals(109, search.requestCode);
        final LeSearchActivity devices = Robolectric.buildActivity(LeSearchActivity.class, search.intent).setup().get();
        // The cast SDK's browse ends with no screen: the search stops and lists nothing.
        assertTrue(await(() -> !devices.findViewById(R.id.loading_container).isShown(), 5000));
        assertEquals(0, ((RecyclerView) devices.findViewById(R.id.device_list)).getAdapter().getItemCount());

        // Back on the player nothing is cast.
        devices.onBackPressed();
        assertTrue(devices.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(devices).getResultCode());
        shadowOf(page).receiveResult(search.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, page.getmPlayerView().findViewById(R.id.player_ss_projection).getVisibility());
    }
}
