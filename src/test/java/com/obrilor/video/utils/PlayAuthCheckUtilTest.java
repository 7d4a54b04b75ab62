package com.obrilor.video.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.obrilor.common.cache.FSCache;
import com.obrilor.common.config.FSApp;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSUserInfoEntity;
import com.obrilor.common.user.FSUser;
import com.obrilor.newhttp.FSHttpParams;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.VideoServer;

/** Play authorisation against the stand-in service: it refuses without a user, and signed replies fail closed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayAuthCheckUtilTest {

    private static final String VIP_EPISODE = "100301";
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
        Application app = RuntimeEnvironment.getApplication();
        FSPreference.getInstance().init(app);
        FSApp.getInstance().init(app, "aphone", "5.0.1", "FUDID1", "1");
        FSCache.getInstance().init(app);
        FSDas.getInstance().init(app, "aphone");
        FSUser.getInstance().logout();
    }

    /** Runs the check (and the main looper) until it answers: "ok" or the error code. */
    private static String check(String type, String infohash, Boolean isDnf) throws Exception {
        final String[] result = new String[1];
        PlayAuthCheckUtil.OnCheckOutResult callback = new PlayAuthCheckUtil.OnCheckOutResult() {
            public void onSuccess() {
                result[0] = "ok";
            }

            public void onError(String errorCode, String message) {
                result[0] = errorCode;
            }
        };
        if (isDnf == null) {
            PlayAuthCheckUtil.checkOutAuthPlay(type, infohash, callback);
        } else {
            PlayAuthCheckUtil.checkOutAuthPlay(type, infohash, isDnf, callback);
        }
        for (long end = System.currentTimeMillis() + 10000; result[0] == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer", result[0]);
        return result[0];
    }

    /** Signs a user in through the service's phone login and keeps it as the app's user. */
    private static String signIn(String phone) throws Exception {
        final FSUserInfoEntity[] user = new FSUserInfoEntity[1];
        FSDas.getInstance().getCommon(FSDasReq.PUSER_SEND_APP_SMS_CODE_NOCAPTCHA,
                FSHttpParams.newParams().put("phone", phone).put("type", "1"), new FSHandler() {
                    public void onSuccess(SResp resp) {
                    }

                    public void onFailed(EResp resp) {
                    }
                }, false, false);
        for (long end = System.currentTimeMillis() + 10000; server.smsCode(phone) == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        FSDas.getInstance().get(FSDasReq.PUSER_PHONE_LOGIN,
                FSHttpParams.newParams().put("phone", phone).put("code", server.smsCode(phone)), new FSHandler() {
                    public void onSuccess(SResp resp) {
                        user[0] = (FSUserInfoEntity) resp.getEntity();
                    }

                    public void onFailed(EResp resp) {
                    }
                });
        for (long end = System.currentTimeMillis() + 10000; user[0] == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("login", user[0]);
        FSPreference.getInstance().putString(FSPreference.PrefID.PREF_USER_INFO, JSON.toJSONString(user[0]));
        FSUser.getInstance().init();
        return user[0].getUser_id();
    }

    @Test
    public void withoutUserOrParamsPlayIsRefused() throws Exception {
        // Logged out, FSUser gives an empty user: the service refuses its empty token.
        assertEquals(PlayAuthCheckUtil.OTHER_ERROR, check("media", VIP_EPISODE, false));
        assertEquals(PlayAuthCheckUtil.PARAM_ERROR, check("media", "", false));
        assertEquals(PlayAuthCheckUtil.OTHER_ERROR, check("maggsdkbes_fee", VIP_EPISODE, null));
    }

    @Test
    public void signedReplyFailsClosedAndEpisodeCheckFollowsVip() throws Exception {
        String userId = signIn("13800000061");
        assertEquals(PlayAuthCheckUtil.PLAY_FEE, check("maggsdkbes_fee", VIP_EPISODE, null));
        server.setVip(userId, true);
        assertEquals("ok", check("maggsdkbes_fee", VIP_EPISODE, null));
        // Even a VIP's "can watch" is refused: the reply's signature cannot be matched (no secret here).
        assertEquals(PlayAuthCheckUtil.AUTH_ERROR, check("media", VIP_EPISODE, false));
    }
}
