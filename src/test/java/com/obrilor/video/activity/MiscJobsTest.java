package com.obrilor.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.obrilor.common.config.FSConfig;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.common.entity.FSEnterMediaEntityParcelable;
import com.obrilor.common.entity.FSMediaEntity;
import com.obrilor.common.entity.FSUserInfoEntity;
import com.obrilor.common.report.exposure.entitiy.ExposureEntity;
import com.obrilor.common.report.exposure.manager.ExposureDataSender;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.user.UserException;
import com.obrilor.common.util.FSScreen;
import com.obrilor.db.db.FSDbType;
import com.obrilor.db.local.FSLocal;
import com.obrilor.newhttp.FSHttp;
import com.obrilor.newhttp.FSHttpClient;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.player.core.NotificationService;
import com.obrilor.qrcodescan.QrcodeScanActivity;
import com.google.zxing.Result;
import com.obrilor.video.listener.IHomePageInfo;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.receiver.YoungModeService;
import com.obrilor.video.ui.FSOpen;
import com.obrilor.video.utils.PermissionHelper;
import com.obrilor.video.utils.ShortCutHelper;
import com.obrilor.video.utils.YoungModeHelper;
import com.obrilor.video.widget.block.TextFiltersBlockView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import stubserver.VideoServer;

/** Push, feedback, comments/likes, web pages, ad landing pages, QR scan, desktop shortcut, young mode's time count. */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {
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

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }



    /** Runs the launcher (consent already given) with the intent, and returns what it opens on top of the main screen. */
    private static Intent launchedOnTopOfMain(Intent intent) throws Exception {
        FSPreference.getInstance().putInt(FSPreference.PrefID.PREF_DISCLAIMER_PRIVATE_MATTE_VERSION, PermissionHelper.PROTOCOL_VERSON);
        final Activity start = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        assertTrue(AppStart.idleUntil(start::isFinishing, 10000));
        Intent onTop = nextStarted(); // the last one started
        assertEquals(NavigationActivity.class.getName(), target(nextStarted()));
        return onTop;
    }

    /** The push service the launcher starts keeps the service's push socket; a push made on the service shows its
     *  notification (a web push without a URL shows none), which opens the media. */
    @Test
    public void pushMadeOnTheServiceShowsANotificationThatOpensTheMedia() throws Exception {
        FSPreference.getInstance().putInt(FSPreference.PrefID.PREF_DISCLAIMER_PRIVATE_MATTE_VERSION, PermissionHelper.PROTOCOL_VERSON);
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(AppStart.idleUntil(start::isFinishing, 10000));
        Intent started = shadowOf(app()).getNextStartedService();
        while (started != null && !NotificationService.class.getName().equals(target(started))) {
            started = shadowOf(app()).getNextStartedService();
        }
        assertTrue("the launcher starts the push service", started != null);
        Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);

        final String web = server.push(new JSONObject().fluentPut("mtype", "web").fluentPut("title", "活动").fluentPut("content", "没有网址"));
        final String media = server.push(new JSONObject().fluentPut("mtype", "mplay").fluentPut("template", "media").fluentPut("id", "1002")
                .fluentPut("title", "星河旅人").fluentPut("content", "新一集已更新"));
        final NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppStart.idleUntil(() -> FSLocal.getInstance().existPushRecord(web) && FSLocal.getInstance().existPushRecord(media)
                && !shadowOf(manager).getAllNotifications().isEmpty(), 20000));
        AppStart.idleUntil(() -> false, 300);

        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals("a web push without a URL shows nothing", 1, shown.size());
        assertEquals("新一集已更新", shadowOf(shown.get(0)).getContentText().toString());
        Intent opened = launchedOnTopOfMain(shadowOf(shown.get(0).contentIntent).getSavedIntent());
        assertEquals(MediaPlayActivity.class.getName(), target(opened));
        assertEquals("1002", ((FSEnterMediaEntity) opened.getSerializableExtra("enterEntity")).getId());

        // the network goes: the push service closes its socket
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Both fields are needed; the filled form reaches the service and the page closes. */
    @Test
    public void feedbackIsSentToTheServiceAndClosesThePage() throws Exception {
        FeedbackActivity.start(app());
        final FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class, nextStarted()).setup().get();
        ((EditText) page.findViewById(R.id.feedback_problem_content)).setText("  播放卡顿 ");
        page.findViewById(R.id.feedback_submit_btn).performClick();
        AppStart.idleUntil(() -> false, 300);
        assertTrue("no contact: nothing sent", server.feedback().isEmpty() && !page.isFinishing());

        ((EditText) page.findViewById(R.id.feedback_contact_edit)).setText("qq 10001");
        page.findViewById(R.id.feedback_submit_btn).performClick();
        assertTrue(AppStart.idleUntil(page::isFinishing, 10000));
        JSONObject sent = server.feedback().get(0);
        assertEquals("播放卡顿", sent.getString("question"));
        assertEquals("qq 10001", sent.getString("contact"));
    }

    private static <T> T await(final List<T> answers) throws Exception {
        assertTrue(AppStart.idleUntil(() -> !answers.isEmpty(), 10000));
        return answers.get(0);
    }

    private static void smsLogin(String phone) throws Exception {
        final List<Object> sent = new ArrayList<Object>();
        FSDas.getInstance().getCommon(FSDasReq.PUSER_SEND_APP_SMS_CODE_NOCAPTCHA, FSHttpParams.newParams().put("phone", phone), new FSHandler() {
            @Override
            public void onSuccess(SResp resp) {
                sent.add(resp);
            }

            @Override
            public void onFailed(EResp resp) {
                sent.add(resp);
            }
        }, false, false);
        await(sent);
        final List<Object> login = new ArrayList<Object>();
        FSUser.getInstance().login(FSUser.Model.VERIFICATION_CODE, phone, server.smsCode(phone), new FSUser.LoginCallBack() {
            public void onSuccess(FSUserInfoEntity userInfo) {
                login.add(userInfo);
            }

            public void onException(UserException e) {
                login.add(e);
            }

            public boolean isDestroy() {
                return false;
            }

            public void onNeedBindPhone(FSUserInfoEntity userInfo) {
                login.add(userInfo);
            }
        });
        assertTrue(await(login) instanceof FSUserInfoEntity);
    }

    /** A logged-in user comments on the media page (it shows in the list and the service keeps it) and likes the media. */
    @Test
    public void commentOnTheMediaPageIsPostedAndListedAndTheLikeIsKept() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FSOpen.OpenMovie.getIntance().open(host, FSBaseEntity.Content.Template.MEDIA, "1002", "103", "", "tv", "", "", "星河旅人");
        final MediaPlayActivity page = Robolectric.buildActivity(MediaPlayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(AppStart.idleUntil(() -> page.getmPlayCallback().getmFSMediaEpisodeEntity() != null, 10000));

        page.findViewById(R.id.comment_input_layout).performClick();
        assertEquals("logged out: login first", LoginActivity.class.getName(), target(shadowOf(page).getNextStartedActivity()));
        smsLogin("13900002222");
        page.findViewById(R.id.comment_input_layout).performClick();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(page.getWindowManager())).getViews();
        View input = windows.get(windows.size() - 1);
        ((EditText) input.findViewById(R.id.comment_text)).setText("画面很好看");
        input.findViewById(R.id.btn_comment_submit).performClick();
        final TextView count = page.findViewById(R.id.comment_num);
        assertTrue(AppStart.idleUntil(() -> "1条评论".equals(count.getText().toString()), 10000));

        page.getmPlayCallback().praise();
        assertTrue(FSLocal.getInstance().hasPraise(FSDbType.MediaType.MEDIA.getName(), "1002"));

        final MediaPlayActivity again = Robolectric.buildActivity(MediaPlayActivity.class, page.getIntent()).setup().get();
        final TextView count2 = again.findViewById(R.id.comment_num);
        assertTrue("the service lists the comment", AppStart.idleUntil(() -> "1条评论".equals(count2.getText().toString())
                && AppStart.visibleText(again.findViewById(R.id.comment_recyclerview)).contains("画面很好看"), 10000));
        FSUser.getInstance().logout();
    }

    /** A web channel opens WebViewActivity and a game/app channel AppWebviewActivity, each loading the channel's URL. */
    @Test
    public void webAndGameChannelsOpenTheirUrls() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FSBaseEntity.Channel web = new FSBaseEntity.Channel();
        web.setName("活动");
        web.setTemplate("web");
        web.setUrl("http://h5.videosite.example/event?id=3");
        FSOpen.OpenChannel.getInstance().open(host, web, true, null);
        WebViewActivity webPage = Robolectric.buildActivity(WebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView webView = webPage.findViewById(R.id.webView);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("http://h5.videosite.example/event?id=3"));
        assertTrue(AppStart.visibleText(webPage.getWindow().getDecorView()).contains("活动"));

        FSBaseEntity.Channel game = new FSBaseEntity.Channel();
        game.setName("游戏");
        game.setTemplate("capp");
        game.setUrl("http://games.videosite.example/?game_id=9");
        FSOpen.OpenChannel.getInstance().open(host, game, true, null);
        AppWebviewActivity gamePage = Robolectric.buildActivity(AppWebviewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        String loaded = shadowOf((WebView) gamePage.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("http://games.videosite.example/?game_id=9&source=channel"));
    }

    /** An in-app web ad opens its landing page on the link; a player ad opens the full-screen ad player on its video. */
    @Test
    public void adClicksOpenTheLandingPageAndTheFullScreenPlayer() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FSAdEntity.AD web = new FSAdEntity.AD();
        web.setOpen_type("inner_web");
        web.setTitle("新片预告");
        web.setLink("http://ad.videosite.example/land?id=5");
        assertTrue(FSOpen.OpenAd.getInstance().open(host, web, null));
        FSExposureActivity landing = Robolectric.buildActivity(FSExposureActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("http://ad.videosite.example/land?id=5", shadowOf((WebView) landing.findViewById(R.id.adweb_webView)).getLastLoadedUrl());

        FSAdEntity.AD player = new FSAdEntity.AD();
        player.setOpen_type("player");
        player.setTitle("广告片");
        player.setLink("http://ad.videosite.example/v/5.mp4");
        assertTrue(FSOpen.OpenAd.getInstance().open(host, player, null));
        Intent full = shadowOf(host).getNextStartedActivity();
        assertEquals(FullScrnAdPlay.class.getName(), target(full));
        assertEquals("http://ad.videosite.example/v/5.mp4", full.getStringExtra("path"));

        FSAdEntity.AD none = new FSAdEntity.AD();
        none.setOpen_type("inner_web");
        assertTrue("an in-app web ad without a link opens nothing", !FSOpen.OpenAd.getInstance().open(host, none, null));
    }

    /** A file input on an ad's landing page opens a file chooser; the chosen file goes back to the page. */
    @Test
    public void landingPageFileInputGetsTheChosenFile() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FSExposureActivity.start(host, FSAdEntity.OpenType.WEBVIEW, "活动", server.baseUrl() + "/h5/8001");
        FSExposureActivity landing = Robolectric.buildActivity(FSExposureActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView webView = landing.findViewById(R.id.adweb_webView);
        final Uri[][] chosen = new Uri[1][];
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, value -> chosen[0] = value, null));
        Uri file = Uri.parse("content://media/external/images/media/7");
        shadowOf(landing).receiveResult(shadowOf(landing).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, chosen[0][0]);
    }

    /** Young mode counts five minutes of use each five minutes, also when its page starts it once more. */
    @Test
    public void youngModeCountsItsTimeOnceWhenStartedAgain() {
        YoungModeHelper.putYoungModeDayNumber(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        YoungModeHelper.putYoungModeRuntime(0L);
        ServiceController<YoungModeService> service = Robolectric.buildService(YoungModeService.class).create().startCommand(0, 1);
        service.startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(5 * 60 * 1000L, YoungModeHelper.getYoungModeRuntime());
        service.destroy();
    }

    /** An ad with a registered command still travels in an intent; the command, a live callback, stays behind. */
    @Test
    public void adWithACommandCanBeParceled() {
        FSAdEntity.AD ad = new FSAdEntity.AD();
        ad.setTitle("新片预告");
        ad.addCommand("exposure", new FSAdEntity.FSAdCommand<FSAdEntity.AD>(ad) {
            @Override
            public boolean execute(View arg) {
                return true;
            }
        });
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(ad, 0);
        parcel.setDataPosition(0);
        FSAdEntity.AD back = parcel.readParcelable(FSAdEntity.AD.class.getClassLoader());
        parcel.recycle();
        assertEquals("新片预告", back.getTitle());
        assertTrue(!back.executeCommand("exposure", null));
    }

    /** Runs the action with FSHttp's shared client replaced by one that keeps each GET's URL (and params) unsent. */
    private static List<String> sentThroughFSHttp(Runnable action) throws Exception {
        List<String> sent = new ArrayList<>();
        Field client = FSHttp.class.getDeclaredField("defaultClient");
        client.setAccessible(true);
        Object real = client.get(null);
        client.set(null, Proxy.newProxyInstance(FSHttpClient.class.getClassLoader(), new Class<?>[]{FSHttpClient.class}, (proxy, method, args) -> {
            sent.add(args[0] + (args[1] instanceof FSHttpParams ? "?" + ((FSHttpParams) args[1]).encode() : ""));
            return null;
        }));
        try {
            action.run();
        } finally {
            client.set(null, real);
        }
        return sent;
    }

    /** With no time limit configured, an update fetches the general config. */
    @Test
    public void configUpdateFetchesTheGeneralConfig() throws Exception {
        List<String> sent = sentThroughFSHttp(() -> FSConfig.getInstance().update());
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith("http://po.vendor.example/v5/config/general?"));
    }

    /** A block shown with a media and a video is reported twice: the media id with its stp, then the video id with its own. */
    @Test
    public void exposureReportsMediaAndVideoApart() throws Exception {
        ExposureEntity media = new ExposureEntity();
        media.bl = "12";
        media.mt = "1003";
        media.mstp = "m1";
        ExposureEntity video = new ExposureEntity();
        video.bl = "12";
        video.vd = "2001";
        video.vstp = "v1";
        HashMap<String, ArrayList<ExposureEntity>> byDh = new HashMap<>();
        byDh.put("home", new ArrayList<>(Arrays.asList(media, video)));
        HashMap<String, HashMap<String, ArrayList<ExposureEntity>>> byYp = new HashMap<>();
        byYp.put("101", byDh);
        List<String> sent = sentThroughFSHttp(() -> new ExposureDataSender().fireData(byYp));
        assertEquals(2, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("&mid=1003&stp=m1&") && !sent.get(0).contains("vid="));
        assertTrue(sent.get(1), sent.get(1).contains("&stp=v1&vid=2001&") && !sent.get(1).contains("mid=") && !sent.get(1).contains("stp=m1"));
    }

    /** A text filter tapped on a sub-channel page sends no block click report, as a sub-channel's blocks send none. */
    @Test
    public void textFilterTappedOnASubChannelPageSendsNoBlockClickReport() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TextFiltersBlockView filters = new TextFiltersBlockView(host);
        host.setContentView(filters);
        filters.setListener((IHomePageInfo) Proxy.newProxyInstance(IHomePageInfo.class.getClassLoader(), new Class<?>[]{IHomePageInfo.class},
                (proxy, method, args) -> method.getName().equals("isSubChannel") ? (Object) true : method.getName().equals("getNavId") ? "102" : null));
        FSBaseEntity.Content filter = new FSBaseEntity.Content();
        filter.setName("喜剧");
        FSBaseEntity.Block block = new FSBaseEntity.Block();
        block.setContents(new ArrayList<>(Arrays.asList(filter)));
        filters.bindData(block, 0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = filters.findViewById(R.id.content_recycler_view);
        assertEquals(Arrays.asList(), sentThroughFSHttp(() -> list.getChildAt(0).performClick()));
    }

    /** The home scan button opens the scanner; a scanned app link of a media goes to the media screen, others to the browser. */
    @Test
    public void scannedAppLinkOpensTheMediaScreen() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        QrcodeScanActivity.start(home);
        Intent scanIntent = shadowOf(home).getNextStartedActivity();
        QrcodeScanActivity scan = Robolectric.buildActivity(QrcodeScanActivity.class, scanIntent).setup().get();
        scan.handleDecode(new Result("http://m.videosite.example/share?src=fun&mid=1002&eid=3&tm=60",
                null, null, BarcodeFormat.QR_CODE), null, 1f);
        Intent routed = shadowOf(scan).getNextStartedActivity();
        assertTrue(scan.isFinishing());
        List<ResolveInfo> screens = app().getPackageManager().queryIntentActivities(routed, 0);
        assertEquals(MediaPlayActivity.class.getName(), screens.get(0).activityInfo.name);
        FSEnterMediaEntityParcelable entity = routed.getParcelableExtra("enterEntity");
        assertEquals("1002", entity.getId());
        assertEquals("3", entity.geteId());
        assertEquals(60, entity.getPlayTime());

        QrcodeScanActivity noId = Robolectric.buildActivity(QrcodeScanActivity.class, scanIntent).setup().get();
        noId.handleDecode(new Result("http://m.videosite.example/share?src=fun&eid=3", null, null, BarcodeFormat.QR_CODE), null, 1f);
        assertTrue("a link naming no media asks to scan again", ShadowDialog.getLatestDialog().isShowing() && !noId.isFinishing());

        QrcodeScanActivity other = Robolectric.buildActivity(QrcodeScanActivity.class, scanIntent).setup().get();
        other.handleDecode(new Result("https://example.org/page", null, null, BarcodeFormat.QR_CODE), null, 1f);
        Intent browser = shadowOf(other).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/page", browser.getDataString());
    }

    /** The desktop shortcut of a title starts the launcher with its id, which opens the media. */
    @Test
    public void desktopShortcutOpensTheMedia() throws Exception {
        FSMediaEntity media = new FSMediaEntity();
        media.setId("1002");
        media.setName("星河旅人");
        ShortCutHelper.createMediaShortCut(app(), media);
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        Intent install = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        assertEquals("星河旅人", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

        Intent media2 = launchedOnTopOfMain((Intent) install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT));
        assertEquals(MediaPlayActivity.class.getName(), target(media2));
        final MediaPlayActivity page = Robolectric.buildActivity(MediaPlayActivity.class, media2).setup().get();
        assertTrue(AppStart.idleUntil(() -> page.getmPlayCallback().getmMediaEntity() != null, 10000));
        assertEquals("星河旅人", ((TextView) page.findViewById(R.id.media_title)).getText().toString());
    }

    /** A video topic a home block names opens the topic page, which shows the topic the service gives. */
    @Test
    public void videoTopicOpensItsPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FSOpen.OpenMovie.getIntance().open(host, FSBaseEntity.Content.Template.VTOPIC, "3001", null, null, null, null, "B1001", "春季美食与旅行");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(TopicPlayActivity.class.getName(), target(intent));
        assertEquals("3001", intent.getStringExtra("id"));
        ActivityController<TopicPlayActivity> controller = Robolectric.buildActivity(TopicPlayActivity.class, intent).setup();
        final TextView description = controller.get().findViewById(R.id.description);
        assertTrue(AppStart.idleUntil(() -> description.getText().toString().contains("春天里值得一看的美食和旅行短片"), 10000));
        controller.pause().stop().destroy();
    }

    /** The privacy page lists its permissions again when the user comes back to it (from the settings page a row opens). */
    @Test
    public void privacyPageSurvivesAReturn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PrivateMatterActivity.start(host);
        ActivityController<PrivateMatterActivity> controller = Robolectric.buildActivity(PrivateMatterActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());

        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 360, list.getMeasuredHeight());
        assertEquals(3, list.getChildCount());
    }

    /** The web page's bar under the page goes back in the page's history (后退) and reloads it (刷新). */
    @Test
    public void webPageBarGoesBackAndReloads() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.start(host, server.baseUrl() + "/h5/8001");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        // the browser's history after a link in the page was followed
        shadowOf(webView).pushEntryToHistory(server.baseUrl() + "/h5/8001");
        shadowOf(webView).pushEntryToHistory(server.baseUrl() + "/h5/8002");
        View root = page.getWindow().getDecorView();
        AppStart.tap(AppStart.find(root, "后退"));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        AppStart.tap(AppStart.find(root, "刷新"));
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    /** The privacy page's 注销账号 under the permissions starts cancelling the account (a visitor logs in first). */
    @Test
    public void privacyPageOffersToCancelTheAccount() {
        FSUser.getInstance().logout();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PrivateMatterActivity.start(host);
        PrivateMatterActivity privacy = Robolectric.buildActivity(PrivateMatterActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        AppStart.tap(AppStart.find(privacy.getWindow().getDecorView(), "注销账号"));
        assertEquals(LoginActivity.class.getName(), target(shadowOf(privacy).getNextStartedActivityForResult().intent));
    }

    /** A visitor's follows page offers to log in above the sources to follow. */
    @Test
    public void visitorsFollowsPageOffersLogin() throws Exception {
        FSUser.getInstance().logout();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FSPersonalSubscribeActivity.start(host);
        FSPersonalSubscribeActivity follows = Robolectric.buildActivity(FSPersonalSubscribeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        final View root = follows.getWindow().getDecorView();
        assertTrue(AppStart.idleUntil(() -> AppStart.find(root, "登录") != null, 10000)); // the tip heads the sources once they come
        AppStart.tap(AppStart.find(root, "登录"));
        assertEquals(LoginActivity.class.getName(), target(shadowOf(follows).getNextStartedActivityForResult().intent));
    }

    /** Logged out, the "me" tab offers 登录 where the user's name goes. */
    @Test
    public void meTabReadsLoginWhenLoggedOut() {
        FSUser.getInstance().logout();
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        controller.get().findViewById(R.id.nv_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录", ((TextView) controller.get().findViewById(R.id.user_name)).getText().toString());
        controller.pause().stop().destroy();
    }

    /** Turned to landscape on a device whose navigation bar stays along the bottom, the bar's height is read in landscape. */
    @Test
    public void navigationBarHeightIsReadInLandscape() {
        FSScreen.getScreenHeight(Robolectric.buildActivity(Activity.class).setup().get()); // the screens measure it in portrait
        RuntimeEnvironment.setQualifiers("+land");
        Activity landscape = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowDisplay display = Shadow.extract(ShadowDisplay.getDefaultDisplay());
        display.setRealHeight(landscape.getResources().getDisplayMetrics().heightPixels + 48);
        assertEquals(48, FSScreen.getVirtualBarHeight(landscape));
    }
}
