/*
 * Lets the user enter an amount to withdraw from a promotion account and, once it passes
 * validation, hands it to BindVarietyActivity. start passes the account info as a serializable
 * extra. initView reads it to show the nickname and balance, keeps the balance as the upper limit
 * and adds a TextWatcher that tidies the typed amount. A submit click goes through onClick to
 * postalMoney, which checks format, range and balance in that order. A PostalEvent arriving on the
 * main thread closes the screen.
 */
package com.obrilor.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.common.entity.FSPromotionAccountInfo;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.user.login.FSAuthLogin;
import com.obrilor.common.user.login.LoginException;
import com.obrilor.fwidget.widget.TopBar;
import com.obrilor.video.event.PostalEvent;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FSDataUtil;
import com.obrilor.video.utils.KeyboardUtils;
import com.obrilor.video.utils.ToastUtils;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CashPostalActivity extends BaseActivity implements FSAuthLogin.AuthCallback {
    @BindView(R.id.title_bar)
    TopBar mTopBar;
    @BindView(R.id.account_title)
    TextView mPostalName;
    @BindView(R.id.account_nike_name)
    TextView mNikeName;
    @BindView(R.id.money_remain)
    TextView mMoneyRemain;
    @BindView(R.id.postal_money)
    EditText mPostalMoney;
    public static final String POST_MONEY ="post_money";
    /**
     * Replaced in initView by the account balance; postalMoney compares it with the amount times
     * 100.
     */
    private float  mostPostalMoney = 999999;

    public static void start(Activity mActivity, FSPromotionAccountInfo  mAccountInfo) {
        Intent intent = new Intent(mActivity, CashPostalActivity.class);
        intent.putExtra("account_info", mAccountInfo);
        mActivity.startActivity(intent);
    }
    /**
     * Returning true opts this activity into the base class's EventBus handling, which
     * PostalEventChange depends on.
     */
    @Override
    protected boolean setEnableEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        fitStatusBarHeight(mTopBar);
        mTopBar.setOnClickListener(new TopBar.OnClickListener() {
            @Override
            public void onClick(TopBar.Seat seat) {
                if (seat == TopBar.Seat.LEFT) {
                    onBackPressed();
                }
            }
        });
        // Requires the extra set by start; without it mAccountInfo is null and the next line
        // throws.
        FSPromotionAccountInfo mAccountInfo = (FSPromotionAccountInfo)getIntent().getSerializableExtra("account_info");
        mostPostalMoney = mAccountInfo.getData().getBalance();
        mPostalName.setText( mAccountInfo.getData().getNickname());
        mMoneyRemain.setText("¥"+ FSDataUtil.formatGoodsPrice(mAccountInfo.getData().getBalance()));
        mNikeName.setText(mAccountInfo.getData().getNickname());
        mPostalMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // keep at most two digits after the decimal point
                if (s.toString().contains(".")) {
                    // Example: for "12.345" the dot is at index 2 and 6-1-2=3 > 2, so the text is
                    // cut to "12.34" and the cursor moves to the end. setText calls this method
                    // again with the shortened text, and the later checks below use the shortened
                    // s.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);

                        mPostalMoney.setText(s);
                        mPostalMoney.setSelection(s.length());

                    }
                }

                // A lone "." becomes "0.", with the cursor placed at index 2, after the dot.
                if (s.toString().trim().equals(".")) {
                    String temp = "0"+s;
                    mPostalMoney.setText(temp);
                    mPostalMoney.setSelection(2);
                }

                // A leading zero not followed by a dot is cut back to the zero: "05" becomes "0",
                // while "0.5" is kept because its second character is '.'.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mPostalMoney.setText(s.subSequence(0, 1));
                        mPostalMoney.setSelection(1);

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Runs on the main thread whichever thread posts the PostalEvent; any such event simply closes
     * this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PostalEventChange(PostalEvent data) {
        finish();
    }

    @Override
    protected boolean setEnableImmersionBar() {
        return true;
    }

    @Override
    protected int setStatusBarColor() {
        return com.obrilor.fqrcodescan.R.color.color_f7f7f7;
    }

    @Override
    protected boolean setEnableStatusBarDarkFont() {
        return true;
    }

    @OnClick(R.id.postal_submit)
    protected void onClick(View view) {
        // Only postal_submit is bound to this method, so the id check is always met when called
        // through the binder.
        if (view.getId() == R.id.postal_submit) {
            postalMoney();
        }
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_cash_postal;
    }

    @Override
    public void onAuthSuccess(FSUser.Model user, String access_token, String reponse) {

    }

    @Override
    public void onAuthException(LoginException e) {

    }

    private void postalMoney() {
        final String money = mPostalMoney.getText().toString().trim();

        if (TextUtils.isEmpty(money)) {
            ToastUtils.show(R.string.cash_postal_empty_error);
            return;
        }

        // matches() needs the whole string to fit one alternative: "5", "120", "0.5", "12.34" and
        // "12." pass, while "012" and "1a" fail.
        final String regex="\\d\\.\\d*|[1-9]\\d*|\\d*\\.\\d*|\\d";
        Pattern patternPrice = Pattern.compile(regex);
        if (!patternPrice.matcher(money).matches()) {
            ToastUtils.show(R.string.cash_postal_regex_error);
            return;
        }

        // Amounts below 10 or above 100 are rejected per request, before the balance check.
        float moneyF = Float.parseFloat(mPostalMoney.getText().toString());
        if (moneyF < 10f) {
            ToastUtils.show(R.string.cash_postal_less_error);
            return;
        }

        if (moneyF > 100f) {
            ToastUtils.show(R.string.cash_postal_once_error);
            return;
        }

        // the balance is held in fen, the input in yuan
        if (moneyF*100 >  mostPostalMoney) {
            // Example: 50 with a balance of 4000 gives 50*100=5000 > 4000, so this message is
            // shown.
            ToastUtils.show(R.string.cash_postal_more_error);
            return;
        }
        // The amount is turned into a string and converted by changeY2F before being passed on
        // with the "withdraw" tag.
        BindVarietyActivity.start(this, "withdraw", FSDataUtil.changeY2F(moneyF + ""));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        KeyboardUtils.hideSoftInput(mPostalMoney);
    }
}
