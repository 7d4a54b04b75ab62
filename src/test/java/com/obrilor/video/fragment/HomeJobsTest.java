package com.obrilor.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import android.app.Dialog;
import android.widget.ImageView;

import com.obrilor.video.activity.FSUserH5Activity;
import com.obrilor.video.activity.SearchActivity;
import com.obrilor.video.activity.SettingActivity;
import com.obrilor.video.activity.StartActivity;
import com.obrilor.video.activity.VideoPlayActivityV2;
import com.obrilor.video.activity.WithVideoPlayerActivity;
import com.obrilor.video.activity.YoungModeActivity;
import com.obrilor.video.download.FSDownloadActivity;
import com.obrilor.video.utils.FragmentUtils;
import com.obrilor.video.utils.YoungModeHelper;
import com.obrilor.video.widget.FSVPlayView;
import com.obrilor.video.widget.block.NewVideoBlockView;
import com.obrilor.video.widget.block.StillItemView;
import org.robolectric.shadows.ShadowDialog;
import com.obrilor.db.db.FSDbChannelEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.fwidget.widget.FSLoadView;
import com.alibaba.fastjson.JSON;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSChannelsEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.VMISRecommendListEntity;
import com.obrilor.common.entity.VMISVideoInfo;
import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.util.FSScreen;
import com.obrilor.video.adapter.CommonAdapter;
import com.obrilor.video.adapter.VipEnjoyLandViewAdapter;
import com.obrilor.video.widget.TopicLandNorAdItem;
import com.obrilor.video.widget.VipEnjoyLandView;
import com.obrilor.video.activity.ChannelManageActivity;
import com.obrilor.video.activity.ChannelMediaActivity;
import com.obrilor.video.activity.ChannelRankActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obrilor.video.activity.FilterActivity;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.activity.NavigationActivity;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSOpen;
import com.obrilor.video.widget.tab.FSTabLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.Callable;

import stubserver.VideoServer;

