/*
 * Runs the small-screen player's control overlay. A permanent layout (back button, thin progress
 * bar, VIP and fee prompts) stays visible, while a temporary layout (expand, play/pause, time
 * labels, seek bar) is toggled by clicks and hides itself after five seconds. Clicks on buttons
 * and purchase prompts are forwarded to the IFullScreenCallback, and purchases by logged-out users
 * open a bottom dialog. Horizontal drags seek; vertical drags change screen brightness on the left
 * half and music volume on the right. Progress updates, tip closing and ad-countdown prompts go
 * through a handler on the main looper, so callers on any thread update views on the UI thread.
 */
package com.obrilor.video.play;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.config.FSProductAdConfig;
import com.obrilor.common.entity.FSAppActivityEntity;
import com.obrilor.common.entity.FSMediaPaymentEntity;
import com.obrilor.common.flavor.ChannelNumber;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.user.FSUser;
import com.obrilor.common.util.FSScreen;
import com.obrilor.common.util.FSTime;
import com.obrilor.fwidget.util.Utils;
import com.obrilor.fwidget.widget.FSVideoTipView;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.live.R;
import com.obrilor.playview.tools.PlayReportKeeper;
import com.obrilor.playview.tools.StrokeTextView;
import com.obrilor.video.widget.PointSeekBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Handles every click, seek bar event and root-view touch for the overlay. It keeps per-gesture
 * and per-tap state in fields, so one instance serves one root layout.
 */
