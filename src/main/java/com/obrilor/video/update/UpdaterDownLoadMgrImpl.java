/*
 * Runs the app's self-update flow on top of an Updater built in the constructor. check() records
 * the timing and activity, then asks the updater to query the server. When the reply offers an
 * update, the check callback stores the entity and posts showUpdateTip to the main thread. That
 * method chooses between an install dialog for an APK already on disk, an automatic download on
 * Wi-Fi, and a download prompt. The dialog listeners and the download callback then lead to
 * install(), which opens the package installer through a FileProvider URI. Progress is shared
 * through UpdateState notifications, mEntity, mTrigger and the weak activity reference, which only
 * check() sets, so check() must run before any dialog or install path.
 */
package com.obrilor.video.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.entity.FSUpdateObrilorAppEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSAnalysisReporter;
import com.obrilor.common.util.FSCompleteDeviceInfo;
import com.obrilor.common.util.FSDevice.Network;
import com.obrilor.common.util.FSDigest;
import com.obrilor.common.util.FSFile;
import com.obrilor.download.utils.DownloadHelper;
import com.obrilor.live.R;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.updater.Updater;
import com.obrilor.updater.UpdaterCallback.CheckUpdateCallback;
import com.obrilor.updater.UpdaterCallback.DownloadCallback;
import com.obrilor.updater.UpdaterFSImpl;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.update.UpdateManager.CheckTiming;
import com.obrilor.video.update.UpdateState.UpdateStateType;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigInteger;

