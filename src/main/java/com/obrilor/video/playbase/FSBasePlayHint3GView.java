/*
 * Shows a prompt for playing over mobile data, inflated from a layout, and records whether the
 * user agrees to play on a non-Wi-Fi network. An observer registered with the shared FSNetMonitor
 * makes the view visible and calls on3GHint whenever an available non-Wi-Fi connection is
 * reported, until the user has agreed. Tapping the agree button records consent, stops monitoring,
 * hides the view and calls on3GAgreed. Callers set the callback, call startMonitorNet, and call
 * stop when they are done.
 */
package com.obrilor.video.playbase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.net.FSNetObserver;
import com.obrilor.video.mobile_lenovo.R;

public class FSBasePlayHint3GView extends LinearLayout {
    private static final String TAG = "Live3GHintView";

    private On3GAgreedCallback mCallback;

    private LinearLayout mAgree3GPlayBtn;

    /**
     * Only the agree button sets this, and nothing here clears it, so later non-Wi-Fi
     * notifications no longer show the prompt.
     */
    private boolean isAgree3GPlay = false;

    public interface On3GAgreedCallback {
        void on3GHint();
        void on3GAgreed();
    }

    public FSBasePlayHint3GView(Context context) {
        super(context);
        // initView has to run first because the listener is attached to the button that initView
        // looks up.
        initView();
        initListener();
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.play_mobile_view, this, true);
        mAgree3GPlayBtn = (LinearLayout) findViewById(R.id.mobile_play_btn);

        // Of the two header buttons in the shared layout, only the close button is shown.
        findViewById(R.id.play_mobile_back_btn).setVisibility(View.GONE);
        findViewById(R.id.mobile_close_button).setVisibility(View.VISIBLE);
    }

    public void setOn3GAgreedCallBack(On3GAgreedCallback callback) {
        mCallback = callback;
    }

    /**
     * Besides unregistering, this drops the callback, so a later tap on the agree button does
     * nothing because the click handler requires a callback.
     */
    public void stop() {
        stopMonitorNet();
        mCallback = null;
    }

    public void startMonitorNet() {
        registerNetObserver();
    }

    public void stopMonitorNet() {
        if (null != mNetObserver) {
            unregisterNetObserver();
            // Clearing the field makes any further stopMonitorNet call a no-op.
            mNetObserver = null;
        }
    }

    public void initListener() {
        mAgree3GPlayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no callback the tap is ignored, and consent is not recorded.
                if (null != mCallback) {
                    isAgree3GPlay = true;
                    stopMonitorNet();
                    setVisibility(View.GONE);
                    mCallback.on3GAgreed();
                }
            }
        });
    }

    /**
     * Monitor errors are logged and swallowed, so a registration failure does not break the view.
     */
    private void registerNetObserver() {
        try {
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


    /**
     * Field initializers run before the constructor body, so this observer already exists when
     * startMonitorNet is first callable.
     */
    private FSNetObserver mNetObserver = new FSNetObserver() {
        @Override
        public void notify(NetAction action) {
            // Null, unavailable or Wi-Fi actions, and any action after consent, only log.
            // Visibility is left unchanged, so this observer never hides the view.
            if (action != null && action.isAvailable() && !action.isWifi() && !isAgree3GPlay) {
                setVisibility(View.VISIBLE);
                if (null != mCallback) {
                    mCallback.on3GHint();
                }
            } else {
                FSLogcat.d(TAG, "notify() isAgree3GPlay="+isAgree3GPlay);
            }
        }
    };

}
