package com.obrilor.video.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.ValueCallback;

import com.obrilor.common.entity.FSAdEntity;
import com.obrilor.common.user.FSUser;
import com.obrilor.video.ad.exposure.ExposureBase;
import com.obrilor.video.ad.exposure.ExposurePlayer;
import com.obrilor.video.ad.exposure.ExposureWeb;
import com.obrilor.video.ui.FSUiBase;

/**
 * 广告落地页：按打开方式交给ExposurePlayer（视频）或ExposureWeb（网页）
 */
public class FSExposureActivity extends FSUiBase.UIActivity {
    private static final String BUNDLE_TYPE = "com.obrilor.ad.type";
    private static final int REQUEST_FILE_CHOOSER = 1;
    private static final int REQUEST_LOGIN = 101;

    /** ExposureWeb选择文件时放入，选择结果回传给网页 */
    public ValueCallback<Uri> mUploadMessage;

    private ExposureBase mExposure;

    public static void start(Context context, FSAdEntity.OpenType type, String title, String url) {
        Intent intent = new Intent(context, FSExposureActivity.class);
        intent.putExtra(BUNDLE_TYPE, type == null ? null : type.name);
        intent.putExtra("com.obrilor.ad.title", title);
        intent.putExtra("com.obrilor.ad.url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (FSAdEntity.OpenType.PLAYER.name.equals(getIntent().getStringExtra(BUNDLE_TYPE))) {
            mExposure = new ExposurePlayer(this);
        } else {
            mExposure = new ExposureWeb(this);
        }
        mExposure.setContentView();
        mExposure.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mExposure.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mExposure.onPause();
    }

    @Override
    protected void onDestroy() {
        mExposure.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mExposure.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mExposure.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILE_CHOOSER) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(data == null || resultCode != RESULT_OK ? null : data.getData());
                mUploadMessage = null;
            }
        } else if (requestCode == REQUEST_LOGIN) {
            // LoginActivity.start(activity)的结果
            if (FSUser.getInstance().isLogin()) {
                mExposure.onLoginSuccess();
            } else {
                mExposure.onLoginFail();
            }
        }
    }
}