public class UpdaterDownLoadMgrImpl extends UpdaterBase {
    private static final String TAG = "UpdaterDownLoadMgrImpl";
    private Updater mUpdater;
    private String mSavePath;
    private FSUpdateObrilorAppEntity mEntity;
    /**
     * Stays onLaunch until check() overwrites it. onLaunch keeps check failures silent and sends
     * successful checks through the cancel-time gate in showUpdateTip.
     */
    private CheckTiming mCheckTiming = CheckTiming.onLaunch;
    /**
     * Weak, so this manager does not keep the activity alive. Each dialog and install path reads
     * it and stops with a log line once the activity has been collected.
     */
    private WeakReference<Activity> mWeakActivity;
    /**
     * Static and bound to the main looper, so every instance can move showUpdateTip, and the
     * dialogs and toasts it opens, onto the UI thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    public UpdaterDownLoadMgrImpl(Context context, String savePath) {
        super(context, savePath);
        mSavePath = savePath;
        mUpdater = new UpdaterFSImpl();
        // Instance field initializers run before the constructor body, so both callback fields are
        // already built when they are handed to init.
        mUpdater.init(context, savePath, mCheckCallback, mDownloadCallback);
    }
    @Override
    public void resume(){
        mUpdater.resume();
    }
    @Override
    public void destroy() {
        mUpdater.destroy();
    }
    @Override
    public void check(CheckTiming timing, Activity activity, String url, String appVersion, String channel, String betaToken) {
        FSLogcat.i(TAG, " check:" + activity.getLocalClassName());
        mCheckTiming = timing;
        mWeakActivity = new WeakReference<>(activity);
        UpdateState.getInstance().setCurStateAndNotify(UpdateStateType.CHECKING);
        mUpdater.check(url, appVersion, channel, betaToken);
    }
    @Override
    protected void download(FSUpdateObrilorAppEntity entity, boolean isViewProgress, boolean isAutoInstall) {
        // 存储空间不足时禁止下载
        if (DownloadHelper.isSdCardNoSpace(20)) {
            // Routing the refusal through the download callback resets UpdateState to PRECHECK
            // when an entity is held, just as a real failure would, and the updater is never
            // called.
            mDownloadCallback.onError(-1);
            Toast.makeText(FSAphoneApp.mFSAphoneApp, R.string.no_space_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        UpdateState.getInstance().setCurStateAndNotify(UpdateStateType.DOWNLOADING);
        mUpdater.download(entity, isViewProgress, isAutoInstall);
    }
    @Override
    protected void install(FSUpdateObrilorAppEntity entity, String savePath) {
        // 更新取消时间
        UpdateManager.setCancelUpdateTime();
        // Stamping the cancel time before installing puts later launch checks through the same
        // time-difference gate in showUpdateTip as a dismissed dialog does.
        try {
            final Activity activity = mWeakActivity.get();
            if (activity == null) {
                FSLogcat.e(TAG, "install-> Activity is null");
                return;
            }
            if (entity == null || savePath == null) {
                FSLogcat.e(TAG, "install-> parameter is null");
            }
            String command = "chmod 755" + " " + savePath;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
            File apkFile = new File(savePath, entity.getName())
                    .getAbsoluteFile();
            Uri uri = FileProvider.getUriForFile(activity,
                    "com.obrilor.video.mobile_lenovo.provider", apkFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Without this grant the installer activity could not read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (Exception e) {
            FSLogcat.e(TAG, "install:" + e.getMessage());
            FSAnalysisReporter.getInstance().reportUpdateException("UpdaterDownLoadMgrImpl_install", e);
        }
    }
    /**
     * Handles the server reply. A flag of "none" means no update; any other flag value is treated
     * as an update.
     */
    private CheckUpdateCallback mCheckCallback = new CheckUpdateCallback() {

        @Override
        public void onSuccess(final FSUpdateObrilorAppEntity entity, String md5) {
            if (entity == null) {
                FSLogcat.e(TAG, "onSuccess entity is null");
                return;
            }
            FSLogcat.i(TAG, "CheckUpdateCallback Flag:" + entity.getFlag());
            FSLogcat.i(TAG, "CheckUpdateCallback md5:" + entity.getMd5());
            // Stored before branching, so the later dialog listeners and the download callback act
            // on this latest reply.
            mEntity = entity;
            String flag = entity.getFlag();
            if(flag.equals("none")) {
                // 不需要更新
                FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_UPDATE_IS_HAVE, false);
                UpdateState.getInstance().setCurStateAndNotify(UpdateStateType.NOUPDATE);
            } else {
                // 需要更新
                UpdateState.getInstance().setCurStateAndNotify(UpdateStateType.CHECKED);
                FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_UPDATE_IS_HAVE, true);
                // Posted rather than called directly so dialog work runs on the main looper
                // whatever thread delivers this callback.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showUpdateTip(entity);
                    }
                });
            }
        }
        @Override
        public void onError() {
            FSLogcat.e(TAG, "CheckUpdateCallback onError");
            // Returns to PRECHECK so a later check can start again.
            UpdateState.getInstance().setCurStateAndNotify(UpdateStateType.PRECHECK);
            // Failures during a launch check stay silent. Other timings get a toast that says
            // whether the network is down or the check itself failed.
            if (mCheckTiming == CheckTiming.onLaunch) {
                return;
            }
            FSAphoneApp app = FSAphoneApp.mFSAphoneApp;
            boolean isAvailable = Network.isAvailable(app);
            if (!isAvailable) {
                Toast.makeText(app, R.string.update_net_down, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(app, R.string.update_check_failed, Toast.LENGTH_SHORT).show();
            }
        }
    };
    private DownloadCallback mDownloadCallback = new DownloadCallback() {
        @Override
        public void onComplete(String savePath, String name) {
            // With no entity from a successful check there is nothing to verify or install, so the
            // completion is ignored.
            if (mEntity == null) {
                return;
            }
            // 校验apk
            boolean isApkExist = isApkExist(mEntity, mSavePath);
            if (!isApkExist) {
                // A failed verification is rerouted as error -2, which sends the diagnostic report
                // below and leaves the state at PRECHECK instead of DOWNLOADED.
                mDownloadCallback.onError(-2);
                return;
            }
            FSLogcat.i(TAG, "onComplete mTrigger :" + mTrigger);
            // mTrigger is AUTO after the Wi-Fi auto-download in showUpdateTip, so the user is
            // asked through the install dialog. It is MANUAL after the download dialog's positive
            // button, so installation starts at once.
            if(mTrigger == TRIGGER_AUTO) {
                popUpInstallTipDialog(mEntity, 1);
            } else if (mTrigger == TRIGGER_MANUAL) {
                install(mEntity, mSavePath);
            } else {
                FSLogcat.e(TAG, "onComplete mTrigger :" + mTrigger);
            }
            UpdateState.getInstance().setCurStateAndNotify(UpdateStateType.DOWNLOADED);
        }
        @Override
        public void onError(final int errorCode) {
            FSLogcat.e(TAG, "DownloadCallback onError:" + errorCode);
            if (mEntity == null) {
                return;
            }
            // Every error code resets the state, but only -2 is reported below.
            UpdateState.getInstance().setCurStateAndNotify(UpdateStateType.PRECHECK);
            // 埋点
            switch (errorCode) {
                case -2:
                    StringBuilder sb = new StringBuilder();
                    // The summary reads
                    // "(os---appVersion):clientMd5(size,lastBytes)->serverMd5->(name,serverSize)",
                    // with NA for any client value that could not be read.
                    String head = "(" + FSCompleteDeviceInfo.getOSVersion() + "---" + FSCompleteDeviceInfo.getAppVersionName(FSAphoneApp.mFSAphoneApp) + "):";
                    sb.append(head);
                    FSHttpParams params = new FSHttpParams();
                    String fileName = mEntity.getName();
                    File file = new File(mSavePath, fileName);
                    if (file.exists()) {
                        String md5 = FSDigest.md5(file);
                        String lastBytes = "";
                        try {
                            // The last 8 bytes are read as an unsigned number in hex, so leading
                            // zero bytes vanish. For example, bytes 00 00 00 00 00 00 01 0A give
                            // "10a". On IOException the value stays "".
                            lastBytes = new BigInteger(1, FSFile.readFromLastPostion(file, 8)).toString(16);
                        } catch (IOException e) {
                            FSAnalysisReporter.getInstance().reportUpdateException("UpdaterDownLoadMgrImpl_onError", e);
                            e.printStackTrace();
                        }
                        // Event 5012 marks a file whose md5 could not be computed, and 5011 one
                        // whose md5 was computed.
                        if (md5 == null) {
                            params.put("event", String.valueOf(5012));
                            params.put("c-md5", "NA");
                            sb.append("NA");
                            sb.append("(");
                        } else {
                            params.put("event", String.valueOf(5011));
                            // 获取下载文件的md5
                            params.put("c-md5", md5);
                            sb.append(md5);
                            sb.append("(");
                        }
                        // 获取下载文件的大小
                        params.put("c-filesize", String.valueOf(file.length()));
                        // 获取下载文件的最后8个字节
                        params.put("c-lastbytes", lastBytes);
                        sb.append(file.length());
                        sb.append(",");
                        sb.append(lastBytes);
                        sb.append(")->");
                    } else {
                        double availStorage = DownloadHelper
                                .getSdcardStorage(DownloadHelper.getSdcardRootPath());
                        // With no file on disk, event 5014 marks available storage of zero or less
                        // and 5013 a missing file despite free space. All client fields become NA.
                        if (availStorage <= 0) {
                            // sd卡无内存
                            params.put("event", String.valueOf(5014));
                            sb.append("sdcard_na");
                            sb.append("(");
                        } else {
                            params.put("event", String.valueOf(5013));
                            sb.append("no_file");
                            sb.append("(");
                        }
                        // 获取下载文件的md5
                        params.put("c-md5", "NA");
                        // 获取下载文件的大小
                        params.put("c-filesize", "NA");
                        // 获取下载文件的最后8个字节
                        params.put("c-lastbytes", "NA");
                        sb.append("NA");
                        sb.append(",");
                        sb.append("NA");
                        sb.append(")->");
                    }
                    // 获取服务端下发的md5
                    params.put("s-md5", mEntity.getMd5());
                    // 获取服务端下发的filesize
                    params.put("s-filesize", mEntity.getFilesize());
                    // 获取服务端下发的filename
                    params.put("s-filename", fileName);
                    // 定义特征值
                    params.put("detail", "NA");
                    // Both branches meet here, so each -2 report pairs the client values, or NA,
                    // with the server's md5, file size and name.
                    FSAnalysisReporter.getInstance().report(params);
                    sb.append(mEntity.getMd5());
                    sb.append("->");
                    sb.append("(");
                    sb.append(mEntity.getName());
                    sb.append(",");
                    sb.append(mEntity.getFilesize());
                    sb.append(")");
                    break;
                default:
                    break;
            }
        }
    };
    private void showUpdateTip(final FSUpdateObrilorAppEntity entity) {
        Activity activity = mWeakActivity.get();
        if (activity == null) {
            FSLogcat.e(TAG, "showUpdateTip Activity is null");
            return;
        }
        // onPersonal skips the cancel-time gate and never downloads automatically. It offers an
        // install dialog for an APK already on disk, otherwise a download dialog, or a long toast
        // when the download manager is unavailable.
        if(mCheckTiming == CheckTiming.onPersonal) {
            boolean isApkExist = isApkExist(entity, mSavePath);
            if (isApkExist) {
                // 弹出对话框安装
                popUpInstallTipDialog(entity, 0);
            } else {
                // 用户手动触发的
                if (UpdateManager.isDownLoadMgrAvailable()) {
                    // 弹出对话框下载
                    popUpDownLoadTipDialog(entity);
                }else{
                    Toast.makeText(FSAphoneApp.mFSAphoneApp, com.obrilor.video.mobile_lenovo.R.string.update_download_manager_remind, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            long diffTime = UpdateManager.getTimeDiffFromLastCancelUpdate();
            // 距上次点击取消按钮时间过短则不提示
            if (Network.isAvailable(activity) && diffTime < 1) {
                FSLogcat.w(TAG, "showUpdateTip->do not need to show");
                return;
            }
            boolean isApkExist = isApkExist(entity, mSavePath);
            if (isApkExist) {
                // 弹出对话框安装
                popUpInstallTipDialog(entity, 0);
                return;
            }
            // Without the download manager this path stops silently, unlike the onPersonal path,
            // which shows a toast.
            if (! UpdateManager.isDownLoadMgrAvailable()) {
                FSLogcat.w(TAG, "showUpdateTip->download manager disable");
                return;
            }
            if (Network.getType(activity) == Network.Type.WIFI) {
                FSLogcat.i(TAG, "showUpdateTip->download immediately");
                // mTrigger是DownloadCallback中的动作事件
                mTrigger = TRIGGER_AUTO;
                // Shows progress but does not auto-install, and the AUTO trigger makes onComplete
                // show the install dialog.
                download(entity, true, false);
            } else {
                FSLogcat.i(TAG, "showUpdateTip->download prompt");
                popUpDownLoadTipDialog(entity);
            }
        }
    }
    /**
     * 弹出更新对话框
     * @param entity 服务器数据实体
     */
    private void popUpDownLoadTipDialog(FSUpdateObrilorAppEntity entity) {
        // The dialog needs a live activity, so nothing is shown once it has been collected.
        Activity activity = mWeakActivity.get();
        if (activity == null) {
            FSLogcat.e(TAG, "popupInstallDialog Activity is null");
            return;
        }
        UpdateTipDialog updateTipDialog = getUpdateTip(entity);
        updateTipDialog.setBtnClickListener(mUpdateDialogBtnListenr);
        popTipDialog(activity, updateTipDialog);
    }
    /**
     *  弹出安装对话框
     * @param entity 服务器数据实体
     * @param trigger  弹出对话框渠道
     */
    private void popUpInstallTipDialog(FSUpdateObrilorAppEntity entity, int trigger) {
        // Called from showUpdateTip with 0 and from the download callback with 1.
        Activity activity = mWeakActivity.get();
        if (activity == null) {
            FSLogcat.e(TAG, "popupInstallDialog Activity is null");
            return;
        }
        UpdateTipDialog updateTipDialog = getInstallTip(entity);
        updateTipDialog.setBtnClickListener(mInstallDialogBtnListenr);
        popTipDialog(activity, updateTipDialog);
    }
    // 安装对话框的按钮点击事件回调接口
    private UpdateTipDialog.OnButtonClickListener mInstallDialogBtnListenr = new UpdateTipDialog.OnButtonClickListener() {

        @Override
        public void onPositiveButton() {
            // Uses mEntity and mSavePath rather than the dialog's own entity. These match because
            // onSuccess stores the entity before showUpdateTip runs.
            install(mEntity, mSavePath);
        }
        @Override
        public void onNeutralButton() {
            // No need to do anything
        }
        @Override
        public void onNegativeButton() {
            // 更新取消时间
            UpdateManager.setCancelUpdateTime();
        }
    };
    // 更新对话框的按钮点击事件回调接口
    private UpdateTipDialog.OnButtonClickListener mUpdateDialogBtnListenr = new UpdateTipDialog.OnButtonClickListener() {

        @Override
        public void onPositiveButton() {
            // mTrigger为2时，DownloadCallback下载完成后执行install(mEntity, mSavePath)
            mTrigger = TRIGGER_MANUAL;
            // Shows progress but does not auto-install. The MANUAL trigger makes onComplete
            // install directly once the APK is verified.
            download(mEntity, true, false);
        }
        @Override
        public void onNeutralButton() {

        }
        @Override
        public void onNegativeButton() {
            // 更新取消时间
            UpdateManager.setCancelUpdateTime();
        }
    };
}
