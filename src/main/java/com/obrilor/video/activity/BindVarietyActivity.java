/*
 * Lets the signed-in user confirm either a WeiXin binding or a withdrawal with an SMS code sent to
 * their phone, with the "type" extra choosing the mode. The fetch-code text asks the server for a
 * code and starts a 60-second countdown. The bind button goes to BindWx for the bind type and to
 * CashPostal otherwise. Binding passes through a confirm dialog and then auth, whose onAuthSuccess
 * callback hands the auth code to CodeBindWx. A withdrawal sends the amount directly. Each
 * successful request posts an EventBus event and then calls finish, which also hides the keyboard.
 */
package com.obrilor.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSUserInfoEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.net.FSNetMonitor;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.user.login.FSAuthLogin;
import com.obrilor.common.user.login.FSAuthWeiXin;
import com.obrilor.common.user.login.LoginException;
import com.obrilor.fwidget.widget.FSLoadView;
import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.newhttp.FSHttpParams;
import com.obrilor.share.ShareConstants;
import com.obrilor.video.event.BindEvent;
import com.obrilor.video.event.PostalEvent;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.KeyboardUtils;
import com.obrilor.video.utils.ToastUtils;
import com.obrilor.video.widget.dialog.CustomDialog;

import org.greenrobot.eventbus.EventBus;

public class BindVarietyActivity extends BaseActivity implements FSAuthLogin.AuthCallback {

    /**
     * These are the values of the "type" extra. In onViewClicked, TYPE_BIND selects binding, and
     * any other value, including none, selects withdrawal. fetchCodeRequest also sends the value
     * as the SMS template.
     */
    public static final String TYPE_BIND = "bind";
    public static final String TYPE_POSTAL = "withdraw";
    public static final String POSTAL_MONEY = "postal_money";

    @BindView(R.id.variety_number)
    TextView mVarietyNumber;
    @BindView(R.id.fs_normal_load_view)
    FSLoadView mLoadingView;

    @BindView(R.id.code_edit)
    EditText mCodeEdit;
    @BindView(R.id.fetch_code_text)
    TextView mFetchCodeText;
    @BindView(R.id.bind_button)
    Button mBindBt;
    @BindView(R.id.perosnal_titlebar_layout)
    TopBar mTopBar;


    /**
     * Full phone number from the user info, used for the SMS request; only its masked form is
     * displayed.
     */
    private String mPhoneNumber;
    /**
     * Created by initTimer on the first successful code request and reused on later ones.
     */
    private CountDownTimer mCountDownTimer;
    private String currentType;
    private String postalMoney;

