package com.obrilor.common.util;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSCheckStrategyEntity;
import com.obrilor.common.logger.FSLogcat;

import java.util.ArrayList;
import java.util.List;

/**
 * The service's check strategy (PO_CHECK_STRATEGY): whether the full content may be shown.
 * Approved until the service answers otherwise; the first verify asks the service, and the
 * observers passed to verify are told when the answer changes the state.
 */
public class FSCheckStrategy {

    private static final String TAG = "FSCheckStrategy";

    public interface CheckStrategyObserver {
        void change();
    }

    private static FSCheckStrategy instance = null;

    private boolean approved = true;

    private boolean requested = false;

    private final List<CheckStrategyObserver> observers = new ArrayList<CheckStrategyObserver>();

    public static synchronized FSCheckStrategy getInstance() {
        if (instance == null) {
            instance = new FSCheckStrategy();
        }
        return instance;
    }

    public synchronized boolean verify(CheckStrategyObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
        if (!requested) {
            requested = true;
            request();
        }
        return approved;
    }

    public synchronized void unRegister(CheckStrategyObserver observer) {
        observers.remove(observer);
    }

    private void request() {
        try {
            FSDas.getInstance().get(FSDasReq.PO_CHECK_STRATEGY, null, new FSHandler() {
                @Override
                public void onSuccess(SResp resp) {
                    FSCheckStrategyEntity entity = (FSCheckStrategyEntity) resp.getEntity();
                    List<CheckStrategyObserver> changed = null;
                    synchronized (FSCheckStrategy.this) {
                        if (entity.isApprove() != approved) {
                            approved = entity.isApprove();
                            changed = new ArrayList<CheckStrategyObserver>(observers);
                        }
                    }
                    if (changed != null) {
                        for (CheckStrategyObserver observer : changed) {
                            observer.change();
                        }
                    }
                }

                @Override
                public void onFailed(EResp resp) {
                    FSLogcat.e(TAG, "check strategy failed: " + resp.getErrMsg());
                }
            });
        } catch (Exception e) {
            FSLogcat.e(TAG, e.getMessage());
        }
    }
}
