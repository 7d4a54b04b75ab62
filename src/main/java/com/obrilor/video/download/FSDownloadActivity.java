/*
 * Hosts the download management screens in one container and swaps between a DownloadFragment and
 * a DownloadEpisodeFragment. Callers launch it through start (list mode, no media) or startMedia
 * (pay mode with a media id and name). initFragment reads those extras and shows the matching
 * DownloadFragment. The fragments ask to switch views through IDownloadViewChangeListener. The
 * back key is passed to whichever fragment is visible, and returning activity results are routed
 * by request code.
 */
package com.obrilor.video.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.user.FSUser;
import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.video.activity.BaseActivity;
import com.obrilor.video.activity.FSUserH5Activity;
import com.obrilor.video.playcontrol.PlayUtil;
import com.obrilor.video.utils.FragmentManagerUtils;

public class FSDownloadActivity extends BaseActivity implements DownloadBaseFragment.IDownloadViewChangeListener {

    /**
     * Same key as the literal "display_mode" used by start, startMedia and the fragment bundles,
     * so the two must stay in step; the same holds for "media_id" and "media_name".
     */
    private static final String DISPLAY_MODE = "display_mode";
    public static final int DISPLAY_MODE_MULTI_DOWNLOAD = 0;
    public static final int DISPLAY_MODE_PAY = 2;
    private static final String MEDIA_ID = "media_id";
    private static final String MEDIA_NAME = "media_name";
    private FragmentManager mFragmentManager;
    private DownloadFragment mDownloadFragment;
    private DownloadEpisodeFragment mEpisodeFragment;
    private Fragment mCurrentFragment;
    /**
     * Stays -1 when the launching intent carries no display mode.
     */
    private int mDisplayMode = -1;
    private String mMediaId;
    private String mMediaName;

    @Override
    protected int setStatusBarColor() {
        return com.obrilor.fqrcodescan.R.color.color_f7f7f7;
    }

    @Override
    protected boolean setEnableStatusBarDarkFont() {
        return true;
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return true;
    }

