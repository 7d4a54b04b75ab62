/*
 * Keeps youth-mode state in step between the server and the preferences held by YoungModeHelper,
 * for the startup, login, open and close flows. queryState fetches the server status and
 * dispatches it to a StateCallback. syncState uploads an open, close or verify change with hashed
 * passwords and reports the outcome through a SyncCallback. A Handler owned by the singleton
 * defers the "open" upload. It also keeps re-posting the curfew message until the navigation
 * activity is in front. UI results go only to whatever activity AppLifecycleUtils reports as in
 * front; if another activity is showing, they are silently skipped.
 */
package com.obrilor.video.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSStateSyncEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.user.FSUser;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.share.R;
import com.obrilor.video.activity.NavigationActivity;
import com.obrilor.video.activity.SettingActivity;
import com.obrilor.video.activity.YoungModeActivity;
import com.obrilor.video.fragment.YoungModeCloseFragment;
import com.obrilor.video.fragment.YoungModeOpenedFragment;
import com.obrilor.video.widget.PassWordLayout;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.greenrobot.eventbus.EventBus;

/**
 * 青少年模式 同步状态操作的逻辑
 */
public class YoungModeSyncExecute {
    /**
     * Delay before re-checking whether NavigationActivity has come to the front.
     */
    private static final int MSG_OPEN_CURFEW_MODE_DELAY_TIME = 1;//millisecond
    private static final int MSG_SYNC_YOUNG_MODE = 0;
    private static final int MSG_OPEN_CURFEW_MODE = 1;

    /**
     * One handler per instance. Because the class is used as a lazily created singleton, all
     * messages share this handler.
     */
    private final YoungModeExecuteHanlder handler = new YoungModeExecuteHanlder(this);
    private static YoungModeSyncExecute instance;

    public static synchronized YoungModeSyncExecute getInstance() {
        if (instance == null) {
            instance = new YoungModeSyncExecute();
        }
        return instance;
    }

    /**
     * 启动时同步状态
     */
    public void executeSyncStart() throws FSDasException {
        // A logged-in user's state is decided by the server. A logged-out user falls back to the
        // local flag through beginAnonymousMode.
        if (FSUser.getInstance().isLogin()) {
            queryState(new StateCallback() {
                @Override
                public void onOpenedState() {
                    // Both flags are set true, so isOpenYoungMode stays true whether or not the
                    // user later logs out.
                    YoungModeHelper.putSyncOpenYoungMode(true);
                    YoungModeHelper.putOpenYoungMode(true);
                    if (YoungModeHelper.isTimeRange()) {
                        handler.sendEmptyMessage(MSG_OPEN_CURFEW_MODE);

                    } else {
                        YoungModeHelper.startYoungMode();
                    }
                }

                @Override
                public void onClosedState() {
                    YoungModeHelper.reset();
                    YoungModeHelper.stopYoungMode();
                }

                @Override
                public void on404State() {
                    // A missing server record (code "404") and a request failure are handled the
                    // same way: the server flag is dropped and the local anonymous flag is used.
                    YoungModeHelper.resetSyncMode();
                    YoungModeHelper.beginAnonymousMode();
                }

                @Override
                public void onFailState() {
                    YoungModeHelper.resetSyncMode();
                    YoungModeHelper.beginAnonymousMode();
                }
            });
        } else {
            YoungModeHelper.resetSyncMode();
            YoungModeHelper.beginAnonymousMode();
        }
    }


    /**
     * Called by YoungModeHelper.beginAnonymousMode during curfew hours, so that it shares this
     * handler's wait-for-navigation loop.
     */
    public void setMsgOpenCurfewMode() {
        handler.sendEmptyMessage(MSG_OPEN_CURFEW_MODE);
    }

