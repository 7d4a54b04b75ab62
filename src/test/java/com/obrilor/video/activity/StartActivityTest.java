package com.obrilor.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSEnterMediaEntity;
import com.obrilor.db.local.FSLocal;
import com.obrilor.player.core.PushUtils;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSOpen;
import com.obrilor.video.utils.PermissionHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.VideoServer;

/** The launcher asks for privacy consent once, then opens the main screen and what its intent names. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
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

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }


    @Test
    public void firstStartAsksConsentThenShowsTheServiceChannels() throws Exception {
        final Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.okay_btn).performClick();
        assertFalse(PermissionHelper.isShowProtocol());
        assertTrue(AppStart.idleUntil(start::isFinishing, 10000));

        Intent next = nextStarted();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
        assertTrue(AppStart.idleUntil(() -> AppStart.visibleText(main.getWindow().getDecorView()).contains("电视剧"), 15000));
    }

    @Test
    public void refusingConsentClosesWithoutOpeningAnything() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.refuse_btn).performClick();
        assertTrue(start.isFinishing());
        assertTrue(PermissionHelper.isShowProtocol());
        assertNull(nextStarted());
    }

    @Test
    public void pushAfterConsentOpensMainThenTheMedia() throws Exception {
        FSPreference.getInstance().putInt(FSPreference.PrefID.PREF_DISCLAIMER_PRIVATE_MATTE_VERSION, PermissionHelper.PROTOCOL_VERSON);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class)
                .putExtra(PushUtils.FPUSH_MEDIA_DATA_KEY, "{\"template\":\"media\",\"id\":\"1002\",\"title\":\"星河旅人\"}");
        final Activity start = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(AppStart.idleUntil(start::isFinishing, 10000));

        // The started intents come back last first: the media over the main screen.
        assertEquals(MediaPlayActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(NavigationActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A tapped web push that names only its type (no template) opens its page over the main screen. */
    @Test
    public void webPushWithOnlyItsTypeOpensItsPage() throws Exception {
        FSPreference.getInstance().putInt(FSPreference.PrefID.PREF_DISCLAIMER_PRIVATE_MATTE_VERSION, PermissionHelper.PROTOCOL_VERSON);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class)
                .putExtra(PushUtils.FPUSH_MEDIA_DATA_KEY, "{\"mtype\":\"web\",\"url\":\"http://act.vidsite.example/spring\",\"title\":\"春季活动\"}");
        final Activity start = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        assertTrue(AppStart.idleUntil(start::isFinishing, 10000));

        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://act.vidsite.example/spring", page.getStringExtra("url"));
        assertEquals(NavigationActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** After an episode is played, the main screen offers to continue it, and the offer resumes the media. */
    @Test
    public void afterAPlayTheMainScreenOffersToContinueWatching() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FSOpen.OpenMovie.getIntance().open(host, FSBaseEntity.Content.Template.MEDIA, "1002", "103", "", "tv", "", "", "星河旅人");
        ActivityController<MediaPlayActivity> play = Robolectric.buildActivity(MediaPlayActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        assertTrue(AppStart.idleUntil(() -> FSLocal.getInstance().hasMediaHistory("1002"), 10000));
        play.pause().stop().destroy();

        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        View offer = main.findViewById(R.id.continue_watch);
        assertEquals(View.VISIBLE, offer.getVisibility());
        TextView text = offer.findViewById(R.id.continue_text);
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("继续观看：星河旅人"));
        View close = offer.findViewById(R.id.continue_close);
        assertTrue(close.isShown() && close.getWidth() > 0 && close.getHeight() > 0);
        AppStart.tap(text);
        Intent resume = nextStarted();
        assertEquals(MediaPlayActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals("1002", ((FSEnterMediaEntity) resume.getSerializableExtra("enterEntity")).getId());
    }
}
