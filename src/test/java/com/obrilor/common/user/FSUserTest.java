package com.obrilor.common.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obrilor.common.config.FSApp;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSUserInfoEntity;
import com.obrilor.newhttp.FSHttpParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.VideoServer;

/** Login by SMS code or by account and password through FSUser against the stand-in service; VIP only when the service says so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FSUserTest {

    private VideoServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FSPreference.getInstance().init(app);
        FSApp.getInstance().init(app, "aphone", "5.0.1", "FUDID1", "1");
        FSDas.getInstance().init(app, "aphone");
        server = VideoServer.start(0);
        System.setProperty("obrilor.das.host", server.baseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty("obrilor.das.host");
        server.stop();
    }

    private static void await(List<?> answers) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; answers.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, answers.size());
    }

    private static class Login implements FSUser.LoginCallBack {
        final List<Object> answers = new ArrayList<Object>();

        public void onSuccess(FSUserInfoEntity userInfo) {
            answers.add(userInfo);
        }

        public void onException(UserException e) {
            answers.add(e);
        }

        public boolean isDestroy() {
            return false;
        }

        public void onNeedBindPhone(FSUserInfoEntity userInfo) {
            answers.add("bind");
        }
    }

    private String smsCode(String phone) throws Exception {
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
        return server.smsCode(phone);
    }

    @Test
    public void smsLoginLogsInWithoutVipUntilTheServiceSaysVipAndLogoutClearsBoth() throws Exception {
        String phone = "13900001111";
        String code = smsCode(phone);

        Login wrong = new Login();
        FSUser.getInstance().login(FSUser.Model.VERIFICATION_CODE, phone, code + "9", wrong);
        await(wrong.answers);
        assertEquals(401, ((UserException) wrong.answers.get(0)).getCode());
        assertFalse(FSUser.getInstance().isLogin());

        Login login = new Login();
        FSUser.getInstance().login(FSUser.Model.VERIFICATION_CODE, phone, smsCode(phone), login);
        await(login.answers);
        FSUserInfoEntity user = (FSUserInfoEntity) login.answers.get(0);
        assertTrue(FSUser.getInstance().isLogin());
        assertEquals(phone, FSUser.getInstance().getUserInfo().getPhone());
        assertFalse(FSUser.getInstance().isVip());

        server.setVip(user.getUser_id(), true);
        final List<Boolean> vip = new ArrayList<Boolean>();
        FSUser.getInstance().verifyVip(user.getUser_id(), user.getToken(), new FSUser.VipCallBack() {
            public void onSuccess(boolean isVip) {
                vip.add(isVip);
            }

            public void onException(UserException e) {
            }

            public boolean isDestroy() {
                return false;
            }
        });
        await(vip);
        assertTrue(vip.get(0));
        assertTrue(FSUser.getInstance().isVip());

        FSUser.getInstance().logout();
        assertFalse(FSUser.getInstance().isLogin());
        assertFalse(FSUser.getInstance().isVip());
    }

    /** The login page's account mode: a wrong password is refused (623), the account's own logs it in. */
    @Test
    public void accountLoginRefusesAWrongPasswordAndLogsInWithTheRightOne() throws Exception {
        Login wrong = new Login();
        FSUser.getInstance().login(FSUser.Model.OBRILOR, "linxiao", "xinghe2025", wrong);
        await(wrong.answers);
        assertEquals(623, ((UserException) wrong.answers.get(0)).getCode());
        assertFalse(FSUser.getInstance().isLogin());

        Login login = new Login();
        FSUser.getInstance().login(FSUser.Model.OBRILOR, "linxiao", "xinghe2024", login);
        await(login.answers);
        assertTrue(login.answers.get(0) instanceof FSUserInfoEntity);
        assertTrue(FSUser.getInstance().isLogin());
        assertEquals("林晓", FSUser.getInstance().getUserInfo().getNickName());
        FSUser.getInstance().logout();
    }
}
