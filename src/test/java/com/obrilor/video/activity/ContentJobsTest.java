package com.obrilor.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSUserInfoEntity;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.user.UserException;
import com.obrilor.db.db.FSDbChannelEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.adapter.ChannelManageAdapter;
import com.obrilor.video.fragment.AllPgcPagerFragment;
import com.obrilor.video.fragment.RecommendFragment;
import com.obrilor.video.fragment.SearchNoResultFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSOpen;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.VideoServer;

/** PGC pages, topics, search, subscriptions, message centre, each from its caller against the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {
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

    private static List<String> texts(View view) {
        return AppStart.visibleText(view);
    }

    /** The list row (the child of a RecyclerView) that shows the text given. */
    private static View row(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
                if (v.getParent() instanceof RecyclerView) {
                    return v;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The TextView showing the text given. */
    private static TextView text(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger on the screen at the point given: the window gives the event to whatever is there. */
    private static void touch(View root, int action, float x, float y, long downTime) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The middle of the view on the screen. */
    private static float[] middle(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[] {at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /** Draws the window once, as the screen does each frame: a scroll under way (a page turning) takes its place. */
    private static void frame(View root) {
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The view is laid out with a size and its middle is inside the window. */
    private static boolean shownOnScreen(View view) {
        if (view == null || !view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        float[] at = middle(view);
        View root = view.getRootView();
        return at[0] >= 0 && at[1] >= 0 && at[0] < root.getWidth() && at[1] < root.getHeight();
    }

    /** A tap at the middle of the view, which must have a size and be on the screen. */
    private static void tap(View view) {
        assertTrue(shownOnScreen(view));
        float[] at = middle(view);
        long down = SystemClock.uptimeMillis();
        touch(view.getRootView(), MotionEvent.ACTION_DOWN, at[0], at[1], down);
        touch(view.getRootView(), MotionEvent.ACTION_UP, at[0], at[1], down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Logs a user in through FSUser with the code the service sent. */
    private static void login(String phone) throws Exception {
        final List<Object> answers = new ArrayList<>();
        FSDas.getInstance().getCommon(FSDasReq.PUSER_SEND_APP_SMS_CODE_NOCAPTCHA, FSHttpParams.newParams().put("phone", phone), new FSHandler() {
            public void onSuccess(SResp resp) {
                answers.add(resp);
            }

            public void onFailed(EResp resp) {
                answers.add(resp);
            }
        }, false, false);
        assertTrue(AppStart.idleUntil(() -> !answers.isEmpty(), 10000));
        FSUser.getInstance().login(FSUser.Model.VERIFICATION_CODE, phone, server.smsCode(phone), new FSUser.LoginCallBack() {
            public void onSuccess(FSUserInfoEntity userInfo) {
            }

            public void onException(UserException e) {
            }

            public boolean isDestroy() {
                return false;
            }

            public void onNeedBindPhone(FSUserInfoEntity userInfo) {
            }
        });
        assertTrue(AppStart.idleUntil(() -> FSUser.getInstance().isLogin(), 10000));
    }

    /** The all-PGC page lists the sources of the first type, and a source opens its CP page with its tabs. */
    @Test
    public void allPgcPageListsSourcesAndOpensTheCpPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AllPgcPagerFragment.start(host, 0);
        CommonFragmentActivity all = open(CommonFragmentActivity.class, shadowOf(host).getNextStartedActivity());
        final View root = all.getWindow().getDecorView();
        assertTrue(AppStart.idleUntil(() -> row(root, "城市美食家") != null, 10000));
        assertTrue(texts(root).containsAll(Arrays.asList("美食", "旅行")));

        row(root, "城市美食家").performClick();
        final SubscribeTopicActivity cp = open(SubscribeTopicActivity.class, shadowOf(all).getNextStartedActivity());
        assertTrue(AppStart.idleUntil(() -> texts(cp.getWindow().getDecorView()).contains("专辑"), 10000));
        List<String> shown = texts(cp.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("城市美食家", "记录街头巷尾的好味道", "关注", "视频", "小视频")));
    }

    /** The all-PGC page closed while its types load drops them when they come. */
    @Test
    public void allPgcPageClosedWhileItsTypesLoadDropsThem() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AllPgcPagerFragment.start(host, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // the stand-in answers under its lock: the types come once the page has closed
        synchronized (server) {
            Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().pause().stop().destroy();
        }
        AppStart.idleUntil(() -> false, 2000);
    }

    /** A CP followed from its page is listed under the user's subscriptions. */
    @Test
    public void followedCpIsListedInMySubscriptions() throws Exception {
        login("13800000022");
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            followCp(host);

            FSPersonalSubscribeActivity.start(host);
            final FSPersonalSubscribeActivity mine = open(FSPersonalSubscribeActivity.class, shadowOf(host).getNextStartedActivity());
            assertTrue(AppStart.idleUntil(() -> row(mine.getWindow().getDecorView(), "旅行日记") != null, 10000));
        } finally {
            FSUser.getInstance().logout();
        }
    }

    /** A user's follows page, which lists a CP followed meanwhile on a pull, sent to the background (Home) and
     *  brought back still lists the follows. */
    @Test
    public void mySubscriptionsStayListedAfterTheBackground() throws Exception {
        login("13800000024");
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            FSPersonalSubscribeActivity.start(host);
            Intent intent = shadowOf(host).getNextStartedActivity();
            ActivityController<FSPersonalSubscribeActivity> mine = Robolectric.buildActivity(FSPersonalSubscribeActivity.class, intent).setup();
            assertTrue(AppStart.idleUntil(() -> row(mine.get().getWindow().getDecorView(), "城市美食家") != null, 10000));

            followCp(host);

            // the pull on the page asks for the user's follows again
            mine.get().OnCommitSubscribeResultFragment();
            final Fragment[] result = new Fragment[1];
            assertTrue(AppStart.idleUntil(() -> (result[0] = mine.get().getSupportFragmentManager().findFragmentByTag("FSPersonalSubscribeResultFragment")) != null
                    && result[0].getView() != null && row(result[0].getView(), "旅行日记") != null && row(result[0].getView(), "旅行日记").isShown(), 10000));
            mine.pause().stop().saveInstanceState(new Bundle()).restart().resume();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(row(result[0].getView(), "旅行日记").isShown());
        } finally {
            FSUser.getInstance().logout();
        }
    }

    /** Opens the CP 4002's page from the host, waits for its videos and follows it. */
    private static void followCp(Activity host) throws Exception {
        SubscribeTopicActivity.start(host, "0", "4002", "theme");
        final SubscribeTopicActivity cp = open(SubscribeTopicActivity.class, shadowOf(host).getNextStartedActivity());
        final TextView follow = cp.findViewById(R.id.add_follow_text);
        assertTrue(AppStart.idleUntil(() -> texts(cp.getWindow().getDecorView()).contains("旅行日记"), 10000));
        cp.findViewById(R.id.subscribe).performClick();
        assertTrue(AppStart.idleUntil(() -> "已关注".equals(follow.getText().toString()), 10000));
    }

    /** Opens the site 5002's video-number page from the host, waits for its name and subscribes to it. */
    private static void subscribeSite(Activity host) throws Exception {
        VideoNumberActivity.start(host, "5002");
        final VideoNumberActivity site = open(VideoNumberActivity.class, shadowOf(host).getNextStartedActivity());
        final TextView name = site.findViewById(R.id.video_number_top_name);
        assertTrue(AppStart.idleUntil(() -> "生活记录".equals(name.getText().toString()), 10000));
        site.findViewById(R.id.video_number_top_subcribe).performClick();
    }

    /** The home search button searches the service's first hot word and lists the media found; cancel shows the hot words. */
    @Test
    public void homeSearchButtonListsTheHotWordsResults() throws Exception {
        Intent next = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
        final Activity main = open(NavigationActivity.class, next);
        final TextView hotWord = main.findViewById(R.id.hot_word);
        assertTrue(AppStart.idleUntil(() -> "星河旅人".equals(hotWord.getText().toString()), 15000));

        main.findViewById(R.id.btn_search).performClick();
        SearchActivity page = open(SearchActivity.class, shadowOf(main).getNextStartedActivity());
        final ListView media = page.findViewById(R.id.search_result_long_listview);
        assertTrue(AppStart.idleUntil(() -> media.getAdapter() != null && media.getAdapter().getCount() > 0, 10000));
        assertTrue(texts(media.getAdapter().getView(0, null, media)).contains("星河旅人"));
        // The page's other searches (short videos, topics) answer while the user reads the results.
        AppStart.idleUntil(() -> false, 2000);

        page.findViewById(R.id.search_subscription_search_textview).performClick();
        final View root = page.getWindow().getDecorView();
        assertTrue(AppStart.idleUntil(() -> texts(root).containsAll(Arrays.asList("山河之间", "长安夜话", "侦探")), 10000));
    }

    /** A media topic opened through FSOpen shows its name and media, and a media opens its play page. */
    @Test
    public void mediaTopicShowsItsMediaAndOpensOne() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FSOpen.OpenMovie.getIntance().open(host, FSBaseEntity.Content.Template.MTOPIC, "3002", "", "", "", "", "", "悬疑片单");
        final MediaTopicActivityV2 page = open(MediaTopicActivityV2.class, shadowOf(host).getNextStartedActivity());
        final RecyclerView list = page.findViewById(R.id.recycler_view);
        assertTrue(AppStart.idleUntil(() -> list.getAdapter().getItemCount() >= 2, 10000));
        assertEquals("悬疑片单", ((TextView) page.findViewById(R.id.topic_title)).getText().toString());

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(), play.getComponent().getClassName());
    }

    /** Settings open the message centre, which lists the service's messages for a visitor. */
    @Test
    public void settingsOpenTheMessageCentreWithTheServiceMessages() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
        SettingActivity settings = open(SettingActivity.class, intent);
        settings.findViewById(R.id.setting_message_center).performClick();
        final MessageCenterActivity page = open(MessageCenterActivity.class, shadowOf(settings).getNextStartedActivity());
        final ListView list = ((PullToRefreshListView) page.findViewById(R.id.message_center_list)).getRefreshableView();
        assertTrue(AppStart.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2, 10000));
        assertTrue(texts(page.getWindow().getDecorView()).contains("会员专享"));
    }

    /** Following needs an account: a visitor's tap opens the login page and the CP stays unfollowed. */
    @Test
    public void visitorFollowAsksForLoginAndFollowsNothing() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SubscribeTopicActivity.start(host, "0", "4001", "theme");
        final SubscribeTopicActivity cp = open(SubscribeTopicActivity.class, shadowOf(host).getNextStartedActivity());
        assertTrue(AppStart.idleUntil(() -> texts(cp.getWindow().getDecorView()).contains("城市美食家"), 10000));
        cp.findViewById(R.id.subscribe).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(cp).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals("关注", ((TextView) cp.findViewById(R.id.add_follow_text)).getText().toString());
    }

    /** A keyword matching no media, video or topic switches the search page to its no-result page. */
    @Test
    public void keywordMatchingNothingShowsTheNoResultPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SearchActivity.start(host, true, "无此片名", new ArrayList<String>());
        final SearchActivity page = open(SearchActivity.class, shadowOf(host).getNextStartedActivity());
        // the column (topic) search is posted 100 ms on: the clock moves with the wait
        assertTrue(AppStart.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return page.mSearchExecuteFragment.getChildFragmentManager()
                    .findFragmentById(R.id.fragment_container) instanceof SearchNoResultFragment;
        }, 10000));
    }

    /** A logged-in user's message centre pages through the user's message list. */
    @Test
    public void loggedInMessageCentreListsTheUsersMessages() throws Exception {
        login("13800000023");
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            MessageCenterActivity.start(host);
            final MessageCenterActivity page = open(MessageCenterActivity.class, shadowOf(host).getNextStartedActivity());
            final ListView list = ((PullToRefreshListView) page.findViewById(R.id.message_center_list)).getRefreshableView();
            assertTrue(AppStart.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2, 10000));
            assertTrue(texts(page.getWindow().getDecorView()).contains("新剧上线"));
        } finally {
            FSUser.getInstance().logout();
        }
    }

    /** A site subscribed on its video-number page is kept locally and listed on the my-follows page. */
    @Test
    public void subscribedSiteIsListedOnMyFollows() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        subscribeSite(host);
        assertTrue(FSLocal.getInstance().existSubscription("5002"));

        final MySubScriptionActivity mine = open(MySubScriptionActivity.class, new Intent(host, MySubScriptionActivity.class));
        assertTrue(AppStart.idleUntil(() -> texts(mine.getWindow().getDecorView()).contains("生活记录"), 10000));
    }

    /** A site page closed while its 相关推荐 list is on its way drops the list when it comes. */
    @Test
    public void sitePageClosedWhileItsRelatedSitesLoadDropsThem() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoNumberActivity.start(host, "5002");
        ActivityController<VideoNumberActivity> site = Robolectric.buildActivity(VideoNumberActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        final View root = site.get().getWindow().getDecorView();
        assertTrue(AppStart.idleUntil(() -> AppStart.find(root, "相关推荐") != null, 10000));
        // the stand-in answers under its lock: the list's reply comes once the page has closed
        synchronized (server) {
            AppStart.tap(AppStart.find(root, "相关推荐"));
            site.pause().stop().destroy();
        }
        AppStart.idleUntil(() -> false, 2000);
    }

    /** On the site-subscription page a tap on 添加更多 as the page opens, before the sites' update times come
     *  back, opens the site search, and the answer that follows is taken without a crash. */
    @Test
    public void addMoreTappedAsTheSubscriptionPageOpensOpensTheSiteSearch() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        subscribeSite(host);

        Bundle channel = new Bundle();
        channel.putString("channle name", "订阅");
        ActivityController<SubscribeActivity> page = Robolectric.buildActivity(SubscribeActivity.class,
                new Intent(host, SubscribeActivity.class).putExtras(channel));
        // the page asks for the update times as it resumes, and the tap comes at once
        page.create().start().postCreate(null).resume();
        page.get().findViewById(R.id.subscription_header_left_linear).performClick();
        assertEquals(SearchSubScriptionActivity.class.getName(),
                shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
        AppStart.idleUntil(() -> false, 2000);
    }

    /** A tap on a search result's title, not only on its 播放 button, opens its play page. */
    @Test
    public void tapOnASearchResultsTitleOpensItsPlayPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SearchActivity.start(host, true, "星河旅人", new ArrayList<String>());
        final SearchActivity page = open(SearchActivity.class, shadowOf(host).getNextStartedActivity());
        final ListView media = page.findViewById(R.id.search_result_long_listview);
        assertTrue(AppStart.idleUntil(() -> media.getChildCount() > 0, 10000));
        // The page's other searches (short videos, topics) answer while the user reads the results.
        AppStart.idleUntil(() -> false, 2000);

        tap(media.getChildAt(0).findViewById(R.id.long_video_film_name));
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(), play.getComponent().getClassName());
    }

    /** Once a word is typed, the search box's clear mark shows and a tap on it empties the box. */
    @Test
    public void clearMarkOfTheSearchBoxEmptiesIt() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SearchActivity.start(host, false, "", new ArrayList<String>());
        final SearchActivity page = open(SearchActivity.class, shadowOf(host).getNextStartedActivity());
        final EditText box = page.findViewById(R.id.search_subscription_edittext);
        box.setText("星河");
        // the prompts for the word answer while the user looks at them
        AppStart.idleUntil(() -> false, 2000);

        tap(page.findViewById(R.id.search_delete_text));
        assertEquals("", box.getText().toString());
    }

    /** In edit mode a finger held on a channel and moved past the next one starts its drag, and the two change places. */
    @Test
    public void fingerOnAChannelDragsItPastTheNext() throws Exception {
        Intent next = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
        final Activity main = open(NavigationActivity.class, next);
        assertTrue(AppStart.idleUntil(() -> FSLocal.getInstance().getDbChannels() != null && FSLocal.getInstance().getDbChannels().size() > 2, 15000));
        main.findViewById(R.id.channel_image).performClick();
        ChannelManageActivity page = open(ChannelManageActivity.class, shadowOf(main).getNextStartedActivity());
        final View root = page.getWindow().getDecorView();
        tap(text(root, "编辑"));

        float[] from = middle(text(root, "电影"));
        float[] to = middle(text(root, "电视剧"));
        long down = SystemClock.uptimeMillis();
        touch(root, MotionEvent.ACTION_DOWN, from[0], from[1], down);
        // held a moment, as the adapter asks before a move starts the drag
        Thread.sleep(150);
        for (int step = 1; step <= 6; step++) {
            touch(root, MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * step / 4, from[1], down);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        touch(root, MotionEvent.ACTION_UP, from[0] + (to[0] - from[0]) * 1.5f, from[1], down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        RecyclerView list = page.findViewById(R.id.channel_manage_recyclerview);
        List<String> order = new ArrayList<>();
        for (FSDbChannelEntity channel : ((ChannelManageAdapter) list.getAdapter()).getAllChannelItems()) {
            order.add(channel.getChannel_name());
        }
        assertTrue(order.toString(), order.indexOf("电视剧") < order.indexOf("电影"));
    }

    /** In a CP page's album tab, a tap on a topic's name opens the topic. */
    @Test
    public void tapOnATopicInTheCpAlbumTabOpensIt() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SubscribeTopicActivity.start(host, "0", "4001", "theme");
        final SubscribeTopicActivity cp = open(SubscribeTopicActivity.class, shadowOf(host).getNextStartedActivity());
        final View root = cp.getWindow().getDecorView();
        assertTrue(AppStart.idleUntil(() -> shownOnScreen(text(root, "专辑")), 10000));
        tap(text(root, "专辑"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        frame(root);
        assertTrue(AppStart.idleUntil(() -> shownOnScreen(text(root, "春季美食与旅行")), 10000));

        tap(text(root, "春季美食与旅行"));
        assertEquals(TopicActivity.class.getName(), shadowOf(cp).getNextStartedActivity().getComponent().getClassName());
    }

    /** A topic list page of the recommend tab (the tab's page for a topic theme), its topic blocks listed. */
    private static FragmentActivity topicListPage() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("channel id", "美食");
        args.putString("channle name", "美食");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, RecommendFragment.newInstance(args)).commitNow();
        final View root = host.getWindow().getDecorView();
        assertTrue(AppStart.idleUntil(() -> shownOnScreen(text(root, "城市美食家")), 10000));
        return host;
    }

    /** In a topic list, a tap on a topic block's name (its head) opens the topic. */
    @Test
    public void tapOnATopicBlocksNameOpensTheTopic() throws Exception {
        FragmentActivity page = topicListPage();
        tap(text(page.getWindow().getDecorView(), "城市美食家"));
        Intent topic = shadowOf(page).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
    }

    /** In a topic list, a tap on a topic block's 查看更多 bar opens the topic. */
    @Test
    public void tapOnATopicBlocksMoreBarOpensTheTopic() throws Exception {
        FragmentActivity page = topicListPage();
        tap((View) text(page.getWindow().getDecorView(), "查看更多").getParent());
        Intent topic = shadowOf(page).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
    }

    /** In a topic list, a tap on the row under a video's still opens the video. */
    @Test
    public void tapOnATopicVideosRowOpensTheVideo() throws Exception {
        FragmentActivity page = topicListPage();
        tap((View) text(page.getWindow().getDecorView(), "老街早餐铺").getParent());
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoPlayActivityV2.class.getName(), video.getComponent().getClassName());
    }

    /** The media topic page's back mark is on the screen and a tap on it closes the page. */
    @Test
    public void mediaTopicBackMarkClosesThePage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MediaTopicActivityV2.start(host, "3002");
        final MediaTopicActivityV2 page = open(MediaTopicActivityV2.class, shadowOf(host).getNextStartedActivity());
        final View root = page.getWindow().getDecorView();
        assertTrue(AppStart.idleUntil(() -> shownOnScreen(text(root, "迷雾追踪")), 10000));
        tap(page.findViewById(R.id.iv_back));
        assertTrue(page.isFinishing());
    }
}
