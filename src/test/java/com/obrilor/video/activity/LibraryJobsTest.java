package com.obrilor.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.FSUserInfoEntity;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.user.UserException;
import com.obrilor.db.db.FSDbFavoriteEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.download.DownloadConstants;
import com.obrilor.download.DownloadTask;
import com.obrilor.download.DownloadTaskFilter;
import com.obrilor.download.DownloadTaskFolder;
import com.obrilor.download.tasks.P2pDownloadTask;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.p2p.manage.Task;
import com.obrilor.p2p.manage.Transfer;
import com.obrilor.video.adapter.FavoriteAdapter;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.appdld.AppDld;
import com.obrilor.video.appdld.AppTaskEntity;
import com.obrilor.video.appdld.AppWebJsHandler;
import com.obrilor.video.download.DownloadFinishAdapter;
import com.obrilor.video.download.FSDownloadActivity;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.playcontrol.MediaPlayCallback;
import com.obrilor.video.ui.FSOpen;
import com.obrilor.video.widget.dialog.VipConfirmDialog;
import com.sun.net.httpserver.HttpServer;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.VideoServer;

/** Favourites, watch history, downloads and the app store: kept from where the user acts, shown on their list screens. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {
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

    /** The download service the app bound as it started (TestFSAphoneApp) has answered: its posted start-up work runs. */
    @Before
    public void downloadServiceStarted() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** The media pages the test opened (openMedia), which tearDown closes. */
    private static final List<ActivityController<MediaPlayActivity>> mediaPages = new ArrayList<ActivityController<MediaPlayActivity>>();

    /**
     * Ends what outlives a test in this process: the media pages it opened, closed as leaving them closes them
     * (their windows, such as the download window, close and their player and P2P stream end, so a play address
     * or reply that comes after the test reaches no page of it), the login, and the P2P engine's play and download tasks.
     */
    @After
    public void tearDown() {
        for (ActivityController<MediaPlayActivity> page : mediaPages) {
            page.pause().stop().destroy();
        }
        mediaPages.clear();
        FSUser.getInstance().logout();
        for (Task task : Transfer.getInstance().get()) {
            Transfer.getInstance().delete(task.getHashid(), true);
            Transfer.getInstance().delete(task.getHashid(), false);
        }
    }

    private static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens a media page through FSOpen and waits for its introduction and episodes. */
    private static MediaPlayActivity openMedia(String id, String name) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FSOpen.OpenMovie.getIntance().open(host, FSBaseEntity.Content.Template.MEDIA, id, "103", "", "tv", "", "", name);
        ActivityController<MediaPlayActivity> controller = Robolectric.buildActivity(MediaPlayActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        mediaPages.add(controller);
        MediaPlayActivity page = controller.get();
        final MediaPlayCallback callback = page.getmPlayCallback();
        assertTrue(AppStart.idleUntil(() -> callback.getmMediaEntity() != null && callback.getmFSMediaEpisodeEntity() != null, 10000));
        return page;
    }

    private static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextStarted();
        while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
            intent = nextStarted();
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the list row showing the text, and returns the screen it opens. */
    private static Intent clickRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (String.valueOf(AppStart.visibleText(row)).contains(text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return nextStarted();
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static void assertOpensMedia(Intent intent, String id) {
        assertEquals(MediaPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, ((FSEnterMediaEntity) intent.getSerializableExtra("enterEntity")).getId());
    }

    private static boolean shows(Activity page, String text) {
        for (String s : AppStart.visibleText(page.getWindow().getDecorView())) {
            if (s.contains(text)) {
                return true;
            }
        }
        return false;
    }


    /** Opens the media page's download window (choosing the first storage path) and picks the first episode. */
    private static void downloadFirstEpisode(MediaPlayActivity media) {
        media.findViewById(com.obrilor.thirdad.R.id.btn_download).performClick();
        // no download path chosen yet: the path dialog comes first
        AlertDialog paths = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(paths.isShowing());
        paths.getListView().performItemClick(null, 0, 0);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shadowOf(Looper.getMainLooper()).idle();
        GridView episodes = find(window.getContentView(), GridView.class);
        episodes.performItemClick(episodes.getChildAt(0), 0, 0);
    }

    private static final DownloadTaskFilter ALL = new DownloadTaskFilter() {
        @Override
        public boolean isEqual(DownloadTask task) {
            return true;
        }
    };

    /** The collect button of the media page keeps the media; the favourites page, opened from the personal tab, lists it and opens it. */
    @Test
    public void favouriteFromTheMediaPageIsListedOnTheFavouritesPage() throws Exception {
        MediaPlayActivity media = openMedia("1002", "星河旅人");
        media.findViewById(R.id.btn_collection).performClick();
        assertTrue(FSLocal.getInstance().hasMediaFavorite("1002"));
        // the kept favourite's details come from the service
        assertTrue(AppStart.idleUntil(() -> "星河旅人".equals(FSLocal.getInstance().getFavorites().get(0).getMediaName()), 10000));

        // the personal tab's favourites entry opens the favourites page
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        main.findViewById(R.id.nv_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.person_favor).performClick();
        final FavoriteActivity page = next(FavoriteActivity.class);
        assertTrue(AppStart.idleUntil(() -> shows(page, "星河旅人"), 10000));
        assertOpensMedia(clickRow((ListView) page.findViewById(R.id.favorite_listview), "星河旅人"), "1002");
    }

    /** The episode played on the media page is listed on the history page opened from the home page, and opens again from there. */
    @Test
    public void playedEpisodeIsListedOnTheHistoryPage() throws Exception {
        openMedia("1002", "星河旅人");
        assertTrue(AppStart.idleUntil(() -> FSLocal.getInstance().hasMediaHistory("1002"), 10000));

        // the home page's history button opens the history page
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        main.findViewById(R.id.home_history).performClick();
        final FSPersonalHistoryActivity page = next(FSPersonalHistoryActivity.class);
        assertTrue(AppStart.idleUntil(() -> shows(page, "星河旅人"), 10000));
        assertOpensMedia(clickRow((ListView) page.findViewById(R.id.history_listview), "星河旅人"), "1002");
    }

    /** Sends a request of the app's service as it would and waits for the answer. */
    private static Object ask(FSDasReq req, FSHttpParams params) throws Exception {
        final List<Object> answers = new ArrayList<Object>();
        FSDas.getInstance().getCommon(req, params, new FSHandler() {
            @Override
            public void onSuccess(SResp resp) {
                answers.add(resp);
            }

            @Override
            public void onFailed(EResp resp) {
                answers.add(resp);
            }
        }, false, false);
        assertTrue(AppStart.idleUntil(() -> !answers.isEmpty(), 10000));
        return answers.get(0);
    }

    /** Logs in by SMS code through FSUser. */
    private static void login(String phone) throws Exception {
        ask(FSDasReq.PUSER_SEND_APP_SMS_CODE_NOCAPTCHA, FSHttpParams.newParams().put("phone", phone));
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

    /** A logged-in user's history page joins the service's history (from other devices) with this one's; clearing it clears both. */
    @Test
    public void loggedInHistoryJoinsTheServiceHistoryAndClearingItEmptiesBoth() throws Exception {
        login("13900002222");
        FSUserInfoEntity user = FSUser.getInstance().getUserInfo();
        ask(FSDasReq.PU_USER_ADD_HISTORY, FSHttpParams.newParams().put("uid", user.getUser_id()).put("token", user.getToken())
                .put("mtype", "media").put("mid", "1005").put("eid", "").put("watch_time", "30").put("cl", "apad"));
        MediaPlayActivity media = openMedia("1002", "星河旅人");
        assertTrue(AppStart.idleUntil(() -> FSLocal.getInstance().hasMediaHistory("1002"), 10000));

        FSPersonalHistoryActivity.start(media);
        final FSPersonalHistoryActivity page = next(FSPersonalHistoryActivity.class);
        assertTrue(AppStart.idleUntil(() -> shows(page, "星河旅人") && shows(page, "少年侦探团"), 10000));

        page.findViewById(R.id.history_edit_view).performClick();
        page.findViewById(R.id.view_select_all).performClick();
        page.findViewById(R.id.view_delete_num).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppStart.idleUntil(() -> FSLocal.getInstance().getViewHistories().isEmpty() && !shows(page, "少年侦探团"), 10000));

        FSPersonalHistoryActivity.start(media);
        final FSPersonalHistoryActivity again = next(FSPersonalHistoryActivity.class);
        assertTrue(AppStart.idleUntil(() -> shows(again, again.getString(R.string.noviewinghistory)), 10000));
        assertFalse(shows(again, "少年侦探团"));
    }

    /** An episode chosen in the media page's download window is authorised by the service and becomes a P2P task, shown on the download tab and on the download manager page it opens. */
    @Test
    public void episodeDownloadFromTheMediaPageIsListedOnTheDownloadPage() throws Exception {
        onWifi();
        MediaPlayActivity media = openMedia("1002", "星河旅人");
        downloadFirstEpisode(media);
        assertTrue(AppStart.idleUntil(() -> FSAphoneApp.mFSDownload.filter(ALL).size() == 1, 10000));
        final DownloadTask task = FSAphoneApp.mFSDownload.filter(ALL).get(0);
        assertEquals("星河旅人第1集 出发", task.getDisPalyName());
        // the service gives the episode's download entry, whose infohash the P2P engine then downloads
        assertTrue(AppStart.idleUntil(() -> {
            String hash = ((P2pDownloadTask.P2pAttachObject) task.getAttachObject()).getInfohash();
            return hash != null && Transfer.getInstance().get(hash) != null;
        }, 10000));
        assertEquals(DownloadConstants.STATE_DOWNLOADING, task.getState());

        // the download tab shows it among the ones downloading, whose header opens the download manager
        final NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        main.findViewById(R.id.nv_download).performClick();
        assertTrue(AppStart.idleUntil(() -> main.findViewById(R.id.dlding_header_layout).getVisibility() == View.VISIBLE, 10000));
        main.findViewById(R.id.dlding_header_layout).performClick();
        final FSDownloadActivity page = next(FSDownloadActivity.class);
        assertTrue(AppStart.idleUntil(() -> shows(page, "星河旅人第1集 出发"), 10000));
    }

    /** An unpaid user choosing a VIP episode to download is asked to pay, and no task is added. */
    @Test
    public void vipEpisodeDownloadAsksToPayAndAddsNoTask() throws Exception {
        onWifi();
        MediaPlayActivity media = openMedia("1003", "长安夜话");
        downloadFirstEpisode(media);
        assertTrue(AppStart.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof VipConfirmDialog, 10000));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, FSAphoneApp.mFSDownload.filter(ALL).size());
    }

    /** On a finished VIP download a visitor is told to log in, and a logged-in user who is not VIP to become VIP. */
    @Test
    public void finishedVipDownloadTellsALoggedInUserToBecomeVip() throws Exception {
        P2pDownloadTask.P2pAttachObject vip = new P2pDownloadTask.P2pAttachObject();
        vip.setMediaName("长安夜话");
        vip.setEpisodeName("长安夜话第1集");
        vip.setIs_vip(1);
        P2pDownloadTask task = new P2pDownloadTask();
        task.setAttachObject(vip);
        DownloadTaskFolder folder = new DownloadTaskFolder("长安夜话", "1003", 0);
        folder.setDownloadTasks(new ArrayList<DownloadTask>(Collections.singletonList(task)));
        Context context = RuntimeEnvironment.getApplication();
        DownloadFinishAdapter adapter = new DownloadFinishAdapter(context, Collections.singletonList(folder));
        TextView info = adapter.getView(0, null, new ListView(context)).findViewById(R.id.dld_item_vip_info);
        assertEquals(context.getString(R.string.download_list_not_login), info.getText().toString());
        login("13900003333");
        info = adapter.getView(0, null, new ListView(context)).findViewById(R.id.dld_item_vip_info);
        assertEquals(context.getString(R.string.download_list_not_vip), info.getText().toString());
    }

    /** A finished-download folder that holds no task list yet still gives the list a row. */
    @Test
    public void finishedDownloadFolderWithoutTasksGivesARow() {
        Context context = RuntimeEnvironment.getApplication();
        DownloadFinishAdapter adapter = new DownloadFinishAdapter(context, Collections.singletonList(new DownloadTaskFolder("长安夜话", "1003", 0)));
        assertNotNull(adapter.getView(0, null, new ListView(context)));
    }

    /** A loopback server giving the bytes at /game.apk and counting the requests. */
    private static HttpServer serve(final byte[] apk, final AtomicInteger requests) throws Exception {
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/game.apk", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        files.start();
        return files;
    }

    /** Opens the app store page and asks, as its page script does, for the app at /game.apk. */
    private static AppWebviewActivity storeAsksFor(String id, String name, HttpServer files) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String base = "http://127.0.0.1:" + files.getAddress().getPort();
        AppWebviewActivity.start(host, base + "/store", false);
        AppWebviewActivity store = Robolectric.buildActivity(AppWebviewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = store.findViewById(R.id.webview);
        AppWebJsHandler js = (AppWebJsHandler) shadowOf(web).getJavascriptInterface("Android");
        js.addDownloadTask("{\"app_id\":\"" + id + "\",\"app_name\":\"" + name + "\",\"app_version\":\"2\",\"file_size_bytes\":\"0\","
                + "\"app_download_url\":\"" + base + "/game.apk\",\"app_download_url_md5\":\"\",\"thumbnail_url\":\"\",\"detail_link\":\"\"}");
        return store;
    }

    private static int appState(String id) {
        AppTaskEntity task = AppDld.getInstance().getTask(id);
        return task == null ? -1 : task.getAppInfo().getState();
    }

    /** An app the store page asks for is fetched from its address, offered to the installer and listed in the app manager. */
    @Test
    public void appFromTheStorePageIsDownloadedAndListedInTheAppManager() throws Exception {
        // the package aapt built for this app is a readable apk
        byte[] apk = Files.readAllBytes(Paths.get("target/resources.ap_"));
        onWifi();
        HttpServer files = serve(apk, new AtomicInteger());
        try {
            AppWebviewActivity store = storeAsksFor("g1", "星际小镇", files);
            assertTrue(AppStart.idleUntil(() -> appState("g1") == 5, 15000));
            assertEquals("application/vnd.android.package-archive", nextStarted().getType());

            store.findViewById(R.id.app_manager_image).performClick();
            final AppManagerActivity page = next(AppManagerActivity.class);
            assertTrue(AppStart.idleUntil(() -> shows(page, "星际小镇"), 10000));
        } finally {
            files.stop(0);
        }
    }

    /** On mobile data a store app waits for WiFi and is fetched when WiFi comes; a file that is no apk fails and is removed. */
    @Test
    public void storeAppWaitsForWifiAndAFileThatIsNoApkFails() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        HttpServer files = serve(new byte[4096], requests);
        try {
            storeAsksFor("g2", "雪原快跑", files);
            AppStart.idleUntil(() -> false, 500);
            assertEquals(4, appState("g2"));
            assertEquals(0, requests.get());

            onWifi();
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            assertTrue(AppStart.idleUntil(() -> appState("g2") == 6, 15000));
            assertEquals(1, requests.get());
            assertFalse(new File(AppDld.getInstance().getTask("g2").getAppInfo().getPath()).exists());
        } finally {
            files.stop(0);
        }
    }
    /** The favourites page opened from the personal tab has its title bar on top, whose 编辑 shows before the first tap and turns the rows to edit mode. */
    @Test
    public void favouritesTopBarShowsEditBeforeTheFirstTap() throws Exception {
        MediaPlayActivity media = openMedia("1002", "星河旅人");
        media.findViewById(R.id.btn_collection).performClick();
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        main.findViewById(R.id.nv_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.person_favor).performClick();
        final FavoriteActivity page = next(FavoriteActivity.class);
        assertTrue(AppStart.idleUntil(() -> shows(page, "星河旅人"), 10000));

        View topBar = page.findViewById(R.id.topbar);
        int[] bar = new int[2];
        int[] list = new int[2];
        topBar.getLocationInWindow(bar);
        page.findViewById(R.id.favorite_listview).getLocationInWindow(list);
        assertTrue(bar[1] + topBar.getHeight() <= list[1]);
        TextView edit = topBar.findViewById(com.obrilor.playview.R.id.topBar_right_txt);
        assertEquals("编辑", edit.getText().toString());
        edit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消", edit.getText().toString());
        assertTrue(page.findViewById(R.id.favorite_item_delete).isShown());
    }

    /** The favourites adapter made while the list is still empty takes the list that loads later: its check list follows it. */
    @Test
    public void favouritesAdapterMadeEmptyTakesTheLoadedList() {
        FavoriteAdapter adapter = new FavoriteAdapter(RuntimeEnvironment.getApplication(), new ArrayList<FSDbFavoriteEntity>(), false);
        List<FSDbFavoriteEntity> loaded = new ArrayList<FSDbFavoriteEntity>();
        loaded.add(new FSDbFavoriteEntity());
        adapter.setList(loaded);
        adapter.revertCheckList();
        adapter.selectAll();
        assertEquals(1, adapter.getmSelectCount());
        assertEquals(1, adapter.getmCheckList().size());
    }

    /** On the history page opened from the home page, 全选/删除 come with edit mode and leave with it, and the back control closes the page. */
    @Test
    public void historySelectBarLeavesWithEditModeAndBackClosesThePage() throws Exception {
        openMedia("1002", "星河旅人");
        assertTrue(AppStart.idleUntil(() -> FSLocal.getInstance().hasMediaHistory("1002"), 10000));
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        main.findViewById(R.id.home_history).performClick();
        final FSPersonalHistoryActivity page = next(FSPersonalHistoryActivity.class);
        assertTrue(AppStart.idleUntil(() -> shows(page, "星河旅人"), 10000));
        assertTrue(shows(page, "观看记录"));
        View edit = page.findViewById(R.id.history_edit_view);

        AppStart.tap(edit);
        assertTrue(page.findViewById(R.id.view_select_all).isShown() && page.findViewById(R.id.view_delete_num).isShown());
        AppStart.tap(edit);
        assertFalse(page.findViewById(R.id.view_select_all).isShown() || page.findViewById(R.id.view_delete_num).isShown());

        AppStart.tap(page.findViewById(R.id.history_back_view));
        assertTrue(page.isFinishing());
    }

    /** The store page's title bar says what its controls are: 应用管理 opens the app manager, 返回 closes the page. */
    @Test
    public void storeTitleBarControlsSayWhatTheyAreAndTakeTaps() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppWebviewActivity.start(host, AppWebviewActivity.DEFAULT_URL, false);
        AppWebviewActivity store = Robolectric.buildActivity(AppWebviewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView manager = store.findViewById(R.id.app_manager_image);
        TextView back = store.findViewById(R.id.leftButtonLayout);
        assertEquals("应用管理", manager.getText().toString());
        assertEquals("返回", back.getText().toString());

        AppStart.tap(manager);
        assertEquals(AppManagerActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
        AppStart.tap(back);
        assertTrue(store.isFinishing());
    }
}
