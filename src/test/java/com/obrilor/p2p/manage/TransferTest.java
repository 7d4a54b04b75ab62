package com.obrilor.p2p.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obrilor.common.config.FSDirMgmt;
import com.obrilor.db.local.FSLocal;
import com.obrilor.download.DownloadConstants;
import com.obrilor.download.DownloadTask;
import com.obrilor.download.tasks.P2pDownloadDao;
import com.obrilor.download.tasks.P2pDownloadTask;
import com.obrilor.p2p.api.FSNative;
import com.obrilor.p2p.api.FSNativeRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Collections;

/** The transfer layer on the native engine stand-in: tasks made, progress reported, downloads held while playing, tasks ended. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransferTest {

    private File mRoot;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        mRoot = new File(app.getFilesDir(), "p2p");
        Transfer.getInstance().init(mRoot.getPath(), new File(mRoot, "media").getPath(), mRoot.getPath(), 1, app,
                new Transfer.TransferInitParam());
    }

    /** Waits for the command thread; fails when the condition does not hold in time. */
    static void await(String what, Condition condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            if (condition.holds()) {
                return;
            }
        }
        throw new AssertionError("timed out: " + what);
    }

    interface Condition {
        boolean holds();
    }

    static String engineReply(String infohash) {
        return FSNative.getInstance().queryTasks(Collections.singletonList(new FSNativeRequest.RequestQuery(infohash)));
    }

    @Test
    public void playTaskGetsPlayAddressAndEndsOnDelete() throws Exception {
        final String[] url = new String[1];
        Transfer.getInstance().playMedia("AB12CD34", "1001", "media", 8000000, 0, "hd", false, 0, null,
                new TransferCallBack.PlayCallback() {
                    @Override
                    public void onRecievePlayURL(String infoHash, String playUrl) {
                        url[0] = infoHash + " " + playUrl;
                    }

                    @Override
                    public void onSwitchUrlResult(String infoHash, boolean isSuccess, boolean waitLocal) {
                    }
                });
        await("play address", new Condition() {
            public boolean holds() {
                return url[0] != null;
            }
        });
        assertTrue(url[0], url[0].startsWith("ab12cd34 http://127.0.0.1:"));
        assertEquals("ab12cd34", Transfer.getInstance().getPlayInfoHash());

        Transfer.getInstance().stop("ab12cd34", true, TransferConstants.TaskState.PAUSE);
        Transfer.getInstance().delete("AB12CD34", true);
        assertNull(Transfer.getInstance().get("ab12cd34"));
        assertNull(Transfer.getInstance().getPlayInfoHash());
        await("engine drops the task", new Condition() {
            public boolean holds() {
                return !engineReply("ab12cd34").contains("ab12cd34");
            }
        });
    }

    @Test
    public void downloadWaitsWhilePlayingThenReportsProgress() throws Exception {
        Transfer.getInstance().playVideo("EE01", "v.mp4", "video", 4000000, 0, "hd", "v.mp4", false, 0, null, null);
        Transfer.getInstance().download("DD02", "1002", "media", 2000000, 0, "hd", "media", false);
        Transfer.getInstance().start("dd02", false, true);
        final Task task = Transfer.getInstance().get("dd02");
        assertNotNull(task);
        assertEquals(TransferConstants.TaskState.WAITING, task.getStatus());

        // Ending the play lets the waiting download start; the engine then reports its progress.
        Transfer.getInstance().remove("ee01", true);
        assertEquals(TransferConstants.TaskState.DOWNLOADING, task.getStatus());
        await("progress", new Condition() {
            public boolean holds() {
                Transfer.getInstance().queryAllTaskInfo(true);
                return task.getProgress() > 0;
            }
        });
        assertTrue(task.getDownloadedSize() > 0);
        assertFalse(task.getFilePath() == null);
        Transfer.getInstance().delete("dd02", false);
        assertNull(Transfer.getInstance().get("dd02"));
    }

    /** Removing the download of a task that is also being played frees its one slot, so with a maximum of one only one later download runs. */
    @Test
    public void removingTheDownloadOfAPlayedTaskFreesOnlyItsSlot() throws Exception {
        Transfer transfer = Transfer.getInstance();
        transfer.download("AA01", "1001", "media", 400000000, 0, "hd", "media", false);
        transfer.start("aa01", false, true);
        assertEquals(TransferConstants.TaskState.DOWNLOADING, transfer.get("aa01").getStatus());
        transfer.playMedia("AA01", "1001", "media", 400000000, 0, "hd", false, 0, null, null);
        transfer.remove("aa01", false);
        transfer.remove("aa01", true);
        assertNull(transfer.get("aa01"));

        transfer.download("BB02", "1002", "media", 400000000, 0, "hd", "media", false);
        transfer.download("BB03", "1003", "media", 400000000, 0, "hd", "media", false);
        transfer.start("bb02", false, true);
        transfer.start("bb03", false, true);
        assertEquals(TransferConstants.TaskState.DOWNLOADING, transfer.get("bb02").getStatus());
        assertEquals(TransferConstants.TaskState.WAITING, transfer.get("bb03").getStatus());
        transfer.delete("bb03", false);
        transfer.delete("bb02", false);
    }

    /** An episode download the engine finishes leaves its file; the task copies it to the download folder and is stored done with it. */
    @Test
    public void finishedEpisodeDownloadIsStoredDoneWithItsFileInTheDownloadFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FSDirMgmt.getInstance().initi(app);
        FSLocal.getInstance().initi(app);
        P2pDownloadTask.P2pAttachObject episode = new P2pDownloadTask.P2pAttachObject();
        episode.setInfohash("CC03");
        episode.setMediaID("1002");
        episode.setMediaName("星河旅人");
        episode.setEpisodeNum("1");
        episode.setEpisodeName("第1集 出发");
        episode.setFilesize(1500000);
        final P2pDownloadTask task = new P2pDownloadTask();
        task.setFilePath("");
        task.setAttachObject(episode);
        // stored and started as the download service does
        new P2pDownloadDao().add(task);
        task.setState(DownloadConstants.STATE_DOWNLOADING);
        task.start(app);

        // the service polls its tasks, which read the engine's reports; once the file is copied the engine's task ends
        await("done", new Condition() {
            public boolean holds() {
                Transfer.getInstance().queryAllTaskInfo(true);
                task.update();
                return task.getState() == DownloadConstants.STATE_COMPLETE && Transfer.getInstance().get("cc03") == null;
            }
        });
        File file = new File(FSDirMgmt.getInstance().getPath(FSDirMgmt.MediaDir.DOWNLOAD), "cc03.mp4");
        assertEquals(1500000, file.length());
        DownloadTask stored = new P2pDownloadDao().query().get(0);
        assertEquals(DownloadConstants.STATE_COMPLETE, stored.getState());
        assertEquals(file.getPath(), stored.getFilePath());
    }
}
