/*
 * Drives the overlay shown over the aggregate player: loading, buffering, the mobile-data prompt,
 * error and replay panels, and the paid-content panel. The owner constructs it over an inflated
 * layout, which binds the view fields and click handlers. The owner must then set a callback
 * before any bound view is clicked, since every handler forwards straight to it. show switches
 * between overlay states by setting panel visibility and remembers the last state for getCurType.
 * showPayInfo fills in the price texts of the paid panel from the first payment record.
 */
package com.obrilor.video.playerview;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.entity.FSMediaPaymentEntity;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.util.FlowFreeChecker;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.CollectionUtils;

/**
 * Description: 聚合播放页面提示view
 */
public class AggregatePlayerInfoView {

    /**
     * States accepted by show; BUFFERED and GONE_ALL produce the same result.
     */
    public enum Type {
        LOADING, // 全屏加载
        DEFINITION_LOADING, // 切换清晰度加载
        BUFFERING, // 缓冲加载
        BUFFERED,
        ERROR, // 加载失败
        MOBILE, // 流量播放
        COMPLETE, // 播放完成
        NOT_LOGIN,
        NOT_VIP,
        VIP_PURCHASE,
        NET_ERROR, // 网络不可用
        GONE_ALL// 全部隐藏
    }

    /**
     * Last type passed to show, set before its switch runs; null until show is first called.
     */
    private Type mCurType = null;

    @BindView(R.id.player_loading_textview)
    TextView mLoadingText;
    @BindView(R.id.play_loading)
    FrameLayout mLoadingView;
    @BindView(R.id.play_mobile)
    LinearLayout mPlayMobile;
    @BindView(R.id.player_error_layout)
    FrameLayout mErrorView;
    @BindView(R.id.error_tip)
    TextView mErrorTip;
    @BindView(R.id.play_error)
    LinearLayout mPlayError;
    @BindView(R.id.play_replay)
    LinearLayout mPlayReplay;
    @BindView(R.id.aggregate_unable_flow_free_layout)
    LinearLayout mUnableFlowFreeLayout;
    @BindView(R.id.player_buffering_layout)
    LinearLayout mBufferingView;

    @BindView(R.id.purchase_tip)
    TextView mPurchaseTip;
    @BindView(R.id.ll_fee)
    LinearLayout mPlayFeeView;
    @BindView(R.id.tv_vip_buy)
    TextView mVipPurchase;
    @BindView(R.id.tv_normal_buy)
    TextView mNormalPurchase;
    @BindView(R.id.tv_login)
    TextView mLogin;

    private IAggregatePlayInfoCallBack mPlayInfoCallBack;
    private Activity mContext;


    /**
     * view must contain every id the binder requires, or binding throws; the activity is kept for
     * resolving colors and strings later.
     */
    public AggregatePlayerInfoView(Activity mContext, View view) {
        this.mContext = mContext;
        ButterKnife.bind(this, view);
    }


    //---------------------- 返回按钮 ----------------------
    @OnClick(R.id.player_error_back_btn)
    public void onMBackBtnClicked() {
        mPlayInfoCallBack.onFinish();
    }

    //---------------------- 重试按钮 ----------------------
    @OnClick(R.id.retry)
    public void onMRetryClicked() {
        mPlayInfoCallBack.onRetry();
    }

    //---------------------- 重播 ----------------------
    @OnClick(R.id.btn_replay)
    public void onMReplayClicked() {
        mPlayInfoCallBack.onComplete();
    }

    //---------------------播放（非WiFi）----------------------
    @OnClick({R.id.aggregate_unable_flow_free_continue, R.id.play_mobile})
    public void onMPlayMobileClicked() {
        // 如果点击播放非WiFi，则保存下这次选择
        FSPreference.getInstance().putBoolean(FSPreference.PrefID.PREF_MOBILE_CAN_PLAY_THIS_TIME, true);
        // The preference is written before the callback runs, so code reached through the callback
        // already reads the flag as true.
        mPlayInfoCallBack.onPlayMobile();
    }

