/*
 * Shows a bottom-anchored purchase dialog for a paid title and passes the user's payment choice to
 * a caller-supplied callback. initView picks the default gateway from the channel number.
 * onDataBind fills in the title, the optional expiry time and a price that depends on the user's
 * VIP status, and stores that price. The Alipay and WeChat radio buttons update the chosen
 * gateway. The pay button hands price, gateway and coupon to IPayCallBack and then closes the
 * dialog. setPayCallBack must be called before the pay button is tapped, because the handler calls
 * the callback without a null check.
 */
package com.obrilor.video.widget.dialog.sub;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrilor.common.entity.FSCouponEntity;
import com.obrilor.common.entity.FSMediaPaymentEntity;
import com.obrilor.common.flavor.ChannelNumber;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.util.FSScreen;
import com.obrilor.video.activity.FSUserH5Activity;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.widget.dialog.BaseDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PlayFeePaymentDialog extends BaseDialog<FSMediaPaymentEntity.MediaPayment> {
    private String days;//观影有效天数
    /**
     * The last non-null payment passed to onDataBind.
     */
    private FSMediaPaymentEntity.MediaPayment mPayment;
    //获取点了哪个支付方式
    private FSUserH5Activity.Gateway mCurrentGateWay;
    /**
     * Set by the generated view binder from the layout returned by setLayoutResId.
     */
    @BindView(R.id.introduction_fee_guide)
    RelativeLayout introduction_fee_guide;
    @BindView(R.id.introduction_title)
    TextView title;
    @BindView(R.id.fs_player_vip_price)
    TextView vip_price;
    @BindView(R.id.fs_player_no_vip_price)
    TextView no_vip_price;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.fs_plaer_data)
    TextView fs_data;
    @BindView(R.id.rb_ali_pay)
    RadioButton ali_pay_but;//选择支付宝or微信。
    @BindView(R.id.rb_weixin_pay)
    RadioButton weixin_pay_but;//选择支付宝or微信。
    @BindView(R.id.tv_price_pay)
    TextView pay_price;
    @BindView(R.id.text_pay_but)
    TextView pay_but;//提交支付方式
    @BindView(R.id.rb_huawei_pay)
    RadioButton rbHuaweiPay;
    /**
     * The price text sent to the callback; it is null until onDataBind receives a non-null
     * payment.
     */
    private String mCurrentPrice;
    private FSCouponEntity.Coupon mCoupon;
    public PlayFeePaymentDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public PlayFeePaymentDialog(Context context) {
        super(context);
    }

    // 设置位置
    @Override
    protected void initWindow()
    {
        // The base setup runs first, and then gravity and size are overridden.
        super.initWindow();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is about 71% of the screen: for a 2000 px screen, 2000*2 = 4000, 4000/2.8 ≈
        // 1428.57, and the int cast gives 1428.
        params.height = (int) (FSScreen.getScreenHeight(mContext) * 2 / 2.8);
        window.setAttributes(params);
    }
    @Override
    protected void initView() {
        super.initView();
        // Channel 3251 shows only the Huawei option, preselected, and hides Alipay and WeChat.
        if(ChannelNumber.getInstance().getChannelNumber() == 3251){
            rbHuaweiPay.setVisibility(View.VISIBLE);
            rbHuaweiPay.setChecked(true);
            ali_pay_but.setVisibility(View.GONE);
            weixin_pay_but.setVisibility(View.GONE);
            // rbHuaweiPay has no click handler, so on this channel the gateway stays
            // HUAWEI_50_VIP.
            mCurrentGateWay = FSUserH5Activity.Gateway.HUAWEI_50_VIP;
        }else {
            // On every other channel Alipay is checked by default, so the gateway is valid even if
            // the user taps nothing.
            ali_pay_but.setChecked(true);
            mCurrentGateWay = FSUserH5Activity.Gateway.ALI;
        }
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.fs_player_fee_popwindow;
    }

    @Override
    protected ViewGroup.LayoutParams getLayoutManager() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    @Override
    public void onDataBind(FSMediaPaymentEntity.MediaPayment value) {
        // A null payment leaves all text and the stored price as they were.
        if (value == null) {
            return;
        }
        mPayment = value;

        // With no day count the validity label is hidden; fs_data is left unchanged.
        if (TextUtils.isEmpty(mPayment.getDays())) {
            tv.setVisibility(View.GONE);
        } else {
            days = mPayment.getDays();
            tv.setText("观影有效期" + mPayment.getDays() + "天至");
            // Fills fs_data with the moment the viewing right expires.
            StringData(days);
        }
        title.setText(value.getName());
        // VIP users see the VIP price plus the regular price struck through.
        if (FSUser.getInstance().isVip()) {
            vip_price.setText("￥"+value.getVip_price());
            no_vip_price.setText("￥"+value.getNow_price());
            no_vip_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            no_vip_price.setVisibility(View.VISIBLE);
        } else {
            vip_price.setText("￥"+value.getNow_price());
            // Non-VIP users see only the current price, pushed down by 30 px of top padding.
            vip_price.setPadding(0,30,0,0);
        }
        // The VIP check repeats so that the price sent to the callback matches the price shown.
        if (FSUser.getInstance().isVip()) {
            mCurrentPrice = mPayment.getVip_price();
        } else {
            mCurrentPrice = value.getNow_price();
        }
        pay_price.setText("￥"+mCurrentPrice);
    }

    /**
     * Adds the day count to the current time and shows the result as "yyyy-MM-dd HH:mm"; for
     * example, "7" gives the moment seven days from now. A non-numeric count makes parseInt throw
     * NumberFormatException.
     */
    private void StringData(String datatime) {
        SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, Integer.parseInt(datatime));

        String date = sf1.format(c.getTime());
        fs_data.setText(date);//时间格式
    }

    /**
     * Stays null until setPayCallBack is called.
     */
    private IPayCallBack iPayCallBack;
    public interface IPayCallBack {
        void okay(String price, FSUserH5Activity.Gateway gateway, FSCouponEntity.Coupon coupon);
    }

    /**
     * The Huawei button is not listed, so tapping it never changes mCurrentGateWay.
     */
    @OnClick({R.id.introduction_fee_guide, R.id.text_pay_but, R.id.rb_ali_pay, R.id.rb_weixin_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.introduction_fee_guide:
                // Tapping the fee-guide area closes the dialog without paying.
                this.dismiss();
                break;
            case R.id.text_pay_but:
                // The callback runs before dismiss, so it receives the price, gateway and coupon
                // as they are at that moment.
                iPayCallBack.okay(mCurrentPrice, mCurrentGateWay, mCoupon);
                this.dismiss();
                break;
            case R.id.rb_ali_pay:
                mCurrentGateWay = FSUserH5Activity.Gateway.ALI;
                // Checking the button explicitly keeps the radio state in step with
                // mCurrentGateWay.
                ali_pay_but.setChecked(true);
                break;
            case R.id.rb_weixin_pay:
                mCurrentGateWay = FSUserH5Activity.Gateway.WEIXIN;
                weixin_pay_but.setChecked(true);
                break;
        }
    }
    public void setPayCallBack(IPayCallBack iPayCallBack){
        this.iPayCallBack = iPayCallBack;
    };
}