    /**
     * 需要弹出密码框操作
     */
    public void executeSyncOpen() throws FSDasException {
        if (FSUser.getInstance().isLogin()) {
            //先查询状态再同步
            queryState(new StateCallback() {
                @Override
                public void onOpenedState() {
                    //已开启，上传状态至服务器
                    handler.sendEmptyMessage(MSG_SYNC_YOUNG_MODE);
                }

                @Override
                public void onClosedState() {
                    // A "close" status means the server already holds a password, so the confirm
                    // step is shown. This only happens when YoungModeActivity is the front
                    // activity.
                    if (AppLifecycleUtils.getInstance().getFrontActivity() instanceof YoungModeActivity) {
                        ((YoungModeActivity) AppLifecycleUtils.getInstance().getFrontActivity()).showFragment(YoungModeActivity.Type.CONFIRM_OPEN_PWD, null);
                    }
                }

                @Override
                public void on404State() {
                    // With no server record, the user must first create a password.
                    if (AppLifecycleUtils.getInstance().getFrontActivity() instanceof YoungModeActivity) {
                        ((YoungModeActivity) AppLifecycleUtils.getInstance().getFrontActivity()).showFragment(YoungModeActivity.Type.SET_PWD, null);
                    }
                }

                @Override
                public void onFailState() {
                    ToastUtils.show(R.string.no_net);
                }
            });
        } else {
            // Logged out, the choice depends only on whether a local password is stored.
            if (AppLifecycleUtils.getInstance().getFrontActivity() instanceof YoungModeActivity) {
                if (TextUtils.isEmpty(YoungModeHelper.getYoungModePassword())) {
                    //密码为空时先设置密码
                    ((YoungModeActivity) AppLifecycleUtils.getInstance().getFrontActivity()).showFragment(YoungModeActivity.Type.SET_PWD, null);
                } else {
                    ((YoungModeActivity) AppLifecycleUtils.getInstance().getFrontActivity()).showFragment(YoungModeActivity.Type.CONFIRM_OPEN_PWD, null);
                }
            }
        }
    }

    /**
     * Sends the old password with an empty new password. On success it finishes YoungModeActivity
     * if it is in front, clears all local state, stops the service and posts the close event. On
     * failure, an FSNetMonitor.mCurrentNet value of 0 shows the no-network toast. Any other value
     * is treated as a wrong password: the entered password is cleared and an error is shown.
     */
    public void executeSyncClose(String oldPassword, final PassWordLayout passwordView) throws FSDasException {
        syncState(oldPassword, "", "close", new SyncCallback() {
            @Override
            public void onSuccess() {
                if (AppLifecycleUtils.getInstance().getFrontActivity() instanceof YoungModeActivity) {
                    AppLifecycleUtils.getInstance().getFrontActivity().finish();
                }
                YoungModeHelper.reset();
                YoungModeHelper.stopYoungMode();
                EventBus.getDefault().post(new YoungModeCloseFragment.CloseYoungModeEvent());
            }

            @Override
            public void onFailed() {
                if (FSNetMonitor.mCurrentNet == 0) {
                    ToastUtils.show(R.string.no_net);
                } else {
                    passwordView.removeAllPwd();
                    ToastUtils.show(com.obrilor.video.mobile_lenovo.R.string.password_not_correct);
                }
            }
        });
    }

    /**
     * 登录时同步状态
     */
    public void executeSyncLogin() throws FSDasException {
        // An "open" status starts the service, sets both flags, notifies the UI and returns to
        // navigation. Every other outcome, including a failed request, clears all local state.
        // This includes the logged-out flag, so anonymous youth mode is not carried into the
        // login.
        queryState(new StateCallback() {
            @Override
            public void onOpenedState() {
                YoungModeHelper.startYoungMode();
                YoungModeHelper.putSyncOpenYoungMode(true);
                YoungModeHelper.putOpenYoungMode(true);
                EventBus.getDefault().post(new YoungModeOpenedFragment.OpenYoungModeEvent());
                AppLifecycleUtils.getInstance().backToNavigation();
            }

            @Override
            public void onClosedState() {
                YoungModeHelper.reset();
            }

            @Override
            public void on404State() {
                YoungModeHelper.reset();
            }

            @Override
            public void onFailState() {
                YoungModeHelper.reset();
            }
        });


    }


    /**
     * Requires logged-in user info, because user id and token are read here. The "404" code is
     * checked before the status and ends processing. For example, code "404" with status "open"
     * calls only on404State. A status other than "close" or "open" calls no callback at all.
     */
    public void queryState(final StateCallback callback) throws FSDasException {
        FSDas.getInstance().get(FSDasReq.PUSER_YOUNG_MODE_STATE_QUERY, FSHttpParams.newParams().put("ui", FSUser.getInstance().getUserInfo().getUser_id()).
                put("token", FSUser.getInstance().getUserInfo().getToken()), new FSHandler<FSStateSyncEntity>() {
            @Override
            public void onSuccess(SResp<FSStateSyncEntity> resp) {
                FSStateSyncEntity stateSyncEntity = resp.getEntity();

                if (TextUtils.equals(stateSyncEntity.getCode(), "404")) {
                    callback.on404State();
                    return;
                }

                if (TextUtils.equals(stateSyncEntity.getStatus(), "close")) {
                    callback.onClosedState();
                } else if (TextUtils.equals(stateSyncEntity.getStatus(), "open")) {
                    callback.onOpenedState();
                }
            }

            @Override
            public void onFailed(EResp<FSStateSyncEntity> resp) {
                callback.onFailState();

            }
        });
    }

