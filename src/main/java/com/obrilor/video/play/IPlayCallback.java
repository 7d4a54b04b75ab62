/*
 * Callback contract a player uses to reach its host screen for collection, praise, share, screen
 * mode, the next episode, popup layers and the sleep timer.
 */
package com.obrilor.video.play;

import android.view.ViewGroup;

public interface IPlayCallback {

    /**
     * 弹出层的类型
     */
    enum ParentType {
        /**
         * Each value names a popup layer passed to setParentView, IController.clickLayout and
         * IPlayer.setParentViewVisible or dismissParentView.
         */
        TYPE_RELATION,
        TYPE_EPISODE,
        TYPE_SHOWMORE,
        TYPE_DEFINITION,
        TYPE_DOWNLOAD,
        TYPE_SHARE,
        TYPE_VIP,
        TYPE_FEE,
        TYPE_FULL_VIP,
    }
    /**
     * 定时关闭的时间状态
     */
    enum TimerType {
        TIMER_CLOSE,//关闭状态
        THIS_PLAYING,//本集
        /**
         * The interface constants below give the timed durations: HALF_OUR is 30*60*1000 =
         * 1,800,000 ms and ONE_HOUR is 60*60*1000 = 3,600,000 ms.
         */
        HALF_HOUR,//半小时
        ONE_HOUR//一小时
    }
    /**半小时*/
    long HALF_OUR = 30 * 60 * 1000;
    /**一小时*/
    long ONE_HOUR = 60 * 60 * 1000;

    void addCollection();

    void displayFullScrnMode();

    void displaySmallScrnMode();

    void finishActivity();

    String getNextTitleStr();

    long getPlayTime();

    /**
     * 本集停止 30分钟以后..... 1小时以后.
     */
    TimerType getTimerType();

    boolean hasCollected();

    boolean hasNext();

    boolean hasPraise();

    /**
     * Reports the switch state that onSwitchChange updates.
     */
    boolean hasSwitchOn();

    void lockScreen(boolean lock);

    void onSwitchChange(boolean hasOpened);

    void playNext(boolean delay);

    void praise();

    void setCanDownload(boolean canDownload);

    void setParentView(ViewGroup parentView, ParentType parentType);

    /**
     * 本集停止 30分钟以后..... 1小时以后.
     */
    void setTimerType(TimerType type);

    void share();
}
