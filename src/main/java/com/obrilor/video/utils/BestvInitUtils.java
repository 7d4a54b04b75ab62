/*
 * Starts the Bestv shell through VideoViewShell with the app context, retrying from the failure
 * callback and setting the static isInit flag on success.
 */
package com.obrilor.video.utils;

import com.lanvezo.app.view.InitShellApplicationContextListener;
import com.lanvezo.app.view.VideoViewShell;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.video.app.FSAphoneApp;

/**
 * 粘性,尝试多次
 */
public class BestvInitUtils {

    private String TAG = "BestvInitUtils";

    private static final int MAX_RETRY_TIMES = 1 ;
    private int retryTimes ;
    //因为只有一个初始化成功就可以了,所以这里单例保证
    public static boolean isInit = false;

    public void initBestv(){
        retryTimes = 0 ;
        init();
    }

    private void init() {
        VideoViewShell
                .InitShellApplicationContext(FSAphoneApp.mFSAphoneApp,
                        mInitShellApplicationContextListener);
    }

    /**
     * 初始化的回调
     */
    private InitShellApplicationContextListener mInitShellApplicationContextListener = new InitShellApplicationContextListener() {

        @Override
        public void onInitFailed() {
            FSLogcat.e(TAG, "init bestv faile");
            // With MAX_RETRY_TIMES at 1 the check passes at counts 0 and 1, so one initBestv call
            // makes at most three attempts before giving up.
            if(retryTimes > MAX_RETRY_TIMES){
                FSLogcat.e(TAG,"init bestv faile out of mac retry");
                return ;
            }
            retryTimes ++ ;
            init();
        }

        @Override
        public void onInitComplete() {
            FSLogcat.e(TAG, "init bestv complete");
            isInit = true;
        }

    };

}
