package com.obrilor.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obrilor.common.config.FSApp;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSFetchCodeEntity;
import com.obrilor.common.entity.FSUserInfoEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.LoginCodeUtils;

/**
 * Binds a phone number to an account logged in through a third party that has none. The
 * service answers the bound account; its user id and token go back to LoginActivity (request
 * 103, result 1), which logs in with them.
 */
public class LoginBindPhoneActivity extends BaseActivity implements View.OnClickListener {
    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_KEY = "key";
    private static final int REQUEST_BIND_PHONE = 103;

    private String mFrom;
    private String mKey;
    private EditText mPhoneEdit;
    private EditText mCodeEdit;

    public static void start(Activity activity, String from, String key) {
        Intent intent = new Intent(activity, LoginBindPhoneActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_KEY, key);
        activity.startActivityForResult(intent, REQUEST_BIND_PHONE);
    }

    @Override
    protected void getDataFromIntent(Intent intent) {
        mFrom = intent.getStringExtra(EXTRA_FROM);
        mKey = intent.getStringExtra(EXTRA_KEY);
    }

    @Override
    protected void initView() {
        TopBar topBar = findViewById(R.id.bind_phone_topbar);
        fitStatusBarHeight(topBar);
        topBar.setCentreText(R.string.bind_phone_title);
        topBar.setOnClickListener(new TopBar.OnClickListener() {
            @Override
            public void onClick(TopBar.Seat seat) {
                if (seat == TopBar.Seat.LEFT) {
                    finish();
                }
            }
        });
        mPhoneEdit = findViewById(R.id.bind_phone_edit);
        mCodeEdit = findViewById(R.id.bind_code_edit);
        findViewById(R.id.bind_fetch_code_text).setOnClickListener(this);
        findViewById(R.id.bind_phone_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = mPhoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        if (v.getId() == R.id.bind_fetch_code_text) {
            fetchCode(phone);
        } else if (v.getId() == R.id.bind_phone_btn && !TextUtils.isEmpty(mCodeEdit.getText())) {
            bind(phone, mCodeEdit.getText().toString().trim());
        }
    }

    /**
     * Same request and signature as the code of the phone login.
     */
    private void fetchCode(String phone) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String fsudid = FSApp.getInstance().getFudid();
        FSHttpParams params = FSHttpParams.newParams()
                .put("app_code", FSApp.getInstance().getType())
                .put("phone", phone)
                .put("type", LoginActivity.CODE_TYPE_LOGIN)
                .put("terminal_code", fsudid)
                .put("timestamp", timestamp)
                .put("snc", LoginCodeUtils.getSnc(fsudid, phone, timestamp))
                .put("content", getString(R.string.login_message_text));
        try {
            FSDas.getInstance().getCommon(FSDasReq.PUSER_SEND_APP_SMS_CODE_NOCAPTCHA, params, new FSHandler() {
                @Override
                public void onSuccess(SResp resp) {
                    FSFetchCodeEntity entity = (FSFetchCodeEntity) resp.getEntity();
                    if (entity == null || !"200".equals(entity.getCode())) {
                        showToast(R.string.send_msg_fail);
                    }
                }

                @Override
                public void onFailed(EResp resp) {
                    showToast(R.string.send_msg_fail);
                }
            }, false, false);
        } catch (Exception e) {
            FSLogcat.e(TAG, "fetchCode", e);
        }
    }

    private void bind(String phone, String code) {
        FSHttpParams params = FSHttpParams.newParams()
                .put("from", mFrom)
                .put("key", mKey)
                .put("phone", phone)
                .put("code", code);
        try {
            FSDas.getInstance().get(FSDasReq.PUSER_BIND_PHONE_OTHER_WAY, params, new FSHandler() {
                @Override
                public void onSuccess(SResp resp) {
                    FSUserInfoEntity user = (FSUserInfoEntity) resp.getEntity();
                    if (user == null || TextUtils.isEmpty(user.getUser_id())) {
                        Toast.makeText(LoginBindPhoneActivity.this, R.string.bind_phone_fail, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("user_id", user.getUser_id());
                    intent.putExtra("user_tocken", user.getToken());
                    setResult(1, intent);
                    finish();
                }

                @Override
                public void onFailed(EResp resp) {
                    Toast.makeText(LoginBindPhoneActivity.this, R.string.bind_phone_fail, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            FSLogcat.e(TAG, "bind", e);
        }
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_login_bind_phone;
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return false;
    }
}
