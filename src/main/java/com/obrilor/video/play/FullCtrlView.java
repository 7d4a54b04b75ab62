/*
 * Drives the full-screen playback control overlay by binding views from a supplied layout and
 * handling clicks, seek-bar drags, swipe gestures and popup callbacks, then forwarding playback
 * actions to an IFullScreenCallback. The top, bottom and left control bars are shown by showCtrl
 * and hidden by dismissCtrl. An auto-hide is queued as a delayed MSG_DISMISS_CTRL on a main-looper
 * FullCtrlHandler, and most interactions cancel and re-queue it. Player state from onPrepare (time
 * text, progress, seekability) is stored under a lock and applied on the main thread by
 * MSG_PREPARE or MSG_UPDT_PRGRS. Horizontal swipes seek; vertical swipes change brightness on the
 * left half of the screen and music volume on the right half. showFullCtrl registers a battery
 * receiver, and destroy closes popups, unregisters the receiver, clears pending messages and nulls
 * the handler and callback.
 */
package com.obrilor.video.play;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.config.FSPreference.PrefID;
import com.obrilor.common.config.FSProductAdConfig;
import com.obrilor.common.entity.FSAppActivityEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.util.FSDataFormat;
import com.obrilor.common.util.FSResolution;
import com.obrilor.common.util.FSTime;
import com.obrilor.fwidget.widget.FSVideoTipView;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.playview.control.DefinitionPopupWindow;
import com.obrilor.playview.control.SuperRatePopupWindow;
import com.obrilor.playview.tools.CommonUtils;
import com.obrilor.playview.tools.PlayReportKeeper;
import com.obrilor.playview.tools.StrokeTextView;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.play.IPlayCallback.ParentType;
import com.obrilor.video.utils.ToastUtils;
import com.obrilor.video.widget.PointSeekBar;
import com.obrilor.video.widget.VerticalSeekBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * A single instance serves as the click, seek-bar, touch, list-item, popup-dismiss and key
 * listener. All buttons and both popups therefore report back into the methods below, which tell
 * sources apart by view id.
 */