    //---------去开通会员------
    @OnClick(R.id.tv_vip_buy)
    public void onTvVipPurchase() {
        mPlayInfoCallBack.onOpenMemberPurchase();
    }

    //----普通电影去购买----
    @OnClick(R.id.tv_normal_buy)
    public void onTvNormalPurchase() {
        mPlayInfoCallBack.onOrdinaryPurchase();
    }

    //---登录
    @OnClick(R.id.tv_login)
    public void onTvLogin() {
        mPlayInfoCallBack.onLogin();
    }

    public void setPlayInfoCallBack(IAggregatePlayInfoCallBack playInfoCallBack) {
        this.mPlayInfoCallBack = playInfoCallBack;
    }

    public void showTransparentBackground() {
        // Only the shared error container loses its background; the loading, buffering and fee
        // panels keep theirs.
        mErrorView.setBackgroundColor(ContextCompat.getColor(mContext, com.obrilor.video.R.color.transparent));
    }


    public void setRetryWatchVisibility(int visibility){
        // Replaces the purchase tip in the fee panel with the prompt resource; whether the fee
        // panel is visible is left to show.
        mPurchaseTip.setText(R.string.vip_no_short_watch_over_prompt);
    }
    public void show(Type type) {

        mCurType = type;
        // Each case sets only the views it lists, and anything it leaves out keeps its previous
        // visibility; for example BUFFERING does not touch mLoadingText, so a following LOADING
        // has to hide it again, which that case does.
        switch (type) {
            // 全屏加载
            case LOADING:
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingText.setVisibility(View.GONE);
                mBufferingView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.GONE);
                mPlayFeeView.setVisibility(View.GONE);
                break;

            // 切换清晰度进行加载（带文字提示）
            case DEFINITION_LOADING:
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingText.setVisibility(View.VISIBLE);
                mBufferingView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.GONE);
                mPlayFeeView.setVisibility(View.GONE);
                break;

            // 缓冲中
            case BUFFERING:
                mLoadingView.setVisibility(View.GONE);
                mBufferingView.setVisibility(View.VISIBLE);
                mErrorView.setVisibility(View.GONE);
                mPlayFeeView.setVisibility(View.GONE);
                break;

