package com.obrilor.video.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.IBinder;

import com.obrilor.common.cache.FSCache;
import com.obrilor.common.config.FSApp;
import com.obrilor.common.config.FSAreaConfig;
import com.obrilor.common.config.FSConfig;
import com.obrilor.common.config.FSDirMgmt;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.config.FSProductAdConfig;
import com.obrilor.common.config.FSSettings;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.exception.FSDump;
import com.obrilor.common.flavor.ChannelPackagInit;
import com.obrilor.common.fudid.FSAppCanonialType;
import com.obrilor.common.fudid.FSAppType;
import com.obrilor.common.fudid.FSUdid;
import com.obrilor.common.init.FSAppInfo;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.natives.FSNativeLibraryLoader;
import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.task.FSExecutor;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.user.FSUserInit;
import com.obrilor.common.util.FSDevice;
import com.obrilor.db.local.FSLocal;
import com.obrilor.download.DownloadConstants;
import com.obrilor.download.FSDownload;
import com.obrilor.download.FSDownloadService;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.p2p.manage.Transfer;
import com.obrilor.player.core.PushUtils;
import com.obrilor.thirdad.ThirdAdManager;
import com.obrilor.thirdad.interfaces.IThirdAdManagerListener;
import com.obrilor.video.appdld.AppDld;
import com.obrilor.video.utils.AppLifecycleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: sets up the shared modules before any screen opens, in the order
 * NotificationService.initFunPubModules uses, and binds the download service.
 */
public class FSAphoneApp extends Application {
    private static final String TAG = "FSAphoneApp";

    public static FSAphoneApp mFSAphoneApp;
    public static FSDownload mFSDownload;
    public static SharedPreferences SP;
    public static SharedPreferences.Editor EDIT;

    public List<Activity> playActivities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        mFSAphoneApp = this;
        SP = getSharedPreferences("fsaphone", Context.MODE_PRIVATE);
        EDIT = SP.edit();
        initFunPubModules();
        AppLifecycleUtils.getInstance().register(this, new AppLifecycleUtils.OnAppStatusListener() {
            @Override
            public void onFront() {
                FSLogcat.d(TAG, "app to front");
            }

            @Override
            public void onBack() {
                FSLogcat.d(TAG, "app to back");
            }
        });
        ChannelPackagInit.getInstance().initChannelNumber();
        ChannelPackagInit.getInstance().init(this);
        FSUserInit.getInstance().init(this);
        FSSettings.getInstance().init(this);
        FSImageLoader.init(this, FSApp.getInstance().getType(), 0);
        FSUser.getInstance().init();
        FSAreaConfig.init();
        FSProductAdConfig.getInstance().init();
        AppDld.getInstance().init(this, FSDirMgmt.getInstance().getPath(FSDirMgmt.WorkDir.AD_OTHER));
        ThirdAdManager.INSTANCE.initThirdAdSdk(this, FSApp.getInstance().getFudid(), new IThirdAdManagerListener() {
            @Override
            public boolean isVip() {
                return FSUser.getInstance().isVip();
            }

            @Override
            public String getChannel() {
                return "" + FSPreference.getInstance().getInt(FSPreference.PrefID.PREF_CHANNEL_ID);
            }

            @Override
            public boolean isLandscapeScreen() {
                return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            }
        });
        bindService(new Intent(this, FSDownloadService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mFSDownload = (FSDownload) service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mFSDownload = null;
            }
        }, Context.BIND_AUTO_CREATE);
    }

    private void initFunPubModules() {
        FSAppInfo info = new FSAppInfo(FSAppType.APHONE, FSAppCanonialType.APHONE, PushUtils.getVersionName(this));
        FSPreference.getInstance().init(this);
        FSConfig.getInstance().init(this);
        FSConfig.getInstance().initWithPermission();
        FSUdid.getInstance().init(this, new FSUdid.Args(info.getAppType(), FSPreference.getInstance().getInt(FSPreference.PrefID.PREF_CHANNEL_ID)));
        FSApp.getInstance().init(this, info.getAppType().getName(), PushUtils.getVersionName(this),
                FSUdid.getInstance().get(), "" + FSPreference.getInstance().getInt(FSPreference.PrefID.PREF_CHANNEL_ID));
        FSApp.getInstance().setCanonialType(info.getAppCanonialType().getName());
        FSLocal.getInstance().initi(this);
        FSDirMgmt.getInstance().initi(this);
        FSNativeLibraryLoader.init(this);
        FSDump.getInstance().init(this);
        FSExecutor.getInstance().init();
        FSCache.getInstance().init(this);
        FSDas.getInstance().init(this, info.getAppType().getName());
        FSReporter.getInstance().init(this);
        FSNetMonitor.getInstance().init(this);
        // The P2P engine that play and download tasks go through, with the parameters TransferImpl.reInit rebuilds.
        Transfer.TransferInitParam param = new Transfer.TransferInitParam();
        param.ip = FSDevice.Network.getIPAddress();
        param.mac = FSDevice.Wifi.getMacAddress(this);
        param.version = PushUtils.getVersionName(this);
        param.appType = info.getAppType().getName();
        Transfer.getInstance().init(FSDirMgmt.getInstance().getPath(FSDirMgmt.WorkDir.ROOT),
                FSDirMgmt.getInstance().getPath(FSDirMgmt.MediaDir.MEDIA),
                FSDirMgmt.getInstance().getPath(FSDirMgmt.WorkDir.DUMP_P2P),
                DownloadConstants.MAX_RUNNING_TASK_COUNT, this, param);
    }

    @Override
    public void onTerminate() {
        AppDld.getInstance().destroy();
        super.onTerminate();
    }

    /**
     * Finishes every play screen that is still open.
     */
    public void removeAllPlayActivities() {
        for (Activity activity : new ArrayList<Activity>(playActivities)) {
            activity.finish();
        }
        playActivities.clear();
    }
}