public class SmallCtrlView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

	private final String TAG = "SmallCtrlView";

	/**
	 * Delay in milliseconds before the temporary controls hide after being shown, or after a
	 * play/pause tap while they are shown.
	 */
	private final int UPDT_GAP = 5000;

	/**
	 * Milliseconds of seek for a drag across the full width of the root view. For example, a drag
	 * across half the width moves the position 60000 ms.
	 */
	private final int MAX_SLIDE_TIME = 120 * 1000;

	/**
	 * The touchable player surface. Its width and height scale seek, volume and brightness
	 * gestures, and tip popups are positioned against it.
	 */
	private FrameLayout mRootView;

	/**
	 * Always made visible by dismissCtrl. Showing the temporary layout does not hide it.
	 */
	private RelativeLayout mPermanentLayout;

	/**
	 * Shown by a click on the player and hidden by a second click or by MSG_HIDE_TEMP_CTRL.
	 */
	private RelativeLayout mTemporaryLayout;

	/**
	 * 临时播放进度部分显示
	 */
	private PointSeekBar mSeekBar;

	/**
	 * 永久播放进度部分显示
	 */
	private PointSeekBar mPermanentSeekbar;

	private ImageView mPermBackBtn;

	private ImageView mTempBackBtn;

	private ImageView mTempExpandBtn;

	private TextView mPlayTimeView;

	private TextView mPlayDurationTime;

	private ImageView mPermPlayBtn;

	private ImageView mTempBottomPlayBtn;

	/**
	 * Its background turns semi-opaque black while a prompt is shown and transparent when the
	 * prompt is hidden (see showVipTipPropmt).
	 */
	private RelativeLayout mPermVipPromptLayout;

	private TextView mPermVipPromptTextView; // 收费类型时，Permanent部分也显示收费提示信息

	private TextView mPromptIntoAD; // 中插广告提示进入广告

	private TextView mBuyMoviePrompt; // 打点视频的购买提示

	/**
	 * The full purchase or trial-end overlay. While it is visible, move events are not treated as
	 * seek, volume or brightness slides.
	 */
	private RelativeLayout mVipPromptLayout;

	private ImageView mVipBackBtn;

	private TextView mVipLayoutPurchaseBtn;

	private TextView mVipLayoutTitle;

	private TextView mVipLayoutLogin;

	private ImageView mVipNineNotice;

	private RelativeLayout mVipLayoutPurchaseSigleBtn;
	/**
	 * Its label is "<current price>元购买本片", set by setData. Logged-out users who tap it get the
	 * purchase dialog.
	 */
	private final TextView temprary_player_fs_vip_sigle_btn1;
	private TextView mVipLayoutContinueWatch;

	private StrokeTextView mRecordationView;

	private TextView mFlowFreeIcon;

	/**
	 * Created on the main looper. destroy sets it to null, and onPrepare and handleMessage check
	 * for that.
	 */
	private SmallCtrlHandler mHandler;

	/**
	 * Last progress passed to onPrepare, on the seek bar's scale. onStartTrackingTouch treats that
	 * scale as a percentage of the duration.
	 */
	private int mProgress;

	/**
	 * Holds "elapsed/duration" text that updatePlayInfo splits on "/". Writers and readers of this
	 * field, mProgress and mSeekable synchronize on it.
	 */
	private String mTimeStr = "";

	/**
	 * The isFee value from the latest showVipTipPropmt call. onClick reads it to choose how a tap
	 * on the permanent prompt is handled.
	 */
	private boolean mIsFee;

	private boolean mSeekable;

	private IFullScreenCallback mCallback;

	/**
	 * The single next-play tip popup. showNextTip replaces it, and closeTipWindow dismisses it.
	 */
	private PopupWindow mNextNotifyWin;

	/**
	 * Start of the current 300 ms double-tap window in clickRootView.
	 */
	private long mRootClkTime = System.currentTimeMillis();

	/**
	 * Taps counted inside the current window. Reaching 2 toggles play/pause and resets the count
	 * to 0.
	 */
	private long mRootClkCounter;

	/**
	 * Reset to UNKOWN on each ACTION_DOWN. The first move past 14 px sets it to HORIZONTAL or
	 * VERTICAL, and it keeps that value until the next ACTION_DOWN.
	 */
	private FullCtrlView.SlideOrientation mSlideOrientation;

	/**
	 * X at ACTION_DOWN. The seek offset and the forward or backward icon are measured from it.
	 */
	private float mStartX;

	/** 用于音量变化的起始值 */
	private float mStartY;

	/** 用于亮度变化的连续附值 */
	private float mMoveY;

	/**
	 * Music-stream volume read when a drag is classified as vertical. changeVolume adds the total
	 * drag since ACTION_DOWN to this base, so volume never accumulates across move events.
	 */
	private int mCurrVolume = 0;

	/**
	 * Tip popups are created lazily on their first gesture and then reused. Showing one cancels
	 * the other two, so at most one is on screen.
	 */
	private FSVideoTipView mPrgrsTipView;

	private FSVideoTipView mVolTipView;

	private FSVideoTipView mBrightTipView;

	private PlayReportKeeper mReporter;

	/**
	 * Seconds left in the mid-roll ad countdown, taken from MSG_SHOW_MIDDLE_AD_PROMPT. The value
	 * 10 is formatted without a leading zero.
	 */
	private int mMidADRestSec = 10;

	private boolean showBuyMoviePrompt = false; // 是否显示打点视频的购买提示

	// 顶部乐视投屏按钮
	private ImageView leProjection;
	// fee
	private String mCurrentPrice;
	/**
	 * Set by setData. initDialog reads only the first entry of its data list.
	 */
	private FSMediaPaymentEntity paymentEntity;
	/**
	 * Both are bound in initDialog to the views of the latest dialog. StringData writes the
	 * computed expiry time into fs_plaer_data.
	 */
	private TextView tv_date;
	private TextView fs_plaer_data;
	/**
	 * The most recently created purchase dialog. The listeners set in initDialog dismiss whatever
	 * dialog this field holds when they fire.
	 */
	private Dialog dialog;
	/**
	 * vip指导
	 */
	private final TextView tv_vip_price;
	/**
	 * Shows the non-member price. setData gives it a strike-through paint flag.
	 */
	private final TextView tv_no_price;
	private final TextView tv_go_vip;
	/**
	 * The "watch the trial" row. showVipPrompt shows it when hasShortWatch is true; tapping it
	 * hides the overlay and calls replay(true).
	 */
	private final LinearLayout liner_look;

	/**
	 * Every view is looked up in rootView and cast to its expected type, so the layout must
	 * contain each id with a matching view class. Construction then starts collapsed, wires all
	 * listeners, and sets the ad picture and projection button from config and preferences.
	 */
	public SmallCtrlView(final View rootView, IFullScreenCallback callback,
			PlayReportKeeper reporter, final Activity act) {

		mCallback = callback;
		mReporter = reporter;

		// Binding the handler to the main looper makes every message run on the UI thread,
		// whatever thread calls onPrepare or showPromptIntoAD.
		mHandler = new SmallCtrlHandler(Looper.getMainLooper());

		mRootView = (FrameLayout) rootView
				.findViewById(R.id.player_ss_layout);
		mPermanentLayout = (RelativeLayout) rootView
				.findViewById(com.obrilor.video.mobile_lenovo.R.id.permanent_ctrl_layout);
		mTemporaryLayout = (RelativeLayout) rootView
				.findViewById(com.obrilor.video.mobile_lenovo.R.id.temprary_ctrl_layout);

		mSeekBar = (PointSeekBar) rootView
				.findViewById(com.obrilor.video.mobile_lenovo.R.id.temprary_play_prgrs);
		mPermanentSeekbar = (PointSeekBar) rootView
				.findViewById(com.obrilor.video.mobile_lenovo.R.id.permanent_play_bar);

		mPermBackBtn = (ImageView) rootView
				.findViewById(com.obrilor.video.mobile_lenovo.R.id.permanent_back_btn);
		mTempExpandBtn = (ImageView) rootView
				.findViewById(com.obrilor.video.mobile_lenovo.R.id.temprary_expand_btn);
		mPlayTimeView = (TextView) rootView
				.findViewById(com.obrilor.video.mobile_lenovo.R.id.temprary_play_time);
		mPlayDurationTime = (TextView) rootView
				.findViewById(com.obrilor.video.mobile_lenovo.R.id.temprary_duration_play_time);

		mTempBottomPlayBtn = (ImageView) rootView
				.findViewById(com.obrilor.video.mobile_lenovo.R.id.player_ss_play_btn);

		mPermVipPromptLayout = (RelativeLayout) rootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.permanent_prompt_layout);
		mPermVipPromptTextView = (TextView) rootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.permanent_vip_prompt);
		mPromptIntoAD = (TextView) rootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.permanent_prompt_into_ad);
		mBuyMoviePrompt = (TextView) rootView
				.findViewById(com.obrilor.video.mobile_lenovo.R.id.permanent_buy_movie);

		mVipPromptLayout = (RelativeLayout) rootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.temprary_vip_layout);
		mVipBackBtn = (ImageView) rootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.vip_back_btn);
		mVipLayoutPurchaseBtn = (TextView) rootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.temprary_player_fs_vip_btn);
		mVipLayoutTitle = (TextView) rootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.temprary_player_fs_vip_prompt);
		mVipLayoutLogin = (TextView) rootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.temprary_player_fs_goto_vip);
		mVipNineNotice = (ImageView) rootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.iv_vip_notice);
		// The colour span covers characters 10 to 13 of the resource string, so that string must
		// be at least 13 characters long or setSpan throws IndexOutOfBoundsException.
		SpannableString spanString = new SpannableString(rootView.getContext().getResources().getString(com.obrilor.video.mobile_lenovo.R.string.vip_have_already_buy));
		ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F9D584"));
		spanString.setSpan(span, 10, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		mVipLayoutLogin.setText(spanString);
		mVipLayoutPurchaseSigleBtn = (RelativeLayout) rootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.temprary_player_fs_vip_sigle_btn);
		temprary_player_fs_vip_sigle_btn1 = (TextView) rootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.temprary_player_fs_vip_sigle_btn1);
		mVipLayoutContinueWatch = (TextView) rootView
				.findViewById(com.obrilor.video.mobile_lenovo.R.id.temprary_player_fs_continue_watch);


		mRecordationView = (StrokeTextView) rootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.video_recordation_view);
		mFlowFreeIcon = (TextView) rootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.temprary_unicom_free_flow);
		tv_vip_price = (TextView) rootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.temprary_player_fs_vip_price);
		tv_no_price = (TextView) rootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.temprary_player_fs_price);
		tv_go_vip = (TextView) rootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.go_vip_button);
		liner_look = (LinearLayout) rootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.liner_try_look);

		leProjection = (ImageView) rootView.findViewById(com.obrilor.video.mobile_lenovo.R.id.le_projection);

		// The temporary controls start hidden and the permanent layout visible, matching the state
		// that a second click restores.
		dismissCtrl();

		setListener();

		// When this config entry exists, its picture is loaded into the notice image. Otherwise
		// the image stays INVISIBLE, which keeps its layout space.
		FSAppActivityEntity mAd = FSProductAdConfig.getInstance().getEntity("aphone_lenovo-try");
		if (mAd != null) {
			FSImageLoader.display(mVipNineNotice.getContext(), mAd.getPicture(), mVipNineNotice);
			mVipNineNotice.setVisibility(View.VISIBLE);
		} else {
			mVipNineNotice.setVisibility(View.INVISIBLE);
		}

		// The projection button is shown only when both preference flags are true. If either is
		// false, it is GONE.
		if(FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_LE_ENABLE) && FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_LE_SWITCH)){
			leProjection.setVisibility(View.VISIBLE);
		}else{
			leProjection.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows "next" tip text in a one-line popup near the bottom of the player and closes it after
	 * 5 s. It returns without doing anything for empty text or when the callback has no activity.
	 */
	public void showNextTip(String tip) {

		if (TextUtils.isEmpty(tip))
			return;

		Activity act = mCallback.getActivity();
		if (act == null)
			return;

		// The close message is queued before the popup exists. When it fires, closeTipWindow
		// dismisses whatever popup is current at that moment.
		mHandler.sendEmptyMessageDelayed(mHandler.MSG_CLOSE_TIP, 5000);

		TextView tv = new TextView(act);
		LinearLayout layout = new LinearLayout(act);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		tip = act.getString(R.string.plauer_play_next_tip_text) + tip;

		tv.setTextColor(0xffffffff);
		tv.setSingleLine();
		tv.setBackgroundColor(0xff000000);

		tv.setGravity(Gravity.CENTER);

		int parentWidth = mRootView.getWidth();
		int suitSize;
		int textSize = 14;

		tv.setText(tip);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		int textWidth = 0;
		// Tries 14, 13, 12 and 11 sp in turn and keeps the first size whose width fits the root.
		// For example, with a 300 px root, text measuring 290 px at 12 sp stops the loop at 12 sp.
		for (suitSize = textSize; suitSize > 10; --suitSize) {
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, suitSize);
			textWidth = (int) tv.getPaint().measureText(tip);
			if (textWidth <= parentWidth)
				break;
		}

		// Reached only when even 11 sp is too wide. The loop shortens the text until a prefix
		// fits, then trims three more characters and adds "...". Example: in a 40-character tip,
		// if the 30-character prefix at i = 31 is the first to fit, i becomes 28 and the tip
		// becomes 28 characters plus "...".
		if (textWidth > parentWidth) {
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			int i = 0;
			for (i = tip.length() - 1; i > 0 && i < tip.length(); --i) {
				String fixedTip = tip.substring(0, i - 1);
				tv.setText(fixedTip);
				textWidth = (int) tv.getPaint().measureText(fixedTip);
				if (textWidth < parentWidth) {
					i -= 3;
					tip = tip.substring(0, i) + "...";
					tv.setText(tip);
					break;
				}
			}
		}

		// The popup is the text's measured width plus 8 px, and its height comes from a dimension
		// resource.
		int wndWidth = (int) tv.getPaint().measureText(tip) + 8;
		int wndHeight = act.getResources().getDimensionPixelSize(
				R.dimen.player_next_play_tip_height);

		// The previous popup is dismissed first, so only one next-play tip is on screen at a time.
		if (mNextNotifyWin != null) {
			mNextNotifyWin.dismiss();
		}

		layout.addView(tv, wndWidth, wndHeight);
		mNextNotifyWin = new PopupWindow(layout, wndWidth, wndHeight);
		mNextNotifyWin.setFocusable(false);
		mNextNotifyWin.setOutsideTouchable(true);

		// The popup is placed at a y offset of the root height minus the popup height from the
		// top, so when the root sits at the top of the window, the tip lies along the root's
		// bottom edge.
		int offY = mRootView.getHeight() - wndHeight;
		mNextNotifyWin.showAtLocation(mRootView, Gravity.TOP
				| Gravity.CENTER_HORIZONTAL, 0, offY);
	}

	/**
	 * Fades the text in over 2 s and starts a 2 s fade-out 8 s after the call. It runs only while
	 * alpha is exactly 0, so calls made while earlier text is visible or fading are dropped.
	 */
	public void showRecordationView(String text) {
		if(TextUtils.isEmpty(text))
			return;
		if(mRecordationView.getAlpha() != 0f)
			return;
		mRecordationView.setVisibility(View.VISIBLE);
		mRecordationView.setText(text);
		mRecordationView.setAlpha(0f);
		final ObjectAnimator fadeIn =  ObjectAnimator.ofFloat(mRecordationView, "alpha", 0f, 1f);
		fadeIn.setDuration(2000);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setRepeatCount(0);
		fadeIn.start();
		mRecordationView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				final ObjectAnimator fadeOut =  ObjectAnimator.ofFloat(mRecordationView, "alpha", 1f, 0f);
				fadeOut.setDuration(2000);
				fadeOut.setInterpolator(new DecelerateInterpolator());
				fadeOut.setRepeatCount(0);
				fadeOut.start();
			}
		}, 8000);
	}
	
	/**
	 * The entity's data list must be non-empty and its first element must be a MediaPayment, or
	 * get(0) or the cast throws. The current and VIP prices from that element fill the three price
	 * labels.
	 */
	public void setData(FSMediaPaymentEntity entity) {
		if (entity == null)
			return;
		paymentEntity = entity;
		FSMediaPaymentEntity.MediaPayment mp = (FSMediaPaymentEntity.MediaPayment) entity.getData().get(0);
		temprary_player_fs_vip_sigle_btn1.setText(mp.getNow_price() + "元购买本片");
		tv_vip_price.setText("VIP" + mp.getVip_price() + "元购买");
		tv_no_price.setText("非会员" + mp.getNow_price() + "元");
		tv_no_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

	}


	/**
	 * With GONE, clears the background, hides the text and stops the buy prompt from reappearing.
	 * Any other value dims the background and picks one text: without the trial config entry, the
	 * old prompt. With it, fee videos get a buy or login text by login state, and non-fee videos
	 * get the toast entry's title plus a buy or login suffix, or a fixed text when that entry is
	 * missing.
	 */
	public void showVipTipPropmt(boolean isFee, int visibility) {
		mIsFee = isFee;
		if (visibility == View.GONE){
			mPermVipPromptLayout.setBackgroundColor(0x00000000);
			mPermVipPromptTextView.setVisibility(View.GONE);
			showBuyMoviePrompt = false;
		} else {
			mPermVipPromptLayout.setBackgroundColor(0xCC000000);
			if (FSProductAdConfig.getInstance().getEntity("aphone_lenovo-try") != null) {
				if (isFee) {
					if (FSUser.getInstance().isLogin()) {
						SpannableString spanString = new SpannableString(mPermVipPromptTextView.getContext().getResources().getString(com.obrilor.video.mobile_lenovo.R.string.permanent_vip_must_pay_prompt_buy));
						ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F9D584"));
						// Fixed offsets 20 to 25 colour part of the resource text, so both fee
						// strings must be at least 25 characters long or setSpan throws.
						spanString.setSpan(span, 20, 25, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						mPermVipPromptTextView.setText(spanString);
					} else {
						SpannableString spanString = new SpannableString(mPermVipPromptTextView.getContext().getResources().getString(com.obrilor.video.mobile_lenovo.R.string.permanent_vip_must_pay_prompt_login));
						ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F9D584"));
						spanString.setSpan(span, 20, 25, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						mPermVipPromptTextView.setText(spanString);
					}
				} else {
					if (FSUser.getInstance().isLogin()) {
						FSAppActivityEntity mAppActivityEntity = FSProductAdConfig.getInstance().getEntity("aphone_lenovo-try-toast");
						if (mAppActivityEntity != null) {
							// The entry's title is followed by a suffix, and only the suffix is
							// coloured. For example, a 6-character title with a 4-character suffix
							// colours characters 6 to 10.
							mPermVipPromptTextView.setText(mAppActivityEntity.getTitle() + mPermVipPromptTextView.getContext().getResources().getString(com.obrilor.video.mobile_lenovo.R.string.vip_purchase));
							SpannableString spanString = new SpannableString(mPermVipPromptTextView.getText());
							ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F9D584"));
							spanString.setSpan(span, mAppActivityEntity.getTitle().length(), mPermVipPromptTextView.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							mPermVipPromptTextView.setText(spanString);
						} else {
							SpannableString spanString = new SpannableString(mPermVipPromptTextView.getContext().getResources().getString(com.obrilor.video.mobile_lenovo.R.string.permanent_vip_prompt_buy));
							ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F9D584"));
							// Offsets 16 to 21 here and 18 to 20 below are fixed, so each resource
							// string must be at least as long as its end offset.
							spanString.setSpan(span, 16, 21, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							mPermVipPromptTextView.setText(spanString);
						}
					} else {
						FSAppActivityEntity mAppActivityEntity = FSProductAdConfig.getInstance().getEntity("aphone_lenovo-try-toast");
						if (mAppActivityEntity != null) {
							mPermVipPromptTextView.setText(mAppActivityEntity.getTitle() + mPermVipPromptTextView.getContext().getResources().getString(com.obrilor.video.mobile_lenovo.R.string.vip_login));
							SpannableString spanString = new SpannableString(mPermVipPromptTextView.getText());
							ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F9D584"));
							spanString.setSpan(span, mAppActivityEntity.getTitle().length(), mPermVipPromptTextView.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							mPermVipPromptTextView.setText(spanString);
						} else {
							SpannableString spanString = new SpannableString(mPermVipPromptTextView.getContext().getResources().getString(com.obrilor.video.mobile_lenovo.R.string.permanent_vip_prompt_login));
							ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F9D584"));
							spanString.setSpan(span, 16, 21, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							mPermVipPromptTextView.setText(spanString);
						}
					}
				}
			} else {
				SpannableString spanString = new SpannableString(mPermVipPromptTextView.getContext().getResources().getString(com.obrilor.video.mobile_lenovo.R.string.permanent_vip_prompt_old));
				ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F9D584"));
				spanString.setSpan(span, 18, 20, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				mPermVipPromptTextView.setText(spanString);
			}

			mPermVipPromptTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Branch order matters. High definition is checked first, then a trial for a logged-out user,
	 * then a trial for a VIP user, then any other trial, and finally the userIsVip parameter for
	 * non-trial content. Because the logged-out check comes before the VIP check, VIP status only
	 * counts for logged-in users. A non-trial call with userIsVip false updates only the login and
	 * continue-watch visibility.
	 */
	public void showVipPrompt(int visibility, boolean isTrial, boolean userIsVip, boolean isHighDefinition, boolean hasShortWatch) {
		mVipPromptLayout.setVisibility(visibility);
		if (visibility == View.GONE)
			return;
		if (FSUser.getInstance().isLogin())
			mVipLayoutLogin.setVisibility(View.GONE);
		else
			mVipLayoutLogin.setVisibility(View.VISIBLE);
		if (isHighDefinition) {
			mVipLayoutContinueWatch.setVisibility(View.VISIBLE);
			mVipLayoutTitle.setText(com.obrilor.video.mobile_lenovo.R.string.super_high_definition_prompt);
			mVipLayoutPurchaseBtn.setText(com.obrilor.video.mobile_lenovo.R.string.super_high_definition_buy);
			tv_go_vip.setVisibility(View.GONE);
		} else {
			mVipLayoutContinueWatch.setVisibility(View.GONE);
			if(isTrial && !FSUser.getInstance().isLogin()){  //试看结束--未登录
				if (hasShortWatch){
					mVipLayoutTitle.setText(com.obrilor.video.mobile_lenovo.R.string.vip_has_short_watch_over_prompt);
					liner_look.setVisibility(View.VISIBLE);
				} else {
					mVipLayoutTitle.setText(com.obrilor.video.mobile_lenovo.R.string.vip_no_short_watch_over_prompt);
					liner_look.setVisibility(View.GONE);
				}
				mVipLayoutPurchaseSigleBtn.setVisibility(View.GONE);
				mVipLayoutPurchaseBtn.setVisibility(View.VISIBLE);
				temprary_player_fs_vip_sigle_btn1.setVisibility(View.VISIBLE);
				mVipLayoutPurchaseBtn.setText(com.obrilor.video.mobile_lenovo.R.string.open_vip_purchase_btn);
				tv_go_vip.setVisibility(View.GONE);
			}else if(isTrial && FSUser.getInstance().isVip()){ //试看结束--VIP用户
				if ( hasShortWatch){
					mVipLayoutTitle.setText(com.obrilor.video.mobile_lenovo.R.string.vip_has_short_watch_over_prompt);
					liner_look.setVisibility(View.VISIBLE);
				} else {
					mVipLayoutTitle.setText(com.obrilor.video.mobile_lenovo.R.string.vip_no_short_watch_over_prompt);
					liner_look.setVisibility(View.GONE);
				}
				mVipLayoutPurchaseSigleBtn.setVisibility(View.VISIBLE);
				mVipLayoutPurchaseBtn.setVisibility(View.GONE);
				temprary_player_fs_vip_sigle_btn1.setVisibility(View.GONE);
				mVipNineNotice.setVisibility(View.INVISIBLE);
				tv_go_vip.setVisibility(View.GONE);
			}else if(isTrial && !FSUser.getInstance().isVip()){ // 试看结束--普通用户
				if (hasShortWatch){
					mVipLayoutTitle.setText(com.obrilor.video.mobile_lenovo.R.string.vip_has_short_watch_over_prompt);
					liner_look.setVisibility(View.VISIBLE);
				} else {
					mVipLayoutTitle.setText(com.obrilor.video.mobile_lenovo.R.string.vip_no_short_watch_over_prompt);
					liner_look.setVisibility(View.GONE);
				}
				mVipLayoutPurchaseSigleBtn.setVisibility(View.GONE);
				mVipLayoutPurchaseBtn.setVisibility(View.VISIBLE);
				temprary_player_fs_vip_sigle_btn1.setVisibility(View.VISIBLE);

				mVipLayoutPurchaseBtn.setText(com.obrilor.video.mobile_lenovo.R.string.open_vip_purchase_btn);
				tv_go_vip.setVisibility(View.GONE);
			} else if (userIsVip) {   //收费--VIP用户
				if (hasShortWatch) {
					mVipLayoutTitle.setText(com.obrilor.video.mobile_lenovo.R.string.vip_user_has_short_watch_prompt);
					liner_look.setVisibility(View.VISIBLE);
				} else
					mVipLayoutTitle.setText(com.obrilor.video.mobile_lenovo.R.string.vip_user_no_short_watch_prompt);
				mVipLayoutPurchaseSigleBtn.setVisibility(View.GONE);
				temprary_player_fs_vip_sigle_btn1.setVisibility(View.GONE);
				mVipLayoutPurchaseBtn.setVisibility(View.VISIBLE);
				mVipLayoutPurchaseBtn.setText(com.obrilor.video.mobile_lenovo.R.string.open_vip_purchase_btn);
				// When the preference is true, this branch leaves tv_go_vip with whatever
				// visibility it already had.
				if (!FSPreference.getInstance().getBoolean(FSPreference.PrefID.PREF_VIP_SHOW_VIP_SINGLE_BUTTON))
					tv_go_vip.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Any exception from dismiss is ignored, so destroy, dismissSmllCtrl and the close message can
	 * call this in any order. The field is not set to null afterwards.
	 */
	private void closeTipWindow() {

		if (mNextNotifyWin == null)
			return;

		try {
			mNextNotifyWin.dismiss();
		} catch (Exception e) {
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	void setListener() {
		tv_go_vip.setOnClickListener(this);
		liner_look.setOnClickListener(this);
		mRootView.setOnClickListener(this);
		mRootView.setOnTouchListener(this);
		mPermBackBtn.setOnClickListener(this);
		mTempExpandBtn.setOnClickListener(this);
		mTempBottomPlayBtn.setOnClickListener(this);
		mPermVipPromptTextView.setOnClickListener(this);
		mVipLayoutPurchaseBtn.setOnClickListener(this);
		mVipBackBtn.setOnClickListener(this);
		mVipLayoutLogin.setOnClickListener(this);

		mVipLayoutPurchaseSigleBtn.setOnClickListener(this);
		temprary_player_fs_vip_sigle_btn1.setOnClickListener(this);
		mVipLayoutContinueWatch.setOnClickListener(this);

		mSeekBar.setOnSeekBarChangeListener(this);
		mPermanentSeekbar.setOnSeekBarChangeListener(this);
		mBuyMoviePrompt.setOnClickListener(this);
		leProjection.setOnClickListener(this);
	}

	/**
	 * Stores the time text, progress and seekable flag together under the lock, then posts
	 * MSG_PREPARE or MSG_UPDT_PRGRS for the UI thread. Once destroy has run, calls do nothing.
	 */
	public void onPrepare(boolean isPrepare, int progress, String timeStr,
			boolean seekable) {

		if (mHandler == null)
			return;

		synchronized (mTimeStr) {
			mTimeStr = timeStr;
			mProgress = progress;
			mSeekable = seekable;
		}

		if (isPrepare) {
			mHandler.sendEmptyMessage(mHandler.MSG_PREPARE);
		} else {
			mHandler.sendEmptyMessage(mHandler.MSG_UPDT_PRGRS);
		}
	}

	/**
	 * Pending messages are removed before the handler is set to null, so no hide, progress or tip
	 * message runs after this.
	 */
	public void destroy() {

		closeTipWindow();
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
		mCallback = null;
		mReporter = null;
	}

	public void resetDataLayoutVisible() {

		// Puts the play button in the bPause = true state and sets both progress bars to 0.
		setPlayBtnState(true);
		mSeekBar.setProgress(0);
		mPermanentSeekbar.setProgress(0);
	}

	/**
	 * true shows the small pause icon and false the big play icon.
	 */
	public void setPlayBtnState(boolean bPause) {

		if (bPause) {
			mTempBottomPlayBtn.setImageResource(R.drawable.icon_player_small_pause);
		} else {
			mTempBottomPlayBtn.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.icon_player_big_play);
		}
	}

	/**
	 * Hides the whole overlay, closes any next-play tip and collapses to the permanent layout, so
	 * the next showSmllCtrl starts collapsed.
	 */
	public void dismissSmllCtrl() {

		mRootView.setVisibility(View.GONE);
		closeTipWindow();
		dismissCtrl();
	}

	public void showSmllCtrl() {

		mRootView.setVisibility(View.VISIBLE);
	}

	/**
	 * Ignores fast repeat clicks, disables the view while handling it, cancels any pending
	 * auto-hide, and dispatches on the view id. Afterwards, unless the mid-roll ad prompt is
	 * showing, every click toggles the temporary controls, including clicks on purchase buttons.
	 */
	@Override
	public void onClick(View v) {
		if(Utils.isFastClick())
			return;
		try {
			
			v.setEnabled(false);
			
			// Uses an empty string when there is no current definition.
			String definitionCode = mCallback.getCurDefinition() != null ? mCallback.getCurDefinition().code : "";
			
			boolean needReset = false; // 是否延迟隐藏播放器操作栏
			mHandler.removeMessages(mHandler.MSG_HIDE_TEMP_CTRL);

			int id = v.getId();
			switch (id) {
			
			case com.obrilor.video.mobile_lenovo.R.id.liner_try_look:
				mCallback.showVipPrompt(false, false, false, false, false);
				mCallback.replay(true);
				break;

			case com.obrilor.video.mobile_lenovo.R.id.go_vip_button:

				// Logged-out users get the bottom purchase dialog. Logged-in users go straight to
				// vipPropmtClick with "end" and "one".
				if(!FSUser.getInstance().isLogin()){
					dialog = new Dialog(mCallback.getActivity(), com.obrilor.video.mobile_lenovo.R.style.normal_dialog_style);
					View view = LayoutInflater.from(mCallback.getActivity()).inflate(com.obrilor.video.mobile_lenovo.R.layout.fs_player_fee_popwindow,null);
					dialog.setContentView(view);
					// A dim amount of 0 leaves the video behind the dialog undarkened.
					dialog.getWindow().setDimAmount(0.0f);
					initDialog(view,definitionCode);
					ViewGroup.LayoutParams p = view.getLayoutParams();
					p.width = FSScreen.getScreenWidth(mCallback.getActivity());
					int height = FSScreen.getScreenHeight(mCallback.getActivity());
					// The content spans the full screen width and 2/2.8 of the screen height. For
					// example, a 1920 px tall screen gives (int)(3840 / 2.8) = 1371 px. The sizes
					// are written into the view's layout params before show().
					p.height = (int)(2.0 * height / 2.8);
					dialog.getWindow().setGravity(Gravity.BOTTOM);
					dialog.show();
					
				}else{
					mCallback.vipPropmtClick(true, false, false,definitionCode, null, "end", "one");
				}
				break;
			case com.obrilor.video.mobile_lenovo.R.id.permanent_back_btn:
			case com.obrilor.video.mobile_lenovo.R.id.vip_back_btn:
				mCallback.finish();
				FSLogger.getInstance().logi(FSLogger.LT.ACTION,
						"小播放器->回退");
				break;

			case com.obrilor.video.mobile_lenovo.R.id.temprary_expand_btn:

				// Any open progress, volume or brightness tip is cancelled before switching to
				// full mode, so none stays behind.
				if (null != mVolTipView) {
					mVolTipView.cancle();
				}
				if (null != mPrgrsTipView) {
					mPrgrsTipView.cancle();
				}
				if (null != mBrightTipView) {
					mBrightTipView.cancle();
				}
				mCallback.expand2FullMode();
				FSLogger.getInstance().logi(FSLogger.LT.ACTION,
						"小播放器->全屏");
				break;

			case com.obrilor.video.mobile_lenovo.R.id.player_ss_play_btn:
				mCallback.playOrPause();
				// needReset keeps the temporary controls shown for another UPDT_GAP after
				// play/pause instead of hiding them at once.
				needReset = true;
				FSLogger.getInstance().logi(FSLogger.LT.ACTION,
						"小播放器->播放/暂停");
				break;

			case com.obrilor.video.mobile_lenovo.R.id.permanent_vip_prompt:
				// For fee content, logged-in users get the dialog. Otherwise, when the trial toast
				// entry exists, the click goes to vipPropmtClick with pay_ref "try2". Without that
				// entry, control falls through into the buy-movie case below.
				if (mIsFee) {
					if(FSUser.getInstance().isLogin()) {
						dialog = new Dialog(mCallback.getActivity(), com.obrilor.video.mobile_lenovo.R.style.normal_dialog_style);
						View view = LayoutInflater.from(mCallback.getActivity()).inflate(com.obrilor.video.mobile_lenovo.R.layout.fs_player_fee_popwindow,null);
						dialog.setContentView(view);
						dialog.getWindow().setDimAmount(0.0f);
						initDialog(view,definitionCode);
						ViewGroup.LayoutParams p = view.getLayoutParams();
						p.width = FSScreen.getScreenWidth(mCallback.getActivity());
						int height = FSScreen.getScreenHeight(mCallback.getActivity());
						p.height = (int)(2.0 * height / 2.8);
						dialog.getWindow().setGravity(Gravity.BOTTOM);
						dialog.show();
						break;
					}
					if (FSProductAdConfig.getInstance().getEntity("aphone_lenovo-try-toast") != null) {
						HashMap<String, String> extras = new HashMap<String, String>();
						extras.put("pay_ref","try2");
						mCallback.vipPropmtClick(false, false, false,
								definitionCode, extras, "try", "toast");
						break;
					}
				} else {
					if (FSProductAdConfig.getInstance().getEntity("aphone_lenovo-try-toast") != null) {
						HashMap<String, String> extras = new HashMap<String, String>();
						extras.put("pay_ref","try2");
						mCallback.vipPropmtClick(false, false, false,
								definitionCode, extras, "try", "toast");
						break;
					}
				}
				// 无试看提示配置时，按购买提示处理
			case com.obrilor.video.mobile_lenovo.R.id.permanent_buy_movie:
				// The buy-movie label's text decides the flow. Text containing "VIP" opens the VIP
				// flow with pay_ref "try"; other text opens a single-film purchase, through the
				// dialog for logged-out users.
				if (mBuyMoviePrompt.getText().toString().contains("VIP")) {
					HashMap<String, String> extras = new HashMap<String, String>();
					extras.put("pay_ref","try");
					mCallback.vipPropmtClick(false, false, false,
							definitionCode, extras, "try",
							"vip");
					break;
				}
				if (!FSUser.getInstance().isLogin()) {
					dialog = new Dialog(mCallback.getActivity(), com.obrilor.video.mobile_lenovo.R.style.normal_dialog_style);
					View view = LayoutInflater.from(mCallback.getActivity()).inflate(com.obrilor.video.mobile_lenovo.R.layout.fs_player_fee_popwindow,null);
					dialog.setContentView(view);
					dialog.getWindow().setDimAmount(0.0f);
					initDialog(view,definitionCode);
					ViewGroup.LayoutParams p = view.getLayoutParams();
					p.width = FSScreen.getScreenWidth(mCallback.getActivity());
					int height = FSScreen.getScreenHeight(mCallback.getActivity());
					p.height = (int)(2.0 * height / 2.8);
					dialog.getWindow().setGravity(Gravity.BOTTOM);
					dialog.show();
				} else {
					mCallback.vipPropmtClick(true, false, false,
							definitionCode, null, "try", "free_one");
				}
				break;
			case com.obrilor.video.mobile_lenovo.R.id.temprary_player_fs_continue_watch:
				mCallback.showVipPrompt(false, false, false, false, false);
				mCallback.replay(false);
				break;
			case com.obrilor.video.mobile_lenovo.R.id.temprary_player_fs_goto_vip:
				// The third argument is true only when the overlay title equals the
				// high-definition prompt string.
				String title = mCallback.getActivity().getResources().getString(com.obrilor.video.mobile_lenovo.R.string.super_high_definition_prompt);
				if (mVipLayoutTitle.getText().toString().equals(title))
					mCallback.vipPropmtClick(false, true, true,definitionCode, null, "", "");
				else
					mCallback.vipPropmtClick(false, true, false,definitionCode, null, "", "");
				break;
			case com.obrilor.video.mobile_lenovo.R.id.temprary_player_fs_vip_sigle_btn:
				mCallback.vipPropmtClick(true, false, false,
						definitionCode, null, "end", "one");
				break;
			case com.obrilor.video.mobile_lenovo.R.id.temprary_player_fs_vip_sigle_btn1:
				if (!FSUser.getInstance().isLogin()) {
					dialog = new Dialog(mCallback.getActivity(), com.obrilor.video.mobile_lenovo.R.style.normal_dialog_style);
					View view = LayoutInflater.from(mCallback.getActivity()).inflate(com.obrilor.video.mobile_lenovo.R.layout.fs_player_fee_popwindow,null);
					dialog.setContentView(view);
					dialog.getWindow().setDimAmount(0.0f);
					initDialog(view,definitionCode);
					ViewGroup.LayoutParams p = view.getLayoutParams();
					p.width = FSScreen.getScreenWidth(mCallback.getActivity());
					int height = FSScreen.getScreenHeight(mCallback.getActivity());
					p.height = (int)(2.0 * height / 2.8);
					dialog.getWindow().setGravity(Gravity.BOTTOM);
					dialog.show();
				} else {
					mCallback.vipPropmtClick(true, false, false,
							definitionCode, null, "end", "one");
				}

				break;
			// The button text decides priceType: the high-definition buy text gives "hd_vip", text
			// containing "VIP" gives "vip", and anything else gives "fee_one". The third argument
			// again reflects whether the title is the high-definition prompt.
			case com.obrilor.video.mobile_lenovo.R.id.temprary_player_fs_vip_btn:
				String priceType = "";
				if (TextUtils.equals(mVipLayoutPurchaseBtn.getText().toString(),
						mVipLayoutPurchaseBtn.getContext().getResources().getString(com.obrilor.video.mobile_lenovo.R.string.super_high_definition_buy)))
					priceType = "hd_vip";
				else if (mVipLayoutPurchaseBtn.getText().toString().contains("VIP"))
					priceType = "vip";
				else
					priceType = "fee_one";
				String title1 = mCallback.getActivity().getResources().getString(com.obrilor.video.mobile_lenovo.R.string.super_high_definition_prompt);

				HashMap<String, String> extras = new HashMap<String, String>();
				extras.put("pay_ref","pay");
				if (mVipLayoutTitle.getText().toString().equals(title1))
					mCallback.vipPropmtClick(false, false, true,
							definitionCode, extras, "end", priceType);
				else
					mCallback.vipPropmtClick(false, false, false,
							definitionCode, extras, "end", priceType);

				break;
			case com.obrilor.video.mobile_lenovo.R.id.le_projection:
				mCallback.leProjectionClick();
				break;
			// Root-view clicks count toward a double tap only while the mid-roll ad prompt is
			// hidden.
			default:
				if (mPromptIntoAD.getVisibility() == View.GONE) {
					clickRootView();
				}
				break;
			}

			// If the temporary controls are hidden, they are shown, the permanent prompt moves up
			// to a 35 dp margin, the buy prompt reappears when flagged, and a hide is queued after
			// UPDT_GAP. If they are shown, the hide runs now (or after UPDT_GAP following
			// play/pause), the 10 dp margin returns, and the permanent bar is synced to mProgress.
			if (mPromptIntoAD.getVisibility() == View.GONE) {
				if (mTemporaryLayout.getVisibility() != View.VISIBLE) {
					mTemporaryLayout.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPermVipPromptTextView.getLayoutParams();
					lp.bottomMargin = FSScreen.dip2px(35);
					mPermVipPromptTextView.setLayoutParams(lp);
					if (showBuyMoviePrompt)
						mBuyMoviePrompt.setVisibility(View.VISIBLE);
					mSeekBar.setProgress(mProgress);
					mHandler.sendEmptyMessageDelayed(mHandler.MSG_HIDE_TEMP_CTRL, UPDT_GAP);
				} else {
					if (mHandler.hasMessages(mHandler.MSG_HIDE_TEMP_CTRL))
						mHandler.removeMessages(mHandler.MSG_HIDE_TEMP_CTRL);
					if (needReset)
						mHandler.sendEmptyMessageDelayed(mHandler.MSG_HIDE_TEMP_CTRL, UPDT_GAP);
					else
						mHandler.sendEmptyMessage(mHandler.MSG_HIDE_TEMP_CTRL);
					mBuyMoviePrompt.setVisibility(View.GONE);
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPermVipPromptTextView.getLayoutParams();
					lp.bottomMargin = FSScreen.dip2px(10);
					mPermVipPromptTextView.setLayoutParams(lp);
					mPermanentSeekbar.setProgress(mProgress);
				}

			}
			v.setEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	/**
	 * Binds the dialog's views and fills them from the first payment entry when setData has run.
	 * It picks which payment options to show, then wires dismissal.
	 */
	private void initDialog(View view,final String definitionCode) {
		RelativeLayout r = (RelativeLayout)view.findViewById(com.obrilor.video.mobile_lenovo.R.id.introduction_fee_guide);
		TextView tv_che = (TextView)view.findViewById(com.obrilor.video.mobile_lenovo.R.id.introduction_title);
		TextView fs_plaer_vip_price = (TextView)view.findViewById(com.obrilor.video.mobile_lenovo.R.id.fs_player_vip_price);
		TextView fs_player_no_vip_price = (TextView)view.findViewById(com.obrilor.video.mobile_lenovo.R.id.fs_player_no_vip_price);
		tv_date = (TextView)view.findViewById(com.obrilor.video.mobile_lenovo.R.id.tv);
		fs_plaer_data = (TextView)view.findViewById(com.obrilor.video.mobile_lenovo.R.id.fs_plaer_data);
		TextView fs_plaer_price = (TextView)view.findViewById(com.obrilor.video.mobile_lenovo.R.id.tv_price_pay);
		TextView tv_pay = (TextView)view.findViewById(com.obrilor.video.mobile_lenovo.R.id.text_pay_but);

		final RadioButton rb_huawei_pay = (RadioButton)view.findViewById(com.obrilor.video.mobile_lenovo.R.id.rb_huawei_pay);
		final RadioButton rb_ali_pay = (RadioButton)view.findViewById(com.obrilor.video.mobile_lenovo.R.id.rb_ali_pay);
		final RadioButton rb_weixin_pay = (RadioButton)view.findViewById(com.obrilor.video.mobile_lenovo.R.id.rb_weixin_pay);

		// For one channel number, only the first option is shown and it is checked here. Every
		// other channel shows the other two options, and this code sets no checked state for them.
		if(ChannelNumber.getInstance().getChannelNumber() == 3251){
			rb_huawei_pay.setVisibility(View.VISIBLE);
			rb_huawei_pay.setChecked(true);
			rb_ali_pay.setVisibility(View.GONE);
			rb_weixin_pay.setVisibility(View.GONE);
		}else{
			rb_huawei_pay.setVisibility(View.GONE);
			rb_ali_pay.setVisibility(View.VISIBLE);
			rb_weixin_pay.setVisibility(View.VISIBLE);
		}
		if (paymentEntity != null){
		    FSMediaPaymentEntity.MediaPayment data=   (FSMediaPaymentEntity.MediaPayment) paymentEntity.getData().get(0);
			// Empty days hide the validity line. Otherwise the label gets a prefix and StringData
			// fills in the expiry time.
			if(TextUtils.isEmpty(data.getDays()))
				tv_date.setVisibility(View.GONE);
			else{
				tv_date.setText("观影有效期" + data.getDays() + "天至");
				StringData(data.getDays());
			}
			tv_che.setText(data.getName());
			// VIP users see the VIP price with the regular price struck out. Others see only the
			// regular price, pushed down by 30 px of top padding. mCurrentPrice follows the same
			// rule and fills the pay label.
			if (FSUser.getInstance().isVip()) {
				fs_plaer_vip_price.setText("￥"+data.getVip_price());
				fs_player_no_vip_price.setText("￥"+data.getNow_price());
				fs_player_no_vip_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				fs_player_no_vip_price.setVisibility(View.VISIBLE);
			} else {
				fs_plaer_vip_price.setText("￥"+data.getNow_price());
				fs_plaer_vip_price.setPadding(0, 30, 0, 0);
			}
			if(FSUser.getInstance().isVip()){
				mCurrentPrice = data.getVip_price();
			}else{
				mCurrentPrice = data.getNow_price();
			}
			fs_plaer_price.setText("￥"+mCurrentPrice);
		}
		r.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dismisses the dialog currently held in the field, which is the one created just
				// before this call.
				dialog.dismiss();
			}
		});
		tv_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only logged-out users are sent to vipPropmtClick from the pay button. In both
				// cases the dialog is dismissed.
				if(!FSUser.getInstance().isLogin()) {
					mCallback.vipPropmtClick(false, true, false, definitionCode, null, "", "");
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * Adds the given number of days to the current time and writes it as "yyyy-MM-dd HH:mm"; for
	 * example, "30" moves 30 calendar days ahead with the same hour and minute. A non-numeric
	 * string makes parseInt throw, which onClick catches, so the dialog is not shown.
	 */
	private void StringData(String s) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(s));
		Date date = calendar.getTime();
		String date1 = sdf.format(date);
		fs_plaer_data.setText(date1);
	}

	/**
	 * 连续两次点击屏幕，视频暂停或播放
	 */
	void clickRootView() {

		// The window is measured from the first tap. Example: taps at 0 ms and 250 ms toggle
		// play/pause and reset the count to 0. A tap at 400 ms is then 150 ms into the new window
		// and only raises the count to 1.
		if (System.currentTimeMillis() - mRootClkTime > 300) {
			mRootClkTime = System.currentTimeMillis();
			mRootClkCounter = 1;
		} else {
			++mRootClkCounter;
			if (2 == mRootClkCounter) {
				mRootClkCounter = 0;
				mCallback.playOrPause();
				mRootClkTime = System.currentTimeMillis();
				FSLogger.getInstance().logi(FSLogger.LT.ACTION,
						"小播放器->双击播放/暂停");
			}
		}
	}

	/**
	 * Progress is applied only when tracking stops, so intermediate changes are ignored.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

		int duration = mCallback.getDuration();
		int progress = seekBar.getProgress();
		// Converts the percentage to the callback's duration units for the report. For example,
		// progress 25 of a 3600000 duration gives 900000.
		int offTo = progress * duration / 100;
		try {
			mReporter.startDrag(offTo);
		} catch (Exception e) {
			FSLogcat.d(TAG, "onStartTrackingTouch() ", e);
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		int progress = seekBar.getProgress();
		try {
			// Passes the raw seek bar progress to the callback, not a time.
			mCallback.seek(progress);
		} catch (Exception e) {
			FSLogcat.d(TAG, "onStopTrackingTouch() ", e);
		}
	}

	@SuppressWarnings("unused")
	class SmallCtrlHandler extends Handler {
		public SmallCtrlHandler(Looper looper) {
			super(looper);
		}

		public final int MSG_HIDE_TEMP_CTRL = 1;
		private final int MSG_UPDT_PRGRS = 5;
		public final int MSG_PREPARE = 3;
		private final int MSG_CLOSE_TIP = 7;
		private final int MSG_SHOW_FULL_VIP = 9;
		private final int MSG_SHOW_MIDDLE_AD_PROMPT = 10;
		private final int MSG_HIDE_MIDDLE_AD_PROMPT = 11;

		@Override
		public void handleMessage(Message msg) {

			// A null mHandler means destroy has run, so late messages are dropped.
			if (msg == null || mHandler == null)
				return;

			switch (msg.what) {
			case MSG_SHOW_FULL_VIP:
				break;
			// The same collapse as a second click in onClick: hide the temporary controls and buy
			// prompt, and put the permanent prompt back at a 10 dp margin.
			case MSG_HIDE_TEMP_CTRL:
				dismissCtrl();
				mBuyMoviePrompt.setVisibility(View.GONE);
				RelativeLayout.LayoutParams tpParams = (RelativeLayout.LayoutParams) mPermVipPromptTextView.getLayoutParams();
				tpParams.bottomMargin = FSScreen.dip2px(10);
				mPermVipPromptTextView.setLayoutParams(tpParams);
				break;
			case MSG_PREPARE:
				updatePlayInfo(true);
				break;
			case MSG_UPDT_PRGRS:
				updatePlayInfo(false);
				break;
			case MSG_CLOSE_TIP:
				closeTipWindow();
				break;
			case MSG_SHOW_MIDDLE_AD_PROMPT:
				// arg1 carries the seconds left. A value of 0 hides the countdown, and any other
				// value shows it.
				mMidADRestSec = msg.arg1;
				if (mMidADRestSec == 0){
					hidePromptIntoAD2();
				}
				else{
					showPromptIntoAD2();
				}
				break;
			case MSG_HIDE_MIDDLE_AD_PROMPT:
				hidePromptIntoAD2();
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	}

	private void dismissCtrl() {

		mTemporaryLayout.setVisibility(View.GONE);
		mPermanentLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Under the lock, only text that splits into exactly two parts updates the labels; for
	 * example, "01:02/45:00" gives "01:02" and "45:00". Other text leaves the labels as they are,
	 * but both bars still take mProgress and the seekable flag. Only a prepare call also calls
	 * getVideoName.
	 */
	private void updatePlayInfo(boolean isPrepare) {
		synchronized (mTimeStr) {
			String[] timeSplit = mTimeStr.split("/");
			if (timeSplit != null && timeSplit.length == 2) {
				mPlayTimeView.setText(timeSplit[0]);
				mPlayDurationTime.setText(timeSplit[1]);
			}
			mSeekBar.setProgress(mProgress);
			mPermanentSeekbar.setProgress(mProgress);
			mSeekBar.setEnabled(mSeekable);
			mPermanentSeekbar.setEnabled(mSeekable);
		}
		if (!isPrepare){
			return;	
		}

		mCallback.getVideoName();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// While the mid-roll ad prompt is visible, touches are not tracked at all. Returning false
		// leaves click handling to the root view.
		if (mPromptIntoAD.getVisibility() == View.GONE) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mSlideOrientation = FullCtrlView.SlideOrientation.UNKOWN;
				mStartX = event.getX();
				mStartY = event.getY();
				mMoveY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (mVipPromptLayout.getVisibility() == View.VISIBLE)
					return false;
				processSliding(event);
				// Updated after processing, so changeBright sees only the step since the previous
				// move event.
				mMoveY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				processSlideResult(event);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				processSlideResult(event);
				break;
			default:
				break;
			}
		}

		return false;
	}

	/**
	 * Classifies the drag once, after either axis moves 14 px. The larger axis wins and ties count
	 * as horizontal; for example, dx 20 and dy 9 is horizontal. A vertical drag reads the current
	 * music volume as its base.
	 */
	void processSliding(MotionEvent event) {

		if (mSlideOrientation == FullCtrlView.SlideOrientation.UNKOWN) {

			int xLen = Math.abs((int) (event.getX() - mStartX));
			int yLen = Math.abs((int) (event.getY() - mStartY));
			if (xLen < 14 && yLen < 14) {
				FSLogcat.d(TAG, "slided gap is too short !");
				return;
			}
			if (xLen >= yLen) {
				mSlideOrientation = FullCtrlView.SlideOrientation.HORIZONTAL;
			} else {
				mSlideOrientation = FullCtrlView.SlideOrientation.VERTICAL;
				Activity activity = mCallback.getActivity();
				AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
				mCurrVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			}
		}

		if (FullCtrlView.SlideOrientation.HORIZONTAL == mSlideOrientation) {
			processHorSlide(event);
		} else if (FullCtrlView.SlideOrientation.VERTICAL == mSlideOrientation) {
			processVertSlide(event);
		}
	}

	/**
	 * Shows the target time as "position/duration" in a lazily created tip and also in the
	 * elapsed-time label, with a forward icon for dx of 0 or more. Seeking itself happens only in
	 * processSlideResult.
	 */
	void processHorSlide(MotionEvent event) {

		Activity activity = mCallback.getActivity();

		int wndWidth = (int) (activity.getResources().getDimension(com.obrilor.video.mobile_lenovo.R.dimen.tip_view_width));
		int wndHeight = (int) (activity.getResources().getDimension(com.obrilor.video.mobile_lenovo.R.dimen.tip_view_height));
		if (mPrgrsTipView == null) {
			LayoutInflater act = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupView = act.inflate(
					com.obrilor.video.mobile_lenovo.R.layout.view_player_fs_prgrs, null);
			mPrgrsTipView = new FSVideoTipView();
			mPrgrsTipView.init(popupView, activity, wndWidth, wndHeight);
		}

		View contentView = mPrgrsTipView.getContentView();
		ImageView slideImg = (ImageView) contentView
				.findViewById(com.obrilor.video.mobile_lenovo.R.id.player_fs_slide_tip);
		TextView prgText = (TextView) contentView
				.findViewById(com.obrilor.video.mobile_lenovo.R.id.player_fs_prg_text);

		int dur = mCallback.getDuration();
		long seekPos = slidePlayPos(event, dur);
		prgText.setText(FSTime.getFormatTimeStr2(seekPos) + "/"
				+ FSTime.getFormatTimeStr2(dur));
		mPlayTimeView.setText(FSTime.getFormatTimeStr2(seekPos));
		if (event.getX() - mStartX >= 0) {
			slideImg.setImageResource(R.drawable.icon_player_gesture_forward);
		} else {
			slideImg.setImageResource(R.drawable.icon_player_gesture_backward);
		}

		if (null != mBrightTipView) {
			mBrightTipView.cancle();
		}
		if (null != mVolTipView) {
			mVolTipView.cancle();
		}

		try {
			// The x offset is half the root width minus half the tip width, and the y offset is
			// minus half the root height minus half the tip height. For example, a 1080x608 root
			// with a 300x200 tip gives 390 and -404.
			mPrgrsTipView.showBellow(mRootView, mRootView.getWidth() / 2
					- wndWidth / 2, -(mRootView.getHeight() / 2 + wndHeight / 2));
		} catch (Exception e) {
			FSLogcat.d(TAG, "changeVolume()", e);
		}
	}

	/**
	 * Adds dx / width × 120000 to the current position and clamps the result to 0 through dur.
	 * Example: width 1080 and dx 270 add 30000, so 10000 becomes 40000, or 35000 if dur is 35000.
	 * Dragging 540 px left from 20000 clamps to 0.
	 */
	int slidePlayPos(MotionEvent event, int dur) {

		int slideWidth = mRootView.getWidth();
		float dX = event.getX() - mStartX;
		int dxTimes = (int) ((dX / slideWidth) * MAX_SLIDE_TIME);
		int curPos = mCallback.getCurrentPos() + dxTimes;
		if (curPos < 0)
			curPos = 0;
		if (curPos > dur)
			curPos = dur;

		return curPos;
	}

	int changeVolume(MotionEvent event, Context context) {

		if (context == null)
			return 0;

		int slideHeight = mRootView.getHeight();

		// Negated because Y grows downward, so an upward drag raises the volume.
		float dY = -(event.getY() - mStartY);
		float percent = dY / slideHeight;

		AudioManager audioMgr = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		float currPercent = (float) mCurrVolume / maxVolume;
		// The fraction of screen height dragged is added to the starting volume fraction and
		// clamped to 0 through 1. Example: a 150 px drag up a 600 px view is 0.25; starting at 6
		// of 15 is 0.4; the total 0.65 sets volume (int) 9.75 = 9 and returns 65.
		percent += currPercent;
		FSLogcat.i(TAG, "changeVolume() gap=" + (dY / slideHeight) + ",currPercent="
				+ currPercent + ",percent=" + percent);
		if (percent < 0) {
			percent = 0.0f;
		}
		if (percent > 1) {
			percent = 1.0f;
		}

		int targetVol = (int) (maxVolume * percent);
		FSLogcat.d(TAG, "changeVolume() targetVol=" + targetVol);
		try {
			// Flag 0 sets the volume without showing the system volume panel.
			audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, targetVol, 0);
		} catch (Exception e) {
			FSLogcat.d(TAG, "changeVolume()", e);
		}

		return (int) (percent * 100);
	}

	int changeBright(MotionEvent event) {

		int slideHeight = mRootView.getHeight();

		// Measured from the previous move event, so each call adds only the latest step to the
		// window brightness. For example, 30 px up in a 600 px view adds 0.05.
		float dY = -(event.getY() - mMoveY);
		float percent = dY / slideHeight;

		Activity activity = mCallback.getActivity();

		WindowManager.LayoutParams enabledLp = activity.getWindow()
				.getAttributes();
		// The system setting is divided by 255 to match the window's 0 to 1 scale. A setting of
		// 128 gives about 0.50, and 255 is used when the setting is missing.
		if (enabledLp.screenBrightness < 0) {
			enabledLp.screenBrightness = Settings.System.getInt(activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
		}
		enabledLp.screenBrightness += percent;
		// The lower limit of 0.01 keeps the screen from going fully dark. A window brightness left
		// at the platform's "no override" value of -1 starts from the current system brightness
		// instead.
		if (enabledLp.screenBrightness < 0.01f) {
			enabledLp.screenBrightness = 0.01f;
		}
		if (enabledLp.screenBrightness > 1.0f) {
			enabledLp.screenBrightness = 1.0f;
		}
		activity.getWindow().setAttributes(enabledLp);

		// Returns the clamped window brightness as a percentage; for example, 0.55 returns 55.
		return (int) (enabledLp.screenBrightness * 100);
	}

	void processVertSlide(MotionEvent event) {

		// The half is chosen from the current X of each event, so a drag that crosses the middle
		// switches between brightness and volume.
		if (event.getX() < mRootView.getWidth() / 2) {
			processVerSlideBright(event);
		} else {
			processVerSlideVolume(event);
		}
	}

	private void processVerSlideVolume(MotionEvent event) {

		Activity activity = mCallback.getActivity();

		int wndWidth = (int) (activity.getResources().getDimension(com.obrilor.video.mobile_lenovo.R.dimen.tip_view_width));
		int wndHeight = (int) (activity.getResources().getDimension(com.obrilor.video.mobile_lenovo.R.dimen.tip_view_height));

		// The volume is applied before the tip is built, and the returned percentage is displayed.
		// At 0 %, the silent icon replaces the volume icon.
		int volume = changeVolume(event, activity);
		if (mVolTipView == null) {
			LayoutInflater act = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupView = act.inflate(
					com.obrilor.video.mobile_lenovo.R.layout.view_player_fs_vol, null);
			mVolTipView = new FSVideoTipView();
			mVolTipView.init(popupView, activity, wndWidth, wndHeight);
		}

		View contentView = mVolTipView.getContentView();

		TextView prgText = (TextView) contentView
				.findViewById(com.obrilor.video.mobile_lenovo.R.id.player_fs_vol_text);
		prgText.setText(volume + "%");

		ImageView volImg = (ImageView) contentView
				.findViewById(com.obrilor.video.mobile_lenovo.R.id.player_gesture_vol_img);
		if (volume == 0) {
			volImg.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.icon_player_gesture_silent);
		} else {
			volImg.setImageResource(com.obrilor.video.mobile_lenovo.R.drawable.icon_player_gesture_volume);
		}

		if (null != mBrightTipView) {
			mBrightTipView.cancle();
		}
		if (null != mPrgrsTipView) {
			mPrgrsTipView.cancle();
		}

		try {
			mVolTipView.showBellow(mRootView, mRootView.getWidth() / 2
					- wndWidth / 2, -(mRootView.getHeight() / 2 + wndHeight / 2));
		} catch (Exception e) {
			FSLogcat.d(TAG, "changeVolume()", e);
		}
	}

	private void processVerSlideBright(MotionEvent event) {

		Activity activity = mCallback.getActivity();

		int wndWidth = (int) (activity.getResources().getDimension(com.obrilor.video.mobile_lenovo.R.dimen.tip_view_width));
		int wndHeight = (int) (activity.getResources().getDimension(com.obrilor.video.mobile_lenovo.R.dimen.tip_view_height));

		// The brightness is applied first, and the tip shows the returned percentage of window
		// brightness.
		int brightValue = changeBright(event);
		if (mBrightTipView == null) {
			LayoutInflater act = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupView = act
					.inflate(
							com.obrilor.video.mobile_lenovo.R.layout.view_player_fs_bright,
							null);
			mBrightTipView = new FSVideoTipView();
			mBrightTipView.init(popupView, activity, wndWidth, wndHeight);
		}

		View contentView = mBrightTipView.getContentView();

		TextView prgText = (TextView) contentView
				.findViewById(com.obrilor.video.mobile_lenovo.R.id.player_fs_bright_text);
		prgText.setText(brightValue + "%");

		if (null != mVolTipView) {
			mVolTipView.cancle();
		}
		if (null != mPrgrsTipView) {
			mPrgrsTipView.cancle();
		}

		try {
			mBrightTipView.showBellow(mRootView, mRootView.getWidth() / 2
					- wndWidth / 2, -(mRootView.getHeight() / 2 + wndHeight / 2));
		} catch (Exception e) {
			FSLogcat.d(TAG, "changeVolume()", e);
		}
	}

	/**
	 * Sends the relative offset dx / width × 120000 to the callback's slide, with no clamping
	 * here. Any exception is ignored.
	 */
	void seek(MotionEvent event) {

		try {
			int slideWidth = mRootView.getWidth();
			float dX = event.getX() - mStartX;
			int dxTimes = (int) ((dX / slideWidth) * MAX_SLIDE_TIME);
			mCallback.slide(dxTimes);
		} catch (Exception e) {
		}
	}

	/**
	 * An UNKOWN orientation (a tap or a drag under 14 px) does nothing. A horizontal drag commits
	 * the seek, and a vertical drag makes one last brightness or volume change at the release
	 * point.
	 */
	void processSlideResult(MotionEvent event) {

		if (mSlideOrientation == FullCtrlView.SlideOrientation.UNKOWN)
			return;

		if (mSlideOrientation == FullCtrlView.SlideOrientation.HORIZONTAL) {
			seek(event);
		} else if (mCallback != null) {
			if (event.getX() < mRootView.getWidth() / 2) {
				changeBright(event);
			} else {
				changeVolume(event, mCallback.getActivity());
			}
		}
	}

	/**
	 * TYPE_VIP shows or hides the non-fee prompt, TYPE_FEE the fee prompt, and TYPE_FULL_VIP only
	 * sets the overlay visibility. Other types are ignored.
	 */
	public void setDataLayout(IPlayCallback.ParentType type, boolean visibility) {
		int v = visibility ? View.VISIBLE : View.GONE;

		switch (type) {
		case TYPE_VIP:
			showVipTipPropmt(false, v);
			break;
		case TYPE_FEE:
			showVipTipPropmt(true, v);
			break;
		case TYPE_FULL_VIP:
			mVipPromptLayout.setVisibility(v);
			break;
		default:
			break;
		}
	}

	/**
	 * showBuy takes precedence over showOpenVip. When both are false, the flag and text stay
	 * unchanged. The text set here is what onClick checks for "VIP".
	 */
	public void setVipPromptText(boolean showBuy, boolean showOpenVip) {
		if (showBuy) {
			showBuyMoviePrompt = true;
			mBuyMoviePrompt.setText(com.obrilor.playview.R.string.vip_buy_movie);
		} else if (showOpenVip) {
			showBuyMoviePrompt = true;
			mBuyMoviePrompt.setText(com.obrilor.video.mobile_lenovo.R.string.open_vip_prompt);
		}
	}

	public boolean getFullVipVisiblity() {
		// Only VISIBLE counts, so an INVISIBLE overlay reports false.
		return mVipPromptLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * 中插广告 小屏
	 * @param sec
	 */
	public void showPromptIntoAD(int sec) {
		// Posted through the handler, so the countdown view is updated on the UI thread.
		Message msg = this.mHandler.obtainMessage(mHandler.MSG_SHOW_MIDDLE_AD_PROMPT);
		msg.arg1 = sec;
		mHandler.sendMessage(msg);
	}
	/**
	 * Shows the countdown and collapses the temporary controls. While it is visible, clicks do not
	 * toggle controls and touches do not start gestures. Seconds 1 to 9 get a leading zero, so "07
	 * 进入广告" keeps the count at indexes 0 to 1 and the label at 3 to 7, where the two colour spans
	 * expect them; 10 is already two digits.
	 */
	private void showPromptIntoAD2() {
		mPromptIntoAD.setVisibility(View.VISIBLE);
		dismissCtrl();
		SpannableStringBuilder style;
		if (mMidADRestSec == 10)
			style = new SpannableStringBuilder(String.format("%d 进入广告", mMidADRestSec));
		else
			style = new SpannableStringBuilder(String.format("0%d 进入广告", mMidADRestSec));
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#f76300")),  0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new ForegroundColorSpan(Color.WHITE),  3, 7,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mPromptIntoAD.setText(style);
	}

	/**
	 * Posts the hide so it runs on the UI thread.
	 */
	public void hidePromptIntoAD() {
		mHandler.sendEmptyMessage(mHandler.MSG_HIDE_MIDDLE_AD_PROMPT);
	}

	private void hidePromptIntoAD2() {
		if (mPromptIntoAD.getVisibility() == View.VISIBLE)
			mPromptIntoAD.setVisibility(View.GONE);
	}
	public void setFlowFreeIcon(boolean visibility) {
		mFlowFreeIcon.setVisibility(visibility ? View.VISIBLE : View.GONE);
	}

}
