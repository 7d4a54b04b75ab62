package com.obrilor.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.video.mobile_lenovo.R;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.VideoServer;

/** The service's links from the home, search and personal pages: live TV, web pages, message links, site subscriptions, recommendations and the sources to follow. */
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

    /** The first shown text view with exactly the text given. */
    private static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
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
        for (int i = 0; i < 200 && find(list, text) == null; i++) {
            list.scrollBy(0, list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView found = find(list, text);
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
        assertTrue(AppStart.idleUntil(() -> find(channels.getWindow().getDecorView(), "体育频道") != null, 10000));

        tapTarget(scrollTo(main, "新闻频道")).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LivePlayEpgActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("6001", intent.getStringExtra("vId"));
        ActivityController<LivePlayEpgActivity> controller = Robolectric.buildActivity(LivePlayEpgActivity.class, intent).setup();
        final View live = controller.get().getWindow().getDecorView();
        // the day's guide, at the programme on now
        assertTrue(AppStart.idleUntil(() -> find(live, "正在直播") != null, 10000));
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
        for (int i = 0; i < 10 && find(focus, "春日观影季:好片连看一整季") == null; i++) {
            banner.setCurrentItem(banner.getCurrentItem() + 1, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(find(focus, "春日观影季:好片连看一整季") != null);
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
        assertTrue(AppStart.idleUntil(() -> find(list, "新剧上线") != null, 10000));
        tapTarget(find(list, "新剧上线")).performClick();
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

        assertTrue(AppStart.idleUntil(() -> find(page.getWindow().getDecorView(), "纪录片工坊") != null, 10000));
        ListView sites = ((PullToRefreshListView) page.findViewById(R.id.default_subscription_listview)).getRefreshableView();
        View row = find(sites, "纪录片工坊");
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
        assertTrue(AppStart.idleUntil(() -> find(root, "纪录片工坊") != null, 10000));
        View row = find(root, "纪录片工坊");
        while (row.getId() != R.id.default_sub_item_parent) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.default_sub_item_right_img).performClick();

        controller.pause().resume();
        // the followed site, with its update line once the service has answered
        assertTrue(AppStart.idleUntil(() -> find(root, "我的关注") != null && find(root, "更新了2个视频") != null, 10000));
        tapTarget(find(root, "我的关注")).performClick();
        final MySubScriptionActivity mine = open(MySubScriptionActivity.class, shadowOf(controller.get()).getNextStartedActivity());
        assertTrue(AppStart.idleUntil(() -> find(mine.getWindow().getDecorView(), "纪录片工坊") != null, 10000));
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
        assertTrue(AppStart.idleUntil(() -> find(root, "城市美食家") != null, 10000));
        // the login hint, then one row per source
        assertEquals(3, ((RecyclerView) follows.findViewById(R.id.personalize_recommend)).getAdapter().getItemCount());

        find(root, "城市美食家").performClick();
        Intent source = shadowOf(follows).getNextStartedActivity();
        assertEquals(SubscribeTopicActivity.class.getName(), source.getComponent().getClassName());
    }

    /** The search page recommends the most played videos; pulling up for more says there is no more and repeats none. */
    @Test
    public void searchPageRecommendsTheMostPlayedVideosOnce() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SearchActivity.start(host, false, "", new ArrayList<String>());
        SearchActivity page = open(SearchActivity.class, shadowOf(host).getNextStartedActivity());
        final View root = page.getWindow().getDecorView();
        assertTrue(AppStart.idleUntil(() -> find(root, "《迷雾追踪》预告") != null, 10000));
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
}
