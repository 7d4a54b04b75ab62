package com.obrilor.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obrilor.video.fragment.AllPgcPagerFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.mobile_lenovo.wxapi.WXEntryActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.VideoServer;

/** The smaller screens open from their callers' start methods with the extras those give, and close on back. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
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

    private static void back(Activity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.onBackPressed();
    }

    /** A comment is reported with a reason, the service takes it and the page closes. */
    @Test
    public void commentReportIsSentAndClosesThePage() throws Exception {
        ComplainActivity.start(new ComplainActivity.ComplainDataEntity(3, "1002", "u1", "spam text"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final ComplainActivity page = Robolectric.buildActivity(ComplainActivity.class, intent).setup().get();
        RadioGroup reasons = page.findViewById(R.id.complain_reason_group);
        assertEquals(page.getResources().getStringArray(R.array.complain_reasons).length, reasons.getChildCount());

        page.findViewById(R.id.complain_submit_btn).performClick();
        assertTrue("no reason chosen: stays", !page.isFinishing());
        ((RadioButton) reasons.getChildAt(3)).setChecked(true);
        page.findViewById(R.id.complain_submit_btn).performClick();
        assertTrue(AppStart.idleUntil(page::isFinishing, 10000));
    }

    @Test
    public void bindPhoneOpensForLoginResultAndClosesOnBack() {
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        LoginBindPhoneActivity.start(login, "weixin", "k1");
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(103, request.requestCode);
        LoginBindPhoneActivity page = Robolectric.buildActivity(LoginBindPhoneActivity.class, request.intent).setup().get();
        assertNotNull(page.findViewById(R.id.bind_phone_edit));
        back(page);
        assertTrue(page.isFinishing());
    }

    @Test
    public void commonFragmentActivityHostsTheFragmentItIsGiven() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AllPgcPagerFragment.start(host, 1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        CommonFragmentActivity page = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        Fragment fragment = page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(fragment instanceof AllPgcPagerFragment);
        assertEquals(1, fragment.getArguments().getInt(AllPgcPagerFragment.EXTRA_DEFAULT_INDEX));
        back(page);
        assertTrue(page.isFinishing());
    }

    @Test
    public void weChatEntryClosesWhenTheIntentCarriesNoReply() {
        WXEntryActivity.setType(1);
        WXEntryActivity page = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        assertTrue(page.isFinishing());
    }
}
