package com.obrilor.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.obrilor.common.config.FSApp;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSPushEntityV2;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.player.core.NotificationService;
import com.obrilor.player.core.PushUtils;
import com.obrilor.thirdad.callback.SplashAdCallback;
import com.obrilor.thirdad.interfaces.IUnifiedAdView;
import com.obrilor.thirdad.ThirdAdManager;
import com.obrilor.video.ad.splash.OnFsAdCallback;
import com.obrilor.video.ad.splash.SplashHandler;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.ui.FSOpen;
import com.obrilor.video.utils.DialogPrivacy;
import com.obrilor.video.utils.PermissionHelper;
import com.obrilor.video.utils.StartReport;

import java.io.Serializable;

/**
 * The launcher: privacy consent, start report and splash ad, then the main screen; a push, the live
 * reservation link or a desktop shortcut it was started with is opened on top of it.
 */
public class StartActivity extends Activity {
    private static final String TAG = "StartActivity";
    private static final String SPLASH_ADP = "lenovo_splash";
    private static final int SPLASH_SECONDS = 5;

    /** File path of the home pull-to-refresh image. */
    public static String mHomeLoadingPath;

    private final long mStartTime = System.currentTimeMillis();
    private SplashHandler mSplashHandler;
    private boolean mDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        if (!PermissionHelper.isShowProtocol()) {
            start();
            return;
        }
        final DialogPrivacy privacy = DialogPrivacy.newInstance(this);
        privacy.setOperateCallBack(new DialogPrivacy.iOperateCallBack() {
            @Override
            public void confirm() {
                FSPreference.getInstance().putInt(FSPreference.PrefID.PREF_DISCLAIMER_PRIVATE_MATTE_VERSION,
                        PermissionHelper.PROTOCOL_VERSON);
                privacy.dismiss();
                start();
            }

            @Override
            public void refuse() {
                privacy.dismiss();
                finish();
            }
        });
        privacy.show();
    }

    private void start() {
        StartReport.getInstance().report(this, StartReport.BTYPE_MANUAL, true, System.currentTimeMillis() - mStartTime);
        startService(new Intent(this, NotificationService.class));
        ThirdAdManager.INSTANCE.requestSplashAd(this, SPLASH_ADP, FSApp.getInstance().getFudid(), null, new SplashAdCallback() {
            @Override
            public void onAdBegin() {
                FSLogcat.d(TAG, "splash ad begin");
            }

            @Override
            public void onAddAd(IUnifiedAdView adView) {
                ((ViewGroup) findViewById(R.id.start_splash_container)).addView(adView.getView());
                mSplashHandler = new SplashHandler();
                mSplashHandler.setOnFsAdCallback(new OnFsAdCallback() {
                    @Override
                    public void onAdEnd() {
                        goMain();
                    }
                });
                mSplashHandler.startAd(SPLASH_SECONDS);
            }

            @Override
            public void onAdEnd() {
                goMain();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSplashHandler != null) {
            mSplashHandler.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSplashHandler != null) {
            mSplashHandler.onPause();
        }
    }

    private void goMain() {
        if (mDone || isFinishing()) {
            return;
        }
        mDone = true;
        NavigationActivity.start(this);
        openEntry(getIntent());
        finish();
    }

    /**
     * Opens what a push, the live reservation alarm or a desktop shortcut names.
     */
    private void openEntry(Intent intent) {
        FSOpen.OpenMovie open = FSOpen.OpenMovie.getIntance();
        Serializable push = intent.getSerializableExtra(PushUtils.FPUSH_MEDIA_DATA_KEY);
        if (push instanceof String) {
            push = JSON.parseObject((String) push, FSPushEntityV2.class);
        }
        if (push instanceof FSPushEntityV2) {
            FSPushEntityV2 entity = (FSPushEntityV2) push;
            open.open(this, FSBaseEntity.Content.Template.getTemplate(TextUtils.isEmpty(entity.getTemplate()) ? entity.getMtype() : entity.getTemplate()), entity.getId(),
                    "", "", "", entity.getUrl(), "", entity.getTitle());
            return;
        }
        Uri data = intent.getData();
        if (data != null && "fsp".equals(data.getScheme()) && data.getPath() != null && data.getPath().startsWith("/live/m-")) {
            open.open(this, FSBaseEntity.Content.Template.TVLIVE, data.getLastPathSegment().substring(2),
                    "", "", "", "", "", "");
            return;
        }
        String mediaId = intent.getStringExtra("mId");
        if (!TextUtils.isEmpty(mediaId)) {
            open.open(this, FSBaseEntity.Content.Template.MEDIA, mediaId, "", "", "", "", "", "");
        }
    }
}
