package com.obrilor.common.das;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obrilor.common.entity.FSChannelsEntity;
import com.obrilor.common.entity.FSFetchCodeEntity;
import com.obrilor.common.entity.FSMediaAlbumEntity;
import com.obrilor.common.entity.FSMediaEntity;
import com.obrilor.common.entity.FSMediaEpisodeEntity;
import com.obrilor.common.entity.FSMediaPayEntity;
import com.obrilor.common.entity.FSMediaPlayEntity;
import com.obrilor.common.entity.FSSearchHotWordEntity;
import com.obrilor.common.entity.FSSearchMediaV6Entity;
import com.obrilor.common.entity.FSUserInfoEntity;
import com.obrilor.common.entity.FSVipCheckAuthEntity;
import com.obrilor.newhttp.FSHttpParams;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.VideoServer;

/** The service calls of the jobs, answered by the stand-in service through FSDas into the app's entities. */
@RunWith(RobolectricTestRunner.class)
public class FSDasStandInTest {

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

    /** Runs the request and the main looper until the handler answers: the entity, or the EResp on failure. */
    private static Object call(FSDasReq req, FSHttpParams params, boolean common) throws Exception {
        final Object[] box = new Object[1];
        FSHandler handler = new FSHandler() {
            @Override
            public void onSuccess(SResp resp) {
                box[0] = resp.getEntity();
            }

            @Override
            public void onFailed(EResp resp) {
                box[0] = resp;
            }
        };
        if (common) {
            FSDas.getInstance().getCommon(req, params, handler, false, false);
        } else {
            FSDas.getInstance().get(req, params, handler);
        }
        for (long end = System.currentTimeMillis() + 10000; box[0] == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(req + " got no answer", box[0]);
        return box[0];
    }

    private static Object get(FSDasReq req, String... kv) throws Exception {
        FSHttpParams params = FSHttpParams.newParams();
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        return call(req, params, false);
    }

    @Test
    public void browsingChannelsHomeMediaEpisodesAndPlayEntries() throws Exception {
        FSChannelsEntity channels = (FSChannelsEntity) get(FSDasReq.PO_CHANNEL_V7, "is_new", "0", "template", "novimis");
        assertEquals("精选", channels.getChannels().get(0).getName());
        assertEquals("1001", channels.getChannels().get(0).getNavId());

        FSMediaAlbumEntity home = (FSMediaAlbumEntity) get(FSDasReq.PO_CHANNEL_HOMEPAGE_V10, "nav_id", "1001", "pg", "1");
        assertEquals("focus", home.getBlocks().get(0).getTemplate());
        assertEquals("星河旅人", home.getBlocks().get(0).getContents().get(0).getName());

        FSMediaEntity media = (FSMediaEntity) get(FSDasReq.PM_MEDIA, "id", "1003");
        assertEquals("长安夜话", media.getName());
        assertTrue(media.isVip());
        FSMediaEpisodeEntity episodes = (FSMediaEpisodeEntity) get(FSDasReq.PM_MEDIA_EPISODE, "id", "1002", "ves", "1");
        assertEquals(4, episodes.getEpisodes().size());
        assertEquals("100201", episodes.getEpisodes().get(0).getId());

        FSMediaPlayEntity play = (FSMediaPlayEntity) get(FSDasReq.PM_MEDIA_PLAY, "id", "100201");
        assertEquals("100201", play.getEpisode());
        assertEquals(40, play.getMp4().get(0).getInfohash().length());

        FSHandler.EResp missing = (FSHandler.EResp) get(FSDasReq.PM_MEDIA, "id", "999");
        assertEquals(103, missing.getErrCode());
        assertEquals(404, missing.getRetCode());
    }

    @Test
    public void searchFiltersTheCatalogueAndHotWordsComeFromIt() throws Exception {
        FSSearchMediaV6Entity found = (FSSearchMediaV6Entity) get(FSDasReq.PS_SEARCH_MEDIA, "q", "星河", "pg", "1", "sz", "10");
        assertEquals(1, found.getTotal());
        assertEquals("星河旅人", found.getMedias().get(0).getName());
        FSSearchMediaV6Entity none = (FSSearchMediaV6Entity) get(FSDasReq.PS_SEARCH_MEDIA, "q", "无此片名", "pg", "1", "sz", "10");
        assertEquals(0, none.getTotal());

        FSSearchHotWordEntity hot = (FSSearchHotWordEntity) get(FSDasReq.PS_SEARCH_HOTWORD);
        assertEquals("星河旅人", hot.getKeys().get(0));
    }

    @Test
    public void smsLoginGivesATokenForTheUserInfoAndAWrongCodeIsRefused() throws Exception {
        String phone = "13812345678";
        FSFetchCodeEntity sent = (FSFetchCodeEntity) call(FSDasReq.PUSER_SEND_APP_SMS_CODE_NOCAPTCHA,
                FSHttpParams.newParams().put("phone", phone).put("type", "1"), true);
        assertEquals("200", sent.getCode());
        assertEquals("false", sent.getIsregister());

        FSHandler.EResp wrong = (FSHandler.EResp) get(FSDasReq.PUSER_PHONE_LOGIN, "phone", phone, "code", "000000x");
        assertEquals(401, wrong.getRetCode());
        FSUserInfoEntity login = (FSUserInfoEntity) get(FSDasReq.PUSER_PHONE_LOGIN, "phone", phone, "code", server.smsCode(phone));
        assertEquals(server.userId(phone), login.getUser_id());

        FSUserInfoEntity info = (FSUserInfoEntity) get(FSDasReq.PUSER_INFO, "user_id", login.getUser_id(), "token", login.getToken());
        assertEquals(phone, info.getPhone());
        FSHandler.EResp badToken = (FSHandler.EResp) get(FSDasReq.PUSER_INFO, "user_id", login.getUser_id(), "token", "x");
        assertEquals(1003, badToken.getRetCode());
    }

    @Test
    public void playAuthorisationFollowsVipAndPaidOrdersOnly() throws Exception {
        String phone = "13812340000";
        call(FSDasReq.PUSER_SEND_APP_SMS_CODE_NOCAPTCHA, FSHttpParams.newParams().put("phone", phone), true);
        FSUserInfoEntity user = (FSUserInfoEntity) get(FSDasReq.PUSER_PHONE_LOGIN, "phone", phone, "code", server.smsCode(phone));
        String uid = user.getUser_id(), token = user.getToken();

        FSVipCheckAuthEntity vipEpisode = (FSVipCheckAuthEntity) get(FSDasReq.VIP_CHECK_PLAY_AUTH, "user_id", uid, "token", token, "eid", "100301");
        assertEquals(0, vipEpisode.getData().getCanwatch());
        assertEquals("", vipEpisode.getRetsign());
        server.setVip(uid, true);
        vipEpisode = (FSVipCheckAuthEntity) get(FSDasReq.VIP_CHECK_PLAY_AUTH, "user_id", uid, "token", token, "eid", "100301");
        assertEquals(1, vipEpisode.getData().getCanwatch());

        // a fee title needs its own paid order, VIP or not
        assertEquals(0, ((FSVipCheckAuthEntity) get(FSDasReq.VIP_CHECK_PLAY_AUTH, "user_id", uid, "token", token, "eid", "100401")).getData().getCanwatch());
        FSMediaPayEntity order = (FSMediaPayEntity) get(FSDasReq.PVIP_MEDIA_PAY, "user_id", uid, "token", token, "mid", "1004");
        assertEquals(0, ((FSVipCheckAuthEntity) get(FSDasReq.VIP_CHECK_PLAY_AUTH, "user_id", uid, "token", token, "eid", "100401")).getData().getCanwatch());
        server.setOrderPaid(order.getData().getOrder_code());
        assertEquals(1, ((FSVipCheckAuthEntity) get(FSDasReq.VIP_CHECK_PLAY_AUTH, "user_id", uid, "token", token, "eid", "100401")).getData().getCanwatch());
    }
}
