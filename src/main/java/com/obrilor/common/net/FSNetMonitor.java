/*
 * Watches connectivity broadcasts and turns each one into one of three states, NO_NET, MOBILE or
 * WIFI, which it stores in mCurrentNet and pushes to every observer through an FSNetObservable.
 * The instance is a lazily created singleton. init must be called with a context before observers
 * can be added, because addObserver and delObserver do nothing while the observable is null, and
 * init is also what registers the receiver.
 */
package com.obrilor.common.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.net.FSNetObserver.NetAction;
import com.obrilor.common.util.FSDevice;

public class FSNetMonitor extends BroadcastReceiver {
    private static final String TAG = "NetMonitor";
    public static final int NO_NET = 0;
    public static final int MOBILE = 1;
    public static final int WIFI = 2;
    /**
     * Static and public, it is updated on every broadcast, so it holds the state from the last
     * CONNECTIVITY_ACTION received and is NO_NET before any.
     */
    public static int mCurrentNet;

    private static FSNetMonitor instance;
    private FSNetObservable observable = null;
    
    public static FSNetMonitor getInstance() {
        if (null == instance) {
            instance = new FSNetMonitor();
        }
        return instance;
    }

    public void init(final Context context) {
        observable = new FSNetObservable(context);
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, filter);
    }

    public void addObserver(final FSNetObserver observer) {
        if (null != observable) {
            observable.addObserver(observer);
        }
    }

    public void delObserver(final FSNetObserver observer) {
        if (null != observable) {
            observable.deleteObserver(observer);    
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        notifyNetState(context);
    }

    private void notifyNetState(final Context context) {
        try {
            mCurrentNet = getNetState(context);
            // Each state maps to a fixed NetAction: MOBILE to (true, false, false), WIFI to all
            // true, and anything else to all false.
            switch (mCurrentNet) {
            case MOBILE:
                observable.notifyObservers(new NetAction(true, false, false));
                break;
            case WIFI:
                observable.notifyObservers(new NetAction(true, true, true));
                break;
            case NO_NET:
            default:
                observable.notifyObservers(new NetAction(false, false, false));
            }    
        } catch (final Exception e) {
            FSLogcat.e(TAG, e.getMessage());
        }
    }

    public void destory() {
        observable.deleteObservers();
    }
    
    public int getNetState(final Context context) {
        int state =  NO_NET;
        try {

            final NetworkInfo info = FSDevice.Network.getCurrentActiveNetwork(context);
            // A null active network, or an exception thrown while reading it, leaves the result as
            // NO_NET.
            if (null == info) {
                return state;
            }
            final int type = info.getType();
            // any active network other than wifi counts as mobile
            if (ConnectivityManager.TYPE_WIFI == type) {
                state = WIFI;
            } else {
                state = MOBILE;
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
        return state;
    }
}
