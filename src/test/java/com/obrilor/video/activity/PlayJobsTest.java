package com.obrilor.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.nplayer.iplay.IFSPlay;
import com.obrilor.playview.FSPlayView;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.common.config.FSPreference;
import com.obrilor.db.db.FSDbLiveOrderEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.download.DownloadTask;
import com.obrilor.download.DownloadTaskFilter;
import com.obrilor.p2p.manage.Task;
import com.obrilor.p2p.manage.Transfer;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.download.FSDownloadActivity;
import com.obrilor.video.widget.ActionSheetMenu;
import com.obrilor.video.playcontrol.MediaPlayCallback;
import com.obrilor.video.playcontrol.TopicRelatedModule;
import com.obrilor.video.widget.dialog.ConfigableDialog;
import com.obrilor.video.widget.dialog.VipConfirmDialog;
import com.obrilor.video.widget.dialog.sub.DownloadTipDialog;
import com.obrilor.video.play.FSAppPlayer;
import com.obrilor.video.playerview.AggregatePlayerInfoView;
import com.obrilor.video.playerview.AggregatePlayerView;
import com.obrilor.video.play.FSPlayerView;
import com.obrilor.video.ui.FSOpen;

import org.junit.After;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import stubserver.VideoServer;

/** Short video, aggregated media, live TV and reservations, casting. */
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
    static boolean await(Callable<Boolean> condition, long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; !condition.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        return true;
    }

    /** The device creates the surfaces of the view. */
    static void createSurfaces(View view) {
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
        assertTrue(await(() -> AppStart.find(live.getWindow().getDecorView(), "预约") != null, 10000));
        AppStart.find(live.getWindow().getDecorView(), "预约").performClick();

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
        AppStart.find(live.getWindow().getDecorView(), "已预约").performClick();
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

    /** Opens a media page through FSOpen, as the home page's blocks do, and waits for its introduction and episodes. */
    private static MediaPlayActivity openMedia(String id, String name) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FSOpen.OpenMovie.getIntance().open(host, FSBaseEntity.Content.Template.MEDIA, id, "103", "", "tv", "", "", name);
        ActivityController<MediaPlayActivity> controller = Robolectric.buildActivity(MediaPlayActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        mediaPages.add(controller);
        final MediaPlayActivity page = controller.get();
        final MediaPlayCallback callback = page.getmPlayCallback();
        assertTrue(await(() -> callback.getmMediaEntity() != null && callback.getmFSMediaEpisodeEntity() != null, 10000));
        return page;
    }

    private static final DownloadTaskFilter ALL = new DownloadTaskFilter() {
        @Override
        public boolean isEqual(DownloadTask task) {
            return true;
        }
    };

    /** The media pages the test opened (openMedia), which endTransfers closes. */
    private static final List<ActivityController<MediaPlayActivity>> mediaPages = new ArrayList<ActivityController<MediaPlayActivity>>();

    /**
     * Ends the media pages a test opened, closed as leaving them closes them (their windows, such as the download
     * window, close and their player and P2P stream end, so a play address or reply that comes after the test
     * reaches no page of it), and the P2P engine's play and download tasks a test started (the engine is shared
     * by the tests after).
     */
    @After
    public void endTransfers() {
        for (ActivityController<MediaPlayActivity> page : mediaPages) {
            page.pause().stop().destroy();
        }
        mediaPages.clear();
        for (Task task : Transfer.getInstance().get()) {
            Transfer.getInstance().delete(task.getHashid(), true);
            Transfer.getInstance().delete(task.getHashid(), false);
        }
    }

    /** Lets the main looper run a few frames, so views shown by a tap are laid out. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The view is on screen, at least the size in dp a finger can hit. */
    private static boolean reachable(View view, int dp) {
        float density = view.getResources().getDisplayMetrics().density;
        return view.isShown() && view.getWidth() >= dp * density && view.getHeight() >= dp * density;
    }

    /** The system's part: the network is WiFi. */
    private static void onWifi() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Taps the media page's download button, takes the first storage path and returns the download window. */
    private static PopupWindow openDownloadWindow(MediaPlayActivity page) {
        View download = page.findViewById(com.obrilor.thirdad.R.id.btn_download);
        assertTrue(reachable(download, 24));
        download.performClick();
        android.app.AlertDialog paths = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        paths.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static GridView episodeGrid(View root) {
        if (root instanceof GridView && root.isShown()) {
            return (GridView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                GridView found = episodeGrid(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The media page's player sits on top with its controls: a tap shows the small bar, its full-screen button gives the full-screen bar with the cast button; a free title shows no VIP prompt. */
    @Test
    public void mediaPagePlayerShowsItsBarsAndTheFullScreenCastButton() throws Exception {
        FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_MOBILE_CAN_PLAY_ALWAYS, true);
        MediaPlayActivity page = openMedia("1002", "星河旅人");
        final FSPlayerView player = page.getmPlayerView();
        createSurfaces(player);
        final FSAppPlayer surface = ReflectionHelpers.getField(player, "mPlayer");
        assertTrue(await(() -> surface.isPrepared() && surface.isPlaying(), 10000));
        int[] at = new int[2];
        player.getLocationOnScreen(at);
        assertEquals(0, at[1]);
        assertEquals(player.getWidth() * 9 / 16, player.getHeight(), 2);
        assertTrue(reachable(player.findViewById(R.id.permanent_back_btn), 24));

        player.findViewById(R.id.player_ss_layout).performClick();
        settle();
        View expand = player.findViewById(R.id.temprary_expand_btn);
        assertTrue(reachable(expand, 24));
        assertTrue(reachable(player.findViewById(R.id.player_ss_play_btn), 24));
        assertFalse(player.findViewById(R.id.temprary_vip_layout).isShown());
        assertFalse(player.findViewById(R.id.go_vip_button).isShown());

        // The full-screen button turns the phone; the page lays the player out full screen.
        expand.performClick();
        Configuration landscape = new Configuration(page.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        page.onConfigurationChanged(landscape);
        settle();
        player.findViewById(R.id.player_fs_layout).performClick();
        settle();
        assertTrue(reachable(player.findViewById(R.id.player_fs_back_btn), 24));
        View cast = player.findViewById(R.id.le_full_projection);
        assertTrue(reachable(cast, 24));
        cast.performClick();
        assertEquals(LeSearchActivity.class.getName(), shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** Turning the phone keeps the media page (the page handles the turn itself) and lays its player out full screen. */
    @Test
    public void turningThePhoneKeepsTheMediaPageAndPutsItsPlayerFullScreen() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FSOpen.OpenMovie.getIntance().open(host, FSBaseEntity.Content.Template.MEDIA, "1002", "103", "", "tv", "", "", "星河旅人");
        ActivityController<MediaPlayActivity> controller = Robolectric.buildActivity(MediaPlayActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        final MediaPlayActivity page = controller.get();
        assertTrue(await(() -> page.getmPlayCallback().getmFSMediaEpisodeEntity() != null, 10000));
        assertFalse(page.getmPlayerView().isFullScreen());

        Configuration landscape = new Configuration(page.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        landscape.screenWidthDp = landscape.screenHeightDp;
        landscape.screenHeightDp = page.getResources().getConfiguration().screenWidthDp;
        controller.configurationChange(landscape);
        settle();
        assertSame(page, controller.get());
        assertTrue(page.getmPlayerView().isFullScreen());
        controller.pause().stop().destroy();
    }

    /** Trial rule: at the end of a VIP title's trial the player shows the VIP prompt with its words, whose open-VIP button takes the tap. */
    @Test
    public void vipTitleTrialEndsAtThePromptWhoseButtonsCarryTheirWords() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(3000, 0);
            }
        });
        FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_MOBILE_CAN_PLAY_ALWAYS, true);
        MediaPlayActivity page = openMedia("1003", "长安夜话");
        final FSPlayerView player = page.getmPlayerView();
        createSurfaces(player);
        final View prompt = player.findViewById(R.id.temprary_vip_layout);
        assertTrue(await(prompt::isShown, 20000));
        TextView title = (TextView) player.findViewById(R.id.temprary_player_fs_vip_prompt);
        assertTrue(title.isShown() && title.getText().length() > 0);
        TextView login = (TextView) player.findViewById(R.id.temprary_player_fs_goto_vip);
        assertEquals("已是会员或已购本片，去登录", login.getText().toString());
        TextView open = (TextView) player.findViewById(R.id.temprary_player_fs_vip_btn);
        assertEquals("开通会员", open.getText().toString());
        assertTrue(reachable(open, 24));
        assertTrue(open.performClick());
    }

    /** The media page's episode tiles, their badges and the related stills have room, two stills to a row inside the screen, each taking the tap. */
    @Test
    public void mediaPageEpisodeTilesAndRelatedStillsHaveRoom() throws Exception {
        final MediaPlayActivity page = openMedia("1003", "长安夜话");
        final ViewGroup relates = (ViewGroup) page.findViewById(R.id.mp_relate_layout);
        assertTrue(await(() -> relates.getChildCount() > 0, 10000));
        settle();
        View episodes = page.findViewById(R.id.scroll_episode_show_more_widget);
        TextView first = (TextView) episodes.findViewById(R.id.grid_episode_num);
        assertEquals("1", first.getText().toString());
        assertTrue(reachable(first, 40));
        // the VIP episode carries its mark
        assertTrue(reachable(((View) first.getParent()).findViewById(R.id.grid_episode_preview), 10));
        assertEquals("更多", ((TextView) episodes.findViewById(R.id.show_more_text)).getText().toString());

        GridView stills = (GridView) relates.getChildAt(0).findViewById(R.id.video_gridview);
        View left = stills.getChildAt(0);
        View right = stills.getChildAt(1);
        assertEquals(left.getTop(), right.getTop());
        assertTrue(left.getLeft() >= 0 && left.getRight() <= right.getLeft() && right.getRight() <= stills.getWidth());
        assertTrue(reachable(left.findViewById(R.id.still_icon), 80));
        TextView name = (TextView) right.findViewById(R.id.still_media_name);
        assertTrue(name.isShown() && name.getRight() <= stills.getWidth());
        assertTrue(stills.performItemClick(right, 1, stills.getItemIdAtPosition(1)));
    }

    /** The media page's tool buttons (collect, download, comment, share) show with a size a finger can hit. */
    @Test
    public void mediaPageToolButtonsHaveTheirSize() throws Exception {
        MediaPlayActivity page = openMedia("1002", "星河旅人");
        settle();
        for (int id : new int[] {R.id.btn_collection, com.obrilor.thirdad.R.id.btn_download, R.id.btn_comment, R.id.btn_share}) {
            View button = page.findViewById(id);
            assertTrue(reachable(button, 24));
            assertNotNull(button.getBackground());
        }
        page.findViewById(R.id.btn_collection).performClick();
        assertTrue(FSLocal.getInstance().hasMediaFavorite("1002"));
    }

    /** An unpaid user choosing a VIP episode in the download window gets the VIP dialog with its words; its go-VIP button opens the pay page. */
    @Test
    public void vipDownloadDialogShowsItsWordsAndGoVipOpensThePayPage() throws Exception {
        onWifi();
        MediaPlayActivity page = openMedia("1003", "长安夜话");
        PopupWindow window = openDownloadWindow(page);
        GridView grid = episodeGrid(window.getContentView());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof VipConfirmDialog, 10000));
        VipConfirmDialog dialog = (VipConfirmDialog) ShadowDialog.getLatestDialog();
        settle();
        assertEquals("会员专享", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().length() > 0);
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.close)).getText().toString());
        View goVip = dialog.findViewById(R.id.go_vip);
        assertEquals("开通会员", ((TextView) goVip).getText().toString());
        assertTrue(reachable(goVip, 32));
        goVip.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(FSUserH5Activity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** An episode already downloading asks before cancelling; the dialog's 取消 keeps the download. Its download manager, first opened, shows the break tip with its button. */
    @Test
    public void downloadingEpisodeCancelPromptKeepsTheDownloadAndTheManagerShowsTheBreakTip() throws Exception {
        onWifi();
        MediaPlayActivity page = openMedia("1002", "星河旅人");
        PopupWindow window = openDownloadWindow(page);
        final GridView grid = episodeGrid(window.getContentView());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(await(() -> FSAphoneApp.mFSDownload.filter(ALL).size() == 1, 10000));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfigableDialog);
        ConfigableDialog prompt = (ConfigableDialog) ShadowDialog.getLatestDialog();
        settle();
        TextView keep = AppStart.find(prompt.getWindow().getDecorView(), "取消");
        assertTrue(reachable(keep, 32));
        keep.performClick();
        assertFalse(prompt.isShowing());
        assertEquals(1, FSAphoneApp.mFSDownload.filter(ALL).size());

        // the download tab's header opens the download manager, whose first opening shows the break tip
        window.dismiss();
        final NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        main.findViewById(R.id.nv_download).performClick();
        assertTrue(await(() -> main.findViewById(R.id.dlding_header_layout) != null && main.findViewById(R.id.dlding_header_layout).isShown(), 10000));
        main.findViewById(R.id.dlding_header_layout).performClick();
        Intent manager = shadowOf(main).getNextStartedActivity();
        assertEquals(FSDownloadActivity.class.getName(), manager.getComponent().getClassName());
        Robolectric.buildActivity(FSDownloadActivity.class, manager).setup();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof DownloadTipDialog, 5000));
        DownloadTipDialog tip = (DownloadTipDialog) ShadowDialog.getLatestDialog();
        settle();
        TextView okay = (TextView) tip.findViewById(R.id.okay_btn);
        assertEquals("我知道了", okay.getText().toString());
        assertTrue(reachable(okay, 32));
        okay.performClick();
        assertFalse(tip.isShowing());
    }

    /** The short-video page shows the player on top and its tool buttons with a size; the collect button keeps the video. */
    @Test
    public void shortVideoPageShowsThePlayerOnTopAndItsToolButtons() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FSOpen.OpenMovie.getIntance().open(host, FSBaseEntity.Content.Template.VIDEO, "2001", "104", "", "video", "", "", "老街早餐铺");
        final VideoPlayActivityV2 page = Robolectric.buildActivity(VideoPlayActivityV2.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(await(() -> "老街早餐铺".equals(((TextView) page.findViewById(R.id.media_title)).getText().toString()), 10000));
        settle();
        int[] at = new int[2];
        page.getmPlayerView().getLocationOnScreen(at);
        assertEquals(0, at[1]);
        assertTrue(page.getmPlayerView().getHeight() > 0);
        for (int id : new int[] {R.id.btn_collection, R.id.btn_comment, R.id.btn_share}) {
            assertTrue(reachable(page.findViewById(id), 24));
        }
        assertTrue(reachable(page.findViewById(R.id.cp_subscribe), 24));
        page.findViewById(R.id.btn_collection).performClick();
        assertTrue(FSLocal.getInstance().hasVMISFavorite("2001", false));
    }

    /** The media page's comment, introduction and episode windows each show their close button, which closes them. */
    @Test
    public void mediaPageWindowsCloseFromTheirCloseButton() throws Exception {
        MediaPlayActivity page = openMedia("1003", "长安夜话");
        settle();
        int[][] opensAndCloses = {
                {R.id.btn_comment, R.id.comment_close},
                {R.id.media_description_more, R.id.introduction_close_btn},
                {R.id.title_update_more, R.id.ep_popup_close}};
        for (int[] pair : opensAndCloses) {
            page.findViewById(pair[0]).performClick();
            settle();
            PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(window.isShowing());
            View close = window.getContentView().findViewById(pair[1]);
            assertTrue(reachable(close, 24));
            close.performClick();
            assertFalse(window.isShowing());
        }
    }


    /** The aggregate page's player sits under its top bar; when the phone turns to mobile data its prompt asks first, and a tap on 使用流量播放 lets it play on mobile data this time. */
    @Test
    public void aggregatePlayersMobileDataPromptTakesTheTap() throws Exception {
        FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_MOBILE_CAN_PLAY_ALWAYS, false);
        FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_MOBILE_CAN_PLAY_THIS_TIME, false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FSBaseEntity.Content content = new FSBaseEntity.Content();
        content.setId("1101");
        content.setTemplate("maggregate");
        FSOpen.OpenMovie.getIntance().open(host, content, "102", "movie", "cmedia");
        final AggregateMediaInfoActivity page = Robolectric.buildActivity(AggregateMediaInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(await(() -> page.mAggregatePlayerView.getPlayerView() != null, 10000));
        settle();
        int[] bar = new int[2];
        int[] player = new int[2];
        page.findViewById(R.id.back_bar).getLocationOnScreen(bar);
        page.mAggregatePlayerView.getLocationOnScreen(player);
        assertEquals(bar[1] + page.findViewById(R.id.back_bar).getHeight(), player[1]);

        // the system tells the app its network is now mobile data
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(await(() -> AppStart.find(page.getWindow().getDecorView(), "使用流量播放") != null, 5000));
        AppStart.tap(AppStart.find(page.getWindow().getDecorView(), "使用流量播放"));
        assertTrue(FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_MOBILE_CAN_PLAY_THIS_TIME));
    }

    /** On a video topic's play page the comment entry under 评论 takes the tap; a visitor is asked to log in. */
    @Test
    public void topicPlayPageCommentEntryTakesTheTapAndAsksToLogIn() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FSOpen.OpenMovie.getIntance().open(host, FSBaseEntity.Content.Template.VTOPIC, "3001", null, null, null, null, "B1001", "春季美食与旅行");
        final TopicPlayActivity page = Robolectric.buildActivity(TopicPlayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(await(() -> AppStart.find(page.getWindow().getDecorView(), "请输入评论内容") != null, 10000));
        AppStart.tap(AppStart.find(page.getWindow().getDecorView(), "请输入评论内容"));
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** The related topics a video topic's page is handed, shown again after the list grew, stay in that list once the page is gone. */
    @Test
    public void topicPlayPageLeavesTheRelatedTopicsListItShowsAsItWas() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FSOpen.OpenMovie.getIntance().open(host, FSBaseEntity.Content.Template.VTOPIC, "3001", null, null, null, null, "B1001", "春季美食与旅行");
        ActivityController<TopicPlayActivity> controller = Robolectric.buildActivity(TopicPlayActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        List<FSBaseEntity.Topic> topics = new ArrayList<FSBaseEntity.Topic>();
        TopicRelatedModule related = ReflectionHelpers.getField(controller.get(), "mTopicRelatedModule");
        for (String id : new String[]{"3002", "3003", "3004", "3005"}) {
            FSBaseEntity.Topic topic = new FSBaseEntity.Topic();
            topic.setId(id);
            topic.setName("专题" + id);
            topics.add(topic);
            if (topics.size() >= 3) {
                related.show(topics);
            }
        }
        controller.pause().stop().destroy();
        assertEquals(4, topics.size());
    }

    /** A video topic's page plays its first video in the list; once the page is left, the screen coming on does not start it again behind the app. */
    @Test
    public void topicPagesListPlayerStaysPausedWhenTheScreenComesOnAfterThePageIsLeft() throws Exception {
        FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_MOBILE_CAN_PLAY_ALWAYS, true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VMISVideoInfo topic = new VMISVideoInfo();
        topic.setTopic_id("3001");
        topic.setSource("vmis");
        TopicActivity.start(host, topic, "theme");
        ActivityController<TopicActivity> controller = Robolectric.buildActivity(TopicActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        final FSPlayView player = ReflectionHelpers.getField(ReflectionHelpers.getField(
                ReflectionHelpers.getField(controller.get(), "mTopicFragment"), "mScrollPlayControler"), "mPlayerView");
        // the player runs its start and pause on a thread of its own, in the order given: its state
        // is read once those given so far have run
        final Callable<Boolean> playing = () -> {
            Object view = ReflectionHelpers.getField(player, "mFunPlayView");
            IFSPlay surface = view == null ? null : ReflectionHelpers.getField(view, "mFSPlay");
            if (surface == null) {
                return false;
            }
            ExecutorService commands = ReflectionHelpers.getField(surface, "mExecutor");
            try {
                commands.submit(() -> { }).get(10, TimeUnit.SECONDS);
            } catch (RejectedExecutionException released) {
                commands.awaitTermination(10, TimeUnit.SECONDS);
            }
            return surface.isPlaying();
        };
        assertTrue(await(() -> {
            createSurfaces(player);
            return playing.call();
        }, 15000));

        controller.pause();
        assertFalse(playing.call());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(playing.call());
        controller.stop().destroy();
    }

    /** When a live channel's stream cannot be had (the service is out of reach), its player says so with 重试, and a tap on 重试 asks again (loading shows). */
    @Test
    public void liveChannelsRetryTakesTheTapWhenThePlayFails() throws Exception {
        onWifi();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FSOpen.OpenMovie.getIntance().open(host, FSBaseEntity.Content.Template.TVLIVE, "6001", "106", "", "live", "", "", "新闻频道");
        System.setProperty("obrilor.das.host", "http://127.0.0.1:1");
        ActivityController<LivePlayEpgActivity> controller;
        final LivePlayEpgActivity live;
        try {
            controller = Robolectric.buildActivity(LivePlayEpgActivity.class, shadowOf(host).getNextStartedActivity()).setup();
            live = controller.get();
            assertTrue(await(() -> AppStart.find(live.getWindow().getDecorView(), "重试") != null, 10000));
        } finally {
            System.setProperty("obrilor.das.host", server.baseUrl());
        }
        AppStart.tap(AppStart.find(live.getWindow().getDecorView(), "重试"));
        assertTrue(live.findViewById(R.id.live_loading_root).isShown());
        assertFalse(live.findViewById(R.id.live_error_root).isShown());
        controller.pause().stop().destroy();
    }

    /** The download episode page (from a downloaded media's 缓存更多剧集) shows the definition under its top bar; a tap on it offers the definitions. */
    @Test
    public void downloadEpisodePageDefinitionTakesTheTap() throws Exception {
        onWifi();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FSDownloadActivity.startMedia(host, "1002", "星河旅人");
        final FSDownloadActivity manager = Robolectric.buildActivity(FSDownloadActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        settle();
        // the service answers after the page's local bind to the download service, as on a phone: the stand-in
        // answers under its lock, which the test holds while the page opens
        synchronized (server) {
            manager.findViewById(R.id.add_more_media).performClick();
            settle();
        }
        assertTrue(await(() -> manager.findViewById(R.id.episode_loading) != null && !manager.findViewById(R.id.episode_loading).isShown(), 10000));
        settle();
        TextView definition = (TextView) manager.findViewById(com.obrilor.playview.R.id.mp_dl_clarity);
        assertTrue(reachable(definition, 24));
        assertTrue(definition.getText().length() > 0);
        AppStart.tap(definition);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ActionSheetMenu);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A definition menu closed with the back key shows again when asked. */
    @Test
    public void definitionMenuClosedWithBackShowsAgain() {
        ActionSheetMenu menu = new ActionSheetMenu(Robolectric.buildActivity(Activity.class).setup().get());
        menu.setItems(Arrays.asList("标清", "高清"), "高清");
        menu.showMenu();
        menu.onBackPressed();
        assertFalse(menu.isShowing());
        menu.showMenu();
        assertTrue(menu.isShowing());
    }

    /** A definition menu closed with its cancel and shown again fades its background in and slides its panel up, not out. */
    @Test
    public void definitionMenuClosedWithCancelComesBackIn() {
        ActionSheetMenu menu = new ActionSheetMenu(Robolectric.buildActivity(Activity.class).setup().get());
        menu.setItems(Arrays.asList("标清", "高清"), "高清");
        menu.showMenu();
        menu.findViewById(R.id.menu_cancel).performClick();
        menu.showMenu();
        Animation fade = menu.findViewById(R.id.menu_background).getAnimation();
        Animation slide = menu.findViewById(R.id.menu_panel).getAnimation();
        fade.setStartTime(0);
        slide.setStartTime(0);
        slide.initialize(360, 200, 360, 640);
        // how the two are drawn once their 300 ms have passed
        Transformation background = new Transformation();
        Transformation panel = new Transformation();
        fade.getTransformation(1000, background);
        slide.getTransformation(1000, panel);
        assertEquals(1f, background.getAlpha(), 0f);
        assertTrue(panel.getMatrix().isIdentity());
    }

    /** A definition menu lists each definition on a row of its own, under the one before. */
    @Test
    public void definitionMenuListsEachDefinitionOnItsOwnRow() {
        ActionSheetMenu menu = new ActionSheetMenu(Robolectric.buildActivity(Activity.class).setup().get());
        menu.setItems(Arrays.asList("标清", "高清"), "高清");
        menu.showMenu();
        settle();
        ViewGroup rows = (ViewGroup) menu.findViewById(R.id.item_container);
        assertEquals(rows.getChildAt(0).getLeft(), rows.getChildAt(1).getLeft());
        assertTrue(rows.getChildAt(1).getTop() >= rows.getChildAt(0).getBottom());
    }
}
