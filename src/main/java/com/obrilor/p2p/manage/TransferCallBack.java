package com.obrilor.p2p.manage;

/**
 * Holder for the callback interfaces given to the play and setDlProtocol methods.
 */
public class TransferCallBack {
    
    /**
     * Reports the play string for a task and the result of switching between local and network
     * play strings.
     */
    public interface PlayCallback {
        
        /**
         * 获取播放串回调方法</br>
         * @param infoHash infoHash
         * @param playUrl 播放串
         */
        public void onRecievePlayURL(String infoHash, String playUrl);
        
        /**
         * 切换播放串结果回调方法</br>
         * @param infoHash infoHash
         * @param isSuccess 成功/失败
         * @param waitLocal 切换本地/网络
         */
        public void onSwitchUrlResult(String infoHash, boolean isSuccess, boolean waitLocal);
        
    }

}
