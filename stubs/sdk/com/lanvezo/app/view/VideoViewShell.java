// Stand-in for the BesTV player SDK (com.lanvezo.app), written from this app's callers: the partner service is never reached,
// so it plays nothing; its partner sign-in takes the app's signed-in user id (a non-empty id) and refuses a visitor.
// Answers come on the main thread, like the partner service's replies.
package com.lanvezo.app.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoViewShell extends FrameLayout {
    private static final int SIGNED_IN = 0;
    private static final int NOT_SIGNED_IN = -1;
    private static final String MSG_SIGNED_IN = "signed in";
    private static final String MSG_NOT_SIGNED_IN = "BesTV service is not available";
    /** No advert is shown. */
    private static final int AD_STATE_NONE = 0;

    private VideoViewListener mListener;

    public VideoViewShell(Activity activity) {
        super(activity);
    }

    public VideoViewShell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void InitShellApplicationContext(Context context, final InitShellApplicationContextListener listener) {
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onInitFailed();
            }
        });
    }

    /** Signs the app's user in with the partner: any signed-in user id is taken, a visitor (no id) is refused. */
    public static void ThirdPartyLogin(String userId, final ThirdPartyCallBack callBack) {
        final boolean signedIn = userId != null && !userId.isEmpty();
        answer(new Runnable() {
            @Override
            public void run() {
                callBack.Result(signedIn ? new ThirdPartyResult(SIGNED_IN, MSG_SIGNED_IN) : new ThirdPartyResult(NOT_SIGNED_IN, MSG_NOT_SIGNED_IN));
            }
        });
    }

    private static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public void initActivity(Activity activity) {
    }

    public void setPlayerEventListner(VideoViewListener listener) {
        mListener = listener;
    }

    public void SetAdCountDownCallbackEnable(boolean enable) {
    }

    public void SetVideorate(int index) {
    }

    /** Nothing can be played without the service: the listener is told of the error. */
    public void StartPlay(String vid, String fdnCode, int startPos) {
        answer(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError(NOT_SIGNED_IN, 0, MSG_NOT_SIGNED_IN);
                }
            }
        });
    }

    public void RestartPlay(long startPos) {
        StartPlay(null, null, (int) startPos);
    }

    public void play() {
    }

    public void play2() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void release() {
        mListener = null;
    }

    public void seekTo(int position) {
    }

    public void startPreAd() {
    }

    public void pausePreAd() {
    }

    public int GetAdState() {
        return AD_STATE_NONE;
    }

    public boolean isPreAdPlaying() {
        return false;
    }

    public boolean IsPlaying() {
        return false;
    }

    public boolean IsPaused() {
        return false;
    }

    public boolean IsPrepared() {
        return false;
    }

    public boolean IsStop() {
        return true;
    }

    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public List<VideorateInfo> getAvailableVideorates() {
        return new ArrayList<VideorateInfo>();
    }
}
