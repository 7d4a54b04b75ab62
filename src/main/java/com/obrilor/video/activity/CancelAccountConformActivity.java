/*
 * Shows the confirmation step before account cancellation. The apply button follows the agreement
 * checkbox. Two links open the privacy and cancellation agreement pages, and the apply button
 * opens CancelAccountActivity and closes this screen. Callers enter through start, which sends a
 * user who is not logged in to the login screen instead.
 */
package com.obrilor.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.obrilor.common.user.FSUser;
import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.ToastUtils;

public class CancelAccountConformActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    @BindView(R.id.common_title_bar)
    TopBar mTitle;
    @BindView(R.id.apply_cancel_btn)
    Button mApplyCancelBtn;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        fitStatusBarHeight(mTitle);
        mTitle.setCentreText("隐私设置");
        mTitle.setOnClickListener(new TopBar.OnClickListener() {
            @Override
            public void onClick(TopBar.Seat seat) {
                if (seat == TopBar.Seat.LEFT) {
                    finish();
                }
            }
        });

        // The checkbox and both links have no bound fields, so they are found by id here, and this
        // activity handles their events.
        AppCompatCheckBox agreeAggrement = (AppCompatCheckBox) findViewById(R.id.agree_agreement);
        agreeAggrement.setOnCheckedChangeListener(this);
        mApplyCancelBtn.setOnClickListener(this);
        findViewById(R.id.aggreement_privacy).setOnClickListener(this);
        findViewById(R.id.aggrement_cancel_account).setOnClickListener(this);
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_cancel_account_conform;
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
        return com.obrilor.fqrcodescan.R.color.color_f7f7f7;
    }

    public static void start(Activity activity) {
        // The login check happens before launch, so the cancellation screens are only opened with
        // a logged-in user.
        if (!FSUser.getInstance().isLogin()) {
            ToastUtils.show("请先登录再注销用户");
            LoginActivity.start(activity);
        } else {
            Intent i = new Intent(activity, CancelAccountConformActivity.class);
            activity.startActivity(i);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The button's enabled state mirrors the checkbox on every change; its state before the
        // first change comes from the layout.
        mApplyCancelBtn.setEnabled(b);
    }

    @Override
    public void onClick(View view) {
        // One listener serves the two links and the apply button, told apart by view id.
        switch (view.getId()) {
            case R.id.aggreement_privacy:
                FSPureH5Activity.start(this, FSPureH5Activity.Model.PRIVACY);
                break;
            case R.id.aggrement_cancel_account:
                FSPureH5Activity.start(this, FSPureH5Activity.Model.CANCEL_PRIVACY);
                break;
            case R.id.apply_cancel_btn:
                // This screen finishes after launching the form, so Back from the form skips the
                // confirmation.
                CancelAccountActivity.start(this);
                finish();
                break;
            default:
                break;
        }
    }
}