    /**
     * Sets no "money" extra, so postalMoney stays null on the opened screen.
     */
    public static void start(Context context, String type) {
        Intent starter = new Intent(context, BindVarietyActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    /**
     * The amount travels as the "money" extra, and initView reads it only when type equals
     * TYPE_POSTAL.
     */
    public static void start(Context context, String type, String postalMoney) {
        Intent starter = new Intent(context, BindVarietyActivity.class);
        starter.putExtra("type", type);
        starter.putExtra("money", postalMoney);
        context.startActivity(starter);

    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_bind_variety;
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return false;
    }


    @Override
    protected void initView() {
        fitStatusBarHeight(mTopBar);
        mTopBar.setOnClickListener(new TopBar.OnClickListener() {
            @Override
            public void onClick(TopBar.Seat seat) {
                finish();
            }
        });
        FSUserInfoEntity userInfo = FSUser.getInstance().getUserInfo();
        if (userInfo != null) {
            mPhoneNumber = userInfo.getPhone();
            // Masks the middle of the number, e.g. "13812345678" becomes "138*****678"; this
            // needs at least 11 characters, so a shorter or null phone is not shown.
            if (mPhoneNumber != null && mPhoneNumber.length() >= 11) {
                mVarietyNumber.setText(mPhoneNumber.substring(0, 3) + "*****" + mPhoneNumber.substring(8, 11));
            }
        }
        // Read here, before any click, so that onViewClicked and fetchCodeRequest can route on it.
        currentType = getIntent().getStringExtra("type");
        if (TextUtils.equals(currentType, TYPE_POSTAL)) {
            postalMoney = getIntent().getStringExtra("money");
        }

    }

    @OnClick({R.id.bind_button, R.id.fetch_code_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fetch_code_text:
                fetchCodeRequest(mPhoneNumber);
                break;
            case R.id.bind_button:
                // Anything other than TYPE_BIND, including a missing type, goes to the withdrawal
                // path.
                if (TextUtils.equals(currentType, TYPE_BIND)) {
                    BindWx();
                } else {
                    CashPostal();
                }
                break;
        }
    }

    private void fetchCodeRequest(String phoneNumber) {
        // Nothing is sent without a phone number, for example when the user info was null in
        // initView.
        if (TextUtils.isEmpty(phoneNumber))
            return;
        try {
            // The server time is in seconds, so 1234567 ms becomes "1234".
            long ctime = System.currentTimeMillis() / 1000;
            FSHttpParams fsHttpParams = FSHttpParams.newParams();
            fsHttpParams.put("ctime", String.valueOf(ctime));
            fsHttpParams.put("user_id", FSUser.getInstance().getUserInfo().getUser_id());
            fsHttpParams.put("token", FSUser.getInstance().getUserInfo().getToken());
            // The template is the current mode, so the server receives the same "bind" or
            // "withdraw" value that was passed to start.
            fsHttpParams.put("template", currentType);
            FSDas.getInstance().get(FSDasReq.PROMOTION_SEND_SMS_CODE, fsHttpParams, new FSHandler() {

                @Override
                public void onSuccess(SResp sResp) {
                    FSBaseEntity entity = (FSBaseEntity) sResp.getEntity();
                    if(entity!=null){
                        // The retcode is compared as a string. Only "200" starts the countdown,
                        // the listed codes show their own messages, and any other code shows the
                        // generic send failure. A null entity shows nothing.
                        switch (entity.getRetcode()){
                            case "200":
                                initTimer();
                                mCountDownTimer.start();
                                // The text stays disabled until the timer's onFinish re-enables
                                // it, so it takes no clicks during the countdown.
                                mFetchCodeText.setEnabled(false);
                                return;
                            case "1203":
                                showMsg(R.string.phone_type_error);
                                return;
                            case "1404":
                                showMsg(R.string.receive_msg_over_times);
                                return;
                            case "1413":
                                showMsg(R.string.send_msg_fail);
                                return;
                            case "1410":
                                showMsg(R.string.phone_bind_user_error);
                                return;
                            default:
                                showMsg(R.string.send_msg_fail);
                                break;

                        }
                    }

                }

                @Override
                public void onFailed(EResp eResp) {


                }
            });
        } catch (FSDasException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a string resource with a plain Toast; the String overload further down goes through
     * ToastUtils instead.
     */
    public void showMsg(int res) {
        Toast.makeText(BindVarietyActivity.this, res, Toast.LENGTH_SHORT).show();
    }

    private void initTimer() {
        // The timer is built once, and start() restarts the same instance after each later
        // success.
        if (mCountDownTimer == null) {
            // Counts down 60 s in 1 s steps. For example, onTick with 59000 ms left formats the
            // resend text with "59".
            mCountDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String res = String.valueOf(millisUntilFinished / 1000);
                    mFetchCodeText.setText(getString(R.string.resend_message_code, res));
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the fetch text is clickable again and gets its
                    // original label back.
                    mFetchCodeText.setEnabled(true);
                    mFetchCodeText.setText(getString(R.string.fetch_message_code));
                }
            };
        }
    }

    /**
     * Sends the withdrawal with the entered SMS code; the loading view is shown before the call
     * and put back to GONE_ALL on every outcome, including a thrown exception.
     */
    private void CashPostal() {
        // An empty code field stops here with a message, before the loading view or any request.
        if (TextUtils.isEmpty(mCodeEdit.getText())) {
            showMsg(R.string.variety_sms_empty);
            return;
        }
        mLoadingView.show(FSLoadView.LOADING);
        try {
            FSUserInfoEntity userInfo = FSUser.getInstance().getUserInfo();
            FSDas.getInstance().get(FSDasReq.PROMOTION_ACCOUNT,
                    FSHttpParams.newParams().put("user_id", userInfo.getUser_id())
                            .put("token", userInfo.getToken())
                            .put("amount", "" + postalMoney)
                            .put("smscode", mCodeEdit.getText().toString())
                            .put("ctime", String.valueOf(System.currentTimeMillis() / 1000)),
                    new FSHandler() {

                        @Override
                        public void onSuccess(SResp resp) {
                            mLoadingView.show(FSLoadView.GONE_ALL);
                            PostalEvent postalEvent = new PostalEvent();
                            postalEvent.setPostalMoney(postalMoney);
                            // The amount is posted on the default EventBus before the screen
                            // finishes.
                            EventBus.getDefault().post(postalEvent);
                            finish();

                        }

                        @Override
                        public void onFailed(EResp errResp) {
                            mLoadingView.show(FSLoadView.GONE_ALL);
                            // With no network, a local message replaces
                            // the server error.
                            if (FSNetMonitor.mCurrentNet == FSNetMonitor.NO_NET) {
                                ToastUtils.show("请检查网络连接");
                            } else {
                                showMsg(errResp.getErrMsg());
                            }
                        }
                    });
        } catch (FSDasException e) {
            mLoadingView.show(FSLoadView.GONE_ALL);
            e.printStackTrace();
        }
    }

    private void BindWx() {
        // This is the same empty-code check as in CashPostal, done before the dialog so a code has
        // been entered before auth starts.
        if (TextUtils.isEmpty(mCodeEdit.getText())) {
            showMsg(R.string.variety_sms_empty);
            return;
        }
        // A new dialog is built on each press. Its okay callback starts WeiXin auth, and cancel
        // dismisses it.
        mNormalDialog = new CustomDialog(this, R.style.normal_dialog_style, iOperateCallBack);
        mNormalDialog.setContent("\u201c风行视频\u201d想要打开微信");
        mNormalDialog.show();
    }

    private CustomDialog mNormalDialog;
    /**
     * This field initialiser runs when the activity is constructed, so the callback exists before
     * BindWx can pass it to a dialog.
     */
    protected CustomDialog.IOperateCallBack iOperateCallBack = new CustomDialog.IOperateCallBack() {

        @Override
        public void okay() {
            authWX();
        }

        @Override
        public void cancel() {
            mNormalDialog.dismiss();

        }
    };

    private void authWX() {
        // Uses the WeiXin auth singleton with the app id taken from the share constants.
        auth(FSAuthWeiXin.getInstance(), ShareConstants.ShareAppId.APHONE.getWeiXinAppId());
    }

    private FSAuthLogin<?> mAuzLogin;
    private final long AUTH_INTERVAL = 2000;
    private long mAuthLast = 0;

    private void auth(FSAuthLogin<?> authLogin, String auzId) {
        long cur = System.currentTimeMillis();
        long interval = cur - mAuthLast;
        // throttle repeated auth attempts
        if (interval < AUTH_INTERVAL) {
            // For example, an interval of 1500 ms gives (1500 + 999) / 1000 = 2, which is passed
            // to the auth_waiting string.
            int count = (int) (interval + 999) / 1000;
            showMsg(getString(R.string.auth_waiting, count));
            return;
        }
        // The timestamp is taken before login, so even a login that throws blocks another attempt
        // for 2000 ms.
        mAuthLast = System.currentTimeMillis();
        // Kept as a field while login runs with this activity as its AuthCallback.
        mAuzLogin = authLogin;
        try {
            mAuzLogin.login(this, auzId, this);
        } catch (LoginException excep) {
            // Only code 801 from the WeiXin login shows a message; any other code ends with no
            // message.
            switch (excep.getCode()) {
                case 801:
                    if (authLogin instanceof FSAuthWeiXin) {
                        showMsg(getResources().getString(R.string.weixin_not_install));
                    }
                    break;
            }
        }
    }

    /**
     * Called from onAuthSuccess. The SMS code is read from the field at this moment and sent
     * alongside the auth code from the login.
     */
    private void CodeBindWx(String code) {
        FSUserInfoEntity userInfo = FSUser.getInstance().getUserInfo();
        try {
            FSDas.getInstance().get(FSDasReq.PROMOTION_BIND,
                    FSHttpParams.newParams().put("user_id", userInfo.getUser_id())
                            .put("token", userInfo.getToken())
                            .put("authcode", code)
                            .put("smscode", mCodeEdit.getText().toString())
                            .put("ctime", String.valueOf(System.currentTimeMillis() / 1000)),
                    new FSHandler() {

                        @Override
                        public void onSuccess(SResp resp) {
                            showMsg(R.string.variety_bind_success);
                            // A BindEvent on the default EventBus announces the binding before the
                            // screen closes.
                            EventBus.getDefault().post(new BindEvent());
                            finish();
                        }

                        @Override
                        public void onFailed(EResp errResp) {
                            if (FSNetMonitor.mCurrentNet == FSNetMonitor.NO_NET) {
                                ToastUtils.show("请检查网络连接");
                            } else {
                                showMsg(errResp.getErrMsg());
                            }
                        }
                    });
        } catch (FSDasException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for server error text and for the formatted auth_waiting message.
     */
    public void showMsg(String msg) {
        ToastUtils.show(msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void onAuthSuccess(FSUser.Model model, String extOrCode, String localOrToke) {
        // Only the second argument is used; it becomes the auth code in the bind request.
        CodeBindWx(extOrCode);
    }

    @Override
    public void onAuthException(LoginException excep) {
        showMsg("微信登录失败！");
    }
    @Override
    public void finish() {
        // The top bar and both success handlers all end in finish(), so hiding the keyboard here
        // covers each of those exits.
        KeyboardUtils.hideSoftInput(mCodeEdit);
        super.finish();
    }
}
