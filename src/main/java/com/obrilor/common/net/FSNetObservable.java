/*
 * Observable that gives each new observer the current network state at once and marks itself
 * changed before every broadcast, so FSNetMonitor's notifyObservers calls always reach the
 * registered observers.
 */
package com.obrilor.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.net.FSNetObserver.NetAction;
import com.obrilor.common.util.FSDevice;

import java.util.Observable;
import java.util.Observer;

public class FSNetObservable extends Observable {

    private final String TAG = "FSNetObservable";

    private Context context;

    public FSNetObservable(final Context context) {
        this.context = context;
    }

    @Override
    public void addObserver(final Observer o) {
        try {
            super.addObserver(o);
            // The initial state goes only to the observer just added, by calling update directly.
            // Unlike FSNetMonitor.getNetState, this checks isAvailable, so an active but
            // unavailable network reports all false here.
            final NetworkInfo info = FSDevice.Network.getCurrentActiveNetwork(context);
            if (null != info) {
                if (!info.isAvailable()) {
                    o.update(this, new NetAction(false, false, false));
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    o.update(this, new NetAction(true, true, true));
                } else {
                    o.update(this, new NetAction(true, false, false));
                }
            } else {
                o.update(this, new NetAction(false, false, false));
            }
        } catch (final Exception e) {
            FSLogcat.e(TAG, e.getMessage());
        }
    }

    @Override
    public void notifyObservers(final Object obj) {
        try {
            // Observable.notifyObservers sends nothing unless the changed flag is set, and it
            // clears the flag afterwards, so the flag is set again on each call.
            this.setChanged();
            super.notifyObservers(obj);
        } catch (final Exception e) {
            FSLogcat.e(TAG, e.getMessage());
        }
    }
}
