/*
 * A LinearLayout that inflates a hint layout holding one play button, and watches network changes
 * through an observer registered with FSNetMonitor. When a notification reports an available
 * network that is not Wi-Fi, and the user has not yet agreed, the view makes itself visible and
 * calls on3GHint. Clicking the button records the agreement, unregisters the observer, hides the
 * view and calls on3GAgreed. Notifications only arrive after startMonitorNet is called, and
 * destroy unregisters the observer and drops the callback.
 */
package com.obrilor.live.hint3gveiw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.net.FSNetObserver;
import com.obrilor.live.R;

public class Hint3GView extends LinearLayout {

    private static final String TAG = "Live3GHintView";

    private ImageButton mAgree3GPlayBtn;

    /**
     * Once set, every later network notification returns early. Nothing resets it, so the
     * agreement lasts as long as this view does.
     */
    private boolean isAgree3GPlay = false;

    private On3GAgreedCallback mCallback;

    private FSNetObserver mNetObserver = new FSNetObserver() {
        @Override
        public void notify(final FSNetObserver.NetAction action) {
            // A null action, an unavailable network, a Wi-Fi network or an earlier agreement each
            // skip showing the hint.
            if (action == null || !action.isAvailable() || action.isWifi()
                    || isAgree3GPlay) {
                FSLogcat.d(TAG, "notify() isAgree3GPlay=" + isAgree3GPlay);
                return;
            }

            setVisibility(VISIBLE);
            if (mCallback != null) {
                mCallback.on3GHint();
            }
        }
    };

    public Hint3GView(Context context) {
        super(context);
        initView();
        initListener();
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_3g_hint, this, true);
        mAgree3GPlayBtn = (ImageButton) findViewById(R.id.live_3G_play_btn);
    }

    public void setOn3GAgreedCallBack(On3GAgreedCallback callback) {
        mCallback = callback;
    }

    public void destroy() {
        stopMonitorNet();
        mCallback = null;
    }

    public void startMonitorNet() {
        registerNetObserver();
    }

    public void stopMonitorNet() {
        if (mNetObserver != null) {
            unregisterNetObserver();
            // Nulling the observer makes a second stop skip unregistering, for example destroy
            // called after a click has already stopped monitoring.
            mNetObserver = null;
        }
    }

    public void initListener() {
        mAgree3GPlayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, a click does nothing: the agreement is not recorded and
                // the hint stays visible.
                if (mCallback != null) {
                    isAgree3GPlay = true;
                    stopMonitorNet();
                    setVisibility(GONE);
                    mCallback.on3GAgreed();
                }
            }
        });
    }

    private void registerNetObserver() {
        try {
            // Registration failures are logged and swallowed, so the view still works but gets no
            // network updates.
            FSNetMonitor.getInstance().addObserver(mNetObserver);
        } catch (Exception e) {
            FSLogcat.d(TAG, "init() register network listener", e);
        }
    }

    private void unregisterNetObserver() {
        try {
            FSNetMonitor.getInstance().delObserver(mNetObserver);
        } catch (Exception e) {
            FSLogcat.d(TAG, "init() unregister network listener", e);
        }
    }

    public interface On3GAgreedCallback {

        public void on3GAgreed();

        public void on3GHint();
    }
}