    /**
     * The timestamp is Unix seconds. Empty passwords become empty strings, which is how the "open"
     * upload sends them. The old password is hashed with a time component; the new password is
     * hashed without one.
     */
    public void syncState(String olderPwd, String newPwd, final String type, final SyncCallback callback) throws FSDasException {


        FSHttpParams fsHttpParams = FSHttpParams.newParams();
        fsHttpParams.put("ui", FSUser.getInstance().getUserInfo().getUser_id());
        fsHttpParams.put("token", FSUser.getInstance().getUserInfo().getToken());
        fsHttpParams.put("timestamp", "" + System.currentTimeMillis() / 1000);
        fsHttpParams.put("opd", encryptOldPwd(olderPwd));
        fsHttpParams.put("pd", encryptNewPwd(newPwd));
        fsHttpParams.put("type", type);


        FSDas.getInstance().get(FSDasReq.PUSER_YOUNG_MODE_SYNC_STATE, fsHttpParams, new FSHandler<FSStateSyncEntity>() {


            @Override
            public void onSuccess(SResp<FSStateSyncEntity> resp) {
                FSStateSyncEntity stateSyncEntity = resp.getEntity();
                // Only a code of "200" counts as success.
                if ("200".equals(stateSyncEntity.getCode())) {
                    callback.onSuccess();
                } else {

                    // For "close" and "verify", a non-200 reply triggers one retry using the
                    // salted old-password hash. The callback is still called exactly once, either
                    // by the retry or here if the retry could not be sent. "open" fails
                    // immediately.
                    if (TextUtils.equals(type, "close") || TextUtils.equals(type, "verify")) {

                        try {
                            syncVerifyStateWithSaltedpd(olderPwd, type, callback);
                        } catch (FSDasException e) {
                            e.printStackTrace();
                            callback.onFailed();
                        }
                        return;
                    }

                    callback.onFailed();
                }

            }

            @Override
            public void onFailed(EResp<FSStateSyncEntity> resp) {
                callback.onFailed();
            }
        });
    }

    /**
     * Same request as syncState, but with the salted old-password hash and an empty new password.
     * Its result is final, with no further retry.
     */
    private void syncVerifyStateWithSaltedpd(final String olderPwd, String type, final SyncCallback callback) throws FSDasException {


        FSHttpParams fsHttpParams = FSHttpParams.newParams();
        fsHttpParams.put("ui", FSUser.getInstance().getUserInfo().getUser_id());
        fsHttpParams.put("token", FSUser.getInstance().getUserInfo().getToken());
        fsHttpParams.put("timestamp", "" + System.currentTimeMillis() / 1000);
        fsHttpParams.put("opd", encryptSaltOldPwd(olderPwd));
        fsHttpParams.put("pd", "");
        fsHttpParams.put("type", type);


        FSDas.getInstance().get(FSDasReq.PUSER_YOUNG_MODE_SYNC_STATE, fsHttpParams, new FSHandler<FSStateSyncEntity>() {


            @Override
            public void onSuccess(SResp<FSStateSyncEntity> resp) {
                FSStateSyncEntity stateSyncEntity = resp.getEntity();
                if ("200".equals(stateSyncEntity.getCode())) {
                    callback.onSuccess();
                } else {
                    callback.onFailed();
                }

            }

            @Override
            public void onFailed(EResp<FSStateSyncEntity> resp) {
                callback.onFailed();
            }
        });
    }


