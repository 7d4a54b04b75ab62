// Stand-in for the FunAd SDK (com.fun.xm.ad), written from this app's callers: it loads no ad.
// The answer is posted to the main thread, like a network reply: no ad for this placement.
package com.fun.xm.ad.adloader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fun.xm.ad.listener.FSPreMediaADListener;

public class FSPreMediaAdLoader {
    private static final int ERROR_NO_AD = 4001;

    public FSPreMediaAdLoader(Activity context) {
    }

    /** params: the host's request parameters; no request is sent, so none are read. */
    public void loadAD(final String adp, String oaId, Object params, final FSPreMediaADListener callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoadStart();
                callBack.onAdLoadedFail(ERROR_NO_AD, "no ad for " + adp);
            }
        });
    }
}
