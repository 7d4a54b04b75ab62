/*
 * Prompts for a password and, on a completed entry, checks it either locally against a stored MD5
 * digest in anonymous mode or remotely through YoungModeSyncExecute. A match resets the young mode
 * runtime to 0 and leaves through onBackPressed, which also calls YoungModeHelper.startYoungMode,
 * hides the keyboard and reports an event. The close button opens YoungModeActivity in CLOSE mode
 * before leaving the same way. On Android 8.0 with a translucent or floating theme, the requested
 * orientation is cleared by reflection before creation, and later orientation requests are
 * ignored.
 */
package com.obrilor.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.report.FSReporter;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.playview.FSPlayView;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.KeyboardUtils;
import com.obrilor.video.utils.Md5Util;
import com.obrilor.video.utils.ToastUtils;
import com.obrilor.video.utils.YoungModeHelper;
import com.obrilor.video.utils.YoungModeSyncExecute;
import com.obrilor.video.widget.PassWordLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

public class YoungModeCheckPwdActivity extends BaseActivity {

    /**
     * These three fields are filled by the generated binder and nulled again by its unbinder, so
     * they are null outside that window.
     */
    @BindView(R.id.pass_word_view)
    PassWordLayout mPassWordView;
    @BindView(R.id.close)
    TextView mClose;
    @BindView(com.obrilor.video.R.id.content)
    TextView mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate so the activity info already holds an unspecified
        // orientation when the base class initialises; the platform rejects fixed orientations for
        // translucent or floating activities on this release.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            boolean result = fixOrientation();
            FSLogcat.i(TAG, "onCreate fixOrientation when Oreo, result = " + result);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // This check mirrors onCreate, so a later orientation request cannot undo the reflective
        // reset on API 26.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            FSLogcat.i(TAG, "avoid calling setRequestedOrientation when Oreo.");
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    private boolean fixOrientation() {
        try {
            // mActivityInfo is a hidden Activity field, so any reflection failure is caught and
            // the method returns false with orientation untouched.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_young_mode_check_pwd;
    }

    @Override
    protected int setStatusBarColor() {
        return com.obrilor.video.R.color.transparent;
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return false;
    }

    @Override
    protected boolean setRequestWindowFeature() {
        return true;
    }

    @Override
    protected void initView() {
        // The curfew text is shown only while the time range check holds and the stored flag is
        // still false; setting the flag afterwards keeps later launches on the layout's default
        // text.
        if (YoungModeHelper.isTimeRange()) {
            if (!YoungModeHelper.isShowCurfewMode()) {
                mContent.setText(R.string.young_mode_curfew_limit);
                YoungModeHelper.putShowCurfewMode(true);
            }
        }
        mPassWordView.setPasswordChangeListener(new PassWordLayout.PasswordChangeListener() {
            @Override
            public void onChange(String passWord) {

            }

            @Override
            public void onFinished(String passWord) {
                // A value of 0 discards the entry and clears the input, even in anonymous mode
                // where the check itself is local.
                if (FSNetMonitor.mCurrentNet == 0) {
                    mPassWordView.removeAllPwd();
                    ToastUtils.show(com.obrilor.share.R.string.no_net);
                } else {
                    if (YoungModeHelper.isAnonymousMode()) {
                        String userParam = YoungModeHelper.getYoungModePassword();
                        // The entry is hashed with MD5 and compared with the stored digest;
                        // TextUtils.equals treats two nulls as equal and any single null as a
                        // mismatch.
                        String localParam = Md5Util.getMd5(passWord);
                        if (TextUtils.equals(userParam, localParam)) {
                            YoungModeHelper.putYoungModeRuntime(0L);
                            onBackPressed();
                        } else {
                            mPassWordView.removeAllPwd();
                            ToastUtils.show(R.string.password_not_correct);
                        }
                    } else {
                        try {
                            // The entry is sent with an empty second argument and the "verify"
                            // action; the callbacks mirror the local branch's outcomes.
                            YoungModeSyncExecute.getInstance().syncState(passWord, "", "verify",
                                    new YoungModeSyncExecute.SyncCallback() {
                                        @Override
                                        public void onSuccess() {
                                            YoungModeHelper.putYoungModeRuntime(0L);
                                            onBackPressed();
                                        }

                                        @Override
                                        public void onFailed() {
                                            mPassWordView.removeAllPwd();
                                            ToastUtils.show(R.string.password_not_correct);
                                        }
                                    });
                        } catch (FSDasException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onNull() {

            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, YoungModeCheckPwdActivity.class);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // StopPlay is posted after the start request, so any listening player stops while the
        // prompt opens.
        EventBus.getDefault().post(new FSPlayView.StopPlay());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key this returns false without calling super.onKeyDown, so the default back
        // handling is not started from this key; other keys keep the base behaviour.
        return keyCode != KeyEvent.KEYCODE_BACK && super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Every exit path, including a correct password and the close button, reaches this and
        // sends the same "young_mode_error" event.
        super.onBackPressed();
        YoungModeHelper.startYoungMode();
        KeyboardUtils.hideSoftInput(mPassWordView);
        FSReporter.getInstance().report(FSReporter.Type.EVENT, FSHttpParams.newParams()
                .put("event", "young_mode_error")
                .put("parm1", YoungModeCheckPwdActivity.class.getName()));
    }

    private boolean isTranslucentOrFloating() {
        boolean result = false;

        try {
            // This reads the internal Window styleable array and invokes the hidden static
            // ActivityInfo.isTranslucentOrFloating with the theme's attributes; any missing class,
            // field or method yields false.
            Class styleableClass = Class.forName("com.android.internal.R$styleable");

            int[] windowsStyle = (int[]) styleableClass.getField("Window").get(null);

            TypedArray afields = obtainStyledAttributes(windowsStyle);

            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            method.setAccessible(true);

            result = (Boolean) method.invoke(null, afields);
            method.setAccessible(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    @OnClick(R.id.close)
    public void onViewClicked() {
        // YoungModeActivity is started first, then this activity finishes through onBackPressed
        // with its side effects.
        YoungModeActivity.start(this, YoungModeActivity.Type.CLOSE);
        onBackPressed();
    }
}
