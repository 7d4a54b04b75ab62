package com.obrilor.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSUserInfoEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.user.FSUser;
import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.video.app.FSAphoneApp;
import com.obrilor.video.mobile_lenovo.R;

import java.io.Serializable;

/**
 * Report page for a media, a video or a comment: a reason is picked, an optional note added, and
 * the report is posted to the service (PU_COMPLAIN). Success closes the page.
 */
public class ComplainActivity extends BaseActivity implements View.OnClickListener {
    private static final String EXTRA_DATA = "complain_data";

    private ComplainDataEntity mData;
    private RadioGroup mReasonGroup;
    private EditText mDescEdit;
    private Button mSubmitButton;
    private boolean isRequest = false;

    /**
     * Callers have no Context at hand (handlers, share window), so the app context starts the page
     * in a new task.
     */
    public static void start(ComplainDataEntity data) {
        Intent intent = new Intent(FSAphoneApp.mFSAphoneApp, ComplainActivity.class);
        intent.putExtra(EXTRA_DATA, data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FSAphoneApp.mFSAphoneApp.startActivity(intent);
    }

    @Override
    protected void getDataFromIntent(Intent intent) {
        mData = (ComplainDataEntity) intent.getSerializableExtra(EXTRA_DATA);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mData == null) {
            finish();
        }
    }

    @Override
    protected void initView() {
        TopBar topBar = findViewById(R.id.complain_topbar);
        fitStatusBarHeight(topBar);
        topBar.setCentreText(R.string.report);
        topBar.setOnClickListener(new TopBar.OnClickListener() {
            @Override
            public void onClick(TopBar.Seat seat) {
                if (seat == TopBar.Seat.LEFT) {
                    finish();
                }
            }
        });
        mReasonGroup = findViewById(R.id.complain_reason_group);
        String[] reasons = getResources().getStringArray(R.array.complain_reasons);
        for (int i = 0; i < reasons.length; i++) {
            RadioButton button = new RadioButton(this);
            button.setId(i + 1);
            button.setText(reasons[i]);
            mReasonGroup.addView(button);
        }
        mDescEdit = findViewById(R.id.complain_desc_edit);
        mSubmitButton = findViewById(R.id.complain_submit_btn);
        mSubmitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.complain_submit_btn) {
            submit();
        }
    }

    private void submit() {
        RadioButton checked = findViewById(mReasonGroup.getCheckedRadioButtonId());
        if (checked == null) {
            Toast.makeText(this, R.string.complain_choose_reason, Toast.LENGTH_SHORT).show();
            return;
        }
        if (isRequest) {
            return;
        }
        FSHttpParams params = FSHttpParams.newParams()
                .put("type", String.valueOf(mData.getType()))
                .put("id", mData.getId())
                .put("reason", checked.getText().toString())
                .put("desc", mDescEdit.getText().toString().trim());
        if (!TextUtils.isEmpty(mData.getUid())) {
            params.put("uid", mData.getUid()).put("content", mData.getContent());
        }
        FSUserInfoEntity user = FSUser.getInstance().getUserInfo();
        if (user != null) {
            params.put("user_id", user.getUser_id()).put("token", user.getToken());
        }
        try {
            isRequest = true;
            FSDas.getInstance().post(FSDasReq.PU_COMPLAIN, params, new FSHandler() {
                @Override
                public void onSuccess(SResp resp) {
                    isRequest = false;
                    Toast.makeText(ComplainActivity.this, R.string.submitsuccess, Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onFailed(EResp resp) {
                    isRequest = false;
                    Toast.makeText(ComplainActivity.this, R.string.submitfail, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            isRequest = false;
            FSLogcat.e(TAG, "submit", e);
        }
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_complain;
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return false;
    }

    /**
     * What is reported: type and id of the item, and for a comment also its author and text.
     */
    public static class ComplainDataEntity implements Serializable {
        private int type;
        private String id;
        private String uid;
        private String content;

        public ComplainDataEntity(int type, String id) {
            this(type, id, "", "");
        }

        public ComplainDataEntity(int type, String id, String uid, String content) {
            this.type = type;
            this.id = id;
            this.uid = uid;
            this.content = content;
        }

        public int getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getContent() {
            return content;
        }
    }
}
