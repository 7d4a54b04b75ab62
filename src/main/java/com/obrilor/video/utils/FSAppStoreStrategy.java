/*
 * Decides whether app-store content may be shown, based on an audit status. showAppStore() answers
 * at once from the configured time limit, the package timestamp and the version already stored as
 * approved. Otherwise it returns false and starts a PO_AUDIT request. The singleton keeps a list
 * of RefreshAppStore callbacks and a requesting flag that limits duplicate requests. When the
 * server approves, the current version code is stored, so later calls return true without a
 * request, and every waiting callback is told true.
 */
package com.obrilor.video.utils;

import android.content.Context;

import com.obrilor.common.config.FSConfig;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSAuditEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.utils.Utils;
import com.obrilor.newhttp.FSHttpParams;

import java.util.ArrayList;

/**
 * 根据审核状态决定是否显示应用市场相关内容
 *
 *  //不用改变之前代码逻辑，只要加入以下代码  例如：
 *    if(FSAppStoreStrategy.getInstance().showAppStore(mContext, null)){
 *       ShowAppStoreINformation();
 *    }
 *
 * 或者
 *
 *   //替换之前代码逻辑，以下代码替换
 *   if(FSAppStoreStrategy.getInstance().showAppStore(mContext, RefreshAppStore)){
 *      ShowAppStoreINformation();
 *   }else{
 *      downloadAPK();
 *   }
 *
 */
public class FSAppStoreStrategy {
	private static final String TAG = "HotAppStrategy";

	private static final FSAppStoreStrategy mInstance = new FSAppStoreStrategy();

	public interface RefreshAppStore{
		public void refreshAppStore(boolean applyStoreSucc);
	}

	/**
	 * These fields are shared by every caller of the singleton. requesting is cleared only by
	 * StrategyHandler.destroy(), and mLastRequestTime lets a stuck request be retried after 10
	 * seconds.
	 */
	private long mLastRequestTime = 0;
	private boolean requesting = false;
	private ArrayList<RefreshAppStore> mRefreshAppStores = new ArrayList<>();

	private FSAppStoreStrategy() {

	}

	public static FSAppStoreStrategy getInstance() {
		return mInstance;
	}


	/**
	 *
	 * @return if true is call show_app_store function. otherwise not to call
	 */
	public boolean showAppStore(Context context, RefreshAppStore callback){
		// A time limit of 0 or less turns the audit off. Otherwise the audit only applies while
		// the package is younger than the limit. For example, with a limit of 86400000 and a
		// package that is 3600000 old, the check continues.
		long time_limit = FSConfig.getInstance().getLong(FSConfig.ConfigID.APP_REVIEW_STRATEGY_TIME_LIMIT);
		if (time_limit <= 0){
			return true;
		}
		long package_timestamp = FSConfig.getInstance().getLong(FSConfig.ConfigID.APP_PACK_TIMESTAMP);
		if (System.currentTimeMillis() - package_timestamp >= time_limit){
			return true;
		}
		long version = FSPreference.getInstance().getLong(FSPreference.PrefID.PREF_SHOW_APPSTORE_VERSION);
		// A stored version of 0 means no approval has been recorded yet, so only a positive value
		// equal to the current version code counts.
		if (version > 0 && version == FSAppInformation.getVersionCode(context)){
			return true;
		}

		requestAppStoreStrategy(context, callback);
		return false;
	}

	private void requestAppStoreStrategy(Context context, RefreshAppStore callback){
		// Each callback is kept at most once, even when showAppStore is called repeatedly with it.
		if (callback != null && !mRefreshAppStores.contains(callback)){
			mRefreshAppStores.add(callback);
		}
		if (requesting && System.currentTimeMillis() - mLastRequestTime < 10*1000){
			//10s内连续两次请求会被过滤，到回到时候一次性mRefreshAppStores，保证多个界面都可以收到回调。
			return;
		}

		FSLogcat.d(TAG,"request AppStore Strategy");
		requesting = true;
		mLastRequestTime = System.currentTimeMillis();
		try {
			FSHttpParams params = FSHttpParams.newParams();
			params.put("si",""+FSPreference.getInstance().getInt(FSPreference.PrefID.PREF_CHANNEL_ID));
			// If the request cannot be sent, the exception is swallowed and requesting stays true,
			// so no new request goes out until 10 seconds after mLastRequestTime.
			FSDas.getInstance().get(FSDasReq.PO_AUDIT,params,new StrategyHandler(context));
		} catch (FSDasException e) {
		}
	}

	private class StrategyHandler extends FSHandler{
		private Context mContext;

		public StrategyHandler(Context context) {
			// Only the application context is kept, so a pending request does not hold on to the
			// calling activity.
			mContext = context.getApplicationContext();
		}

		@Override
		public void onSuccess(SResp resp) {
			try {
				FSAuditEntity entity = (FSAuditEntity)resp.getEntity();
				if (entity.isApproved()){
					FSPreference.getInstance().putLong(FSPreference.PrefID.PREF_SHOW_APPSTORE_VERSION, FSAppInformation.getVersionCode(mContext));

					// Callbacks are removed as they are run, oldest first, so each one is notified
					// once. If the audit is not approved, they stay registered and are not called.
					while (!Utils.isEmptyArray(mRefreshAppStores)){
						RefreshAppStore callback = mRefreshAppStores.remove(0);
						callback.refreshAppStore(true);
					}
				}

			}catch (Exception e){}
			// Runs after both approval and rejection, and after a parse exception, so the next
			// showAppStore can send a fresh request.
			destroy();
		}

		@Override
		public void onFailed(EResp resp) {
			destroy();
		}

		private void destroy() {
			requesting = false;
			mContext = null;
		}
	}

	/**
	 * Returns true when the callback was not registered, otherwise the result of removing it. Any
	 * error is reported as false.
	 */
	public boolean unRegister(RefreshAppStore callback){
		try {
			if(Utils.isEmptyArray(mRefreshAppStores) || !mRefreshAppStores.contains(callback)){
				return true;
			}
			return mRefreshAppStores.remove(callback);
		} catch (Throwable t) {
			return false;
		}
	}
}
