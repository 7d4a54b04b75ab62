package cn.com.pelrimex.callback;

/**
 *服务回调
 */
public interface TimerCallback {

	/**
	 * 结束会话
	 */
    void onSessionEnd();

	/**
	 * 返回下一个请求时间。单位：s
	 *
	 * @param nValue 下一个请求时间
	 */
    void onDelayReceived(int nValue);
}
