package com.obrilor.common.das;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obrilor.common.cache.FSCache;
import com.obrilor.common.config.FSApp;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.entity.FSCheckStrategyEntity;
import com.obrilor.newhttp.FSHttpParams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** FSDas against a local HTTP server: URL building, the host setting, replies and error codes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FSDasTest {

    private HttpServer server;
    private String base;
    private final List<String> requests = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FSPreference.getInstance().init(app);
        FSApp.getInstance().init(app, "aphone", "5.0.1", "FUDID1", "1");
        FSCache.getInstance().init(app);
        FSDas.getInstance().init(app, "aphone");

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    String uri = exchange.getRequestURI().toString();
                    synchronized (requests) {
                        requests.add(uri);
                    }
                    int status = 200;
                    String body = "{\"retcode\":\"200\",\"retmsg\":\"ok\",\"stevejobs\":" + requests.size() + "}";
                    if (uri.contains("case=refused")) {
                        body = "{\"retcode\":\"517\",\"retmsg\":\"forbidden result\"}";
                    } else if (uri.contains("case=broken")) {
                        body = "{\"retcode\":\"200\",\"stevejobs\":";
                    } else if (uri.contains("case=down")) {
                        status = 500;
                        body = "down";
                    }
                    byte[] bytes = body.getBytes("UTF-8");
                    exchange.sendResponseHeaders(status, bytes.length);
                    OutputStream os = exchange.getResponseBody();
                    os.write(bytes);
                    os.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("obrilor.das.host", base);
    }

    @After
    public void tearDown() {
        System.clearProperty("obrilor.das.host");
        server.stop(0);
    }

    /** Collects what reaches the handler, in order. */
    private static class Recorder extends FSHandler<FSCheckStrategyEntity> {
        final List<Object> answers = new ArrayList<Object>();

        @Override
        public void onSuccess(SResp<FSCheckStrategyEntity> resp) {
            answers.add(resp);
        }

        @Override
        public void onFailed(EResp<FSCheckStrategyEntity> resp) {
            answers.add(resp);
        }

        void await(int count) throws Exception {
            for (long end = System.currentTimeMillis() + 10000; answers.size() < count && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(count, answers.size());
        }
    }

    private FSHandler.EResp failure(String which) throws Exception {
        Recorder recorder = new Recorder();
        FSDas.getInstance().get(FSDasReq.PO_CHECK_STRATEGY, FSHttpParams.newParams().put("case", which), recorder);
        recorder.await(1);
        assertTrue(recorder.answers.get(0) instanceof FSHandler.EResp);
        return (FSHandler.EResp) recorder.answers.get(0);
    }

    @Test
    public void getReachesTheServerThroughTheHostSettingAndDeliversTheParsedEntity() throws Exception {
        Recorder recorder = new Recorder();
        String url = FSDas.getInstance().get(FSDasReq.PO_CHECK_STRATEGY, FSHttpParams.newParams().put("id", "7").put("ve", "own"), recorder);

        assertEquals(base + "/conf.vidsite.example/v5/config/stevejobs?id=7&ve=own&cl=aphone&fudid=FUDID1&uc=99", url);
        recorder.await(1);
        FSHandler.SResp<FSCheckStrategyEntity> resp = (FSHandler.SResp<FSCheckStrategyEntity>) recorder.answers.get(0);
        assertEquals(FSHandler.SResp.Type.SERVER, resp.getType());
        assertEquals(url, resp.getUrl());
        assertEquals(1, resp.getEntity().getStevejobs());
        assertFalse(resp.getEntity().isApprove());
        assertEquals("/conf.vidsite.example/v5/config/stevejobs?id=7&ve=own&cl=aphone&fudid=FUDID1&uc=99", requests.get(0));
    }

    @Test
    public void urlsKeepTheirSuffixesAndNumericHostsAndStayAsWrittenWithoutTheSetting() throws Exception {
        String brand = FSDas.getInstance().get(FSDasReq.PO_BRAND, FSHttpParams.newParams().put("pos", "a b"), null);
        assertEquals(base + "/conf.vidsite.example/v5/config/ad?code=all&pos=a+b&cl=aphone&ve=5.0.1&fudid=FUDID1&uc=99", brand);
        String flow = FSDas.getInstance().get(FSDasReq.PVIP_FLOW_FREE_INFO, null, null);
        assertTrue(flow, flow.startsWith(base + "/203.0.113.22:8081/v1/vip/flowfreeinfo?cl=aphone"));

        System.clearProperty("obrilor.das.host");
        assertEquals(FSDasReq.PO_BRAND.getPath(), FSDas.hostUrl(FSDasReq.PO_BRAND.getPath()));
    }

    @Test
    public void failuresReachOnFailedWithTheCodesTheUiReads() throws Exception {
        FSHandler.EResp refused = failure("refused");
        assertEquals(103, refused.getErrCode());
        assertEquals(517, refused.getRetCode());
        assertEquals("forbidden result", refused.getErrMsg());

        assertEquals(101, failure("broken").getErrCode());
        assertEquals(101, failure("down").getErrCode());
    }

    @Test
    public void aCachedReplyComesFirstAndTheServersReplyFollows() throws Exception {
        FSHttpParams params = FSHttpParams.newParams().put("id", "cached");
        Recorder first = new Recorder();
        FSDas.getInstance().get(FSDasReq.PO_CHECK_STRATEGY, params, first, true);
        first.await(1);

        Recorder second = new Recorder();
        FSDas.getInstance().get(FSDasReq.PO_CHECK_STRATEGY, params, second, true);
        second.await(2);
        FSHandler.SResp<FSCheckStrategyEntity> cached = (FSHandler.SResp<FSCheckStrategyEntity>) second.answers.get(0);
        FSHandler.SResp<FSCheckStrategyEntity> fresh = (FSHandler.SResp<FSCheckStrategyEntity>) second.answers.get(1);
        assertEquals(FSHandler.SResp.Type.CACHE, cached.getType());
        assertEquals(1, cached.getEntity().getStevejobs());
        assertEquals(FSHandler.SResp.Type.SERVER, fresh.getType());
        assertEquals(2, fresh.getEntity().getStevejobs());
        assertNotNull(fresh.getUrl());
    }
}