            // 全部隐藏
            case BUFFERED:
            case GONE_ALL:
                mLoadingView.setVisibility(View.GONE);
                mBufferingView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.GONE);
                mPlayFeeView.setVisibility(View.GONE);
                break;

            // 流量加载
            case MOBILE:
                // MOBILE, ERROR, NET_ERROR and COMPLETE share mErrorView as their container and
                // differ in which inner panel is visible and, for the two errors, in the tip text.
                mErrorView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
                mBufferingView.setVisibility(View.GONE);

                mPlayError.setVisibility(View.GONE);
                // A flow-free user gets the separate unable-flow-free prompt instead of the plain
                // mobile prompt; exactly one of the two is shown.
                if (FlowFreeChecker.getInstance().isUnicomFlowFreeUser()) {
                    mUnableFlowFreeLayout.setVisibility(View.VISIBLE);
                    mPlayMobile.setVisibility(View.GONE);
                } else {
                    mPlayMobile.setVisibility(View.VISIBLE);
                    mUnableFlowFreeLayout.setVisibility(View.GONE);
                }

                mPlayReplay.setVisibility(View.GONE);
                mPlayFeeView.setVisibility(View.GONE);
                break;

            // 加载失败，（非网络问题）
            case ERROR:
                mErrorView.setVisibility(View.VISIBLE);
                mErrorTip.setText(com.obrilor.video.R.string.player_retry_text);
                mLoadingView.setVisibility(View.GONE);
                mBufferingView.setVisibility(View.GONE);
                mPlayError.setVisibility(View.VISIBLE);

                mPlayMobile.setVisibility(View.GONE);
                mUnableFlowFreeLayout.setVisibility(View.GONE);
                mPlayReplay.setVisibility(View.GONE);
                mPlayFeeView.setVisibility(View.GONE);
                break;

            // 网络问题
            case NET_ERROR:
                mErrorView.setVisibility(View.VISIBLE);
                // Same panel as ERROR, differing only in the tip text, which comes from another
                // module's resources.
                mErrorTip.setText(com.obrilor.playview.R.string.error_network_inavailable);
                mLoadingView.setVisibility(View.GONE);
                mBufferingView.setVisibility(View.GONE);
                mPlayError.setVisibility(View.VISIBLE);

                mPlayMobile.setVisibility(View.GONE);
                mUnableFlowFreeLayout.setVisibility(View.GONE);

                mPlayReplay.setVisibility(View.GONE);
                mPlayFeeView.setVisibility(View.GONE);
                break;

            // 播放完成
            case COMPLETE:
                mErrorView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
                mBufferingView.setVisibility(View.GONE);
                mPlayError.setVisibility(View.GONE);

                mPlayMobile.setVisibility(View.GONE);
                mUnableFlowFreeLayout.setVisibility(View.GONE);

                mPlayReplay.setVisibility(View.VISIBLE);
                mPlayFeeView.setVisibility(View.GONE);
                break;
            // The three fee states show mPlayFeeView; NOT_VIP also hides the login button and
            // VIP_PURCHASE also hides the normal purchase button, and show never sets either back
            // to visible, so their visibility carries over between states.
            case NOT_LOGIN:
                mLoadingView.setVisibility(View.GONE);
                mBufferingView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.GONE);
                mPlayFeeView.setVisibility(View.VISIBLE);
                break;
            case NOT_VIP:
                mLoadingView.setVisibility(View.GONE);
                mBufferingView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.GONE);
                mPlayFeeView.setVisibility(View.VISIBLE);
                mLogin.setVisibility(View.GONE);
                break;

            case VIP_PURCHASE:
                mLoadingView.setVisibility(View.GONE);
                mBufferingView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.GONE);
                mPlayFeeView.setVisibility(View.VISIBLE);
                mLogin.setVisibility(View.GONE);
                mNormalPurchase.setVisibility(View.GONE);
                break;
        }
    }

    public void showPayInfo(FSMediaPaymentEntity entity) {
        // Nothing changes when there is no payment data; only the first record of the list is
        // used.
        if (entity == null || CollectionUtils.isEmpty(entity.getData())) {
            return;
        }
        FSMediaPaymentEntity.MediaPayment payment = entity.getData().get(0);
        // Worked through with now_price 10 and vip_price 5: a logged-in VIP sees only the VIP
        // button, with 5元(原价10元) inserted into play_fee_vip_buy, while any other user sees both
        // buttons, the normal one with 10元 and the VIP one with 5元. When both prices match as
        // text, such as 10 and 10, the VIP button is hidden and the normal one reads 价格：10元.
        if (FSUser.getInstance().isLogin() && FSUser.getInstance().isVip()) {
            // The branches only hide buttons and set text, never make a button visible, so a
            // button hidden by an earlier call or by show stays hidden.
            mNormalPurchase.setVisibility(View.GONE);
            mVipPurchase.setText(mContext.getString(com.obrilor.live.R.string.play_fee_vip_buy, payment.getVip_price() + "元(原价"
                    + payment.getNow_price() + "元)"));
        } else if (TextUtils.equals(payment.getNow_price(), payment.getVip_price())) {
            mVipPurchase.setVisibility(View.GONE);
            mNormalPurchase.setText("价格：" + payment.getNow_price() + "元");
        } else {
            mNormalPurchase.setText(mContext.getString(com.obrilor.live.R.string.play_fee_normal_buy, payment.getNow_price() + "元"));
            mVipPurchase.setText(mContext.getString(com.obrilor.live.R.string.play_fee_vip_buy, payment.getVip_price() + "元"));
        }
    }

    /**
     * Reports the state last requested through show, not what is on screen, so visibility changed
     * outside show is not reflected.
     */
    public Type getCurType() {
        return mCurType;
    }
}
