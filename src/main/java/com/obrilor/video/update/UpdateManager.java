/*
 * Coordinates the app's update check. A lazily created single instance builds one updater backed
 * by the update work directory, starts checks through it, and passes resume and destroy calls on
 * to it. Checks go from init or checkUpdate into the updater's check with the app version, the app
 * type, an empty channel and the OS version. The shared UpdateState singleton is reset to INIT
 * when the updater is built, and checkUpdate reads it so that a second check does not start.
 * Static helpers store the day a user dismissed the update dialog, report a version change once
 * per upgrade, and test whether the system download provider is enabled.
 */
package com.obrilor.video.update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.obrilor.common.config.FSApp;
import com.obrilor.common.config.FSDirMgmt;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSAnalysisReporter;
import com.obrilor.common.util.FSCompleteDeviceInfo;
import com.obrilor.common.util.FSDevice;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.app.FSAphoneApp;

public class UpdateManager
{
	public static final String TAG = "UpdateManager";
	/**
	 * Null until updaterInit runs. resume skips the call while it is null, checkUpdate builds it
	 * on demand, and destroy expects it to be set.
	 */
	private UpdaterBase mBaseUpdater;
	private static UpdateManager mInstance;

	public enum CheckTiming
	{
		onLaunch, onPersonal
	}

	private UpdateManager()
	{

	}

	/**
	 * Created on the first call and reused afterwards; the private constructor makes this the only
	 * way to get an instance.
	 */
	public static UpdateManager getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new UpdateManager();
		}
		return mInstance;
	}

	/**
	 * Starts the launch-time check directly, without the CHECKING guard in checkUpdate, so a check
	 * starts even if the state already reads CHECKING.
	 */
	public void init(Activity activity)
	{
		// 初始化更新管理器
		updaterInit();
		// 启动检测更新
		checkUpdateAndNotify(activity, CheckTiming.onLaunch);
	}

	private void updaterInit()
	{
		/* 初始化更新状态管理 */
		UpdateState.getInstance().setCurStateAndNotify(UpdateState.UpdateStateType.INIT);
		// Each call builds a fresh updater, reassigns the field and resets the shared state to
		// INIT.
		mBaseUpdater = new UpdaterDownLoadMgrImpl(FSAphoneApp.mFSAphoneApp, FSDirMgmt.getInstance().getPath(FSDirMgmt.WorkDir.UPDATE));
	}

	public void resume()
	{
		if (mBaseUpdater != null)
		{
			mBaseUpdater.resume();
		}
	}

	/**
	 * 检测更新，正在检测时只通知当前状态
	 */
	public void checkUpdate(Activity activity, CheckTiming timing)
	{
		if (mBaseUpdater == null)
		{
			FSLogcat.e(TAG, "mBaseUpdater haven't init!");
			/* 容错：保证走到此处时该对象一定被实例化 */
			updaterInit();
		}

		// While a check is already running, observers are only re-notified of the current state,
		// so repeated requests do not start parallel checks.
		if (UpdateState.getInstance().getCurState() == UpdateState.UpdateStateType.CHECKING)
		{
			FSLogcat.w(TAG, "UpdateAdapter is checking");
			UpdateState.getInstance().notifyCurState();
			return;
		}
		checkUpdateAndNotify(activity, timing);
	}

	private void checkUpdateAndNotify(Activity activity, CheckTiming timing)
	{
		// Argument order must match UpdaterBase.check: app version, app type, an empty channel
		// string, then the OS version.
		mBaseUpdater.check(timing, activity, FSApp.getInstance().getVersion(), FSApp.getInstance().getType(), "",
				FSDevice.OS.getVersion());
	}

	public void destroy()
	{
		mBaseUpdater.destroy();
	}

	/** 更新设置用户取消更新对话框时间 */
	public static void setCancelUpdateTime()
	{
		// Integer division by 86,400,000 ms gives whole days since the epoch in UTC; for example,
		// 129,600,000 ms (1.5 days) becomes day 1.
		final long date = System.currentTimeMillis() / (1000 * 60 * 60 * 24);
		FSPreference.getInstance().putLong(FSPreference.PrefID.PREF_UPDATE_CANCEL_LAST_TIME, date);
	}

	/** 获取上次用户取消更新后的天数 */
	public static long getTimeDiffFromLastCancelUpdate()
	{
		final long currentDate = System.currentTimeMillis() / (1000 * 60 * 60 * 24);
		// The result is in whole days: a cancel stored on day 19000 and read on day 19003 yields
		// 3.
		return (currentDate - FSPreference.getInstance().getLong(FSPreference.PrefID.PREF_UPDATE_CANCEL_LAST_TIME));
	}

	/** 版本升级后，需要上报一次 */
	public static void reportVersionChange(Context context)
	{
		int curVersionCode = FSCompleteDeviceInfo.getAppVersionCode(context);
		int lastVersionCode = FSPreference.getInstance().getInt(FSPreference.PrefID.PREF_UPDATE_VERSION_CODE);
		String curVersionName = FSCompleteDeviceInfo.getAppVersionName(context);
		String lastVersionName = FSPreference.getInstance().getString(FSPreference.PrefID.PREF_UPDATE_VERSION_NAME);
		// Acts only when the installed version code differs from the stored one, so repeated
		// launches on the same version report nothing.
		if (curVersionCode != lastVersionCode)
		{
			// A stored code of 0 counts as no previous version: the codes are saved but no event
			// is sent. With stored 40 and installed 41, event 5101 is sent with both version
			// names, and then 41 is stored.
			if (lastVersionCode != 0)
			{
				FSHttpParams params = new FSHttpParams();
				params.put("event", String.valueOf(5101));
				params.put("lastversion", lastVersionName);
				params.put("curversion", curVersionName);
				FSAnalysisReporter.getInstance().report(params);
			}
			FSPreference.getInstance().putInt(FSPreference.PrefID.PREF_UPDATE_VERSION_CODE, curVersionCode);
			FSPreference.getInstance().putString(FSPreference.PrefID.PREF_UPDATE_VERSION_NAME, curVersionName);
		}
	}

	public static boolean isDownLoadMgrAvailable()
	{
		// Asks PackageManager for the enabled state of the system download provider package. Any
		// of the three disabled states returns false; every other state returns true.
		int state = FSAphoneApp.mFSAphoneApp.getPackageManager().getApplicationEnabledSetting(
				"com.android.providers.downloads");
		FSLogcat.i(TAG, "isDownLoadMgrAvailable:" + state);
		return !(state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
				|| state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER);
	}
}