public class FullCtrlView implements android.view.View.OnClickListener,
        OnSeekBarChangeListener, OnTouchListener, OnItemClickListener, android.widget.PopupWindow.OnDismissListener,
        OnKeyListener {

    private final String TAG = "FullCtrlView";

    /**
     * Time offset produced by a swipe across the full root width, in the same units as
     * getCurrentPos and getDuration. A 300 px drag on a 1200 px wide root gives 300 / 1200 *
     * 120000 = 30000.
     */
    private final int MAX_SLIDE_TIME = 120000;

    // 全屏模式layout
    private FrameLayout mRootLayout;
    // 分集操作layout
    private RelativeLayout mEpisodeLayout;
    // 显示更多操作layout
    private RelativeLayout mShowmoreLayout;
    // 相关视频操作layout
    private RelativeLayout mRelationLayout;

    // 暂停广告
    private RelativeLayout mPauseAdLayout;

    // 全屏播放角标广告
    private RelativeLayout mCornerAdLayout;

    /* 顶部操作按钮 */
    // 倍速按钮
    private TextView mRateBtn;

    // 分集入口按钮
    private TextView mEpisodeBtn;

    // 点播VIP购买入口按钮
    private TextView mVipPurchaseBtn;

    // 相关按钮
    private TextView mRelationBtn;

    // 播放按钮
    private ImageView mPlayBtn;

    // 进度条
    private PointSeekBar mSeekBar;

    // 播放下一集按钮
    private ImageView mNextBtn;

    // 更多按钮
    private ImageView mShorMoreBtn;

    private ImageView mLeprojection;

    // 返回(回到小屏)按钮
    private ImageView mBackBtn;
    private ImageView mLockBtn;

    /* 底部状态按钮 */

    private LinearLayout mBottomCtrlLayout;
    private RelativeLayout mTopLayout;
    private RelativeLayout mLeftCtrlLayout;

    private TextView mTitleName;
    // 播放时间
    private TextView mPlayTimeView;
    // 清晰度
    private TextView mSDBtn;

    // 电池电量
    private ImageView mBatteryImg;
    // 系统时间
    private TextView mTimeView;

    // 中插广告提示
    private TextView mPromptIntoAD;

    // 全屏vip提示界面
    private RelativeLayout mVipPromptLayout;
    private ImageView mVipBackBtn;
    private TextView mVipLayoutTitle;
    private TextView mVipLayoutPurchaseBtn;
    private TextView mVipLayoutLogin;
    private ImageView mVipNineNotice;
    private TextView mVipLayoutPurchaseSigleBtn;
    private TextView mVipLayoutContinueWatch;

    // 控制条消失延时(毫秒)
    private final int UPDT_GAP = 6500;

    /**
     * Bound to the main looper so work posted from any thread touches views on the UI thread.
     * destroy sets it to null, and the handler and several methods check for that before doing
     * anything.
     */
    private FullCtrlHandler mHandler;
    /**
     * Non-null once registeReceiver has run; registeReceiver checks it to avoid registering twice.
     */
    private FullControlBroadcastReceiver mReceiver;
    // 滑动类型
    enum SlideOrientation {
        /**
         * A gesture stays UNKOWN until it moves past a 14 px threshold, and is then fixed as
         * HORIZONTAL or VERTICAL for the rest of that touch.
         */
        UNKOWN, HORIZONTAL, VERTICAL
    }

    // 起始滑动点坐标
    private float mStartX, mStartY;
    // 上一次滑动Y位置
    private float mMoveY;
    // 滑动类型
    private SlideOrientation mSlideOrientation;

    // 进度条拖动中
    private boolean onProgressTouch = false;

    private VerticalSeekBar mVolSeekbar;

    // 进度提示
    private FSVideoTipView mPrgrsTipView;

    // 声音提示
    private FSVideoTipView mVolTipView;

    // 亮度提示
    private FSVideoTipView mBrightTipView;

    /**
     * Each of these popups is created on demand and kept after dismissal, so the close helpers can
     * call dismiss on a window that is already closed.
     */
    private DefinitionPopupWindow mDefitionWindow;
    private PopupWindow mAdjustWindow;
    private PopupWindow mGuiderWindow;

    // 当前清晰度
    private FSResolution mCurrDefinition;

    // 没有切换之前的清晰度
    private FSResolution mOldDefinition;

    // 备案信息提示
    private StrokeTextView mRecordationView;

    /**
     * Supplies the activity, playback state and actions. It is nulled by destroy, so calls made
     * after destroy reach a null callback.
     */
    private IFullScreenCallback mCallback;

    private PlayReportKeeper mReporter;

    /**
     * These three fields are written by onPrepare and read by updatePlayInfo, and both synchronize
     * on mTimeStr while doing so.
     */
    private String mTimeStr = "";
    private int mProgress;
    private boolean mSeekable = false;

    // 控制条显示标识
    private boolean mIsShowCtrl = false;

    // 屏幕锁屏标志
    private boolean mIslockScreen;

    // 只有一种清晰度时清晰度按钮不能按
    private boolean mIsSingleDefinition;

    // 播放区域点击次数计数
    private long mRootClkCounter;
    /**
     * Start of the current double-tap window. clickRootView resets it only when a new window
     * begins, so the 300 ms limit is measured from the first tap of a pair.
     */
    private long mRootClkTime = System.currentTimeMillis();

    private ImageView mSilentBtn;

    private View mView;

    /**
     * Mute toggle state for clickSilentBtn; mCurrVolValue below keeps the volume from before
     * muting so it can be restored.
     */
    private boolean mHasClkSilent = false;
    /**
     * Music volume read when a vertical swipe is first classified; changeVolume applies the total
     * drag on top of this baseline.
     */
    private int mCurrVolume = 0;
    private int mCurrVolValue;

    /**
     * Countdown seconds shown by the mid-roll prompt, taken from the message arg1 in the handler.
     */
    private int mMidADRestSec = 10;

    // 未知网络下载标识
    private boolean mIsUnknowNetDownload = false;

    private SuperRatePopupWindow mSuperRateWindow;
    // 播放倍速
    private float mSuperRate = 1.0f;
    private TextView mFlowFreeIcon;


    /**
     * Binds every view by id from the supplied layout before setListener runs, because setListener
     * dereferences each of them. It then applies bold typefaces and starts with the bars hidden.
     * The handler is created first because dismissCtrl synchronizes on it.
     */
    public FullCtrlView(View view, IFullScreenCallback callback,
                        PlayReportKeeper reporter) {
        super();

        mView = view;

        mCallback = callback;
        mReporter = reporter;

        mHandler = new FullCtrlHandler(Looper.getMainLooper());

        mRootLayout = (FrameLayout) view.findViewById(R.id.player_fs_layout);
        mEpisodeLayout = (RelativeLayout) view
                .findViewById(R.id.player_fs_episode_layout);

        mShowmoreLayout = (RelativeLayout) view
                .findViewById(R.id.player_fs_showmore_layout);

        mRelationLayout = (RelativeLayout) view
                .findViewById(R.id.player_fs_relation_layout);

        mPauseAdLayout = (RelativeLayout) view
                .findViewById(R.id.player_pause_ad_layout);

        mCornerAdLayout = (RelativeLayout) view
                .findViewById(R.id.player_corner_ad);

        mRelationBtn = (TextView) view
                .findViewById(R.id.player_fs_relation_btn);
        mRateBtn = (TextView) view.findViewById(R.id.player_fs_rate_btn);

        // VERSION_CODES.M is API 23, so the rate button is made visible only on API 24 and above;
        // on older releases it keeps whatever visibility the layout gives it.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M){ // 倍速按钮只在 Android 6.0 以上的版本显示
            mRateBtn.setVisibility(View.VISIBLE);
        }

        mEpisodeBtn = (TextView) view.findViewById(R.id.player_fs_episode_btn);
        mVipPurchaseBtn = (TextView) view.findViewById(R.id.player_fs_vip_btn);
        mPlayBtn = (ImageView) view.findViewById(R.id.player_fs_pause_btn);

        mSeekBar = (PointSeekBar) view.findViewById(R.id.player_fs_progress);
        mNextBtn = (ImageView) view.findViewById(R.id.player_fs_play_next_btn);
        mShorMoreBtn = (ImageView) view
                .findViewById(R.id.player_fs_showmore_btn);

        mLeprojection = (ImageView) view.findViewById(R.id.le_full_projection);
        mBackBtn = (ImageView) view.findViewById(R.id.player_fs_back_btn);
        mLockBtn = (ImageView) view.findViewById(R.id.player_fs_lock_btn);

        // These three entries start hidden; setDataLayout reveals them once the caller knows the
        // content offers them.
        mEpisodeBtn.setVisibility(View.GONE);
        mVipPurchaseBtn.setVisibility(View.GONE);
        mRelationBtn.setVisibility(View.GONE);

        mTopLayout = (RelativeLayout) view
                .findViewById(R.id.player_fs_top_layout);
        mTitleName = (TextView) view.findViewById(R.id.player_fs_title);

        mPlayTimeView = (TextView) view.findViewById(R.id.player_fs_played_time);
        mSDBtn = (TextView) view.findViewById(R.id.player_fs_definition_btn);

        mBottomCtrlLayout = (LinearLayout) view
                .findViewById(R.id.player_fs_bottom_ctrl_layout);
        mLeftCtrlLayout = (RelativeLayout) view
                .findViewById(R.id.player_fs_left_ctrl_layout);

        mBatteryImg = (ImageView) view.findViewById(R.id.player_fs_battery);
        mTimeView = (TextView) view.findViewById(R.id.player_fs_time);

        mPromptIntoAD = (TextView) view.findViewById(R.id.prompt_into_ad);

        mVipPromptLayout = (RelativeLayout) view
                .findViewById(R.id.player_vip_layout);
        mVipBackBtn = (ImageView) view.findViewById(R.id.vip_fs_back_btn);
        mVipLayoutTitle = (TextView) view
                .findViewById(R.id.full_player_fs_vip_prompt);
        mVipLayoutPurchaseBtn = (TextView) view
                .findViewById(R.id.full_player_fs_vip_btn);
        mVipLayoutLogin = (TextView) view
                .findViewById(R.id.full_player_fs_goto_vip);

        // The colour span covers characters 10 to 13 of the resource text, so that string must be
        // at least 13 characters long or setSpan throws.
        SpannableString tips = new SpannableString(view.getContext()
                .getResources().getString(R.string.vip_have_already_buy));

        tips.setSpan(new ForegroundColorSpan(Color.parseColor("#F9D584")), 10,
                13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        mVipLayoutLogin.setText(tips);

        mVipNineNotice = (ImageView) view
                .findViewById(R.id.iv_full_vip_notice);
        mVipLayoutPurchaseSigleBtn = (TextView) view
                .findViewById(R.id.full_player_fs_vip_sigle_btn);
        mVipLayoutContinueWatch= (TextView) view
                .findViewById(R.id.full_player_fs_continue_watch);

        mRecordationView = (StrokeTextView) view.findViewById(R.id.video_full_recordation_view);
        mRateBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mEpisodeBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mSDBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mRelationBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mFlowFreeIcon = (TextView) view.findViewById(R.id.player_unicom_free_flow);

        // Sets the clock, wires listeners and hides all bars so the overlay opens clean. This
        // order is required because setListener and dismissCtrl use the views and handler bound
        // above.
        setTimerText();
        setListener();
        dismissCtrl();


        // A configured entity supplies the image shown in mVipNineNotice, and without one the
        // notice is hidden. The early return only skips the image load, because it is the last
        // step of the constructor.
        FSAppActivityEntity appActivityEntity = FSProductAdConfig.getInstance().getEntity("aphone_lenovo-try");
        if (appActivityEntity != null) {
            if (mCallback.getActivity() == null) {
                return;
            }
            FSImageLoader.display(mCallback.getActivity(), appActivityEntity.getPicture(), mVipNineNotice);
        } else {
            mVipNineNotice.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * At most one next-episode tip is kept; showNextTip dismisses the previous one before
     * replacing this reference.
     */
    private PopupWindow mNextNotifyWin;

    /**
     * 播放下一集提示
     */
    @SuppressLint("NewApi")
    public void showNextTip(String actName) {
        // Does nothing for an empty name or when no activity is available, so no tip is shown and
        // no close message is queued.
        if (TextUtils.isEmpty(actName)) {
            return;
        }
        Context ctx = null;
        try {
            ctx = mCallback.getActivity();
        } catch (Exception e) {
        }

        if (ctx == null) {
            return;
        }

        // Auto-closes the tip after 5 seconds through MSG_CLOSE_TIP. closeTipWindow then re-queues
        // the control-bar auto-hide.
        mHandler.sendEmptyMessageDelayed(FullCtrlHandler.MSG_CLOSE_TIP, 5000);
        final TextView tipView = new TextView(ctx);

        LinearLayout layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        String showText = ctx
                .getString(R.string.plauer_play_next_tip_text) + actName;
        tipView.setTextColor(Color.WHITE);
        tipView.setSingleLine();
        tipView.setBackgroundColor(Color.BLACK);
        tipView.setGravity(Gravity.CENTER);
        // The tip must fit within the current width of the root layout, which is zero before the
        // layout pass, so a tip shown before layout falls through to the truncation path.
        int fullWidth = mRootLayout.getWidth();
        int width = 0;

        int size = 14;
        tipView.setText(showText);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        // Tries text sizes 14, 13, 12 and 11 sp and stops at the first one whose measured width
        // fits. If none fits, the paint is left at 11 sp and width still exceeds fullWidth, which
        // triggers truncation below.
        for (; size > 10; --size) {
            tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            width = (int) tipView.getPaint().measureText(showText);
            if (width <= fullWidth) {
                break;
            }
        }

        int textHeight = 0;
        int x = 0;

        final String endStr = "...";
        // Cuts characters from the end until the measured prefix is narrower than the root, then
        // keeps three fewer characters and appends "...". For example, if the prefix up to index
        // 29 first fits, the shown text is the first 27 characters plus the ellipsis.
        if (width > fullWidth) {
            tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            String str = null;
            x = showText.length();
            for (int i = x - 1; i > 0; --i) {
                if (i >= x) {
                    continue;
                }
                str = showText.substring(0, i - 1);
                tipView.setText(str);
                width = (int) tipView.getPaint().measureText(str);
                if (width < fullWidth) {
                    showText = showText.substring(0, i - 3) + endStr;
                    tipView.setText(showText);
                    break;
                }
            }
        }

        // Width is re-measured for the final text, with 8 px added as padding, and the height
        // comes from a fixed dimension, so the popup size matches the text actually shown.
        width = (int) tipView.getPaint().measureText(showText) + 8;
        textHeight = ctx.getResources().getDimensionPixelSize(
                R.dimen.player_next_play_tip_height);

        if (mNextNotifyWin != null) {
            mNextNotifyWin.dismiss();
        }

        layout.addView(tipView, width, textHeight);
        mNextNotifyWin = new PopupWindow(layout, width, textHeight);
        mNextNotifyWin.setFocusable(false);
        mNextNotifyWin.setOutsideTouchable(true);

        // A positive y offset with CENTER gravity places the tip a quarter of the root height
        // below the centre of the screen.
        int yPos = mRootLayout.getHeight() / 4;
        mNextNotifyWin.showAtLocation(mRootLayout, Gravity.CENTER, 0, yPos);
    }

    /**
     * Fades the filing text in over 2 seconds, then a posted runnable fades it out over 2 seconds,
     * starting 8 seconds after the call. The view stays VISIBLE at alpha 0 afterwards. An empty
     * message leaves the view unchanged.
     */
    public void showRecordationView(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        mRecordationView.setVisibility(View.VISIBLE);
        mRecordationView.setText(msg);
        mRecordationView.setAlpha(0.0f);
        ObjectAnimator anim = ObjectAnimator.ofFloat(mRecordationView, "alpha", 0.0f, 1.0f);
        anim.setDuration(2000);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setRepeatCount(0);
        anim.start();
        mRecordationView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator anim = ObjectAnimator.ofFloat(mRecordationView, "alpha", 1.0f, 0.0f);
                anim.setDuration(2000);
                anim.setInterpolator(new DecelerateInterpolator());
                anim.setRepeatCount(0);
                anim.start();
            }
        }, 8000);
    }


    /**
     * 关闭下一集提示窗口
     */
    void closeTipWindow() {
        // Returns quietly when no tip was ever created. Otherwise it dismisses the tip and queues
        // the control-bar auto-hide, so bars shown during the tip still disappear.
        try {
            if (mNextNotifyWin == null) {
                return;
            }
            mNextNotifyWin.dismiss();

            mHandler.sendEmptyMessageDelayed(FullCtrlHandler.MSG_DISMISS_CTRL,
                    UPDT_GAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PointSeekBar getPointSeekBar() {
        return mSeekBar;
    }

    public FrameLayout getmRootLayout() {
        return this.mRootLayout;
    }

    /**
     * All buttons route to onClick. The root gets both a click and a touch listener, and onTouch
     * always returns false, so a tap that is not a swipe still reaches onClick for show/hide and
     * double-tap handling.
     */
    private void setListener() {
        mRateBtn.setOnClickListener(this);
        mRelationBtn.setOnClickListener(this);
        mEpisodeBtn.setOnClickListener(this);
        mVipPurchaseBtn.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
        mNextBtn.setOnClickListener(this);
        mShorMoreBtn.setOnClickListener(this);
        mLeprojection.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mLockBtn.setOnClickListener(this);
        mSDBtn.setOnClickListener(this);
        mVipBackBtn.setOnClickListener(this);
        mVipLayoutPurchaseBtn.setOnClickListener(this);
        mVipLayoutLogin.setOnClickListener(this);
        mVipLayoutPurchaseSigleBtn.setOnClickListener(this);
        mVipLayoutContinueWatch.setOnClickListener(this);

        mRootLayout.setOnClickListener(this);
        mRootLayout.setOnTouchListener(this);
    }

    /**
     * 注册广播接收器
     */
    private void registeReceiver() {
        // Idempotent while mReceiver is set. It needs a live activity to register on.
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current level arrives immediately
        // after registration.
        if (mReceiver != null) {
            return;
        }
        if (mCallback.getActivity() == null) {
            return;
        }
        mReceiver = new FullControlBroadcastReceiver();
        IntentFilter filter = new IntentFilter();

        filter.addAction(Intent.ACTION_BATTERY_CHANGED);

        mCallback.getActivity().registerReceiver(mReceiver, filter);

    }

    /**
     * 注销广播接收器
     */
    private void unRegisteReceiver() {
        // Requires the activity to still be available. mReceiver is left non-null afterwards, so a
        // later registeReceiver call returns at its first check.
        if (mReceiver == null) {
            return;
        }

        mCallback.getActivity().unregisterReceiver(mReceiver);

    }

    /**
     * 设置当前清晰度
     */
    public void setCurrDefinition(FSResolution definition, boolean isMultiple) {
        // The button update is posted as MSG_UPDT_DEFI rather than done inline, so this may be
        // called off the main thread. isMultiple false marks the button as disabled the next time
        // it is drawn.
        this.mCurrDefinition = definition;
        this.mIsSingleDefinition = !isMultiple;
        mHandler.sendEmptyMessage(FullCtrlHandler.MSG_UPDT_DEFI);
    }

    public void dismissDataLayoutVisible(ParentType parentType) {
        // The top bar is hidden for every type, then only the panel or entry matching parentType
        // is closed; the relation and episode entries also get their text colour reset to white.
        mTopLayout.setVisibility(View.GONE);
        switch (parentType) {
            case TYPE_RELATION:
                mRelationBtn.setTextColor(Color.WHITE);

                mRelationLayout.setVisibility(View.GONE);

                break;

            case TYPE_FULL_VIP:
                mVipPromptLayout.setVisibility(View.GONE);

                break;

            case TYPE_DEFINITION:
                closeDefinitionWindow();

                break;

            case TYPE_SHOWMORE:
                mShowmoreLayout.setVisibility(View.GONE);

                break;

            case TYPE_EPISODE:
                mEpisodeLayout.setVisibility(View.GONE);
                mEpisodeBtn.setTextColor(Color.WHITE);

                break;

            case TYPE_VIP:
                mVipPurchaseBtn.setVisibility(View.GONE);

                break;
            default:

                break;
        }
    }

    public void showVipPrompt(int visibility, boolean isVipMovie,
                              boolean isMovie, boolean isFeeVideo, boolean isVipVideo) {
        // GONE hides the prompt and returns, while INVISIBLE still runs the text setup below. The
        // title texts chosen here are compared by onClick to decide which purchase path to report.
        mVipPromptLayout.setVisibility(visibility);

        if (visibility == View.GONE) {
            return;
        }

        // The already-purchased login link is offered only to users who are not logged in.
        if (FSUser.getInstance().isLogin()) {
            mVipLayoutLogin.setVisibility(View.GONE);
        } else {
            mVipLayoutLogin.setVisibility(View.VISIBLE);
        }
        // 设置“继续观看” 设置“支付单片”按钮
        if (isFeeVideo) {
            mVipLayoutContinueWatch.setVisibility(View.VISIBLE);
            mVipLayoutTitle.setText(R.string.super_high_definition_prompt);
            mVipLayoutPurchaseBtn.setText(R.string.super_high_definition_buy);
            mVipLayoutPurchaseSigleBtn.setVisibility(View.GONE);
            return;
        } else {
            mVipLayoutContinueWatch.setVisibility(View.GONE);
        }
        if (isVipMovie) {
            if (isVipVideo) {
                mVipLayoutTitle
                        .setText(R.string.vip_has_short_watch_over_prompt);
            } else {
                mVipLayoutTitle
                        .setText(R.string.vip_no_short_watch_over_prompt);
            }


            mVipLayoutPurchaseBtn.setText(R.string.vip_purchase);

            mVipNineNotice.setVisibility(View.INVISIBLE);
            mVipLayoutPurchaseSigleBtn.setVisibility(View.GONE);
        } else {
            // When neither isVipMovie nor isMovie is set, only the login link and continue-watch
            // visibility change and the previous texts stay in place.
            if (isMovie) {
                if (isVipVideo) {
                    mVipLayoutTitle
                            .setText(R.string.vip_user_has_short_watch_prompt);
                } else {
                    mVipLayoutTitle
                            .setText(R.string.vip_user_no_short_watch_prompt);
                }

                mVipLayoutPurchaseBtn.setText(R.string.open_vip_purchase_btn);

                // The single-purchase button is hidden (INVISIBLE, keeping its space) unless the
                // preference enables it; when the preference is set, its visibility is left
                // unchanged.
                if (!FSPreference.getInstance().getBoolean(PrefID.PREF_VIP_SHOW_VIP_SINGLE_BUTTON)){
                    mVipLayoutPurchaseSigleBtn.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    public void setPlayBtnState(boolean isPlay) {
        // true means playback is running, so the button shows the pause icon; false shows the play
        // icon.
        if (isPlay) {
            mPlayBtn.setImageResource(R.drawable.icon_player_big_pause);
        } else {
            mPlayBtn.setImageResource(R.drawable.icon_player_big_play);
        }
    }

    /**
     * 准备开始播放，显示播放进度等信息
     */
    public void onPrepare(boolean showNow, int progress, String timeStr,
                          boolean seekable) {
        // A null handler means destroy has already run, so the update is dropped.
        if (null == mHandler) {
            return;
        }
        synchronized (mTimeStr) {
            this.mTimeStr = timeStr;
            this.mProgress = progress;
            this.mSeekable = seekable;
        }

        // showNow posts one MSG_PREPARE (skipped if one is already pending), which also refreshes
        // the title. It marks the bars as hidden without hiding any views, so a later root tap
        // shows them.
        if (showNow) {
            if (mHandler.hasMessages(FullCtrlHandler.MSG_PREPARE)) {
                return;
            }

            mHandler.sendEmptyMessage(FullCtrlHandler.MSG_PREPARE);
            mIsShowCtrl = false;
        } else {
            // Periodic progress updates reach the views only while the bars are shown, and a
            // pending MSG_UPDT_PRGRS absorbs repeated calls.
            if (mIsShowCtrl) {
                if (!mHandler.hasMessages(FullCtrlHandler.MSG_UPDT_PRGRS)) {
                    mHandler.sendEmptyMessage(FullCtrlHandler.MSG_UPDT_PRGRS);
                }
            }

        }
    }

    /**
     * 销毁
     */
    public void destroy() {
        // Popups and the receiver are released first because they still need mCallback;
        // removeCallbacksAndMessages(null) drops every pending message before the handler
        // reference is cleared.
        try {
            closeDefinitionWindow();
            closeAdjustWindow();
            closeGuiderWindow();
            closeTipWindow();
            unRegisteReceiver();
            closeSuperRateWindow();

            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
            mCallback = null;
            mReporter = null;
            mView = null;
        } catch (Exception e) {
            FSLogcat.e(TAG, e.getMessage());
        }
    }

    /**
     * 获得暂停广告布局
     *
     * @return
     */
    public RelativeLayout getPauseAdLayout() {
        return mPauseAdLayout;
    }

    /**
     * 获得播放区域角标广告布局
     *
     * @return
     */
    public RelativeLayout getPlayerCornerAd() {
        return mCornerAdLayout;
    }

    /**
     * 隐藏全屏模式
     */
    public void dismissFullCtrl() {
        // Closes every popup, hides the overlay and its bars. The battery receiver stays
        // registered.
        try {
            closeDefinitionWindow();
            closeAdjustWindow();
            closeGuiderWindow();
            closeTipWindow();
            closeSuperRateWindow();

            mRootLayout.setVisibility(View.GONE);

            dismissCtrl();
        } catch (Exception e) {
            FSLogcat.e(TAG, "dismissFullCtrl:" + e.getMessage());
        }
    }

    /**
     * 展示全屏模式
     */
    public void showFullCtrl() {

        // Makes the overlay visible with its bars hidden, shows the one-time gesture guide if due
        // and starts battery updates; calling it again does not register a second receiver.
        mRootLayout.setVisibility(View.VISIBLE);
        dismissCtrl();

        checkGuider();
        registeReceiver();
    }

    public void checkGuider() {
        // The guide is shown only after the ad has finished and only once, because the preference
        // flag is set before the image loads; a failed image load does not cause a retry.
        if (!mCallback.isAdFinished()) {
            return;
        }
        if (null == mCallback || null == mCallback.getActivity())
            return;

        try {
            boolean flag = FSPreference.getInstance().getBoolean(PrefID.PREF_PLAYER_FL_SCRN_GUIDER);

            if (flag) {
                return;
            }

            FSPreference.getInstance().putBoolean(PrefID.PREF_PLAYER_FL_SCRN_GUIDER, true);

            ImageView imageView = new ImageView(mCallback.getActivity());
            try {
                imageView.setBackgroundResource(R.drawable.icon_media_player_gesture_guide);
            } catch (Throwable e) {
                return;
            }

            // Tapping the full-screen guide image closes it.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeGuiderWindow();
                }
            });

            mGuiderWindow = new PopupWindow(imageView,
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mGuiderWindow.setFocusable(false);
            mGuiderWindow.showAtLocation(mRootLayout, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            FSLogcat.d(TAG, "checkGuider()", e);
        }
    }

    /**
     * 通过开通类型设置提示语
     *
     * @param isVipMovie
     * @param isMovie
     */
    public void setVipPromptText(boolean isVipMovie, boolean isMovie) {
        // When neither flag is set the button keeps its current text.
        if (isVipMovie) {
            mVipPurchaseBtn
                    .setText(com.obrilor.playview.R.string.vip_buy_movie);
        } else {
            if (isMovie) {
                mVipPurchaseBtn.setText(R.string.open_vip_prompt);
            }
        }
    }

    public void setDataLayout(ParentType parentType, boolean isShow) {
        // isShow true maps to VISIBLE and false to GONE for the entry selected by parentType.
        int visibility = isShow ? View.VISIBLE : View.GONE;
        switch (parentType) {
            case TYPE_VIP:
                mVipPurchaseBtn.setVisibility(visibility);
                break;
            case TYPE_FULL_VIP:
                mVipPromptLayout.setVisibility(visibility);

                break;
            case TYPE_EPISODE:
                mEpisodeBtn.setVisibility(visibility);

                break;
            case TYPE_SHOWMORE:
                mShowmoreLayout.setVisibility(visibility);
                // Showing or hiding the more panel marks the bars as hidden, so the next root tap
                // runs showCtrl.
                mIsShowCtrl = false;

                break;
            case TYPE_RELATION:
                mRelationBtn.setVisibility(visibility);
                // With no episode entry, the relation entry is pinned to the parent edge with a
                // fixed right margin so it does not leave a gap.
                if (mEpisodeBtn.getVisibility() == View.GONE) {
                    if (isShow) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRelationBtn
                                .getLayoutParams();
                        params.alignWithParent = true;
                        params.rightMargin = mCallback
                                .getActivity()
                                .getApplicationContext()
                                .getResources()
                                .getDimensionPixelSize(
                                        R.dimen.full_scrn_bottom_line_margin_right);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 重置所有Layout信息
     */
    public void resetDataLayoutVisible() {

        // Returns the overlay to a new-video state: panels and popups closed, pause icon shown (as
        // if playing) and progress at 0.
        mEpisodeLayout.setVisibility(View.GONE);
        mRelationLayout.setVisibility(View.GONE);
        mShowmoreLayout.setVisibility(View.GONE);

        closeDefinitionWindow();
        closeSuperRateWindow();

        setPlayBtnState(true);

        mSeekBar.setProgress(0);
    }

    public float getSuperRate() {
        return mSuperRate;
    }

    @Override
    public void onClick(View v) {
        // While the full-screen VIP prompt is visible, only its five buttons respond and every
        // other click is ignored.
        if (getFullVipVisiblity()
                && v.getId() != R.id.full_player_fs_vip_btn
                && v.getId() != R.id.vip_fs_back_btn
                && v.getId() != R.id.full_player_fs_goto_vip
                && v.getId() != R.id.full_player_fs_vip_sigle_btn
                && v.getId() != R.id.full_player_fs_continue_watch) {
            return;
        }

        // Every accepted click re-hides the navigation bar and cancels the pending auto-hide. The
        // finally block re-queues it unless a case clears isHideTime.
        hideBottomUIMenu();
        mHandler.removeMessages(FullCtrlHandler.MSG_DISMISS_CTRL);
        boolean isHideTime = true;
        // The view is disabled while its action runs so a quick second tap is not handled twice;
        // finally always re-enables it, including on the early returns.
        v.setEnabled(false);

        // Current definition code sent with purchase callbacks, or an empty string when no
        // definition is known.
        String vipParams = "";
        if (mCurrDefinition != null) {
            vipParams = mCurrDefinition.code;
        }
        mTitleName.requestFocus();

        try {
            switch (v.getId()) {
                case R.id.full_player_fs_continue_watch: {
                    mCallback.showVipPrompt(false, false, false, false, false);
                    mCallback.replay(false);
                    break;
                }

                // The high-definition flag is true only when the title equals the text set by the
                // fee-video branch of showVipPrompt.
                case R.id.full_player_fs_goto_vip: {
                    String title = mCallback.getActivity().getResources().getString(R.string.super_high_definition_prompt);
                    boolean isHDMovie = mVipLayoutTitle.getText().toString().equals(title);
                    if(isHDMovie){
                        mCallback.vipPropmtClick(false, true, true,
                                vipParams, null, "", "");
                    }else{
                        mCallback.vipPropmtClick(false, true, false,
                                vipParams, null, "", "");
                    }

                    break;
                }

                case R.id.full_player_fs_vip_btn: {
                    String title = mCallback.getActivity().getResources().getString(R.string.super_high_definition_prompt);
                    // Purchase kind is taken from the title text: "VIP" in the title gives "vip",
                    // the second phrase gives "hd_vip", and anything else defaults to "fee_one".
                    String vip = "fee_one";
                    if(mVipLayoutTitle.getText().toString().contains("VIP")){
                        vip = "vip";
                    } else if (mVipLayoutTitle.getText().toString().contains("超高清观看")){
                        vip = "hd_vip";
                    }

                    HashMap<String ,String > map = new HashMap<String, String>();
                    map.put("pay_ref", "pay");
                    boolean isHDMovie = mVipLayoutTitle.getText().toString().equals(title);
                    if(isHDMovie){
                        mCallback.vipPropmtClick(false, false, true,
                                vipParams, map, "end", vip);
                    }else {

                        mCallback.vipPropmtClick(false, false, false,
                                vipParams, map, "end", vip);
                    }

                    break;
                }
                case R.id.full_player_fs_vip_sigle_btn:{
                    HashMap<String ,String > map = new HashMap<String, String>();
                    map.put("pay_ref", "one");
                    mCallback.vipPropmtClick(true, false, false,
                            vipParams, map, "end", "one");
                    break;
                }
                case R.id.player_fs_back_btn:
                    // Local playback and unknown-network downloads have no small-screen mode to
                    // return to, so the activity is finished instead.
                    if (mCallback.isLocal() || mIsUnknowNetDownload) {
                        mCallback.finish();
                    } else {
                        mCallback.back2SmollMode();
                    }
                    FSLogger.getInstance().logi(
                            FSLogger.LT.ACTION,
                            "大播放器->" + ((R.id.player_fs_back_btn == v.getId()) ? "小屏"
                                    : "回退"));
                    break;

                case R.id.vip_fs_back_btn:
                    mCallback.back2SmollMode();
                    FSLogger.getInstance().logi(
                            FSLogger.LT.ACTION,
                            "大播放器->" + ((R.id.vip_fs_back_btn == v.getId()) ? "小屏"
                                    : "回退"));
                    break;

                case R.id.le_full_projection:

                    // 投屏
                    clickProjectionBtn();
                    break;

                // Toggles lock; the return skips the rest of the switch, but finally still
                // re-enables the button and re-queues the auto-hide.
                case R.id.player_fs_lock_btn:
                    // 锁屏
                    if (mIslockScreen) {
                        unLock();
                        FSLogger.getInstance().logi(FSLogger.LT.ACTION,
                                "大播放器->解锁");
                    } else {
                        lock();
                        FSLogger.getInstance().logi(FSLogger.LT.ACTION,
                                "大播放器->锁屏");
                    }
                    return;

                case R.id.player_fs_pause_btn:
                    // 暂停
                    mCallback.playOrPause();
                    FSLogger.getInstance().logi(FSLogger.LT.ACTION,
                            "大播放器->暂停");
                    break;

                case R.id.player_fs_rate_btn:
                    // 倍速
                    clickSuperRate();
                    break;

                // Options in SuperRatePopupWindow, which receives this as its click listener, map
                // to fixed multipliers here.
                case R.id.super_rate_normal:
                    changeRate(1.0f);
                    break;

                case R.id.super_rate_three_quater:
                    changeRate(0.75f);
                    break;

                case R.id.super_rate_half:
                    changeRate(0.5f);
                    break;

                case R.id.super_rate_five_quater:
                    changeRate(1.25f);
                    break;

                case R.id.super_rate_six_quater:
                    changeRate(1.5f);
                    break;

                case R.id.super_rate_double:
                    changeRate(2.0f);
                    break;

                case R.id.player_fs_play_next_btn:
                    // 下一集
                    dismissCtrl();
                    mCallback.playNext();
                    FSLogger.getInstance().logi(FSLogger.LT.ACTION,
                            "大播放器->下一集");
                    break;

                case R.id.player_fs_relation_btn:
                    // 相关
                    clickRelationBtn();
                    // Panel-opening cases clear isHideTime so the opened panel is not hidden by
                    // the auto-hide timer.
                    isHideTime = false;
                    FSLogger.getInstance().logi(FSLogger.LT.ACTION,
                            "大播放器->相关");
                    break;

                case R.id.player_fs_definition_btn:
                    // 清晰度
                    mSDBtn.setTextColor(Color.parseColor("#2f7cfe"));
                    isHideTime = false;
                    clickSwitchDefinition();
                    FSLogger.getInstance().logi(FSLogger.LT.ACTION,
                            "大播放器->清晰度");
                    break;

                case R.id.player_fs_episode_btn:
                    // 分集
                    clickEpisodeBtn();
                    isHideTime = false;
                    FSLogger.getInstance().logi(FSLogger.LT.ACTION,
                            "大播放器->分集");
                    break;

                case R.id.player_fs_vol_img:
                    clickSilentBtn();
                    FSLogger.getInstance().logi(FSLogger.LT.ACTION,
                            "大播放器->静音");

                    break;

                case R.id.player_fs_showmore_btn:
                    // 显示更多新功能
                    isHideTime = false;
                    clickShowMoreBtn();
                    break;

                // Label text containing "VIP" selects "vip"; otherwise "fee_one". This path is
                // reported with the "try" reference.
                case R.id.player_fs_vip_btn:
                    String vip = "fee_one";
                    if(mVipPurchaseBtn.getText().toString().contains("VIP")){
                        vip = "vip";
                    }
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("pay_ref", "try");
                    mCallback.vipPropmtClick(false, false, false,
                            vipParams,map,"try",vip);
                    break;

                default:
                    // 中插广告提示未显示时，处理双击并切换控制条
                    if (mPromptIntoAD.getVisibility() == View.GONE) {
                        clickRootView();

                        // Uses the same lock as showCtrl and dismissCtrl so mIsShowCtrl and the
                        // bar visibility change together.
                        synchronized (mHandler) {
                            if (mIsShowCtrl) {
                                dismissCtrl();
                            } else {
                                showCtrl();
                            }
                        }
                    }

                    return;
            }
        } catch (Exception e) {
            FSLogcat.d(TAG, "onClick() ", e);
        } finally {
            // mHandler may already be null if the click led to destroy.
            if (isHideTime && null != mHandler) {
                mHandler.sendEmptyMessageDelayed(
                        FullCtrlHandler.MSG_DISMISS_CTRL, UPDT_GAP);
            }

            v.setEnabled(true);
        }
    }

    private void changeRate(float rate) {
        // Label is the float followed by X, e.g. 1.5f gives "1.5X" and 2.0f gives "2.0X". The rate
        // is stored before notifying the callback so the next popup shows the new selection.
        mRateBtn.setText(rate + "X");
        mSuperRate = rate;

        mCallback.changeRate(rate);

        closeSuperRateWindow();

        if(rate == 1.0f){
            ToastUtils.show("已为您恢复正常速度播放", Toast.LENGTH_LONG);
        } else {
            ToastUtils.show("已为您开启" + rate + "倍速播放", Toast.LENGTH_LONG);
        }
    }

    public void change2OldDefinition() {
        // Restores the definition recorded by the last notifyDefinitionChange, updating only the
        // button and mCurrDefinition without asking the player to switch. It does nothing if no
        // switch has happened.
        if (null != mOldDefinition) {
            mSDBtn.setText(mOldDefinition.name);
            mSDBtn.setTextColor(Color.WHITE);
            mCurrDefinition = mOldDefinition;
        }
    }

    /**
     * 显示更多新功能
     */
    private void clickShowMoreBtn() {
        // Lets the callback fill the panel first, then shows it alone with all bars hidden.
        // Cancelling the auto-hide keeps it open until something dismisses it.
        closeAdjustWindow();
        mCallback.clickLayout(mShowmoreLayout, ParentType.TYPE_SHOWMORE);

        mRelationLayout.setVisibility(View.GONE);
        mShowmoreLayout.setVisibility(View.VISIBLE);
        mEpisodeLayout.setVisibility(View.GONE);
        mBottomCtrlLayout.setVisibility(View.GONE);
        mTopLayout.setVisibility(View.GONE);
        mLeftCtrlLayout.setVisibility(View.GONE);
        mIsShowCtrl = false;

        mHandler.removeMessages(FullCtrlHandler.MSG_DISMISS_CTRL);
    }

    /**
     * 投屏按钮点击
     */
    private void clickProjectionBtn() {
        mCallback.leProjectionClick();
    }

    /**
     * 静音处理
     */
    void clickSilentBtn() {
        // Toggles mute on the music stream. Unmuting restores the saved volume, or 15 percent of
        // max if the saved value was 0. With max 15 that is (int) 2.25 = 2, and the bar shows 2 *
        // 100 / 15 = 13.
        Context context = mCallback.getActivity();
        if (context == null) {
            return;
        }

        AudioManager mgr = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);

        if (mHasClkSilent) {
            mHasClkSilent = false;
            int vol = (0 == mCurrVolValue) ? (int) (0.15d * mgr
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC))
                    : mCurrVolValue;

            double max = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            double progress = vol * 100.0d / max;
            mgr.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
            mVolSeekbar.setProgress((int) progress);
        } else {
            // 记录当前音量，以备静音恢复使用
            mHasClkSilent = true;
            //获取当前音量
            mCurrVolValue = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
            mgr.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            mVolSeekbar.setProgress(0);
        }
    }

    /**
     * 双击暂停或播放处理
     */
    void clickRootView() {
        // Taps are ignored while the screen is locked.
        if (mIslockScreen) {
            return;
        }

        // A tap more than 300 ms after the window start begins a new window at count 1; a tap
        // inside it increments. Two taps within 300 ms of the first give count 2, which toggles
        // playback and resets the count and window start.
        if ((System.currentTimeMillis() - mRootClkTime) > 300) {
            mRootClkTime = System.currentTimeMillis();
            mRootClkCounter = 1;
        } else {
            ++mRootClkCounter;
        }

        if (2 == mRootClkCounter) {
            mRootClkCounter = 0;

            // 暂停或播放
            mCallback.playOrPause();
            mRootClkTime = System.currentTimeMillis();

            FSLogger.getInstance().logi(FSLogger.LT.ACTION,
                    "大播放器->双击暂停或播放");
        }
    }

    /**
     * 倍速处理
     */
    void clickSuperRate() {
        // Hides panels and bars, then opens the rate popup at the bottom right, a quarter of the
        // screen wide and the full screen high; e.g. 1920 px wide gives a 480 px popup. The
        // auto-hide is cancelled while it is open.
        mRelationLayout.setVisibility(View.GONE);
        mShowmoreLayout.setVisibility(View.GONE);
        mEpisodeLayout.setVisibility(View.GONE);
        mBottomCtrlLayout.setVisibility(View.GONE);
        mTopLayout.setVisibility(View.GONE);
        mLeftCtrlLayout.setVisibility(View.GONE);

        mIsShowCtrl = false;

        Activity ctx = mCallback.getActivity();
        int width = (int) Math.round(CommonUtils.getScreenWidth(ctx) * 0.25);
        int height = CommonUtils.getScreenHeight(ctx);

        mSuperRateWindow = new SuperRatePopupWindow(ctx, width, height, mSuperRate, this);
        mSuperRateWindow.showAtLocation(mRootLayout, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);

        mHandler.removeMessages(FullCtrlHandler.MSG_DISMISS_CTRL);
    }

    /**
     * 清晰度处理
     */
    boolean clickSwitchDefinition() {
        // Returns true when no popup is shown and false when it is. A single-definition flag
        // returns before anything is hidden, while a list of one or none returns after the bars
        // are already hidden.
        closeAdjustWindow();

        if (mIsSingleDefinition) {
            return true;
        }

        mRelationLayout.setVisibility(View.GONE);
        mShowmoreLayout.setVisibility(View.GONE);
        mEpisodeLayout.setVisibility(View.GONE);
        mBottomCtrlLayout.setVisibility(View.GONE);
        mTopLayout.setVisibility(View.GONE);
        mLeftCtrlLayout.setVisibility(View.GONE);

        mIsShowCtrl = false;

        List<FSResolution> definitions = mCallback.getDefinitions();

        if (definitions == null || definitions.size() <= 1) {
            return true;
        }

        Activity ctx = mCallback.getActivity();
        int width = (int) Math.round(CommonUtils.getScreenWidth(ctx) * 0.25);
        int height = CommonUtils.getScreenHeight(ctx);

        // The list is fetched again for the popup; onItemClick indexes getDefinitions by the same
        // position, so both calls must return the same order.
        mDefitionWindow = new DefinitionPopupWindow(ctx,
                mCallback.getDefinitions(), mCurrDefinition, width, height,
                this);
        mDefitionWindow.showAtLocation(mRootLayout, Gravity.BOTTOM
                | Gravity.RIGHT, 0, 0);

        mHandler.removeMessages(FullCtrlHandler.MSG_DISMISS_CTRL);

        return false;
    }

    /**
     * 相关操作按钮点击
     */
    void clickRelationBtn() {
        // Toggles the relation panel. Opening lets the callback fill it, hides bars and cancels
        // auto-hide; closing restores the bottom bar and re-queues auto-hide.
        closeAdjustWindow();
        int vis = mRelationLayout.getVisibility();
        if (vis != View.VISIBLE) {
            mCallback.clickLayout(mRelationLayout,
                    IPlayCallback.ParentType.TYPE_RELATION);

            mRelationLayout.setVisibility(View.VISIBLE);
            mEpisodeLayout.setVisibility(View.GONE);
            mBottomCtrlLayout.setVisibility(View.GONE);
            mTopLayout.setVisibility(View.GONE);
            mLeftCtrlLayout.setVisibility(View.GONE);
            mLeftCtrlLayout.setVisibility(View.GONE);

            mIsShowCtrl = false;

            mHandler.removeMessages(FullCtrlHandler.MSG_DISMISS_CTRL);
        } else {
            mRelationBtn.setTextColor(Color.WHITE);
            mRelationLayout.setVisibility(View.GONE);
            mEpisodeLayout.setVisibility(View.GONE);
            mBottomCtrlLayout.setVisibility(View.VISIBLE);

            mHandler.sendEmptyMessageDelayed(
                    FullCtrlHandler.MSG_DISMISS_CTRL, UPDT_GAP);
        }
    }

    /**
     * 选集点击处理
     */
    void clickEpisodeBtn() {
        // Same toggle as the relation panel, applied to the episode panel.
        closeAdjustWindow();

        int vis = mEpisodeLayout.getVisibility();
        if (vis != View.VISIBLE) {
            mCallback.clickLayout(mEpisodeLayout,
                    IPlayCallback.ParentType.TYPE_EPISODE);

            mRelationLayout.setVisibility(View.GONE);
            mEpisodeLayout.setVisibility(View.VISIBLE);
            mBottomCtrlLayout.setVisibility(View.GONE);
            mTopLayout.setVisibility(View.GONE);
            mLeftCtrlLayout.setVisibility(View.GONE);

            mIsShowCtrl = false;

            mHandler.removeMessages(FullCtrlHandler.MSG_DISMISS_CTRL);
        } else {
            mEpisodeBtn.setTextColor(Color.WHITE);
            mRelationLayout.setVisibility(View.GONE);
            mEpisodeLayout.setVisibility(View.GONE);
            mBottomCtrlLayout.setVisibility(View.VISIBLE);

            mHandler.sendEmptyMessageDelayed(
                    FullCtrlHandler.MSG_DISMISS_CTRL, UPDT_GAP);
        }
    }

    /**
     * 展示控制条
     */
    void showCtrl() {
        // Restarts the 6.5 second auto-hide each time. While locked it shows only the lock state;
        // otherwise it shows all three bars, closes panels and popups, and updates the button set.
        synchronized (mHandler) {
            mHandler.removeMessages(FullCtrlHandler.MSG_DISMISS_CTRL);
            mHandler.sendEmptyMessageDelayed(
                    FullCtrlHandler.MSG_DISMISS_CTRL, UPDT_GAP);

            mIsShowCtrl = true;

            if (mIslockScreen) {
                showLockState();
                return;
            }

            mTopLayout.setVisibility(View.VISIBLE);
            mBottomCtrlLayout.setVisibility(View.VISIBLE);
            mLeftCtrlLayout.setVisibility(View.VISIBLE);

            mEpisodeLayout.setVisibility(View.GONE);
            mShowmoreLayout.setVisibility(View.GONE);

            closeDefinitionWindow();
            closeSuperRateWindow();

            mRelationLayout.setVisibility(View.GONE);

            if (mCallback.hasNext()) {
                mNextBtn.setVisibility(View.VISIBLE);
            } else {
                mNextBtn.setVisibility(View.GONE);
            }

            // The definition button appears only when a definition is known. When both relation
            // and episode entries are hidden it is pinned to the right edge with a fixed margin.
            if (mCurrDefinition == null) {
                mSDBtn.setVisibility(View.GONE);
            } else {
                mSDBtn.setVisibility(View.VISIBLE);

                if (mRelationBtn.getVisibility() == View.GONE
                        && mEpisodeBtn.getVisibility() == View.GONE) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSDBtn
                            .getLayoutParams();
                    params.alignWithParent = true;
                    params.rightMargin = mCallback
                            .getActivity()
                            .getApplicationContext()
                            .getResources()
                            .getDimensionPixelSize(
                                    R.dimen.full_scrn_bottom_line_margin_right);
                }
            }

            // 只有一种清晰度时禁用清晰度按钮
            if (mIsSingleDefinition) {
                mSDBtn.setEnabled(false);
                mSDBtn.setTextColor(Color.GRAY);
            } else {
                mSDBtn.setEnabled(true);
                mSDBtn.setTextColor(Color.WHITE);
            }

            // 全屏控制界面控制按钮显示隐藏
            if (mCallback.isOnline()) {
                mLockBtn.setVisibility(View.VISIBLE);
                mShorMoreBtn.setVisibility(View.VISIBLE);
            } else if (mCallback.isLocal()) {
                mLockBtn.setVisibility(View.GONE);
                mNextBtn.setVisibility(View.GONE);
                mRelationBtn.setVisibility(View.GONE);
                mEpisodeBtn.setVisibility(View.GONE);
                mVipPurchaseBtn.setVisibility(View.GONE);
                mShorMoreBtn.setVisibility(View.GONE);
            }
            // Re-applies the last stored progress and refreshes the clock, since the clock has no
            // timer of its own.
            mSeekBar.setProgress(mProgress);
            setTimerText();
        }
    }

    //隐藏底部虚拟按键
    @SuppressLint("NewApi")
    private void hideBottomUIMenu() {
        // Acts only while the decor view is visible. On API 19 and above, hide-navigation with
        // immersive sticky lets a swipe reveal the bar briefly and then hides it again.
        if (Build.VERSION.SDK_INT < 19) { // lower api
            View v = mCallback.getActivity().getWindow().getDecorView();
            if (v.getVisibility() == View.VISIBLE) {
                v.setSystemUiVisibility(View.GONE);
            }
        } else {
            //for new api versions.
            View decorView = mCallback.getActivity().getWindow().getDecorView();
            if (decorView.getVisibility() == View.VISIBLE) {
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
    }


    /**
     * 隐藏控制条
     */
    void dismissCtrl() {
        // Hides bars, panels and popups and resets entry colours. It does not remove a pending
        // MSG_DISMISS_CTRL, so one may still arrive and run this again.
        synchronized (mHandler) {
            mIsShowCtrl = false;

            closeDefinitionWindow();
            closeAdjustWindow();

            closeSuperRateWindow();

            mEpisodeBtn.setTextColor(Color.WHITE);
            mRelationBtn.setTextColor(Color.WHITE);

            mTopLayout.setVisibility(View.GONE);
            mBottomCtrlLayout.setVisibility(View.GONE);
            mLeftCtrlLayout.setVisibility(View.GONE);

            mRelationLayout.setVisibility(View.GONE);
            mEpisodeLayout.setVisibility(View.GONE);
            mShowmoreLayout.setVisibility(View.GONE);
        }
    }

    void closeDefinitionWindow() {
        // The window reference is kept after dismiss, so later calls dismiss the same instance
        // again.
        if (mDefitionWindow != null) {
            mDefitionWindow.dismiss();
        }

    }

    /**
     * 关闭调节窗口
     */
    public void closeAdjustWindow() {
        if (null != mAdjustWindow) {
            mAdjustWindow.dismiss();
        }
    }

    void closeGuiderWindow() {
        if (mGuiderWindow == null) {
            return;
        }

        mGuiderWindow.dismiss();
    }

    void closeSuperRateWindow() {
        if (null != mSuperRateWindow) {
            mSuperRateWindow.dismiss();
        }
    }

    private void lock() {
        // While locked, root taps, swipe moves and showCtrl only show the lock state. The callback
        // is told first, and then any open popups are closed.
        mIslockScreen = true;
        mCallback.lockScreen(true);

        closeAdjustWindow();
        closeDefinitionWindow();
        closeSuperRateWindow();

        showLockState();
    }

    void showLockState() {
        // Shows the locked icon and keeps only the left bar visible; all other bars and panels are
        // hidden.
        mLockBtn.setBackgroundResource(R.drawable.icon_mp_lock);
        mLeftCtrlLayout.setVisibility(View.VISIBLE);

        mTopLayout.setVisibility(View.GONE);
        mBottomCtrlLayout.setVisibility(View.GONE);

        mEpisodeLayout.setVisibility(View.GONE);
        mRelationLayout.setVisibility(View.GONE);
        mShowmoreLayout.setVisibility(View.GONE);
    }

    private void unLock() {
        // Restores the top and bottom bars; the left bar keeps whatever visibility it had.
        mLockBtn.setBackgroundResource(R.drawable.icon_mp_unlock);
        mIslockScreen = false;
        mCallback.lockScreen(false);

        mTopLayout.setVisibility(View.VISIBLE);
        mBottomCtrlLayout.setVisibility(View.VISIBLE);
        mEpisodeLayout.setVisibility(View.GONE);
        mRelationLayout.setVisibility(View.GONE);
        mShowmoreLayout.setVisibility(View.GONE);
    }

    // 拖动进度条进度改变时候调用
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

        // Forwards only during a user drag, so setProgress calls made by updatePlayInfo do not
        // trigger seek previews.
        if (onProgressTouch) {
            mCallback.onProgressMove(progress, true);
        }

    }

    // 按住进度条时候调用
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Progress is treated as a percent of duration, e.g. duration 3600000 and progress 25 give
        // 900000 as the drag start reported to the reporter.
        onProgressTouch = true;
        int currentTime = mCallback.getDuration() * seekBar.getProgress() / 100;
        try {
            mReporter.startDrag(currentTime);
        } catch (Exception e) {
            FSLogcat.d(TAG, "onStartTrackingTouch() ", e);
        }

    }

    /**
     * 放开进度条时候调用
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Ends the drag preview and seeks to the released progress value, still as a percent.
        onProgressTouch = false;

        if (null != mCallback) {
            mCallback.onProgressMove(0, false);

            // 拖动进度条后给播放器定位
            mCallback.seek(seekBar.getProgress());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Gestures are ignored while the mid-roll countdown shows. DOWN records the start point;
        // MOVE classifies and adjusts; UP, CANCEL or OUTSIDE applies the result. It always returns
        // false so the click listener also sees the events.
        if (mPromptIntoAD.getVisibility() != View.GONE) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mSlideOrientation = SlideOrientation.UNKOWN;
                // 第一点是起始点，记录起始点坐标，当作滑动计算原始坐标
                mStartX = event.getX();
                mStartY = mMoveY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                try {
                    // Swipes do nothing while the VIP prompt covers the player, and are refused
                    // while locked.
                    if (mVipPromptLayout.getVisibility() == View.VISIBLE) {
                        break;
                    }
                    if (mIslockScreen) {
                        return false;
                    }

                    processSliding(event);

                    // 记录上一次滑动的位置
                    mMoveY = event.getY();
                } catch (Exception e) {
                    FSLogcat.d(TAG, "onTouch()", e);
                }

                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                try {
                    processSlideResult(event);
                } catch (Exception e) {
                    FSLogcat.d(TAG, "onTouch()", e);
                }

                break;

            default:
                break;
        }

        return false;
    }

    /**
     * 滑动结果
     *
     * @param event
     */
    void processSlideResult(MotionEvent event) {
        // A gesture that never passed the threshold is a tap and is left to onClick. Horizontal
        // gestures seek on release; vertical ones apply brightness or volume once more, chosen by
        // which half of the screen the finger is released on.
        if (mSlideOrientation == SlideOrientation.UNKOWN) {
            // 点击事件，不处理
        } else if (mSlideOrientation == SlideOrientation.HORIZONTAL) {
            seek(event);
        } else {
            try {
                // left
                if (event.getX() < mRootLayout.getWidth() / 2) {
                    changeBright(event);
                } else {
                    changeVolume(event, mCallback.getActivity());
                }
            } catch (Throwable e) {
                FSLogcat.d(TAG, "processSlideResult()", e);
            }
        }
    }

    /**
     * 滑动seek
     *
     * @param event
     */
    void seek(MotionEvent event) {
        // Offset from the gesture start, not the last move; e.g. root 1000 px wide and a -250 px
        // drag give -30000, passed to slide as a relative change.
        int change = (int) ((event.getX() - mStartX) / mRootLayout.getWidth() * MAX_SLIDE_TIME);
        mCallback.slide(change);
    }

    /**
     * 滑动处理
     *
     * @param event
     */
    void processSliding(MotionEvent event) {
        // The first move beyond 14 px on either axis fixes the direction for the whole gesture,
        // with ties going to horizontal; e.g. dx 20 and dy -15 is horizontal. That classifying
        // move returns without adjusting anything.
        if (mSlideOrientation == SlideOrientation.UNKOWN) {
            int deltaX = (int) (event.getX() - mStartX);
            int deltaY = (int) (event.getY() - mStartY);
            int absDeltaX = Math.abs(deltaX);
            int absDeltaY = Math.abs(deltaY);

            if (absDeltaX < 14 && absDeltaY < 14) {
                //防止手指轻微移动，导致无法触发onclick而隐藏界面以及弹出声音和进度条。
                FSLogcat.d(TAG, "slided gap is too short !");
                return;
            }

            // 判定滑动方向
            if (absDeltaX >= absDeltaY) {
                mSlideOrientation = SlideOrientation.HORIZONTAL;
            } else {
                // Snapshots the current music volume so changeVolume can treat the whole drag as
                // an offset from it.
                mSlideOrientation = SlideOrientation.VERTICAL;
                mCurrVolume = ((AudioManager) mCallback.getActivity()
                        .getSystemService(Context.AUDIO_SERVICE))
                        .getStreamVolume(AudioManager.STREAM_MUSIC);
            }

            return;
        }

        if (SlideOrientation.HORIZONTAL == mSlideOrientation) {
            // 快进、快退
            processHorSlide(event);
        } else if (SlideOrientation.VERTICAL == mSlideOrientation) {
            // 音量、亮度
            processVertSlide(event);
        }
    }

    void processHorSlide(MotionEvent event) {
        // Lazily builds the progress tip, then shows target position over duration in both the tip
        // and the bottom time text. The icon follows the sign of the total horizontal drag, and
        // the other two tips are closed.
        final Context context = mCallback.getActivity();
        final int width = (int) context.getResources().getDimension(
                R.dimen.tip_view_width);
        final int height = (int) context.getResources().getDimension(
                R.dimen.tip_view_height);

        if (mPrgrsTipView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final View root = inflater.inflate(R.layout.view_player_fs_prgrs,
                    null);

            mPrgrsTipView = new FSVideoTipView();
            mPrgrsTipView.init(root, context, width, height);
        }

        View root = mPrgrsTipView.getContentView();
        ImageView icon = (ImageView) root
                .findViewById(R.id.player_fs_slide_tip);
        TextView text = (TextView) root.findViewById(R.id.player_fs_prg_text);

        int duration = mCallback.getDuration();
        int pos = slidePlayPos(event, duration);
        StringBuilder sb = new StringBuilder();

        sb.append(FSTime.getFormatTimeStr2(pos));
        sb.append("/");
        sb.append(FSTime.getFormatTimeStr2(duration));

        String time = sb.toString();

        text.setText(time);
        mPlayTimeView.setText(time);

        if (event.getX() - mStartX >= 0) {
            icon.setImageResource(R.drawable.icon_player_gesture_forward);
        } else {
            icon.setImageResource(R.drawable.icon_player_gesture_backward);
        }

        if (null != mVolTipView) {
            mVolTipView.cancle();
        }

        if (null != mBrightTipView) {
            mBrightTipView.cancle();
        }

        try {
            mPrgrsTipView.show(mRootLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算滑动的play值，不能超过正常范围
     *
     * @param event
     * @param duration
     * @return
     */
    int slidePlayPos(MotionEvent event, int duration) {
        // Adds the swipe offset to the current position and clamps to 0..duration; e.g. current
        // 50000, duration 100000 and offset +60000 give 110000, clamped to 100000.
        int change = (int) ((event.getX() - mStartX) / mRootLayout.getWidth() * MAX_SLIDE_TIME);
        int after = mCallback.getCurrentPos() + change;

        after = after < 0 ? 0 : after;
        after = after > duration ? duration : after;

        return after;
    }

    /**
     * 改变音量
     *
     * @param event
     * @param context
     */
    int changeVolume(MotionEvent event, Context context) {
        // Uses the drag from the gesture start and the baseline volume, so the result is absolute,
        // not cumulative. Upward is positive. Height 800 and a 200 px upward drag give 0.25; with
        // max 15 and baseline 6, 0.4 + 0.25 = 0.65 sets volume 9 and returns 65.
        if (context == null) {
            return 0;
        }

        float gap = -(event.getY() - mStartY) / mRootLayout.getHeight();
        AudioManager mgr = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        int max = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float currPrst = mCurrVolume * 1.0f / max;
        float prst = currPrst + gap;

        FSLogcat.i(TAG, "changeVolume() gap=" + gap + ",currPercent="
                + currPrst + ",percent=" + prst);

        // Clamped to 0..1 so the stream volume stays in 0..max.
        prst = prst < 0 ? 0 : prst;
        prst = prst > 1 ? 1 : prst;

        int nvol = (int) (prst * max);

        FSLogcat.d(TAG, "changeVolume() targetVol=" + nvol);
        try {
            mgr.setStreamVolume(AudioManager.STREAM_MUSIC, nvol, 0);
        } catch (Exception e) {
            FSLogcat.d(TAG, "changeVolume()", e);
        }

        return (int) (prst * 100);
    }

    /**
     * 改变屏幕亮度
     *
     * @param event
     */
    int changeBright(MotionEvent event) {
        // Uses the drag since the previous move, so each move adds to the window's brightness. A
        // negative screenBrightness means the window follows the system, whose 0 to 255 setting is
        // read instead (default 255). E.g. 0.5 with a 40 px upward move on 800 px gives 0.55 and
        // returns 55.
        float gap = -(event.getY() - mMoveY) / mRootLayout.getHeight();
        Activity activity = mCallback.getActivity();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        float current = lp.screenBrightness;
        if (current < 0) {
            current = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 255) / 255.0f;
        }
        float brightness = current + gap;

        // The lower bound is 0.01, not 0, so dragging down does not set the window brightness to
        // zero.
        brightness = (brightness < 0.01f) ? 0.01f : brightness;
        brightness = (brightness > 1.0f) ? 1.0f : brightness;

        lp.screenBrightness = brightness;
        // The modified attributes take effect only after being written back to the window.
        activity.getWindow().setAttributes(lp);

        return (int) (brightness * 100);
    }

    /**
     * 处理垂直滑动
     *
     * @param event
     */
    void processVertSlide(MotionEvent event) {

        // 左半屏调亮度，右半屏调音量
        if (event.getX() < mRootLayout.getWidth() / 2) {
            // left
            processVerSlideBright(event);
        } else {
            // Right half of the screen: music volume.
            processVerSlideVolume(event);
        }
    }

    private void processVerSlideVolume(MotionEvent event) {
        final Context context = mCallback.getActivity();
        final int width = (int) context.getResources().getDimension(
                R.dimen.tip_view_width);
        final int height = (int) context.getResources().getDimension(
                R.dimen.tip_view_height);

        // Volume is applied before the tip is built, so the tip shows the percent just set; 0
        // switches the icon to the silent image. The progress and brightness tips are closed.
        int volume = changeVolume(event, context);

        if (mVolTipView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final View root = inflater.inflate(R.layout.view_player_fs_vol,
                    null);

            mVolTipView = new FSVideoTipView();
            mVolTipView.init(root, context, width, height);
        }

        View root = mVolTipView.getContentView();
        ((TextView) root.findViewById(R.id.player_fs_vol_text)).setText(volume
                + "%");

        ImageView img = (ImageView) root
                .findViewById(R.id.player_gesture_vol_img);
        if (volume == 0) {
            img.setImageResource(R.drawable.icon_player_gesture_silent);
        } else {
            img.setImageResource(R.drawable.icon_player_gesture_volume);
        }

        if (null != mPrgrsTipView) {
            mPrgrsTipView.cancle();
        }

        if (null != mBrightTipView) {
            mBrightTipView.cancle();
        }

        try {
            mVolTipView.show(mRootLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processVerSlideBright(MotionEvent event) {
        final Context context = mCallback.getActivity();
        final int width = (int) context.getResources().getDimension(
                R.dimen.tip_view_width);
        final int height = (int) context.getResources().getDimension(
                R.dimen.tip_view_height);

        // Same flow as volume, driving window brightness and its own tip; only
        // IllegalStateException from show is caught here.
        int percent = changeBright(event);

        if (mBrightTipView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final View root = inflater.inflate(R.layout.view_player_fs_bright,
                    null);

            mBrightTipView = new FSVideoTipView();
            mBrightTipView.init(root, context, width, height);
        }

        View root = mBrightTipView.getContentView();
        TextView text = (TextView) root.findViewById(R.id.player_fs_bright_text);

        text.setText(percent + "%");

        if (null != mPrgrsTipView) {
            mPrgrsTipView.cancle();
        }

        if (null != mVolTipView) {
            mVolTipView.cancle();
        }

        try {
            mBrightTipView.show(mRootLayout);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void updatePlayInfo(boolean updaytTitle) {
        synchronized (mTimeStr) {
            // Applies the state stored by onPrepare under the same lock. A progress of 0 is not
            // written, so the bar keeps its position, but seekability is always applied.
            String[] timeStrs = mTimeStr.split("/");
            if (timeStrs != null && timeStrs.length > 0) {
            }

            mPlayTimeView.setText(mTimeStr);

            if (mProgress != 0) {
                mSeekBar.setProgress(mProgress);
            }

            mSeekBar.setEnabled(mSeekable);

            setTimerText();

        }

        // Only MSG_PREPARE refreshes the title; progress updates skip it.
        if (!updaytTitle) {
            return;
        }

        VideoParam param = mCallback.getVideoName();
        if (param == null) {
            return;
        }

        // Media items not flagged VMIS get a name built from the media name, episode number and
        // subject name; others show the subject name. A null param leaves the title unchanged.
        if (param.isMedia && !param.isVMIS) {
            String name = FSDataFormat.getMediaDispName(param.mediaName,
                    param.episodeNum, param.subjectVideoName);
            mTitleName.setText(name);
        } else {
            mTitleName.setText(param.subjectVideoName);
        }
    }

    /*
     * 清晰度切换点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Definition popup item click: the position indexes getDefinitions. It does nothing when
        // the current code is unknown, the lookup fails, or the chosen code matches the current
        // one (ignoring case).
        if (mCurrDefinition == null || TextUtils.isEmpty(mCurrDefinition.code)) {
            return;
        }

        FSResolution dhd = null;
        try {
            dhd = mCallback.getDefinitions().get(position);

        } catch (Exception e) {
            FSLogcat.d(TAG, "onItemClick() ", e);
        }

        if (dhd == null) {
            return;
        }

        // 清晰度一致的话，不需要切换
        if (mCurrDefinition.code.equalsIgnoreCase(dhd.code)) {
            return;
        }

        // Updates the button and remembers the old definition before switching, saves the choice
        // as the default preference, closes the popup and asks the callback to switch. Exceptions
        // from the switch are ignored.
        notifyDefinitionChange(dhd);

        FSPreference.getInstance().putString(
                PrefID.PREF_PLAY_DEFAULT_DEFINITION, dhd.code);

        closeDefinitionWindow();
        try {
            mCallback.switchDefinition(position);
        } catch (Exception e) {
        }
    }

    public void notifyDefinitionChange(FSResolution definitionItem) {
        // Keeps the previous definition so change2OldDefinition can revert the button.
        mOldDefinition = mCurrDefinition;
        mCurrDefinition = definitionItem;
        mSDBtn.setText(definitionItem.name);
        mSDBtn.setTextColor(Color.WHITE);
    }

    void seekBright(int percent) {
        Activity activity = mCallback.getActivity();
        if (activity == null) {
            return;
        }

        // Percent becomes a 0..1 fraction with a 0.01 floor, e.g. 0 gives 0.01 and 40 gives 0.4.
        float brightness = (percent / 100.0f);
        brightness = brightness < 0.01f ? 0.01f : brightness;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness;
        activity.getWindow().setAttributes(lp);
    }

    void seekVolume(int percent) {
        Context context = mCallback.getActivity();
        if (context == null) {
            return;
        }

        AudioManager au = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        // Integer arithmetic rounds down, e.g. max 15 and 50 percent give 750 / 100 = 7.
        au.setStreamVolume(AudioManager.STREAM_MUSIC,
                au.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * percent
                        / 100, 0);
    }

    /**
     * 显示当前系统时间
     */
    @SuppressLint("SimpleDateFormat")
    private void setTimerText() {
        // 24-hour HH:mm in the default locale. It updates only when called from the constructor,
        // showCtrl or updatePlayInfo.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String timeStr = formatter.format(curDate);
        mTimeView.setText(timeStr);
    }

    /**
     * 设置电池电量
     *
     * @param intent
     */
    private void setBatteryLev(Intent intent) {
        // Does nothing after destroy, when the handler is null.
        if (mHandler == null) {
            return;
        }

        if (null == mBatteryImg || null == intent) {
            return;
        }

        // A missing level counts as 0 and a missing scale as 100; a scale of 0 returns early to
        // avoid dividing by zero.
        int level = intent.getIntExtra("level", 0);
        int scale = intent.getIntExtra("scale", 100);

        if (scale == 0) {

            return;
        }

        level = level * 100 / scale;

        // Percent is bucketed by 12: 0 to 11 uses the first image, 84 to 95 the eighth, and 96 to
        // 100 fall to default, which also uses the eighth. E.g. level 50 of 100 gives bucket 4,
        // the fifth image.
        switch (level / 12) {
            case 0:
                mBatteryImg
                        .setImageResource(R.drawable.icon_player_battery_power1);

                break;

            case 1:
                mBatteryImg
                        .setImageResource(R.drawable.icon_player_battery_power2);

                break;

            case 2:
                mBatteryImg
                        .setImageResource(R.drawable.icon_player_battery_power3);

                break;

            case 3:
                mBatteryImg
                        .setImageResource(R.drawable.icon_player_battery_power4);

                break;

            case 4:
                mBatteryImg
                        .setImageResource(R.drawable.icon_player_battery_power5);

                break;

            case 5:
                mBatteryImg
                        .setImageResource(R.drawable.icon_player_battery_power6);

                break;

            case 6:
                mBatteryImg
                        .setImageResource(R.drawable.icon_player_battery_power7);

                break;

            case 7:
                mBatteryImg
                        .setImageResource(R.drawable.icon_player_battery_power8);

                break;

            default:
                mBatteryImg
                        .setImageResource(R.drawable.icon_player_battery_power8);

                break;
        }
    }

    /**
     * 内部广播接收器
     *
     */
    class FullControlBroadcastReceiver extends BroadcastReceiver {

        public FullControlBroadcastReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                setBatteryLev(intent);
            }
        }
    }

    /**
     * Runs all overlay view updates on the main thread. Show and dismiss remove queued copies of
     * their own message so repeated posts collapse.
     */
    class FullCtrlHandler extends Handler {
        private static final int MSG_SHOW_CTRL = 1;
        private static final int MSG_DISMISS_CTRL = 2;
        private static final int MSG_PREPARE = 3;
        private static final int MSG_UPDT_PRGRS = 5;
        private static final int MSG_UPDT_DEFI = 7;
        private static final int MSG_CLOSE_TIP = 9;

        // 中插广告提示
        private static final int MSG_SHOW_MIDDLE_AD_PROMPT = 13;
        private static final int MSG_HIDE_MIDDLE_AD_PROMPT = 14;


        public FullCtrlHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after destroy are dropped because mHandler is null by then.
            if (msg == null || mHandler == null) {
                return;
            }

            switch (msg.what) {
                case MSG_SHOW_CTRL:
                    removeMessages(MSG_SHOW_CTRL);
                    showCtrl();
                    break;

                case MSG_DISMISS_CTRL:
                    removeMessages(MSG_DISMISS_CTRL);
                    dismissCtrl();

                    break;

                case MSG_PREPARE:
                    updatePlayInfo(true);
                    break;
                case MSG_UPDT_PRGRS:
                    updatePlayInfo(false);
                    break;
                case MSG_UPDT_DEFI: {
                    // 没有清晰度的切换，直接隐藏按钮
                    if (mCurrDefinition == null) {
                        mSDBtn.setVisibility(View.GONE);
                    } else {
                        if (mIsSingleDefinition) {
                            mSDBtn.setEnabled(false);
                            mSDBtn.setTextColor(Color.GRAY);
                        } else {
                            mSDBtn.setEnabled(true);
                            mSDBtn.setTextColor(Color.WHITE);
                        }

                        mSDBtn.setVisibility(View.VISIBLE);
                        mSDBtn.setText(mCurrDefinition.name);
                    }
                    break;
                }

                case MSG_CLOSE_TIP: {
                    closeTipWindow();
                    break;
                }

                case MSG_SHOW_MIDDLE_AD_PROMPT: {
                    // arg1 carries the remaining seconds; 0 hides the countdown, and any other
                    // value redraws it.
                    mMidADRestSec = msg.arg1;

                    if (mMidADRestSec == 0) {
                        hidePromptIntoAD2();
                    } else {
                        showPromptIntoAD2();

                    }

                    break;
                }

                case MSG_HIDE_MIDDLE_AD_PROMPT: {
                    hidePromptIntoAD2();

                    break;
                }

                default:
                    break;
            }

            super.handleMessage(msg);
        }
    }

    /*
     * PopupWindow 消失回调
     */
    @Override
    public void onDismiss() {
        // Fires when a popup closes: resets the definition button colour set by its click and
        // re-queues the auto-hide. It does nothing after destroy.
        if (mHandler == null) {
            return;
        }

        mSDBtn.setTextColor(Color.WHITE);
        mHandler.sendEmptyMessageDelayed(FullCtrlHandler.MSG_DISMISS_CTRL,
                UPDT_GAP);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // 音量键按下时，关闭调节窗口
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            closeAdjustWindow();
        }
        return false;
    }

    public boolean getFullVipVisiblity() {
        // Checked at the start of onClick to restrict input to the VIP prompt's own buttons.
        return (mVipPromptLayout.getVisibility() == View.VISIBLE);
    }

    public FSResolution getmCurrDefinition() {
        return mCurrDefinition;
    }

    /**
     * 中插广告倒计时提示
     */
    public void showPromptIntoAD(int restsec) {
        // Posts rather than updating views directly, so it can be called from any thread while the
        // handler exists.
        Message msg = mHandler.obtainMessage(FullCtrlHandler.MSG_SHOW_MIDDLE_AD_PROMPT);

        msg.arg1 = restsec;

        mHandler.sendMessage(msg);
    }

    private void showPromptIntoAD2() {
        mPromptIntoAD.setVisibility(View.VISIBLE);

        // Bars are hidden while the countdown shows; onClick and onTouch also ignore root input
        // during it.
        dismissCtrl();

        SpannableStringBuilder sb = null;

        // 10 prints as "10" and other values as "0N", so the first two characters are always the
        // digits. The first span colours them and the second covers the four-character suffix
        // after the space.
        if (mMidADRestSec == 10) {
            sb = new SpannableStringBuilder(String.format("%d 进入广告",
                    mMidADRestSec));
        } else {
            sb = new SpannableStringBuilder(String.format("0%d 进入广告",
                    mMidADRestSec));
        }

        sb.setSpan(
                new ForegroundColorSpan(Color.parseColor("#f76300")),
                0,
                2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(Color.WHITE), 3, 7,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mPromptIntoAD.setText(sb);
    }

    /**
     * 隐藏提示
     */
    public void hidePromptIntoAD() {
        // Posted to the main thread like showPromptIntoAD.
        Message msg = mHandler
                .obtainMessage(FullCtrlHandler.MSG_HIDE_MIDDLE_AD_PROMPT);

        mHandler.sendMessage(msg);
    }

    private void hidePromptIntoAD2() {
        if (mPromptIntoAD.getVisibility() == View.VISIBLE) {
            mPromptIntoAD.setVisibility(View.GONE);
        }
    }

    /**
     * 设置未知网络下载标识
     */
    public void setUnknowNetDownload(boolean enable) {
        // When set, the back button finishes the activity instead of returning to small mode.
        mIsUnknowNetDownload = enable;
    }

    public void setFlowFreeIcon(boolean isshow) {
        mFlowFreeIcon.setVisibility((isshow) ? View.VISIBLE : View.GONE);
    }

}
