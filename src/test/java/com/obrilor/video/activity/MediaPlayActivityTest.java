package com.obrilor.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.playcontrol.MediaPlayCallback;
import com.obrilor.video.ui.FSOpen;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.VideoServer;

/** J6: a long video opened through FSOpen shows its introduction and episodes from the service and starts an episode. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayActivityTest {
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

    @Test
    public void mediaOpenedThroughFSOpenLoadsItsIntroductionAndEpisodesAndPlaysTheFirst() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FSOpen.OpenMovie.getIntance().open(host, FSBaseEntity.Content.Template.MEDIA, "1002", "103", "", "tv", "", "", "星河旅人");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(), intent.getComponent().getClassName());

        final MediaPlayActivity page = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup().get();
        final MediaPlayCallback callback = page.getmPlayCallback();
        assertTrue(AppStart.idleUntil(() -> callback.getmMediaEntity() != null && callback.getmFSMediaEpisodeEntity() != null, 10000));

        assertEquals("星河旅人", ((TextView) page.findViewById(R.id.media_title)).getText().toString());
        assertEquals(4, callback.getmFSMediaEpisodeEntity().getEpisodes().size());
        assertEquals(View.VISIBLE, page.findViewById(R.id.scroll_episode_show_more_widget).getVisibility());
        assertEquals(MediaPlayCallback.PlayType.MEDIA, callback.getmCurPlayType());
        assertEquals(0, callback.getmCurPosition());
        assertEquals("100201", callback.getmCurVideoId());

        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }
}
