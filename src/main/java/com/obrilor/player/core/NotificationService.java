/*
 * Keeps a sticky background service alive that receives push messages, filters them and hands each
 * one to a phone or tablet renderer. onCreate picks the app type from the package name and sets up
 * shared modules once per process. initData then starts PushModeManager with mPushInfoHandler,
 * creates the dealer and provider, and starts an hourly heartbeat on a static Handler. Each
 * delivered entity is dropped if its message id is already recorded. Otherwise reach is reported,
 * the entity is checked against the per-type push switch, and it is dispatched. onDestroy clears
 * the heartbeat and immediately starts the service again.
 */
package com.obrilor.player.core;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.obrilor.common.cache.FSCache;
import com.obrilor.common.config.FSApp;
import com.obrilor.common.config.FSConfig;
import com.obrilor.common.config.FSDirMgmt;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSPushEntityV2;
import com.obrilor.common.exception.FSDump;
import com.obrilor.common.fudid.FSAppCanonialType;
import com.obrilor.common.fudid.FSAppType;
import com.obrilor.common.fudid.FSUdid;
import com.obrilor.common.init.FSAppInfo;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.natives.FSNativeLibraryLoader;
import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.task.FSExecutor;
import com.obrilor.common.util.FSString;
import com.obrilor.db.local.FSLocal;
import com.obrilor.newhttp.FSHttpParams;

/**
 * @ClassName:NotificationService
 */
public class NotificationService extends Service {

	private static final String TAG = "NotificationService";
	
	/**
	 * 1*60*60*1000 = 3,600,000 ms, so one hour between heartbeat reports; it is the delay used
	 * when the report message reposts itself.
	 */
	private final static long SERVICEHB_REPORT_TIME_INTERNAL = 1 * 60 * 60 * 1000;////上报间隔

	private static final int SERVICEHB_REPORT = 1;
	
	/**
	 * Static, so shared module setup runs once per process even when the system destroys and
	 * recreates the service; it only resets when the process itself ends.
	 */
	private static boolean mIsFunPubModulesInit = false;

	private int mAppType = 0;
	
	private FSAppType mFsAppType = FSAppType.APHONE;
	
	private FSAppCanonialType mCanonialType = FSAppCanonialType.APHONE;

	/**
	 * Static and shared across service instances; onDestroy clears its queue and nulls it, so the
	 * next instance's initHandler builds a new one.
	 */
	private static Handler mServiceReportHandler;
	

	private NotificationDealer mNotificationDealer;

	private NotificationProvider mNotificationProvider;
	
	private boolean hasStarted;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only ever started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Only this exact package name selects tablet type 1; every other package gets phone type
		// 0. mAppType later picks the renderer and the preferences file for the push switch.
		if (this.getPackageName().equals("com.obrilor.video.pad")) {
			mAppType = 1;
			mFsAppType = FSAppType.APAD;
			mCanonialType = FSAppCanonialType.APAD;
		} else {
			mAppType = 0;
			mFsAppType = FSAppType.APHONE;
			mCanonialType = FSAppCanonialType.APHONE;
		}
		if (!mIsFunPubModulesInit) {
			initFunPubModules();
			mIsFunPubModulesInit = true;
		}
		try {
			initData();
		} catch (Throwable e) {
			// Any failure while starting push or building the renderers stops the service and
			// kills the whole process, which also resets the static init flag.
			stopSelf();
			Process.killProcess(Process.myPid());
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent is what the system passes when it restarts a sticky service, so this only
		// marks the instance as started and reports nothing.
		if(intent==null){
			if(!hasStarted){
				hasStarted = true;
			}
			FSLogcat.d(TAG,"onStartCommand intent == null >> 风行自己拉起");
			return START_STICKY;
		}
		
		Bundle bundle = intent.getExtras();
		// Once the instance has started, later start requests are only logged.
		if(hasStarted){
			if(bundle!=null){
				FSLogcat.d(TAG,"onStartCommand >> pull by "+intent.getStringExtra("source")+",但是风行push已经在运行");
			}
			else{
				FSLogcat.d(TAG,"onStartCommand >> 风行自己拉起");
			}
		}
		else{
			if(bundle!=null){//风行被其他应用拉起
				String source = intent.getStringExtra("source");
				FSLogcat.d(TAG,"onStartCommand >> pull by "+source);
				// The pushup event is sent only on this instance's first start with extras and a
				// non-empty source. For example, the intent from restartService carries extras but
				// no source, so a fresh instance logs it and reports nothing.
				if(!TextUtils.isEmpty(source)){
					FSReporter.getInstance().report(FSReporter.Type.EVENT,
							FSHttpParams.newParams().put("event", "pushup")
								.put("parm1",source));
				}
			}
			else{
				FSLogcat.d(TAG,"onStartCommand >> 风行第一次拉起");
			}
			hasStarted = true;
		}
	
		// START_STICKY：Service被系统杀掉后会自动重启，重启时传入的Intent为null
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		FSLogcat.d(TAG,"onDestroy >> 被销毁");
		
		// Removing all queued messages ends the self-reposting heartbeat chain.
		if (mServiceReportHandler != null) {
			mServiceReportHandler.removeCallbacksAndMessages(null);
			mServiceReportHandler = null;
		}
		// The service asks to be started again as soon as it is destroyed.
		restartService();
	}