    /**
     * Takes the first 15 hex characters of the SHA-1 hash, appends the current Unix seconds, and
     * returns the MD5 of that string. For example, "1234" gives sha1(...)[0..15] followed by t,
     * then MD5. Empty input and a missing SHA-1 algorithm both return "".
     */
    public static String encryptOldPwd(String password) {
        if (TextUtils.isEmpty(password)) {
            return "";
        }

        String md5Key = "";

        try {
            String oldSha = sha1(password).substring(0, 15) + System.currentTimeMillis() / 1000;
            md5Key = Md5Util.getMd5(oldSha);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5Key;

    }

    /**
     * Same as encryptOldPwd, except that a fixed suffix is appended to the password before SHA-1.
     */
    public static String encryptSaltOldPwd(String password) {
        if (TextUtils.isEmpty(password)) {
            return "";
        }

        String md5Key = "";
        try {
            String oldSha = password + "lyz";
            oldSha = sha1(oldSha).substring(0, 15) + System.currentTimeMillis() / 1000;
            md5Key = Md5Util.getMd5(oldSha);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5Key;
    }

    /**
     * The first 15 hex characters of the SHA-1 hash, with no time component. The same password
     * therefore always gives the same value.
     */
    public static String encryptNewPwd(String password) {
        if (TextUtils.isEmpty(password)) {
            return "";
        }

        String md5Key = "";
        try {
            md5Key = sha1(password).substring(0, 15);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return md5Key;

    }


    /**
     * Returns lowercase hex of the SHA-1 digest of the text's bytes in the platform default
     * charset. A 20-byte digest gives a 40-character string.
     */
    public static String sha1(final String text) throws NoSuchAlgorithmException {
        final MessageDigest md = MessageDigest.getInstance("SHA1");
        md.update(text.getBytes());

        final byte[] digest = md.digest();
        final char[] hexDigits = "0123456789abcdef".toCharArray();
        final int length = digest.length;
        final char[] resultCharArray = new char[length * 2];

        int p = 0;
        for (final byte b : digest) {
            // A byte is sign-extended when promoted to int, so both nibbles are masked with 0xf.
            // For example, byte 0xA3 (-93) becomes 0xFFFFFFA3; >>>4 then &0xf gives 0xA, and the
            // low nibble gives 3, so "a3".
            resultCharArray[p++] = hexDigits[b >>> 4 & 0xf];
            resultCharArray[p++] = hexDigits[b & 0xf];
        }
        return new String(resultCharArray);
    }


    /**
     * A static nested class with only a weak reference, so the queued messages do not hold the
     * outer instance strongly.
     */
    protected static class YoungModeExecuteHanlder extends Handler {
        private WeakReference<YoungModeSyncExecute> mExecuteWeakReference;

        public YoungModeExecuteHanlder(YoungModeSyncExecute executer) {
            mExecuteWeakReference = new WeakReference<>(executer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SYNC_YOUNG_MODE:
                    try {
                        mExecuteWeakReference.get().syncState("", "", "open", mExecuteWeakReference.get().getSyncCallback());
                    } catch (FSDasException e) {
                        e.printStackTrace();
                    }

                    break;
                case MSG_OPEN_CURFEW_MODE:
                    // The curfew event is posted only once NavigationActivity is in front. Until
                    // then the message re-posts itself every millisecond.
                    if (AppLifecycleUtils.getInstance().getFrontActivity() instanceof NavigationActivity) {
                        EventBus.getDefault().post(new NavigationActivity.YoungModeCurfewEvent());
                    } else {
                        sendEmptyMessageDelayed(MSG_OPEN_CURFEW_MODE, MSG_OPEN_CURFEW_MODE_DELAY_TIME);

                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * On success, local open state is applied only if YoungModeActivity is in front. The first
     * SettingActivity is finished in every case. On failure, all local state is cleared and a
     * sync-error toast is shown.
     */
    private SyncCallback getSyncCallback() {
        return new SyncCallback() {
            @Override
            public void onSuccess() {
                if (AppLifecycleUtils.getInstance().getFrontActivity() instanceof YoungModeActivity) {

                    YoungModeHelper.putSyncOpenYoungMode(true);
                    YoungModeHelper.putOpenYoungMode(true);
                    YoungModeHelper.blockAD(true);
                    YoungModeHelper.startYoungMode();
                    EventBus.getDefault().post(new YoungModeOpenedFragment.OpenYoungModeEvent());
                    ((YoungModeActivity) AppLifecycleUtils.getInstance().getFrontActivity()).showFragment(YoungModeActivity.Type.CONFIRM_OPEN_PWD, null);
                }
                closeSettingActivity();

            }

            @Override
            public void onFailed() {
                YoungModeHelper.reset();
                ToastUtils.show(com.obrilor.video.mobile_lenovo.R.string.young_mode_state_sync_error);
            }
        };
    }

   public interface SyncCallback {
        void onSuccess();

        void onFailed();
    }

    public interface StateCallback {
        void onOpenedState();

        void onClosedState();

        void on404State();

        void onFailState();
    }


    /**
     * Finishes only the first running SettingActivity found, then stops looking.
     */
    public void closeSettingActivity() {
        for (Activity activity : AppLifecycleUtils.getInstance().getRunningActivitys()) {
            if (activity instanceof SettingActivity) {
                activity.finish();
                break;
            }
        }
    }

    private static class Singleton {

    }
}
