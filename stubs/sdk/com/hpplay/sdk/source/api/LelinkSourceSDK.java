// Stand-in for the Lelink cast SDK (com.hpplay.sdk.source), written from this app's callers: it finds no screen to cast to.
// Answers come on the main thread, like the replies of a cast service.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;

public class LelinkSourceSDK {
    /** Browsing has ended. */
    private static final int BROWSE_STOP = 3;
    /** The screen could not be reached. */
    private static final int CONNECT_FAILED = 1;
    /** Playback failed: there is no screen. */
    private static final int PLAY_ERROR = 1;

    private static final LelinkSourceSDK sInstance = new LelinkSourceSDK();

    private IBrowseListener mBrowseListener;
    private IConnectListener mConnectListener;
    private ILelinkPlayerListener mPlayListener;

    public static LelinkSourceSDK getInstance() {
        return sInstance;
    }

    /** There is no cast service to bind to. */
    public void bindSdk(Context context, String appId, String appSecret, final IBindSdkListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onBindCallback(false);
            }
        });
    }

    public void unBindSdk() {
        mBrowseListener = null;
        mConnectListener = null;
        mPlayListener = null;
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        mBrowseListener = listener;
    }

    public void setConnectListener(IConnectListener listener) {
        mConnectListener = listener;
    }

    public void setPlayListener(ILelinkPlayerListener listener) {
        mPlayListener = listener;
    }

    /** Browsing ends at once with no screen found. */
    public void startBrowse() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mBrowseListener != null) {
                    mBrowseListener.onBrowse(BROWSE_STOP, new ArrayList<LelinkServiceInfo>());
                }
            }
        });
    }

    public void stopBrowse() {
        mBrowseListener = null;
    }

    public void connect(final LelinkServiceInfo info) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mConnectListener != null) {
                    mConnectListener.onDisconnect(info, CONNECT_FAILED, 0);
                }
            }
        });
    }

    public void disConnect(LelinkServiceInfo info) {
    }

    public void startPlayMedia(LelinkPlayerInfo info) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mPlayListener != null) {
                    mPlayListener.onError(PLAY_ERROR, 0);
                }
            }
        });
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public void stopPlay() {
    }

    public void seekTo(int position) {
    }
}
