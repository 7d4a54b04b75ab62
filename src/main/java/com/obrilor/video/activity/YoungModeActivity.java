/*
 * Hosts a flow of password screens, each a fragment shown in one container, and keeps the title
 * bar in step with the screen on top. Each screen is built once on first use and given the
 * iSwitchFragment callback. It asks for the next screen through onSwitch, which calls
 * showFragment. showFragment replaces the container, pushes a back-stack entry and appends that
 * fragment to the fragments list, so list index i mirrors back-stack entry i. Screens also report
 * a position string, and onBackPressed reads it together with the top fragment to decide how many
 * entries to pop.
 */
package com.obrilor.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.obrilor.common.logger.FSLogcat;
import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.video.fragment.YoundModeConfirmPwdFragment;
import com.obrilor.video.fragment.YoungModeChangeFragment;
import com.obrilor.video.fragment.YoungModeCloseFragment;
import com.obrilor.video.fragment.YoungModeConfirmChangeFragment;
import com.obrilor.video.fragment.YoungModeConfirmOpenPwdFragment;
import com.obrilor.video.fragment.YoungModeOpenedFragment;
import com.obrilor.video.fragment.YoungModePhoneCodeFragment;
import com.obrilor.video.fragment.YoungModeResetPwdFragment;
import com.obrilor.video.fragment.YoungModeSetPwdFragment;
import com.obrilor.video.fragment.YoungModeToOpenFragment;
import com.obrilor.video.fragment.YoungModeVerifyPwdFragment;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.ToastUtils;
import com.obrilor.video.utils.YoungModeHelper;

import java.util.ArrayList;
import java.util.List;

public class YoungModeActivity extends BaseActivity {

    public static final String TAG = "YoungModeActivity";

    public static final String TYPE = "type";

    @BindView(R.id.common_title_bar)
    TopBar mBack;
    @BindView(R.id.fragment_container)
    FrameLayout mContainer;

    /**
     * Screen type last passed to showFragment; it starts as the Type extra read from the launching
     * intent.
     */
    private Type mCurType;
    private Fragment mCurFragment;
    private FragmentManager mManager;
    private FragmentTransaction mFragmentTransaction;

    private Fragment mBackStackTopFragment;

    private YoungModeToOpenFragment mToOpenFragment;

    private YoungModeOpenedFragment mOpenedFragment;

    private YoungModeSetPwdFragment mSetPwdFragment;

    private YoundModeConfirmPwdFragment mConfirmPwdFragment;

    private YoungModePhoneCodeFragment mPhoneCodeFragment;

    private YoungModeResetPwdFragment mResetPwdFragment;

    private YoungModeCloseFragment mCloseFragment;

    private YoungModeConfirmOpenPwdFragment mConfirmOpenFragment;

    private YoungModeVerifyPwdFragment mVerifyPwdFragment;

    private YoungModeChangeFragment mChangeFragment;

    private YoungModeConfirmChangeFragment mConfirmChangeFragment;

    /**
     * Parallel record of the back stack, one element per entry in push order. Because screens are
     * reused, the same instance can appear more than once, for example [ToOpen, ConfirmOpen,
     * Verify, ConfirmOpen].
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Set by screens through the callback; onBackPressed compares it with "verify" and "close",
     * then resets it to empty.
     */
    private String changePosition = "";

