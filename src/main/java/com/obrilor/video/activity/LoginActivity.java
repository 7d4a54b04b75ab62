/*
 * Shows a login screen that signs a user in with an account and password, with a phone number and
 * a six-digit SMS code, or through an FSAuthLogin provider, and hands the outcome back to the
 * caller as an activity result. Each static start method first checks canLogin, then launches the
 * screen with a request code that tells the caller which flow asked. initView picks which provider
 * buttons to show, and either starts FSAuthChinaMobile sign-in at once or opens SMS mode. Both the
 * login button and provider success go through loginFunSo to FSUser. Its callbacks then open phone
 * binding, show an error toast, or call loginSuccess, which sets the result and finishes.
 * mLoginMode, mIsRegister and mIsTimering are state that several handlers read and write.
 */
package com.obrilor.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmic.sso.sdk.auth.TokenListener;
import com.obrilor.common.config.FSApp;
import com.obrilor.common.config.FSAreaConfig;
import com.obrilor.common.config.FSPreference;
import com.obrilor.common.config.FSUserConfig;
import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSFetchCodeEntity;
import com.obrilor.common.entity.FSUserInfoEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.flavor.ChannelNumber;
import com.obrilor.common.flavor.ChannelPackageLogin;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.report.FSReporter;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.user.UserException;
import com.obrilor.common.user.login.FSAuthChinaMobile;
import com.obrilor.common.user.login.FSAuthLogin;
import com.obrilor.common.user.login.FSAuthSina;
import com.obrilor.common.user.login.FSAuthTencent;
import com.obrilor.common.user.login.FSAuthWeiXin;
import com.obrilor.common.user.login.FSAuthXiaomi;
import com.obrilor.common.user.login.LoginException;
import com.obrilor.common.util.ChinaMobileLoginUtils;
import com.obrilor.common.utils.Utils;
import com.obrilor.fwidget.widget.CleanableEditText;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.share.ShareConstants;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.mobile_lenovo.wxapi.WXEntryActivity;
import com.obrilor.video.utils.FSConstant;
import com.obrilor.video.utils.LoginCodeUtils;
import com.obrilor.video.utils.ToastUtils;
import com.obrilor.video.utils.YoungModeHelper;
import com.obrilor.video.utils.YoungModeSyncExecute;
import com.tencent.tauth.Tencent;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * @desc: 登录activity
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, FSAuthLogin.AuthCallback, FSUser.LoginCallBack, TokenListener {
    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    public final String TAG = getClass().getSimpleName();

    /**
     * Smallest gap in milliseconds between two calls to auth that start a login. mAuthLast starts
     * at 0, so the first call always gets through, because the current time is far past 2000.
     */
    private static final long AUTH_INTERVAL = 2000;
    private long mAuthLast = 0;

    /**
     * Key of the optional HashMap that a caller passes in with start(Activity, HashMap).
     * loginSuccess copies it back unchanged into the result intent.
     */
    public static final String BUNDLE_EXTRA_PARAMS_FOR_RETURN = "extra_params_for_return";

    /**
     * The two values of mLoginMode. initView and the auth fallbacks assign the literal 1, which is
     * LOGIN_MODE_MESSAGE_CODE.
     */
    public static final int LOGIN_MODE_ACCOUNT = 0;
    public static final int LOGIN_MODE_MESSAGE_CODE = 1;

    /**
     * Sent as the "type" parameter of the SMS-code request in fetchCodeRequest.
     */
    public static final String CODE_TYPE_LOGIN = "2";

    //防重复点击
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * One timestamp shared by the agreement and privacy links. Opening one of them blocks both for
     * MIN_CLICK_DELAY_TIME.
     */
    private long lastClickTime = 0L;



    /**
     * Uses FSConstant.REQUESTCODE_LOGIN, so the result arrives in the calling activity's
     * onActivityResult under that code.
     */
    public static void start(final Activity activity) {
        if (!canLogin()) {
            return;
        }
        final Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, FSConstant.REQUESTCODE_LOGIN);
    }

    /**
     * Same as start(Activity), but also puts paramsMap in the intent so loginSuccess can return it
     * to the caller.
     */
    public static void start(final Activity activity, final HashMap<String, String> paramsMap) {
        if (!canLogin()) {
            return;
        }
        final Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(BUNDLE_EXTRA_PARAMS_FOR_RETURN, paramsMap);
        activity.startActivityForResult(intent, FSConstant.REQUESTCODE_LOGIN);
    }

    /**
     * The from argument is not used; only the request code GAME_REQUESTCODE_LOGIN distinguishes this entry point.
     */
    public static void start(final Activity activity, String from) {
        if (!canLogin()) {
            return;
        }
        final Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, FSConstant.GAME_REQUESTCODE_LOGIN);
    }

    /**
     * Uses FSConstant.REQUESTCODE_COMMENT_LOGIN, so the caller can tell a comment-triggered login
     * apart from a plain one.
     */
    public static void startComment(final Activity activity) {
        if (!canLogin()) {
            return;
        }
        final Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, FSConstant.REQUESTCODE_COMMENT_LOGIN);
    }

    /**
     * Uses startActivity, so no request code exists and the result set in loginSuccess goes back
     * to nobody.
     */
    public static void startNoResult(final Activity activity) {
        if (!canLogin()) {
            return;
        }
        final Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * canLogin runs before the null checks, so the young-mode toast can appear even when the
     * fragment is null or detached. The result goes to the fragment's own onActivityResult.
     */
    public static void start(final Fragment fragment) {
        if (!canLogin()) {
            return;
        }
        if (fragment == null || fragment.getActivity() == null)
            return;
        final Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        fragment.startActivityForResult(intent, FSConstant.REQUESTCODE_LOGIN);
    }

    /**
     * 是否可以登录，青少年模式下，不支持登录
     *
     * @return
     */
    private static boolean canLogin() {
        // Shows the toast through ToastUtils because this static method has no activity context of
        // its own.
        if (YoungModeHelper.isOpenYoungMode()) {
            ToastUtils.show("青少年模式下不允许使用该功能~");
            return false;
        }
        return true;
    }

    //当前登录模式
    private int mLoginMode;
    //登录界面布局
    private TopBar mTopBar;
    /**
     * Created once by initTimer and reused for every resend countdown. onDestroy cancels it.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * The provider of the most recent auth call. onActivityResult routes provider results to it,
     * and onDestroy unregisters this activity from it. Each auth call replaces it.
     */
    private FSAuthLogin<?> mAuzLogin;
    private FSLoadView mLoadingView;
    private View mContentRoot;
    private TextView mFetchCodeText;
    private TextView mChangeLoginWayBt;
    private EditText mUserNameBox, mPassWordBox, mCodeEdit;
    private CleanableEditText mPhoneEdit;
    private Button mLoginButton;


    @Override
    protected int setLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return true;
    }

    @Override
    protected void initView() {
        // The TopBar is looked up first because fitStatusBarHeight pads it for the immersive
        // status bar that setEnableImmersionBar turns on.
        mTopBar = findViewById(R.id.common_base_title);

        fitStatusBarHeight(mTopBar);

        mUserNameBox = findViewById(R.id.login_name);
        mPassWordBox = findViewById(R.id.login_password);
        mLoginButton = findViewById(R.id.login_button);
        mLoadingView = findViewById(R.id.fs_normal_load_view);
        mContentRoot = findViewById(R.id.login_content_root);
        LinearLayout loginThirdPartyTitleLayout = findViewById(R.id.login_third_party_title);
        LinearLayout loginThirdPartyThemeLayout = findViewById(R.id.login_third_party_theme);
        mForgetDivider = findViewById(R.id.login_forget_divider);
        mForgetText = findViewById(R.id.login_forget_password);

        mTopBar.setTopBackgroundColor(com.obrilor.video.R.color.white);

        mAccountLoginEditLayout = findViewById(R.id.account_login_edit_layout);
        mMessageCodeLoginEditlayout = findViewById(R.id.message_code_login_edit_layout);

        mPhoneEdit = (CleanableEditText) findViewById(R.id.phone_edit);
        mCodeEdit = (EditText) findViewById(R.id.code_edit);
        mFetchCodeText = (TextView) findViewById(R.id.fetch_code_text);
        mAgreementDetailText = (TextView) findViewById(R.id.agreement_detail_text);
        mPrivacyDetailText = (TextView) findViewById(R.id.privacy_detail_text);
        mChangeLoginWayBt = (TextView) findViewById(R.id.change_login_way_bt);
        mLoginLoadingView = findViewById(R.id.login_loading_gif);
        // Setting a listener makes the loading view clickable. onClick has no case for its id, so
        // taps on it do nothing.
        mLoginLoadingView.setOnClickListener(this);
        // Both controls start disabled. The phone-field watcher and checkLoginEnable turn them on
        // once there is enough input.
        mFetchCodeText.setEnabled(false);
        mLoginButton.setEnabled(false);

        //华为oppo单独处理
        //如果是华为渠道包，显示华为登录按钮
        if (ChannelNumber.getInstance().getChannelNumber() == 3251) {
            findViewById(R.id.login_third_party_huawei_container).setVisibility(View.VISIBLE);
            findViewById(R.id.login_third_party_huawei_container).setOnClickListener(this);
        } else if (ChannelNumber.getInstance().getChannelNumber() == 1373) {
            findViewById(R.id.login_third_party_oppo_container).setVisibility(View.VISIBLE);
            findViewById(R.id.login_third_party_oppo_container).setOnClickListener(this);
        } else {
            findViewById(R.id.login_third_party_huawei_container).setVisibility(View.GONE);
            findViewById(R.id.login_third_party_oppo_container).setVisibility(View.GONE);
        }

        // PREF_XIAOMI_LOGIN is -1 on the first visit. The sid check then runs once and stores 1
        // (show) or 0 (hide), and later visits read the stored value without checking the sid
        // again.
        final int mXiaotestdLogin = FSPreference.getInstance().getInt(FSPreference.PrefID.PREF_XIAOMI_LOGIN);
        if (mXiaotestdLogin == -1) {
            //查看是否是SID 2325，确定是否显示小米登录
            if ("2325".equals(FSApp.getInstance().getSid())) {
                FSPreference.getInstance().putInt(FSPreference.PrefID.PREF_XIAOMI_LOGIN, 1);
                findViewById(R.id.login_third_party_xiaomi_container).setVisibility(View.VISIBLE);
            } else {
                FSPreference.getInstance().putInt(FSPreference.PrefID.PREF_XIAOMI_LOGIN, 0);
                findViewById(R.id.login_third_party_xiaomi_container).setVisibility(View.GONE);
            }
        } else if (mXiaotestdLogin == 1) {
            findViewById(R.id.login_third_party_xiaomi_container).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.login_third_party_xiaomi_container).setVisibility(View.GONE);
        }

        // The area register switch hides or shows the whole third-party section: its title and its
        // row of provider buttons.
        if (!FSAreaConfig.ismAreaRegisterSwitch()) {
            loginThirdPartyTitleLayout.setVisibility(View.GONE);
            loginThirdPartyThemeLayout.setVisibility(View.GONE);
        } else {
            loginThirdPartyTitleLayout.setVisibility(View.VISIBLE);
            loginThirdPartyThemeLayout.setVisibility(View.VISIBLE);
        }

        // When ChinaMobileLoginUtils reports that this login is available and SIM info was read,
        // the form stays hidden behind the loading view while FSAuthChinaMobile login starts at
        // once. isAutoJumpToChinaMobile lets an 807 failure close the screen. Otherwise the form
        // opens in SMS-code mode.
        if (ChinaMobileLoginUtils.getInstance().showChinaMobileLogin() && ChinaMobileLoginUtils.getInstance().getSimInfoSuccess()) {

            mContentRoot.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.show(FSLoadView.LOADING);
            auth(new FSAuthChinaMobile(), null);
            findViewById(R.id.login_third_party_china_mobile_container).setVisibility(View.VISIBLE);
            isAutoJumpToChinaMobile = true;
        } else {
            mContentRoot.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
            mLoginMode = 1;
            changeLoginMode();
        }

    }

    private LinearLayout mAccountLoginEditLayout;
    private LinearLayout mMessageCodeLoginEditlayout;
    private TextView mAgreementDetailText;
    private TextView mPrivacyDetailText;
    /**
     * True when the last SMS-code response had isregister equal to "false". It switches the button
     * to the register-and-login label and adds the register_succeed toast in onSuccess.
     */
    private boolean mIsRegister;
    /**
     * True while the resend countdown runs. The phone watcher reads it so typing cannot re-enable
     * the fetch button too early.
     */
    private boolean mIsTimering;
    /**
     * Set when FSAuthChinaMobile login was started without a tap. A manual tap clears it, so a
     * later 807 failure keeps the screen open.
     */
    boolean isAutoJumpToChinaMobile = false;
    private View mLoginLoadingView;
    private TextView mForgetText;
    private View mForgetDivider;

    /**
     * Must run after the view fields are assigned, because every line here dereferences them.
     */
    private void setListeners() {
        mLoginButton.setOnClickListener(this);
        findViewById(R.id.login_forget_password).setOnClickListener(this);
        findViewById(R.id.login_third_party_weixin_container).setOnClickListener(this);
        findViewById(R.id.login_third_party_weibo_container).setOnClickListener(this);
        findViewById(R.id.login_third_party_qq_container).setOnClickListener(this);
        findViewById(R.id.login_third_party_xiaomi_container).setOnClickListener(this);
        findViewById(R.id.login_third_party_china_mobile_container).setOnClickListener(this);
        findViewById(R.id.agreement_text).setOnClickListener(this);
        mChangeLoginWayBt.setOnClickListener(this);
        mFetchCodeText.setOnClickListener(this);
        mAgreementDetailText.setOnClickListener(this);
        mPrivacyDetailText.setOnClickListener(this);
        // Only the LEFT seat of the top bar acts, closing the screen without setting a result.
        mTopBar.setOnClickListener(new TopBar.OnClickListener() {
            @Override
            public void onClick(TopBar.Seat seat) {
                switch (seat) {
                    case LEFT:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
        mPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Enables fetching only once the phone field has at least 11 characters and no
                // countdown is running. For example, typing the 11th digit 30 seconds into a
                // countdown leaves the fetch button disabled.
                if (editable.length() >= 11) {
                    if (!mIsTimering) {
                        mFetchCodeText.setEnabled(true);
                    } else {
                        mFetchCodeText.setEnabled(false);
                    }
                } else {
                    mFetchCodeText.setEnabled(false);
                }
                // Called from every watcher, so the login button tracks whichever fields the
                // current mode uses.
                checkLoginEnable();
            }
        });

        mCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkLoginEnable();
            }
        });

        mUserNameBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkLoginEnable();
            }
        });

        mPassWordBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkLoginEnable();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setListeners follows super.onCreate so that the listeners are attached to the views
        // initView has assigned.
        super.onCreate(savedInstanceState);
        setListeners();
    }


    @Override
    protected void onPause() {
        // Hides the keyboard before the screen leaves the foreground, for example when a provider
        // or H5 page opens on top.
        Utils.hideSoftInputWindow(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the provider from calling back into this destroyed activity.
        // Cancelling the timer stops onTick from writing to mFetchCodeText afterwards.
        super.onDestroy();
        if (mAuzLogin != null) {
            mAuzLogin.unRegister(this);
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_button:
                Utils.hideSoftInputWindow(this);
                // Account mode sends the user name and password. SMS mode sends the phone number
                // and code in the same two argument slots.
                if (mLoginMode == LOGIN_MODE_ACCOUNT) {
                    loginFunSo(FSUser.Model.OBRILOR, mUserNameBox.getText().toString(), mPassWordBox.getText().toString());
                } else if (mLoginMode == LOGIN_MODE_MESSAGE_CODE) {
                    loginFunSo(FSUser.Model.VERIFICATION_CODE, mPhoneEdit.getText().toString(), mCodeEdit.getText().toString());
                }
                break;
            case R.id.login_third_party_huawei_container:
            case R.id.login_third_party_oppo_container:
                // Both channel containers use whatever login ChannelPackageLogin.onAutoLogin()
                // returns, with no third-party app id.
                auth(ChannelPackageLogin.getInstance().onAutoLogin(), null);
                break;
            case R.id.login_third_party_qq_container:
                auth(new FSAuthTencent(), ShareConstants.ShareAppId.APHONE.getQqAppId());
                break;
            case R.id.login_third_party_weixin_container:
                auth(FSAuthWeiXin.getInstance(), ShareConstants.ShareAppId.APHONE.getWeiXinAppId());
                // The type is set after auth returns, and also when auth was throttled or threw.
                WXEntryActivity.setType(0);
                break;
            case R.id.login_third_party_weibo_container:
                auth(new FSAuthSina(), ShareConstants.ShareAppId.APHONE.getWeiboAppId());
                break;
            case R.id.login_third_party_xiaomi_container:
                auth(new FSAuthXiaomi(), Utils.findMetaAppString(this, "appid_xiaomi", true));
                break;
            case R.id.login_forget_password:
                FSUserH5Activity.start(this, FSUserH5Activity.Model.RPASSWORD, null);
                break;
            case R.id.login_third_party_china_mobile_container:
                auth(new FSAuthChinaMobile(), null);
                // A manual tap clears the auto flag, so an 807 failure from this attempt does not
                // finish the activity.
                isAutoJumpToChinaMobile = false;
                break;
            case R.id.change_login_way_bt:
                if (mLoginMode == LOGIN_MODE_ACCOUNT) {
                    mLoginMode = LOGIN_MODE_MESSAGE_CODE;
                } else {
                    mLoginMode = LOGIN_MODE_ACCOUNT;
                }
                changeLoginMode();
                break;
            case R.id.fetch_code_text:
                // fetchCodeRequest returns at once on an empty phone number. Focus moves to the
                // code field either way.
                fetchCodeRequest(mPhoneEdit.getText().toString(), CODE_TYPE_LOGIN);
                mCodeEdit.requestFocus();
                break;
            case R.id.agreement_detail_text:
                //防止重复点击
                long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                // For example, a tap at 5000 ms opens the page and sets lastClickTime, and a tap
                // on either link at 5600 ms is ignored because 600 is not more than 1000.
                if (currentTimeMillis - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTimeMillis;
                    FSUserH5Activity.start(this, FSUserH5Activity.Model.AGREEMENT, null);
                }
                break;
            case R.id.privacy_detail_text:
                //防止重复点击
                long currentTimeMillis2 = Calendar.getInstance().getTimeInMillis();
                if (currentTimeMillis2 - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTimeMillis2;
                    FSUserH5Activity.start(this, FSUserH5Activity.Model.PRIVACY, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Throttles provider logins to one per AUTH_INTERVAL. It stores the provider so later
     * callbacks and activity results can reach it, and maps a synchronous LoginException to a
     * toast.
     */
    private void auth(FSAuthLogin<?> login, String thirdAppId) {
        final long time = System.currentTimeMillis() - mAuthLast;
        if (time < AUTH_INTERVAL) {
            // The cast applies before the division, so the elapsed time is rounded up to whole
            // seconds. For example, 1200 ms becomes 2199 / 1000 = 2, and 0 ms becomes 0.
            showMsg(getString(R.string.auth_waiting, (int) (time + 999) / 1000));
            return;
        }
        // The timestamp is taken before login runs, so an attempt that throws LoginException still
        // starts a new throttle window.
        mAuthLast = System.currentTimeMillis();
        mAuzLogin = login;
        try {
            mAuzLogin.login(this, thirdAppId, this);
        } catch (LoginException e) {
            FSLogcat.d(TAG, "auth", e);
            switch (e.getCode()) {
                // Code 801 shows weixin_not_install only for an FSAuthWeiXin login. Any other
                // provider or code is only logged.
                case 801:
                    if (login instanceof FSAuthWeiXin) {
                        showMsg(R.string.weixin_not_install);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array means the request was interrupted, so nothing changes.
        if (grantResults.length == 0) {
            return;
        }
        // For request 1000, a grant calls preGetPhone with the application context. A denial only
        // reveals the form and hides the loading view, leaving mLoginMode as it was.
        if (requestCode == 1000) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ChinaMobileLoginUtils.getInstance().preGetPhone(getApplicationContext());
            } else {
                mContentRoot.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onAuthSuccess(FSUser.Model model, String userId, String token) {
        FSLogcat.d(TAG, "userId:" + userId);
        if (model == FSUser.Model.CHINA_MOBILE) {
            mLoadingView.setVisibility(View.GONE);
            mContentRoot.setVisibility(View.VISIBLE);
        }

        loginFunSo(model, userId, token);
    }

    @Override
    public void onAuthException(LoginException e) {
        // Every provider failure falls back to SMS-code mode before picking a toast. Code 807
        // shows no toast, and it finishes the screen only when the login was started
        // automatically.
        mLoginMode = 1;
        changeLoginMode();
        switch (e.getCode()) {
            case 803:
                showMsg(R.string.user_auth_canceled);
                break;
            case 804:
                showMsg(R.string.user_auth_deny);
                break;
            case 805:
            case 806:
                showMsg(R.string.user_auth_failed);
                break;
            case 807:
                if (isAutoJumpToChinaMobile) {
                    finish();
                }
                break;
            default:
                break;
        }
        mLoadingView.setVisibility(View.GONE);
        mContentRoot.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Finishing here without setResult leaves the Android default result, RESULT_CANCELED, for
        // the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        FSLogcat.d(TAG, "requestCode:" + requestCode + ",resultCode" + resultCode);
        switch (requestCode) {
            // Code 100 with resultCode 1 goes to onH5Result. Code 103 with resultCode 1 logs in
            // with the "user_id" and "user_tocken" extras, and this activity gets FSUser's
            // callbacks.
            case 100:
                if (resultCode == 1) {
                    onH5Result(intent);
                }
                break;
            case 103:
                if (resultCode == 1) {
                    try {
                        FSUser.getInstance().login(intent.getStringExtra("user_id"), intent.getStringExtra("user_tocken"), this);
                    } catch (UserException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Results under 10102 and 11101 go to Tencent.onActivityResultData only when the
            // current provider is an FSAuthTencent, which also acts as its listener.
            case 10102:
            case 11101:
                if (mAuzLogin != null && mAuzLogin instanceof FSAuthTencent) {
                    Tencent.onActivityResultData(requestCode, resultCode, intent, (FSAuthTencent) mAuzLogin);
                }
                break;
            default:
                // Any other request code reaches the authorize callback of the stored provider,
                // but only when that provider is an FSAuthSina with a non-null API entity.
                if (mAuzLogin != null) {
                    if (mAuzLogin.getApiEntity() != null) {
                        if (mAuzLogin instanceof FSAuthSina) {
                            ((FSAuthSina) mAuzLogin).getApiEntity().authorizeCallBack(requestCode, resultCode, intent);
                        }
                    }
                }
                break;
        }
        // The base class is called after the local handling, so it still sees every result.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Looks up the H5 model by the "model_name" extra. Only SIGNIN counts as a finished login;
     * other models leave the screen open.
     */
    protected void onH5Result(final Intent intent) {
        final String modelName = intent.getStringExtra("model_name");
        final FSUserH5Activity.Model model = FSUserH5Activity.Model.find(modelName);
        switch (model) {
            case SIGNIN:
                loginSuccess();
                break;
            default:
                break;
        }
    }

    /**
     * The loading view goes up before the request. A UserException thrown at once means FSUser
     * refused the input before sending it, so the view comes down again. Code 401 means an empty
     * user here, while in onException the same 401 maps to message_code_error.
     */
    private void loginFunSo(FSUser.Model model, String accoutName, String accoutPwd) {
        FSLogcat.d(TAG, "login by " + model.name);
        try {
            showLoginLoading();
            FSUser.getInstance().login(model, accoutName, accoutPwd, this);
        } catch (UserException e) {
            dismissLoginLoading();
            switch (e.getCode()) {
                case 401:
                    showMsg(R.string.login_error_user_empty);
                    break;
                case 402:
                    showMsg(R.string.login_error_pass_empty);
                    break;
                default:
                    showMsg(R.string.login_error_unknown);
                    break;
            }
            FSLogcat.d(TAG, "loginFunSo", e);
        }
    }

    @Override
    public void onSuccess(FSUserInfoEntity value) {
        FSLogcat.d(TAG, "login success userId:" + value.getUser_id());
        dismissLoginLoading();
        if (TextUtils.isEmpty(value.getPhone())) {
            LoginBindPhoneActivity.start(LoginActivity.this, value.getLoginFrom(), value.getKey());
            return;
        }
        if (mIsRegister) {
            showMsg(R.string.register_succeed);
        }
        FSUserConfig.init(value.getUser_id(), value.getToken());
        loginSuccess();
    }

    @Override
    public void onNeedBindPhone(FSUserInfoEntity value) {
        LoginBindPhoneActivity.start(LoginActivity.this, value.getLoginFrom(), value.getKey());
    }

    /**
     * Builds the result: login and VIP status read from FSUser, plus any params the caller passed
     * in. Then it finishes.
     */
    private void loginSuccess() {
        showMsg(R.string.vip_login_success);

        HashMap<String, String> params = null;
        // The young-mode refresh and the read of the extras share one try block. If the intent has
        // no extras, or the refresh throws, params stays null and the result carries only the two
        // status flags.
        try {
            //登录后刷新一次青少年接口
            YoungModeSyncExecute.getInstance().executeSyncLogin();
            Bundle extras = getIntent().getExtras();
            params = (HashMap<String, String>) extras.getSerializable(BUNDLE_EXTRA_PARAMS_FOR_RETURN);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent();
        intent.putExtra("result_status", FSUser.getInstance().isLogin());
        intent.putExtra("vip_status", FSUser.getInstance().isVip());
        if (params != null) {
            intent.putExtra(BUNDLE_EXTRA_PARAMS_FOR_RETURN, params);
        }
        // RESULTCODE_OK signals login to callers of start(), matching the resultCode == 1 checks
        // used for results in this class.
        this.setResult(FSConstant.RESULTCODE_OK, intent);
        finish();
    }

    @Override
    public void onException(UserException ncm) {
        // Maps FSUser failure codes to toasts. Code 605 is silent, and 626 opens phone binding
        // with the exception's from and key. The form is always revealed at the end, in case the
        // loading view still covered it from automatic login.
        FSLogcat.d(TAG, "login failed, error.code=" + ncm.getCode(), ncm);
        dismissLoginLoading();
        switch (ncm.getCode()) {
            case 401:
                showMsg(R.string.message_code_error);
                break;
            case 601:
                showMsg(R.string.error_network);
                break;
            case 602:
                showMsg(R.string.login_error_unknown);
                break;
            case 605:
                break;
            case 622:
                showMsg(R.string.login_error_username_not_registered);
                break;
            case 623:
                showMsg(R.string.login_error_wrong_password);
                break;
            case 624:
                showMsg(R.string.login_error_account_lockout);
                break;
            case 626:
                LoginBindPhoneActivity.start(LoginActivity.this, ncm.getFrom(), ncm.getKey());
                break;
            case 1423:
                showMsg(R.string.login_max_request_time);
                break;
            default:
                showMsg(R.string.login_error_unknown);
                break;
        }
        mLoadingView.setVisibility(View.GONE);
        mContentRoot.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isDestroy() {
        return isDestroy;
    }

    public void showMsg(int resID) {
        Toast.makeText(this, resID, Toast.LENGTH_SHORT).show();
    }

    public void showMsg(CharSequence str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetTokenComplete(final int code, final JSONObject json) {
        // The callback's thread is not assumed, so the view work runs through runOnUiThread. A
        // successful pre-fetch starts FSAuthChinaMobile login as an automatic attempt. Any other
        // outcome reveals the form in SMS-code mode.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ChinaMobileLoginUtils.getInstance().isPreGetSuccess(code, json)) {
                    auth(new FSAuthChinaMobile(), null);
                    findViewById(R.id.login_third_party_china_mobile_container).setVisibility(View.VISIBLE);
                    isAutoJumpToChinaMobile = true;
                } else {
                    mLoadingView.setVisibility(View.GONE);
                    mContentRoot.setVisibility(View.VISIBLE);
                    mLoginMode = 1;
                    changeLoginMode();
                }
            }
        });
    }

    /**
     * Swaps which input block, title, toggle label and forget-password link are visible, and
     * reports the page as "password" or "verifycode". In SMS mode the button label changes only
     * when mIsRegister is set, so the label fetchCodeRequest chose stays in place.
     */
    private void changeLoginMode() {
        if (mLoginMode == LOGIN_MODE_ACCOUNT) {

            mChangeLoginWayBt.setText(R.string.login_with_message_code);

            mAccountLoginEditLayout.setVisibility(View.VISIBLE);
            mMessageCodeLoginEditlayout.setVisibility(View.GONE);
            mLoginButton.setText(com.obrilor.live.R.string.user_login);
            mForgetDivider.setVisibility(View.VISIBLE);
            mForgetText.setVisibility(View.VISIBLE);
            mTopBar.setCentreText(R.string.top_bar_login_with_user_name);
            FSReporter.getInstance().reportPage("", "password", "");

        } else if (mLoginMode == LOGIN_MODE_MESSAGE_CODE) {
            // The timer is created here so that fetchCodeRequest can start it. Switching modes
            // does not restart or cancel a running countdown.
            initTimer();
            mForgetDivider.setVisibility(View.GONE);
            mForgetText.setVisibility(View.GONE);
            mChangeLoginWayBt.setText(R.string.login_with_account);

            mAccountLoginEditLayout.setVisibility(View.GONE);
            mMessageCodeLoginEditlayout.setVisibility(View.VISIBLE);
            mTopBar.setCentreText(R.string.top_bar_login_with_message_code);
            FSReporter.getInstance().reportPage("", "verifycode", "");
            if (mIsRegister) {
                mLoginButton.setText(R.string.user_register_and_login);
            }

        }
        checkLoginEnable();
    }

    private void initTimer() {
        if (mCountDownTimer == null) {
            // Counts down 60 seconds in 1-second ticks and shows the whole seconds left, with
            // integer division truncating. For example, 58999 ms shows "58". onFinish re-enables
            // fetching and restores the original label.
            mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    mIsTimering = true;
                    mFetchCodeText.setText(getString(R.string.resend_message_code, String.valueOf(l / 1000)));
                }

                @Override
                public void onFinish() {
                    mIsTimering = false;
                    mFetchCodeText.setEnabled(true);
                    mFetchCodeText.setText(getString(R.string.fetch_message_code));
                }
            };
        }
    }

    /**
     * Account mode needs both fields non-empty. SMS mode needs a non-empty phone and a code of
     * exactly 6 characters after trimming. For example, " 123456" passes, while "12345 " trims to
     * 5 and keeps the button disabled.
     */
    private void checkLoginEnable() {
        if (mLoginMode == LOGIN_MODE_ACCOUNT) {
            mLoginButton.setEnabled(!(TextUtils.isEmpty(mUserNameBox.getText().toString()) || TextUtils.isEmpty(mPassWordBox.getText().toString())));
        } else if (mLoginMode == LOGIN_MODE_MESSAGE_CODE) {
            mLoginButton.setEnabled(!(TextUtils.isEmpty(mPhoneEdit.getText().toString()) || TextUtils.isEmpty(mCodeEdit.getText().toString())
                    || mCodeEdit.getText().toString().trim().length() != 6));

            if (mIsRegister) {
                mLoginButton.setEnabled(!(TextUtils.isEmpty(mPhoneEdit.getText().toString()) || TextUtils.isEmpty(mCodeEdit.getText().toString())
                        || mCodeEdit.getText().toString().trim().length() != 6));
            }

        }
    }

    /**
     * Builds a signed SMS-code request. The timestamp is in seconds, and snc comes from
     * LoginCodeUtils.getSnc over the device id, phone and that timestamp, so all three must match
     * the values sent. The response decides mIsRegister and whether the countdown starts.
     */
    private void fetchCodeRequest(String phone, String type) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }

        try {
            long timestamp = System.currentTimeMillis() / 1000;
            String fsudid = FSApp.getInstance().getFudid();
            FSHttpParams params = FSHttpParams.newParams();
            params.put("app_code", FSApp.getInstance().getType());
            params.put("phone", phone);
            params.put("type", type);
            params.put("terminal_code", fsudid);
            params.put("timestamp", String.valueOf(timestamp));
            params.put("snc", LoginCodeUtils.getSnc(fsudid, phone, String.valueOf(timestamp)));
            params.put("content", getString(R.string.login_message_text));

            FSDas.getInstance().getCommon(FSDasReq.PUSER_SEND_APP_SMS_CODE_NOCAPTCHA, params, new FSHandler() {
                @Override
                public void onSuccess(SResp response) {
                    FSFetchCodeEntity entity = (FSFetchCodeEntity) response.getEntity();
                    if (entity != null) {
                        String code = entity.getCode();
                        String isregister = entity.getIsregister();

                        // Only the exact string "false" marks the number as new. A null or any
                        // other value counts as already registered.
                        mIsRegister = TextUtils.equals("false", isregister);

                        mLoginButton.setText(mIsRegister ? R.string.user_register_and_login : com.obrilor.live.R.string.user_login);
                        switch (code) {
                            // Code "200" means the code was sent: the countdown starts and
                            // fetching is disabled until onFinish. Code "1410" shows two toasts
                            // one after the other, and unknown codes show send_msg_fail.
                            case "200":
                                initTimer();
                                mCountDownTimer.start();
                                mFetchCodeText.setEnabled(false);
                                break;
                            case "1203":
                                //手机号格式错误
                                showMsg(R.string.phone_type_error);
                                break;
                            case "1410":
                                showMsg(R.string.phone_bind_user_error);
                                showMsg(R.string.send_msg_fail);
                                break;
                            case "1413":
                                showMsg(R.string.send_msg_fail);
                                break;
                            case "1404":
                                showMsg(R.string.receive_msg_over_times);
                                break;
                            default:
                                showMsg(R.string.send_msg_fail);
                                break;
                        }
                    }
                }

                @Override
                public void onFailed(EResp response) {
                }
            }, false, false);
        } catch (FSDasException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始显示loading
     */
    private void showLoginLoading() {
        // Both loading helpers guard against null, because loginFunSo and the FSUser callbacks can
        // call them before the view is found.
        if (mLoginLoadingView != null) {
            mLoginLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 关闭显示loading
     */
    private void dismissLoginLoading() {
        if (mLoginLoadingView != null) {
            mLoginLoadingView.setVisibility(View.GONE);
        }
    }
    @Override
    protected int setStatusBarColor() {
        return com.obrilor.video.R.color.white;
    }
    @Override
    protected boolean setEnableStatusBarDarkFont() {
        return true;
    }
}
