/*
 * Holds the single shared update state and at most one observer. The observer is told to refresh
 * whenever the state is set through setCurStateAndNotify or notifyCurState, while setCurState
 * alone changes the value silently.
 */
package com.obrilor.video.update;

public class UpdateState {

    public interface UpdateObserver {
        public void updateView();
    }

    public enum UpdateStateType {
        INIT, PRECHECK, CHECKING, CHECKED, DOWNLOADING, DOWNLOADED, INSTALLFAILLED, NOUPDATE
    }

    /**
     * Starts as PRECHECK until UpdateManager sets INIT when it builds the updater.
     */
    private UpdateStateType mCurState = UpdateStateType.PRECHECK;

    private static UpdateState instance;

    private UpdateObserver observer;

    public static UpdateState getInstance() {
        if (instance == null) {
            instance = new UpdateState();
        }
        return instance;
    }

    public UpdateStateType getCurState() {
        return mCurState;
    }

    public void setCurState(UpdateStateType curState) {
        this.mCurState = curState;
    }

    /**
     * 注册观察者的面板
     */
    public void registerObserver(UpdateObserver observer) {
        // Only one observer is kept; registering a new one replaces the previous one.
        this.observer = observer;
    }

    /**
     * 注销面板
     */
    public void unregisterObserver() {
        this.observer = null;
    }

    /**
     * 通知刷新页面
     */
    public void notifyObserver() {
        if (observer != null) {
            observer.updateView();
        }
    }

    public void setCurStateAndNotify(UpdateStateType updateStateType) {
        setCurState(updateStateType);
        notifyObserver();
    }

    public void notifyCurState() {
        notifyObserver();
    }

}
