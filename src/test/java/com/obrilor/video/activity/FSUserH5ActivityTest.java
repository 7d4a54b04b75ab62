package com.obrilor.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.user.FSUser;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FunJsBridge;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

import stubserver.VideoServer;

/** The VIP cashier page opens for the media and answers paid only once the service says the user is VIP. */
@RunWith(RobolectricTestRunner.class)
public class FSUserH5ActivityTest {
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

    /** Opens the cashier as the pay button does, lets the page ask for the user's rights, and closes it with back. */
    private static ShadowActivity payAndClose(Activity host) throws Exception {
        HashMap<String, String> options = new HashMap<>();
        options.put("pay_ref", "ad1");
        FSUserH5Activity.start(host, FSUserH5Activity.Model.PAY, "1003", "media", null, options);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);

        FSUserH5Activity page = Robolectric.buildActivity(FSUserH5Activity.class, request.intent).setup().get();
        WebView web = page.findViewById(R.id.userh5_content);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://m.videoapp.example/vip/pay?"));
        assertTrue(url, url.contains("user_id=" + FSUser.getInstance().getUserInfo().getUser_id()) && url.contains("mid=1003"));

        boolean wasVip = FSUser.getInstance().isVip();
        ((FunJsBridge) shadowOf(web).getJavascriptInterface("FunJSBridge")).invoke("toRefreshUserRight");
        AppStart.idleUntil(() -> FSUser.getInstance().isVip() != wasVip, 3000);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        return shadowOf(page);
    }

    /** A film the VIP centre page links to opens its media page, though the page's owner is an activity, not a web tab. */
    @Test
    public void mediaLinkOfTheVipCentreOpensTheMedia() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FSUserH5Activity.start(host, FSUserH5Activity.Model.PAY, null);
        FSUserH5Activity page = Robolectric.buildActivity(FSUserH5Activity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        WebView web = page.findViewById(R.id.userh5_content);
        ((FunJsBridge) shadowOf(web).getJavascriptInterface("FunJSBridge")).invoke("toPageMedia",
                "{\"contents\":[{\"template\":\"media\",\"mid\":\"1003\",\"name\":\"长安夜话\"}]}");
        assertTrue(AppStart.idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null, 3000));
        assertEquals(MediaPlayActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cashierAnswersUnpaidUntilTheServiceSaysTheUserIsVip() throws Exception {
        String userId = login("13900001111");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        ShadowActivity unpaid = payAndClose(host);
        assertEquals(Activity.RESULT_CANCELED, unpaid.getResultCode());
        assertFalse(unpaid.getResultIntent().getBooleanExtra("result_status", true));

        server.setVip(userId, true);
        ShadowActivity paid = payAndClose(host);
        assertEquals(1, paid.getResultCode());
        Intent result = paid.getResultIntent();
        assertTrue(result.getBooleanExtra("result_status", false));
        assertEquals("pay", result.getStringExtra("model_name"));
    }
}