	private void restartService() {
		FSLogcat.d(TAG,"restartService >> 重启service");
		try {
			Intent task = new Intent(NotificationService.this, NotificationService.class);
			// This extra makes the bundle non-null, but onStartCommand reads only the source extra
			// from it.
			task.putExtra("fs_push_app_type", mAppType);
			startService(task);
		} catch (Exception ex) {
			FSLogcat.d(TAG,"restartService Exception >> 重启service异常"+ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * @Title:initFunPubModules
	 * @Description:风行公用模块初始化
	 */
	private void initFunPubModules() {
		// Relies on onCreate having set mFsAppType and mCanonialType before this call.
		FSAppInfo info = new FSAppInfo(mFsAppType, mCanonialType, PushUtils.getVersionName(this));
		FSUdid.Args args = null;
		// 初始化风行FSConfig
		FSPreference.getInstance().init(this);
		// Preferences are initialised first because the channel id is read from them below.
		FSConfig.getInstance().init(this);
		FSConfig.getInstance().initWithPermission();
		// 初始化设备ID
		args = new FSUdid.Args(info.getAppType(), FSPreference.getInstance().getInt(FSPreference.PrefID.PREF_CHANNEL_ID));
		// FSUdid must be ready before FSApp, which is given FSUdid's id and the channel id as a
		// string.
		FSUdid.getInstance().init(this, args);
		FSApp.getInstance().init(this, info.getAppType().getName(), PushUtils.getVersionName(this),
				FSUdid.getInstance().get(), "" + FSPreference.getInstance().getInt(FSPreference.PrefID.PREF_CHANNEL_ID));
		FSApp.getInstance().setCanonialType(info.getAppCanonialType().getName());

		// 初始化风行local
		FSLocal.getInstance().initi(this);
		// 清除七天前的push记录
		FSLocal.getInstance().clearPushRecord(System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 7);
		FSDirMgmt.getInstance().initi(this);
		// 加载native库
		FSNativeLibraryLoader.init(this);
		// 初始化FSDump
		FSDump.getInstance().init(this);
		// 初始化FSExecutor
		FSExecutor.getInstance().init();
		// 初始化FSCache
		FSCache.getInstance().init(this);
		// 初始化DAS管理
		FSDas.getInstance().init(this, info.getAppType().getName());
		
		FSReporter.getInstance().init(this);
		
		FSNetMonitor.getInstance().init(this);
	}

	// 这个handler是从下层回到上层的接口
	private FSHandler mPushInfoHandler = new FSHandler() {
		@Override
		public void onSuccess(SResp sresp) {
			try {
				// 成功处理notification内容
				FSPushEntityV2 pushEntity = (FSPushEntityV2) sresp.getEntity();
				if (null == pushEntity) {
					return;
				}
				// Computed before the duplicate check because the reach report needs it.
				boolean isHomeScreen = PushUtils.isHomeScreen(NotificationService.this, PushUtils.getHomeAppPackName(NotificationService.this));
				// Message ids already in the local push record are skipped without any report.
				if (isExistCurrentMessage(pushEntity.getMsgid())) {
					FSLogcat.e(TAG, "message -> " + pushEntity.getMsgid() + " has showed");
					return;// 当前push的message已经通知过
				} else {
					PushReport.reportPushReach(pushEntity, isHomeScreen);
				}
				// With the switch off, the message still counts as reached, and a failed show is
				// reported with reason 3.
				if (!isAllowNotification()) {
					PushReport.reportPushShow(pushEntity, 3);
					return;//消息到达，上报显示失败：push开关关闭
				}
				// 在桌面时显示提示窗口
				if (isHomeScreen) {
					FSLogcat.i(TAG, "Current instance is in HomeScreen show TipWindown");
					Intent intent = new Intent(NotificationService.this, NotificationActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				// Type 0 (phone) goes to the dealer; any other type (tablet) goes to the provider.
				if (mAppType == 0) {
					mNotificationDealer.dealPushEntityData(pushEntity, mAppType);
				} else {
					mNotificationProvider.dealPushEntityData(pushEntity, mAppType);
				}
				FSLogcat.i(TAG, "Provider handle push msg ok");
			} catch (Exception ex) {
				FSLogcat.e(TAG, " Exception = " + FSString.wrap(ex.getMessage()));
			}

		}

		@Override
		public void onFailed(EResp eresp) {
			// Failures are only logged; nothing is retried here.
			FSLogcat.e(TAG, " onFailed eresp = " + eresp.getErrMsg());
		}

	};

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 启动后台服务
		new PushModeManager(this, mPushInfoHandler).startPushMode();

		// 初始化数据Provider
		mNotificationProvider = new NotificationProvider(this);
		mNotificationDealer = new NotificationDealer(this);
		// 启动服务上报计时器
		initHandler();
		if (mServiceReportHandler != null){
			// This one message starts the heartbeat: the first report goes out at once, then one
			// every hour as the handler reposts itself.
			mServiceReportHandler.sendEmptyMessage(SERVICEHB_REPORT);
		}
	}

	/**
	 * @Title:initHandler
	 * @Description:初始化后台保活上报定时器
	 * @return void
	 */
	private void initHandler() {
		// Reuses an existing static handler. A new one is built with the no-argument constructor,
		// so it attaches to the Looper of the calling thread, here the one running onCreate.
		if (mServiceReportHandler == null) {
			mServiceReportHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == SERVICEHB_REPORT) {
						PushReport.reportServiceHb();
						// Reposting on each handled report keeps the chain going until onDestroy
						// removes it.
						sendEmptyMessageDelayed(SERVICEHB_REPORT, SERVICEHB_REPORT_TIME_INTERNAL);
					}
					super.handleMessage(msg);
				}
			};
		}
	}

	private boolean isExistCurrentMessage(String msgId) {
		return FSLocal.getInstance().existPushRecord(msgId);
	}

	/** Push开关检测 */
	@SuppressLint("WorldReadableFiles")
	private boolean isAllowNotification() {
		SharedPreferences sharedPreferences = null;
		boolean isPushSwitch = true;

		// The preferences file and key are chosen by app type. A missing key defaults to true, so
		// pushes are shown unless the user has turned them off.
		if (mAppType == 1) {//若是平板appType为1
			sharedPreferences = getSharedPreferences("fs_pref_push_apad", MODE_PRIVATE);
			if(sharedPreferences != null) { 
				isPushSwitch = sharedPreferences.getBoolean("receive_push_message_apad", true);
			}
		} else {
			sharedPreferences = getSharedPreferences("fs_pref_push_aphone", MODE_PRIVATE);
			if(sharedPreferences != null) {
				isPushSwitch = sharedPreferences.getBoolean("receive_push_message_aphone", true);
			}
		}

		FSLogcat.i(TAG, "Push notification switch in setting is : " + isPushSwitch);
		return isPushSwitch;
	}


}