    @Override
    protected void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mCurType = (Type) intent.getSerializableExtra(TYPE);
    }

    @Override
    protected void initView() {
        // Keeps the title bar from taking focus; it still receives clicks.
        mBack.setFocusable(false);
        fitStatusBarHeight(mBack);
        // Only the left seat acts, routing through onBackPressed so the title-bar back button
        // follows the same stack rules as the device back key.
        mBack.setOnClickListener(new TopBar.OnClickListener() {
            @Override
            public void onClick(TopBar.Seat seat) {
                if (seat == TopBar.Seat.LEFT) {
                    onBackPressed();
                }
            }
        });
        mManager = getSupportFragmentManager();
        // Shows the first screen, so mManager must already be assigned on the line above.
        showFragment(mCurType, null);
    }

    public static void start(Context context, Type type) {
        Intent intent = new Intent(context, YoungModeActivity.class);
        intent.putExtra(TYPE, type);
        // Needed when the caller passes a Context that is not an Activity, such as an application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Central transition: picks the cached screen for the type, sets its title, then pushes it.
     * Types that carry data (CONFIRM_PWD, CONFIRM_OPEN_PWD, CONFIRM_CHANGE_PWD) get the bundle as
     * fragment arguments. The other types ignore the bundle.
     */
    public void showFragment(Type type, Bundle bundle) {
        mCurType = type;
        switch (type) {
            case TO_OPEN:
                mCurFragment = switchToOpenFragment();
                mBack.setCentreText("青少年模式");
                break;
            case OPENED:
                mCurFragment = switchOpenedFragment();
                mBack.setCentreText("青少年模式");
                break;
            case SET_PWD:
                mCurFragment = switchSetPwdFragment();
                mBack.setCentreText("设置密码");
                break;
            case CONFIRM_PWD:
                mCurFragment = switchConfirmPwdFragment(bundle);
                mBack.setCentreText("设置密码");
                break;
            case CONFIRM_OPEN_PWD:
                // The stored young-mode password is added under "password", creating a bundle when
                // the caller sent none.
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString("password", YoungModeHelper.getYoungModePassword());
                mCurFragment = switchConfirmOpenPwdFragment(bundle);
                mBack.setCentreText("输入密码");

                break;
            case RESET_PWD:
                mCurFragment = switchResetPwdFragment();
                mBack.setCentreText("重置密码");
                break;
            case PHONE_CODE:
                mCurFragment = switchPhoneCodeFragment();
                mBack.setCentreText("重置密码");
                break;
            case CLOSE:
                mCurFragment = switchCloseFragment();
                mBack.setCentreText("输入密码");
                break;
            case VERIFY_PWD:
                mCurFragment = switchVerifyFragment();
                mBack.setCentreText("修改密码");
                break;
            case CHANGE_PWD:
                mCurFragment = switchChangeFragment();
                mBack.setCentreText("修改密码");
                break;
            case CONFIRM_CHANGE_PWD:
                mCurFragment = switchConfirmChangeFragment(bundle);
                mBack.setCentreText("确认新密码");
                break;
            default:
                break;
        }
        if (mCurFragment != null) {
            mFragmentTransaction = mManager.beginTransaction();
            // The entry screen appears without the slide animations; every other screen slides in
            // from the right and, on pop, back out to the right.
            if (!(mCurFragment instanceof YoungModeToOpenFragment)) {
                mFragmentTransaction.setCustomAnimations(R.anim.fragment_slide_right_in,
                        R.anim.fragment_slide_left_out, R.anim.fragment_slide_left_in,
                        R.anim.fragment_slide_right_out);
            }
            // Replace plus addToBackStack means each call adds exactly one back-stack entry. The
            // add to fragments on the next lines must stay paired with it, or the index lookups in
            // onBackPressed and showTitle point at the wrong screen.
            mFragmentTransaction.replace(R.id.fragment_container, mCurFragment, mCurFragment.getClass().getName());
            mFragmentTransaction.addToBackStack(mCurFragment.getClass().getName());
            fragments.add(mCurFragment);
            mFragmentTransaction.commit();
        }
    }

    public enum Type {
        TO_OPEN,
        OPENED,
        SET_PWD,
        RESET_PWD,
        PHONE_CODE,
        CONFIRM_PWD,
        CLOSE,
        CONFIRM_OPEN_PWD,
        VERIFY_PWD,
        CHANGE_PWD,
        CONFIRM_CHANGE_PWD,
    }

    /**
     * Restores the title after a pop by reading fragments at the new top index, count - 1. Only
     * the listed screen groups set text; for any other screen the title keeps whatever it showed
     * before.
     */
    private void showTitle() {
        if (mManager.getBackStackEntryCount() >= 1) {
            mBackStackTopFragment = fragments.get(mManager.getBackStackEntryCount() - 1);
        }
        if (mBackStackTopFragment instanceof YoungModeToOpenFragment ||
                mBackStackTopFragment instanceof YoungModeOpenedFragment) {
            mBack.setCentreText("青少年模式");
        } else if (mBackStackTopFragment instanceof YoungModeSetPwdFragment ||
                mBackStackTopFragment instanceof YoundModeConfirmPwdFragment) {
            mBack.setCentreText("设置密码");
        } else if (mBackStackTopFragment instanceof YoungModeResetPwdFragment ||
                mBackStackTopFragment instanceof YoungModePhoneCodeFragment) {
            mBack.setCentreText("重置密码");
        } else if (mBackStackTopFragment instanceof YoungModeCloseFragment) {
            mBack.setCentreText("输入密码");
        }
    }

    /**
     * Each switch method below creates its fragment once and wires it to iSwitchFragment. Later
     * calls return the same instance, so a screen's state survives being shown again.
     */
    private Fragment switchToOpenFragment() {
        if (mToOpenFragment == null) {
            mToOpenFragment = YoungModeToOpenFragment.newInstance();
            mToOpenFragment.setSwitchFragment(iSwitchFragment);
        }
        return mToOpenFragment;
    }

    private Fragment switchOpenedFragment() {
        if (mOpenedFragment == null) {
            mOpenedFragment = YoungModeOpenedFragment.newInstance();
            mOpenedFragment.setSwitchFragment(iSwitchFragment);
        }
        return mOpenedFragment;
    }

    private Fragment switchSetPwdFragment() {
        if (mSetPwdFragment == null) {
            mSetPwdFragment = YoungModeSetPwdFragment.newInstance();
            mSetPwdFragment.setSwitchFragment(iSwitchFragment);
        }
        return mSetPwdFragment;
    }

    /**
     * setArguments runs on every call, so a reused instance gets the latest bundle, or null when
     * none is given.
     */
    private Fragment switchConfirmPwdFragment(Bundle bundle) {
        if (mConfirmPwdFragment == null) {
            mConfirmPwdFragment = YoundModeConfirmPwdFragment.newInstance();
            mConfirmPwdFragment.setSwitchFragment(iSwitchFragment);
        }
        mConfirmPwdFragment.setArguments(bundle);
        return mConfirmPwdFragment;
    }

    private Fragment switchConfirmOpenPwdFragment(Bundle bundle) {
        if (mConfirmOpenFragment == null) {
            mConfirmOpenFragment = YoungModeConfirmOpenPwdFragment.newInstance();
            mConfirmOpenFragment.setSwitchFragment(iSwitchFragment);
        }
        mConfirmOpenFragment.setArguments(bundle);
        return mConfirmOpenFragment;
    }

    private Fragment switchPhoneCodeFragment() {
        if (mPhoneCodeFragment == null) {
            mPhoneCodeFragment = YoungModePhoneCodeFragment.newInstance();
            mPhoneCodeFragment.setSwitchFragment(iSwitchFragment);
        }
        return mPhoneCodeFragment;
    }

    private Fragment switchResetPwdFragment() {
        if (mResetPwdFragment == null) {
            mResetPwdFragment = YoungModeResetPwdFragment.newInstance();
            mResetPwdFragment.setSwitchFragment(iSwitchFragment);
        }
        return mResetPwdFragment;
    }

    private Fragment switchCloseFragment() {
        if (mCloseFragment == null) {
            mCloseFragment = YoungModeCloseFragment.newInstance();
            mCloseFragment.setSwitchFragment(iSwitchFragment);
        }
        return mCloseFragment;
    }

    private Fragment switchVerifyFragment() {
        if (mVerifyPwdFragment == null) {
            mVerifyPwdFragment = YoungModeVerifyPwdFragment.newInstance();
            mVerifyPwdFragment.setSwitchFragment(iSwitchFragment);
        }
        return mVerifyPwdFragment;
    }

    private Fragment switchChangeFragment() {
        if (mChangeFragment == null) {
            mChangeFragment = YoungModeChangeFragment.newInstance();
            mChangeFragment.setSwitchFragment(iSwitchFragment);
        }
        return mChangeFragment;
    }

    private Fragment switchConfirmChangeFragment(Bundle data) {
        if (mConfirmChangeFragment == null) {
            mConfirmChangeFragment = YoungModeConfirmChangeFragment.newInstance();
            mConfirmChangeFragment.setSwitchFragment(iSwitchFragment);
        }
        mConfirmChangeFragment.setArguments(data);
        return mConfirmChangeFragment;
    }


    public interface ISwitchFragment {
        void changePosition(String position);

        // 切换fragment
        void onSwitch(YoungModeActivity.Type type, Bundle data);
    }

    /**
     * The single callback shared by all screens. onSwitch pushes a new screen and changePosition
     * records where the flow came from.
     */
    protected ISwitchFragment iSwitchFragment = new ISwitchFragment() {
        @Override
        public void onSwitch(Type type, Bundle data) {
            showFragment(type, data);
        }

        @Override
        public void changePosition(String position) {
            changePosition = position;
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, which is why removeAll commits with commitAllowingStateLoss
        // instead of commit.
        removeFragments();
    }

    /**
     * More than one entry: inspect the top screen. The opened screen ends the activity. The verify
     * and close cases unwind to just below the first copy of the top screen. Anything else pops
     * one entry. With exactly one entry, a root close screen stays and shows a toast; any other
     * root finishes.
     */
    @Override
    public void onBackPressed() {
        if (mManager != null && mManager.getBackStackEntryCount() > 1) {
            mBackStackTopFragment = fragments.get(mManager.getBackStackEntryCount() - 1);
            if (mBackStackTopFragment instanceof YoungModeOpenedFragment) {
                finish();
            } else if (TextUtils.equals(changePosition, "verify") && mBackStackTopFragment instanceof YoungModeConfirmOpenPwdFragment) {
                // Pop back past the first occurrence of this fragment in the stack
                int position = fragments.indexOf(mBackStackTopFragment);
                // Pops size - position entries. Example: [ToOpen, ConfirmOpen, Verify,
                // ConfirmOpen] gives position 1, three pops and one remaining entry.
                for (int i = position; i < fragments.size(); i++) {
                    mManager.popBackStackImmediate();
                }
                // Keeps elements 0..position and then removes the first copy of the top screen at
                // index position. In the example the list becomes [ToOpen], matching the one
                // remaining entry. fragments is now a view of the old list, and later adds go
                // through it.
                fragments = fragments.subList(0, position + 1);
                fragments.remove(mBackStackTopFragment);

                changePosition = "";
            } else if (TextUtils.equals(changePosition, "close") && mBackStackTopFragment instanceof YoungModeCloseFragment) {
                int _position = fragments.indexOf(mBackStackTopFragment);
                // Index 0 means the close screen is the root, so there is nothing below it to
                // return to; the user gets a toast and stays.
                if (_position != 0) {
                    for (int i = _position; i < fragments.size(); i++) {
                        mManager.popBackStackImmediate();
                    }
                    fragments = fragments.subList(0, _position + 1);
                    fragments.remove(mBackStackTopFragment);
                    changePosition = "";
                } else {
                    // The toast text depends on YoungModeHelper.isTimeRange().
                    if (YoungModeHelper.isTimeRange()) {
                        ToastUtils.show(com.obrilor.live.R.string.young_mode_time_late_tip);
                    } else {
                        ToastUtils.show(com.obrilor.live.R.string.young_mode_time_limit_tip);
                    }
                }
            } else {
                // Int overload: removes the element at the top index, not an object, keeping the
                // list one-to-one with the stack after the single pop below.
                fragments.remove(mManager.getBackStackEntryCount() - 1);
                mManager.popBackStackImmediate();

                changePosition = "";
            }
            // Runs after every branch above except finish, so the title matches the new top.
            showTitle();

        } else if (mManager.getBackStackEntryCount() == 1) {
            mBackStackTopFragment = fragments.get(0);
            if (mBackStackTopFragment instanceof YoungModeCloseFragment) {
                if (YoungModeHelper.isTimeRange()) {
                    ToastUtils.show(com.obrilor.live.R.string.young_mode_time_late_tip);
                } else {
                    ToastUtils.show(com.obrilor.live.R.string.young_mode_time_limit_tip);
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Removes each cached fragment held in these seven fields, if present, in one transaction. It
     * nulls each field so a later switch method would build a fresh instance.
     */
    private void removeAll(FragmentTransaction transaction) {
        if (mToOpenFragment != null) {
            transaction.remove(mToOpenFragment);
            mToOpenFragment = null;
        }
        if (mOpenedFragment != null) {
            transaction.remove(mOpenedFragment);
            mOpenedFragment = null;
        }
        if (mSetPwdFragment != null) {
            transaction.remove(mSetPwdFragment);
            mSetPwdFragment = null;
        }
        if (mConfirmPwdFragment != null) {
            transaction.remove(mConfirmPwdFragment);
            mConfirmPwdFragment = null;
        }
        if (mResetPwdFragment != null) {
            transaction.remove(mResetPwdFragment);
            mResetPwdFragment = null;
        }
        if (mCloseFragment != null) {
            transaction.remove(mCloseFragment);
            mCloseFragment = null;
        }
        if (mPhoneCodeFragment != null) {
            transaction.remove(mPhoneCodeFragment);
            mPhoneCodeFragment = null;
        }
        // commitAllowingStateLoss avoids the IllegalStateException that commit throws once the
        // activity's state has been saved, which is already true during onDestroy.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Opens a new transaction for removeAll, which commits it itself, and then empties the
     * parallel list.
     */
    public void removeFragments() {
        mFragmentTransaction = mManager.beginTransaction();
        removeAll(mFragmentTransaction);
        fragments.clear();
    }

    public String getChangePosition() {
        return changePosition;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        FSLogcat.d(TAG, "requestCode:" + requestCode + ",resultCode" + resultCode);
        // Posting delays the switch to a later turn of the main looper, after this result callback
        // returns. A request code of 101 with result code 1 pushes the reset-password screen.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (requestCode == 101) {
                    if (resultCode == 1) {
                        iSwitchFragment.onSwitch(YoungModeActivity.Type.RESET_PWD, null);
                    }
                }
            }
        });
        super.onActivityResult(requestCode, resultCode, data);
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
    protected int setLayoutResId() {
        return R.layout.activity_young_mode;
    }

    @Override
    protected int setStatusBarColor() {
        // Status bar colour comes from another module's resources.
        return com.obrilor.fqrcodescan.R.color.color_f7f7f7;
    }
}
