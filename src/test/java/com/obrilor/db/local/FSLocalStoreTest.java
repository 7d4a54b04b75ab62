package com.obrilor.db.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.obrilor.common.entity.VMISThemeEntity;
import com.obrilor.db.db.FSDb;
import com.obrilor.db.db.FSDbChannelEntity;
import com.obrilor.db.db.FSDbDownloadEntity;
import com.obrilor.db.db.FSDbFavoriteEntity;
import com.obrilor.db.db.FSDbHistoryEntity;
import com.obrilor.db.db.FSDbObrilor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import stubserver.VideoServer;

/** Favourites, watch history and downloads kept by FSLocal in the app database, across a reopen. */
@RunWith(RobolectricTestRunner.class)
public class FSLocalStoreTest {

    private VideoServer server;

    @Before
    public void open() throws Exception {
        server = VideoServer.start(0);
        System.setProperty("obrilor.das.host", server.baseUrl());
        FSLocal.getInstance().initi(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        FSDb.getInstance().destroy();
        System.clearProperty("obrilor.das.host");
        server.stop();
    }

    private static void reopen() {
        FSDb.getInstance().destroy();
        FSLocal.getInstance().initi(RuntimeEnvironment.getApplication());
    }

    private static FSLocalType.VHistory play(String episodeNum, int playPos) {
        FSLocalType.VHistory history = new FSLocalType.VHistory();
        history.setMediaType("media");
        history.setMediaID("1003");
        history.setMediaName("长安夜话");
        history.setEpisodeID("10030" + episodeNum);
        history.setEpisodeNum(episodeNum);
        history.setEpisodeName("第" + episodeNum + "集");
        history.setPlayPos(playPos);
        history.setMediaTime(2520000);
        return history;
    }

    /** Runs the main looper until the media details fetched after the first write have landed. */
    private static void awaitDetails() throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            List<FSDbFavoriteEntity> favorites = FSLocal.getInstance().getFavorites();
            FSDbHistoryEntity history = FSLocal.getInstance().getLatestMediaHistory();
            if (favorites.size() == 1 && "苏明".equals(favorites.get(0).getDirector())
                    && history != null && "苏明".equals(history.getDirector())) {
                return;
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void favouriteHistoryAndDownloadAreReadBackAfterReopening() throws Exception {
        FSLocal local = FSLocal.getInstance();
        local.addMediaFavorite("1003", "长安夜话", 1, 0, false);
        local.addMediaHistory(play("2", 65000));
        FSLocalType.DTask task = new FSLocalType.DTask();
        task.setMediaID("1003");
        task.setMediaName("It's 长安夜话");
        task.setEpisodeID("100302");
        task.setEpisodeNum("2");
        task.setDefinitionCode("dvd");
        task.setDefinitionName("高清");
        local.addMediaDownload(task);
        awaitDetails();

        reopen();
        List<FSDbFavoriteEntity> favorites = local.getFavorites();
        assertEquals(1, favorites.size());
        assertEquals("1003", favorites.get(0).getMediaID());
        assertEquals(1, favorites.get(0).getIsVip());
        assertEquals("苏明", favorites.get(0).getDirector());
        assertEquals("更新至3集", favorites.get(0).getUpdate());
        assertTrue(local.hasMediaFavorite("1003"));

        FSDbHistoryEntity history = local.getLatestMediaHistory();
        assertNotNull(history);
        assertEquals("2", history.getEpisodeNum());
        assertEquals(65000, history.getPlayPos());
        assertEquals("苏明", history.getDirector());

        List<FSDbDownloadEntity> downloads = local.getMediaDownloads("1003");
        assertEquals(1, downloads.size());
        assertEquals("It's 长安夜话", downloads.get(0).getMediaName());
        assertEquals("dvd", downloads.get(0).getDefinitionCode());
        assertTrue(downloads.get(0).getCreateTM() > 0);
    }

    @Test
    public void laterPlayReportsMoveTheOneHistoryRecord() throws Exception {
        FSLocal local = FSLocal.getInstance();
        local.addMediaHistory(play("1", 1000));
        local.addMediaHistory(play("1", 90000));
        local.addMediaHistory(play("3", 2000));
        reopen();
        List<FSDbHistoryEntity> histories = local.getViewHistories();
        assertEquals(1, histories.size());
        assertEquals("3", histories.get(0).getEpisodeNum());
        assertEquals(2000, histories.get(0).getPlayPos());
    }

    @Test
    public void aVersion16DatabaseIsUpgradedToTheCurrentSchema() {
        FSDb.getInstance().destroy();
        Context app = RuntimeEnvironment.getApplication();
        app.deleteDatabase("obrilor.db");
        SQLiteDatabase old = app.openOrCreateDatabase("obrilor.db", Context.MODE_PRIVATE, null);
        for (String table : new String[]{"fs_channel", "fs_download", "fs_history", "fs_favorite"}) {
            old.execSQL("create table " + table + "(record_id integer primary key autoincrement)");
        }
        old.setVersion(16);
        old.close();

        FSDbObrilor helper = new FSDbObrilor(app);
        SQLiteDatabase db = helper.getWritableDatabase();
        assertEquals(32, db.getVersion());
        Cursor channels = db.rawQuery("select * from fs_channel", null);
        assertTrue(channels.getColumnIndex("sys_order_id") >= 0);
        channels.close();
        helper.close();
    }

    @Test
    public void aVmisChannelDroppedFromTheNetworkIsDeletedFromTheVmisTableOnly() {
        FSLocal local = FSLocal.getInstance();
        FSDbChannelEntity channel = new FSDbChannelEntity();
        channel.setNavId("t2");
        channel.setChannel_name("电视剧");
        local.saveChannel(channel);
        VMISThemeEntity kept = new VMISThemeEntity();
        kept.setId("t1");
        kept.setName("搞笑");
        VMISThemeEntity dropped = new VMISThemeEntity();
        dropped.setId("t2");
        dropped.setName("音乐");
        local.saveVMISChannel(Arrays.asList(kept, dropped));

        local.deleteVMISChannel(dropped);
        List<VMISThemeEntity> left = local.getVMISDbChannels();
        assertEquals(1, left.size());
        assertEquals("t1", left.get(0).getId());
        assertTrue(local.existChannel(channel));
    }
}
