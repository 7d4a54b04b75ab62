package com.obrilor.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obrilor.db.db.FSDbChannelEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.fwidget.widget.FSLoadView;
import com.alibaba.fastjson.JSON;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSChannelsEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.video.activity.ChannelManageActivity;
import com.obrilor.video.activity.ChannelRankActivity;
import com.obrilor.video.activity.FilterActivity;
import com.obrilor.video.activity.MediaPlayActivity;
import com.obrilor.video.activity.NavigationActivity;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSOpen;
import com.obrilor.video.widget.tab.FSTabLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.VideoServer;

/** J3-J5: the home tab's channels and blocks, channel management, and the channel pages they open. */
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

    /** J3: the home tab shows the service's channels as tabs, keeps them, and shows the first channel's blocks, whose titles open their play page. */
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

    /** J4: channel management from the home channel button: a channel taken out and added back goes last, kept across a restart. */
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

    /** J5: a block title on the film channel opens its filter page, which lists the channel's films and narrows them by a filter. */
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

    /** J5: a rank entry of a block opens the channel's rank page: the channel's films by plays, each opening its play page. */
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
