package com.obrilor.common.net;

import java.util.Observable;
import java.util.Observer;

/**
 * Observer of FSNetMonitor: receives each network change as a NetAction.
 */
public abstract class FSNetObserver implements Observer {

    public static class NetAction {

        private boolean available;
        private boolean wifi;
        private boolean wifiConnected;
        private boolean stopUsing;

        public NetAction(boolean available, boolean wifi, boolean wifiConnected) {
            this.available = available;
            this.wifi = wifi;
            this.wifiConnected = wifiConnected;
        }

        public boolean isAvailable() {
            return available;
        }

        public boolean isWifi() {
            return wifi;
        }

        public boolean isStopUsing() {
            return stopUsing;
        }
    }

    public abstract void notify(NetAction action);

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof NetAction) {
            notify((NetAction) data);
        }
    }
}
