package com.obrilor.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.entity.FSPushEntityV2;
import com.obrilor.common.user.FSUser;
import com.obrilor.player.core.NotificationDealer;
import com.obrilor.video.fragment.YoungModeFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.PermissionHelper;
import com.obrilor.video.utils.ToastUtils;
import com.obrilor.video.utils.YoungModeHelper;
import com.obrilor.video.widget.PassWordLayout;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.VideoServer;

/** Login, the "me" tab, settings, about, privacy and cancelling the account, young mode. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static VideoServer server;
    private static final List<ActivityController<?>> pages = new ArrayList<>();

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

    /** ToastUtils makes its one Toast with null text, which a device takes and Robolectric's Toast shadow refuses. */
    @Before
    public void toastWithText() throws Exception {
        Field toast = ToastUtils.class.getDeclaredField("toast");
        toast.setAccessible(true);
        toast.set(null, Toast.makeText(RuntimeEnvironment.getApplication(), "", Toast.LENGTH_SHORT));
    }

    /** Ends the pages a test opened, as the system would, so none stays subscribed to the next test's events. */
    @After
    public void closePages() {
        shadowOf(Looper.getMainLooper()).idle(); // posted work, e.g. ButterKnife's click re-enable, runs as on a phone
        for (ActivityController<?> page : pages) {
            page.pause().stop().destroy();
        }
        pages.clear();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> page = Robolectric.buildActivity(type, intent).setup();
        pages.add(page);
        return page.get();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Builds the next started activity of the type given (skipping others, e.g. services' pages). */
    private static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextStarted();
        while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
            intent = nextStarted();
        }
        return open(type, intent);
    }

    private static NavigationActivity mainTab(int tab) {
        NavigationActivity main = open(NavigationActivity.class, null);
        main.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static void login(String phone) throws Exception {
        LoginActivity page = open(LoginActivity.class, null);
        signIn(page, phone);
    }

    /** Asks the login page for an SMS code, types the code the service sent and logs in. */
    private static void signIn(final LoginActivity page, final String phone) throws Exception {
        type(page, R.id.phone_edit, phone);
        page.findViewById(R.id.fetch_code_text).performClick();
        assertTrue(AppStart.idleUntil(() -> server.smsCode(phone) != null, 10000));
        type(page, R.id.code_edit, server.smsCode(phone));
        page.findViewById(R.id.login_button).performClick();
        assertTrue(AppStart.idleUntil(page::isFinishing, 10000));
    }

    private static void enterPassword(Activity page, String pwd) {
        shadowOf(Looper.getMainLooper()).idle();
        PassWordLayout view = page.findViewById(R.id.pass_word_view);
        view.onCreateInputConnection(new EditorInfo()).commitText(pwd, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view showing WORD (its text, or its hint while empty) with a size, inside the screen, as a user reads it. */
    private static TextView shown(View screen, String word) {
        TextView found = find(screen, screen, word);
        assertNotNull("the screen shows \"" + word + "\"", found);
        return found;
    }

    private static TextView find(View screen, View view, String word) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence seen = text.getText().length() > 0 ? text.getText() : text.getHint();
            int[] at = new int[2];
            text.getLocationOnScreen(at);
            if (seen != null && word.contentEquals(seen) && text.getWidth() > 0 && text.getHeight() > 0
                    && at[0] >= 0 && at[1] >= 0 && at[0] + text.getWidth() <= screen.getWidth() && at[1] + text.getHeight() <= screen.getHeight()) {
                return text;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(screen, ((ViewGroup) view).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger on VIEW: the view under it that takes taps (it or the one it sits in) must be enabled. */
    private static void tap(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        assertTrue(view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View screen, String word) {
        tap(shown(screen, word));
    }

    /** Types into the field whose hint says WHAT. */
    private static void typeInto(View screen, String what, String text) {
        ((EditText) shown(screen, what)).setText(text);
    }

    private static View screen(Activity page) {
        shadowOf(Looper.getMainLooper()).idle();
        return page.getWindow().getDecorView();
    }

    /** The "me" tab opens the login page; an SMS code from the service logs in, WeChat (not installed) refuses. */
    @Test
    public void phoneCodeLoginFromTheMeTab() throws Exception {
        mainTab(R.id.nv_personal).findViewById(R.id.user_name).performClick();
        LoginActivity page = next(LoginActivity.class);
        assertFalse(page.findViewById(R.id.login_button).isEnabled());

        page.findViewById(R.id.login_third_party_weixin_container).performClick();
        assertEquals(page.getString(R.string.weixin_not_install), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        signIn(page, "13900002222");
        assertTrue(FSUser.getInstance().isLogin());
        assertEquals(server.userId("13900002222"), FSUser.getInstance().getUserInfo().getUser_id());
        assertEquals(1, shadowOf(page).getResultCode());
    }

    /** The "me" tab shows the logged-in user's name; touching it then opens the settings. */
    @Test
    public void meTabShowsTheLoggedInUser() throws Exception {
        login("13900003333");
        final NavigationActivity main = mainTab(R.id.nv_personal);
        assertTrue(AppStart.idleUntil(() -> "用户3333".equals(text(main, R.id.user_name)), 10000));
        main.findViewById(R.id.user_name).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The settings page keeps its switches and opens message centre, privacy and about; logout ends the login. */
    @Test
    public void settingsKeepSwitchesOpenTheirPagesAndLogOut() throws Exception {
        login("13900004444");
        mainTab(R.id.nv_personal).findViewById(R.id.setting).performClick();
        SettingActivity settings = next(SettingActivity.class);
        boolean wifiOnly = FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_DOWNLOAD_ONLY_UNDER_WIFI);
        settings.findViewById(R.id.setting_wifi_download).performClick();
        assertEquals(!wifiOnly, FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_DOWNLOAD_ONLY_UNDER_WIFI));

        settings.findViewById(R.id.setting_message_center).performClick();
        final MessageCenterActivity messages = next(MessageCenterActivity.class);
        settings.findViewById(R.id.setting_private_matter).performClick();
        next(PrivateMatterActivity.class);
        settings.findViewById(R.id.setting_about).performClick();
        next(AboutActivity.class);
        assertTrue(AppStart.idleUntil(() -> AppStart.visibleText(messages.getWindow().getDecorView()).contains("新剧上线"), 10000));

        settings.findViewById(R.id.setting_logout).performClick();
        assertFalse(FSUser.getInstance().isLogin());
        assertTrue(settings.isFinishing());
    }

    /** The about page checks for an update with the service, which has no newer version. */
    @Test
    public void aboutChecksForUpdate() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AboutActivity.start(host);
        final AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        about.findViewById(R.id.about_update_btn).performClick();
        final String latest = about.getString(R.string.personal_about_update_is_latest_version);
        assertTrue(AppStart.idleUntil(() -> latest.equals(text(about, R.id.about_update_btn)), 10000));
    }

    /** The privacy page lists the permissions and cancels the account with an SMS code. */
    @Test
    public void privacyPageCancelsTheAccount() throws Exception {
        final String phone = "13900005555";
        login(phone);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PrivateMatterActivity.start(host);
        PrivateMatterActivity privacy = Robolectric.buildActivity(PrivateMatterActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = privacy.findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getItemCount());

        privacy.findViewById(R.id.cancel_account_tv).performClick();
        CancelAccountConformActivity confirm = next(CancelAccountConformActivity.class);
        assertFalse(confirm.findViewById(R.id.apply_cancel_btn).isEnabled());
        confirm.findViewById(R.id.agree_agreement).performClick();
        confirm.findViewById(R.id.apply_cancel_btn).performClick();
        CancelAccountActivity cancel = next(CancelAccountActivity.class);
        assertEquals("139****5555", text(cancel, R.id.phone_number));
        type(cancel, R.id.captcha_code, "x7k2");
        cancel.findViewById(R.id.get_sms_code).performClick();
        assertTrue(AppStart.idleUntil(() -> server.smsCode(phone) != null, 10000));
        type(cancel, R.id.sms_code, server.smsCode(phone));
        cancel.findViewById(R.id.cancel_user).performClick();
        assertTrue(AppStart.idleUntil(cancel::isFinishing, 10000));
        assertEquals(CancelAccountResultActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(FSUser.getInstance().isLogin());
        assertNull(server.userId(phone));
    }

    /** Young mode is opened with a password from the settings, the home tab shows its page, and the password closes it. */
    @Test
    public void youngModeOpensShowsItsHomeAndCloses() throws Exception {
        NavigationActivity main = mainTab(R.id.nv_personal);
        main.findViewById(R.id.setting).performClick();
        next(SettingActivity.class).findViewById(R.id.setting_young_mode).performClick();
        YoungModeActivity young = next(YoungModeActivity.class);
        young.findViewById(R.id.open_young_mode).performClick();
        enterPassword(young, "1234");
        enterPassword(young, "1234");
        assertTrue(YoungModeHelper.isOpenYoungMode());
        assertTrue(young.isFinishing());
        main.findViewById(R.id.nv_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("YoungModeFragment") instanceof YoungModeFragment);

        main.findViewById(R.id.young_mode_exit).performClick();
        YoungModeActivity opened = next(YoungModeActivity.class);
        opened.findViewById(R.id.close_young_mode).performClick();
        enterPassword(opened, "1234");
        assertFalse(YoungModeHelper.isOpenYoungMode());
    }

    /** A wrong SMS code is refused and keeps the form; QQ's SDK stand-in refuses, and a second platform tap within 2 s only waits. */
    @Test
    public void loginRefusals() throws Exception {
        final String phone = "13900006666";
        final LoginActivity page = open(LoginActivity.class, null);
        type(page, R.id.phone_edit, phone);
        page.findViewById(R.id.fetch_code_text).performClick();
        assertTrue(AppStart.idleUntil(() -> server.smsCode(phone) != null, 10000));
        String code = server.smsCode(phone);
        type(page, R.id.code_edit, code.substring(1) + (code.charAt(0) == '1' ? '2' : '1'));
        page.findViewById(R.id.login_button).performClick();
        final String wrong = page.getString(R.string.message_code_error);
        assertTrue(AppStart.idleUntil(() -> wrong.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(FSUser.getInstance().isLogin());

        page.findViewById(R.id.login_third_party_qq_container).performClick();
        assertEquals(page.getString(R.string.user_auth_failed), ShadowToast.getTextOfLatestToast());
        // the wait shown is the elapsed time rounded up: a tap in the same millisecond would read 0
        Thread.sleep(10);
        page.findViewById(R.id.login_third_party_weibo_container).performClick();
        assertEquals(page.getString(R.string.auth_waiting, 1), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    /** Logged in, young mode is opened and closed through the service, only with its password; meanwhile login is refused. */
    @Test
    public void youngModeOfALoggedInUserGoesThroughTheService() throws Exception {
        login("13900007777");
        YoungModeActivity.start(RuntimeEnvironment.getApplication(), YoungModeActivity.Type.TO_OPEN);
        final YoungModeActivity young = next(YoungModeActivity.class);
        young.findViewById(R.id.open_young_mode).performClick();
        assertTrue(AppStart.idleUntil(() -> young.findViewById(R.id.pass_word_view) != null, 10000));
        enterPassword(young, "2468");
        enterPassword(young, "2468");
        assertTrue(AppStart.idleUntil(YoungModeHelper::isOpenYoungMode, 10000));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginActivity.startNoResult(host);
        assertNull(shadowOf(host).getNextStartedActivity());

        // the system's part: the (sticky) connectivity broadcast a phone delivers to the app's network monitor
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        young.findViewById(R.id.close_young_mode).performClick();
        enterPassword(young, "1357");
        final String wrong = young.getString(R.string.password_not_correct);
        assertTrue(AppStart.idleUntil(() -> wrong.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(YoungModeHelper.isOpenYoungMode());
        AppStart.idleUntil(() -> ((PassWordLayout) young.findViewById(R.id.pass_word_view)).getPassword().isEmpty(), 2000);
        enterPassword(young, "2468");
        assertTrue(AppStart.idleUntil(() -> !YoungModeHelper.isOpenYoungMode(), 10000));
    }

    /** Cancelling asks a logged-out user to log in first, and a wrong SMS code keeps the account. */
    @Test
    public void cancellingNeedsTheLoginAndTheRightCode() throws Exception {
        final String phone = "13900008888";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CancelAccountConformActivity.start(host);
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        login(phone);
        CancelAccountActivity.start(host);
        CancelAccountActivity cancel = open(CancelAccountActivity.class, shadowOf(host).getNextStartedActivity());
        type(cancel, R.id.captcha_code, "x7k2");
        cancel.findViewById(R.id.get_sms_code).performClick();
        assertTrue(AppStart.idleUntil(() -> server.smsCode(phone) != null, 10000));
        String code = server.smsCode(phone);
        type(cancel, R.id.sms_code, code.substring(1) + (code.charAt(0) == '1' ? '2' : '1'));
        cancel.findViewById(R.id.cancel_user).performClick();
        assertTrue(AppStart.idleUntil(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(cancel.isFinishing());
        assertTrue(FSUser.getInstance().isLogin());
        assertEquals(FSUser.getInstance().getUserInfo().getUser_id(), server.userId(phone));
    }

    /** Read off the screen: the login page from the "me" tab names itself, says what each field wants and what each button does; typed and tapped by those words, it logs in. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void loginByWhatTheScreenSays() throws Exception {
        mainTab(R.id.nv_personal).findViewById(R.id.user_name).performClick();
        LoginActivity page = next(LoginActivity.class);
        View screen = screen(page);
        shown(screen, "短信验证码登录");
        shown(screen, "微博");
        shown(screen, "QQ");
        tap(screen, "微信");
        assertEquals(page.getString(R.string.weixin_not_install), ShadowToast.getTextOfLatestToast());

        final String phone = "13900001313";
        typeInto(screen, "请输入手机号", phone);
        tap(screen, "获取验证码");
        assertTrue(AppStart.idleUntil(() -> server.smsCode(phone) != null, 10000));
        typeInto(screen, "请输入验证码", server.smsCode(phone));
        // a number new to the service: the page says so once the service's code reply is in
        assertTrue(AppStart.idleUntil(() -> find(screen, screen, "注册并登录") != null, 10000));
        tap(screen, "注册并登录");
        assertTrue(AppStart.idleUntil(page::isFinishing, 10000));
        assertEquals(server.userId(phone), FSUser.getInstance().getUserInfo().getUser_id());
    }

    /** Read off the screen: the settings page shows its title, switches and entries, and its back arrow at the top left closes it. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void settingsShowTitleControlsAndBack() {
        mainTab(R.id.nv_personal).findViewById(R.id.setting).performClick();
        SettingActivity settings = next(SettingActivity.class);
        View screen = screen(settings);
        for (String word : new String[]{"设置", "仅在WiFi下缓存", "接收消息推送", "自动跳过片头片尾", "青少年模式", "消息中心", "隐私与权限", "关于"}) {
            shown(screen, word);
        }
        ImageView back = settings.findViewById(R.id.topBar_left_img);
        int[] at = new int[2];
        back.getLocationOnScreen(at);
        assertTrue(back.isShown() && back.getDrawable() != null && back.getWidth() > 0 && back.getHeight() > 0);
        assertTrue(at[0] < screen.getWidth() / 4 && at[1] < shown(screen, "仅在WiFi下缓存").getTop() + 100);
        tap(back);
        assertTrue(settings.isFinishing());
    }

    /** Read off the screen: the confirm page's box, agreement link and apply button, the cancel page's fields by their hints and its code button by its word, then the result page says what happened. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void cancelAccountByWhatTheScreenSays() throws Exception {
        final String phone = "13900001414";
        login(phone);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CancelAccountConformActivity.start(host);
        View screen = screen(open(CancelAccountConformActivity.class, shadowOf(host).getNextStartedActivity()));
        tap(screen, "注销协议");
        assertEquals(FSPureH5Activity.class.getName(), nextStarted().getComponent().getClassName());
        tap(screen, "我已阅读并同意");
        tap(screen, "申请注销");

        CancelAccountActivity cancel = next(CancelAccountActivity.class);
        screen = screen(cancel);
        typeInto(screen, "请输入图形验证码", "x7k2");
        tap(screen, "获取验证码");
        assertTrue(AppStart.idleUntil(() -> server.smsCode(phone) != null, 10000));
        typeInto(screen, "请输入短信验证码", server.smsCode(phone));
        tap(screen, "确认注销");
        assertTrue(AppStart.idleUntil(cancel::isFinishing, 10000));
        CancelAccountResultActivity result = next(CancelAccountResultActivity.class);
        shown(screen(result), result.getString(R.string.cancel_account_result));
        assertFalse(FSUser.getInstance().isLogin());
    }

    /** Read off the screen: the feedback page from the "me" tab asks for 问题描述 and 联系方式 in its fields; filled by those hints, 提交 sends them. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void feedbackByWhatTheScreenSays() throws Exception {
        mainTab(R.id.nv_personal).findViewById(R.id.feedback_root).performClick();
        FeedbackActivity page = next(FeedbackActivity.class);
        View screen = screen(page);
        shown(screen, "意见反馈");
        typeInto(screen, "请填写问题描述", "投屏后没有声音");
        typeInto(screen, "请填写联系方式", "qq 20002");
        tap(screen, "提交");
        assertTrue(AppStart.idleUntil(page::isFinishing, 10000));
        assertEquals("投屏后没有声音", server.feedback().get(server.feedback().size() - 1).getString("question"));
    }

    /** Read off the screen: the about page's 用户协议 opens the disclaimer, whose button says 确定 and closes it. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void aboutDisclaimerClosesByItsButton() throws Exception {
        mainTab(R.id.nv_personal).findViewById(R.id.setting).performClick();
        tap(screen(next(SettingActivity.class)), "关于");
        tap(screen(next(AboutActivity.class)), "用户协议");
        assertTrue(AppStart.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        tap(disclaimer.getWindow().getDecorView(), "确定");
        assertFalse(disclaimer.isShowing());
    }

    /** Read off the screen: a pushed web page, opened from its notification, shows a title and its back arrow closes it. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void pushedWebPageShowsATitle() throws Exception {
        FSPushEntityV2 push = new FSPushEntityV2();
        push.setMsgid("7731");
        push.setMtype("web");
        push.setTemplate("web");
        push.setUrl("http://h5.videosite.example/event?id=31");
        push.setTitle("活动");
        push.setContent("夏日观影季");
        new NotificationDealer(RuntimeEnvironment.getApplication()).dealPushEntityData(push, 0);
        final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppStart.idleUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty(), 5000));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        FSPreference.getInstance().putInt(FSPreference.PrefID.PREF_DISCLAIMER_PRIVATE_MATTE_VERSION, PermissionHelper.PROTOCOL_VERSON);
        StartActivity start = open(StartActivity.class, shadowOf(shown.contentIntent).getSavedIntent());
        assertTrue(AppStart.idleUntil(start::isFinishing, 10000));

        WebViewActivity web = next(WebViewActivity.class);
        View screen = screen(web);
        shown(screen, web.getString(R.string.app_name));
        tap(web.findViewById(R.id.topBar_left_img));
        assertTrue(web.isFinishing());
    }
}
