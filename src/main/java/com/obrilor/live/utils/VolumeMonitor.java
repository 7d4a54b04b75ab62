/*
 * Forwards the platform's volume-changed broadcast to a listener. The instance is built first,
 * then startMonitor registers the receiver on the stored context, and stopMonitor unregisters it
 * and clears both fields, so a repeated stop does nothing. The listener gets the whole intent and
 * reads the stream details from its extras itself.
 */
package com.obrilor.live.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.obrilor.common.logger.FSLogcat;

/**
 * Description: 音量大小变化监听
 *
 */
public class VolumeMonitor {
	/**
	 * Public so other code can match this action string; it is the same string used for both the
	 * filter and the check in the receiver.
	 */
	public static final String ACTION_VOLUMN_CHANGED = "android.media.VOLUME_CHANGED_ACTION";

    private static String TAG = "LiveVolumeMonitor";
    private Context mContext;
    private VolumeChangedReceiver mVolumeChangedReceiver;
    private VolumeChangedListener mVolumeChangedListener;

    public VolumeMonitor(Context context, VolumeChangedListener listener) {
        this.mContext = context;
        this.mVolumeChangedListener = listener;
        mVolumeChangedReceiver = new VolumeChangedReceiver();
    }
    
    public void startMonitor() {
        FSLogcat.d(TAG, "entry startMonitor");
        registerReceiver();
    }

    public void stopMonitor() {
        if (mVolumeChangedReceiver != null) {
            FSLogcat.d(TAG, "entry stopMonitor,mVolumeChangedReceiver != null");
            // This must follow a matching startMonitor, because unregistering a receiver the
            // context does not hold throws IllegalArgumentException.
            mContext.unregisterReceiver(mVolumeChangedReceiver);
            mVolumeChangedReceiver = null;
            mVolumeChangedListener = null;
        }
    }
    
    private class VolumeChangedReceiver extends BroadcastReceiver {
    	@Override
        public void onReceive(Context context, Intent intent) {
    		// Drops deliveries that arrive after stopMonitor has cleared the listener, and drops
    		// intents that have no action.
    		if (mVolumeChangedListener == null || intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }

            // Only the volume-changed action is forwarded, with the intent unchanged.
            if (intent.getAction().equals(ACTION_VOLUMN_CHANGED)) {
            	mVolumeChangedListener.onVolumeChanged(intent);
            }
        }
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_VOLUMN_CHANGED);
        // The registration holds on to this receiver until stopMonitor unregisters it from the
        // same context.
        mContext.registerReceiver(mVolumeChangedReceiver, filter);
    }
    
    public interface VolumeChangedListener {
        void onVolumeChanged(Intent intent);
    }
}