/** The home tab's channels and blocks, channel management, and the channel pages they open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeJobsTest {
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

    private static boolean idleUntil(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            idle(50);
            if (condition.call()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(50);
        }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static List<String> visibleText(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static List<String> names(List<FSDbChannelEntity> channels) {
        List<String> names = new ArrayList<>();
        for (FSDbChannelEntity channel : channels) {
            names.add(channel.getChannel_name());
        }
        return names;
    }

    /** Builds the main screen and waits for the home tab's first channel page to show its blocks. */
    private static NavigationActivity openHome() throws Exception {
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        final View root = main.getWindow().getDecorView();
        assertTrue(idleUntil(() -> visibleText(root).contains("热播剧集"), 15000));
        return main;
    }

    private static List<String> tabs(Activity main) {
        FSTabLayout indicator = main.findViewById(R.id.indicator);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < indicator.getTabCount(); i++) {
            names.add(((TextView) indicator.getTabAt(i).getCustomView()).getText().toString());
        }
        return names;
    }

    /** The row of a list whose text holds the text given. */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleText(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + visibleText(list));
    }

    /** The home tab shows the service's channels as tabs, keeps them, and shows the first channel's blocks, whose titles open their play page. */
    @Test
    public void homeTabShowsServiceChannelsAndFirstChannelBlocks() throws Exception {
        NavigationActivity main = openHome();
        List<String> expected = Arrays.asList("精选", "电影", "电视剧", "短视频", "动漫");
        assertEquals(expected, tabs(main));
        assertEquals(expected, names(FSLocal.getInstance().getDbChannels()));
        List<String> page = visibleText(main.findViewById(R.id.main_viewpager));
        assertTrue(page.toString(), page.containsAll(Arrays.asList("热播剧集", "长安夜话")));

        View item = find(main.findViewById(R.id.main_viewpager), "长安夜话");
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1003", ((FSEnterMediaEntity) play.getSerializableExtra("enterEntity")).getId());
    }

    /** Offline with no stored channels the home tab shows the no-network view; a tap on it, once online, brings the channels. */
    @Test
    public void offlineHomeShowsNoNetworkThenATapLoadsTheChannels() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        idle(500);
        FSLoadView error = main.findViewById(R.id.main_web_error_view);
        assertTrue(error.isShown());
        assertEquals(FSLoadView.NO_NET, error.getLoadType());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        error.findViewById(R.id.no_net_container).performClick();
        assertTrue(idleUntil(() -> tabs(main).size() == 5, 10000));
        assertFalse(error.isShown());
    }

    /** Channel management from the home channel button: a channel taken out and added back goes last, kept across a restart. */
    @Test
    public void channelManagementReordersTheHomeTabsAndKeepsTheOrder() throws Exception {
        NavigationActivity main = openHome();
        main.findViewById(R.id.channel_image).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(NavigationActivity.CHANNEL_MANAGE_REQUEST_CODE, request.requestCode);
        ChannelManageActivity manage = Robolectric.buildActivity(ChannelManageActivity.class, request.intent).setup().get();
        final RecyclerView list = manage.findViewById(R.id.channel_manage_recyclerview);
        assertTrue(idleUntil(() -> list.getChildCount() > 0, 2000));

        list.findViewById(R.id.tv_btn_edit).performClick();
        idle(100);
        row(list, "电影").performClick();
        idle(1000);
        row(list, "电影").performClick();
        idle(1000);
        list.findViewById(R.id.tv_btn_edit).performClick();
        manage.onBackPressed();
        assertTrue(manage.isFinishing());
        assertEquals(NavigationActivity.CHANNEL_MANAGE_RESULT_CODE, shadowOf(manage).getResultCode());

        List<String> expected = Arrays.asList("精选", "电视剧", "短视频", "动漫", "电影");
        assertEquals(expected, names(FSLocal.getInstance().getDbChannels()));
        idle(200);
        assertEquals(expected, tabs(main));

        NavigationActivity again = openHome();
        assertEquals(expected, tabs(again));
        assertEquals(expected, names(FSLocal.getInstance().getDbChannels()));
    }

    private static FSDbChannelEntity stored(String id, String name, String template) {
        FSChannelsEntity.Channel channel = JSON.parseObject("{\"id\":\"" + id + "\",\"nav_id\":\"" + (900 + Integer.parseInt(id))
                + "\",\"name\":\"" + name + "\",\"template\":\"" + template + "\",\"is_drag\":\"1\",\"background\":\"\"}", FSChannelsEntity.Channel.class);
        return new FSDbChannelEntity(0, 0, FSDbChannelEntity.DB_DATA, channel);
    }

    /** Stored choices outlast the service's channel list: the user's order stays, a channel put in "more" stays out, one the service dropped goes. */
    @Test
    public void storedChannelChoicesOutlastTheServiceList() throws Exception {
        FSLocal.getInstance().saveChannels(Arrays.asList(stored("105", "动漫", "cstill"), stored("101", "精选", "cmedia"),
                stored("109", "旧频道", "cmedia"), stored("103", "电视剧", "cmedia"), stored("102", "电影", "cmedia")));
        FSLocal.getInstance().saveMoreChannels(Arrays.asList(stored("104", "短视频", "cvideo")));
        NavigationActivity main = openHome();
        assertEquals(Arrays.asList("动漫", "精选", "电视剧", "电影"), tabs(main));
        assertEquals(Arrays.asList("动漫", "精选", "电视剧", "电影"), names(FSLocal.getInstance().getDbChannels()));
        assertEquals(Arrays.asList("短视频"), names(FSLocal.getInstance().getDbMoreChannels()));
    }

    /** A block title on the film channel opens its filter page, which lists the channel's films and narrows them by a filter. */
    @Test
    public void blockTitleOpensTheChannelFilterPageAndFilters() throws Exception {
        final NavigationActivity main = openHome();
        ((FSTabLayout) main.findViewById(R.id.indicator)).getTabAt(1).select();
        assertTrue(idleUntil(() -> find(main.getWindow().getDecorView(), "电影推荐") != null, 5000));
        find(main.getWindow().getDecorView(), "电影推荐").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), intent.getComponent().getClassName());

        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        final ListView list = filter.findViewById(R.id.listview_filter);
        assertTrue(idleUntil(() -> visibleText(list).containsAll(Arrays.asList("山河之间", "迷雾追踪")), 10000));
        find(list, "悬疑").performClick();
        assertTrue(idleUntil(() -> !visibleText(list).contains("山河之间") && visibleText(list).contains("迷雾追踪"), 10000));
    }

    /** A home block title naming a sub-channel opens the channel's sub-channel page (the page the tap starts). */
    private static Intent openSubChannelPage() throws Exception {
        final NavigationActivity main = openHome();
        assertTrue(idleUntil(() -> find(main.findViewById(R.id.main_viewpager), "院线电影") != null, 5000));
        find(main.findViewById(R.id.main_viewpager), "院线电影").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WithVideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The sub-channel page shows the channel's name, its tabs from the service and the recommend tab's blocks; 排行 turns to the rank. */
    @Test
    public void blockTitleOpensTheSubChannelPageWithItsTabs() throws Exception {
        WithVideoPlayerActivity page = Robolectric.buildActivity(WithVideoPlayerActivity.class, openSubChannelPage()).setup().get();
        final View root = page.getWindow().getDecorView();
        assertTrue(idleUntil(() -> visibleText(root).containsAll(Arrays.asList("推荐", "排行", "电影推荐", "悬疑片单")), 10000));
        assertEquals("电影", ((TextView) page.findViewById(R.id.actionbar_title)).getText().toString());
        ((View) find(root, "排行").getParent()).performClick(); // the tab holding the word
        idle(500);
        assertEquals(1, ((ViewPager) page.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(visibleText(root).containsAll(Arrays.asList("山河之间", "迷雾追踪", "远山的回响")));
    }

    /** A sub-channel page left before its tabs come drops them when they come. */
    @Test
    public void subChannelPageLeftBeforeItsTabsComeDropsThem() throws Exception {
        Intent intent = openSubChannelPage();
        // the stand-in answers under its lock: the tabs come once the page has closed
        synchronized (server) {
            Robolectric.buildActivity(WithVideoPlayerActivity.class, intent).setup().pause().stop().destroy();
        }
        idleUntil(() -> false, 2000);
    }

    /** A rank entry of a block opens the channel's rank page: the channel's films by plays, each opening its play page. */
    @Test
    public void rankEntryOpensTheChannelRankPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FSBaseEntity.Extend extend = new FSBaseEntity.Extend();
        extend.setChannel("102");
        extend.setRankTemplate("cmedia");
        extend.setRankType("daily");
        FSBaseEntity.Content content = new FSBaseEntity.Content();
        content.setTemplate("rankfilter");
        content.setExtend(extend);
        FSOpen.OpenMovie.getIntance().open(host, content, "101", "choice", "cmedia");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ChannelRankActivity.class.getName(), intent.getComponent().getClassName());

        ChannelRankActivity rank = Robolectric.buildActivity(ChannelRankActivity.class, intent).setup().get();
        final ListView list = rank.findViewById(R.id.rank_listview);
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 3, 10000));
        List<String> rows = visibleText(list);
        assertTrue(rows.toString(), rows.indexOf("山河之间") < rows.indexOf("迷雾追踪") && rows.indexOf("迷雾追踪") < rows.indexOf("远山的回响"));
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent play = shadowOf(rank).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1004", ((FSEnterMediaEntity) play.getSerializableExtra("enterEntity")).getId());
    }

    /** A channel page's title bar makes room for the status bar: a fixed height grows by it, a wrap-content one keeps wrapping. */
    @Test
    public void titleBarMakesRoomForTheStatusBar() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        int bar = FSScreen.getStatusBarHeight(host);
        assertTrue(bar > 0);
        View fixed = new View(host);
        fixed.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 96));
        FSScreen.fitStatusBarHeight(fixed);
        assertEquals(96 + bar, fixed.getLayoutParams().height);
        View wrapped = new View(host);
        wrapped.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FSScreen.fitStatusBarHeight(wrapped);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, wrapped.getLayoutParams().height);
        assertEquals(bar, wrapped.getPaddingTop());
    }

    /** A media channel's 片库 page whose service is out of reach lists the channel's albums on a retry once it is back, and again on a pull. */
    @Test
    public void channelAlbumPageListsTheAlbumsOnARetryAndOnAPull() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle channel = new Bundle();
        channel.putString("channel id", "102");
        channel.putString("channel code", "movie");
        channel.putString("channle name", "电影");
        ChannelMediaActivity.start(host, channel);
        Intent intent = shadowOf(host).getNextStartedActivity();
        final PullToRefreshListView albums;
        final FSLoadView error;
        System.setProperty("obrilor.das.host", "http://127.0.0.1:1");
        try {
            ChannelMediaActivity page = Robolectric.buildActivity(ChannelMediaActivity.class, intent).setup().get();
            ((ViewPager) page.findViewById(R.id.channel_viewpager)).setCurrentItem(1);
            albums = page.findViewById(R.id.album_pullListView);
            error = ((View) albums.getParent()).findViewById(R.id.fs_error_view_recommend);
            assertTrue(idleUntil(() -> error.isShown() && error.getLoadType() == FSLoadView.NO_NET, 5000));
        } finally {
            System.setProperty("obrilor.das.host", server.baseUrl());
        }
        error.findViewById(R.id.no_net_container).performClick();
        assertTrue(idleUntil(() -> visibleText(albums).contains("悬疑片单"), 10000));

        long down = SystemClock.uptimeMillis();
        albums.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 20; i++) {
            albums.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 100, 100 + 25 * i, 0));
        }
        albums.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(albums.isRefreshing());
        assertTrue(idleUntil(() -> !albums.isRefreshing(), 10000));
        assertTrue(idleUntil(() -> visibleText(albums).contains("悬疑片单"), 2000));
    }


    private static int dp(View view, int dp) {
        return (int) (dp * view.getResources().getDisplayMetrics().density);
    }

    private static int[] at(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at;
    }

    /** What a finger on the view taps: the view or its nearest ancestor that takes clicks. */
    private static View tapTarget(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The first shown view of the type under the view given. */
    private static <T extends View> T shown(View view, Class<T> type) {
        if (!view.isShown()) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = shown(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Asserts the entry shows, has a finger's height and a word of its own. */
    private static void assertEntry(View entry) {
        assertTrue(entry.isShown());
        assertTrue(entry.getHeight() >= dp(entry, 36));
        assertFalse(visibleText(entry).isEmpty());
    }

    /** The screen the tap just started (idling first lets ButterKnife's click debouncing take the next tap). */
    private static String startedClass(Activity activity) {
        idle(100);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The tab bar sits at the bottom of the main screen, five sized icons side by side, each with its word on it. */
    @Test
    public void tabBarShowsFiveLabelledTabsSideBySideAtTheBottom() throws Exception {
        NavigationActivity main = openHome();
        View screen = main.getWindow().getDecorView();
        int[] icons = {R.id.nv_main, R.id.nv_recommend, R.id.nv_vip, R.id.nv_download, R.id.nv_personal};
        int[] words = {R.id.nv_main_text, R.id.nv_hot_text, R.id.nv_vip_text, R.id.nv_download_text, R.id.nv_personal_text};
        int left = -1;
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = main.findViewById(icons[i]);
            assertTrue(icon.isShown() && icon.getDrawable().getIntrinsicWidth() >= dp(icon, 20));
            assertTrue(icon.getWidth() >= dp(icon, 48) && icon.getHeight() >= dp(icon, 40));
            assertTrue(at(icon)[0] > left);
            left = at(icon)[0];
            assertEquals(screen.getHeight(), at(icon)[1] + icon.getHeight());
            TextView word = main.findViewById(words[i]);
            assertTrue(word.isShown() && word.getText().length() > 0);
            assertTrue(at(word)[0] >= at(icon)[0] && at(word)[0] + word.getWidth() <= at(icon)[0] + icon.getWidth());
        }
    }

    /** The home top bar holds the search box (hot word and search button in it), history, scan and channel buttons; a tap on the hot word opens the search. */
    @Test
    public void homeSearchBarHoldsItsButtonsAndATapOnTheHotWordSearches() throws Exception {
        NavigationActivity main = openHome();
        View search = main.findViewById(R.id.search_root);
        assertTrue(search.isShown() && search.getHeight() >= dp(search, 40));
        for (int id : new int[]{R.id.home_history, R.id.home_scan, R.id.btn_search, R.id.channel_image}) {
            View button = main.findViewById(id);
            assertTrue(button.isShown() && button.getWidth() >= dp(button, 24) && button.getBackground() != null);
        }
        assertTrue(at(main.findViewById(R.id.btn_search))[1] >= at(search)[1]);
        View hotWord = main.findViewById(R.id.hot_word);
        assertEquals(search, tapTarget(hotWord));
        search.performClick();
        assertEquals(SearchActivity.class.getName(), startedClass(main));
    }

    /** Still cards sit two side by side, the VIP title shows its corner mark, and the block head offers 更多. */
    @Test
    public void homeBlocksShowCardsSideBySideWithTheirMarks() throws Exception {
        NavigationActivity main = openHome();
        View pager = main.findViewById(R.id.main_viewpager);
        View first = tapTarget(find(pager, "星河旅人"));
        View vip = tapTarget(find(pager, "长安夜话"));
        assertTrue(first instanceof StillItemView && vip instanceof StillItemView);
        assertEquals(at(first)[1], at(vip)[1]);
        assertTrue(at(vip)[0] >= at(first)[0] + first.getWidth());
        View mark = vip.findViewById(R.id.content_vip_mask);
        assertTrue(mark.isShown() && mark.getWidth() >= dp(mark, 16) && mark.getHeight() >= dp(mark, 8));
        assertTrue(find(pager, "更多").isShown());
    }

    /** A tap on a short-video card's title (what the card's root_view wraps) opens the video. */
    @Test
    public void shortVideoCardTapOpensTheVideo() throws Exception {
        final NavigationActivity main = openHome();
        ((FSTabLayout) main.findViewById(R.id.indicator)).getTabAt(3).select();
        assertTrue(idleUntil(() -> find(main.findViewById(R.id.main_viewpager), "老街早餐铺") != null, 5000));
        View title = find(main.findViewById(R.id.main_viewpager), "老街早餐铺");
        View card = tapTarget(title);
        assertEquals(R.id.root_view, card.getId());
        assertTrue(card.getParent() instanceof NewVideoBlockView);
        assertTrue(visibleText(card).contains("03:20"));
        card.performClick();
        assertEquals(VideoPlayActivityV2.class.getName(), startedClass(main));
    }

    /** The recommend tab opens its short-video list: the first video shows with its author and buttons. */
    @Test
    public void recommendTabOpensItsVideoList() throws Exception {
        final NavigationActivity main = openHome();
        main.findViewById(R.id.nv_recommend).performClick();
        assertTrue(idleUntil(() -> shown(main.findViewById(R.id.navigation_content), FSVPlayView.class) != null, 10000));
        FSVPlayView video = shown(main.findViewById(R.id.navigation_content), FSVPlayView.class);
        assertTrue(idleUntil(() -> ((TextView) video.findViewById(R.id.video_title)).getText().length() > 0, 5000));
        for (int id : new int[]{R.id.video_photo, R.id.fun_v_like_bt, R.id.fun_v_more_bt}) {
            assertTrue(video.findViewById(id).isShown() && video.findViewById(id).getHeight() >= dp(video, 24));
        }
    }

    /** A text-link entry in a video list gets a row of its own instead of breaking the list. */
    @Test
    public void textLinkEntryGetsARowInTheVideoList() {
        VMISVideoInfo text = new VMISVideoInfo();
        text.setTemplate(VMISVideoInfo.Template.TEXTLINK.name);
        CommonAdapter adapter = new CommonAdapter(null, RuntimeEnvironment.getApplication(), "",
                CommonFragment.PageType.VIDEO_LIST, null, new ArrayList<>(Arrays.asList(text)));
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        int type = adapter.getItemViewType(0);
        assertEquals(CommonAdapter.ITEM_TYPE_TEXT_LINK, type);
        assertTrue(adapter.onCreateViewHolder(list, type).itemView != null);
    }

    /** The me tab shows, logged out, each entry with a finger's height and its word; 设置 opens the settings. */
    @Test
    public void meTabEntriesHaveASizeAndAWord() throws Exception {
        NavigationActivity main = openHome();
        main.findViewById(R.id.nv_personal).performClick();
        idle(1000);
        for (int id : new int[]{R.id.person_download, R.id.person_history, R.id.person_favor, R.id.subscribe_root,
                R.id.feedback_root, R.id.setting, R.id.business_license, R.id.other_license}) {
            assertEntry(main.findViewById(id));
        }
        View icon = main.findViewById(R.id.login_user_icon);
        assertTrue(icon.isShown() && icon.getWidth() >= dp(icon, 40));
        main.findViewById(R.id.setting).performClick();
        assertEquals(SettingActivity.class.getName(), startedClass(main));
    }

    /** The VIP tab shows the user card and the cashier card with its words; a tap on the card opens the cashier. */
    @Test
    public void vipTabCashierCardCanBeTapped() throws Exception {
        final NavigationActivity main = openHome();
        main.findViewById(R.id.nv_vip).performClick();
        assertTrue(idleUntil(() -> main.findViewById(R.id.vip_iamge) != null && main.findViewById(R.id.vip_iamge).isShown(), 10000));
        View card = main.findViewById(R.id.vip_iamge);
        assertTrue(card.getHeight() >= dp(card, 48) && card.getWidth() >= dp(card, 200));
        assertFalse(visibleText((View) card.getParent()).isEmpty());
        View user = main.findViewById(R.id.user_info_root);
        assertTrue(user.getHeight() >= dp(user, 48) && ((ViewGroup) user).indexOfChild(main.findViewById(R.id.login_user_icon)) >= 0);
        card.performClick();
        assertEquals(FSUserH5Activity.class.getName(), startedClass(main));
    }

    /** A VIP channel's ranking block shows its name and its video count over its videos. */
    @Test
    public void vipRankBlockShowsItsNameAndVideoCount() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VipEnjoyLandView block = new VipEnjoyLandView(host, null, null);
        VMISRecommendListEntity rank = new VMISRecommendListEntity("b1", "tag_rank", "会员热榜", "t1", "", "", "vmis", 0, "12", new ArrayList<>(Arrays.asList(new VMISVideoInfo())));
        block.setLandViewData(rank);
        assertTrue(visibleText(block).containsAll(Arrays.asList("会员热榜", "12个视频")));
    }

    /** An ad among a VIP ranking block's videos gets an ad card. */
    @Test
    public void vipRankBlockAdGetsAnAdCard() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VMISVideoInfo ad = new VMISVideoInfo();
        ad.setTemplate(VMISVideoInfo.Template.AD.name);
        VipEnjoyLandViewAdapter adapter = new VipEnjoyLandViewAdapter(host, new VMISRecommendListEntity(), Arrays.asList(ad), null, null);
        VipEnjoyLandViewAdapter.TopicLandViewHolder card = adapter.onCreateViewHolder(new RecyclerView(host), adapter.getItemViewType(0));
        adapter.onBindViewHolder(card, 0);
        assertTrue(card.itemView instanceof TopicLandNorAdItem);
    }

    /** The download tab shows its title and empty state; 全选/删除 stay hidden until editing. */
    @Test
    public void downloadTabShowsItsTitleAndNoSelectBarOutsideEditing() throws Exception {
        NavigationActivity main = openHome();
        main.findViewById(R.id.nv_download).performClick();
        idle(1000);
        View page = main.findViewById(R.id.download_root_view);
        assertTrue(visibleText(page).containsAll(Arrays.asList("离线缓存", "暂无缓存内容")));
        assertFalse(visibleText(page).contains("全选"));
        assertFalse(main.findViewById(R.id.view_delete_num).isShown());
        View refresh = main.findViewById(R.id.float_refresh);
        assertTrue(refresh.isShown() && refresh.getWidth() >= dp(refresh, 40));
    }

    /** The download manager page shows its title, a back button with a size and its 编辑 button before any tap. */
    @Test
    public void downloadManagerShowsTitleBackAndEdit() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FSDownloadActivity.start(host);
        FSDownloadActivity page = Robolectric.buildActivity(FSDownloadActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        idle(1000);
        assertEquals("正在缓存", ((TextView) page.findViewById(R.id.download_middle_title)).getText().toString());
        assertEquals("编辑", ((TextView) page.findViewById(R.id.deleteicon)).getText().toString());
        View back = page.findViewById(R.id.download_left_button);
        assertTrue(back.isShown() && back.getWidth() >= dp(back, 40) && back.getHeight() >= dp(back, 40));
        assertFalse(page.findViewById(R.id.view_select_all).isShown());
        back.performClick();
        idle(100);
        assertTrue(page.isFinishing());
    }

    /** The privacy dialog's accept reads 同意; the daily young-mode notice over the main screen shows its words and two buttons. */
    @Test
    public void dialogsOverTheMainScreenShowTheirWords() throws Exception {
        Robolectric.buildActivity(StartActivity.class).setup();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000));
        assertEquals("同意", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.okay_btn)).getText().toString());

        Robolectric.buildActivity(NavigationActivity.class).setup().windowFocusChanged(true);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        for (int id : new int[]{R.id.toOpen, R.id.know}) {
            TextView button = notice.findViewById(id);
            assertTrue(button.getText().length() > 0 && button.getHeight() >= dp(button, 36));
        }
    }

    /** With young mode on, the home tab's young-mode page shows the exit button with its word, and it opens young mode's page. */
    @Test
    public void youngModeHomeShowsItsExitButton() throws Exception {
        YoungModeHelper.putOpenYoungMode(true);
        YoungModeHelper.putYoungModePassword("1234");
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        idle(1000);
        TextView exit = main.findViewById(R.id.young_mode_exit);
        assertTrue(exit.isShown() && exit.getText().length() > 0 && exit.getHeight() >= dp(exit, 32));
        exit.performClick();
        assertEquals(YoungModeActivity.class.getName(), startedClass(main));
    }

    /** A home channel page's refresh that fails once the main screen has closed is dropped, not a crash. */
    @Test
    public void channelRefreshFailingAfterTheMainScreenClosedIsDropped() throws Exception {
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        final View root = controller.get().getWindow().getDecorView();
        assertTrue(idleUntil(() -> visibleText(root).contains("热播剧集"), 15000));
        final MainAllFragmentV2 page = channelPage(controller.get().getSupportFragmentManager().getFragments());
        System.setProperty("obrilor.das.host", "http://127.0.0.1:1");
        try {
            page.onRefresh((RefreshLayout) page.getView().findViewById(R.id.refresh_layout));
            controller.pause().stop().destroy();
            assertTrue(idleUntil(() -> !page.isRequestHomePageData, 5000));
        } finally {
            System.setProperty("obrilor.das.host", server.baseUrl());
        }
    }

    /** The VIP tab of a main screen that has closed is not called by a later logout: it builds no list for it. */
    @Test
    public void vipTabOfAClosedMainScreenIsNotCalledOnLogout() throws Exception {
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        controller.get().findViewById(R.id.nv_vip).performClick();
        idle(500);
        MainVipFragment vip = null;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            vip = fragment instanceof MainVipFragment ? (MainVipFragment) fragment : vip;
        }
        controller.pause().stop().destroy();
        FSUser.getInstance().logout();
        assertNull(vip.mAdapter);
    }

    /** A further page of a site's related sites comes below the rows shown, which stay as they are. */
    @Test
    public void relatedSitesFurtherPageKeepsTheRowsShown() throws Exception {
        FSBaseEntity.Site site = new FSBaseEntity.Site();
        site.setId("5009");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class,
                new Intent().putExtra("video_number_site_entity", site)).setup().get();
        final VideoNumberRelatedFragment related = new VideoNumberRelatedFragment();
        related.mHttpParams.put("sz", "1"); // one site a page: the stand-in's two sites make two pages
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, related).commitNow();
        assertTrue(idleUntil(() -> find(related.mAbsListView, "纪录片工坊") != null, 10000));
        TextView shown = find(related.mAbsListView, "纪录片工坊");
        related.onRequestMutiPageData();
        assertTrue(idleUntil(() -> related.mAbsListView.getCount() == 4, 10000)); // the two sites between the pull header and footer
        idle(500);
        assertSame(shown, find(related.mAbsListView, "纪录片工坊"));
    }

    /** A channel's video feed that loaded offline lists its videos when the network comes back; once closed, the network monitor no longer holds it. */
    @Test
    public void channelFeedLoadedOfflineListsItsVideosWhenTheNetworkComesBack() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle channel = new Bundle();
        channel.putString("channel id", "美食");
        FragmentUtils.navigateToVideo(host, ChannelVideoFragment.class, channel);
        Observable monitor = ReflectionHelpers.getField(FSNetMonitor.getInstance(), "observable");
        int observers = monitor.countObservers();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        System.setProperty("obrilor.das.host", "http://127.0.0.1:1");
        ActivityController<WithVideoPlayerActivity> page;
        final View feed;
        try {
            page = Robolectric.buildActivity(WithVideoPlayerActivity.class, shadowOf(host).getNextStartedActivity()).setup();
            feed = page.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
            assertTrue(idleUntil(() -> feed.findViewById(R.id.error_layout).isShown(), 10000));
        } finally {
            System.setProperty("obrilor.das.host", server.baseUrl());
        }
        shadowOf(connectivity).setActiveNetworkInfo(online);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(idleUntil(() -> visibleText(feed).contains("老街早餐铺"), 10000));
        page.pause().stop().destroy();
        assertEquals(observers, monitor.countObservers());
    }

    /** The first home channel page among the fragments given or their children that has its view. */
    private static MainAllFragmentV2 channelPage(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof MainAllFragmentV2 && fragment.getView() != null) {
                return (MainAllFragmentV2) fragment;
            }
            MainAllFragmentV2 page = channelPage(fragment.getChildFragmentManager().getFragments());
            if (page != null) {
                return page;
            }
        }
        return null;
    }

    /** The first visible TextView showing exactly the text given. */
    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
