/*
 * Shows the account-cancellation result screen: a title bar with a fixed centre text, whose left
 * seat closes the activity. Hooks from BaseActivity supply the layout, immersion mode, a light
 * status-bar colour and dark status icons. start launches it from any activity with no extras.
 */
package com.obrilor.video.activity;

import android.app.Activity;
import android.content.Intent;

import butterknife.BindView;

import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.video.mobile_lenovo.R;

public class CancelAccountResultActivity  extends BaseActivity {

    @BindView(R.id.common_title_bar)
    TopBar mTitle;

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void initView() {
        // mTitle is used here without a check, so the binding must already have filled it.
        fitStatusBarHeight(mTitle);
        mTitle.setCentreText("注销账号");
        mTitle.setOnClickListener(new TopBar.OnClickListener() {
            @Override
            public void onClick(TopBar.Seat seat) {
                // Only the left seat reacts; taps on the other seats do nothing.
                if(seat == TopBar.Seat.LEFT){
                    finish();
                }
            }
        });

    }
    public static void start(Activity  mActivity){
        Intent intent = new Intent(mActivity,CancelAccountResultActivity.class);
        mActivity.startActivity(intent);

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
        // The colour comes from another module's R class, not from this app's R.
        return com.obrilor.fqrcodescan.R.color.color_f7f7f7;
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_cancel_account_result;
    }



}
