package com.obrilor.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSOrderStatusEntity;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.user.UserException;
import com.obrilor.common.user.pay.FSVerifyOrderStatus;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSOpen;
import com.obrilor.video.widget.VipPromptDialog;
import com.obrilor.video.widget.dialog.sub.PlayFeePaymentDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.VideoServer;

/** The service's links from the home, search, personal and play pages: live TV, web pages, message links, site subscriptions, recommendations, the sources to follow, related videos and a fee title's pay path. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ServiceJobsTest {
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

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }


    /** The view a finger on the text hits: the text's nearest ancestor that takes clicks. */
    private static View tapTarget(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The main screen with the home tab's first channel page loaded. */
    private static NavigationActivity openHome() throws Exception {
        final NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        assertTrue(AppStart.idleUntil(() -> {
            RecyclerView list = first(main.findViewById(R.id.main_viewpager), RecyclerView.class);
            return list != null && list.getAdapter().getItemCount() > 0;
        }, 15000));
        return main;
    }

    /** Scrolls the home page down, as a thumb would, until the text shows. */
    private static TextView scrollTo(NavigationActivity main, String text) throws Exception {
        final RecyclerView list = first(main.findViewById(R.id.main_viewpager), RecyclerView.class);
        for (int i = 0; i < 200 && AppStart.find(list, text) == null; i++) {
            list.scrollBy(0, list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView found = AppStart.find(list, text);
        assertTrue("no " + text + " on the home page", found != null);
        return found;
    }

    private static String loaded(WebViewActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** Live TV from the home page: the live block's title opens the live channels, a channel of it opens its player with the day's guide. */
    @Test
    public void homeLiveBlockOpensTheLiveChannelsAndAChannelWithItsGuide() throws Exception {
        NavigationActivity main = openHome();
        tapTarget(scrollTo(main, "电视直播")).performClick();
        final ChannelLiveActivity channels = open(ChannelLiveActivity.class, shadowOf(main).getNextStartedActivity());
        assertTrue(AppStart.idleUntil(() -> AppStart.find(channels.getWindow().getDecorView(), "体育频道") != null, 10000));
        // the reservations tab, with nothing reserved yet
        AppStart.find(channels.findViewById(R.id.indicator), "预约").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) channels.findViewById(R.id.channel_viewpager)).getCurrentItem());

        tapTarget(scrollTo(main, "新闻频道")).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LivePlayEpgActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("6001", intent.getStringExtra("vId"));
        ActivityController<LivePlayEpgActivity> controller = Robolectric.buildActivity(LivePlayEpgActivity.class, intent).setup();
        final View live = controller.get().getWindow().getDecorView();
        // the day's guide, at the programme on now
        assertTrue(AppStart.idleUntil(() -> AppStart.find(live, "正在直播") != null, 10000));
        controller.pause().stop().destroy();
    }

    /** Web pages from the service: the activity block's title opens its web channel, the banner's web item and a message its own page. */
    @Test
    public void webChannelBannerItemAndMessageOpenTheirPages() throws Exception {
        NavigationActivity main = openHome();
        tapTarget(scrollTo(main, "精彩活动")).performClick();
        WebViewActivity channel = open(WebViewActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(server.baseUrl() + "/h5/8002", loaded(channel));

        // the banner at the top, swiped to its web item, whose title the banner shows
        NavigationActivity again = openHome();
        View focus = again.findViewById(R.id.banner_block_view);
        ViewPager banner = first(focus, ViewPager.class);
        for (int i = 0; i < 10 && AppStart.find(focus, "春日观影季:好片连看一整季") == null; i++) {
            banner.setCurrentItem(banner.getCurrentItem() + 1, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(AppStart.find(focus, "春日观影季:好片连看一整季") != null);
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                banner.getChildAt(i).performClick();
            }
        }
        WebViewActivity item = open(WebViewActivity.class, shadowOf(again).getNextStartedActivity());
        assertEquals(server.baseUrl() + "/h5/8001", loaded(item));

        SettingActivity settings = open(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        settings.findViewById(R.id.setting_message_center).performClick();
        final MessageCenterActivity messages = open(MessageCenterActivity.class, shadowOf(settings).getNextStartedActivity());
        final ListView list = ((PullToRefreshListView) messages.findViewById(R.id.message_center_list)).getRefreshableView();
        assertTrue(AppStart.idleUntil(() -> AppStart.find(list, "新剧上线") != null, 10000));
        tapTarget(AppStart.find(list, "新剧上线")).performClick();
        WebViewActivity message = open(WebViewActivity.class, shadowOf(messages).getNextStartedActivity());
        assertEquals(server.baseUrl() + "/h5/media/1002", loaded(message));
    }

    /** Site subscriptions from the home page: the subscription block's title opens the site-subscription channel page, which lists the sites to follow, each row opening its site's page. */
    @Test
    public void homeSubscriptionBlockOpensTheSiteSubscriptionChannel() throws Exception {
        NavigationActivity main = openHome();
        tapTarget(scrollTo(main, "订阅号")).performClick();
        final SubscribeActivity page = open(SubscribeActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("订阅", ((TextView) page.findViewById(R.id.topBar_centre)).getText().toString());

        assertTrue(AppStart.idleUntil(() -> AppStart.find(page.getWindow().getDecorView(), "纪录片工坊") != null, 10000));
        ListView sites = ((PullToRefreshListView) page.findViewById(R.id.default_subscription_listview)).getRefreshableView();
        View row = AppStart.find(sites, "纪录片工坊");
        while (row.getParent() != sites) {
            row = (View) row.getParent();
        }
        int position = sites.getPositionForView(row);
        sites.performItemClick(row, position, sites.getItemIdAtPosition(position));
        Intent site = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoNumberActivity.class.getName(), site.getComponent().getClassName());
        assertEquals("5001", ((FSBaseEntity.Site) site.getSerializableExtra(VideoNumberActivity.VIDEO_NUMBER_SITE_ENTITY)).getId());
    }

    /** A site followed from the site-subscription page: back on it, the page lists the sites followed under 添加更多关注 and 我的关注, which opens them with a way back. */
    @Test
    public void followedSiteShowsOnTheSiteSubscriptionChannelAndInMyFollows() throws Exception {
        NavigationActivity main = openHome();
        tapTarget(scrollTo(main, "订阅号")).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<SubscribeActivity> controller = Robolectric.buildActivity(SubscribeActivity.class, intent).setup();
        final View root = controller.get().getWindow().getDecorView();
        assertTrue(AppStart.idleUntil(() -> AppStart.find(root, "纪录片工坊") != null, 10000));
        View row = AppStart.find(root, "纪录片工坊");
        while (row.getId() != R.id.default_sub_item_parent) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.default_sub_item_right_img).performClick();

        controller.pause().resume();
        // the followed site, with its update line once the service has answered
        assertTrue(AppStart.idleUntil(() -> AppStart.find(root, "我的关注") != null && AppStart.find(root, "更新了2个视频") != null, 10000));
        tapTarget(AppStart.find(root, "我的关注")).performClick();
        final MySubScriptionActivity mine = open(MySubScriptionActivity.class, shadowOf(controller.get()).getNextStartedActivity());
        assertTrue(AppStart.idleUntil(() -> AppStart.find(mine.getWindow().getDecorView(), "纪录片工坊") != null, 10000));
        View back = mine.findViewById(R.id.my_subscription_back_img);
        assertTrue(back.isShown() && back.getWidth() > 0);
        back.performClick();
        assertTrue(mine.isFinishing());
    }

    /** 我的关注 for a visitor: the personal tab's follows entry lists the sources recommended to follow, each opening its page. */
    @Test
    public void visitorsFollowsPageRecommendsSourcesToFollow() throws Exception {
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        main.findViewById(R.id.nv_personal).performClick();
        AppStart.idleUntil(() -> false, 100);
        main.findViewById(R.id.subscribe_root).performClick();
        final FSPersonalSubscribeActivity follows = open(FSPersonalSubscribeActivity.class, shadowOf(main).getNextStartedActivity());
        final View root = follows.getWindow().getDecorView();
        assertTrue(AppStart.idleUntil(() -> AppStart.find(root, "城市美食家") != null, 10000));
        // the login hint, then one row per source
        assertEquals(3, ((RecyclerView) follows.findViewById(R.id.personalize_recommend)).getAdapter().getItemCount());

        AppStart.find(root, "城市美食家").performClick();
        Intent source = shadowOf(follows).getNextStartedActivity();
        assertEquals(SubscribeTopicActivity.class.getName(), source.getComponent().getClassName());
    }

    /** 我的关注 for a visitor whose first load fails: the page offers a retry, and the retry brings the sources to follow. */
    @Test
    public void visitorsFollowsPageRetriesAFailedFirstLoad() throws Exception {
        FSUser.getInstance().logout();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FSPersonalSubscribeActivity.start(host);
        System.setProperty("obrilor.das.host", "http://127.0.0.1:1");
        final FSPersonalSubscribeActivity follows;
        final FSLoadView error;
        try {
            follows = open(FSPersonalSubscribeActivity.class, shadowOf(host).getNextStartedActivity());
            error = follows.findViewById(R.id.parent).findViewById(R.id.personal_subscribe_loading);
            assertTrue(AppStart.idleUntil(() -> error.isShown() && error.getLoadType() == FSLoadView.NO_NET, 10000));
        } finally {
            System.setProperty("obrilor.das.host", server.baseUrl());
        }
        AppStart.tap(error.findViewById(R.id.no_net_container));
        assertTrue(AppStart.idleUntil(() -> AppStart.find(follows.getWindow().getDecorView(), "城市美食家") != null, 10000));
    }

    /** The search page recommends the most played videos; pulling up for more says there is no more and repeats none. */
    @Test
    public void searchPageRecommendsTheMostPlayedVideosOnce() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SearchActivity.start(host, false, "", new ArrayList<String>());
        SearchActivity page = open(SearchActivity.class, shadowOf(host).getNextStartedActivity());
        final View root = page.getWindow().getDecorView();
        assertTrue(AppStart.idleUntil(() -> AppStart.find(root, "《迷雾追踪》预告") != null, 10000));
        SmartRefreshLayout refresh = first(root, SmartRefreshLayout.class);
        RecyclerView list = first(refresh, RecyclerView.class);
        int shown = list.getAdapter().getItemCount();

        // at the end of the list a thumb drags it up and lets go
        list.scrollToPosition(shown - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long down = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 180, 600, 0));
        for (int i = 1; i <= 20; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 180, 600 - 20 * i, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, 180, 200, 0));
        final String noMore = page.getString(com.obrilor.live.R.string.no_more_data);
        assertTrue(AppStart.idleUntil(() -> noMore.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(shown, list.getAdapter().getItemCount());
    }

    /** The short-video page lists the service's related videos; a tap on one opens its page. */
    @Test
    public void shortVideoPageListsRelatedVideosAndATapOpensOne() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FSOpen.OpenMovie.getIntance().open(host, FSBaseEntity.Content.Template.VIDEO, "2001", "104", "", "video", "", "", "老街早餐铺");
        VideoPlayActivityV2 page = open(VideoPlayActivityV2.class, shadowOf(host).getNextStartedActivity());
        final View root = page.getWindow().getDecorView();
        assertTrue(AppStart.idleUntil(() -> AppStart.find(root, "相关视频") != null && AppStart.find(root, "海边小城一日游") != null, 10000));

        // the finger lands on the item of the list that holds the title
        View item = AppStart.find(root, "海边小城一日游");
        while (!(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) item.getParent();
        list.performItemClick(item, list.getPositionForView(item), item.getId());
        final VideoPlayActivityV2 next = open(VideoPlayActivityV2.class, shadowOf(page).getNextStartedActivity());
        assertTrue(AppStart.idleUntil(() -> "海边小城一日游".equals(((TextView) next.findViewById(R.id.media_title)).getText().toString()), 10000));
    }

    /** Signs the user in with an SMS code, as the login page does; returns the user id. */
    private static String login(final String phone) throws Exception {
        FSDas.getInstance().getCommon(FSDasReq.PUSER_SEND_APP_SMS_CODE_NOCAPTCHA, FSHttpParams.newParams().put("phone", phone), new FSHandler() {
            @Override
            public void onSuccess(SResp resp) {
            }

            @Override
            public void onFailed(EResp resp) {
            }
        }, false, false);
        assertTrue(AppStart.idleUntil(() -> server.smsCode(phone) != null, 10000));
        FSUser.getInstance().login(FSUser.Model.VERIFICATION_CODE, phone, server.smsCode(phone), null);
        assertTrue(AppStart.idleUntil(() -> FSUser.getInstance().isLogin(), 10000));
        return FSUser.getInstance().getUserInfo().getUser_id();
    }

    /**
     * A BesTV fee title bought from its page by a signed-in user: the player's 购买本片 opens the pay dialog, whose pay
     * button (after the partner sign-in) sends the order; the order is unpaid, and the gateway stand-in's refusal
     * shows the pay-fail prompt, which its 关闭 closes.
     */
    @Test
    public void besTVFeeTitlesPayButtonSendsAnUnpaidOrderAndTheGatewaysRefusalShows() throws Exception {
        try {
            final String userId = login("13900005555");
            // the system's part: the (sticky) connectivity broadcast a phone delivers to the app's network monitor
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            NavigationActivity main = openHome();
            tapTarget(scrollTo(main, "江湖夜雨")).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(AggregateMediaInfoActivity.class.getName(), intent.getComponent().getClassName());
            ActivityController<AggregateMediaInfoActivity> controller = Robolectric.buildActivity(AggregateMediaInfoActivity.class, intent).setup();
            final View page = controller.get().getWindow().getDecorView();

            // the player's buy control shows its word on a control a finger can hit
            assertTrue(AppStart.idleUntil(() -> AppStart.find(page, "购买本片") != null, 10000));
            TextView buy = AppStart.find(page, "购买本片");
            assertTrue(buy.getWidth() > 0 && buy.getHeight() > 0);
            tapTarget(buy).performClick();
            assertTrue(AppStart.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PlayFeePaymentDialog
                    && ShadowDialog.getLatestDialog().isShowing(), 10000));
            Dialog pay = ShadowDialog.getLatestDialog();
            assertEquals("江湖夜雨", ((TextView) pay.findViewById(R.id.introduction_title)).getText().toString());
            pay.findViewById(R.id.text_pay_but).performClick();

            assertTrue(AppStart.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof VipPromptDialog
                    && ShadowDialog.getLatestDialog().isShowing(), 10000));
            Dialog fail = ShadowDialog.getLatestDialog();
            assertEquals(VipPromptDialog.VipDialogType.PAY_FAIL, ((VipPromptDialog) fail).mVipType);
            // the prompt says what happened and offers to pay again or close
            View prompt = fail.getWindow().getDecorView();
            assertTrue(AppStart.find(prompt, "支付失败") != null && AppStart.find(prompt, "重新支付") != null);
            List<String> orders = server.orders(userId);
            assertEquals(1, orders.size());
            final FSOrderStatusEntity.Status[] read = new FSOrderStatusEntity.Status[1];
            new FSVerifyOrderStatus().verify(FSVerifyOrderStatus.Model.MEDIA, userId, FSUser.getInstance().getUserInfo().getToken(), orders.get(0),
                    new FSVerifyOrderStatus.StatusCallback() {
                        @Override
                        public void error(UserException e) {
                        }

                        @Override
                        public void status(String orderCode, FSOrderStatusEntity.Status status) {
                            read[0] = status;
                        }
                    });
            assertTrue(AppStart.idleUntil(() -> read[0] != null, 10000));
            assertEquals(FSOrderStatusEntity.Status.UNPAID, read[0]);
            tapTarget(AppStart.find(prompt, "关闭")).performClick();
            assertTrue(!fail.isShowing());
            controller.pause().stop().destroy();
        } finally {
            FSUser.getInstance().logout();
        }
    }
}
