package com.obrilor.download.tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obrilor.download.DownloadConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * A video download over HTTP from a loopback server: a connection lost half way fails the task
 * with the network error, and starting it again asks only for the missing range and completes
 * the file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoDownloadTaskTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final byte[] content = new byte[200 * 1024];
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        new Random(7).nextBytes(content);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v.mp4", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String range = exchange.getRequestHeaders().getFirst("Range");
                ranges.add(range);
                OutputStream out;
                if (range == null) {
                    // first answer breaks off after half the file
                    exchange.sendResponseHeaders(200, content.length);
                    out = exchange.getResponseBody();
                    out.write(content, 0, content.length / 2);
                    out.flush();
                    exchange.close();
                    return;
                }
                int from = Integer.parseInt(range.substring("bytes=".length(), range.length() - 1));
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (content.length - 1) + "/" + content.length);
                exchange.sendResponseHeaders(206, content.length - from);
                out = exchange.getResponseBody();
                out.write(content, from, content.length - from);
                exchange.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void runUntilNotDownloading(VideoDownloadTask task) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000;
             task.getState() == DownloadConstants.STATE_DOWNLOADING && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void brokenDownloadFailsAndResumesFromTheBytesOnDisk() throws Exception {
        File file = new File(tmp.getRoot(), "v.mp4");
        VideoDownloadTask.VideoDownloadTaskAttachObject attach = new VideoDownloadTask.VideoDownloadTaskAttachObject();
        attach.setVideoId("5001");
        attach.setHttp("http://127.0.0.1:" + server.getAddress().getPort() + "/v.mp4");
        VideoDownloadTask task = new VideoDownloadTask();
        task.setId("1.Video");
        task.setFilePath(file.getAbsolutePath());
        task.setAttachObject(attach);

        task.setState(DownloadConstants.STATE_DOWNLOADING);
        task.start(RuntimeEnvironment.getApplication());
        runUntilNotDownloading(task);
        assertEquals(DownloadConstants.STATE_SYSTEM_PAUSE, task.getState());
        assertEquals(DownloadConstants.ERROR_NET_ERROR, task.getErrorCode());
        assertEquals(content.length / 2, file.length());

        task.setState(DownloadConstants.STATE_DOWNLOADING);
        task.start(RuntimeEnvironment.getApplication());
        runUntilNotDownloading(task);
        assertEquals(DownloadConstants.STATE_COMPLETE, task.getState());
        assertEquals(100, task.getProgress());
        assertEquals(content.length, task.getTotalSize());
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        assertEquals(2, ranges.size());
        assertEquals("bytes=" + content.length / 2 + "-", ranges.get(1));
    }
}
