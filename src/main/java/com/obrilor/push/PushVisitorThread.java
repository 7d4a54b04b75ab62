package com.obrilor.push;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrilor.common.config.FSApp;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.newhttp.FSHttpParams;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.channels.SocketChannel;
import java.util.Scanner;

/**
 * Keeps the push socket to the push server up: connects, logs in, answers heartbeats and, for
 * each pushed message, acknowledges it and loads its content (PP_PUSH_CONTENT_V2) into the given
 * handler. A lost or failed connection is tried again every RECONNECT_DELAY ms while push is
 * allowed. With the host setting obrilor.das.host (as FSDas maps a host, HOST:PORT to
 * <setting>/HOST:PORT) the socket goes to the setting's host, on the port the server there names
 * for HOST:PORT ({"port": ...}).
 */
public class PushVisitorThread extends Thread {

    private static final String TAG = "Funpush";

    private static final String HOST_SETTING = "obrilor.das.host";

    private static final int RECONNECT_DELAY = 30 * 1000;

    private final String mHost;
    private final int mPort;
    private final FSHandler mHandler;
    private final Object mLock = new Object();

    private ConnectionManager mManager;
    private PushConnection mConnection;
    private boolean mAllowed = true;
    private boolean mConnecting = false;

    public PushVisitorThread(String host, int port, FSHandler handler) {
        super("PushVisitorThread");
        mHost = host;
        mPort = port;
        mHandler = handler;
    }

    @Override
    public void run() {
        synchronized (mLock) {
            while (!isInterrupted()) {
                if (mAllowed && !mConnecting && (mConnection == null || !mConnection.isConnected())) {
                    connect();
                }
                try {
                    mLock.wait(RECONNECT_DELAY);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private void connect() {
        try {
            if (mManager == null || mManager.isShutdown()) {
                mManager = new ConnectionManager();
            }
            mConnection = new PushConnection(address());
            mConnecting = true;
            mManager.connect(mConnection);
            FSLogcat.i(TAG, "push connect " + mHost + ":" + mPort);
        } catch (Exception e) {
            mConnecting = false;
            FSLogcat.e(TAG, "push connect failed", e);
        }
    }

    private InetSocketAddress address() throws IOException {
        String setting = System.getProperty(HOST_SETTING);
        if (TextUtils.isEmpty(setting)) {
            return new InetSocketAddress(mHost, mPort);
        }
        setting = setting.trim().replaceAll("/+$", "");
        try (InputStream in = new URL(setting + "/" + mHost + ":" + mPort).openStream()) {
            String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return new InetSocketAddress(URI.create(setting).getHost(), JSON.parseObject(reply).getIntValue("port"));
        }
    }

    /**
     * Closes the socket; nothing reconnects until allowPush.
     */
    public void stopPush() {
        synchronized (mLock) {
            mAllowed = false;
            mConnecting = false;
            if (mManager != null) {
                mManager.shutdown();
                mManager = null;
            }
            mConnection = null;
        }
    }

    public void allowPush() {
        synchronized (mLock) {
            mAllowed = true;
            mLock.notifyAll();
        }
    }

    private void connectionEnded() {
        synchronized (mLock) {
            mConnecting = false;
        }
    }

    private void loadPushContent(PushReq pushReq) {
        try {
            FSHttpParams params = FSHttpParams.newParams().put("msgid", pushReq.getMsgid());
            if (!TextUtils.isEmpty(pushReq.getTaskid())) {
                params.put("taskid", pushReq.getTaskid());
            }
            FSDas.getInstance().get(FSDasReq.PP_PUSH_CONTENT_V2, params, mHandler);
        } catch (Exception e) {
            FSLogcat.e(TAG, "load push content", e);
        }
    }

    /**
     * A packet of the given type with a JSON body.
     */
    private static class Packet extends FSPHeader {
        Packet(short type, String body) {
            super(FSPConstant.VERSION, type);
            writeData(body);
        }
    }

    private class PushConnection extends Connection {

        PushConnection(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onConnected(InetSocketAddress serverAddress) {
            connectionEnded();
            JSONObject login = new JSONObject();
            login.put("fudid", FSApp.getInstance().getFudid());
            login.put("app", FSApp.getInstance().getType());
            login.put("ver", FSApp.getInstance().getVersion());
            login.put("sid", FSPreference.getInstance().getInt(FSPreference.PrefID.PREF_CHANNEL_ID));
            sendMessage(new Packet(FSPConstant.TYPE_LOGIN_REQ, login.toJSONString()).data());
        }

        @Override
        public void onConnectFailed(Exception e) {
            FSLogcat.e(TAG, "push connect failed: " + e.getMessage());
            connectionEnded();
        }

        @Override
        public void onConnectionLost(Exception e) {
            FSLogcat.e(TAG, "push connection lost: " + e.getMessage());
            connectionEnded();
        }

        @Override
        public void onSendHeartbeat() {
            sendMessage(new Heartbeat().prepare().data());
        }

        @Override
        public void onHeartbeatEchoed() {
            FSLogcat.d(TAG, "heartbeat echoed");
        }

        @Override
        public void onLoginOk(int interval) {
            setHeartBeatInterval(interval);
        }

        @Override
        public void processSuccess(SocketChannel channel) {
        }

        @Override
        public void processFail(SocketChannel channel, Exception e) {
            FSLogcat.e(TAG, "push message parse failed: " + e.getMessage());
        }

        @Override
        public void onPushMsg(PushReq pushReq) {
            if (pushReq == null || TextUtils.isEmpty(pushReq.getMsgid())) {
                return;
            }
            JSONObject ack = new JSONObject();
            ack.put("msgid", pushReq.getMsgid());
            sendMessage(new Packet(FSPConstant.TYPE_PUSH_RESP, ack.toJSONString()).data());
            loadPushContent(pushReq);
        }
    }
}
