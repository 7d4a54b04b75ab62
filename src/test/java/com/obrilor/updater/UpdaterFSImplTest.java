package com.obrilor.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obrilor.common.entity.FSUpdateObrilorAppEntity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.VideoServer;

/**
 * The update check through UpdaterFSImpl against the stand-in service (current version 1.0):
 * an older version is offered the update, the current or a newer one is not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdaterFSImplTest {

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

    private final FSUpdateObrilorAppEntity[] answer = new FSUpdateObrilorAppEntity[1];

    private String flagFor(Updater updater, String version) throws InterruptedException {
        answer[0] = null;
        updater.check(version, "aphone", "", "");
        for (long end = System.currentTimeMillis() + 10000; answer[0] == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer for " + version, answer[0]);
        return answer[0].getFlag();
    }

    @Test
    public void olderVersionGetsTheUpdateCurrentAndNewerDoNot() throws Exception {
        Updater updater = new UpdaterFSImpl();
        updater.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir().getPath(),
                new UpdaterCallback.CheckUpdateCallback() {
                    @Override
                    public void onSuccess(FSUpdateObrilorAppEntity entity, String md5) {
                        answer[0] = entity;
                    }

                    @Override
                    public void onError() {
                    }
                }, null);
        assertEquals("force", flagFor(updater, "0.9.5"));
        assertEquals("none", flagFor(updater, "1.0"));
        assertEquals("none", flagFor(updater, "1.0.1"));
        assertEquals("1.0", answer[0].getVersion());
        updater.destroy();
    }
}
