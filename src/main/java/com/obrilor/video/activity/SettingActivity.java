package com.obrilor.video.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.user.FSUser;
import com.obrilor.download.FSDownloadService;
import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.player.core.PushUtils;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.YoungModeHelper;

/**
 * 设置：仅wifi缓存、消息推送、跳过片头片尾，以及青少年模式、消息中心、隐私、关于和退出登录的入口
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    private CheckBox mWifiDownload;
    private CheckBox mPush;
    private CheckBox mJumpStartEnd;
    private View mLogout;

    @Override
    protected void initView() {
        TopBar titleBar = findViewById(R.id.common_title_bar);
        fitStatusBarHeight(titleBar);
        titleBar.setCentreText(R.string.setting_title);
        titleBar.setOnClickListener(new TopBar.OnClickListener() {
            @Override
            public void onClick(TopBar.Seat seat) {
                if (seat == TopBar.Seat.LEFT) {
                    finish();
                }
            }
        });

        mWifiDownload = findViewById(R.id.setting_wifi_download);
        mPush = findViewById(R.id.setting_push);
        mJumpStartEnd = findViewById(R.id.setting_jump_start_end);
        mWifiDownload.setChecked(FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_DOWNLOAD_ONLY_UNDER_WIFI));
        mPush.setChecked(getPushPreference().getBoolean(PushUtils.RECEIVE_PUSH_MESSAGE_APHONE, true));
        mJumpStartEnd.setChecked(FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_PLAY_JUMP_START_END));
        mWifiDownload.setOnCheckedChangeListener(this);
        mPush.setOnCheckedChangeListener(this);
        mJumpStartEnd.setOnCheckedChangeListener(this);

        findViewById(R.id.setting_young_mode).setOnClickListener(this);
        findViewById(R.id.setting_message_center).setOnClickListener(this);
        findViewById(R.id.setting_private_matter).setOnClickListener(this);
        findViewById(R.id.setting_about).setOnClickListener(this);
        mLogout = findViewById(R.id.setting_logout);
        mLogout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLogout.setVisibility(FSUser.getInstance().isLogin() ? View.VISIBLE : View.GONE);
    }

    private SharedPreferences getPushPreference() {
        return getSharedPreferences(PushUtils.PREF_FS_PUSH_APHONE, MODE_PRIVATE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.setting_wifi_download: {
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, "设置->仅wifi缓存->" + isChecked);
                FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_DOWNLOAD_ONLY_UNDER_WIFI, isChecked);
                // 通知下载服务
                Intent intent = new Intent(FSDownloadService.ONLY_DOWNLOAD_ON_WIFI_ACTION);
                intent.putExtra(FSDownloadService.IS_DOWNLOAD_ONLY_WIFI, isChecked);
                sendBroadcast(intent);
                break;
            }
            case R.id.setting_push: {
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, "设置->消息推送->" + isChecked);
                getPushPreference().edit().putBoolean(PushUtils.RECEIVE_PUSH_MESSAGE_APHONE, isChecked).commit();
                Intent intent = new Intent(FSDownloadService.PREF_SHOW_NOTIFICATION_ACTION);
                intent.putExtra(FSDownloadService.IF_SHOW_NOTIFICATION, isChecked);
                sendBroadcast(intent);
                break;
            }
            case R.id.setting_jump_start_end:
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, "设置->跳过片头片尾->" + isChecked);
                FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_PLAY_JUMP_START_END, isChecked);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_young_mode:
                YoungModeActivity.start(this, YoungModeHelper.isOpenYoungMode()
                        ? YoungModeActivity.Type.OPENED : YoungModeActivity.Type.TO_OPEN);
                break;
            case R.id.setting_message_center:
                MessageCenterActivity.start(this);
                break;
            case R.id.setting_private_matter:
                PrivateMatterActivity.start(this);
                break;
            case R.id.setting_about:
                AboutActivity.start(this);
                break;
            case R.id.setting_logout:
                FSLogger.getInstance().logi(FSLogger.LT.ACTION, "设置->退出登录");
                FSUser.getInstance().logout();
                finish();
                break;
        }
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return true;
    }

    @Override
    protected boolean setEnableStatusBarDarkFont() {
        return true;
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.color_f7f7f7;
    }
}
