package com.obrilor.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.user.FSUser;
import com.obrilor.db.local.FSLocal;
import com.obrilor.qrcodescan.QrcodeScanActivity;
import com.google.zxing.Result;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.play.FSAppPlayer;
import com.obrilor.video.play.VideoParam;
import com.obrilor.video.playcontrol.MediaPlayCallback;
import com.obrilor.video.playerinner.PlayerInnerInterralate;
import com.obrilor.video.ui.FSOpen;
import com.obrilor.video.utils.FSMediaPlayUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import stubserver.VideoServer;

/** A long video opened through FSOpen shows its introduction and episodes from the service and starts an episode; its VIP and pay prompts, likes and scanned links. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayActivityTest {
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
        FSUser.getInstance().logout();
        // The user lets the player use mobile data (the host's network is a mobile one); every play address is a 60 s clip.
        FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_MOBILE_CAN_PLAY_ALWAYS, true);
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(60000, 0);
            }
        });
    }

    /** Opens the media page of a title as the home page does (FSOpen) and lets its player draw. */
    private static MediaPlayActivity openMedia(String id) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FSOpen.OpenMovie.getIntance().open(host, FSBaseEntity.Content.Template.MEDIA, id, "103", "", "tv", "", "", "");
        MediaPlayActivity page = Robolectric.buildActivity(MediaPlayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        PlayJobsTest.createSurfaces(page.getmPlayerView());
        return page;
    }

    /** The player's "开通会员" at the end of a VIP title's trial opens the VIP path: login for a visitor. */
    @Test
    public void vipPromptButtonOpensLoginForAVisitor() throws Exception {
        final MediaPlayActivity page = openMedia("1003");
        final FSAppPlayer player = ReflectionHelpers.getField(page.getmPlayerView(), "mPlayer");
        assertTrue(PlayJobsTest.await(() -> player.isPrepared() && player.isPlaying(), 15000));
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertTrue(PlayJobsTest.await(() -> player.getFullVipVisibility(), 15000));
        TextView vip = (TextView) page.findViewById(R.id.temprary_player_fs_vip_btn);
        assertEquals("开通会员", vip.getText().toString());
        vip.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!FSUser.getInstance().isVip());
    }

    /** A fee title's single-buy prompt shows the film's name and price from the service's pay offer. */
    @Test
    public void feeTitlePromptShowsTheFilmsNameAndPrice() throws Exception {
        final MediaPlayActivity page = openMedia("1004");
        final TextView buy = (TextView) page.findViewById(R.id.temprary_player_fs_vip_sigle_btn1);
        assertTrue(PlayJobsTest.await(() -> "5.00元购买本片".equals(buy.getText().toString()), 15000));
        buy.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("迷雾追踪", ((TextView) dialog.findViewById(R.id.introduction_title)).getText().toString());
        assertEquals("￥5.00", ((TextView) dialog.findViewById(R.id.tv_price_pay)).getText().toString());
    }

    /** A title with a site shows the site's card under the player; its button follows the site, the card opens the site's page. */
    @Test
    public void siteCardShowsAndFollowsTheSite() throws Exception {
        final MediaPlayActivity page = openMedia("1001");
        final TextView title = (TextView) page.findViewById(R.id.subscription_title);
        assertTrue(PlayJobsTest.await(() -> "纪录片工坊".equals(title.getText().toString()), 10000));
        assertEquals(View.VISIBLE, page.findViewById(R.id.subscription_layout).getVisibility());
        page.findViewById(R.id.subscription_btn).performClick();
        assertTrue(FSLocal.getInstance().existSubscription("5001"));
        page.findViewById(R.id.subscription_layout).performClick();
        assertEquals(VideoNumberActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** A tap on a related still under the media opens that media's page. */
    @Test
    public void relatedStillOpensThatMedia() throws Exception {
        final MediaPlayActivity page = openMedia("1002");
        final ViewGroup relates = (ViewGroup) page.findViewById(R.id.mp_relate_layout);
        assertTrue(PlayJobsTest.await(() -> relates.getChildCount() > 0, 10000));
        GridView stills = (GridView) relates.getChildAt(0).findViewById(R.id.video_gridview);
        View still = stills.getChildAt(1);
        assertEquals("长安夜话", ((TextView) still.findViewById(R.id.still_media_name)).getText().toString());
        stills.performItemClick(still, 1, stills.getItemIdAtPosition(1));
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1003", ((FSEnterMediaEntity) opened.getSerializableExtra("enterEntity")).getId());
    }

    /** In the player's own related panel a media topic among the related items opens that topic's page. */
    @Test
    public void playersRelatedPanelOpensAMediaTopicsPage() throws Exception {
        final MediaPlayActivity page = openMedia("1002");
        final MediaPlayCallback callback = page.getmPlayCallback();
        assertTrue(PlayJobsTest.await(() -> !callback.isRelateNull() && callback.getmFirstRelate().getContents().size() > 1, 10000));
        callback.getmFirstRelate().getContents().get(1).setTemplate(FSMediaPlayUtils.RELATE_TEMPLATE.MTOPIC.template);
        PlayerInnerInterralate panel = callback.getmInnerInterralate();
        panel.notifyDataChanged(null);
        ListView list = (ListView) ((ViewGroup) panel.addViewToParend(new FrameLayout(page))).getChildAt(0);
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        assertEquals(MediaTopicActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** A like on the short-video page reaches the service. */
    @Test
    public void shortVideoLikeReachesTheService() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FSOpen.OpenMovie.getIntance().open(host, FSBaseEntity.Content.Template.VIDEO, "2002", "104", "", "video", "", "", "一碗手擀面");
        final VideoPlayActivityV2 page = Robolectric.buildActivity(VideoPlayActivityV2.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(PlayJobsTest.await(() -> "一碗手擀面".equals(((TextView) page.findViewById(R.id.media_title)).getText().toString()), 10000));
        page.findViewById(R.id.btn_praise).performClick();
        assertTrue(PlayJobsTest.await(() -> server.likes("v", "2002").size() == 1, 10000));
    }

    /** A scanned app link of a media opens the media page at the scanned episode and play time. */
    @Test
    public void scannedMediaLinkOpensTheMediaAtItsEpisode() throws Exception {
        QrcodeScanActivity scan = Robolectric.buildActivity(QrcodeScanActivity.class).setup().get();
        scan.handleDecode(new Result("http://m.videosite.example/share?src=fun&mid=1002&eid=100203&tm=30000",
                null, null, BarcodeFormat.QR_CODE), null, 1f);
        Intent routed = shadowOf(scan).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(routed, 0).get(0).activityInfo.name);
        final MediaPlayActivity page = Robolectric.buildActivity(MediaPlayActivity.class, routed).setup().get();
        final MediaPlayCallback callback = page.getmPlayCallback();
        assertTrue(PlayJobsTest.await(() -> "100203".equals(callback.getmCurVideoId()), 10000));
        assertEquals(2, callback.getmCurPosition());
        assertEquals("星河旅人", ((TextView) page.findViewById(R.id.media_title)).getText().toString());
        VideoParam playing = ReflectionHelpers.getField(page.getmPlayerView(), "mPlayData");
        assertEquals(30000, playing.historyPosition);
    }

    @Test
    public void mediaOpenedThroughFSOpenLoadsItsIntroductionAndEpisodesAndPlaysTheFirst() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FSOpen.OpenMovie.getIntance().open(host, FSBaseEntity.Content.Template.MEDIA, "1002", "103", "", "tv", "", "", "星河旅人");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(), intent.getComponent().getClassName());

        final MediaPlayActivity page = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup().get();
        final MediaPlayCallback callback = page.getmPlayCallback();
        assertTrue(AppStart.idleUntil(() -> callback.getmMediaEntity() != null && callback.getmFSMediaEpisodeEntity() != null, 10000));

        assertEquals("星河旅人", ((TextView) page.findViewById(R.id.media_title)).getText().toString());
        assertEquals(4, callback.getmFSMediaEpisodeEntity().getEpisodes().size());
        assertEquals(View.VISIBLE, page.findViewById(R.id.scroll_episode_show_more_widget).getVisibility());
        assertEquals(MediaPlayCallback.PlayType.MEDIA, callback.getmCurPlayType());
        assertEquals(0, callback.getmCurPosition());
        assertEquals("100201", callback.getmCurVideoId());

        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }
}