    @Override
    protected int setLayoutResId() {
        return com.obrilor.video.mobile_lenovo.R.layout.download_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Only the activity's references are dropped; the fragments themselves stay with the
     * FragmentManager.
     */
    @Override
    protected void onDestroy() {
        if (mDownloadFragment != null) {
            mDownloadFragment = null;
        }

        if (mEpisodeFragment != null) {
            mEpisodeFragment = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        TopBar topBar = findViewById(com.obrilor.video.mobile_lenovo.R.id.common_title_bar);
        topBar.setVisibility(View.GONE);
        // Must be assigned before initFragment, since every show method passes it to
        // FragmentManagerUtils.
        mFragmentManager = getSupportFragmentManager();
        initFragment();
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, FSDownloadActivity.class);
        intent.putExtra("display_mode", FSDownloadActivity.DISPLAY_MODE_MULTI_DOWNLOAD);
        context.startActivity(intent);
    }

    /**
     * @param context 上下文
     * @param mediaId   媒体id
     * @param mediaName 媒体名字
     */
    public static void startMedia(Context context, String mediaId, String mediaName) {
        if (context != null) {
            Intent intent = new Intent(context, FSDownloadActivity.class);
            intent.putExtra("display_mode", DISPLAY_MODE_PAY);
            intent.putExtra("media_id", mediaId);
            intent.putExtra("media_name", mediaName);
            context.startActivity(intent);
        }
    }

    private void initFragment() {
        Intent intent = getIntent();
        if (intent != null) {
            mDisplayMode = intent.getIntExtra(DISPLAY_MODE, -1);
            mMediaId = intent.getStringExtra(MEDIA_ID);
            mMediaName = intent.getStringExtra(MEDIA_NAME);
        }
        // The choice rests only on whether a media id was passed, not on the display mode; start
        // never adds one, so it always leads to showDownloadingFragment.
        if (mMediaId == null){
            showDownloadingFragment(mDisplayMode);
        }else{
            showDownloadedFragment(mDisplayMode, mMediaId, mMediaName);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled here; repeats from a held key go to super. Returning
        // true consumes the press even when neither fragment is visible, so the default back
        // handling never closes the activity from here.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            FSLogger.getInstance().logi(FSLogger.LT.ACTION, "缓存管理->正在缓存->返回键");
            if (mDownloadFragment != null && mDownloadFragment.isVisible()) {
                mDownloadFragment.handleBackOnClick();
            } else if (mEpisodeFragment != null && mEpisodeFragment.isVisible()) {
                mEpisodeFragment.handleBackOnClick();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 正在缓存
     */
    private void showDownloadingFragment(int displayMode) {
        mDownloadFragment = new DownloadFragment();
        mCurrentFragment = mDownloadFragment;
        Bundle bundle = new Bundle();
        bundle.putInt(DISPLAY_MODE, displayMode);
        mDownloadFragment.setArguments(bundle);
        mDownloadFragment.setChangeFragmentListener(this);
        FragmentManagerUtils.replaceFragment(mFragmentManager, com.obrilor.thirdad.R.id.parent, mDownloadFragment, false);
    }

    /**
     * 已缓存的列表
     */
    private void showDownloadedFragment(int displayMode, String meidaId, String mediaName) {
        mDownloadFragment = new DownloadFragment();
        mCurrentFragment = mDownloadFragment;
        Bundle bundle = new Bundle();
        bundle.putInt(DISPLAY_MODE, displayMode);
        bundle.putString("media_id", meidaId);
        bundle.putString("media_name", mediaName);
        mDownloadFragment.setArguments(bundle);
        mDownloadFragment.setChangeFragmentListener(this);
        FragmentManagerUtils.replaceFragment(mFragmentManager, com.obrilor.thirdad.R.id.parent, mDownloadFragment, false);
    }

    /**
     * Each show method records the new fragment in mCurrentFragment, which onActivityResult checks
     * before forwarding to the episode fragment.
     */
    private void showDownloadEpisodeFragment(String mediaId, String mediaName) {
        mEpisodeFragment = new DownloadEpisodeFragment();
        mCurrentFragment = mEpisodeFragment;
        Bundle bundle = new Bundle();
        bundle.putString("media_id", mediaId);
        bundle.putString("media_name", mediaName);
        mEpisodeFragment.setArguments(bundle);
        mEpisodeFragment.setChangeFragmentListener(this);
        FragmentManagerUtils.replaceFragment(mFragmentManager, com.obrilor.thirdad.R.id.parent, mEpisodeFragment, false);
    }

    @Override
    public void changeToDownloadFragment() {
        // Rebuilds the list from the values the activity was launched with, not from the ids
        // passed to changeToAddEpisodeFragment.
        showDownloadedFragment(mDisplayMode,mMediaId,mMediaName);
    }

    @Override
    public void changeToAddEpisodeFragment(String mediaId, String mediaName) {
        showDownloadEpisodeFragment(mediaId, mediaName);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == 1) {
                if (FSUser.getInstance().isLogin()) {
                    // Opens the pay page for mMediaId only if the user is logged in by now.
                    FSUserH5Activity.start(FSDownloadActivity.this, FSUserH5Activity.Model.PAY, mMediaId, "media", null);
                }
            }
        } else if (requestCode == 100) {
            if ((resultCode == 1)) {
                // The success toast needs a true "result_status" extra in the returned data.
                if (data != null && data.getBooleanExtra("result_status",false)) {
                    Toast.makeText(this.getApplicationContext(), com.obrilor.video.mobile_lenovo.R.string.super_definition_purchase_success, Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == 108) {
            if ((resultCode == 1)) {
                PlayUtil.playLastDownloadMedia(this);
            }
        } else if (requestCode == 107) {
            if (resultCode == 1) {
                // Forwarded only while the episode fragment is the current one.
                if (mEpisodeFragment != null && mCurrentFragment instanceof DownloadEpisodeFragment) {
                    mEpisodeFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
